/*
 * Shows a centred message over the running world for a fixed time, then clears the screen state
 * and leaves the current bonus. Each update flags the player dead, deactivates the current camera
 * node's timer and still advances the game. onCapture draws the world, and onRender draws the text
 * on top of it.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.WatchDanceActor;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;

/**
 * Handles input and display for displaying generic text on the game screen.
 */
public final class TextScreen extends Screen {
	private String			message;

	private float			timer;

	public TextScreen(Scene manager, String message) {
		super(407, manager);
		this.message = message;
		// Counting down 16.666 per update, 2000 reaches zero on the 121st update, about two
		// seconds at 60 updates per second.
		this.timer = 2000.0f;
	}

	@Override
	public final void init() {
	}

	@Override
	protected final void onUpdate() {
		// This is set on every update, so the player stays flagged dead for the whole display and
		// after it ends.
		Player.isDead = true;
		WatchDanceActor watchDance = CameraManager.getCurrentNode().nodeData.timer;
		if (watchDance != null) {
			watchDance.active = false;
		}
		GameController.updateGame();
		
		timer -= 16.666f;
		if (timer <= 0.0f) {
			GameController.setState((Screen) null);
			Player.isDead = true;
			CameraManager.exitCurrentBonus();
		}
	}

	@Override
	protected final void onCapture(PolygonSpriteBatch ppb) {
		GameController.level.markAllVisible();
		GameController.renderWorld(ppb);
	}

	@Override
	protected final void onRender(PolygonSpriteBatch ppb) {
		// Centers the text across screenWidth.
		float xPos = (GameManager.screenWidth - GameAssets.gameFont.measureWidth(message)) * 0.5f;
		// With the width centring above, an 800-wide screen and a 200-wide message put the text at
		// x = 300, halfway down the screen.
		float yPos = GameManager.screenHeight * 0.5f;

		GameAssets.gameFont.drawText(message, ppb, (int)xPos, (int)yPos, 255, 255, 255, 255);
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onDispose() {
	}

	@Override
	public final void onTouch(int axis, int button) {
	}

	@Override
	public final void onOrientationChange(int keyCode) {
	}
	
	@Override
	public final void onComplete(int messageId) {
	}
	
	@Override
	public final void onEvent(int messageId, String data) {
	}

}
