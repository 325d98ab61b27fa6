/*
 * Moves a thorn skeleton through a loop of three animations: Out runs once while y is set from
 * screenHeight plus the height and shifted by a growing offset, Idle4 loops for a fixed frame
 * count, and In runs once while y moves back from the last Out value, after which Out starts
 * again. onComplete switches phases and clears the offset, and onUpdateBehavior counts frames and
 * sets y. The skeleton runs at half speed with near-instant mixes between phases.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.animation.SpineAnimator;

public final class Thorn extends Enemy{
    /**
     * Percent of the animation height to shift y by; grows 0.5 per frame in Out and In and is
     * cleared when either completes.
     */
    float offset=0;
    int frameCount=0;
    /**
     * Last y computed during Out; In starts from it each frame.
     */
    float savedY;


    public Thorn(float posX, float posY) {
        super(1, 1, 1,1,1);
        typeId = 226;
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.thornSkeleton, Assets.thornAtlas));
        animation.play(AnimationIds.animOut, true, 1);
        position = new Vector3(posX, posY);
        Logger.log("Thorn created ", (short)1 );
        behaviour = new SkeletonCollider(animation.rig.skeleton);
        // Half speed, so each one-shot phase lasts twice as long as its animation.
        animation.rig.setTimeScale(0.5f);
        reachDistance=2;
        rotation=2;
        initialize(animation.state);
        isTouchable = false;
        isAttacking = true;
        // Mixes of 0.01 make the Out to Idle4 and Idle4 to In switches almost instant.
        animation.rig.setMix(AnimationIds.animOut, AnimationIds.animIdle4, 0.01f);
        animation.rig.setMix(AnimationIds.animIdle4, AnimationIds.animIn, 0.01f);


    }

    @Override
    public void onComplete (int state) {
        if (state == AnimationIds.animIn){
            animation.play(AnimationIds.animOut, true, 1);
            offset=0;
        }
        if (state == AnimationIds.animOut){
            animation.play(AnimationIds.animIdle4, true, -1);
            offset=0;
        }


    }

    @Override
    public void onEvent(int event, String name) {
    }

    @Override
    public void onUpdateBehavior() {
        if (animation.state ==AnimationIds.animOut) {
            // While in Out, y restarts each frame at screenHeight plus the height and steps back by
            // offset percent of the height, with offset growing 0.5 per frame. For example, after
            // 10 frames at height 200 the shift is 10. savedY keeps the last value.
            position.y = GameManager.screenHeight+animation.getHeight();
            position.y -= offset * animation.getHeight() / 100;
            offset += 0.5;
            savedY=position.y;
        }

        if (animation.state ==AnimationIds.animIdle4){
            frameCount++;
            // frameCount goes above 312 on the 313th idle frame, which plays In and restarts the
            // count.
            if(frameCount>312){
                frameCount=0;
                animation.play(AnimationIds.animIn, true, 1);
            }
        }

        if (animation.state == AnimationIds.animIn) {
            position.y =savedY;
            // Reverses the Out shift: after 20 In frames at height 200 the offset is 10, so y sits
            // 20 past savedY.
            position.y += (offset) * animation.getHeight() / 100;
            offset += 0.5;
        }

      animation.update();
        behaviour.update();
    }
    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);
        // The tint is set after drawing, so it shows from the next draw on.
        if (tint != null)
            animation.rig.skeleton.setColor(tint);
    }
    @Override
    public boolean onHitBy(Actor other) {
        // Never reacts to hits.
        return false;
    }

    @Override
    public void updateLogic() {
    }



    @Override
    public void lateUpdate() {
    }
}
