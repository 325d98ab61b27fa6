package com.taltavik;

/**
 * Receives the activity's lifecycle from GameContext. Each service overrides only the calls it
 * needs; the others do nothing.
 */
public interface AdListener {
    default void onPause() {
    }

    default void onResume() {
    }

    /**
     * Called when the activity is destroyed, so the service can let go of what it holds.
     */
    default void onStop() {
    }

    default void onActivityResult(int requestCode, int resultCode, Object data) {
    }

    /**
     * A key the player pressed, passed on after the game has handled it.
     */
    default void onGameEvent(int type, int keyCode, Object message) {
    }
}
