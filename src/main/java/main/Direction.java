/*
 * The eight compass headings a creature's model can face.
 */
package main;

public enum Direction {
    North, South, East, West, NorthEast, SouthEast, SouthWest, NorthWest
}
