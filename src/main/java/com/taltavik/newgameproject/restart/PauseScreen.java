/*
 * Pause overlay. On its first capture pass it renders the whole world, reads the back buffer, runs
 * the pixels through ImageFilter and keeps the result as a texture, which render draws behind the
 * mode's own drawing and the two buttons. Capture is skipped while blurredBackground is set, so
 * the snapshot is built once until onDispose clears it. Back saves the current mode's positions
 * and returns to the menu state, and reset repositions the mode.
 */
package com.taltavik.newgameproject.restart;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ImageFilter;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.GameStateManager;
import com.taltavik.newgameproject.controls.HudControls;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Handles input and display for the buttons on game pause.
 */
public final class PauseScreen extends Screen {
	
	public Bitmap2 blurredBackground = null;
	private SpriteFrame resetButton;
	private SpriteFrame backButton;
	
	public PauseScreen(Scene manager) {
		super(403, manager);
		init();
	}
	
	@Override
	public final void init() {
		// Both buttons get id 1 and new images each time init runs; onTouch tells them apart by
		// object, not by id.
		resetButton = SpriteFrame.createImage(1, (int) (GameManager.screenWidth * 0.1f), (int) (GameManager.screenHeight * 0.1f), new Bitmap2("Images/GUI/pause/reset.png"));
		backButton = SpriteFrame.createImage(1, (int) (GameManager.screenWidth * 0.9f), (int) (GameManager.screenHeight * 0.1f), new Bitmap2("Images/GUI/HUD/back.png"));
	}
	
	@Override
	protected final void onUpdate() {
	}
	
	@Override
	protected final void onCapture(PolygonSpriteBatch ppb) {
		boolean disposeCapture = true;
		if (blurredBackground == null) {
			// The level is marked all visible before rendering so the snapshot covers the whole
			// world.
			GameController.level.markAllVisible();
			GameController.renderWorld(ppb);

			// Grab the rendered world and make sure it is a RGBA8888 pixmap
			Pixmap capture = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.getBackBufferWidth(), Gdx.graphics.getBackBufferHeight());
			int srcWidth = capture.getWidth();
			int srcHeight = capture.getHeight();
			int width = capture.getWidth();
			int height = capture.getHeight();
			// Width and height are read from capture itself, so both size checks hold, and
			// conversion depends only on the format not being RGBA8888.
			boolean srcSizeMatches = srcWidth == capture.getWidth() && srcHeight == capture.getHeight();
			boolean sizeMatches = width == capture.getWidth() && height == capture.getHeight();
			if (capture.getFormat() != Pixmap.Format.RGBA8888 || !srcSizeMatches || !sizeMatches) {
				Pixmap converted = new Pixmap(width, height, Pixmap.Format.RGBA8888);
				converted.drawPixmap(capture, 0, 0, srcWidth, srcHeight, 0, 0, width, height);
				capture.dispose();
				// The original is disposed just above; the converted pixmap is disposed further down.
				disposeCapture = true;
				capture = converted;
			}

			ByteBuffer pixels = capture.getPixels();
			// RGBA8888 uses 4 bytes per pixel, so 800x480 must give 1,536,000 bytes; any other
			// length throws.
			if (pixels.limit() != width * height * 4) {
				throw new IllegalArgumentException("inputRGBA must be in RGBA format");
			}
			ByteBuffer filtered = ImageFilter.convert(ImageFilter.filter(ImageFilter.convert(pixels), width, height));

			Pixmap result = new Pixmap(width, height, Pixmap.Format.RGBA8888);
			ByteBuffer target = result.getPixels();
			((Buffer) target).clear();
			target.put(filtered);
			((Buffer) target).flip();
			// capture is now either the original or the converted pixmap, released once its pixels
			// have been copied.
			if (disposeCapture) {
				capture.dispose();
			}
			try {
				blurredBackground = new Bitmap2(new Texture(result));
			} catch (Exception e) {
				e.printStackTrace();
			}
			result.dispose();
		}
	}
	
	@Override
	protected final void onRender(PolygonSpriteBatch ppb) {
		// The last scale argument, -1, flips the snapshot vertically, because frame buffer pixels
		// are read bottom row first.
		Bitmap2.drawBitmapScaled(ppb, blurredBackground, 0.0f, 0.0f, GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0.0f, 1.0f, -1.0f);
		GameStateManager.renderMode(ppb);
		resetButton.draw(ppb);
		backButton.draw(ppb);
	}

	@Override
	public final void onResume() {
		init();
	}

	@Override
	public final void onDispose() {
		HudControls.dragging = false;
		resetButton.dispose();
		backButton.dispose();
		resetButton = null;
		backButton = null;

		
		if (blurredBackground != null) {
			blurredBackground.dispose();
		}
		blurredBackground = null;
	}
	
	@Override
	public final void onTouch(int axis, int button) {
		// Back is tested first, so a point inside both buttons counts as back.
		if (backButton.containsPoint(axis, button)) {
			GameStateManager.currentMode.savePositions();
			GameController.setState(GameController.menuState);
		}else if(resetButton.containsPoint(axis, button)){
			GameStateManager.currentMode.reposition();
		}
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
