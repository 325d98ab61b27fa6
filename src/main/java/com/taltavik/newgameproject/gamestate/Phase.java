package com.taltavik.newgameproject.gamestate;

/**
 * The player's current phase. IdleState2 captures current on entry and, on landing, goes to
 * IdleState when the captured phase is idle and to LandState3 otherwise.
 */
public final class Phase {
    public static int current;
    public static int idle;
}
