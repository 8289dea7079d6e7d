package main;

import astar.AStarMap;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.TreeSet;

import utils.Utils;

/**
 * Grid of 40-pixel cells indexed [x][y]. The TreeSets hold only what lies in cells inside the
 * inclusive window xLow..xHigh, yLow..yHigh, while creatureList and the Locations hold everything.
 */
public class Map {
	//2D array to be filled with Location objects
	private Location[][] grid;
	public AStarMap asMap;
	
	//storage for Creatures
	public LinkedList<Creature> creatureList;
	
	//storage for Creatures, MapObjects, and Items in rendering range
	TreeSet<Creature> creatures;
	TreeSet<Tile> tiles;
	TreeSet<Item> items;
	
	//range of locations with which to load objects into the creatures, mapObjects, and items sets
	int xLow, xHigh, yLow, yHigh;
	
	static int count=0;
	
	//message reflecting the status of a loading or saving operation
	public String message;
	
	//flag to detect whether load was successful
	public boolean valid;
	
	//starting location of the player
	public int startX, startY;
	
	//color for the redHaze to use when viewing impassible areas
	private static Color redHaze = new Color(255, 0, 0, 100);

	//constructors that create and define the grid with empty Locations
	public Map(int x, int y) {
		// The first index is x, so getWidth is grid.length.
		grid = new Location[x][y];
		asMap = new AStarMap(x, y);
		creatureList = new LinkedList<Creature>();
		creatures = new TreeSet<Creature>();
		tiles = new TreeSet<Tile>();
		items = new TreeSet<Item>();
		xLow = 0; xHigh = 0; yLow = 0; yHigh = 0;
		// Start position is in pixels; initBounds centres the first window on it.
		startX = 400;
		startY = 300;
		// Bounds are set before any setGround call, so tiles placed by the other constructors
		// inside the window also go into the tiles set.
		initBounds();
		for(int i=0; i<getWidth(); i++)
			for(int j=0; j<getHeight(); j++)
				grid[i][j] = new Location(null);
		valid = true;
	}
	public Map(int x, int y, Tile defaultTile) {
		this(x, y);
		for (int i=0; i<getWidth(); i++)
			for (int j=0; j<getHeight(); j++)
				setGround(i, j, new Tile(defaultTile, i*40, j*40, 0));
		message = "New map created successfully";
	}
	public Map(int x, int y, Tile defaultTile, Tile guidelineTile) {
		this(x, y);
		for (int i=0; i<getWidth(); i++)
			for (int j=0; j<getHeight(); j++)
				setGround(i, j, new Tile(defaultTile, i*40, j*40, 0));
		// Outlines each full 20x15-cell block (800x600 pixels); a partial block at the right or
		// bottom edge gets no outline. A 40x30 map gets 2x2 outlined blocks.
		for(int i=19; i<getWidth(); i+=20)
			for (int j=14; j<getHeight(); j+=15) {
				for (int a=0; a<20; a++) {
					setGround(i-a, j-14, new Tile(guidelineTile, (i-a)*40, (j-14)*40, 0));
					setGround(i-a, j, new Tile(guidelineTile, (i-a)*40, j*40, 0));
				}					
				// Rows j-14 and j are drawn above, so only rows j-13..j-1 remain for the side
				// columns.
				for (int b=1; b<14; b++) {
					setGround(i-19, j-b, new Tile(guidelineTile, (i-19)*40, (j-b)*40, 0));
					setGround(i, j-b, new Tile(guidelineTile, i*40, (j-b)*40, 0));
				}
			}			
		message = "New map created successfully";
	}
	
	//initializes the loading range values
	public void initBounds() {
		// Window is 25 columns by 21 rows. xHigh is derived before clamping, so near an edge the
		// window shrinks instead of sliding. With startX=400, xLow=-2 becomes 0 and xHigh stays
		// 22.
		xLow = startX/40 - 12;
		xHigh = xLow + 24;
		yLow = startY/40 - 10;
		yHigh = yLow + 20;
		if (xLow<0) xLow = 0;
		// On a 0x0 map xHigh becomes -1, so every window loop runs zero times.
		if (xHigh>getWidth()-1) xHigh = getWidth()-1;
		if (yLow<0) yLow = 0;
		if (yHigh>getHeight()-1) yHigh = getHeight()-1;
	}
	
	//returns a location at the given grid spaces
	public Location getLoc(int x, int y){
		return grid[x][y];
	}
	
