package astar;

import java.util.ArrayList;

/**
 * A binary heap variant to store the open list of A* search
 */
public class BinaryHeap {

	/**
	 * The array that will contain the heap structure
	 */
	public ArrayList<AStarNode> arr;

	/**
	 * The default constructor for a BinaryHeap
	 */
	public BinaryHeap() {
		// Heap positions are 1-based: a node's parent is pos/2 and its children are 2pos and
		// 2pos+1. openListPos records each node's position so update can find it.
		arr = new ArrayList<AStarNode>();
	}

	/*
	 * Converts a 1-based position in the binary heap to the index in the
	 * 0-indexed array.
	 */
	private int index(int i) {
		return i - 1;
	}

	/**
	 * Returns whether or not the binary heap is empty
	 * 
	 * @return true if the heap is empty, false otherwise
	 */
	public boolean isEmpty() {
		if (arr.size() == 0)
			return true;
		return false;
	}

	/**
	 * Add an A* node to the heap
	 * 
	 * @param c
	 *            The node to add to the heap
	 */
	public void add(AStarNode c) {
		arr.add(c);
		int pos = arr.size();
		c.openListPos = pos;
		// Sift up while smaller than the parent, so position 5 compares with position 2.
		while (index(pos) > 0 && arr.get(index(pos)).compareTo(arr.get(index(pos / 2))) < 0) {
			AStarNode temp = arr.get(index(pos / 2));
			arr.set(index(pos / 2), arr.get(index(pos)));
			arr.set(index(pos), temp);
			arr.get(index(pos)).openListPos = pos;
			pos /= 2;
		}
		arr.get(index(pos)).openListPos = pos;
	}

	/**
	 * Remove the smallest element from the binary heap
	 * 
	 * @return The removed element
	 */
	public AStarNode removeSmallest() {
		// Callers must check isEmpty first, since an empty list throws. The last element is moved
		// to the root and sifted down.
		AStarNode smallest = arr.get(0);
		arr.set(0, arr.get(arr.size() - 1));
		arr.get(0).openListPos = 1;
		arr.remove(arr.size() - 1);

		int pos = 1;
		boolean done = false;
		while (index(pos) < arr.size() && !done) {
			int smallestIndex = -1;
			if (index(pos * 2) < arr.size()) {
				// Move down only to a child strictly smaller than the current node, choosing the
				// smaller of the two children.
				if (arr.get(index(pos * 2)).compareTo(arr.get(index(pos))) < 0)
					smallestIndex = pos * 2;
			}
			if (index(pos * 2 + 1) < arr.size()) {
				if (arr.get(index(pos * 2 + 1)).compareTo(arr.get(index(pos))) < 0) {
					if (smallestIndex == -1
							|| arr.get(index(pos * 2 + 1)).compareTo(arr.get(index(pos * 2))) < 0)
						smallestIndex = pos * 2 + 1;
				}
			}

			if (smallestIndex == -1)
				done = true;
			else {
				AStarNode temp = arr.get(index(pos));
				arr.set(index(pos), arr.get(index(smallestIndex)));
				arr.set(index(smallestIndex), temp);
				arr.get(index(pos)).openListPos = pos;
				arr.get(index(smallestIndex)).openListPos = smallestIndex;
				pos = smallestIndex;
			}
		}

		return smallest;
	}

	/*
	 * Function that handles updating the heap if a more efficient path from o
	 * was found
	 */
	public void update(AStarNode o) {
		// Only sifts up, since update is called only after G has dropped.
		int pos = o.openListPos;
		int parent = pos / 2;

		while (parent != 0 && arr.get(index(pos)).compareTo(arr.get(index(parent))) < 0) {
			AStarNode temp = arr.get(index(parent));
			arr.set(index(parent), arr.get(index(pos)));
			arr.set(index(pos), temp);
			arr.get(index(pos)).openListPos = pos;
			pos = parent;
			parent /= 2;
		}

		arr.get(index(pos)).openListPos = pos;
	}
}
