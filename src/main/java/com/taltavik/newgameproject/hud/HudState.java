package com.taltavik.newgameproject.hud;

/**
 * States of a HUD panel's tick-driven state machine (HudContainer.state).
 */
public final class HudState {
    public static final int HIDDEN = 0;
    public static final int IDLE = 1;
    public static final int BOUNCING = 2;
    public static final int SLIDING = 3;
    public static final int OPENING = 4;
}
