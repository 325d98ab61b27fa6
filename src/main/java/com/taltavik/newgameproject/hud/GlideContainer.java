/*
 * Shows the glide reserve as an icon and a three-layer bar. The static glideAmount runs from 0 to
 * a full 2000. updateContent eases the drawn width toward that share of 85 pixels and stretches
 * the fill mesh to match, and drawContent draws the back, the fill, then the base on top.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.MeshData;
import com.taltavik.cache.SpriteMesh;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameAssets;

public final class GlideContainer extends HudContainer{
		public static float glideAmount;
		static GlideContainer instance;
		private Bitmap2 glideIcon;
		// Draw offset for content elements
		private float iconOffsetX, iconOffsetY, textOffsetX, textOffsetY;
		private SpriteMesh backBar;
		private SpriteMesh baseBar, fillBar;
		private float maxFillWidth, displayedWidth;

		GlideContainer() {
			super("HUDContainerGlide", 2);
			image = GameAssets.containerImage;
			glideIcon = GameAssets.hudIcon;
			iconOffsetX = 10;
			iconOffsetY = 10;
			instance = this;
			textOffsetX = 20;
			textOffsetY = 10;
			backBar = new SpriteMesh(new Bitmap2("Images/GUI/HUD/glideBarBack"));
			baseBar = new SpriteMesh(new Bitmap2("Images/GUI/HUD/glideBarBase"));
			fillBar = new SpriteMesh(new Bitmap2("Images/GUI/HUD/glideBarFill"));
			maxFillWidth = 85;
			displayedWidth = 85;
		}

		public final void updateContent() {
			glideAmount = glideAmount < 0 ? 0 : glideAmount;
			// Moves 5% of the gap per tick: at 1000 glide the target is 42.5, so from 85 the first
			// step gives 82.875.
			displayedWidth += (maxFillWidth * glideAmount / 2000 - displayedWidth) * 0.05f;

			// Keeps the panel up while the reserve is below full, so only a full bar can count
			// down to closing.
			if (glideAmount < 2000 && glideAmount >= 0)
				idleTicks = 0;
			backBar.rotateAround(0, angle);
			baseBar.rotateAround(0, angle);

			SpriteMesh mirror = fillBar;

			float scaleY = displayedWidth / mirror.texture.getWidth();
			// Keeps mirror.scaleY above zero so the next ratio never divides by zero.
			scaleY = scaleY < Float.MIN_VALUE ? Float.MIN_VALUE : scaleY;

			// Vertex x values already carry the current stretch, which is stored in scaleY, so
			// multiplying by target over current lands them on the target. The y values are pulled
			// back to a scaleX of 1. Both scale about 0, so the bar's left edge stays put.
			float verticalScaleAdjustment = scaleY / mirror.scaleY;
			float horizontalScaleAdjustment = 1.0f / mirror.scaleX;
			if (verticalScaleAdjustment != 1 || horizontalScaleAdjustment != 1) {

				for (MeshData d : mirror.meshes)
					for (int i = 0; i < d.vertices.length; i += 5) {
						// x = [x - fix.x] * scale.x + fix.x
						// y = [y - fix.y] * scale.y + fix.y
						d.vertices[i] = (d.vertices[i] - 0) * verticalScaleAdjustment + 0;
						d.vertices[i + 1] = (d.vertices[i + 1] - 0) * horizontalScaleAdjustment + 0;

					}
				mirror.scaleY *= verticalScaleAdjustment;
				mirror.scaleX *= horizontalScaleAdjustment;
			}
			fillBar.rotateAround(-7, angle);
		}

		public final void onRemoved() {
			instance.startOpen();
		}

		public final void drawContent(PolygonSpriteBatch ps) {
			if (isBouncing() || isOpening())
				Bitmap2.drawBitmapScaled(ps, glideIcon, x + iconOffsetX, y + iconOffsetY, -20, 0.5f * glideIcon.getHeight(), angle, 1, 1);
			else if (isSliding())
				Bitmap2.drawBitmap(ps, glideIcon, x + swayOffset + iconOffsetX, y + iconOffsetY);
			else
				Bitmap2.drawBitmap(ps, glideIcon, x + iconOffsetX, y + iconOffsetY);

			Bitmap2.drawComposite(ps, backBar, x, y);
			Bitmap2.drawComposite(ps, fillBar, x + 7, y);
			Bitmap2.drawComposite(ps, baseBar, x, y);

		}

		// *************************** Static methods ***************************

		public static boolean hasGlide() {
			return glideAmount > 0;
		}

		public static void resetGlide() 
		{
			Logger.info("Reset ");
			glideAmount = 2000;
			// A fresh mesh drops the stretch built up on the old one. displayedWidth is kept, so
			// the bar eases up from its current width.
			instance.fillBar = new SpriteMesh(new Bitmap2("Images/GUI/HUD/glideBarFill"));
		}

		public static void showIfReady() {
			if (!instance.active || instance.isOpening()) {
				instance.startBounce();
				HudManager.addContainer(instance);
			}
		}
}
