/*
 * An idle-fidget state that picks one of three idle animations at random on entry. It returns to
 * IdleState when the chosen sequence finishes or as soon as either direction mode becomes active.
 * onAnimationComplete chains the parts of the first animation and sets finished only at the end of
 * a sequence. onEvent plays a sound at tick 22 of the third animation. onExit stops both sounds
 * this state can start, so an interrupted fidget goes quiet.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.animation.PlatformService;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.SoundManager;

public final class RandomAnimState extends GameState {
    private static RandomAnimState instance = null;
    private boolean finished;

    public RandomAnimState() {
        stateId = 913;
    }

    @Override
    public final void onTrigger(int lastEventId) {
        int choice = PlatformService.randomIntBelow(3);
        if (choice == 0) {
            SoundManager.playSound(AnimationIds.eventId505.intValue());
            owner.animation.play(AnimationIds.animIdle1Start, false, 1);
        } else if (choice == 1) {
            owner.animation.play(AnimationIds.animIdle2, false, 1);
        } else if (choice == 2) {
            owner.animation.play(AnimationIds.animIdle3, false, 1);
        }
    }

    @Override
    public final GameState nextState() {
        if (finished || GameStateManager.modeTwoActive || GameStateManager.modeOneActive) return IdleState.getInstance();
        return null;
    }

    @Override
    public final void onAnimationComplete(int eventId) {
        if (eventId != AnimationIds.animIdle3) {
            // the first idle animation is played in three parts: start, loop, back to normal
            if (eventId == AnimationIds.animIdle1Start) {
                // The loop part is played with a count of 10, where every other play here uses 1.
                // Its completion then starts the back-to-normal part.
                owner.animation.play(AnimationIds.animIdle1Loop, false, 10);
                return;
            }
            if (eventId == AnimationIds.animIdle1Loop) {
                owner.animation.play(AnimationIds.animIdle1BackToNormal, false, 1);
                return;
            }
            // Completion of any other animation leaves finished unset. Only BackToNormal, Idle2
            // and Idle3 (the last caught by the outer test) end the state.
            if (eventId != AnimationIds.animIdle1BackToNormal && eventId != AnimationIds.animIdle2) {
                return;
            }
        }
        finished = true;
    }

    @Override
    public final void onEvent(int tick) {
        if (owner.animation.state == AnimationIds.animIdle3 && tick == 22) {
            SoundManager.playSound(AnimationIds.eventId510.intValue());
        }
    }

    @Override
    public final void onExit() {
        SoundManager.stopSound(AnimationIds.eventId505.intValue());
        SoundManager.stopSound(AnimationIds.eventId510.intValue());
        finished = false;
    }

    public static GameState getInstance() {
        if (instance == null) {
            instance = new RandomAnimState();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }
}
