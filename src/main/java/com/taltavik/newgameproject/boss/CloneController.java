/*
 * Pairs a magician boss with a clone through static state shared by every caller. start stores the
 * real boss, spawns the clone at its position with the same layer, target and player, adds the
 * clone to the level and starts a five-second timer. update acts only while active and the timer
 * phase runs. updateFacing randomly marks one of the pair inactive, and syncState gives the
 * inactive one the other's layer. stop and triggerFirst mark the inactive one for removal, and
 * reset clears everything.
 */
package com.taltavik.newgameproject.boss;

import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;
import com.taltavik.animation.PlatformService;

public final class CloneController {
    /**
     * Set by start and cleared by stop and reset; update does nothing without it.
     */
    private static boolean active;
    private static MagicianBoss real;
    private static MagicianBoss clone;
    private static boolean startTimer = false;
    private static Timer timer = new Timer(5f);

    public static void update() {
        if (!active || !startTimer) return;

        // The expiring timer ends the timed phase, but the checks below still run on this frame.
        if (timer.update()) {
            startTimer = false;
        }

        // A boss whose removeFromActiveList returns false recomputes its size.
        if (!real.removeFromActiveList()) real.recomputeSize();
        if (!clone.removeFromActiveList()) clone.recomputeSize();

        // When both return true, both play their defeat and face opposite ways: the real boss
        // faces 1 and the clone faces -1.
        if (real.removeFromActiveList() && clone.removeFromActiveList()) {
            real.playDefeat();
            real.facing = 1;
            clone.playDefeat();
            clone.facing = -real.facing;
        }
    }

    public static void syncState() {
        // The inactive boss takes the other's layer, then a new random split and new attack
        // choices follow.
        if (real.inactive) real.layer = clone.layer;
        if (clone.inactive) clone.layer = real.layer;
        updateFacing();
        real.chooseAttack();
        clone.chooseAttack();
    }

    public static void start(MagicianBoss boss) {
        active = true;
        startTimer = true;
        timer.start();
        real = boss;

        // The clone spawns at the real boss's position and shares its layer, target and flight area.
        clone = new MagicianBoss(real.position.x, real.position.y);
        clone.layer = real.layer;
        clone.target = real.target;
        clone.player = real.player;

        updateFacing();

        clone.linkedActor = clone;

        GameController.level.entities.add(clone);
        GameController.level.dynamicObjects.add(clone);
    }

    public static void stop() {
        active = false;
        // active is already false here, but isActive checks only the two references, so the
        // inactive boss is still marked before both references are dropped.
        if (isActive()) {
            if (real.inactive) real.isMarkedForRemoval = true;
            else if (clone.inactive) clone.isMarkedForRemoval = true;
            clearRefs();
        }
    }

    private static void clearRefs() {
        real = null;
        clone = null;
    }

    public static boolean isActive() {
        // True only while both references are set, which is from start until stop or reset.
        return real != null && clone != null;
    }

    public static void reset() {
        clearRefs();
        active = false;
        startTimer = false;
        // A new five-second timer replaces the old one, which discards any running count.
        timer = new Timer(5f);
    }

    public static void postUpdate() {
        if (isActive()) {
            real.restartCurrentState();
            real.startLaugh();
            clone.restartCurrentState();
            clone.startLaugh();
        }
    }

    public static void triggerFirst() {
        if (isActive()) {
            if (real.inactive) real.isMarkedForRemoval = true;
            else if (clone.inactive) clone.isMarkedForRemoval = true;
        }
    }

    private static void updateFacing() {
        // After each call exactly one boss of the pair is inactive, chosen at random.
        boolean b = PlatformService.randomBoolean();
        real.inactive = b;
        clone.inactive = !b;
    }
}
