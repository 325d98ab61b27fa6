/*
 * A path object that, on its first contact with an actor of type id 100 while Player.isAutoMoving
 * is false, starts Player.autoMove. The direction comes from "playerAutoMove": 1 for "right" in
 * any letter case and -1 for any other value.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.newgameproject.gamestate.Player;

public final class AutoRunPlayer extends PathObject {
    /**
     * Cleared on the first activation, so each instance starts auto-movement at most once.
     */
    private boolean ready = true;
    private int direction2;


    public AutoRunPlayer(float x, float y, float[] scale, Properties<String, String> vars) {
        super(x, y, scale, vars);
        String angle = vars.get("playerAutoMove");
        if (angle.equalsIgnoreCase("right")) {
            direction2 = 1;
        } else {
            direction2 = -1;
        }
    }

    @Override
    public final boolean collidesWith(Actor other) {
        if ((other.typeId == 100) && ready && !Player.isAutoMoving) {
            ready = false;
            Player.autoMove(direction2, this);
        }
        return false;
    }
}
