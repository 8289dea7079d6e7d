/*
 * Keeps an image path and loads the picture lazily on the first size query or draw, then reuses
 * the cached image. When a background colour is given it loads through Utils.loadTransImg with
 * that colour and the shadow colour, otherwise through Utils.loadImg.
 */
package utils;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

public class DynamicImage {
	private String filePath;
	private BufferedImage img;
	private Color bg;
	private Color shadow;
	
	public DynamicImage(String filePath) {
		this.filePath = filePath;
		img = null;
		shadow = null;
		bg = null;
	}
	
	public DynamicImage(String filePath, Color bg, Color shadow) {
		this.filePath = filePath;
		img = null;
		this.bg = bg;
		this.shadow = shadow;
	}
	
	private void loadImg() {
		// Only bg picks the loader, so a null shadow with a non-null bg still goes to
		// loadTransImg.
		if (bg == null) {
			img = Utils.loadImg(filePath);
		} else {
			img = Utils.loadTransImg(filePath, bg, shadow);
		}
	}
	
	public int getHeight() {
		if (img == null) {
			loadImg();
		}
		return img.getHeight();
	}
	
	public int getWidth() {
		if (img == null) {
			loadImg();
		}
		return img.getWidth();
	}
	
	public void draw(Graphics g, int x, int y) {
		if (img == null) {
			loadImg();
		}
		g.drawImage(img, x, y, null);
	}
	
	public void draw(Graphics g, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2) {
		if (img == null) {
			loadImg();
		}
		g.drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
	}
}
