/*
 * Keeps the run's fruit score, the current level, its count and lives as static state, and pushes
 * each change to the HUD containers. setScore turns 300 points into one extra Player.comboCount,
 * with an effect and a 1 UP message. setCount caps the count by a limit chosen by the current
 * level. reset returns to the empty state, with level -1.
 */
package com.taltavik.newgameproject;

import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.FruitsContainer;
import com.taltavik.newgameproject.hud.WeaponsContainer;

public final class ScoreManager {
    public static int limitWorld0 = 1000;
    public static int limitWorld1 = 1000;
    public static int limitWorld2 = 1000;
    public static int limitWorld3 = 1000;
    private static int score;
    private static int level = -1;
    private static int count;
    public static int lives;

    public static void reset() {
        level = -1;
        score = 0;
        count = 0;
        lives = 0;
    }

    public static int getScore() {
        return score;
    }

    public static void setScore(int basketScore) {
        score = basketScore;

        // Only one 300 is taken per call: setting 650 leaves 350 and grants a single 1 UP, and the
        // next setScore call reduces the rest.
        if (score >= 300) {
            score -= 300;
            Player.comboCount++;
            GameController.level.frontLayer.add(Effect.spawnAt(1, 90, 60, null));
            GameController.level.messageQueue.add("1 UP", new Vector3(100, 60), new Vector3(0, -1));
        }

        FruitsContainer.setCount(score);
    }

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int weaponId) {
        level = weaponId;
        WeaponsContainer.setWeapon(level, count);
    }

    public static int getCount() {
        return count;
    }

    public static void setCount(int ballCount) {
        // The cap follows the level already set at call time. Levels without a case, including -1,
        // leave the count uncapped.
        switch (level) {
            case 0:
                if (ballCount > limitWorld0) {
                    ballCount = limitWorld0;
                }
                break;
            case 1:
                if (ballCount > limitWorld1) {
                    ballCount = limitWorld1;
                }
                break;
            case 2:
                if (ballCount > limitWorld3) {
                    ballCount = limitWorld3;
                }
                break;
            case 3:
                if (ballCount > limitWorld2) {
                    ballCount = limitWorld2;
                }
                break;
        }
        count = ballCount;
        WeaponsContainer.setWeapon(level, count);
    }
}
