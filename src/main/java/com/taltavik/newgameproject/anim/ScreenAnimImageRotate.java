/*
 * Animates a screen transition: an image shrinks from scale 7 toward zero as its offset grows,
 * holds at state 1, and, once state 2 is set from outside, grows back to 7 at increasing speed and
 * holds at state 3. Each update also rebuilds four rectangles that frame the scaled image, and
 * render draws them and then the image. The constructor runs layout, which loads the image and
 * enters state 0.
 */
package com.taltavik.newgameproject.anim;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Rectangle;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameAssets;

public final class ScreenAnimImageRotate extends ScreenAnim {
	public static float	savedOffset;
	public static float	savedScale;

	float				scale;
	float				offset;
	float				originX;
	float				originY;
	float				halfWidth;
	float				halfHeight;
	float				maxSpeed;

	int					alpha;

	Rectangle			topRect;
	Rectangle			bottomRect;
	Rectangle			leftRect;
	Rectangle 			rightRect;
	
	private Bitmap2		image;
	float				growRate;
	float				speed;

	public ScreenAnimImageRotate() {
		super.relayout();
		growRate = 0.08f;
		speed = 2.0f;
		state = 0;
	}
	

	@Override
	protected final void layout() {
		image = GameAssets.screenAnimImage;
		setState(0);
		
		float h = scale* image.getHeight();
		float w = scale* image.getWidth();
		
		// These first bounds use originX and originY from the last update, which are 0 on the
		// first call; onUpdate resets all four each frame.
		topRect = new Rectangle (-10,-10, GameManager.screenWidth+20,originY + 10);
		bottomRect = new Rectangle (-10, originY + h - 20, GameManager.screenWidth+10, GameManager.screenHeight - h - originY + 10);
		leftRect = new Rectangle (-10, originY - 20, originX + 10, h + 10);
		rightRect = new Rectangle (originX + w - 20, originY - 20, GameManager.screenWidth - w - originX + 10, h + 10);
		
		disposed = false;
	}

	@Override
	protected final void onUpdate() {
		switch (getState()) {
		case 0:
			offset += speed;
			scale -= growRate;
			
			// From 7 in steps of 0.08 this takes about 88 updates; state 1 then pins scale to
			// 0.000001 so it doesn't stay negative.
			if (scale < 0.000001f) {
				setState(1);
			}
			break;
		case 2:
			offset -= speed;
			scale += growRate;
			// growRate keeps rising through this phase and is reset only when state 0 is entered.
			growRate += 0.002f;
			
			if (scale >= 7.0f) {
				setState(3);
			}
		}
		
		alpha = alpha <= 0xFF ? alpha : 0xFF;
		
		float h = scale * image.getHeight();
		float w = scale * image.getWidth();
		

		originX = GameManager.screenWidth/2 - image.getWidth() / 2;
		originY = GameManager.screenHeight/2 - image.getHeight() / 2;
		float bx = GameManager.screenWidth/2 - w / 2.0f;
		float by = GameManager.screenHeight/2 - h / 2.0f;

		// This is how far the rectangles reach into the image: a quarter of the scaled width, at
		// least 20. A 200 px image at scale 0.1 gives 5, which is raised to 20.
		float x = image.getWidth()* 0.25f * scale;
		x = x < 20 ? 20 : x;
		
		halfWidth = image.getWidth()/2;
		halfHeight = image.getHeight()/2;
		
		topRect.set(-10,-10, GameManager.screenWidth+20, by + x);
		bottomRect.set(-10, by + h - x, GameManager.screenWidth+10, GameManager.screenHeight - h - by + x + 10);
		leftRect.set(-10, by - 20, bx + x, h + 20);
		rightRect.set(bx + w - x, by - 20, GameManager.screenWidth - w - bx + x + 10, h + 20);
	
		savedOffset = offset;
		savedScale  = scale;
	}

	@Override
	protected final void onRender(PolygonSpriteBatch ppb) {	
		Bitmap2.drawBitmapSized(ppb, topRect.getX(), topRect.getY(), topRect.getWidth(), topRect.getHeight(), 0, 0, 0, alpha);
		Bitmap2.drawBitmapSized(ppb, bottomRect.getX(), bottomRect.getY(), bottomRect.getWidth(), bottomRect.getHeight(), 0, 0, 0, alpha);
		Bitmap2.drawBitmapSized(ppb, leftRect.getX(), leftRect.getY(), leftRect.getWidth(), leftRect.getHeight(), 0, 0, 0, alpha);
		Bitmap2.drawBitmapSized(ppb, rightRect.getX(), rightRect.getY(), rightRect.getWidth(), rightRect.getHeight(), 0, 0, 0, alpha);
		
		// Drawing at the unscaled origin with a half-size pivot keeps the image centred on screen
		// at every scale.
		Bitmap2.drawBitmapScaled(ppb,image, originX, originY, halfWidth, halfHeight, offset, scale, scale);
	}

	@Override
	protected final void onStateChange(int state) {
		if (state == 1) {
			scale = 0.000001f;
			// savedOffset still holds the previous update's offset, so this undoes the increment
			// made in the update that triggered state 1.
			offset = savedOffset;
		}
		
		if (state == 0) {
			offset = 0.0f;
			scale = 7.0f;
			alpha = 0xFF;
			maxSpeed = 2.0f;
			growRate = 0.08f;
		}
	}

	@Override
	protected final void onDispose() {
		image = null;
		Logger.info("DISPOSED ScreenAnimImageRotate");
	}

}
