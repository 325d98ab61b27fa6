package com.taltavik.animation;

/**
 * Alternative update loop that runs gameView updates back to back, with no delay.
 */
final class RenderThread extends Thread {
    final GameManager owner;

    RenderThread(final GameManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Stops as soon as gameLoopActive turns false; frame updates in render() then take over.
        while (this.owner.gameLoopActive) {
            this.owner.gameView.update();
        }
    }
}
