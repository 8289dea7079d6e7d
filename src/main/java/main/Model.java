/*
 * Holds a creature's sprite animations in a flat 48-slot table, one slot for each direction and
 * action pair, and draws the slot picked by the current direction and action. The name-based
 * constructor loads each action's frames from per-direction image files, and the copy constructor
 * gives the new model its own Animation objects. Every lookup goes through getIndex, so callers
 * change what is drawn only by setting direction and action.
 */
package main;

import gamegui.Animation;

import java.awt.Color;
import java.awt.Graphics;

import utils.DynamicImage;
import utils.Utils;

public class Model {
	Direction direction;
	Action action;
	
	private Animation[] anims;
	
	public Model(String name, Color bgColor, Color shadowColor, int[] numFramesArr) {
		int numFrames;
		// Eight directions times six action blocks; the constructor fills five of the blocks and
		// leaves the Running slots null.
		anims = new Animation[8*6];
		direction = Direction.North;
		action = Action.Walking;
		
		// numFramesArr is read in a fixed order (walking, standing, attacking, been-hit, dying),
		// so it needs at least five entries.
		numFrames = numFramesArr[0];
		for (Direction dir : Direction.values()) {
			Animation curAnim = new Animation(dir.toString(), 0, 0, 160/4, 240/3, 100, true);
			for (int x = 0; x < numFrames; x++) {
				// A frame path is creatures/<name>/<action>/ followed by the short direction name
				// and a zero-padded four-digit frame number, so frame 7 ends in 0007.png; a count
				// of zero leaves the animation with no frames.
				curAnim.addFrame(new DynamicImage("creatures/"+name+"/walking/"+Utils.shortString(dir)+String.format("%04d", x)+".png", bgColor, shadowColor));
			}
			curAnim.setWidth(96);
			curAnim.setHeight(96);
			addAnimation(dir, Action.Walking, curAnim);
		}
		
		numFrames = numFramesArr[1];
		for (Direction dir : Direction.values()) {
			Animation curAnim = new Animation(dir.toString(), 0, 0, 160/4, 240/3, 100, true);
			for (int x = 0; x < numFrames; x++) {
				curAnim.addFrame(new DynamicImage("creatures/"+name+"/standing/"+Utils.shortString(dir)+String.format("%04d", x)+".png", bgColor, shadowColor));
			}
			curAnim.setWidth(96);
			curAnim.setHeight(96);
			addAnimation(dir, Action.Standing, curAnim);
		}
		
		numFrames = numFramesArr[2];
		for (Direction dir : Direction.values()) {
			Animation curAnim = new Animation(dir.toString(), 0, 0, 160/4, 240/3, 100, true);
			for (int x = 0; x < numFrames; x++) {
				curAnim.addFrame(new DynamicImage("creatures/"+name+"/attacking/"+Utils.shortString(dir)+String.format("%04d", x)+".png", bgColor, shadowColor));
			}
			curAnim.setWidth(96);
			curAnim.setHeight(96);
			addAnimation(dir, Action.Attacking, curAnim);
		}
		
		numFrames = numFramesArr[3];
		for (Direction dir : Direction.values()) {
			Animation curAnim = new Animation(dir.toString(), 0, 0, 160/4, 240/3, 100, true);
			for (int x = 0; x < numFrames; x++) {
				curAnim.addFrame(new DynamicImage("creatures/"+name+"/beenhit/"+Utils.shortString(dir)+String.format("%04d", x)+".png", bgColor, shadowColor));
			}
			curAnim.setWidth(96);
			curAnim.setHeight(96);
			addAnimation(dir, Action.BeenHit, curAnim);
		}
		
		numFrames = numFramesArr[4];
		for (Direction dir : Direction.values()) {
			// Dying is the only set built with the final flag false, and it is sized 128 instead
			// of 96.
			Animation curAnim = new Animation(dir.toString(), 0, 0, 160/4, 240/3, 100, false);
			for (int x = 0; x < numFrames; x++) {
				curAnim.addFrame(new DynamicImage("creatures/"+name+"/dying/"+Utils.shortString(dir)+String.format("%04d", x)+".png", bgColor, shadowColor));
			}
			curAnim.setWidth(128);
			curAnim.setHeight(128);
			addAnimation(dir, Action.Dying, curAnim);
		}
	}
	
	public Model(Model copy) {
		direction = copy.direction;
		action = copy.action;
		
		anims = new Animation[8*6];
		// Builds a fresh Animation for each filled slot instead of sharing the source's objects;
		// empty slots stay null.
		for (int x = 0; x < anims.length; x++) {
			if (copy.anims[x] != null) {
				anims[x] = new Animation(copy.anims[x]);
			}
		}
	}
	
	public void addAnimation(Direction dir, Action action, Animation anim) {
		anims[getIndex(dir, action)] = anim;
	}
	
	public void draw(Graphics g, int x, int y) {
		// Slots with no loaded animation, such as Running, are skipped instead of drawn.
		if (anims[getIndex(direction, action)] != null) {
			anims[getIndex(direction, action)].draw(g, x, y);
		}
	}
	
	public int getHeight() {
		return getAnimation(direction, action).getHeight();
	}
	
	public int getWidth() {
		return getAnimation(direction, action).getWidth();
	}
	
	/**
	 * The action picks a block of eight and the direction picks an offset within it; for example,
	 * Attacking facing East gives 8*3 + 2 = 26.
	 */
	private int getIndex(Direction dir, Action action) {
		int pos = 0;
		
		switch (action) {
		case Running:
			pos = 8*1;
			break;
		case Standing:
			pos = 8*2;
			break;
		case Walking:
			pos = 0;
			break;
		case Dying:
			pos = 8*5;
			break;
		case BeenHit:
			pos = 8*4;
			break;
		case Attacking:
			pos = 8*3;
			break;
		}
		
		switch (dir) {
		case North:
			break;
		case NorthEast:
			pos += 1;
			break;
		case East:
			pos += 2;
			break;
		case SouthEast:
			pos += 3;
			break;
		case South:
			pos += 4;
			break;
		case SouthWest:
			pos += 5;
			break;
		case West:
			pos += 6;
			break;
		case NorthWest:
			pos += 7;
			break;
		}
		
		return pos;
	}
	
	public Animation getAnimation(Direction dir, Action action) {
		return anims[getIndex(dir, action)];
	}
	
	public Animation getCurrentAnimation() {
		return getAnimation(direction, action);
	}
}
