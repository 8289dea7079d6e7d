package main;

import astar.AStarSearch;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.LinkedList;

import utils.DynamicImage;

public class Creature extends MapObject {

    String name;
    private Model model;					// This is what user sees them as
    /**
     * Point.setLocation rounds, so steps shorter than half a unit would be lost each tick. This
     * keeps the fractional progress so slow movement adds up.
     */
    private Point2D.Double exactLoc;		// Same as loc, but as an exact decimal value
    LinkedList<Point> path;					// Set where AI will walk to move towards target
    Creature enemyTarget;					// Set who AI will attack
    int speed;								// Distance moved per second
    long lastMoved;							// Time of the last movement, from System.nanoTime()
    long lastAttacked;						// The last time this creature attacked something
    boolean attacked;						// True if they were set to attack last refresh
    int xOffset;							// How far off the image is drawn from loc.X
    int yOffset;							// How far off the image is drawn from loc.y
    public int strikeFrame;					// The frame in which the strike takes place; -1 if no damage is ever dealt
    boolean dead;							// True if they're halfway into the process of dying, or are completely dead
    
    // RPG stats
    private int damage;
    int minRange, startRange, maxRange;		// Min range is safe distance. Start range is range at which attacks are made. Max range cuts off search.
    int hitpoints, manapoints;
    int maxHitpoints, maxManapoints;		// Duplicate variables keep track of max
    int[] stats;
    
    // Misc
    public int id;
    /**
     * Each constructor call takes the next id. Copies reuse the source's id.
     */
    private static int lastId = 0;

    // Drawing
    public static DynamicImage hpBar;
    
    public Creature(String name, int xOffset, int yOffset) {
        super(0, 0, 0);
        this.name = name;
        model = null;
        loc = new Point(0, 0);
        exactLoc = new Point2D.Double();
        exactLoc.setLocation(loc);
        path = null;
        speed = 50;
        attacked = false;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        strikeFrame = -1;
        damage = 0;
        minRange = 0;
        startRange = 0;
        maxRange = 0;
        hitpoints = 0;
        maxHitpoints = 0;
        manapoints = 0;
        maxManapoints = 0;
        stats = new int[8];
        stats[StatType.Strength.ordinal()] = 0;
        stats[StatType.Dexterity.ordinal()] = 0;
        stats[StatType.Constitution.ordinal()] = 0;
        stats[StatType.Intelligence.ordinal()] = 0;
        stats[StatType.Fire.ordinal()] = 0;
        stats[StatType.Ice.ordinal()] = 0;
        stats[StatType.Wind.ordinal()] = 0;
        stats[StatType.Fire.ordinal()] = 0;
        dead = false;
        id = lastId;
        lastId += 1;
    }

    protected Creature(Creature cr) {
        super(cr, 0, 0, 0);
        name = cr.name;
        // The source must have a model. Copies start at full hitpoints and manapoints, not at the
        // source's current values, and keep the source's id.
        model = new Model(cr.model);
        path = null;
        speed = cr.speed;
        attacked = false;
        xOffset = cr.xOffset;
        yOffset = cr.yOffset;
        strikeFrame = cr.strikeFrame;
        damage = cr.damage;
        minRange = cr.minRange;
        startRange = cr.startRange;
        maxRange = cr.maxRange;
        hitpoints = cr.maxHitpoints;
        maxHitpoints = cr.maxHitpoints;
        manapoints = cr.maxManapoints;
        maxManapoints = cr.maxManapoints;
        stats = new int[cr.stats.length];
        for(int x=0;x<cr.stats.length;x++)
            stats[x] = cr.stats[x];
        dead = false;
        id = cr.id;
    }

    public Creature copy(Point newLoc) {
        Creature newCr = new Creature(this);
        // Required, because the copy constructor leaves exactLoc unset and move() would fail
        // without it.
        newCr.initLoc(newLoc);
        return newCr;
    }
    
    protected void initLoc(Point newLoc) {
        // The Point is kept, not copied. Moves change it in place, so the caller's object follows
        // the creature.
        loc = newLoc;
        exactLoc = new Point2D.Double();
        exactLoc.setLocation(loc);
    }
    
    public Model getModel() {
        return model;
    }
    
    public void loadModel(String folder, Color bgColor, Color shadowColor, int[] numFramesArr) {
        model = new Model(folder, bgColor, shadowColor, numFramesArr);
    }
    
    public void setModel(Model model) {
        this.model = model;
    }

    public void setStats(int strength, int dexterity, int constitution, int intelligence) {
        stats[StatType.Strength.ordinal()] = strength;
        stats[StatType.Dexterity.ordinal()] = dexterity;
        stats[StatType.Constitution.ordinal()] = constitution;
        stats[StatType.Intelligence.ordinal()] = intelligence;
        // Maxima are recomputed first, so hitpoints and manapoints refill to the new values.
        propagateStatChanges();
        hitpoints = maxHitpoints;
        manapoints = maxManapoints;
    }
    
