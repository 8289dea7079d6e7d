package main;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

import utils.DynamicImage;

public class Item extends MapObject{
	private String name;			// the name of the item
	private DynamicImage img;		// the image
	private ArrayList<Effect> effects;	// the effects that this item has
	protected int extraLines;		// number of lines to add below the effects description
	protected int imgWidth;			// width of the image of this item
	protected int imgHeight;		// height of the image of this item
	public int invX;
	public int invY;
	
	public Item(String name, DynamicImage img, int imgWidth, int imgHeight){
		super(0, 0, 0);
		this.name = name;
		this.img = img;
		effects = new ArrayList<Effect>();
		extraLines = 0;
		this.imgWidth = imgWidth;
		this.imgHeight = imgHeight;
		invX = invY = 0;
	}
	
	protected Item(Item o, int x, int y, int z){
		super(x, y, z);
		name = o.name;
		img = o.img;
		// The effect list is shared with the source, so addEffect on a copy affects the original
		// and all other copies.
		effects = o.effects;
		
		extraLines = o.extraLines;
		imgWidth = o.imgWidth;
		imgHeight = o.imgHeight;
		invX = invY = 0;
	}
	
	/**
	 * Creates a new copy of this Object, with a new location.
	 */
	public Item copy(Point newLoc){
		return new Item(this, newLoc.x, newLoc.y, 0);
	}
	
	/**
	 * @return The name of this Item
	 */
	public String getName(){
		return name;
	}
	
	public double getSortZ(){
		// Adds half a step to the inherited sort value.
		return super.getSortZ()+0.5;
	}
	
	/**
	 * @return The image for this item
	 */
	public DynamicImage getImg(){
		return img;
		}
	
	public int getImgWidth(){
		return imgWidth;
	}
	
	public int getImgHeight(){
		return imgHeight;
	}
	
	public ArrayList<Effect> getEffects(){
		return effects;
	}
	
	public void addEffect(Effect e){
		effects.add(e);
	}
	/**
	 * Draws the item, offset by the given number of pixels
	 * @param g The Graphics instance to use
	 * @param xOffset The number of pixels to shift it by
	 * @param yOffset The number of pixels to shift it by
	 */
	public void draw(Graphics g, int xOffset, int yOffset){
		// moves the given amounts
		img.draw(g, loc.x+xOffset, loc.y+yOffset);
	}
	
	/**
	 * Draws the description of this item
	 * @param g The Graphics instance to use
	 * @param x The x-coordinate of the upper left corner of the description
	 * @param y The y-coordinate of the upper left corner of the description
	 * @param f The Font to use; sets it
	 * @param m The FontMetrics for the font used
	 */
	public void drawDesc(Graphics g, int x, int y, Font f, FontMetrics m){
		int width = 200;
		// One line for the name, one spacer, one per effect and extraLines for addInfo. Descent 4,
		// line height 15, two effects: 4 + 15*4 = 64.
		int height = m.getDescent()+m.getHeight()*(2+effects.size()+extraLines);
		// Flips the box left of x when it would extend past 800 pixels.
		if(width > 800-x)
			x -= width;
		if(effects.size() == 0)
			height -= m.getHeight();
		g.setFont(f);
		g.setColor(Color.black);
		g.fillRect(x, y, width, height);
		g.setColor(new Color(120, 120, 240));
		g.drawRect(x, y, width, height);
		g.drawString(name, x+(width-m.stringWidth(name))/2, y+m.getHeight());
		addInfo(g, x, y, width, f, m);
		for(int i = 0; i < effects.size(); i++)
			g.drawString(effects.get(i).getDesc(), x+(width-m.stringWidth(effects.get(i).getDesc()))/2, y+(3+i+extraLines)*m.getHeight());
	}
	
	/**
	 * draws extra info to the description
	 */
	public void addInfo(Graphics g, int x, int y, int width, Font f, FontMetrics m){
	}
}
