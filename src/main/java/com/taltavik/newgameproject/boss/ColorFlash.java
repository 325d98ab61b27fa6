/*
 * Holds a tint that flash turns orange-red and updateFlash returns to white once more than 100 ms
 * have passed since the flash. applyTo copies the current tint onto a skeleton, and the tint
 * reverts only when updateFlash is called.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;

public final class ColorFlash {
    private static final Color FLASH_COLOR = new Color(1f, 0.271f, 0f, 1f);
    private static final Color NORMAL_COLOR = new Color(1f, 1f, 1f, 1f);
    private Color currentColor = new Color();
    private long flashStartTime;

    public ColorFlash() {
        setColor(NORMAL_COLOR);
    }

    public final void updateFlash() {
        if (PlatformService.currentTimeMillis() - flashStartTime > 100) {
            setColor(NORMAL_COLOR);
        }
    }

    public final void applyTo(SpineAnimator anim) {
        anim.skeleton.setColor(currentColor);
    }

    public final void flash() {
        setColor(FLASH_COLOR);
        flashStartTime = PlatformService.currentTimeMillis();
    }

    private void setColor(Color color) {
        // Copies the components into the single Color this object owns, so the shared constants
        // are never changed.
        currentColor.set(color.r, color.g, color.b, color.a);
    }
}
