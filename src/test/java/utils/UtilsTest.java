/*
 * Loads an orc frame with two background colours made transparent, then checks that the corner
 * pixel is fully transparent and the body pixel fully opaque.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class UtilsTest {
	@Test
	void transparentImageDropsItsBackground() {
		BufferedImage img = Utils.loadTransImg("creatures/orc/standing/N0000.png", new Color(255, 0, 255), new Color(0, 255, 255));
		assertEquals(0, img.getRGB(0, 0) >>> 24);
		assertEquals(255, img.getRGB(24, 28) >>> 24);
	}
}
