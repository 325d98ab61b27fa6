/*
 * Records the current level as unlocked in Storage and moves the flow to state 506 from the update
 * itself, drawing the loading background meanwhile.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Storage;
import com.taltavik.cache.Scene;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.LevelManager;

/**
 * Handles input and display for the Level Unlocked screen.
 */
public final class LevelUnlockScreen extends Screen {

	public LevelUnlockScreen(Scene manager) {
		super(404, manager);
	}
	
	
	@Override
	public final void onComplete(int messageId) {
	}
	
	
	@Override
	public final void onEvent(int messageId, String data) {
	}
	
	
	@Override
	public final void init() {
	}
	
	
	@Override
	protected final void onUpdate() {
		// The key is built as W<world>L<level>P1, so world 2 level 3 gives W2L3P1. The listed
		// level codes instead use the L5 key of their world.
		String codeStr = "W" + LevelManager.getWorld() + "L" + LevelManager.getLevel() + "P1";
		switch (LevelManager.getLevelCode()) {
			case 161:
				codeStr = "W1L5P1";
				break;
			case 261:
				codeStr = "W2L5P1";
				break;
			case 361:
				codeStr = "W3L5P1";
				break;
			case 461:
				codeStr = "W4L5P1";
				break;
			case 561:
			case 562:
			case 563:
				codeStr = "W5L5P1";
				break;
			default:
				break;
		}
		
		// Only the first unlock of a key writes it, so a repeat visit leaves LatestUnlocked
		// unchanged.
		if (Storage.getStringOr(codeStr, null) == null) {
			Storage.putString(codeStr, "DONE");
			Storage.putString("LatestUnlocked", codeStr);
		}
		// This is called on every update, so the screen hands off as soon as it is updated.
		GameFlow.goToState(506);
	}

	
	@Override
	protected final void onCapture(PolygonSpriteBatch ppb) {
		Bitmap2.clearFrame();
	}

	
	@Override
	protected final void onRender(PolygonSpriteBatch ppb) {
		
		Bitmap2.drawBitmap(ppb, GameFlow.loadingBackground, 0.0f, 0.0f);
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

}
