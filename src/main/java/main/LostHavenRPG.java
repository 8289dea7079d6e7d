/*
 * Runs the whole program from one object. The static block fills the content tables and the editor
 * palette in a fixed order, and an instance then holds the current screen and the `map` that both
 * the game and the editor work on. Swing listeners in main() pass input to keyPressed,
 * mousePressed, mouseReleased and mouseMoved, and each of these routes by screen. A Swing Timer
 * calls update() and then repaint() every 20 ms, and draw() also branches by screen. Map cells are
 * 40 pixels, and a screen point becomes a world point by adding the player's location (game) or
 * the editor's view, minus the 400, 300 centre of the window.
 */
package main;

import collision.Bound;
import gamegui.Align;
import gamegui.Button;
import gamegui.Member;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

import main.Armor.ArmorType;
import utils.DynamicImage;

/**
 * The game: main menu, the game itself and the map editor, in one 800x600 window.
 */
public class LostHavenRPG {
	/**
	 * update, keyPressed, mousePressed and draw all branch on this value.
	 */
	enum Screen {Menu, Game, Editor};
	
	// Content tables. MapImage keys and Creature ids come from static counters and map files store
	// them, so the tables are built once per run, first, in this fixed order.
	public static HashMap<String, Item> itemMap = new HashMap<String, Item>();
	/**
	 * Keyed by each MapImage's getKey(), and handed to Map.load so a stored key finds its tile
	 * again.
	 */
	static HashMap<Integer, Tile> tileMap = new HashMap<Integer, Tile>();
	/**
	 * Keyed by each template's id, and handed to Map.load to rebuild the creatures a map file
	 * lists.
	 */
	static HashMap<Integer, Creature> crMap = new HashMap<Integer, Creature>();
	/**
	 * The editor's selection indexes this list, and editorClick and draw tell a tile from a
	 * creature with instanceof.
	 */
	static ArrayList<Object> palette = new ArrayList<Object>();	// Tiles, then creature templates
	/**
	 * grass is the default ground of a new editor map, and guideline its second tile argument.
	 */
	static Tile grass, guideline;
	/**
	 * Each new game's player gets new Model(playerModel) rather than this object itself.
	 */
	static Model playerModel;
	/**
	 * All creatures and the player share this ellipse, which spans x -15..15 and y -10..10.
	 */
	static Bound creatureBound = new Bound(new Ellipse2D.Double(-15, -10, 30, 20));
	/**
	 * The box spans x -24..24 and y -90..2. It is tall and reaches upward, and mapClick tests
	 * clicks against it.
	 */
	static Bound creatureSelection = new Bound(new Rectangle(-24, -90, 48, 92));
	
	/**
	 * This pair is passed with every tile, item and creature image and model load.
	 */
	static Color bgColor = new Color(255, 0, 255);
	static Color shadowColor = new Color(0, 255, 255);
	static Font font12 = new Font("Arial", Font.PLAIN, 12);
	static Font font14 = new Font("Arial", Font.PLAIN, 14);
	static Font font24 = new Font("Arial", Font.BOLD, 24);
	
	// Dialog box, inventory panel and its grid of 30-pixel cells
	static final int DIALOG_X = 50, DIALOG_Y = 370, DIALOG_WIDTH = 700, DIALOG_HEIGHT = 220;
	/**
	 * Grid column c covers x GRID_X + 30c up to GRID_X + 30(c + 1); rows follow GRID_Y the same
	 * way.
	 */
	static final int CELL = 30, GRID_X = 540, GRID_Y = 40;
	/**
	 * While the inventory is shown, a click inside this box goes to the inventory and not to the
	 * map. An item released outside it lands on the ground.
	 */
	static Rectangle panel = new Rectangle(420, 20, 370, 560);
	// Weapon, then the armour slots in ArmorType order
	static Rectangle[] slots = {new Rectangle(440, 40, 60, 90), new Rectangle(440, 140, 60, 60),
		new Rectangle(440, 210, 60, 60), new Rectangle(440, 280, 60, 90), new Rectangle(440, 380, 60, 60)};
	static final int STATS_Y = 370;
	
