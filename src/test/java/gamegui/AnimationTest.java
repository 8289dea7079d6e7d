package gamegui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import utils.DynamicImage;

class AnimationTest {
	private Animation make(boolean wrap) {
		Animation anim = new Animation("test", 0, 0, 40, 80, 100, wrap);
		anim.addFrame(new DynamicImage("a.png"));
		anim.addFrame(new DynamicImage("b.png"));
		return anim;
	}
	
	@Test
	void framesFollowTheTime() throws InterruptedException {
		Animation wrapping = make(true);
		Animation once = make(false);
		assertEquals(0, wrapping.getCurrentFrame());
		assertFalse(once.reachedEnd());
		Thread.sleep(130);
		assertEquals(1, wrapping.getCurrentFrame());
		assertFalse(once.reachedEnd());
		Thread.sleep(100);
		// Past the last frame: a wrapping animation starts over, the other stays on its last
		assertEquals(0, wrapping.getCurrentFrame());
		assertEquals(1, once.getCurrentFrame());
		assertTrue(once.reachedEnd());
		assertTrue(wrapping.reachedEnd());
		
		once.reset();
		assertEquals(0, once.getCurrentFrame());
		assertFalse(once.reachedEnd());
		// A copy keeps its own time
		assertEquals(0, new Animation(wrapping).getCurrentFrame());
	}
}
