package gamegui;

import java.awt.Graphics;

/**
 * Things drawn at a position the caller chooses. The offsets let a caller shift that position by
 * an amount worked out from the object's own size.
 */
public interface Listable {
	
	/**
	 * Return the width and height of this object
	 */
	public int getWidth();
	public int getHeight();
	
	/**
	 * Return the offset of this object relative to the space it is being drawn in.
	 * This is useful if the X or Y location of something is calculated dynamically
	 * from its width or height.
	 */
	public int getXOffset();
	public int getYOffset();
	
	/**
	 * Draw this object.
	 * @param	x, y	The location of this object
	 * @param	g		The graphics to draw on
	 */
	public void draw(int x, int y, Graphics g);
}
