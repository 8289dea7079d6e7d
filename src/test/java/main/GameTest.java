/*
 * Starts a game from the menu on the shipped map and checks the player, the tiles, the creatures
 * and the pathfinding grid it holds. The second test moves the map file aside to check that a
 * failed load stays on the menu and shows its message.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import astar.AStarSearch;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class GameTest {
	@Test
	void menuStartsANewGameOnTheShippedMap() {
		LostHavenRPG game = new LostHavenRPG();
		assertEquals(LostHavenRPG.Screen.Menu, game.screen);
		// The point lies in the New Game button (250..549, 200..239).
		game.mousePressed(400, 220, MouseEvent.BUTTON1);
		assertEquals(LostHavenRPG.Screen.Game, game.screen);
		
		Map map = game.map;
		assertEquals(new Point(map.startX, map.startY), game.player.loc);
		// The player is filed in the cell of the map's start point, (10, 7).
		assertTrue(map.getLoc(10, 7).getCreatures().contains(game.player));
		assertEquals(LostHavenRPG.grass.getImg(), map.getLoc(0, 0).getGround().getImg());
		// Flowers need a base: the cell holds grass|flowers
		assertEquals(LostHavenRPG.grass.getImg(), map.getLoc(5, 5).getBase().getImg());
		assertTrue(map.getLoc(5, 5).getGround().getImg().needsBase());
		assertEquals(MapType.Object, map.getLoc(13, 7).getObjects().first().getImg().getType());
		Creature seer = map.getLoc(8, 6).getCreatures().first();
		assertTrue(seer instanceof NPC);
		assertEquals("Seer", seer.name);
		assertTrue(map.getLoc(22, 12).getCreatures().first() instanceof Enemy);
		// Pathfinding is ready, and the tree's trunk is blocked
		assertNotNull(AStarSearch.findPath(new Point(400, 300), new Point(700, 500), map.asMap));
		// Cell (13, 7) holds the tree and covers x 520..559, y 280..319, so 540, 300 lies in its
		// area.
		assertFalse(map.asMap.getNode(540, 300).passable);
		
		// Drawing into an off-screen image checks the game screen without a window.
		game.draw(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB).getGraphics());
	}
	
	@Test
	void missingMapLeavesTheMenuWithItsMessage() throws IOException {
		Path shipped = Paths.get("maps/map.txt");
		Path aside = Paths.get("maps/map.txt.aside");
		// The file is moved back in finally, so the shipped map returns even when an assertion
		// fails.
		Files.move(shipped, aside);
		try {
			LostHavenRPG game = new LostHavenRPG();
			game.mousePressed(400, 220, MouseEvent.BUTTON1);
			assertEquals(LostHavenRPG.Screen.Menu, game.screen);
			assertEquals("That saved game file does not exists", game.message);
		} finally {
			Files.move(aside, shipped);
		}
	}
}