	//sets the new bounds for rendering purposes
	public void setBounds(int x1, int x2, int y1, int y2) {
		// Only records the window. The sets are not rebuilt, so call this before anything is
		// placed, as load does.
		xLow = x1;
		xHigh = x2;
		yLow = y1;
		yHigh = y2;
	}
	
	//returns the width and height of the map
	public int getWidth(){
		return grid.length;
	}
	public int getHeight(){
		// Guards grid[0] when the width is zero, as in the failure placeholder Map(0, 0).
		if (grid.length>0) return grid[0].length;
		return 0;
	}
	
	//returns a list of all objects within the given x,y range from the Point p
	public LinkedList<MapObject> getObjectsInVicinity(Point p, int xDist, int yDist) {
		// p is in pixels; xDist and yDist are in cells. The range is inclusive and clamped to the
		// grid.
		int lowX = p.x / 40 - xDist;
		int highX = p.x / 40 + xDist;
		int lowY = p.y / 40 - yDist;
		int highY = p.y / 40 + yDist;
		LinkedList<MapObject> list = new LinkedList<MapObject>();
		if (lowX < 0) lowX = 0;
		if (highX > getWidth()-1) highX = getWidth()-1;
		if (lowY < 0) lowY = 0;
		if (highY > getHeight()-1) highY = getHeight()-1;
		for (int x = lowX; x <= highX; x++)
			for (int y = lowY; y <= highY; y++) {
				list.addAll(getLoc(x, y).getCreatures());
				list.addAll(getLoc(x, y).getObjects());
				list.add(getLoc(x, y).getGround());
			}
		return list;
	}
	public LinkedList<Creature> getCreaturesInVicinity(Point p, int xDist, int yDist) {
		int lowX = p.x / 40 - xDist;
		int highX = p.x / 40 + xDist;
		int lowY = p.y / 40 - yDist;
		int highY = p.y / 40 + yDist;
		LinkedList<Creature> list = new LinkedList<Creature>();
		if (lowX < 0) lowX = 0;
		if (highX > getWidth()-1) highX = getWidth()-1;
		if (lowY < 0) lowY = 0;
		if (highY > getHeight()-1) highY = getHeight()-1;
		for (int x = lowX; x <= highX; x++)
			for (int y = lowY; y <= highY; y++)
				list.addAll(getLoc(x, y).getCreatures());
		return list;
	}
	
