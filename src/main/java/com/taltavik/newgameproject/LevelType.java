package com.taltavik.newgameproject;

/**
 * Level types that LevelManager reads from its table and applies (gravity, lives, bubbles).
 * 0 means "not set", so every type is non-zero.
 */
public final class LevelType {
    public static final int NORMAL = 1;
    public static final int UNDERWATER = 2;
    public static final int BUBBLES = 3;
    public static final int ALTERNATE = 4;
    /**
     * Levels whose pending switch always goes to switch 2; no level of the table has it.
     */
    public static final int typeMain = 5;
}
