package com.taltavik.newgameproject.platforms;

import com.taltavik.newgameproject.ControlMode;

/**
 * Tile sets a path, scrolling or breakable platform or a crusher can use, chosen by its "levelType"
 * attribute; the theme ones share ControlMode's values.
 */
public final class LevelType {
    public static final int JUNGLE = ControlMode.JUNGLE;
    public static final int ICE = ControlMode.ICE;
    public static final int DESERT = ControlMode.DESERT;
    public static final int SKY = ControlMode.SKY;
    public static final int CAVE = ControlMode.CAVE;
    public static final int CASTLE = ControlMode.CASTLE;
    public static final int RAFT = 8;
}
