/*
 * Names the eight stat kinds, from Strength through Armor.
 */
package main;

public enum StatType {
	Strength,
	Dexterity,
	Constitution,
	Intelligence,
	Fire,
	Ice,
	Wind,
	Armor
}
