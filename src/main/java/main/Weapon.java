/*
 * An Item that also holds a damage value and an attack speed. The protected constructor copies
 * both stats along with the base item, and copy places the result at a new point with status 0.
 * addInfo draws the stats as text lines centred in a box of the given width.
 */
package main;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

import utils.DynamicImage;

public class Weapon extends Item {
	private int damage;
	private double attackSpeed;
	
	public Weapon(String name, DynamicImage img, int damage, double attackSpeed) {
		super(name, img, 2, 3);
		this.damage = damage;
		this.attackSpeed = attackSpeed;
		extraLines = 4;
	}
	
	protected Weapon(Weapon o, int x, int y, int status) {
		super(o, x, y, status);
		damage = o.damage;
		attackSpeed = o.attackSpeed;
	}

	public Weapon copy(Point newLoc) {
		return new Weapon(this, newLoc.x, newLoc.y, 0);
	}
	
	public int getDamage() {
		return damage;
	}
	
	public double getAttackSpeed() {
		return attackSpeed;
	}
	
	public void addInfo(Graphics g, int x, int y, int width, Font f, FontMetrics m) {
		// Each line is centred at x + (width - text width) / 2, so width 100 and text width 40
		// start at x + 30. The lines sit two, four and five font heights below y.
		g.drawString("Weapon", x + (width - m.stringWidth("Weapon")) / 2, y + 2 * m.getHeight());
		g.drawString("Damage: " + damage, x + (width - m.stringWidth("Damage: " + damage)) / 2, y + 4 * m.getHeight());
		g.drawString("Speed: " + attackSpeed, x + (width - m.stringWidth("Speed: " + attackSpeed)) / 2, y + 5 * m.getHeight());
	}
}
