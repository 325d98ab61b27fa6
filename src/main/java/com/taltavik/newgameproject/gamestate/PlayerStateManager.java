/*
 * Holds the player's current GameState and switches between states. The constructor points the
 * shared GameState.owner at the player, resets every state singleton, enters IdleState, and only
 * then creates the static abilityTimer. changeState runs onExit on the old state, then onEnterFrom
 * and onTrigger on the new one, then stores the new state.
 */
package com.taltavik.newgameproject.gamestate;

import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Timer;

public final class PlayerStateManager {

    public GameState currentState;
    public static boolean holdActive;
    public static boolean pendingReset;
    public static Timer abilityTimer;

    public PlayerStateManager(Player player) {
        Logger.info("init PlayerStateManager");
        // owner is static, so every state acts on this one player. It is set before reset so that
        // IdleState's onTrigger already sees it.
        GameState.owner = player;
        LaunchState.resetInstance();
        RunState2.resetInstance();
        LandState2.resetInstance();
        ResultState.resetInstance();
        IdleState2.resetInstance();
        ExitState.resetInstance();
        WalkState.resetInstance();
        SwingState.resetInstance();
        EndState.resetInstance();
        CollisionReactState.reset();
        WaitForInputState.reset();
        WallSlideState.reset();
        RandomAnimState.reset();
        RecoverState.reset();
        TakeOffState.reset();
        JumpLaunchState.reset();
        ClimbState.reset();
        LandState3.reset();
        PickUpState.reset();
        GrabState.reset();
        RunState.reset();
        LandState.reset();
        IdleState.reset();
        StunState.reset();
        SkidState.reset();
        LatchState.reset();
        ActionState.reset();
        ShootState.resetInstance();
        CooldownState.resetInstance();
        FinishState.resetInstance();
        // Runs before abilityTimer is created, so the first onTrigger still sees the previous static
        // timer.
        reset();
        abilityTimer = new Timer(0.7f);
    }


    //default idle state at start
    public final void reset() {
        // Shared state is disposed before the old state's exit. On the first call currentState is
        // null, so no exit runs, and -1 stands for having no previous state.
        GameState.dispose();
        if (currentState != null)
            currentState.onExit();
        currentState = IdleState.getInstance();
        currentState.onTrigger(-1);
    }

    public final void changeState(GameState newState) {
        // currentState must be non-null here. During onEnterFrom and onTrigger it still refers to
        // the old state, and it is replaced only afterwards.
        currentState.onExit();
        newState.onEnterFrom(currentState);
        newState.onTrigger(currentState.stateId);
        this.currentState = newState;
    }

    public final boolean isCurrentStateId909() {
        return currentState != null && currentState.stateId == 909;
    }

    public final void kill(){
        // Does nothing while the state id is 916; otherwise it switches to ResultState.
        if(currentState.stateId != 916) {
            changeState(ResultState.getInstance());
        }
    }

}
