package com.taltavik.newgameproject;

/**
 * Level themes (LevelManager.theme), numbered in the order of the theme map folders. 0 means no
 * theme. The MODE_* names are the themes with their own spike look; MODE_4 also hangs no chain
 * above a smasher.
 */
public final class ControlMode {
    public static final int JUNGLE = 1;
    public static final int WATER = 2;
    public static final int ICE = 3;
    public static final int DESERT = 4;
    public static final int SKY = 5;
    public static final int CAVE = 6;
    public static final int CASTLE = 7;

    public static final int MODE_1 = ICE;
    public static final int MODE_2 = DESERT;
    public static final int MODE_3 = CAVE;
    public static final int MODE_4 = SKY;

    /**
     * The theme LevelManager starts with; on a restart its rising-ground layout is reset.
     */
    public static final int DEFAULT_THEME = DESERT;
    /**
     * The theme whose rising-ground layout is reset when the player restarts from a checkpoint.
     */
    public static final int TOUCH = DEFAULT_THEME;
    /**
     * Control mode whose platform settings are applied after a level is loaded.
     */
    public static final int ALTERNATE = 1;
}
