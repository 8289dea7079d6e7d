package gamegui;

/**
 * This defines the position of text within the enclosing box.
 * Center - text is centered horizontally
 * Right - text ends at the right edge of the enclosing button
 * Left - text starts at the left edge (the default option)
 */
public enum Align {
	/**
	 * Left is what every Button constructor uses unless an alignment is passed.
	 */
	Center, Right, Left
}
