package gamegui;

import java.awt.Graphics;
import java.util.ArrayList;

import utils.DynamicImage;

/**
 * Frames follow the time since creation or the last reset, drawInterval ms a frame, whether the
 * animation is drawn or not.
 */
public class Animation extends Member {
	private ArrayList<DynamicImage> frames;
	public int drawInterval;
	private boolean wrap;			// A wrapping animation starts over after its last frame
	private long startTime;
	
	public Animation(String name, int x, int y, int width, int height, int drawInterval, boolean wrap) {
		super(name, x, y, width, height);
		frames = new ArrayList<DynamicImage>();
		this.drawInterval = drawInterval;
		this.wrap = wrap;
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * The copy shares the frames but keeps its own time.
	 */
	public Animation(Animation copy) {
		super("", copy.getX(), copy.getY(), copy.width, copy.height);
		frames = copy.frames;
		drawInterval = copy.drawInterval;
		wrap = copy.wrap;
		startTime = System.currentTimeMillis();
	}
	
	public void addFrame(DynamicImage frame) {
		frames.add(frame);
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getCurrentFrame() {
		int frame = (int)((System.currentTimeMillis() - startTime) / drawInterval);
		if (wrap)
			return frame % frames.size();
		// One that doesn't wrap stays on its last frame
		return Math.min(frame, frames.size() - 1);
	}
	
	public boolean reachedEnd() {
		return System.currentTimeMillis() - startTime >= (long)frames.size() * drawInterval;
	}
	
	public void reset() {
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Draws the current frame in a width x height box whose bottom centre is (x, y).
	 */
	public void draw(Graphics g, int x, int y) {
		DynamicImage img = frames.get(getCurrentFrame());
		img.draw(g, x - width / 2, y - height, x + width / 2, y, 0, 0, img.getWidth(), img.getHeight());
	}
}
