package main;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

public class Enemy extends Creature{
	int xpReward;					// how much xp this is worth
	Point patrolTarget;				// where the enemy patrols to
	public int spotRadius;			// the radius at which the enemy spots your character
	public int patrolRadius;		// how far from its patrol target the enemy will pursue
	boolean pursuing = false;		// true when the enemy spots you
	private HashMap<Item, Double> itemDrops;	// A hashmap containing item drops
	
	public Enemy(String name, int xOffset, int yOffset, int xpReward){
		
		super(name, xOffset, yOffset);
		
		this.xpReward = xpReward;
		
		pursuing = false;
		
		itemDrops = new HashMap<Item, Double>();
		
	}
	
	public Enemy(Enemy cr){
		super((Creature)cr);
		
		this.xpReward = cr.xpReward;
		
		spotRadius = cr.spotRadius;
		patrolRadius = cr.patrolRadius;
		// The drop table is shared, not copied, so addItemDrop on any copy changes every enemy
		// made from it.
		itemDrops = cr.itemDrops;
	}
	
	public Enemy copy(Point newLoc){
		Enemy newCr = new Enemy(this);
		newCr.initLoc(newLoc);
		return newCr;
	}
	
	protected void initLoc(Point newLoc){
		super.initLoc(newLoc);
		// Spotting and pursuit limits are measured from this point, not from where the enemy
		// currently is.
		patrolTarget = new Point(newLoc);
	}
	
	public void AI_move(Player player, Map map){
		if(pursuing){
			// The player escapes by moving patrolRadius away from the patrol point, even if the
			// enemy is close.
			if(player.dead || patrolTarget.distance(player.loc) > patrolRadius){
				setEnemyTarget(null, map);
				setTarget(patrolTarget, map);
				pursuing = false;
			}else
				if(path == null || path.getLast().distance(player.loc) > loc.distance(path.getLast()) || loc.distance(player.loc)*2 < player.loc.distance(path.getLast()))
					setEnemyTarget(player, map);
		}else if(patrolTarget.distance(player.loc) < spotRadius && !player.dead){
			setEnemyTarget(player, map);
			pursuing = true;
		}
	}
	
	public void AI_react(Map map){
		if(enemyTarget != null){
			double distance = loc.distance(enemyTarget.loc);
			// Starting and landing an attack are checked separately, so both may happen in one
			// call.
			if(getModel().action != Action.Attacking && getModel().action != Action.BeenHit && distance <= startRange)
				startAttack(enemyTarget);
			if(readyToAttack() && minRange <= distance && distance <= maxRange){
				attack(enemyTarget);
			}
		}
	}
	
	/**
	 * Add an item that can drop from this enemy.
	 * @param i The Item that this enemy can drop
	 * @param dropChance The chance at which the Item will drop
	 */
	public void addItemDrop(Item i, double dropChance){
		// Bounds are inclusive. Re-adding an item replaces its earlier chance.
		if(0 <= dropChance && dropChance <= 1)
			itemDrops.put(i, dropChance);
		else
			throw new IllegalArgumentException("dropChance must be between 0.0 and 1.0");
	}
	
	/**
	 * Randomly generates item drops based on what was added with the addItemDrop method
	 * @return A LinkedList of the items that this enemy drops
	 */
	public LinkedList<Item> generateDrops(){
		LinkedList<Item> drops = new LinkedList<Item>();
		Iterator<java.util.Map.Entry<Item, Double>> iter = itemDrops.entrySet().iterator();
		Random rand = new Random();
		while(iter.hasNext()){
			java.util.Map.Entry<Item, Double> cur = iter.next();
			// Each entry is rolled on its own. Chance 1.0 always drops since nextDouble is below
			// 1, and 0.0 never does.
			if(rand.nextDouble() < cur.getValue())
				drops.add(cur.getKey().copy(new Point(0, 0)));
		}
		return drops;
	}
}
