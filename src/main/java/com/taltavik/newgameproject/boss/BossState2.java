/*
 * Names boss states: idle, five attack kinds, hurt, die and baby.
 */
package com.taltavik.newgameproject.boss;

enum BossState2 {
    IDLE,
    ATTACK_ROOTATOR,
    ATTACK_SLAP,
    ATTACK_RISE,
    ATTACK_DANCE,
    ATTACK_WALK,
    HURT,
    DIE,
    BABY
}
