/*
 * Shows the game over view, with a background, a Spine-animated panel and two buttons, and routes
 * taps on those buttons. init builds the buttons from screen fractions and picks the panel's first
 * animation by level type, and onComplete chains the start animation into its loop. onResume
 * pauses music, plays the game-over sound and runs init again, so the buttons and panel are
 * rebuilt on each resume.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.SoundEffect;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.log.DebugLog;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.GameStatus;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.MusicManager;

/**
 * Handles input and display for the game over screen.
 *
 */
public final class GameOverScreen extends Screen {

	public static float 		centerX;
	public static float			slideTarget;
	float slideOffset;
	Bitmap2						overlayImage;
	ObjectList<SpriteFrame>				buttons;

	private SoundEffect gameOverSound;
	private SpineAnimator		gameOverPanel;
	
	public GameOverScreen(Scene manager) {
		super(405, manager);
		init();
		
		centerX = 400.0f;
		slideTarget = 150.0f;
	}
	
	@Override
	public final void onComplete(int messageId) {
		// Only the non-looping start animation ends here, and finishing it switches the panel to
		// the looping idle animation. The swim variant loops from the start, so it never gets
		// here.
		if (messageId == AnimationIds.animIdle1Start)
			gameOverPanel.playAnimation(AnimationIds.animIdle1Loop, true);
	}
	
	@Override
	public final void onEvent(int messageId, String data) {
	}
	

	@Override
	public final void init() {
		slideOffset = 0;
		buttons = new ObjectList<SpriteFrame>();
		// Buttons sit at 37.5% and 62.5% of the screen width and 83.3% down; 800x480 gives (300,
		// 399) and (500, 399). Ids 0 and 2 are what onTouch switches on.
		int x = (int) (GameManager.screenWidth * 0.375f);
		int y = (int) (GameManager.screenHeight * 0.833f);
		buttons.add(SpriteFrame.createImage(0, x, y, primaryButtonImage));
		x = (int) (GameManager.screenWidth * 0.625f);
		buttons.add(SpriteFrame.createImage(2, x, y, tertiaryButtonImage));

		if(LevelManager.levelType == GameStatus.SWIM){
			gameOverPanel = new SpineAnimator(this, GameAssets.spineAtlas, GameAssets.spineSkeletonData);
			gameOverPanel.playAnimation(AnimationIds.animSwimStand, true);
		}else{
			gameOverPanel = new SpineAnimator(this, GameAssets.spineAtlas, GameAssets.spineSkeletonData);
			gameOverPanel.playAnimation(AnimationIds.animIdle1Start, false);
		}
		//positioning
		gameOverPanel.skeleton.setPosition(400.0f, 160.0f);

		// The sound is kept across re-init on resume and is created again only after onDispose has
		// nulled it.
		if (gameOverSound == null) {
			gameOverSound = new SoundEffect(100, "audio/gameOver.ogg", 1);
		}
	}

	@Override
	protected final void onUpdate() {
		gameOverPanel.update();
		// Eases slideOffset toward 150 by 5% of the remaining gap per update: 0, 7.5, 14.625, and
		// so on.
		slideOffset += 0.05f * (150.0f - slideOffset);
	}

	@Override
	protected final void onCapture(PolygonSpriteBatch ppb) {
	}

	@Override
	protected final void onRender(PolygonSpriteBatch ppb) {
		Bitmap2.drawBitmapScaled(ppb, backgroundImage, 0.0f, 0.0f, 400.0f, 240.0f, 0.0f, 1.0f, 1.0f);
		SpineAnimator.drawDefault(ppb, gameOverPanel.skeleton);
		for (int x = 0; x < buttons.items.size(); x++) {
			buttons.get(x).draw(ppb);
		}
	}	

	@Override
	public final void onResume() {
		MusicManager.pauseMusic();
		gameOverSound.playLimited();
		overlayImage = null;
		init();
	}

	@Override
	public final void onDispose() {
		gameOverSound.dispose();
		gameOverSound = null;
		
		if (overlayImage != null) {
			overlayImage.dispose();
		}
		overlayImage = null;

		gameOverPanel = null;
		buttons = null;
		
		ResourceDeallocator.deallocate(this, null, false);
	}

	@Override
	public final void onTouch(int axis, int button) {
		for (int x = 0; x < buttons.items.size(); x++) {
			SpriteFrame b = buttons.get(x);

			// The first button that holds the point acts and returns. Id 0 restarts the level
			// through the owning controller, and id 2 moves the flow to state 501.
			if (b.containsPoint(axis, button)) {
				int type = b.id;

				switch (type) {
					case 0: {
						DebugLog.log("middle");
						((GameController)this.manager).resetLevel();
						return;
					}

					case 2: {
						GameFlow.goToState(501);
						return;
					}

					default:
						break;
				}
			}
		}
	}

	@Override
	public final void onOrientationChange(int keyCode) {
	}

}
