package com.taltavik.newgameproject.controls;

/**
 * Base of the class that listens to the controllers: GameStateManager extends it and implements
 * the ControllerListener callbacks.
 */
public abstract class InputStateBase implements ControllerListener {
}
