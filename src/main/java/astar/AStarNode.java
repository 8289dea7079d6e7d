package astar;

import java.awt.Point;
import java.util.LinkedList;

/**
 * Represents one node in the A* search map
 */
public class AStarNode implements Comparable<AStarNode> {

	/**
	 * The parent map tile of this node
	 */
	private QuadTree parent;

	/**
	 * Represents whether the object can be passed through or not
	 */
	public boolean passable = true;

	/**
	 * The G value of an A* search, used when calculating where to go when the
	 * algorithm is running.
	 */
	public int G;

	/**
	 * The H value of an A* search, used when calculating where to go when the
	 * algorithm is running.
	 */
	public int H;

	/**
	 * The neighbor nodes of this node, used for A* search
	 */
	public LinkedList<AStarNode> neighbors;

	/**
	 * The parent node of this node, used for A* Search
	 */
	public AStarNode prev;

	/**
	 * An integer representing what list (no list, open list, closed list) this
	 * node should be on for A* search
	 */
	public int curList;

	/**
	 * The position of this node in the open list heap for A* search
	 */
	public int openListPos;

	/**
	 * The constructor for an AStarNode
	 * 
	 * @param parent
	 *            The quadtree of which this node is a part
	 */
	public AStarNode(QuadTree parent) {
		// G and H of -1 mean not yet scored. A curList of 0 is never base+1 or base+2, so a new
		// node starts off both lists.
		this.parent = parent;
		G = -1;
		H = -1;
		curList = 0;
	}

	/**
	 * Getter for the parent of this node
	 * 
	 * @return The QuadTree of this node
	 */
	public QuadTree getParent() {
		return parent;
	}

	/**
	 * A* search function for ranking nodes. F is the sum of heuristics + cost
	 */
	public int getF() {
		return G + H;
	}

	/**
	 * Finds where to travel to in order to reach this particular node: the
	 * midpoint of the node.
	 * 
	 * @return The midpoint of a nodes parent
	 */
	public Point getMidpoint() {
		// Integer halving applies here. A leaf at (40,80) of size 20 gives the point (50,90).
		return new Point(parent.getX() + parent.getWidth() / 2, parent.getY()
				+ parent.getHeight() / 2);
	}

	/*
	 * Compares the current node to another node by their F values
	 */
	@Override
	public int compareTo(AStarNode o) {
		// The result is negative when this node has the lower F, which the heap treats as higher
		// priority.
		return getF() - o.getF();
	}
}
