package astar;

import collision.Bound;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.LinkedList;

import main.MapObject;

/**
 * A representation of the map used for pathfinding.
 * 
 */
public class AStarMap {

	/**
	 * A 2-dimensional array of quad trees that forms the map
	 */
	public QuadTree[][] map;

	/**
	 * The width of the map in quad trees
	 */
	private int width;

	/**
	 * The height of the map in quad trees
	 */
	private int height;

	/**
	 * The size of one quadtree in pixels
	 */
	public static final int ROOT_SIZE = 40;

	/**
	 * The maximum depth of the quadtree
	 */
	public static final int MAX_TREE_DEPTH = 4;

	/**
	 * The constructor for the map
	 * 
	 * Initializes the quadtree array and the necessary quadtrees
	 * 
	 * @param width
	 *            The width of the map in quad trees
	 * @param height
	 *            The height of the map in quad trees
	 */
	public AStarMap(int width, int height) {
		// The grid is indexed map[x][y] with one root tree per ROOT_SIZE pixels. For example,
		// map[2][3] covers pixels 80..119 across and 120..159 down.
		map = new QuadTree[width][height];
		this.width = width;
		this.height = height;

		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				map[x][y] = new QuadTree(x * ROOT_SIZE, y * ROOT_SIZE,
						ROOT_SIZE, ROOT_SIZE);
	}

	/**
	 * Get the AStarNode at the given point on the map
	 * 
	 * @param x
	 *            x coordinate of the position
	 * @param y
	 *            y coordinate of the position
	 * @return The node at position (x, y)
	 */
	public AStarNode getNode(int x, int y) {
		// Pixel coordinates are divided by ROOT_SIZE to pick the root, so (95, 130) lands in
		// map[2][3]. Java division truncates toward zero, so -39..-1 also map to index 0, while
		// anything past the grid throws ArrayIndexOutOfBoundsException.
		return getLeaf(map[x / ROOT_SIZE][y / ROOT_SIZE], x, y);
	}

	/*
	 * Tests for collision along the path from source to dest
	 */
	public boolean validPath(java.awt.Point source, java.awt.Point dest) {
		// frac scales the whole offset down to a step of about 5 pixels. If source equals dest,
		// the loop below is never entered and true is returned.
		double frac = 5.0 / source.distance(dest);
		int xTotal = dest.x - source.x;
		int yTotal = dest.y - source.y;
		double xLen = frac * xTotal;
		double yLen = frac * yTotal;

		double xCur = 0;
		double yCur = 0;
		// Samples are taken at source plus whole steps until both axes reach their totals. From
		// (0,0) to (30,40) the step is (3,4), giving samples about every 5 pixels along the line.
		while (Math.abs(xCur) < Math.abs(xTotal)
				|| Math.abs(yCur) < Math.abs(yTotal)) {
			AStarNode curNode = getNode((int) xCur + source.x, (int) yCur
					+ source.y);
			if (!curNode.passable)
				return false;
			xCur += xLen;
			yCur += yLen;
		}

		return true;
	}

	/*
	 * Traverses the quadtree to find the node at (x, y) SIDE EFFECTS: None
	 */
	private AStarNode getLeaf(QuadTree qt, int x, int y) {
		// Points on a midline go to the right or bottom child. The index order 0 top-left, 1
		// top-right, 2 bottom-left, 3 bottom-right matches QuadTree's children.
		if (qt.isLeaf())
			return qt.getNode();

		int child = -1;
		if (x < qt.getX() + qt.getWidth() / 2) {
			if (y < qt.getY() + qt.getHeight() / 2) {
				child = 0;
			} else
				child = 2;
		} else {
			if (y < qt.getY() + qt.getHeight() / 2) {
				child = 1;
			} else
				child = 3;
		}

		return getLeaf(qt.getChildren()[child], x, y);
	}

	/**
	 * Generate the neighbors of every node
	 * 
	 * SIDE EFFECTS: Sets the neighbors field of every node to include all nodes
	 * that are adjacent to it along an edge
	 */
	public void generateAllNeighbors() {
		// Run this only after all obstacles are added and trees coalesced. Splitting or merging
		// replaces leaf nodes, and neighbor lists built earlier would still point at the old ones.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				generateNeighborsHelper(map[x][y]);
	}

	public void generateNeighborsHelper(QuadTree qt) {
		if (qt.isLeaf())
			qt.getNode().neighbors = getNeighbors(qt.getNode());
		else {
			generateNeighborsHelper(qt.getChildren()[0]);
			generateNeighborsHelper(qt.getChildren()[1]);
			generateNeighborsHelper(qt.getChildren()[2]);
			generateNeighborsHelper(qt.getChildren()[3]);
		}
	}

