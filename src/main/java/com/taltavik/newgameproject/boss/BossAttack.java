/*
 * Names the actions a boss can take, from flying to creating a clone.
 */
package com.taltavik.newgameproject.boss;

enum BossAttack {
    FLY,
    HURT,
    DIE,
    LAUGH,
    HAND_STRIKE,
    GROUND_ENERGY_BALL,
    SHOCKWAVE,
    BOMB_THROW,
    EMPTY,
    SHUFFLE,
    CREATE_CLONE
}
