package com.taltavik.newgameproject.gamestate;

/**
 * Map mode shared between loading and play. LevelManager.setLevel copies mode into its map mode
 * on every call; GameController falls back to DEFAULT_MODE when that copy is still 0.
 */
public final class MapSettings {
    public static final int DEFAULT_MODE = 1;
    public static int mode;
}
