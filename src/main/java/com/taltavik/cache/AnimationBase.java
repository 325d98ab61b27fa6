/*
 * Abstract animation state for an Actor, holding frame index, state, timer, an optional skeleton
 * rig and sprite frames; subclasses supply play, update and size.
 */
package com.taltavik.cache;

import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.SpriteSheet;

public abstract class AnimationBase
{
    public Actor owner;
    public int frameIndex;
    public int state;
    public int time;
    public SpineAnimator rig;
    public SpriteSheet[][] frames;

    public abstract void play(int i, boolean flag, int j);

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Does nothing here; subclasses that use textures or sprite frames override it.
     */
    public void applyDrawables(Bitmap2[] textures, int length)
    {
    }

    public abstract void update();

    public void setFrames(SpriteSheet[] arraySpriteFrame)
    {
    }
}
