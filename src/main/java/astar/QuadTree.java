package astar;

import java.awt.Graphics;
import java.awt.Rectangle;

import main.MapObject;

/**
 * A QuadTree.
 * 
 * A QuadTree is a structure used to organize spatial data. It subdivides a
 * square into four subsquares. If one of these subsquares does not need to be
 * subdivided, it is a leaf. Leaves have a node in A* search, which handles
 * pathfinding.
 * 
 */
public class QuadTree {
	/**
	 * The children of the quad tree. Only exist for non-leaf nodes, and will be
	 * set to null for leaves. 0 is top left child 1 is top right child 2 is
	 * bottom left child 3 is bottom right child
	 */
	private QuadTree[] children;

	/**
	 * The node to use in pathfinding. Is set to null for internal tree nodes.
	 */
	private AStarNode node;

	/**
	 * The level of this tree below its root. 1 for root trees.
	 */
	private int depth;

	/**
	 * The x position that the quad tree spans in the game world.
	 */
	private int x;

	/**
	 * The y position that the quad tree spans in the game world.
	 */
	private int y;

	/**
	 * The width in pixels of the quad tree.
	 */
	private int width;

	/**
	 * The height in pixels of the quad tree.
	 */
	private int height;

	/**
	 * Construct a QuadTree with any combination of leaves and children.
	 * 
	 * @param topLeft
	 *            The QuadTree to store in the returned quadtree as the top-left
	 *            child
	 * @param topRight
	 *            The QuadTree to store in the returned quadtree as the
	 *            top-right child
	 * @param bottomLeft
	 *            The QuadTree to store in the returned quadtree as the
	 *            bottom-left child
	 * @param bottomRight
	 *            The QuadTree to store in the returned quadtree as the
	 *            bottom-right child
	 */
	public QuadTree(QuadTree topLeft, QuadTree topRight, QuadTree bottomLeft,
			QuadTree bottomRight) {
		// x, y, width and height stay 0 here. Depth is set to 1 and the children's depth to 2,
		// whatever their own subtrees hold.
		children = new QuadTree[4];
		children[0] = topLeft;
		children[1] = topRight;
		children[2] = bottomLeft;
		children[3] = bottomRight;
		depth = 1;
		topLeft.depth = depth + 1;
		topRight.depth = depth + 1;
		bottomLeft.depth = depth + 1;
		bottomRight.depth = depth + 1;
		node = null;
	}

	/**
	 * Construct a QuadTree containing a leaf spanning the passed in
	 * coordinates.
	 * 
	 * @param x
	 *            The x coordinate of our quadtree relative to the top left
	 *            corner of the map in pixels
	 * @param y
	 *            The y coordinate of our quadtree relative to the top left
	 *            corner of the map in pixels
	 * @param width
	 *            The width of our quadtree in pixels
	 * @param height
	 *            The height of our quadtree in pixels
	 */
	public QuadTree(int x, int y, int width, int height) {
		// A new leaf owns its own node. Depth stays 1 until expandTree sets it.
		children = null;
		node = new AStarNode(this);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		depth = 1;
	}

	/**
	 * Getter for the x position
	 * 
	 * @return The x coordinate of the location of this quad tree
	 * */
	public int getX() {
		return x;
	}

	/**
	 * Getter for the y coordinate
	 * 
	 * @return The y coordinate of the location of this quad tree
	 * */
	public int getY() {
		return y;
	}

	/**
	 * Getter for the height
	 * 
	 * @return The height of this quad tree
	 * */
	public int getHeight() {
		return height;
	}

	/**
	 * Getter for the width
	 * 
	 * @return The width of this quad tree
	 * */
	public int getWidth() {
		return width;
	}

	/**
	 * Getter for the depth
	 * 
	 * @return The depth of this quad tree
	 * */
	public int getDepth() {
		return depth;
	}

	/**
	 * Tests whether this QuadTree is a leaf
	 * 
	 * @return Whether or not this quad tree is a leaf
	 */
	public boolean isLeaf() {
		if (children == null)
			return true;
		else
			return false;
	}

	/**
	 * Returns the array of children for a QuadTree.
	 * 
	 * Should only be called if this QuadTree is not a leaf.
	 */
	public QuadTree[] getChildren() {
		return children;
	}

	/**
	 * Returns the node for this QuadTree.
	 * 
	 * Should only be called if this QuadTree is a leaf.
	 */
	public AStarNode getNode() {
		return node;
	}

	/*
	 * Change a leaf into a node with four leaf children.
	 * 
	 * SIDE EFFECTS: Sets the children to be the passed-in children
	 */
	public void expandTree(QuadTree topLeft, QuadTree topRight,
			QuadTree bottomLeft, QuadTree bottomRight) {
		// Does nothing on a tree that is not a leaf.
		if (!this.isLeaf())
			return;
		children = new QuadTree[4];
		children[0] = topLeft;
		children[1] = topRight;
		children[2] = bottomLeft;
		children[3] = bottomRight;
		// With ROOT_SIZE 40 and MAX_TREE_DEPTH 4, depths 1..4 have sides of 40, 20, 10 and 5.
		topLeft.depth = depth + 1;
		topRight.depth = depth + 1;
		bottomLeft.depth = depth + 1;
		bottomRight.depth = depth + 1;
		node = null;
	}

