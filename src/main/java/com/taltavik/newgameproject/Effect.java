/*
 * Creates short-lived visual effects and adds them to the level's entity list. Each static spawn
 * helper fills in defaults and calls createEffect, which builds a frame-drawn effect for id 1 and
 * otherwise a skeleton effect set up with animation layer, angle, scale, flip, tint and listener.
 * Each update advances the animation and, for skeleton effects, reapplies scale and flip.
 * Animation events go to the listener, and any animation completion marks the effect for removal.
 * Effects always report themselves as visible, so camera tests never skip them.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;

public final class Effect extends Actor {

    /**
     * Effect ids are hashes of effect names; createEffect passes the id straight to
     * animation.play, so the id also picks the animation played.
     */
    public static final int ICEBALL = PlatformService.computeHash("iceball");
    public static final int PICKUP_BIG = PlatformService.computeHash("pickupBig");
    public static final int BLAST = PlatformService.computeHash("blast");
    public static final int BANG_SMALL = PlatformService.computeHash("bangSmall");
    public static final int IMPACT = PlatformService.computeHash("impact");
    public static final int PLAYER_LAND = PlatformService.computeHash("playerLand");
    public static final int RUN_DUST = PlatformService.computeHash("runDust");
    public static final int HA_HA_HA = PlatformService.computeHash("haHaHA");
    public static final int TYRE_JUMP = PlatformService.computeHash("tyreJump");
    public static final int BANG_BIG = PlatformService.computeHash("bangBig");
    public static final int JELLY_STRIKE = PlatformService.computeHash("jellyStrike");
    public static final int DUST = PlatformService.computeHash("dust");
    public static final int SHARK_SUCKING = PlatformService.computeHash("sharkSucking");
    public static final int EEL_STRIKE = PlatformService.computeHash("eelStrike");
    public static final int SMASHER_IMPACT = PlatformService.computeHash("smasherImpact");
    public static final int ICE_CUBE_BREAK = PlatformService.computeHash("iceCubeBreak");
    public static final int ENEMY_TO_FRUIT = PlatformService.computeHash("enemyToFruit");
    public static final int AWARD_REVEAL = PlatformService.computeHash("awardReveal");
    public static final int ICE_WALL_BREAK = PlatformService.computeHash("iceWallBreak");
    public static final int SCAAR_SHOUT = PlatformService.computeHash("scaarShout");
    public static final int IMPACT2 = PlatformService.computeHash("impact2");
    public static final int CHECKPOINT = PlatformService.computeHash("checkpoint");
    public static final int JUMP_OVER_CRUSHER_SMACK = PlatformService.computeHash("jumpOverCrusherSmack");

    /**
     * Mirrors the skeleton horizontally; reapplied on every update.
     */
    boolean flipX;
    /**
     * Receives forwarded animation events, and its creationId is the base for the effect's; it
     * must be non-null for skeleton effects.
     */
    private GameObject listener;
    /**
     * The id the effect was built with: 1 means frame drawing, anything else skeleton drawing.
     */
    private int effectType;
    /**
     * When true, update pins the effect to the listener's position and angle; both creation paths
     * set it false.
     */
    private boolean followsTarget;
    /**
     * Half the size of the starting frame's texture, used to centre frame-drawn effects.
     */
    private int halfWidth, halfHeight;

    /**
     * Builds the skeleton variant; createEffect fills in type, position, animation and colour
     * afterwards.
     */
    public Effect() {
        position = new Vector3();
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.stoneHurt3Frames, Assets.jumpOverDie8Frames));
        tint = new Color();
    }

    // Effect type 1 is drawn from a frame animation instead of a skeleton
    private Effect(final int fx, float x, float y) {
        // Frame effects loop their frame set starting at index 2; the half sizes are measured once
        // from that frame and are not updated as frames change.
        effectType = fx;
        position = new Vector3(x, y);
        followsTarget = false;
        animation = new FrameAnimation(this);
        animation.setFrames(Assets.jumpOver3Frames);
        animation.play(0, true, 1);
        animation.frameIndex = 2;
        halfWidth = animation.frames[animation.state][animation.frameIndex].texture.getWidth() / 2;
        halfHeight = animation.frames[animation.state][animation.frameIndex].texture.getHeight() / 2;
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final boolean collidesWith(final Actor actor) {
        return false;
    }

    @Override
    public final void renderBatch(PolygonSpriteBatch spriteBatch) {
        // Drawing against the zero vector applies no camera offset.
        render(spriteBatch, Vector3.ZERO);
    }

    @Override
    public final void onComplete(int animEventId) {
        // The completion id is ignored, so the first completion of any animation ends the effect.
        isMarkedForRemoval = true;
    }

    @Override
    public final void onEvent(final int message, final String sender) {
        if (listener != null) {
            // Forwards the event tagged with this effect's id, so one listener can tell which
            // effect sent it.
            listener.onEvent(effectType, this, message);
        }
    }

    @Override
    public final void update() {
        // The listener must be set whenever this is true, since its fields are read.
        if (followsTarget) {
            position.x = listener.position.x;
            position.y = listener.position.y;
            angle = listener.angle;
        }
        animation.update();
        switch (effectType) {
            // Frame effects have no skeleton, so scale and flip apply only to the default branch.
            case 1:
                break;
            default:
                animation.rig.skeleton.getRootBone().setScale(scaleX);
                animation.rig.skeleton.setFlipX(flipX);
                break;
        }
    }

    @Override
    public final boolean isInView(Rectangle cameraRect) {
        // Always visible, so the effect is never culled.
        return true;
    }

    @Override
    public final void translate(float x, float y, float z) {
        super.translate(x, y, z);
    }

    @Override
    public final boolean overlapsRect(Rectangle cameraRect) {
        // Always reports overlap with the camera rectangle.
        return true;
    }

    @Override
    public final void render(final PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        switch (effectType) {
            case 1:
                // Position minus camera minus half size, e.g. x 100, camera 40 and half width 16
                // draw at 44.
                Bitmap2.drawPositioned(spriteBatch, animation.frames[animation.state][animation.frameIndex],
                        position.x - cameraPosition.x - halfWidth,
                        position.y - cameraPosition.y - halfHeight);
                break;
            default:
                SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPosition);
                break;
        }

    }

    public static Effect spawn(int effect, Vector3 pos, GameObject listener) {
        return createEffect(effect, pos.x, pos.y, 1, 0, 1, false, 1, 1, 1, 1, listener);
    }

    /**
     * Plays on animation layer -1 at scale 0.8 with the chosen flip.
     */
    public static Effect spawnFlipped(int effect, final Vector3 pos, final GameObject listener, boolean flipped) {
        return createEffect(effect, pos.x, pos.y, -1, 0, 0.8f, flipped, 1, 1, 1, 1, listener);
    }

    /**
     * Copies all four tint components; the scale becomes the skeleton root's scale on each update.
     */
    public static Effect spawnTinted(final int effect, final Vector3 pos, final GameObject listener, final float scaleX, final Color tint) {
        return createEffect(effect, pos.x, pos.y, 1, 0, scaleX, false, tint.r, tint.g, tint.b, tint.a, listener);
    }

    public static Effect spawnScaled(final int effect, final Vector3 pos, final GameObject listener, final float angle, final float scale) {
        return createEffect(effect, pos.x, pos.y, 1, angle, scale, false, 1, 1, 1, 1, listener);
    }

    public static Effect spawnAt(final int effect, final float x, final float y, final GameObject listener) {
        return createEffect(effect, x, y, 1, 0, 1, false, 1, 1, 1, 1, listener);
    }

    public static Effect spawnAtLayer(final int effect, final float x, final float y, final int fxLayer, final GameObject listener, final float angle, final float scale) {
        return createEffect(effect, x, y, fxLayer, angle, scale, false, 1, 1, 1, 1, listener);
    }

    /**
     * Blue is given from 0 to 255 and scaled to 0..1, e.g. 128 gives about 0.502; red, green and
     * alpha stay 1.
     */
    public static Effect spawnAtTinted(final int effect, final float x, final float y, final GameObject listener, final float scaleX, final int blue) {
        return createEffect(effect, x, y, 1, 0, scaleX, false, 1, 1, blue / 255.0f, 1, listener);
    }

    private static Effect createEffect(final int fx, float x, float y, final int fxLayer, final float angle, final float scale, final boolean flipped, final float r, final float g, final float b, final float a, final GameObject listener) {
        Effect temp;

        // Id 1 ignores every parameter except the position.
        switch (fx) {
            case 1:
                temp = new Effect(fx, x, y);
                break;

            default:
                temp = new Effect();
                temp.effectType = fx;
                temp.position.x = x;
                temp.position.y = y;
                temp.followsTarget = false;
                // Resets bones to the setup pose before playing, so the new animation starts from
                // a known pose.
                temp.animation.rig.skeleton.setToSetupPose();
                temp.animation.play(fx, true, fxLayer);
                temp.angle = angle;
                temp.scaleX = scale;
                temp.tint.r = r;
                temp.tint.g = g;
                temp.tint.b = b;
                temp.tint.a = a;
                temp.listener = listener;
                temp.flipX = flipped;
                // The tint is written to the skeleton only here.
                temp.animation.rig.skeleton.setColor(temp.tint);
                temp.isMarkedForRemoval = false;
                // One update at creation poses the skeleton before its first render.
                temp.animation.update();
                temp.name = PlatformService.getCachedString(fx);
                // One above the listener's creationId; callers may overwrite it on the returned
                // effect.
                temp.creationId = listener.creationId + 1;
                break;
        }

        // Both kinds of effect join the level's entity list before being returned.
        GameController.level.entities.add(temp);

        return temp;
    }
}
