/*
 * Holds the boss health bar's images and layout for HudManager. Its update eases fillRatio, and
 * its render draws the background, then the fill stretched vertically by fillRatio, then the
 * frame.
 */
package com.taltavik.newgameproject.hud;

import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;

public final class BossHealthBar {
	Bitmap2 bossBgFillImage = new Bitmap2("Images/GUI/bossHealth/bossBgFill");
	Bitmap2 bossFillImage = new Bitmap2("Images/GUI/bossHealth/bossFill");
	Bitmap2 bossFrameImage = new Bitmap2("Images/GUI/bossHealth/bossFrame");
	public float scale = 1;
	Vector3 framePosition = new Vector3(710, 50);
	float fillRatio;
	float barLength = 240;
	Vector3 fillPosition = new Vector3(710, 355);
	Rectangle bounds = new Rectangle(0, 0, bossFillImage.getWidth(), bossFillImage.getHeight());
}
