/*
 * Plays whole scenes headless through Play: walking around a tree trunk, fighting an orc, enemy
 * pursuit, player death and the passability overlay. Each test builds its own game and adds
 * creatures with Play.add. Steps that take many frames wait with Play.until, which calls update
 * and gives up after 15 seconds, rather than counting frames.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class PlayTest {
	/**
	 * Copies the creature template stored under key 0 in crMap to the given world point.
	 */
	private static Enemy orc(int x, int y) {
		return (Enemy)LostHavenRPG.crMap.get(0).copy(new Point(x, y));
	}
	
	@Test
	void clickWalksAroundTheTree() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		Player player = game.player;
		// The trunk spans world x 530 to 550 and y 290 to 315.
		Rectangle trunk = new Rectangle(530, 290, 20, 25);
		// Off the map and on the trunk there is nowhere to go
		Play.click(game, -10, 300);
		Play.click(game, 540, 300);
		assertNull(player.path);
		// The target lies across the trunk. The loop records every location the player passes
		// through and stops once the player stands still.
		Play.click(game, 640, 300);
		boolean[] touched = {false};
		assertTrue(Play.until(game, () -> {
			touched[0] |= trunk.contains(player.loc);
			return player.getModel().action == Action.Standing;
		}));
		assertFalse(touched[0]);
		assertTrue(player.loc.distance(640, 300) < 2);
	}
	
	@Test
	void eachClickSwingsOnceUntilTheEnemyDies() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		Player player = game.player;
		// 700 experience puts the 400 earned from the kill past the 1000 threshold.
		player.experience = 700;
		Enemy enemy = Play.add(game, orc(520, 400));
		// The first swing leaves the orc at 20, so each click is expected to take exactly 10
		// hitpoints, ending at 0.
		for (int hp = 20; hp >= 0; hp -= 10) {
			// The lambda needs an effectively final copy of hp.
			int left = hp;
			// The click goes 30 pixels above the orc's location.
			Play.click(game, enemy.loc.x, enemy.loc.y - 30);
			assertTrue(Play.until(game, () -> enemy.hitpoints <= left));
			assertEquals(hp, enemy.hitpoints);
			// The hit, and then the death, play from their first frame
			assertEquals(hp > 0 ? Action.BeenHit : Action.Dying, enemy.getModel().action);
			assertFalse(enemy.getModel().getCurrentAnimation().reachedEnd());
			assertTrue(Play.until(game, () -> player.getModel().action != Action.Attacking));
			// A pause before the next click
			Thread.sleep(300);
		}
		// The dead orc stays in creatureList.
		assertTrue(game.map.creatureList.contains(enemy));
		// 700 + 400 passes 1000: level 2 with 100 left and 5 stat points
		assertEquals(2, player.level);
		assertEquals(100, player.experience);
		assertEquals(5, player.statPoints);
		assertTrue(player.inventory.stream().anyMatch(i -> i.getName().equals("Helmet")));
		
		// A click on the body does nothing
		Play.click(game, enemy.loc.x, enemy.loc.y - 30);
		assertNull(player.enemyTarget);
		assertNull(player.path);
	}
	
	@Test
	void enemyPursuesAndGivesUpPastItsPatrolRadius() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		Player player = game.player;
		Enemy enemy = Play.add(game, orc(520, 420));
		// The orc is placed near the player, and the wait lasts until it lands a hit.
		assertTrue(Play.until(game, () -> player.hitpoints < player.maxHitpoints));
		assertTrue(enemy.pursuing);
		
		// The player is removed from the old map cell before the move and added to the new one
		// afterwards, so the map's buckets match the new location.
		game.map.removeCreature(player.getMapX(), player.getMapY(), player);
		player.setLoc(new Point(1000, 300));
		game.map.addCreature(player.getMapX(), player.getMapY(), player);
		game.update();
		assertFalse(enemy.pursuing);
		// After giving up, the orc's path leads back to its patrol target.
		assertEquals(enemy.patrolTarget, enemy.path.getLast());
	}
	
	@Test
	void deathEndsTheGame() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		Player player = game.player;
		player.hitpoints = 1;
		Play.add(game, orc(460, 320));
		assertTrue(Play.until(game, () -> player.dead));
		assertEquals(Action.Dying, player.getModel().action);
		// A press after death leads to the menu screen.
		game.mousePressed(400, 300, MouseEvent.BUTTON1);
		assertEquals(LostHavenRPG.Screen.Menu, game.screen);
	}
	
	@Test
	void passabilityViewShowsTheBlockedTrunk() {
		LostHavenRPG game = Play.newGame();
		BufferedImage img = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		// P turns the overlay on and B is pressed with it.
		game.keyPressed(KeyEvent.VK_P);
		game.keyPressed(KeyEvent.VK_B);
		game.draw(img.getGraphics());
		// The trunk's cell, under the red haze instead of the tree
		int rgb = img.getRGB(540, 300);
		// Bits 16 to 23 hold red and bits 8 to 15 hold green, so red must outweigh green at the
		// trunk's pixel.
		assertTrue((rgb >> 16 & 255) > (rgb >> 8 & 255));
		// A second P turns the overlay off, and green outweighs red there.
		game.keyPressed(KeyEvent.VK_P);
		game.draw(img.getGraphics());
		rgb = img.getRGB(540, 300);
		assertTrue((rgb >> 16 & 255) < (rgb >> 8 & 255));
	}
}
