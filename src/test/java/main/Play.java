package main;

import java.awt.event.MouseEvent;
import java.util.function.BooleanSupplier;

/**
 * Drives the game headless, as the window's timer and mouse do.
 */
class Play {
	// Runs frames until done holds, for at most 15 seconds
	static boolean until(LostHavenRPG game, BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			game.update();
			Thread.sleep(10);
		}
		return done.getAsBoolean();
	}
	
	// A left click on a world point, where the view centred on the player shows it
	static void click(LostHavenRPG game, int x, int y) {
		game.mousePressed(x - game.player.loc.x + 400, y - game.player.loc.y + 300, MouseEvent.BUTTON1);
	}
	
	static LostHavenRPG newGame() {
		LostHavenRPG game = new LostHavenRPG();
		game.newGame();
		return game;
	}
	
	static <T extends Creature> T add(LostHavenRPG game, T cr) {
		game.map.addCreature(cr.getMapX(), cr.getMapY(), cr);
		return cr;
	}
}
