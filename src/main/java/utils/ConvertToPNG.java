package utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

public class ConvertToPNG {
	public static void main(String[] agrs) {
		String path = "D:/workspace/LostHaven2/images/creatures/";
		String crName = "orc";
		String[] actions = new String[]{"attacking", "beenhit", "dying", "walking", "standing"};
		for (int x = 0; x < actions.length; x++) {
			File dir = new File(path + crName + "/" + actions[x]);
			for (File curFile : dir.listFiles()) {
				String curName = curFile.getName();
				// Keeps the name up to its first dot, so "a.b.bmp" becomes "a.png"; a name with no
				// dot throws.
				String newName = curName.substring(0, curName.indexOf(".")) + ".png";
				try {
					BufferedImage img = ImageIO.read(new File(path + crName + "/" + actions[x] + "/" + curName));
					if (img == null)	// Not an image: it stays as it is
						continue;
					ImageIO.write(img, "png", new File(path + crName + "/" + actions[x] + "/" + newName));
					// The source file is deleted only after the PNG write returns, and not when it
					// was the PNG itself; on an IOException it stays.
					if (!newName.equals(curName))
						curFile.delete();
				} catch (IOException ioe) {
					ioe.printStackTrace();
				}
			}
		}
	}
}
