package com.taltavik.newgameproject.platforms;

import com.taltavik.newgameproject.ControlMode;

/**
 * Tile sets a breakable platform can use, chosen by its "levelType" attribute; they share ControlMode's
 * theme values.
 */
public final class BreakableLevelType {
    public static final int JUNGLE = ControlMode.JUNGLE;
    public static final int ICE = ControlMode.ICE;
    public static final int DESERT = ControlMode.DESERT;
    public static final int SKY = ControlMode.SKY;
    public static final int CAVE = ControlMode.CAVE;
    public static final int CASTLE = ControlMode.CASTLE;
}
