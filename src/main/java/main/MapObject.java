package main;

import collision.Bound;

import java.awt.Graphics;
import java.awt.Point;

/**
 * Ordering used by the Map's TreeSets: z first, then y, then x.
 */
public class MapObject implements Comparable<MapObject>{
	public Point loc;
	public int z;
	
	//bounds for collision and for selection of the mapObject; both default to null
	private Bound bound, selectionBound;

	public MapObject(int x, int y, int z) {
		loc = new Point(x, y);
		this.z = z;
		selectionBound = null;
		bound = null;
	}
	
	//Object with altered x, y, and z coordinates, sharing the bounds of the given object
	public MapObject(MapObject obj, int x, int y, int z) {
		loc = new Point(x, y);
		this.z = z;
		// The Bound objects are shared, not copied, so changing one affects both objects.
		this.bound = obj.bound;
		this.selectionBound = obj.selectionBound;
	}
	
	//returns the x coord used for the Bound
	public int getBoundX() {
		return loc.x;
	}
	
	//returns the y coord used for the Bound, shifted by z tiles
	public int getBoundY() {
		// Example: y=80 with z=1 gives 120.
		return loc.y + z*40;
	}
	
	//returns the x map location
	public int getMapX() {
		// Integer division; pixel 79 is cell 1.
		return loc.x/40;
	}
	
	//returns the y map location
	public int getMapY() {
		return loc.y/40;
	}
	
	//returns the explicit x, y, z coord that should be used in the compareTo sorting method
	public int getSortX() {
		return loc.x;
	}
	public int getSortY() {
		return loc.y;
	}
	public double getSortZ() {return (double)z;}
	
	//draws the image at the correct location using vector x and vector y
	public void draw(Graphics g, int x, int y) {}

	@Override
	public int compareTo(MapObject obj) {
		double z = getSortZ();
		double objZ = obj.getSortZ();
		// Doubling keeps half-step z differences nonzero after the int cast: 1.5 against 1.0 gives
		// 1.
		if (z != objZ) return (int)(2*(z-objZ));
		int yDif = getSortY() - obj.getSortY();
		if (yDif == 0) {
			if (getSortX() - obj.getSortX() == 0) {
				if (this == obj) return 0;
				else return this.hashCode() - obj.hashCode();
			}
			return getSortX() - obj.getSortX();
		}
		else return yDif;
	}
	
	public Bound getBound() {return bound;}
	public void setBound(Bound newBound) {bound = newBound;}
	
	public Bound getSelectionBound() {return selectionBound;}
	public void setSelectionBound(Bound newBound) {selectionBound = newBound;}
	
	//returns true if this bound intersects with another given object's bound
	public boolean intersects(MapObject o) {
		// If either object lacks a collision bound, they never intersect.
		if (o==null || bound == null || o.bound == null) return false;
		return bound.intersects(o.bound, this, o);
	}
}