	/**
	 * Find all adjacent nodes to a given node
	 * 
	 * @param n
	 *            The node for which neighbours should be found
	 * @return A linked list of all neighbors of n
	 */
	public LinkedList<AStarNode> getNeighbors(AStarNode n) {
		// The overlap tests use >=, so leaves that touch n only at a corner are included as well
		// as those sharing an edge.
		LinkedList<AStarNode> neighbors = new LinkedList<AStarNode>();

		// Find all neighbors on the top
		int xTop = (n.getParent().getX() / ROOT_SIZE);
		// At y 0, -1 / ROOT_SIZE truncates to 0, so this check passes. No leaf in row 0 ends at y
		// 0, though, so nothing is added.
		int yTop = ((n.getParent().getY() - 1) / ROOT_SIZE);
		if (xTop >= 0 && xTop < width && yTop >= 0 && yTop < height) {
			// The roots either side are searched too, so leaves touching n's top corners in the
			// neighboring roots are found.
			if (xTop >= 1)
				neighbors.addAll(getTopNeighbors(map[xTop - 1][yTop], n));
			neighbors.addAll(getTopNeighbors(map[xTop][yTop], n));
			if (xTop < width - 1)
				neighbors.addAll(getTopNeighbors(map[xTop + 1][yTop], n));
		}

		// Find all neighbors on the bottom
		int xBottom = (n.getParent().getX() / ROOT_SIZE);
		// On the last root row this index equals height, so the bottom search is skipped.
		int yBottom = ((n.getParent().getY() + n.getParent().getHeight()) / ROOT_SIZE);
		if (xBottom >= 0 && xBottom < width && yBottom >= 0 && yBottom < height) {
			if (xBottom >= 1)
				neighbors
						.addAll(getBottomNeighbors(map[xBottom - 1][yBottom], n));
			neighbors.addAll(getBottomNeighbors(map[xBottom][yBottom], n));
			if (xBottom < width - 1)
				neighbors.addAll(getBottomNeighbors(map[xBottom + 1][yBottom],
						n));
		}

		// Find all neighbors on the left
		int xLeft = ((n.getParent().getX() - 1) / ROOT_SIZE);
		int yLeft = (n.getParent().getY() / ROOT_SIZE);
		if (xLeft >= 0 && xLeft < width && yLeft >= 0 && yLeft < height) {
			neighbors.addAll(getLeftNeighbors(map[xLeft][yLeft], n));
		}

		// Find all neighbors on the right
		int xRight = (n.getParent().getX() + n.getParent().getWidth())
				/ ROOT_SIZE;
		int yRight = (n.getParent().getY() / ROOT_SIZE);
		if (xRight >= 0 && xRight < width && yRight >= 0 && yRight < height) {
			neighbors.addAll(getRightNeighbors(map[xRight][yRight], n));
		}

		return neighbors;
	}

	/*
	 * Find all neighbors along the top of node n in quad tree p SIDE EFFECTS:
	 * None
	 */
	private LinkedList<AStarNode> getTopNeighbors(QuadTree p, AStarNode n) {
		// A leaf qualifies if its bottom edge equals n's top edge and its x span overlaps or
		// touches n's. When y is exactly on the midline, only the upper children can end there.
		LinkedList<AStarNode> neighbors = new LinkedList<AStarNode>();
		int y = n.getParent().getY();

		if (p.isLeaf()) {
			int xMin = n.getParent().getX();
			int xMax = xMin + n.getParent().getWidth();
			if (p.getY() + p.getHeight() == y
					&& (xMax >= p.getX() && ((p.getX() + p.getWidth()) >= xMin)))
				neighbors.add(p.getNode());
		} else {
			if (y <= p.getY() + p.getHeight() / 2) {
				neighbors.addAll(getTopNeighbors(p.getChildren()[0], n));
				neighbors.addAll(getTopNeighbors(p.getChildren()[1], n));
			} else {
				neighbors.addAll(getTopNeighbors(p.getChildren()[2], n));
				neighbors.addAll(getTopNeighbors(p.getChildren()[3], n));
			}
		}

		return neighbors;
	}

	/*
	 * Find all neighbors along the bottom of node n in quad tree p SIDE
	 * EFFECTS: None
	 */
	private LinkedList<AStarNode> getBottomNeighbors(QuadTree p, AStarNode n) {
		LinkedList<AStarNode> neighbors = new LinkedList<AStarNode>();
		int y = n.getParent().getY() + n.getParent().getHeight();

		if (p.isLeaf()) {
			int xMin = n.getParent().getX();
			int xMax = xMin + n.getParent().getWidth();
			if (p.getY() == y
					&& (xMax >= p.getX() && ((p.getX() + p.getWidth()) >= xMin)))
				neighbors.add(p.getNode());
		} else {
			// When y is exactly on the midline, only the lower children can start there, hence <
			// rather than <=.
			if (y < p.getY() + p.getHeight() / 2) {
				neighbors.addAll(getBottomNeighbors(p.getChildren()[0], n));
				neighbors.addAll(getBottomNeighbors(p.getChildren()[1], n));
			} else {
				neighbors.addAll(getBottomNeighbors(p.getChildren()[2], n));
				neighbors.addAll(getBottomNeighbors(p.getChildren()[3], n));
			}
		}
		return neighbors;
	}

