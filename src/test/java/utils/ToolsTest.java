/*
 * Runs the ConvertToPNG and FileRename command-line tools in a child JVM inside a JUnit temporary
 * folder and checks the files they leave behind. frames reads each tool's source for the quoted
 * path ending in /creatures/, so the setup follows whatever folder that literal names. run needs
 * the compiled classes in target/classes and requires exit code 0.
 */
package utils;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest {
	@TempDir
	Path work;
	
	// The tool's fixed creature folder, taken from its source, under the working folder; each action's folder is made
	private Path frames(String tool) throws IOException {
		// This captures the contents of the first quoted literal that ends in /creatures/.
		Matcher m = Pattern.compile("\"(.*/creatures/)\"").matcher(Files.readString(Paths.get("src/main/java/utils/" + tool + ".java")));
		assertTrue(m.find());
		// Resolving under the temporary folder keeps the tool's relative path inside it.
		Path orc = work.resolve(m.group(1) + "orc");
		for (String action : new String[]{"attacking", "beenhit", "dying", "walking", "standing"})
			Files.createDirectories(orc.resolve(action));
		return orc;
	}
	
	// Runs the tool's main in the working folder, as from the command line
	private void run(String tool) throws Exception {
		// The child uses the same Java installation that runs the tests.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		// The working directory is the temporary folder so the tool's relative paths resolve
		// there, and inheritIO shows its output.
		Process p = new ProcessBuilder(java, "-cp", Paths.get("target/classes").toAbsolutePath().toString(), "utils." + tool)
			.directory(work.toFile()).inheritIO().start();
		assertEquals(0, p.waitFor());
	}
	
	@Test
	void convertToPNGKeepsPNGsAndWhatIsNoImage() throws Exception {
		Path walking = frames("ConvertToPNG").resolve("walking");
		// The BMP is expected to be replaced by a PNG, while the existing PNG and the text file
		// are left as they are.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "bmp", walking.resolve("N0000.bmp").toFile());
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", walking.resolve("S0000.png").toFile());
		Files.writeString(walking.resolve("notes.txt"), "not an image");
		run("ConvertToPNG");
		assertNotNull(ImageIO.read(walking.resolve("N0000.png").toFile()));
		assertFalse(Files.exists(walking.resolve("N0000.bmp")));
		assertTrue(Files.exists(walking.resolve("S0000.png")));
		assertTrue(Files.exists(walking.resolve("notes.txt")));
	}
	
	@Test
	void fileRenameLosesNoFrame() throws Exception {
		Path orc = frames("FileRename");
		Path walking = orc.resolve("walking");
		// Each file holds its own name, so later reads show which file ended up under which name.
		for (String name : new String[]{"orc walking N0000.png", "S0000.png", "orc walking S0000.png"})
			Files.writeString(walking.resolve(name), name);
		Files.writeString(orc.resolve("standing/N.png"), "N.png");
		run("FileRename");
		// The "orc walking " prefix is stripped when the target name is free.
		assertEquals("orc walking N0000.png", Files.readString(walking.resolve("N0000.png")));
		assertFalse(Files.exists(walking.resolve("orc walking N0000.png")));
		// The name is taken, so both stay
		assertEquals("S0000.png", Files.readString(walking.resolve("S0000.png")));
		assertTrue(Files.exists(walking.resolve("orc walking S0000.png")));
		// A file without the prefix in another action folder stays untouched.
		assertTrue(Files.exists(orc.resolve("standing/N.png")));
	}
}