    public void setAttack(int damage, int minRange, int startRange, int maxRange) {
        this.damage = damage;
        this.minRange = minRange;
        this.startRange = startRange;
        this.maxRange = maxRange;
    }
    
    public void propagateStatChanges() {
        // Constitution 10 gives 50 max hitpoints. A constitution of 0 gives 0.
        maxHitpoints = stats[StatType.Constitution.ordinal()] * 5;
        maxManapoints = stats[StatType.Intelligence.ordinal()] * 5;
    }

    public void setWalkSpeed(int speed) {
        this.speed = speed;
    }
    
    @Override
    public double getSortZ() {
        if(dead)
            return super.getSortZ() + 0.5;
        // Dead creatures sort half a step lower than living ones at the same base z.
        return super.getSortZ() + 1;		// The extra 1 prevents the objects on top of the guy from always disappearing behind him
    }
    
    public int getDamage() {
        return damage;
    }
    
    public void takeDamage(int damage) {
        hitpoints -= damage;
    }

    public boolean readyToAttack() {
        // This returns true only on the first call that sees the strike frame. While that frame
        // stays current, attacked stays true and later calls return false, so one swing deals
        // damage once. With strikeFrame at -1 the frame never matches.
        boolean ans = model.action == Action.Attacking && model.getCurrentAnimation().getCurrentFrame() == strikeFrame;
        if(attacked) {
            attacked = ans;
            return false;
        }
        attacked = ans;
        return ans;
    }

    public void AI_move(Player player, Map map) {
        // This is an empty method that subclasses should use to make decisions
    }
    
    public void AI_react(Map map) {
        // In case the path is no longer valid, or enemy has moved out of shooting range.
    }
    
    public void startAttack(Creature enemy) {
        // A null direction means the two creatures share a spot, and the current facing is kept.
        Direction dir = calcDirection(exactLoc, enemy.exactLoc);
        if(dir != null)
            model.direction = dir;
        model.action = Action.Attacking;
        model.getCurrentAnimation().reset();
    }

    public void attack(Creature enemy) {
        // Damage goes to enemyTarget, which must be set. On a kill, target and path are cleared.
        enemyTarget.takeDamage(this.getDamage());
        if(enemyTarget.hitpoints <= 0) {
            enemyTarget.die();
            enemyTarget = null;
            path = null;
        }
    }
    
    public void setLoc(Point loc) {
        this.loc.setLocation(loc);
        exactLoc.setLocation(loc);
    }
    
    public void die() {
        hitpoints = 0;
        path = null;
        model.action = Action.Dying;
        model.getCurrentAnimation().reset();
        setBound(null);
        dead = true;
    }
    
    public void setEnemyTarget(Creature cr, Map map) {
        enemyTarget = cr;
        // The path is fixed to where the enemy stands now. It is not updated when the enemy moves
        // unless this is called again.
        if(enemyTarget != null)
            setTarget(new Point(cr.loc), map);
    }
    
    public void setTarget(Point p, Map map) {
        path = AStarSearch.findPath(loc, p, map.asMap);
        // A null result leaves path null. Otherwise the first entry is dropped before walking
        // begins.
        if(path != null)
            path.removeFirst();
    }

