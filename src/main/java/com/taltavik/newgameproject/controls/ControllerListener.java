package com.taltavik.newgameproject.controls;

/**
 * What a Controller reports when its buttons or keys go down and up. GameStateManager receives
 * these calls and turns them into its input flags.
 */
public interface ControllerListener {

    void onAttackPressed();

    void onAttackReleased();

    void onJumpPressed();

    void onJumpHeld();

    void onAttackCancelled();

    void onAttackQueueCleared();
}
