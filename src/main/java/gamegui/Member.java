package gamegui;

import java.awt.Graphics;

/**
 * A named box on the screen. Subclasses draw themselves inside it.
 */
public class Member {
	private String name;
	private int x, y;
	int width, height;
	
	public Member(String newName, int newX, int newY, int newWidth, int newHeight) {
		name = newName;
		x = newX;
		y = newY;
		width = newWidth;
		height = newHeight;
	}
	
	public int getX() {
		return x;
	}
	
	public int getY() {
		return y;
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
	
	public void draw(Graphics g) {
	}
}
