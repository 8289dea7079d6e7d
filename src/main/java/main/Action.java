/*
 * States a creature's model takes, from standing and walking to attacking and dying.
 */
package main;

public enum Action {
    Walking, Running, Standing, Attacking, BeenHit, Dying
}
