/*
 * Wraps a DynamicImage with a category, a flag saying whether it needs a base, separate draw and
 * sort offsets, and an integer key. Each constructor call increments one class-wide counter, so
 * keys run 0, 1, 2 in creation order. draw shifts by the draw offset, drawNoOffset ignores it;
 * sort offsets are only stored and returned here.
 */
package main;

import java.awt.Graphics;

import utils.DynamicImage;

public class MapImage {
	int xDrawOffset, yDrawOffset, xSortOffset, ySortOffset;
	DynamicImage img;
	MapType type;
	boolean needsBase;
	int key;
	/**
	 * Starts at -1 so the first image created gets key 0.
	 */
	static int lastKey=-1;
	
	public MapImage(DynamicImage img, MapType type) {
		xDrawOffset = 0;
		yDrawOffset = 0;
		xSortOffset = 0;
		ySortOffset = 0;
		this.img = img;
		needsBase = false;
		this.type = type;
		lastKey++;
		key = lastKey;
	}
	
	/**
	 * Reports the key the next constructor call will assign, without reserving it.
	 */
	public static int nextKey() {return lastKey+1;}
	
	public MapType getType() {return type;}
	
	public DynamicImage getImg() {return img;}
	
	public int getWidth() {return img.getWidth();}
	public int getHeight() {return img.getHeight();}
	
	public int getXSortOffset() {return xSortOffset;}
	public int getYSortOffset() {return ySortOffset;}

	public void setDrawOffset(int x, int y) {
		xDrawOffset = x;
		yDrawOffset = y;
	}
	
	public void setSortOffset(int x, int y) {
		xSortOffset = x;
		ySortOffset = y;		
	}
	
	public boolean needsBase() {return needsBase;}
	public void setNeedsBase(boolean needsBase) {this.needsBase = needsBase;}
	
	public int getKey() {return key;}
	
	public void draw(Graphics g, int x, int y) {
		img.draw(g, x + xDrawOffset, y + yDrawOffset);
	}
	
	public void drawNoOffset(Graphics g, int x, int y) {
		img.draw(g, x, y);
	}
}
