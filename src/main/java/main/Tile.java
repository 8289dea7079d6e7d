/*
 * A map tile at a position that draws its MapImage and adjusts its bounds and sort keys by the
 * image's type.
 */
package main;

import java.awt.Graphics;

public class Tile extends MapObject {
	private MapImage img;
	
	public Tile(MapImage img, int x, int y, int z) {
		super(x, y, z);
		this.img = img;
	}
	
	public Tile(MapImage img) {
		super(0, 0, 0);
		this.img = img;
	}
	
	public Tile(Tile baseTile, int x, int y, int z) {
		super(baseTile, x, y, z);
		img = baseTile.img;
	}
	
	public MapImage getImg() {
		return img;
	}
	
	public int getBoundX() {
		// Only Ground images shift the bounding box by their draw offset.
		if (img.type == MapType.Ground) {
			return super.getBoundX() + img.xDrawOffset;
		}
		return super.getBoundX();
	}
	
	public int getBoundY() {
		if (img.type == MapType.Ground) {
			return super.getBoundY() + img.yDrawOffset;
		}
		return super.getBoundY();
	}
	
	public int getSortX() {
		return loc.x+img.getXSortOffset();
	}
	
	public int getSortY() {
		return loc.y+img.getYSortOffset();
	}
	
	public double getSortZ() {
		if(this.getImg().getType() == MapType.Ground) {
			return super.getSortZ();
		}
		// Non-ground tiles sort one unit higher than ground tiles at the same z.
		return (super.getSortZ()+1);
	}
	
	public void draw(Graphics g, int x, int y) {
		img.draw(g, x+loc.x, y+loc.y);
	}
	
	public boolean equals(Object o) {
		// Two tiles count as equal when their images share a key, whatever their positions.
		if (img.key == ((Tile)o).img.key) {
			return true;
		}
		else {
			return false;
		}
	}
	
}
