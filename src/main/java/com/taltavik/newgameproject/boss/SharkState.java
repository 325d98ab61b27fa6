/*
 * Named states for a shark boss, from idle and attacks to dying.
 */
package com.taltavik.newgameproject.boss;

enum SharkState {
    EMPTY,
    STUNNED,
    HURT,
    DIE,
    SPAWN_SWORDFISH,
    SUCK,
    START_BODY_ATTACK,
    BODY_ATTACK,
    IDLE,
    BABY;
}