	static {
		// Stored in a static field of Creature, and set before any creature is built.
		Creature.hpBar = new DynamicImage("hpbar.png");
		
		// The call order fixes the palette: grass 0, guideline 1, flowers 2, tree 3, then orc 4,
		// seer 5, wayfarer 6. The tile keys follow the same order (grass 0, flowers 2, tree 3 in
		// EditorTest).
		grass = addTile("grass.png", MapType.Ground);
		guideline = addTile("guideline.png", MapType.Ground);
		Tile flowers = addTile("flowers.png", MapType.Ground);
		// A needs-base tile keeps a ground tile under it in its cell; GameTest finds grass below
		// the flowers.
		flowers.getImg().setNeedsBase(true);
		flowers.getImg().setSortOffset(0, 1);		// Drawn over its base
		Tile tree = addTile("tree.png", MapType.Object);
		// The trunk box sits at 10..30 by 10..35 within the tile. GameTest checks that point 540,
		// 300 is blocked in the tree's cell (13, 7).
		tree.getImg().setDrawOffset(-20, -80);
		tree.getImg().setSortOffset(0, 35);
		tree.setBound(new Bound(new Rectangle(10, 10, 20, 25)));
		
		// Each item is registered under its name with one effect; DialogTest looks up "Long Sword"
		// by that name.
		Weapon sword = new Weapon("Long Sword", itemImg("longsword.png"), 8, 1.0);
		addItem(sword, new Effect.AttackSpeed(1.25));
		addItem(new Armor("Cloth Boots", itemImg("clothboots.png"), ArmorType.Feet, 10), new Effect.MoveSpeed(1.2));
		// helmet, gloves and mail are kept in locals for the orc's drops below.
		Item helmet = addItem(new Armor("Helmet", itemImg("helmet.png"), ArmorType.Head, 20), new Effect.Manapoints(10));
		Item gloves = addItem(new Armor("Gloves", itemImg("gloves.png"), ArmorType.Hands, 10), new Effect.Damage(2));
		Item mail = addItem(new Armor("Chain Mail", itemImg("chainmail.png"), ArmorType.Body, 40), new Effect.Hitpoints(20));
		
		// The player model and every creature load with this same array.
		int[] numFrames = {2, 1, 2, 1, 2};
		// This and the later template creatures are placed at 0, 0; editorClick and map loading
		// give the copies their places.
		Enemy orc = new Enemy("Orc", 0, 0, 400);
		addCreature(orc, "orc", numFrames);
		orc.setStats(6, 6, 6, 0);
		orc.setAttack(3, 0, 50, 60);
		orc.setWalkSpeed(40);
		orc.spotRadius = 200;
		orc.patrolRadius = 350;
		orc.addItemDrop(helmet, 1.0);
		orc.addItemDrop(gloves, 0.5);
		orc.addItemDrop(mail, 0.25);
		// This must follow addCreature, which loads the model. drawInterval is ms per frame, as in
		// Animation, so each attack frame lasts 250 ms.
		for (Direction dir : Direction.values())
			orc.getModel().getAnimation(dir, Action.Attacking).drawInterval = 250;
		
		// Text is measured on a 1x1 scratch image because no window exists yet. It uses font14,
		// the same font drawDialog uses. The wrap width DIALOG_WIDTH - 20 leaves the 10 px margin
		// drawDialog adds on each side.
		FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).getGraphics().getFontMetrics(font14);
		NPC seer = new NPC("Seer", 0, 0);
		addCreature(seer, "seer", numFrames);
		seer.loadDialog("seer.txt", metrics, DIALOG_WIDTH - 20);
		NPC wayfarer = new NPC("Wayfarer", 0, 0);
		addCreature(wayfarer, "wayfarer", numFrames);
		wayfarer.loadDialog("wayfarer.txt", metrics, DIALOG_WIDTH - 20);
		
