package com.taltavik.newgameproject.boss;

/**
 * DinoBoss's AI states and attack kinds. They are compile-time int constants because DinoBoss
 * switches on them; each value only has to differ from the others.
 */
final class GameVars {
    static final int IDLE = 0;
    static final int CHASE = 1;
    static final int FIRE_ATTACK = 2;
    static final int FIST_ATTACK = 3;
    static final int BOULDER_SUMMON = 4;
    static final int BOMB_ATTACK = 5;
    static final int LAUGH = 6;
    static final int HURT = 7;
    static final int DYING = 8;
    static final int DEAD = 9;
}
