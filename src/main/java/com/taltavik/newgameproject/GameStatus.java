package com.taltavik.newgameproject;

/**
 * The level types under the names the player, HUD and loading code test LevelManager.levelType
 * with. Names for a type of LevelManager's table share its value.
 */
public final class GameStatus {
    public static final int NORMAL = LevelType.NORMAL;
    /**
     * Underwater levels: the HUD shows the swim button in the jump slot.
     */
    public static final int SWIM = LevelType.UNDERWATER;
    /**
     * DEMO and BONUS both name the running level (W1L5): it is played in the bouncing form, which
     * replaces the player on load and again on a restart, with the left button hidden.
     */
    public static final int DEMO = LevelType.ALTERNATE;
    public static final int BONUS = LevelType.ALTERNATE;
    /**
     * Levels where walking slips further; no level of the table has it.
     */
    public static final int SLIPPERY = 6;
    /**
     * The same type as LevelType.typeMain: the pending switch always goes to switch 2 and enemies
     * get no shield.
     */
    public static final int SPECIAL = LevelType.typeMain;
    /**
     * The running level (W1L5) again: its bouncing form is built while no player is set, so it
     * keeps its own spawn point.
     */
    public static final int fixedSpawn = LevelType.ALTERNATE;
}
