package com.taltavik.newgameproject.gamestate;

/**
 * The player's current phase. IdleState2 captures current on entry and, on landing, goes to
 * IdleState when the captured phase is idle and to LandState3 otherwise. idle is not 0, so the 0
 * IdleState2 leaves in its copy on exit never matches it.
 */
public final class Phase {
    public static final int idle = 1;
    public static int current;
}
