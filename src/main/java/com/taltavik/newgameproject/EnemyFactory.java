/*
 * Builds a random enemy at a given point. One code is picked from types, and the switch maps 219
 * to a Snail and 229 to a LadyBugEnemy, with Snail also used for any other code. The new enemy is
 * set as its own linkedActor before it is returned.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.PlatformService;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.LadyBugEnemy;
import com.taltavik.newgameproject.boss.Snail;

public final class EnemyFactory {
    public static final int[] types = {
            229,
            219
    };

    public static Enemy createRandom(float x, float y) {
        int type = types[PlatformService.randomIntBelow(types.length)];
        Enemy entity;
        switch (type) {
            case 219:
                entity = new Snail(x, y);
                break;
            case 229:
                entity = new LadyBugEnemy(x, y, 0);
                break;
            default:
                entity = new Snail(x, y);
                break;
        }
        entity.linkedActor = entity;
        return entity;
    }
}
