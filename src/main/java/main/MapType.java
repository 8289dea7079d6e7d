/*
 * Categories an image can have, as returned by MapImage.getType.
 */
package main;

public enum MapType {Ground, Object, Structure};