	/*
	 * Find all neighbors along the left side of node n in quad tree p SIDE
	 * EFFECTS: None
	 */
	private LinkedList<AStarNode> getLeftNeighbors(QuadTree p, AStarNode n) {
		LinkedList<AStarNode> neighbors = new LinkedList<AStarNode>();
		int x = n.getParent().getX();

		if (p.isLeaf()) {
			int yMin = n.getParent().getY();
			int yMax = yMin + n.getParent().getHeight();
			if (p.getX() + p.getWidth() == x
					&& (yMax >= p.getY() && ((p.getY() + p.getHeight()) >= yMin)))
				neighbors.add(p.getNode());
		} else {
			// When x is exactly on the midline, only the left children can end there.
			if (x <= p.getX() + p.getWidth() / 2) {
				neighbors.addAll(getLeftNeighbors(p.getChildren()[0], n));
				neighbors.addAll(getLeftNeighbors(p.getChildren()[2], n));
			} else {
				neighbors.addAll(getLeftNeighbors(p.getChildren()[1], n));
				neighbors.addAll(getLeftNeighbors(p.getChildren()[3], n));
			}
		}

		return neighbors;
	}

	/*
	 * Find all neighbors along the right side of node n in quad tree p SIDE
	 * EFFECTS: None
	 */
	private LinkedList<AStarNode> getRightNeighbors(QuadTree p, AStarNode n) {
		LinkedList<AStarNode> neighbors = new LinkedList<AStarNode>();
		int x = n.getParent().getX() + n.getParent().getWidth();

		if (p.isLeaf()) {
			int yMin = n.getParent().getY();
			int yMax = yMin + n.getParent().getHeight();
			if (p.getX() == x
					&& (yMax >= p.getY() && ((p.getY() + p.getHeight()) >= yMin)))
				neighbors.add(p.getNode());
		} else {
			// When x is exactly on the midline, only the right children can start there.
			if (x < p.getX() + p.getWidth() / 2) {
				neighbors.addAll(getRightNeighbors(p.getChildren()[0], n));
				neighbors.addAll(getRightNeighbors(p.getChildren()[2], n));
			} else {
				neighbors.addAll(getRightNeighbors(p.getChildren()[1], n));
				neighbors.addAll(getRightNeighbors(p.getChildren()[3], n));
			}
		}

		return neighbors;
	}

	/**
	 * Add an obstacle to all nodes that it collides with
	 * 
	 * @param o
	 *            The MapObject to add to the map
	 */
	public void addObstacle(MapObject o) {
		// Objects without a bound never block anything.
		if (o.getBound() == null)
			return;
		// add obstacle to the proper nodes in the map

		// get the object's bound at its position on the map
		Bound realBound = new Bound(o.getBound().createTransformedArea(
				new AffineTransform(1, 0, 0, 1, o.getBoundX(), o.getBoundY())));
		// This is the box of the bound translated to its world position.
		Rectangle rect = realBound.getBounds();
		int lowXBound = rect.x / ROOT_SIZE;
		int lowYBound = rect.y / ROOT_SIZE;
		// The range is padded by one extra root and clamped to the grid. For x 50, width 20: low
		// 1, high 70/40+1 = 2. Extra roots are harmless because each root tests the actual
		// intersection itself.
		int highXBound = (rect.x + rect.width) / ROOT_SIZE
				+ 1;
		int highYBound = (rect.y + rect.height) / ROOT_SIZE
				+ 1;
		if (lowXBound < 0)
			lowXBound = 0;
		if (highXBound > width - 1)
			highXBound = width - 1;
		if (lowYBound < 0)
			lowYBound = 0;
		if (highYBound > height - 1)
			highYBound = height - 1;
		for (int x = lowXBound; x <= highXBound; x++)
			for (int y = lowYBound; y <= highYBound; y++)
				map[x][y].addObstacle(o);
	}

	/**
	 * Coalesce all quadtrees in the map as much as possible
	 * 
	 * SIDE EFFECTS: All quadtrees in the map are coalesced as much as possible
	 */
	public void coalesceQuadTrees() {
		// Coalescing belongs after all obstacles are added and before neighbors are generated.
		for (int x = 0; x < width; x++)
			for (int y = 0; y < height; y++)
				map[x][y].coalesce();

	}
}