	/**
	 * Adds an obstacle to the quad tree, subdividing the tree as neccessary to
	 * maintain accuracy.
	 * 
	 * @param o
	 *            The map object that intersects with this map. Subdivides the
	 *            tree as neccessary to keep precision
	 */
	public void addObstacle(MapObject o) {
		if (o.getBound() == null)
			return;
		if (!this.isLeaf()) {
			// this is not a leaf tree, give its children the obstacle too
			children[0].addObstacle(o);
			children[1].addObstacle(o);
			children[2].addObstacle(o);
			children[3].addObstacle(o);
			return;
		}

		// this is a leaf tree and it needs the obstacle
		Rectangle square = new Rectangle(this.getX(), this.getY(),
				this.getWidth(), this.getHeight());
		// obstacle may not touch this quad tree
		if (!this.getNode().passable || !o.getBound().intersects(square, o))
			return;

		// Splitting stops at maximum depth or when the obstacle covers the whole square. A touched
		// 5x5 leaf at depth 4 is blocked entirely.
		if (this.depth == AStarMap.MAX_TREE_DEPTH
				|| o.getBound().contains(square, o)) {
			// this is the farthest to recurse, block this node
			this.getNode().passable = false;
			return;
		}

		// this is a leaf tree but it needs to have decendents since the
		// obstacle does not
		// cover it entirely

		// find the half-width and half height, for splitting, IGNORING the fact
		// that they may not be integers
		int newWidth = this.getWidth() / 2;
		int newHeight = this.getHeight() / 2;

		// create four new quad trees for splitting with
		QuadTree qt1 = new QuadTree(this.getX(), this.getY(), newWidth,
				newHeight);
		QuadTree qt2 = new QuadTree(this.getX() + newWidth, this.getY(),
				newWidth, newHeight);
		QuadTree qt3 = new QuadTree(this.getX(), this.getY() + newHeight,
				newWidth, newHeight);
		QuadTree qt4 = new QuadTree(this.getX() + newWidth, this.getY()
				+ newHeight, newWidth, newHeight);
		// expandTree must run first, since it sets children and their depths before they receive
		// the obstacle.
		expandTree(qt1, qt2, qt3, qt4);

		// now send these new trees obstacles as well
		children[0].addObstacle(o);
		children[1].addObstacle(o);
		children[2].addObstacle(o);
		children[3].addObstacle(o);
	}

	/*
	 * Traverses the quadtrees and reduces unnecessary splitting of quadtrees
	 * 
	 * SIDE EFFECTS: This quad tree is as small as necessary to represent the
	 * collision information of the area
	 */
	public void coalesce() {
		if (isLeaf())
			return;
		children[0].coalesce();
		children[1].coalesce();
		children[2].coalesce();
		children[3].coalesce();
		// Children are coalesced first so merges can cascade upward. Only four impassable leaves
		// merge, and passable leaves always stay split.
		if (children[0].isLeaf() && !children[0].node.passable)
			if (children[1].isLeaf() && !children[1].node.passable)
				if (children[2].isLeaf() && !children[2].node.passable)
					if (children[3].isLeaf() && !children[3].node.passable) {
						// The extent is rebuilt from the top-left child. Four 10x10 children at
						// (40,0) become one 20x20 leaf at (40,0).
						x = children[0].x;
						y = children[0].y;
						width = children[0].width * 2;
						height = children[0].height * 2;
						children = null;
						// A fresh node replaces the children's nodes, so neighbor lists built
						// earlier still reference the discarded ones.
						node = new AStarNode(this);
						node.passable = false;
					}
	}

	/*
	 * Draws the leaves of this QuadTree to the screen: To be used for display
	 * purposes. SIDE EFFECTS: Draws the tree to g, offset by x, y
	 */
	public void draw(Graphics g, int x, int y, boolean fill) {
		// These parameters shadow the fields and serve as a drawing offset added to the world
		// position.
		if (isLeaf())
			if (fill)
				g.fillRect(getX() + x, getY() + y, getWidth(), getHeight());
			else
				g.drawRect(getX() + x, getY() + y, getWidth(), getHeight());
		else {
			children[0].draw(g, x, y, fill);
			children[1].draw(g, x, y, fill);
			children[2].draw(g, x, y, fill);
			children[3].draw(g, x, y, fill);
		}
	}

	/*
	 * Draws the image of all the blocked nodes of this quad tree to the given
	 * graphics object, offset by x, y SIDE EFFECTS: Draws the currently blocked
	 * nodes of the quad tree to the screen
	 */
	public void drawBlocked(Graphics g, int x, int y) {
		if (isLeaf()) {
			if (!this.getNode().passable)
				g.fillRect(getX() + x, getY() + y, getWidth(), getHeight());
		} else {
			this.children[0].drawBlocked(g, x, y);
			this.children[1].drawBlocked(g, x, y);
			this.children[2].drawBlocked(g, x, y);
			this.children[3].drawBlocked(g, x, y);
		}
	}
}
