/*
 * Wearable item for one body slot with an armor rating. Body armor gets a taller image, and its
 * info panel adds slot and rating lines.
 */
package main;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import utils.DynamicImage;

public class Armor extends Item {
	private int armorRating;
	private ArmorType type;
	
	public static enum ArmorType {Head, Hands, Body, Feet};
	
	public Armor(String name, DynamicImage img, ArmorType type, int armorRating) {
		super(name, img, 2, 2);
		// Body armor replaces the height of 2 passed above with 3.
		if(type == ArmorType.Body)
			imgHeight = 3;
		this.armorRating = armorRating;
		this.type = type;
		extraLines = 3;
	}
	
	protected Armor(Armor o, int x, int y, int z) {
		super(o, x, y, z);
		armorRating = o.armorRating;
		type = o.type;
	}
	
	@Override
	public Armor copy(Point newLoc) {
		// The copy keeps the rating and slot but is placed at the new point with z set to 0.
		return new Armor(this, newLoc.x, newLoc.y, 0);
	}

	/**
	 * @return the armorRating
	 */
	public int getArmorRating() {
		return armorRating;
	}

	/**
	 * @return the type
	 */
	public ArmorType getType() {
		return type;
	}

	@Override
	public void addInfo(Graphics g, int x, int y, int width, Font f, FontMetrics m) {
		// Each line is centered in the given width. The two lines sit at two and four font heights
		// below y, which leaves a blank line between them.
		g.drawString("Armor - " + type.name(), 
				x + (width - m.stringWidth("Armor - " + type.name())) / 2,
				y + 2 * m.getHeight());
		g.drawString("Armor Rating: " + armorRating, 
				x + (width - m.stringWidth("Armor Rating: " + armorRating)) / 2,
				y + 4 * m.getHeight());
	}
}
