/*
 * A singleton state that plays the kick animation on entry and, on each animation event, acts on
 * the static target switch and plays a sound. It moves to IdleState only after onAnimationComplete
 * sets done, and onExit clears both done and the target.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.SwitchObject;

public final class ClimbState extends GameState {
    /**
     * Public and static, so a caller sets it before entry and it is shared by every use of the
     * singleton. A null target makes onEvent do nothing. Variant 8 is forced active rather than
     * toggled.
     */
    public static SwitchObject target;
    private static ClimbState instance = null;
    private boolean done;

    private ClimbState() { stateId = 926; }

    @Override
    public final void onTrigger(int lastEventId) { owner.animation.play(AnimationIds.animKick, true, 1); }

    @Override
    public final GameState nextState() {
        if (done) return IdleState.getInstance();
        return null;
    }

    @Override
    public final void onAnimationComplete(int eventId) { done = true; }

    @Override
    public final void onEvent(int tick) {
        if (target != null) {
            if (target.variant == 8) {
                target.setActive(true);
            } else {
                target.toggle();
            }
            SoundManager.playSound(AnimationIds.eventId544.intValue());
        }
    }

    @Override
    public final void onExit() { done = false; target = null; }

    public static GameState getInstance() { if (instance == null) { instance = new ClimbState(); } return instance; }

    public static void reset() { instance = null; }
}
