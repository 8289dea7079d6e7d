/*
 * Drives the player's inventory through the game's own mouse and key handlers on a fresh game:
 * moving items within the grid, dropping and picking them up, equipping and unequipping, and
 * spending a stat point. JUnit builds a new instance for each test. The field initializers run
 * first, so the player picks up a Long Sword and then Cloth Boots. The instance initializer then
 * presses I. Each test checks item coordinates, invSpace cells (indexed row then column) and the
 * player's derived stats.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class InventoryTest {
	private LostHavenRPG game = Play.newGame();
	private Player player = game.player;
	private Item sword = item("Long Sword");
	private Item boots = item("Cloth Boots");
	
	/**
	 * Copies the named template from itemMap at a new Point and has the player pick it up, so the
	 * field order sets the pickup order: the sword first, then the boots.
	 */
	private Item item(String name) {
		Item item = LostHavenRPG.itemMap.get(name).copy(new Point());
		player.pickUp(item);
		return item;
	}
	
	/**
	 * Aims 5 pixels inside the column's cell so the press never sits on a cell edge; for example,
	 * column 2 gives GRID_X + 2 * CELL + 5.
	 */
	private static int cellX(int column) {
		return LostHavenRPG.GRID_X + column * LostHavenRPG.CELL + 5;
	}
	
	private static int cellY(int row) {
		return LostHavenRPG.GRID_Y + row * LostHavenRPG.CELL + 5;
	}
	
	/**
	 * BUTTON3 is the right button, which the tests use to equip and unequip.
	 */
	private void rightClick(int x, int y) {
		game.mousePressed(x, y, MouseEvent.BUTTON3);
	}
	
	{
		game.keyPressed(KeyEvent.VK_I);
	}
	
	@Test
	void itemsMoveInTheGridButNotOntoAnother() {
		// The grab offset is kept: the sword is pressed at cell (1,1) and released at (5,6), so
		// its corner moves from (0,0) to (5-1, 6-1) = (4,5), and it still covers row 7 of column
		// 5.
		assertEquals(2, boots.invX);
		game.mousePressed(cellX(1), cellY(1), MouseEvent.BUTTON1);
		game.mouseReleased(cellX(5), cellY(6));
		assertEquals(4, sword.invX);
		assertEquals(5, sword.invY);
		assertSame(sword, player.invSpace[7][5]);
		assertNull(player.invSpace[0][0]);
		
		// This grabs the sword at its corner and drops it on the boots' cell, so the move is
		// refused and both items stay where they were.
		game.mousePressed(cellX(4), cellY(5), MouseEvent.BUTTON1);
		game.mouseReleased(cellX(2), cellY(0));
		assertEquals(4, sword.invX);
		assertSame(boots, player.invSpace[0][2]);
	}
	
	@Test
	void droppedItemLiesOnTheMapUntilPickedUp() {
		// Releasing at (100,100), outside the grid, drops the boots where the player stands and
		// lists them in that map cell.
		game.mousePressed(cellX(2), cellY(0), MouseEvent.BUTTON1);
		game.mouseReleased(100, 100);
		assertFalse(player.inventory.contains(boots));
		assertEquals(player.loc, boots.loc);
		assertTrue(game.map.getLoc(boots.getMapX(), boots.getMapY()).getItems().contains(boots));
		
		// With no room it stays on the map
		for (Item[] row : player.invSpace)
			Arrays.fill(row, sword);
		// The click lands 10 pixels into the boots' location, through the view centred on the
		// player.
		Play.click(game, boots.loc.x + 10, boots.loc.y + 10);
		assertTrue(game.map.getLoc(boots.getMapX(), boots.getMapY()).getItems().contains(boots));
		for (Item[] row : player.invSpace)
			Arrays.fill(row, null);
		
		// With the grid emptied again, the same click takes the boots back off the map.
		Play.click(game, boots.loc.x + 10, boots.loc.y + 10);
		assertTrue(player.inventory.contains(boots));
		assertFalse(game.map.getLoc(boots.getMapX(), boots.getMapY()).getItems().contains(boots));
	}
	
	@Test
	void equippingAppliesEffectsAndUnequippingUndoesThem() {
		Item mail = item("Chain Mail");
		// Right-clicking cell (0,0), where the sword lies, equips it.
		rightClick(cellX(0), cellY(0));
		assertSame(sword, player.weapon);
		assertFalse(player.inventory.contains(sword));
		// 8 from the sword, 5 from Strength; 100 ms scaled by 1 / 1.25 / 1.2 from Dexterity
		assertEquals(13, player.getDamage());
		// 100 / 1.25 / 1.2 is 66.7, and the expected value is that figure truncated to 66.
		assertEquals(66, player.getModel().getAnimation(Direction.South, Action.Attacking).drawInterval);
		// A weapon leaves the move speed alone
		assertEquals(1.0, player.getMoveSpeed());
		// (470,80) is where the equipped weapon is clicked. Removing it gives 83, which is 100 /
		// 1.2 truncated, so the 1.25 factor left with the sword.
		rightClick(470, 80);
		assertNull(player.weapon);
		assertTrue(player.inventory.contains(sword));
		assertEquals(10, player.getDamage());
		assertEquals(83, player.getModel().getAnimation(Direction.South, Action.Attacking).drawInterval);
		
		// The mail is clicked at whatever cell pickUp gave it, so the test does not depend on its
		// placement.
		rightClick(cellX(mail.invX), cellY(mail.invY));
		rightClick(cellX(2), cellY(0));
		assertSame(mail, player.armor[Armor.ArmorType.Body.ordinal()]);
		assertSame(boots, player.armor[3]);
		// With the mail and boots worn, speed is 60 and max hitpoints are 70; after both come off,
		// both values are 50.
		assertEquals(60, player.speed);
		assertEquals(player.getModel().getAnimation(Direction.South, Action.Walking).drawInterval, (int)(player.getBaseMoveSpeed() * player.getMoveSpeed()));
		assertEquals(70, player.maxHitpoints);
		assertEquals(50, player.getArmorRating());
		// Armor 50 lessens 20 damage to 20 * 0.5^0.5, 14
		player.takeDamage(20);
		// Hitpoints were 50 and stayed there when max hitpoints rose, so the 14-point hit leaves
		// 36.
		assertEquals(36, player.hitpoints);
		
		// These are the two armor slot points; once the armor is removed, the same 20 damage lands
		// in full, taking 36 down to 16.
		rightClick(470, 410);
		rightClick(470, 310);
		assertNull(player.armor[3]);
		assertTrue(player.inventory.contains(boots));
		assertEquals(50, player.speed);
		assertEquals(50, player.maxHitpoints);
		player.takeDamage(20);
		assertEquals(16, player.hitpoints);
	}
	
	@Test
	void statPointRaisesTheStat() {
		player.statPoints = 1;
		// The "+" beside Constitution
		game.mousePressed(729, LostHavenRPG.STATS_Y + 18 * 8 - 5, MouseEvent.BUTTON1);
		assertEquals(11, player.stats[StatType.Constitution.ordinal()]);
		// Constitution goes from 10 to 11 and max hitpoints from 50 to 55.
		assertEquals(55, player.maxHitpoints);
		assertEquals(0, player.statPoints);
		// With no points left, the same press changes nothing.
		game.mousePressed(729, LostHavenRPG.STATS_Y + 18 * 8 - 5, MouseEvent.BUTTON1);
		assertEquals(11, player.stats[StatType.Constitution.ordinal()]);
	}
}
