/*
 * Draws a clickable member either as a line of text, optionally inside a red outline, or as an
 * image centered in its box. Each constructor sets the position, size, font and colour, and draw
 * picks the image or text path based on whether an image was given.
 */
package gamegui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

/**
 * Buttons can be set to display a string (either left-aligned, right-aligned,
 * or centered), or an image centered within the button.
 */
public class Button extends Member {

	private String text;
	/**
	 * Defaults to green in the constructors that take no colour, and is left unset by the image
	 * constructor, which never draws text.
	 */
	public Color color;
	private Font font;
	private BufferedImage img;
	private Align alignment;
	boolean border;
	
	public Button(String newName, int newX, int newY, int newWidth,
			int newHeight, String newText, Font newFont) {
		super(newName, newX, newY, newWidth, newHeight);
		text = newText;
		this.color = Color.green;
		font = newFont;
		img = null;
		alignment = Align.Left;
		border = true;
	}
	
	public Button(String newName, int newX, int newY, int newWidth,
			int newHeight, String newText, Font newFont, Color color) {
		super(newName, newX, newY, newWidth, newHeight);
		text = newText;
		this.color = color;
		font = newFont;
		img = null;
		alignment = Align.Left;
		border = true;
	}
	
	public Button(String newName, int newX, int newY, int newWidth,
			int newHeight, String newText, Font newFont, Color color, boolean border) {
		super(newName, newX, newY, newWidth, newHeight);
		text = newText;
		this.color = color;
		font = newFont;
		img = null;
		alignment = Align.Left;
		this.border = border;
	}
	
	public Button(String newName, int newX, int newY, int newWidth,
			int newHeight, String newText, Font newFont, Align alignment) {
		super(newName, newX, newY, newWidth, newHeight);
		text = newText;
		this.color = Color.green;
		font = newFont;
		img = null;
		this.alignment = alignment;
		border = true;
	}
	
	/**
	 * Image buttons have no text, font or border, and draw centers the image instead.
	 */
	public Button(String newName, int newX, int newY, int newWidth,
			int newHeight, BufferedImage img) {
		super(newName, newX, newY, newWidth, newHeight);
		text = "";
		font = null;
		this.img = img;
		alignment = Align.Left;
		border = false;
	}

	@Override
	public void draw(Graphics g) {
		if(img == null){
            // The metrics come from the button's own font, not the current graphics font, so the
            // measurements match the string as it is drawn.
            FontMetrics metrics = g.getFontMetrics(font);
            if(border){
                g.setColor( Color.red );
                g.drawRect(getX(), getY(), getWidth(), getHeight());
            }
            g.setColor(color);
			g.setFont(font);
			switch(alignment){
			case Center:
				// For a box 100 wide and a string 60 wide, the text starts 20 pixels in from the
				// left edge.
				g.drawString(text, 
						getX() + (getWidth() - metrics.stringWidth(text)) / 2,
						getY() + (getHeight() + metrics.getHeight()) / 2 - 2);
				break;
			case Right:
				g.drawString(text, 
						getX() + getWidth() - metrics.stringWidth(text),
						getY() + (getHeight() + metrics.getHeight()) / 2 - 2);
				break;
			case Left:
				g.drawString(text, 
						getX(),
						getY() + (getHeight() + metrics.getHeight()) / 2 - 2);
				break;
			}
		} else{
			// The image is centered on both axes and raised by the same 2 pixels as the text.
			g.drawImage(img, getX() + (getWidth() - img.getWidth(null)) / 2,
					getY() + (getHeight() - img.getHeight(null)) / 2 - 2, null);
		}
	}
}
