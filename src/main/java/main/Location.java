/*
 * Holds the contents of one map cell. These are a ground tile, an optional base tile drawn under
 * it, and sorted sets of objects, creatures and items. A new cell starts passable, with no
 * obstacles.
 */
package main;

import java.util.TreeSet;

public class Location {
	private Tile ground;
	private Tile base;
	/**
	 * These TreeSets use natural ordering, so every element added must be Comparable.
	 */
	private TreeSet<Creature> creatures;
	private TreeSet<Tile> objects;
	private TreeSet<Item> items;
	public boolean passable;
	public int obstacles;
	
	public Location(Tile ground){
		this.ground = ground;
		objects = new TreeSet<Tile>();
		creatures = new TreeSet<Creature>();
		items = new TreeSet<Item>();
		passable = true;
		obstacles = 0;
	}
	
	public Tile getGround(){
		return ground;
	}
	
	public Tile getBase(){
		return base;
	}
	
	/**
	 * Returns the same base tile as getBase.
	 */
	public Tile getStructure(){
		return base;
	}
	
	public void addObject(Tile obj){
		objects.add(obj);
	}
	
	public TreeSet<Tile> getObjects(){
		return objects;
	}
	
	
	public void addCreature(Creature creature){
		creatures.add(creature);
	}
	
	public TreeSet<Creature> getCreatures(){
		return creatures;
	}
	
	public void addItem(Item item){
		items.add(item);
	}
	
	public TreeSet<Item> getItems(){
		return items;
	}
	
	public void setGround(Tile ground){
		// A new ground that needs a base moves the old ground into base, unless the old ground
		// needed one too. A ground that needs no base clears base.
		if(ground.getImg().needsBase()){
			if(this.ground.getImg().needsBase())
				this.ground = ground;
			else{
				this.base = this.ground;
				this.ground = ground;
			}
		}else{
			this.base = null;
			this.ground = ground;
		}
	}
}
