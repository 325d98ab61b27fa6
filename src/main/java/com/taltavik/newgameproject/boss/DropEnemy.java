/*
 * Implements a falling hazard with three types. Type 0 hangs and sways harder as the player comes
 * closer horizontally, then drops once the player is within 70. Type 1 falls under gravity showing
 * one of four random images and breaks using a second skeleton. Type 2 is a Spine rock of random
 * scale that plays a broken-rock animation on impact. removeFromActiveList is just the test for
 * type 1 or 2, and it decides between the gravity path and the hanging path in updating, collision
 * and drawing. Any impact calls recomputeSize, which disarms the drop and starts its break
 * animation; onComplete then marks the drop for removal.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class DropEnemy extends Enemy {

    private int type;
    private SkeletonAnimation secondaryAnimator;
    private boolean isTriggered;
    private boolean isDetached;
    private float scale;
    private float swayAmount = 0;
    private float swayAngle = 0;
    private float gravity = 0.2f;
    private int maxFallSpeed = 2;
    private boolean canHit = true;

    /**
     * typeId 234 marks the drop. Type 0 starts with a downward speed of 2 and the other types with
     * 5, but types 1 and 2 reset it to 0 below.
     */
    public DropEnemy(float x, float y, int type) {
        super(1000, 1, 1, 1, 1);
        typeId = 234;
        this.type = type;
        position = new Vector3(x, y);
        animation = new FrameAnimation(this);
        scale = 1;
        if (type == 0) {
            velocity = new Vector3(0, 2);
        } else {
            velocity = new Vector3(0, 5);
        }
        switch (type) {
            case 0:
                // Type 0 gets two single-frame sets. The update treats state 0 as hanging and
                // plays state 1 once the drop lands.
                animation.applyDrawables(new Bitmap2[]{
                        GameAssets.dropRollFrame,
                }, 500);

                animation.applyDrawables(new Bitmap2[]{
                        GameAssets.dropShellFrame,
                }, 500);
                break;
            case 1:
                gravity = 0.5f;
                maxFallSpeed = 6;
                velocity.y = 0;
                canHit = true;
                // A random image is chosen from four. The second skeleton serves only for type 1's
                // break animation.
                switch (PlatformService.randomIntBelow(4)) {
                    case 0:
                        animation.applyDrawables(new Bitmap2[]{
                                GameAssets.dropFlyFrame,
                        }, 500);
                        break;
                    case 1:
                        animation.applyDrawables(new Bitmap2[]{
                                GameAssets.dropStoneHurtFrame,
                        }, 500);
                        break;
                    case 2:
                        animation.applyDrawables(new Bitmap2[]{
                                GameAssets.dropHurtFrame,
                        }, 500);
                        break;
                    case 3:
                        animation.applyDrawables(new Bitmap2[]{
                                GameAssets.dropJumpFrame,
                        }, 500);
                        break;
                }

                secondaryAnimator = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.dropAtlas, GameAssets.dropSkeleton));
                break;
            case 2:
                gravity = 0.3f;
                velocity.y = 0;
                maxFallSpeed = 2;
                // Type 2 replaces the frame animation with a skeleton and scales its root bone by
                // randomIntRange(3, 10) / 10, so a roll of 5 gives 0.5. The same scale is copied
                // onto the box bounds below.
                animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.dropAtlas, GameAssets.dropSkeleton));
                animation.play(AnimationIds.ANIM_BIG_ROCK, false, -1);
                scale = PlatformService.randomIntRange(3, 10) / 10f;
                animation.rig.skeleton.getRootBone().setScale(scale);
                break;
        }
        // The box is built and updated once here so its bounds exist before the first frame. The
        // drop starts untouchable and attacking, and the wall-hit sound is loaded in advance.
        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.boundingBox.scale = scale;
        behaviour.update();
        health = 20;
        isTouchable = false;
        isAttacking = true;
        SoundManager.loadWallHitSound();
    }

    @Override
    public void onComplete(int animId) {
        // Removal happens when type 2's broken-rock animation ends, or when a detached drop
        // finishes any animation. isDetached is cleared so that the detached case is handled only
        // once.
        if (type == 2 && animId == AnimationIds.ANIM_BROKEN_ROCK || isDetached) {
            canHit = true;
            isMarkedForRemoval = true;
            isDetached = false;
        }
    }

    @Override
    public void onEvent(int animId, String eventId) {
    }

    @Override
    public void onUpdateBehavior() {
        if (type == 0) {
            // Horizontal distance to the player drives type 0. Between 70 and 450 the sway
            // amplitude is 2 * (450 - dist) / 160: a distance of 290 gives 2, and 71 gives about
            // 4.7. At 70 or less the drop is triggered and stays triggered.
            float dist = Math.abs(GameController.player.position.x - position.x);
            if (animation.state == 0) {
                if (dist < 450 && dist > 70) {
                    swayAmount = 2 * (450 - dist) / 160f;
                    swayAngle += 0.2f;
                } else if (dist <= 70) {
                    isTriggered = true;
                }

                // A triggered drop probes the level 0.4 of its height below centre, plus the next
                // step. On a hit it snaps down by that 0.4 height, stops attacking and plays state
                // 1, which ends this block. Otherwise it falls, its speed growing by 0.4 each
                // frame.
                if (isTriggered) {
                    if (GameController.level.findEntityAt(position.x, position.y + animation.getHeight() * 0.4f + velocity.y) != null) {
                        position.y += animation.getHeight() * 0.4;
                        isAttacking = false;
                        animation.play(1, true, -1);
                    } else {
                        position.y += velocity.y * speedMultiplier;
                        velocity.y += 0.4f;
                    }
                }
            }
        } else {
            if (!removeFromActiveList()) {
                applyGravity();
            } else {
                // Gravity keeps acting only until the drop has hit something. canHit turns false
                // on impact, which holds the drop in place while it breaks.
                if (canHit) {
                    applyGravity();
                }
                // Three probes are taken at the next step: one below centre by half the box
                // height, and one to each side by the same half height. Any hit outside the
                // broken-rock state breaks the drop. The null check matters because recomputeSize
                // discards behaviour.
                if (behaviour != null) {
                    PolygonCollider collider = GameController.level.findEntityAt(position.x, position.y + behaviour.getHeight() / 2 + velocity.y);
                    PolygonCollider collider1 = GameController.level.findEntityAt(position.x + behaviour.getHeight() / 2, position.y + velocity.y);
                    PolygonCollider collider2 = GameController.level.findEntityAt(position.x - behaviour.getHeight() / 2, position.y + velocity.y);
                    if ((collider != null || collider1 != null || collider2 != null) && animation.state != AnimationIds.ANIM_BROKEN_ROCK) {
                        canHit = false;
                        recomputeSize();
                    }
                }
            }
            // y grows downward here, so a drop more than 1.5 visible heights past the camera
            // offset is removed. For example, with camera y 0 and a visible height of 480,
            // anything past 720 goes.
            if (position.y > GameController.level.cameraOffset.y + GameController.level.visibleBounds.getHeight() * 1.5f) {
                isMarkedForRemoval = true;
            }
        }

        // Only type 1 has a secondary skeleton, and behaviour is gone after breaking, which is why
        // both calls are null-checked.
        if (secondaryAnimator != null) {
            secondaryAnimator.update();
        }
        animation.update();
        if (behaviour != null) {
            behaviour.update();
        }
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean onHitBy(Actor actor) {
        return false;
    }

    @Override
    public boolean collidesWith(Actor actor) {
        // A type 0 drop ignores every actor. For the others, the method returns false in every
        // case and acts only through side effects.
        if (!removeFromActiveList()) {
            return false;
        }

        // these effect types pass through without breaking the drop
        if (actor.typeId != 358 && actor.typeId != 304
                && actor.typeId != 323 && actor.typeId != 324
                && actor.typeId != 309 && actor.typeId != 310
                && actor.typeId != 330 && actor.typeId != 357
                && actor.typeId != 305 && actor.typeId != 353
                && actor.typeId != 495) {
            // type 100 is the player
            if (actor.typeId == 100 && isDirty) {
                // Only a drop with isDirty set hits the player. recomputeSize clears the flag, so
                // a broken drop no longer hits.
                GameController.player.hitEnemy(this);
            }
            // An actor whose own isDirty is set is treated as an Enemy and receives
            // onAnimationEvent(999).
            if(actor.isDirty)
                ((Enemy)actor).onAnimationEvent(999);
            // Any contact that passes the type filter breaks the drop, even one that did no
            // damage.
            canHit = false;
            recomputeSize();
        }
        return false;
    }

    /**
     * Disarms the drop and starts its break. Type 2 plays the broken-rock animation once on its
     * own skeleton. Type 1 flags itself detached, moves down half its frame height and plays the
     * break on the secondary skeleton, which onComplete later turns into removal. Setting
     * behaviour to null stops the collision probes and box drawing.
     */
    private void recomputeSize() {
        isDirty = false;
        isAttacking = false;
        behaviour = null;
        if (type == 2) {
            if (animation.state != AnimationIds.ANIM_BROKEN_ROCK) {
                animation.play(AnimationIds.ANIM_BROKEN_ROCK, false, 1);
            }
        } else {
            isDetached = true;
            position.y += animation.getHeight() / 2;
            secondaryAnimator.play(AnimationIds.ANIM_BROKEN_ROCK, false, 1);
        }
        SoundManager.playSound(AnimationIds.OBSTACLE_ROCK_BREAK_SOUND_ID);
    }

    private boolean removeFromActiveList() {
        return (type == 2 || type == 1);
    }

    @Override
    public boolean isInView(Rectangle cameraBounds) {
        return true;
    }

    @Override
    public void lateUpdate() {
    }

    @Override
    public void applyGravity() {
        // Speed grows only while it is below maxFallSpeed, so it can overshoot by one step. For
        // example, type 2 adds 0.3 per frame, tops out near 2.1 and stays there. Movement is
        // scaled by speedMultiplier.
        if (velocity.y < maxFallSpeed) {
            velocity.y += gravity;
        }
        position.y += velocity.y * speedMultiplier;
    }

    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 position) {
        // Type 0 and an unbroken type 1 draw their frame image with sway. A detached type 1 draws
        // the secondary skeleton, and type 2 always draws its own skeleton.
        if (!removeFromActiveList()) {
            drawSway(polygonSpriteBatch, position);
        } else {
            if (type == 1) {
                if (!isDetached) {
                    drawSway(polygonSpriteBatch, position);
                } else {
                    SpineAnimator.draw(polygonSpriteBatch, secondaryAnimator.rig.skeleton, position);
                }
            } else {
                SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, position);
            }
        }

        if (behaviour != null) {
            behaviour.draw(polygonSpriteBatch, position);
        }
    }

    private void drawSway(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPos) {
        // Draws the current frame centred on the drop's own position relative to the given camera
        // position. It passes swayAmount * sin(swayAngle), which swings between plus and minus
        // swayAmount as swayAngle advances in the approach zone.
        Bitmap2.drawBitmapScaled(polygonSpriteBatch, animation.frames[animation.state][animation.frameIndex].texture, (int) (position.x - cameraPos.x - animation.getWidth() / 2), (int) (position.y - cameraPos.y - animation.getHeight() / 2), animation.getWidth() / 2, 20, (float) (swayAmount * Math.sin(swayAngle)), 1, 1);
    }
}
