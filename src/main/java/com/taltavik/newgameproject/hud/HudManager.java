/*
 * Runs the HUD. init loads images and creates the three panel singletons. update eases the layer
 * gauge angle, ticks every listed panel and drops the hidden ones. render draws the panels, combo
 * count, frame, colored gauge, overlay, health and any boss bar. addContainer gives each panel the
 * lowest free vertical slot, and init must run before any other call.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.SpriteMesh;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.gamestate.Player;

public class HudManager {

	public static Bitmap2 healthIcon;

	public static Bitmap2 frameImage;
	public static BossHealthBar bossBar;

	private static Bitmap2 overlayImage;
	private static Bitmap2 arcIcon;
	private static Bitmap2 iconImage;

	private static float displayAngle, iconX, iconY;

	private static float previousAngle;
	private static int tintR, tintG, tintB, tintAlpha;

	private static ObjectList<HudContainer> containers;
	private static int flashTimer, containerAlpha;

	private static SpriteMesh glideBar;

	public static void init() {
		healthIcon = GameAssets.healthIcon;
		frameImage = GameAssets.hudFrame;
		overlayImage = GameAssets.overlayImage;
		iconImage = GameAssets.iconImage;
		arcIcon = GameAssets.arcIcon;
		containers = new ObjectList<HudContainer>();
		iconX = 7;
		iconY = 5;
		glideBar = new SpriteMesh(healthIcon);
		containerAlpha = 255;
		flashTimer = 3000;
		// A boss level's bar goes with its level.
		bossBar = null;

		FruitsContainer.instance = new FruitsContainer();
		WeaponsContainer.instance = new WeaponsContainer();
		GlideContainer.instance = new GlideContainer();

	}

	public static void update() {
		if (containerAlpha == 255)
			flashTimer -= 16;

		flashTimer = flashTimer < 0 ? 0 : flashTimer;

		if (Player.isDemo) {
			// Eases 10% toward a fraction of a full turn per layer, in thirds for demo and
			// tutorial and fifths otherwise. At layer 1 the target is 72, so from 0 the first step
			// gives 7.2.
			displayAngle += ((float) GameController.player.layer / 3 * 359.9999f - displayAngle) * 0.1f;
		} else if (Player.isInTutorial) {
			displayAngle += ((float) GameController.player.layer / 3 * 359.9999f - displayAngle) * 0.1f;
		} else
			 displayAngle += ((float) GameController.player.layer / 5 * 359.9999f - displayAngle) * 0.1f;

		displayAngle = displayAngle < 0 ? 0 : displayAngle;
		displayAngle = displayAngle > 359.999f ? 359.999f : displayAngle;

		// A move of more than one degree since the last update restores full alpha and restarts
		// the flash timer.
		if (Math.abs(displayAngle - previousAngle) > 1) {
			containerAlpha = 255;
			flashTimer = 3000;
		}

		for (int i = 0; i < containers.items.size(); i++) {
			HudContainer container = containers.get(i);
			container.update();
			if (container.isHidden()) {
				Logger.info("Removing " + container);
				// Stepping i back keeps the element that slides into this index from being
				// skipped.
				containers.removeAt(i);
				container.active = false;
				i--;
			}
		}
		previousAngle = displayAngle;

		if (bossBar != null) {
			// Eases fillRatio 10% per update toward barLength times scale over the fill image
			// height, which render applies as the fill's vertical scale.
			bossBar.fillRatio += (bossBar.barLength * bossBar.scale / bossBar.bossFillImage.getHeight() - bossBar.fillRatio) * 0.1f;
		}

	}

	public static void render(PolygonSpriteBatch ps) {
		// Walks the list backwards so earlier-added panels are drawn last, on top.
		for (int k = containers.items.size() - 1; k >= 0 ; k--)
			containers.get(k).draw(ps);

		GameAssets.font.drawText("x" + Player.comboCount, ps, 75, 55, 255, 255, 255, containerAlpha);
		// frame
		Bitmap2.drawBitmapTinted(ps, frameImage, 0, 0, 255, 255, 255, containerAlpha);

		// The gauge color runs red at 0 degrees, yellow at 180 and green at 360, with each channel
		// interpolated across its half.
		if (displayAngle >= 180) {
			tintR = (int) GeometryUtils.interpolateLinear(360, 0, displayAngle, 180, 255);
			tintG = (int) GeometryUtils.interpolateLinear(360, 255, displayAngle, 180, 255);
			tintB = (int) GeometryUtils.interpolateLinear(360, 0, displayAngle, 180, 0);
		} else {
			tintR = (int) GeometryUtils.interpolateLinear(180, 255, displayAngle, 0, 255);
			tintG = (int) GeometryUtils.interpolateLinear(180, 255, displayAngle, 0, 0);
			tintB = (int) GeometryUtils.interpolateLinear(180, 0, displayAngle, 0, 0);
		}

		tintAlpha = 255;
		tintAlpha = containerAlpha;
		try {
			Bitmap2.drawPieSlice(ps, arcIcon, (int) iconX, (int) iconY, displayAngle, tintR, tintG, tintB, tintAlpha);
		} catch (Exception e) {
			// A failed slice draw is printed and swallowed, so the overlay, health and boss bar
			// are still drawn.
			e.printStackTrace();
			Logger.info("");
		}
		// overlay
		Bitmap2.drawBitmapTinted(ps, overlayImage, 0, 0, 255, 255, 255, containerAlpha);
	

		// health
		Bitmap2.drawBitmapTinted(ps, healthIcon, 0, 0, 255, 255, 255, containerAlpha);
		

		if (bossBar != null) {
			Bitmap2.drawBitmap(ps, bossBar.bossBgFillImage, bossBar.framePosition.x, bossBar.framePosition.y);
			Bitmap2.drawBitmapScaled(ps, bossBar.bossFillImage, (int) bossBar.fillPosition.x, (int) bossBar.fillPosition.y, bossBar.bossFillImage.getWidth() / 2, 1, 0, 1,
					bossBar.fillRatio);
			Bitmap2.drawBitmap(ps, bossBar.bossFrameImage, bossBar.framePosition.x, bossBar.framePosition.y);
		}
	}

	public static void addContainer(HudContainer container) {
		// A listed panel keeps its slot, so show and showIfReady can restart a closing panel's
		// bounce without listing it twice.
		if (container.active)
			return;

		// Picks the lowest of slots 0 to 4 that no listed panel holds. With all five taken, the
		// loop ends at 5 and the panel goes below them.
		int y = 0;
		boolean controlChecker;
		// Ensure proper y
		checkForY: for (y = 0; y < 5; y++) {
			controlChecker = true;
			for (int i = 0; i < containers.items.size(); i++) {
				if (containers.get(i).slot == y) {
					controlChecker = false;
					break;
				}
			}
			if (controlChecker)
				break checkForY;
		}
		if (y == 5)
			Logger.info("All container positions are occupied!!!");

		container.slot = y;

		// Slots stack below the frame: slot 2 sits two panel heights past the frame's height.
		container.y = container.slot * container.image.getHeight() + frameImage.getHeight();

		containers.add(container);
		container.active = true;
	}

	public static void initStatics() {

		ResourceDeallocator.deallocate(HudManager.class, null, true);

	}
}