    public void move(LinkedList<MapObject> nearbyObjects, Map map) {
        
        // Set lastMoved on the first call
        if(lastMoved == 0) {
            lastMoved = System.nanoTime();
            return;
        }
        if(dead)
            return;
        
        // How much they should move over a given interval of time (speed * time elapsed)
        double dist = speed * (System.nanoTime() - lastMoved) / 1000000000.0;
        Point2D.Double newLoc = new Point2D.Double();
        Point oldLoc = loc;
        double xDif = 0;
        double yDif = 0;
        // The timestamp is reset even on the early returns below, so time spent attacking or
        // standing is not later paid out as one long jump.
        lastMoved = System.nanoTime();
    
        
        // Do AI, if necessary. By default, nothing will happen, unless enemyTarget or path are changed
        this.AI_react(map);
        
            
        // Check if they've finished their attack, or finished getting hit.
        if((model.action == Action.Attacking || model.action == Action.BeenHit) && model.getCurrentAnimation().reachedEnd()) {
            model.getCurrentAnimation().reset();
            model.action = Action.Standing;
            enemyTarget = null;
            path = null;
        }
        
        // Otherwise move towards their target
        if(model.action == Action.Attacking || model.action == Action.BeenHit) {
            return;
        }
        Point target = null;
        if(path == null) {
            if(model.action == Action.Walking || model.action == Action.Running) {
                model.getCurrentAnimation().reset();
                model.action = Action.Standing;
            }
            return;
        }
        target = path.getFirst();
        
        // Snap onto the waypoint instead of overshooting it. The rest of this tick's distance is
        // dropped.
        if(exactLoc.distance(target) <= dist) {
            newLoc.setLocation(target);
            path.removeFirst();
            if(path.size() == 0)
                path = null;
        } else {
            // A step along the unit vector toward the target. Dist 2 toward a point 3 east and 4
            // south moves 1.2 east and 1.6 south.
            xDif = (target.x - exactLoc.x) * dist / exactLoc.distance(target);
            yDif = (target.y - exactLoc.y) * dist / exactLoc.distance(target);
            newLoc.setLocation(exactLoc.x + xDif, exactLoc.y + yDif);
            if((xDif != 0 || yDif != 0) && model.action != Action.Walking) {
                model.getCurrentAnimation().reset();
                model.action = Action.Walking;
            }
        }
        
        // Check if they'll walk into another creature. If they would, they stay where they are.
        
        Direction dir = calcDirection(exactLoc, newLoc);
        if( dir != null && target != null && model.direction != dir) {
            model.getCurrentAnimation().reset();
            model.direction = dir;
        }
        // Loc briefly holds the destination so intersects tests where the creature would be. Every
        // exit below must restore oldLoc.
        loc = new Point(0, 0);
        loc.setLocation(newLoc);
        Iterator<MapObject> iter = nearbyObjects.iterator();
        MapObject obj;
        while(iter.hasNext()) {
            obj = iter.next();
            if((this == obj) || (!(obj.intersects(this))) || (!(Creature.class.isAssignableFrom(obj.getClass()))))
                continue;
            
            // A blocked creature stops animating only if the creature in the way is idle (has no
            // path). Either way its own path is dropped.
            if( (!(Creature.class.isAssignableFrom(obj.getClass())) ) || (((Creature)obj).path == null) ) {
            	model.getCurrentAnimation().reset();
            	model.action = Action.Standing;
            }
            this.AI_react(map);
            loc = oldLoc;
            path = null;
            return;
        }
        // Put back the original Point object and update it in place, so other holders of that
        // Point see the move.
        loc = oldLoc;
        loc.setLocation(newLoc);
        exactLoc.setLocation(newLoc);
    }
    
    /**
     * Since no one's perfect at math, this uses the angle between the vectors
     * to decide whether they're facing "mostly" north, or south, etc.. Basically,
     * a hacky way to make nice-looking diagonals.
     */
    private static Direction calcDirection(Point2D.Double p1, Point2D.Double p2) {
        double xDif = p2.x - p1.x;
        // Screen y grows downward, so the sign is flipped to make north positive.
        double yDif = p1.y - p2.y;
        double angle = Math.atan(yDif / xDif) * 180 / Math.PI;
        
        // Equal points give 0/0 and so NaN. A zero xDif alone gives plus or minus infinity, which
        // atan turns into plus or minus 90.
        if(Double.isNaN(angle))
            return null;
        // Atan returns -90 to 90. These shifts map every vector into 0 to 360.
        if(xDif < 0)
            angle += 180;
        else if(yDif < 0)
            angle += 360;	// Since there are no negative angles.
        // Eight 45-degree sectors centered on the compass directions. An angle of 30 gives
        // NorthEast.
        if(337.5 < angle || angle <= 22.5)
            return Direction.East;
        else if(22.5 < angle && angle <= 67.5)
            return Direction.NorthEast;
        else if(67.5 < angle && angle <= 112.5)
            return Direction.North;
        else if(112.5 < angle && angle <= 157.5)
            return Direction.NorthWest;
        else if(157.5 < angle && angle <= 202.5)
            return Direction.West;
        else if(202.5 < angle && angle <= 247.5)
            return Direction.SouthWest;
        else if(247.5 < angle && angle <= 292.5)
            return Direction.South;
        else if(292.5 < angle && angle <= 337.5)
            return Direction.SouthEast;
        return null;
    }
    

    @Override
    public void draw(Graphics g, int playerX, int playerY) {
    	model.draw(g, loc.x + playerX + xOffset, loc.y + playerY + yOffset);
    	

		int x = -40 + loc.x + playerX + xOffset;
		int y = -10 - model.getHeight() + loc.y + playerY + yOffset;
        // MaxHitpoints must be non-zero here. The bar is 80 pixels at full health, so 25 of 50
        // hitpoints draws 40.
        hpBar.draw(g, x, y, x + 80 * hitpoints / maxHitpoints, y + 10, // Draw the bar in the correct place, and of the correct size (draw colored)
                0, 0, 80 * hitpoints / maxHitpoints, 10);							// Draw the colored bar, size w=80*hitpoints/maxHitpoints h=10
    	if(!dead) {
    	    g.setColor(Color.black);
    	    Font font12 = new Font("Arial", Font.PLAIN, 12);
            FontMetrics metrics = g.getFontMetrics(font12);
            g.setFont(font12);
            
    	    g.drawString(name, 
    	    		loc.x + playerX + xOffset - metrics.stringWidth(name)/2, 
    	    		-model.getHeight() + loc.y + playerY + yOffset);
    	}
    }
}