		// The player model goes neither into crMap nor into the palette, so map files and the
		// editor cannot hold a player.
		playerModel = new Model("player", bgColor, shadowColor, numFrames);
	}
	
	/**
	 * A tile's MapType later decides whether editorClick sets it as ground or adds it as an
	 * object.
	 */
	private static Tile addTile(String file, MapType type) {
		MapImage img = new MapImage(new DynamicImage("tiles/" + file, bgColor, shadowColor), type);
		Tile tile = new Tile(img);
		tileMap.put(img.getKey(), tile);
		palette.add(tile);
		return tile;
	}
	
	private static DynamicImage itemImg(String file) {
		return new DynamicImage("items/" + file, bgColor, shadowColor);
	}
	
	/**
	 * Returns the item so the caller can keep it, for example for drop lists.
	 */
	private static Item addItem(Item item, Effect effect) {
		item.addEffect(effect);
		itemMap.put(item.getName(), item);
		return item;
	}
	
	/**
	 * Each template strikes on frame 1 and shares the same two bounds. It is registered both for
	 * map loading and in the palette.
	 */
	private static void addCreature(Creature cr, String folder, int[] numFrames) {
		cr.loadModel(folder, bgColor, shadowColor, numFrames);
		cr.strikeFrame = 1;
		cr.setBound(creatureBound);
		cr.setSelectionBound(creatureSelection);
		crMap.put(cr.id, cr);
		palette.add(cr);
	}
	
	Screen screen;
	/**
	 * Set from the results of map loading and saving.
	 */
	String message;					// Shown on the menu and in the editor
	Button newGameButton, editorButton, quitButton;
	Button[] statButtons;			// One "+" for each of the four stats
	Map map;
	Player player;
	boolean showBounds, showPassable, showInventory;
	Dialog curDialog;				// What the dialog box shows, null while there is no talk
	Item dragItem;					// The item dragged in the inventory, and the cell it was taken by
	/**
	 * Cell offset of the grabbed cell from the dragged item's top-left cell.
	 */
	int grabX, grabY;
	Point mouse;
	Point view;						// The editor's view point
	/**
	 * Index into palette, stepped with Tab.
	 */
	int selection;					// The editor's place in the palette
	
	/**
	 * The game always starts on the menu screen, with an empty message.
	 */
	public LostHavenRPG() {
		screen = Screen.Menu;
		message = "";
		newGameButton = new Button("New Game", 250, 200, 300, 40, "New Game", font24, Align.Center);
		editorButton = new Button("Map Editor", 250, 260, 300, 40, "Map Editor", font24, Align.Center);
		quitButton = new Button("Quit", 250, 320, 300, 40, "Quit", font24, Align.Center);
		statButtons = new Button[4];
		for (int i = 0; i < statButtons.length; i++)
			statButtons[i] = new Button("+", 720, STATS_Y + 18 * (6 + i) - 14, 18, 18, "+", font14, Align.Center);
		mouse = new Point(0, 0);
	}
	
	/**
	 * Half-open test: the right and bottom edges are outside. Example: New Game spans 250..549 and
	 * 200..239, which holds the tests' click at 400, 220.
	 */
	private static boolean inside(Member m, int x, int y) {
		return m.getX() <= x && x < m.getX() + m.getWidth() && m.getY() <= y && y < m.getY() + m.getHeight();
	}
	
	public void newGame() {
		// The map is loaded before any state changes. A failed load only sets the message, and the
		// screen stays on the menu, as GameTest checks.
		Map newMap = Map.load("map.txt", null, tileMap, crMap);
		if (!newMap.valid) {
			message = newMap.message;
			return;
		}
		map = newMap;
		player = new Player("Player", 0, 0, 1, 0);
		player.setModel(new Model(playerModel));
		player.setStats(10, 10, 10, 10);
		player.setAttack(5, 0, 50, 60);
		player.strikeFrame = 1;
		player.setBound(creatureBound);
		player.setSelectionBound(creatureSelection);
		// The player starts at the map's start point and is filed in the cell that getMapX/getMapY
		// derive from it.
		player.setLoc(new Point(map.startX, map.startY));
		map.addCreature(player.getMapX(), player.getMapY(), player);
		showInventory = false;
		curDialog = null;
		dragItem = null;
		screen = Screen.Game;
	}
	
	public void openEditor() {
		// A fresh 40x30-cell map. With the view at 400, 300 the offset is zero, so screen points
		// equal world points.
		map = new Map(40, 30, grass, guideline);
		message = map.message;
		view = new Point(400, 300);
		selection = 0;
		screen = Screen.Editor;
	}
	
	/**
	 * One frame of the game: every creature decides and moves. A creature is taken out of the map
	 * while it moves and put back in the cell it ends in, since the map sorts and keeps them by place.
	 */
	public void update() {
		// A game left with Escape stays as it is but does not advance until the Game screen is
		// shown again.
		if (screen != Screen.Game)
			return;
		// The loop iterates a copy, since removing and re-adding creatures changes
		// map.creatureList.
		for (Creature cr : new LinkedList<Creature>(map.creatureList)) {
			if (cr.dead)		// A body neither decides nor moves
				continue;
			cr.AI_move(player, map);
			// The creature is removed while its location still names the old cell. After move()
			// changes the location, addCreature files it under the new one.
			map.removeCreature(cr.getMapX(), cr.getMapY(), cr);
			cr.move(map.getObjectsInVicinity(cr.loc, 1, 1), map);
			map.addCreature(cr.getMapX(), cr.getMapY(), cr);
		}
		// The dialog opens once the player is talking to its NPC target. The null check keeps a
		// conversation from being reset to the NPC's first dialog every frame.
		if (player.isTalking() && curDialog == null)
			curDialog = player.getNPCTarget().dialog;
	}
	
	public void keyPressed(int key) {
		// Escape works on every screen and leaves map and player untouched.
		if (key == KeyEvent.VK_ESCAPE) {
			screen = Screen.Menu;
			return;
		}
		if (screen == Screen.Menu)
			return;
		if (key == KeyEvent.VK_B)
			showBounds = !showBounds;
		else if (key == KeyEvent.VK_P)
			showPassable = !showPassable;
		else if (screen == Screen.Game && key == KeyEvent.VK_I)
			showInventory = !showInventory;
		else if (screen == Screen.Editor)
			editorKey(key);
	}
	
	private void editorKey(int key) {
		// Each arrow press shifts the view by 40 px, one cell.
		if (key == KeyEvent.VK_LEFT)
			view.x -= 40;
		else if (key == KeyEvent.VK_RIGHT)
			view.x += 40;
		else if (key == KeyEvent.VK_UP)
			view.y -= 40;
		else if (key == KeyEvent.VK_DOWN)
			view.y += 40;
		else if (key == KeyEvent.VK_TAB)
			selection = (selection + 1) % palette.size();
		else if (key == KeyEvent.VK_S) {
			map.save("map.txt");
			message = map.message;
		} else if (key == KeyEvent.VK_L) {
			// The current map is replaced only by a valid load, but the message is always shown.
			Map newMap = Map.load("map.txt", map, tileMap, crMap);
			if (newMap.valid)
				map = newMap;
			message = newMap.message;
		}
	}
	
	public void mouseMoved(int x, int y) {
		mouse = new Point(x, y);
	}
	
	/**
	 * Order of precedence: menu buttons, then the editor, then in the game a dead player (any
	 * click returns to the menu), then an open dialog (it captures every click), then the
	 * inventory panel, and last a left click on the map. Clicking 400, 300 in the game gives the
	 * player's own location.
	 */
	public void mousePressed(int x, int y, int button) {
		mouse = new Point(x, y);
		if (screen == Screen.Menu) {
			if (inside(newGameButton, x, y))
				newGame();
			else if (inside(editorButton, x, y))
				openEditor();
			else if (inside(quitButton, x, y))
				System.exit(0);
		} else if (screen == Screen.Editor)
			editorClick(x, y, button);
		else if (player.dead)
			screen = Screen.Menu;
		else if (curDialog != null)
			dialogClick(y);
		else if (showInventory && panel.contains(x, y))
			inventoryClick(x, y, button);
		else if (button == MouseEvent.BUTTON1)
			mapClick(new Point(x + player.loc.x - 400, y + player.loc.y - 300));
	}
	
	public void mouseReleased(int x, int y) {
		mouse = new Point(x, y);
		if (dragItem == null)
			return;
		// Target top-left cell = pointer cell minus grab offset. An item grabbed by its cell (1,
		// 2) and released over cell (4, 5) goes to (3, 3). A release inside the panel but off the
		// grid leaves the item where it was.
		if (inGrid(x, y))
			player.moveItem(dragItem, (x - GRID_X) / CELL - grabX, (y - GRID_Y) / CELL - grabY);
		else if (!panel.contains(x, y)) {
			// Dropped out of the panel: it lies at the player's feet
			player.drop(dragItem);
			// The location is set first so that getMapX/getMapY pick the player's cell.
			dragItem.loc.setLocation(player.loc);
			map.addItem(dragItem.getMapX(), dragItem.getMapY(), dragItem);
		}
		dragItem = null;
	}
	
	private boolean onMap(Point p) {
		// Bounds are given in pixels: cells × 40.
		return 0 <= p.x && p.x < map.getWidth() * 40 && 0 <= p.y && p.y < map.getHeight() * 40;
	}
	
	private void mapClick(Point p) {
		if (!onMap(p))
			return;
		// A creature is found first, then a ground item, and only then does the player walk. A
		// click on a dead creature is used up without targeting it.
		for (Creature cr : map.getCreaturesInVicinity(p, 2, 3)) {
			if (cr != player && cr.getSelectionBound().contains(p, cr)) {
				if (!cr.dead)
					player.setEnemyTarget(cr, map);
				return;
			}
		}
		Item item = groundItem(p);
		if (item != null) {
			player.pickUp(item);
			// If pickUp leaves the item out of the inventory, it stays on the map.
			if (player.inventory.contains(item))
				map.removeItem(item.getMapX(), item.getMapY(), item);
			return;
		}
		player.setTarget(p, map);
	}
	
	// The item lying on the map whose image holds the point, or null
	private Item groundItem(Point p) {
		// An item drawn from a cell up to 2 columns left or 3 rows above can still cover the
		// point, so those cells are scanned too, clamped at 0. A click at 130, 170 (cell 3, 4)
		// scans columns 1..3 and rows 1..4.
		for (int x = Math.max(p.x / 40 - 2, 0); x <= p.x / 40; x++)
			for (int y = Math.max(p.y / 40 - 3, 0); y <= p.y / 40; y++)
				for (Item item : map.getLoc(x, y).getItems())
					if (new Rectangle(item.loc.x, item.loc.y, item.getImgWidth() * CELL, item.getImgHeight() * CELL).contains(p))
						return item;
		return null;
	}
	
	// The top of each option in the dialog box, and the bottom of the last one
	int[] optionTops() {
		// Options start one blank line below the text, and each option is its lines plus 5 px.
		// With line height 17 and two text lines: tops[0] = 370 + 10 + 17·3 = 431, and a one-line
		// option ends at 431 + 17 + 5 = 453.
		FontMetrics m = curDialog.text.getMetrics();
		int[] tops = new int[curDialog.getNumOptions() + 1];
		tops[0] = DIALOG_Y + 10 + m.getHeight() * (curDialog.text.getLineCount() + 1);
		for (int i = 0; i < curDialog.getNumOptions(); i++)
			tops[i + 1] = tops[i] + m.getHeight() * curDialog.getOption(i).getLineCount() + 5;
		return tops;
	}
	
	private void dialogClick(int y) {
		int[] tops = optionTops();
		for (int i = 0; i < curDialog.getNumOptions(); i++) {
			// A y between options' half-open ranges, or outside them, is ignored.
			if (tops[i] <= y && y < tops[i + 1]) {
				// A null next dialog ends the talk. Otherwise the box shows the returned block.
				curDialog = player.getNPCTarget().processDialog(curDialog, i, player);
				if (curDialog == null)
					player.endDialog();
				return;
			}
		}
	}
	
	private boolean inGrid(int x, int y) {
		// The grid's rows come from invSpace.length and its columns from invSpace[0].length.
		return GRID_X <= x && x < GRID_X + CELL * player.invSpace[0].length && GRID_Y <= y && y < GRID_Y + CELL * player.invSpace.length;
	}
	
	private int slotAt(int x, int y) {
		for (int i = 0; i < slots.length; i++)
			if (slots[i].contains(x, y))
				return i;
		return -1;
	}
	
	// The item in the grid or an equipment slot under the pointer, or null
	private Item inventoryItem(int x, int y) {
		if (inGrid(x, y))
			return player.invSpace[(y - GRID_Y) / CELL][(x - GRID_X) / CELL];
		int slot = slotAt(x, y);
		// Slot 0 is the weapon, and slot s > 0 is armor[s - 1], the same index equipArmor receives
		// from ArmorType.ordinal().
		if (slot == 0)
			return player.weapon;
		if (slot > 0)
			return player.armor[slot - 1];
		return null;
	}
	
	private void inventoryClick(int x, int y, int button) {
		Item item = inventoryItem(x, y);
		int slot = slotAt(x, y);
		// The right button unequips from a slot into the inventory, or takes a grid item out with
		// drop and equips it. The left button starts a drag from the grid only, or else presses a
		// stat button.
		if (button == MouseEvent.BUTTON3) {
			// Equips from the grid, unequips from a slot
			if (slot == 0 && item != null) {
				player.unequipWeapon((Weapon)item);
				player.pickUp(item);
			} else if (slot > 0 && item != null) {
				player.unequipArmor(slot - 1, (Armor)item);
				player.pickUp(item);
			} else if (item instanceof Weapon) {
				player.drop(item);
				player.equipWeapon((Weapon)item);
			} else if (item instanceof Armor) {
				player.drop(item);
				player.equipArmor(((Armor)item).getType().ordinal(), (Armor)item);
			}
		} else if (item != null && inGrid(x, y)) {
			dragItem = item;
			// Example: an item at invX 2 grabbed in column 3 gives grabX 1.
			grabX = (x - GRID_X) / CELL - item.invX;
			grabY = (y - GRID_Y) / CELL - item.invY;
		} else if (player.statPoints > 0) {
			for (int i = 0; i < statButtons.length; i++) {
				if (inside(statButtons[i], x, y)) {
					// The buttons follow StatType's order: Strength, Dexterity, Constitution, Intelligence
					player.stats[i]++;
					// Stats are applied again with the raised value, and one point is spent per
					// click. The buttons do not overlap, so at most one matches.
					player.setStats(player.stats[0], player.stats[1], player.stats[2], player.stats[3]);
					player.statPoints--;
				}
			}
		}
	}
	
	private void editorClick(int x, int y, int button) {
		// Uses the same screen-to-world offset as the game, but from the view point.
		Point p = new Point(x + view.x - 400, y + view.y - 300);
		if (!onMap(p))
			return;
		int cx = p.x / 40;
		int cy = p.y / 40;
		if (button == MouseEvent.BUTTON3) {
			// Right click clears the cell's objects and creatures from copies of its lists; the
			// ground stays.
			for (Tile obj : new ArrayList<Tile>(map.getLoc(cx, cy).getObjects()))
				map.removeObject(cx, cy, obj);
			for (Creature cr : new ArrayList<Creature>(map.getLoc(cx, cy).getCreatures()))
				map.removeCreature(cx, cy, cr);
		} else if (palette.get(selection) instanceof Tile) {
			Tile tile = (Tile)palette.get(selection);
			if (tile.getImg().getType() == MapType.Ground)
				map.setGround(cx, cy, new Tile(tile, cx * 40, cy * 40, 0));
			else
				map.addObject(cx, cy, new Tile(tile, cx * 40, cy * 40, 0));
		} else
			map.addCreature(cx, cy, ((Creature)palette.get(selection)).copy(p));
	}
	
	public void draw(Graphics g) {
		g.setColor(Color.black);
		// The whole 800x600 window is cleared each frame before drawing the screen.
		g.fillRect(0, 0, 800, 600);
		if (screen == Screen.Menu) {
			newGameButton.draw(g);
			editorButton.draw(g);
			quitButton.draw(g);
			g.setColor(Color.white);
			g.setFont(font14);
			g.drawString(message, 250, 400);
		} else if (screen == Screen.Editor) {
			map.draw(g, view, showBounds, showPassable);
			g.setColor(Color.white);
			g.setFont(font14);
			// The editor shows the selected palette entry at the top left: a tile's image, or a
			// creature's name.
			Object sel = palette.get(selection);
			if (sel instanceof Tile)
				((Tile)sel).getImg().drawNoOffset(g, 10, 10);
			else
				g.drawString(((Creature)sel).name, 10, 25);
			g.drawString(message, 10, 590);
		} else {
			// The view follows the player, and the overlays stack in this order, with Game Over on
			// top.
			map.draw(g, player.loc, showBounds, showPassable);
			if (showInventory)
				drawInventory(g);
			if (curDialog != null)
				drawDialog(g);
			if (player.dead) {
				g.setColor(Color.red);
				g.setFont(font24);
				g.drawString("Game Over", 340, 150);
				g.setFont(font14);
				g.drawString("Click or press Esc to return to the menu", 270, 180);
			}
		}
	}
	
	private void drawDialog(Graphics g) {
		g.setColor(Color.black);
		g.fillRect(DIALOG_X, DIALOG_Y, DIALOG_WIDTH, DIALOG_HEIGHT);
		g.setColor(new Color(120, 120, 240));
		g.drawRect(DIALOG_X, DIALOG_Y, DIALOG_WIDTH, DIALOG_HEIGHT);
		g.setFont(font14);
		// drawString takes baselines while optionTops gives tops, so each line is shifted down by
		// the ascent.
		int ascent = curDialog.text.getMetrics().getAscent();
		g.setColor(Color.white);
		curDialog.text.draw(g, DIALOG_X + 10, DIALOG_Y + 10 + ascent);
		int[] tops = optionTops();
		g.setColor(Color.yellow);
		for (int i = 0; i < curDialog.getNumOptions(); i++)
			curDialog.getOption(i).draw(g, DIALOG_X + 10, tops[i] + ascent);
	}
	
	private void drawItem(Graphics g, Item item, Rectangle r) {
		if (item != null)
			item.getImg().draw(g, r.x, r.y);
	}
	
	private void drawInventory(Graphics g) {
		g.setColor(new Color(40, 30, 20));
		g.fillRect(panel.x, panel.y, panel.width, panel.height);
		g.setColor(Color.gray);
		for (int i = 0; i < player.invSpace.length; i++)
			for (int j = 0; j < player.invSpace[0].length; j++)
				g.drawRect(GRID_X + j * CELL, GRID_Y + i * CELL, CELL, CELL);
		for (Rectangle slot : slots)
			g.drawRect(slot.x, slot.y, slot.width, slot.height);
		// The dragged item is skipped here and drawn at the pointer at the end.
		for (Item item : player.inventory)
			if (item != dragItem)
				item.getImg().draw(g, GRID_X + item.invX * CELL, GRID_Y + item.invY * CELL);
		drawItem(g, player.weapon, slots[0]);
		for (int i = 0; i < player.armor.length; i++)
			drawItem(g, player.armor[i], slots[i + 1]);
		
		// The order of these lines must match the stat buttons: indexes 6..9 are the four stats.
		String[] lines = {"Level: " + player.level, "Experience: " + player.experience + " / " + player.getMaxExperience(),
			"Hitpoints: " + player.hitpoints + " / " + player.maxHitpoints,
			"Manapoints: " + player.manapoints + " / " + player.maxManapoints,
			"Damage: " + player.getDamage(), "Armor: " + player.getArmorRating(),
			"Strength: " + player.stats[StatType.Strength.ordinal()], "Dexterity: " + player.stats[StatType.Dexterity.ordinal()],
			"Constitution: " + player.stats[StatType.Constitution.ordinal()], "Intelligence: " + player.stats[StatType.Intelligence.ordinal()],
			"Stat points: " + player.statPoints};
		g.setColor(Color.white);
		g.setFont(font14);
		for (int i = 0; i < lines.length; i++)
			g.drawString(lines[i], GRID_X, STATS_Y + 18 * i);
		if (player.statPoints > 0)
			for (Button b : statButtons)
				b.draw(g);
		
		Item hover = panel.contains(mouse) ? inventoryItem(mouse.x, mouse.y) : null;
		if (dragItem != null)
			dragItem.getImg().draw(g, mouse.x - grabX * CELL - CELL / 2, mouse.y - grabY * CELL - CELL / 2);
		else if (hover != null)
			hover.drawDesc(g, mouse.x + 10, mouse.y, font12, g.getFontMetrics(font12));
	}
	
	public static void main(String[] args) {
		final LostHavenRPG game = new LostHavenRPG();
		// The panel paints only through game.draw.
		final JPanel canvas = new JPanel() {
			@Override
			protected void paintComponent(Graphics g) {
				game.draw(g);
			}
		};
		canvas.setPreferredSize(new Dimension(800, 600));
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				game.mousePressed(e.getX(), e.getY(), e.getButton());
			}
			public void mouseReleased(MouseEvent e) {
				game.mouseReleased(e.getX(), e.getY());
			}
			public void mouseMoved(MouseEvent e) {
				game.mouseMoved(e.getX(), e.getY());
			}
			public void mouseDragged(MouseEvent e) {
				// Dragging also updates the pointer, so a dragged item follows it.
				game.mouseMoved(e.getX(), e.getY());
			}
		};
		canvas.addMouseListener(mouse);
		canvas.addMouseMotionListener(mouse);
		canvas.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				game.keyPressed(e.getKeyCode());
			}
		});
		// Tab steps through the editor's palette instead of moving the focus
		canvas.setFocusTraversalKeysEnabled(false);
		// Keys only arrive at a focusable component with focus, which is requested after the frame
		// is shown.
		canvas.setFocusable(true);
		
		JFrame frame = new JFrame("RPG");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setResizable(false);
		frame.add(canvas);
		frame.pack();
		frame.setVisible(true);
		canvas.requestFocusInWindow();
		
		// Each frame runs on the event thread, so it never overlaps the input handlers
		new Timer(20, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The step runs before repaint, so each painted frame shows the state after it.
				game.update();
				canvas.repaint();
			}
		}).start();
	}
}
