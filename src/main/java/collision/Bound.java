/*
 * Tests collisions between an area and a rectangle, a point or another area, first shifting each
 * area by its owner's bound position. Every method builds the shifted copy with a translation-only
 * transform, so the stored shape itself is never moved.
 */
package collision;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import main.MapObject;

/**
 * An area used for collision checks. When a parent is given, the area is
 * first offset by the parent's bound position; a null parent uses the area as is.
 */
public class Bound extends Area {

	public Bound(Shape s) {
		super(s);
	}
	
	public boolean intersects(Rectangle o, MapObject parent) {
		if(o == null)
			return false;
		Area a;
		// A null parent tests the area where it is; otherwise a parent whose bound position is (5,
		// 7) shifts the copy 5 right and 7 down.
		if(parent == null)
			a = this;
		else
			a = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, parent.getBoundX(), parent.getBoundY()));
		return a.intersects(o);
	}
	
	public boolean contains(Rectangle o, MapObject parent) {
		if(o == null)
			return false;
		Area a;
		if(parent == null)
			a = this;
		else
			a = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, parent.getBoundX(), parent.getBoundY()));
		return a.contains(o);
	}
	
	/**
	 * Runs an exact shape test rather than a bounding-box test, with each area shifted by its own
	 * parent. Any shared region, however small, counts as a hit.
	 */
	public boolean intersects(Bound o, MapObject parent, MapObject oParent) {
		if(o == null)
			return false;
		Area a1, a2;
		if(parent == null)
			a1 = this;
		else
			a1 = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, parent.getBoundX(), parent.getBoundY()));
		if(oParent == null)
			a2 = o;
		else
			a2 = o.createTransformedArea(new AffineTransform(1, 0, 0, 1, oParent.getBoundX(), oParent.getBoundY()));
		// The copy is needed because intersect changes its receiver in place, and a1 may be this
		// bound itself when parent is null.
		Area intersection = new Area(a1);
		intersection.intersect(a2);
		return !intersection.isEmpty();
	}

	public boolean contains(Bound o, MapObject parent, MapObject oParent) {
		if(o == null)
			return false;
		Area a1, a2;
		if(parent == null)
			a1 = this;
		else
			a1 = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, parent.getBoundX(), parent.getBoundY()));
		
		if(oParent == null)
			a2 = o;
		else
			a2 = o.createTransformedArea(new AffineTransform(1, 0, 0, 1, oParent.getBoundX(), oParent.getBoundY()));
		// The union equals a1 only when a2 adds nothing to it. For example, a 10x10 square at the
		// origin and a 2x2 square at (3, 3) give an unchanged union, so the result is true.
		Area combined = new Area(a1);
		combined.add(a2);
		return combined.equals(a1);
	}
	
	public boolean contains(Point p, MapObject parent) {
		Area a;
		if(parent == null)
			a = this;
		else
			a = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, parent.getBoundX(), parent.getBoundY()));
	
		return a.contains(p);
	}
	
	public void draw(Graphics g, int x, int y, MapObject parent) {
		// The shift adds the screen offset to the parent's position, so parent must not be null
		// here, unlike in the tests above.
		Area a1 = this.createTransformedArea(new AffineTransform(1, 0, 0, 1, x + parent.getBoundX(), y + parent.getBoundY()));
		((Graphics2D)g).draw(a1);
	}
}