	//add or remove Obstacles based on map coordinates - also changes passability in A*
	public void setGround(int x, int y, Tile o) {
		// Old ground and base are removed before the change and both are re-added after it, so
		// tiles reflects whatever the Location holds afterwards. A stale entry would otherwise
		// stay in the sorted set and keep drawing.
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh) {
			if (getLoc(x, y).getGround()!=null) tiles.remove(getLoc(x, y).getGround());
			if (getLoc(x, y).getBase()!=null) tiles.remove(getLoc(x, y).getBase());
			getLoc(x, y).setGround(o);
			tiles.add(getLoc(x, y).getGround());
			if (getLoc(x, y).getBase()!=null) tiles.add(getLoc(x, y).getBase());
		}
		else getLoc(x, y).setGround(o);
		// Runs for every cell, in the window or not, so pathfinding covers the whole map.
		asMap.addObstacle(o);
	}
	
	//add or remove Creatures based on map coordinates
	public void addCreature(int x, int y, Creature o){
		// Removal must use the same cell coordinates as the add, since the Location is looked up
		// from them.
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			creatures.add(o);
		creatureList.add(o);
		getLoc(x, y).addCreature(o);			
	}
	public void removeCreature(int x, int y, Creature o){
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			creatures.remove(o);
		creatureList.remove(o);
		getLoc(x, y).getCreatures().remove(o);			
	}
	
	//add or remove MapObjects based on map coordinates - also changes passability in A*
	public void addObject(int x, int y, Tile o) {
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			tiles.add(o);
		getLoc(x, y).addObject(o);
		asMap.addObstacle(o);
	}
	public void removeObject(int x, int y, Tile o) {
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			tiles.remove(o);
		getLoc(x, y).getObjects().remove(o);
	}
	
	//add or remove Items based on map coordinates
	public void addItem(int x, int y, Item o) {
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			items.add(o);
		getLoc(x, y).addItem(o);
	}
	public void removeItem(int x, int y, Item o) {
		if (xLow<=x && x<=xHigh && yLow<=y && y<=yHigh)
			items.remove(o);
		getLoc(x, y).getItems().remove(o);
	}
	
	//adds and removes all of the Creatures, MapObjects, and Items at a specific map Location
	private void addObjectsAt(int x, int y) {
		creatures.addAll(getLoc(x, y).getCreatures());
		items.addAll(getLoc(x, y).getItems());
		tiles.addAll(getLoc(x, y).getObjects());
		tiles.add(getLoc(x, y).getGround());
		if (getLoc(x, y).getBase()!=null) tiles.add(getLoc(x, y).getBase());
	}
	private void removeObjectsAt(int x, int y) {
		creatures.removeAll(getLoc(x, y).getCreatures());
		items.removeAll(getLoc(x, y).getItems());
		tiles.removeAll(getLoc(x, y).getObjects());
		tiles.remove(getLoc(x, y).getGround());
		if (getLoc(x, y).getBase()!=null) tiles.remove(getLoc(x, y).getBase());
	}
	
	//adds or removes an entire column of MapObjects at a given range of y values
	private void addColAt(int x, int yLower, int yUpper) {
		for (int i=yLower; i<=yUpper; i++)
			addObjectsAt(x, i);
	}
	private void removeColAt(int x, int yLower, int yUpper) {
		for (int i=yLower; i<=yUpper; i++)
			removeObjectsAt(x, i);
	}
	
	//adds or removes an entire row of MapObjects at a given range of x values
	private void addRowAt(int y, int xLower, int xUpper) {
		for (int i=xLower; i<=xUpper; i++)
			addObjectsAt(i, y);
	}
	private void removeRowAt(int y, int xLower, int xUpper) {
		for (int i=xLower; i<=xUpper; i++)
			removeObjectsAt(i, y);
	}
	
	/*updates the rendering range, calling addColAt and removeColAt for x values, and
	 * addRowAt and removeRowAt for y values as needed to add and remove MapObjects
	 */
	private void updateBounds(int xLow_new, int xHigh_new, int yLow_new, int yHigh_new) {		
		// New columns span the new y range and dropped columns the old y range; rows then use the
		// new or old x range. Corner cells can be hit twice, which the sets absorb because adding
		// an existing entry or removing a missing one changes nothing.
		if (xLow_new<xLow) {
			for (int x=xLow_new; x<xLow; x++)
				addColAt(x, yLow_new, yHigh_new);
		}
		else for (int x=xLow; x<xLow_new; x++)
			removeColAt(x, yLow, yHigh);			
		if (xHigh_new>xHigh) {
			for (int x=xHigh_new; x>xHigh; x--)
				addColAt(x, yLow_new, yHigh_new);
		}
		else for (int x=xHigh; x>xHigh_new; x--)
			removeColAt(x, yLow, yHigh);			
		
		if (yLow_new<yLow) {
			for (int y=yLow_new; y<yLow; y++)
				addRowAt(y, xLow_new, xHigh_new);
		}
		else for (int y=yLow; y<yLow_new; y++)
			removeRowAt(y, xLow, xHigh);		
		if (yHigh_new>yHigh) {
			for (int y=yHigh_new; y>yHigh; y--)
				addRowAt(y, xLow_new, xHigh_new);
		}
		else for (int y=yHigh; y>yHigh_new; y--)
			removeRowAt(y, xLow, xHigh);				
		
		// Fields are assigned last because every loop above reads the old bounds.
		xLow = xLow_new;
		xHigh = xHigh_new;
		yLow = yLow_new;
		yHigh = yHigh_new;
	}
	
	/*main method for rendering the map; draws the map centered around a Point p
	 * 
	 * boolean bounds determines whether or not to draw the Bounds for 
	 * collision detection and selection
	 * 
	 * boolean passable determines whether or not to show the red haze over the blocked areas
	 */
	public void draw(Graphics g, Point p, boolean bounds, boolean passable) {
		// Same window rule as initBounds, centred on p instead of the start position.
		int xLow_new = p.x/40 - 12;
		int xHigh_new = xLow_new + 24;
		int yLow_new = p.y/40 - 10;
		int yHigh_new = yLow_new + 20;
		if (xLow_new<0) xLow_new = 0;
		if (xHigh_new>getWidth()-1) xHigh_new = getWidth()-1;
		if (yLow_new<0) yLow_new = 0;
		if (yHigh_new>getHeight()-1) yHigh_new = getHeight()-1;
		updateBounds(xLow_new, xHigh_new, yLow_new, yHigh_new);

		//draws everything in the sets in the correct sorted order
		TreeSet<MapObject> tmp = new TreeSet<MapObject>(tiles);
		tmp.addAll(creatures);
		tmp.addAll(items);
		Iterator<MapObject> iter = tmp.iterator();
		while (iter.hasNext()) {
			MapObject cur = iter.next();
			if (cur.z!=0 && passable) continue;
			// The offset puts pixel p at screen position (400, 300).
			cur.draw(g, 400-p.x, 300-p.y);
		}
		
		//if bounds true, draw all bounds of objects
		if (bounds) {
			iter = tmp.iterator();
			g.setColor(Color.red);
			while (iter.hasNext()) {
				MapObject obj = iter.next();
				if (obj.getBound()!=null) obj.getBound().draw(g, 400-p.x, 300-p.y, obj);
				if (obj.getSelectionBound()!=null) obj.getSelectionBound().draw(g, 400-p.x, 300-p.y, obj);
			}
		}
		
		//if passable true, draw the A* nodes with their blocked areas
		if (passable) {
			g.setColor(redHaze);
			for (int x=xLow; x<=xHigh; x++)
				for (int y=yLow; y<=yHigh; y++) {
					// asMap was built with the grid's dimensions, so the window indexes it
					// directly.
					asMap.map[x][y].drawBlocked(g, 400-p.x, 300-p.y);
					asMap.map[x][y].draw(g, 400-p.x, 300-p.y, false);
				}
		}
	}
	
	//saves the map to a file specified by the given file name
	public boolean save(String fileName) {
		// Key and z are written as one number and read back with /10 and %10, so z must be 0..9.
		// Key 12 with z 3 is written "123".
		String strObjects="";
		// A sorted set so that an object listed in more than one Location is written once.
		TreeSet<Tile> objSet = new TreeSet<Tile>();
		try {
			// PrintWriter does not throw on write errors, so its error flag is checked after close.
			PrintWriter out = new PrintWriter(new FileWriter("maps/"+fileName));
			
			//first line: map dimensions written as <width>x<height>
			out.println(getWidth()+"x"+getHeight());

			//map rows: each line represents a grid column
			//two coordinate values are stored as belowObject[zValue]|topObject[zValue]
			//two coordinates values are separated by commas
			//keys are referenced from MapImages
			for (int x=0; x<getWidth(); x++) {
				String strTiles="";
				for (int y=0; y<getHeight(); y++) {
					Location loc = getLoc(x, y);
					if (loc.getBase()!=null) {
						strTiles += loc.getBase().getImg().getKey()+""+loc.getBase().z+"|";
					}
					// Every cell must have a ground tile.
					strTiles += loc.getGround().getImg().getKey()+""+loc.getGround().z+",";
					objSet.addAll(loc.getObjects());
				}
				// Drops the trailing comma; this assumes a height of at least 1.
				out.println(strTiles.substring(0, strTiles.length()-1));
			}
			
			//line with all non-ground MapObjects
			//each object represented as <x>,<y>,<key>,<z> and separated by semicolons
			//x and y are in pixels
			Iterator<Tile> iter = objSet.iterator();
			while (iter.hasNext()){
				Tile curObj = iter.next();
				strObjects += curObj.loc.x+","+curObj.loc.y+","+curObj.getImg().getKey()+","+curObj.z+";";
			}
			// An empty line stands for "none"; load stops reading entries on "".
			if (strObjects.length()==0) out.println();
			else out.println(strObjects.substring(0, strObjects.length()-1));
			
			//line with all Creatures in the game
			//each Creature represented as <x>,<y>,<id> and separated by semicolons
			//x and y are in pixels
			Iterator<Creature> iter2 = creatureList.iterator();
			strObjects = "";
			while (iter2.hasNext()){
				Creature curCr = iter2.next();
				// Only the id is stored; load rebuilds each creature from the template in crMap.
				strObjects += curCr.loc.x+","+curCr.loc.y+","+curCr.id+";";
			}			
			//cleanup work
			if (strObjects.length()==0) out.println();
			else out.println(strObjects.substring(0, strObjects.length()-1));
			out.close();
			if (out.checkError()) throw new IOException("The map file was not written in full");
		}
		catch (IOException ioe) {
			message = "There was a problem saving the map";
			ioe.printStackTrace();
			return false;
		}
		message = "The map has been saved successfully";
		return true;
	}
	
	//loads the map from the specified file name
	public static Map load(String fileName, Map baseMap, HashMap<Integer, Tile> imageMap, 
			HashMap<Integer, Creature> crMap) {
		Map map = null;
		// The reader is closed however the load ends
		try (BufferedReader in = Utils.loadTextFile("maps/"+fileName)) {
			//separate dimensions of map
			String sizeStr = in.readLine();
			// The header has the form "<width>x<height>", for example "40x30".
			String xSize = sizeStr.substring(0, sizeStr.indexOf("x"));
			String ySize = sizeStr.substring(sizeStr.indexOf("x")+1);
			map = new Map(Integer.parseInt(xSize), Integer.parseInt(ySize));
			// The window must be set before tiles are placed so setGround fills the render sets. A
			// base map keeps the previous view window, cut to this map's grid.
			if (baseMap==null) map.initBounds();
			else map.setBounds(Math.min(baseMap.xLow, map.getWidth()-1), Math.min(baseMap.xHigh, map.getWidth()-1),
					Math.min(baseMap.yLow, map.getHeight()-1), Math.min(baseMap.yHigh, map.getHeight()-1));
			
			//loop to load each row of Tiles
			for(int x=0; x<map.getWidth(); x++){
				String row = in.readLine();
				for(int y=0; y<map.getHeight(); y++){
					String loc;
					// The last cell in a row has no trailing comma.
					if (row.indexOf(",")==-1) loc = row;
					else {
						loc = row.substring(0, row.indexOf(","));
						row = row.substring(row.indexOf(",")+1);
					}
					int base, baseZ, ground, groundZ;
					if (loc.indexOf("|")==-1) {
						// Decodes key*10+z: "123" gives key 12 and z 3.
						ground = Integer.parseInt(loc)/10;
						groundZ = Integer.parseInt(loc)%10;
					}
					else {
						base = Integer.parseInt(loc.substring(0,loc.indexOf("|")))/10;
						baseZ = Integer.parseInt(loc.substring(0,loc.indexOf("|")))%10;
						ground = Integer.parseInt(loc.substring(loc.indexOf("|")+1))/10;
						groundZ = Integer.parseInt(loc.substring(loc.indexOf("|")+1))%10;
						// The base is placed before the ground, in the same order save writes
						// them.
						map.setGround(x, y, new Tile(imageMap.get(base), x*40, y*40, baseZ));
					}
					map.setGround(x, y, new Tile(imageMap.get(ground), x*40, y*40, groundZ));
				}
			}
			
			//all objects loaded
			String objects = in.readLine();
			while (!objects.equals("")) {
				String obj;
				if (objects.indexOf(";")==-1) {
					obj = objects;
					objects = "";
				}
				else {
					obj = objects.substring(0, objects.indexOf(";"));
					objects = objects.substring(objects.indexOf(";")+1);
				}
				int x, y, key, z;
				x = Integer.parseInt(obj.substring(0, obj.indexOf(",")));
				obj = obj.substring(obj.indexOf(",") + 1);
				y = Integer.parseInt(obj.substring(0, obj.indexOf(",")));
				obj = obj.substring(obj.indexOf(",") + 1);
				key = Integer.parseInt(obj.substring(0, obj.indexOf(",")));
				z = Integer.parseInt(obj.substring(obj.indexOf(",") + 1));
				// Positions are stored in pixels; the owning cell is the pixel position /40.
				map.addObject(x / 40, y / 40, new Tile(imageMap.get(key), x, y, z));
			}
			
			//all Creatures loaded and added to map
			String creatures = in.readLine();
			while (!creatures.equals("")) {
				String cr;
				if (creatures.indexOf(";")==-1) {
					cr = creatures;
					creatures = "";
				}
				else {
					cr = creatures.substring(0, creatures.indexOf(";"));
					creatures = creatures.substring(creatures.indexOf(";")+1);
				}

				int x,y,id;
				x = Integer.parseInt(cr.substring(0, cr.indexOf(",")));
				cr = cr.substring(cr.indexOf(",")+1);
				y = Integer.parseInt(cr.substring(0, cr.indexOf(",")));
				id = Integer.parseInt(cr.substring(cr.indexOf(",")+1));
				// Every saved id must be a key in crMap.
				map.addCreature(x/40, y/40, crMap.get(id).copy(new Point(x, y)));
			}			

			//cleanup, including final build of the AStarMap using the Quadtree system
			map.asMap.coalesceQuadTrees();
			map.asMap.generateAllNeighbors();
		}

		//exception handling in the event the load was not successful
		catch (FileNotFoundException fnfe) {
			// Fails before construction leave map null; an empty 0x0 map carries the message and
			// valid=false.
			if (map==null) map = new Map(0, 0);
			map.message = "That saved game file does not exists";
			map.valid = false;
			return map;
		}
		catch (IOException ioe) {
			if (map==null) map = new Map(0, 0);
			map.message = "There was a problem loading the map";
			ioe.printStackTrace();
			map.valid = false;
			return map;
		}
		
		//load was successful
		map.message = "The map has been loaded successfully";
		map.valid = true;
		return map;
	}

}
