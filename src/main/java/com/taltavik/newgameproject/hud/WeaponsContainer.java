/*
 * Shows the current weapon's icon and ammo count in a HUD panel. setWeapon stores type and count,
 * brings the shared instance in or restarts its slide, and picks the icon and offsets for the
 * type. updateContent rebuilds the count text each tick, and after 180 idle ticks onRemoved starts
 * the closing swing.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.ScoreManager;

public final class WeaponsContainer extends HudContainer {

	public static WeaponsContainer instance;

	private Bitmap2 weaponIcon;

	private int weaponType, ammoCount;

	private String countText;

	private float iconOffsetX, iconOffsetY, textOffsetX, textOffsetY;

	public WeaponsContainer() {
		super("HUDContainerWeapons", 1);
		image = GameAssets.containerImage;
		containerWidth = GameAssets.hudFrame.getWidth() * 0.96f;
		instance = this;

		iconOffsetX = 15;
		iconOffsetY = 5;
		textOffsetX = 40;
		textOffsetY = 5;
	}

	private int iconId;

	public final void updateContent() {
		countText = "x " + ammoCount;

		// Any ammo left stops the countdown, so the panel closes only after 180 ticks at zero
		// ammo.
		if (ammoCount > 0)
			idleTicks = 0;
	}

	/**
	 * The instance must already exist, as created by HudManager.init.
	 */
	public static void setWeapon(int type, int count) {
		instance.weaponType = type;
		instance.ammoCount = count;

		// A hidden panel bounces in and is added. A bouncing panel keeps bouncing and only gets
		// the new icon. A closing panel keeps closing and only gets the new icon.
		if (instance.isHidden()) {
			instance.startBounce();
			HudManager.addContainer(instance);
		} else if (instance.isIdle() || instance.isSliding())
			instance.startSlide();

		// Types 0 to 3 each pick an icon, an iconId from ScoreManager and a vertical icon offset.
		// Type 3 uses GameAssets.iconImage with an offset of -3 instead of 5. Any other type keeps
		// the previous icon, id and offset.
		switch (instance.weaponType) {
		case 0:
			instance.weaponIcon = GameAssets.weaponIcon0;
			instance.iconId = ScoreManager.limitWorld0;
			instance.iconOffsetY = 5;
			break;
		case 1:
			instance.weaponIcon = GameAssets.weaponIcon1;
			instance.iconId = ScoreManager.limitWorld1;
			instance.iconOffsetY = 5;
			break;
		case 2:
			instance.weaponIcon = GameAssets.weaponIcon2;
			instance.iconId = ScoreManager.limitWorld2;
			instance.iconOffsetY = 5;
			break;
		case 3:
			instance.weaponIcon = GameAssets.iconImage;
			instance.iconId = ScoreManager.limitWorld3;
			instance.iconOffsetY = -3;
			break;
		default:
			break;
		}

	}

	public final void onRemoved() {
		instance.startOpen();
	}

	public final void drawContent(PolygonSpriteBatch ps) {
		// Nothing is drawn until a type from 0 to 3 has set an icon.
		if (weaponIcon != null) {
			// While swinging, the icon and text rotate with the frame's angle and fade with its
			// alpha; a sliding panel shifts by swayOffset.
			if (isBouncing() || isOpening()) {
				Bitmap2.drawBitmapAlpha(ps, weaponIcon, x + iconOffsetX, y + iconOffsetY, -20, 0.5f * weaponIcon.getHeight(), angle, alpha);
				GameAssets.font.drawTextRotated(countText, ps, (int) (x + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, alpha, 0.7f, -textOffsetX,
						0.5f * GameAssets.font.lineHeight, angle);
			} else {
				if (isSliding()) {
					Bitmap2.drawBitmapTinted(ps, weaponIcon, (int) (x + swayOffset + iconOffsetX), (int) (y + iconOffsetY), 255, 255, 255, alpha);
					GameAssets.font.drawTextRotated(countText, ps, (int) (x + swayOffset + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, alpha, 0.7f, 0, 0, 0);
				} else {
					Bitmap2.drawBitmapTinted(ps, weaponIcon, (int) (x + iconOffsetX), (int) (y + iconOffsetY), 255, 255, 255, alpha);
					GameAssets.font.drawTextRotated(countText, ps, (int) (x + textOffsetX), (int) (y + textOffsetY), 255, 255, 255, alpha, 0.7f, 0, 0, 0);
				}
			}
		}
	}
}
