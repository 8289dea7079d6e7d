package utils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.imageio.ImageIO;

import main.Direction;

public class Utils {
	private static Color darkShadow = new Color(0, 0, 0, 128);
	
	public static String shortString(Direction dir) {
		switch (dir) {
		case North:
			return "N";
		case NorthEast:
			return "NE";
		case East:
			return "E";
		case SouthEast:
			return "SE";
		case South:
			return "S";
		case SouthWest:
			return "SW";
		case West:
			return "W";
		default:
			return "NW";
		}
	}
	
	/**
	 * Reads an image under images/. A missing or unreadable file prints a stack trace and gives
	 * null.
	 */
	public static BufferedImage loadImg(String path) {
		try {
			return ImageIO.read(new File("images/" + path));
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return null;
		}
	}
	
	/**
	 * The bg colour becomes fully transparent and the shadow colour a half-transparent dark shadow.
	 */
	public static BufferedImage loadTransImg(String path, Color bg, Color shadow) {
		BufferedImage src = loadImg(path);
		BufferedImage img = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < src.getWidth(); x++) {
			for (int y = 0; y < src.getHeight(); y++) {
				int rgb = src.getRGB(x, y);
				if (rgb == bg.getRGB())
					rgb = 0;
				else if (rgb == shadow.getRGB())
					rgb = darkShadow.getRGB();
				img.setRGB(x, y, rgb);
			}
		}
		return img;
	}
	
	/**
	 * Opens a text file under the working folder.
	 */
	public static BufferedReader loadTextFile(String path) throws FileNotFoundException {
		return new BufferedReader(new FileReader(path));
	}
}
