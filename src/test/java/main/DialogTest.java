/*
 * Tests conversations in a new game on the shipped map. talk() clicks near an NPC, then waits
 * until its dialog box opens and the player targets it. choose() clicks an option through the same
 * optionTops() layout the game uses. The tests check that a gift is given only once and that the
 * seer's dialog changes.
 */
package main;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.Test;

class DialogTest {
	// Walks up to the NPC standing at x, y and waits for its dialog box
	private static NPC talk(LostHavenRPG game, int x, int y) throws InterruptedException {
		// Finds the NPC filed in the point's own cell. A click 30 px above its feet lies in the
		// selection box, which reaches 90 px up.
		NPC npc = (NPC)game.map.getCreaturesInVicinity(new Point(x, y), 0, 0).stream().filter(cr -> cr instanceof NPC).findFirst().get();
		Play.click(game, x, y - 30);
		assertTrue(Play.until(game, () -> game.curDialog != null));
		assertSame(npc, game.player.getNPCTarget());
		return npc;
	}
	
	private static void choose(LostHavenRPG game, int option) {
		// 2 px below an option's top is inside that option's half-open range.
		game.mousePressed(100, game.optionTops()[option] + 2, MouseEvent.BUTTON1);
	}
	
	@Test
	void wayfarerGivesItsGiftOnce() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		NPC wayfarer = talk(game, 320, 380);
		assertSame(wayfarer.dialog, game.curDialog);
		choose(game, 0);
		// After the gift the inventory holds two items, the sword first.
		assertEquals(2, game.player.inventory.size());
		assertSame(LostHavenRPG.itemMap.get("Long Sword"), game.player.inventory.get(0));
		// The next block's only option has a null reference: the talk ends
		choose(game, 0);
		assertNull(game.curDialog);
		assertFalse(game.player.isTalking());
		
		// Taking the same option again leaves the inventory at two items.
		talk(game, 320, 380);
		choose(game, 0);
		assertEquals(2, game.player.inventory.size());
	}
	
	@Test
	void seerSwitchesToHealing() throws InterruptedException {
		LostHavenRPG game = Play.newGame();
		NPC seer = talk(game, 320, 240);
		Dialog first = seer.dialog;
		// The long greeting wraps within the box
		assertTrue(first.text.getLineCount() > 1);
		// The first wrapped line fits the wrap width drawDialog uses.
		assertTrue(first.text.getMetrics().stringWidth(first.text.getLine(0)) < LostHavenRPG.DIALOG_WIDTH - 20);
		choose(game, 1);
		assertNotSame(first, seer.dialog);
		choose(game, 0);
		assertNull(game.curDialog);
		
		// Hitpoints are lowered below the maximum so the healing can be seen.
		game.player.hitpoints = 10;
		talk(game, 320, 240);
		assertSame(seer.dialog, game.curDialog);
		choose(game, 0);
		assertEquals(game.player.maxHitpoints, game.player.hitpoints);
	}
}
