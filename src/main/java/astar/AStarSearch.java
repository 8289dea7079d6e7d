package astar;

import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * A variant of A* search to handle pathfinding
 */
public class AStarSearch {

	/**
	 * Offset used to tell which list a node is on in the current search
	 */
	private static int base = 0;

	/**
	 * Finds a path from the source point to the destination point.
	 * 
	 * @param source
	 *            The starting point
	 * @param dest
	 *            The ending point
	 * @param map
	 *            The AStarMap to search
	 * @return A linked list of points indicating the path to take to get from
	 *         point source to point dest
	 */
	public static LinkedList<Point> findPath(Point source, Point dest,
			AStarMap map) {
		BinaryHeap openList = new BinaryHeap();
		LinkedList<Point> newPath = null;
		AStarNode sourceNode = map.getNode(source.x, source.y);
		AStarNode destNode = map.getNode(dest.x, dest.y);

		// An impassable destination returns null at once and leaves base unchanged.
		if (!destNode.passable) {
			return newPath;
		}
		// add source node to open list
		sourceNode.prev = null;
		sourceNode.G = 0;
		sourceNode.H = (int) sourceNode.getMidpoint().distance(
				destNode.getMidpoint());
		openList.add(sourceNode);
		// curList base+1 means open and base+2 means closed in this search. Any other value counts
		// as untouched, so nodes need no reset between searches.
		sourceNode.curList = base + 1;

		AStarNode smallest;
		AStarNode curChild;

		// The search stops once dest is closed. An emptied open list leaves newPath null.
		while (destNode.curList != base + 2 && !openList.isEmpty()) {
			smallest = openList.removeSmallest();
			smallest.curList = base + 2;

			Iterator<AStarNode> iter = smallest.neighbors.iterator();
			while (iter.hasNext()) {
				curChild = iter.next();
				if (curChild.curList == base + 2 || !curChild.passable) {
					continue;
				}
				if (curChild.curList == base + 1) {
					int newG = smallest.G
							+ (int) smallest.getMidpoint().distance(
									curChild.getMidpoint());
					if (newG < curChild.G) {
						curChild.G = newG;
						curChild.prev = smallest;

						openList.update(curChild);
					}
				}

				else {
					curChild.prev = smallest;

					curChild.G = curChild.prev.G
							+ (int) curChild.prev.getMidpoint().distance(
									curChild.getMidpoint());
					curChild.H = (int) curChild.getMidpoint().distance(
							destNode.getMidpoint());
					curChild.curList = base + 1;
					openList.add(curChild);
				}
			}
		}
		if (destNode.curList == base + 2) {
			AStarNode cur = destNode;
			newPath = new LinkedList<Point>();
			// The path is built backwards and ends as: source, the midpoints from the source node
			// to the dest node, then dest.
			newPath.addFirst(dest);
			while (cur != null) {
				newPath.addFirst(cur.getMidpoint());
				cur = cur.prev;
			}
			newPath.addFirst(source);
			flattenPath(newPath, map);
		}
		// Moving base on by 2 makes every mark from this search stale for the next one.
		base += 2;
		return newPath;
	}

	/*
	 * Optimizes the given path to remove unnecessary points
	 */
	private static void flattenPath(LinkedList<Point> path, AStarMap map) {
		// Each pass drops a middle point whenever the straight segment that skips it is clear.
		// Passes repeat until one removes nothing.
		int size = path.size();
		if (size < 3) {
			return;
		}
		ListIterator<Point> iter = path.listIterator();
		Point prev = iter.next();
		iter.next();

		while (iter.hasNext()) {
			Point next = iter.next();

			if (map.validPath(prev, next)) {
				// Step back over next and the middle point, remove the middle point, then step
				// past next again.
				iter.previous();
				iter.previous();
				iter.remove();
				iter.next();
			}
			if (iter.hasNext()) {
				prev = next;
				iter.next();
			}
		}
		if (path.size() == size) {
			return;
		}
		flattenPath(path, map);
	}

}
