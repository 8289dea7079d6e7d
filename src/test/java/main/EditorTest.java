/*
 * Drives the map editor through the same key and mouse entry points that Swing calls, then checks
 * the saved, reloaded and cleared maps. The bytes of maps/map.txt are read when each test instance
 * is built and written back after each test, so the shipped map survives the saves.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class EditorTest {
	private static Path shipped = Paths.get("maps/map.txt");
	/**
	 * JUnit Jupiter builds a new instance per test by default, so each test reads the file again.
	 */
	private byte[] saved = read();
	private LostHavenRPG game = new LostHavenRPG();
	
	private static byte[] read() {
		try {
			return Files.readAllBytes(shipped);
		} catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
	
	@AfterEach
	void restoreShippedMap() throws IOException {
		Files.write(shipped, saved);
	}
	
	private void key(int... keys) {
		for (int key : keys)
			game.keyPressed(key);
	}
	
	private int tileKey(Tile tile) {
		return tile.getImg().getKey();
	}
	
	@Test
	void placedMapSavesLoadsAndClears() {
		// 400, 280 lies in the Map Editor button (250..549, 260..299).
		game.mousePressed(400, 280, MouseEvent.BUTTON1);
		assertEquals(LostHavenRPG.Screen.Editor, game.screen);
		assertEquals(tileKey(LostHavenRPG.guideline), tileKey(game.map.getLoc(0, 3).getGround()));
		// The view starts at 400, 300, so screen points are world points
		game.mousePressed(20, 140, MouseEvent.BUTTON1);
		key(KeyEvent.VK_TAB, KeyEvent.VK_TAB);
		// Two Tabs select flowers (palette 2). The clicks then go to cells (3, 3), (5, 5) with the
		// tree and (7, 8) with the orc, after (0, 3) got grass.
		game.mousePressed(140, 140, MouseEvent.BUTTON1);
		key(KeyEvent.VK_TAB);
		game.mousePressed(220, 220, MouseEvent.BUTTON1);
		key(KeyEvent.VK_TAB);
		game.mousePressed(300, 330, MouseEvent.BUTTON1);
		key(KeyEvent.VK_S);
		assertEquals("The map has been saved successfully", game.message);
		
		Map before = game.map;
		key(KeyEvent.VK_L);
		assertNotSame(before, game.map);
		assertEquals("The map has been loaded successfully", game.message);
		Map map = game.map;
		assertEquals(0, tileKey(map.getLoc(0, 3).getGround()));
		// The flowers (key 2) keep the grass (key 0) as their base.
		assertEquals(0, tileKey(map.getLoc(3, 3).getBase()));
		assertEquals(2, tileKey(map.getLoc(3, 3).getGround()));
		assertEquals(3, tileKey(map.getLoc(5, 5).getObjects().first()));
		Creature orc = map.getLoc(7, 8).getCreatures().first();
		assertTrue(orc instanceof Enemy);
		// The creature keeps its exact click point after the round trip.
		assertEquals(new Point(300, 330), orc.loc);
		
		game.mousePressed(220, 220, MouseEvent.BUTTON3);
		game.mousePressed(300, 330, MouseEvent.BUTTON3);
		assertTrue(map.getLoc(5, 5).getObjects().isEmpty());
		assertTrue(map.getLoc(7, 8).getCreatures().isEmpty());
		// Removing the orc from its cell also empties the map's creature list.
		assertTrue(map.creatureList.isEmpty());
	}
	
	@Test
	void smallerMapLoadsIntoTheEditorsView() {
		game.mousePressed(400, 280, MouseEvent.BUTTON1);
		// A 3x2 grass map is written over the file; drawing it must work with the editor's view,
		// and it has 3·2 = 6 tiles.
		new Map(3, 2, LostHavenRPG.grass).save("map.txt");
		key(KeyEvent.VK_L);
		assertEquals("The map has been loaded successfully", game.message);
		game.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
		assertEquals(6, game.map.tiles.size());
	}
	
	@Test
	void savedMapStartsANewGame() {
		game.mousePressed(400, 280, MouseEvent.BUTTON1);
		// Five Tabs select palette 5, the seer, placed at 500, 300, cell (12, 7).
		key(KeyEvent.VK_TAB, KeyEvent.VK_TAB, KeyEvent.VK_TAB, KeyEvent.VK_TAB, KeyEvent.VK_TAB);
		game.mousePressed(500, 300, MouseEvent.BUTTON1);
		key(KeyEvent.VK_S, KeyEvent.VK_ESCAPE);
		// After save and Escape, 400, 220 hits New Game, which loads the map just saved; its
		// creatures are the seer and the player.
		game.mousePressed(400, 220, MouseEvent.BUTTON1);
		assertEquals(LostHavenRPG.Screen.Game, game.screen);
		NPC seer = (NPC)game.map.getLoc(12, 7).getCreatures().first();
		assertEquals("Seer", seer.name);
		assertEquals(2, game.map.creatureList.size());
	}
}
