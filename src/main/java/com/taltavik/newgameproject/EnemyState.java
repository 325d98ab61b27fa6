/*
 * Lists the three movement modes that OrbitEnemy.update switches between.
 */
package com.taltavik.newgameproject;

enum EnemyState {
    NORMAL,
    ESCAPE,
    RESTORE
}
