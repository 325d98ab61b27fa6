/*
 * Spine-rigged coconut cannon that catches the player, aims, and fires. Behaviour is chosen by
 * cannonType 0 to 5. The constructor loads sounds, picks attachments and an idle animation by
 * type, builds a SkeletonCollider and measures its height, reads angle and speed properties, tints
 * slots, and registers type 4 in MapWorld.resetQueue. Animation completions drive the cycle:
 * animCatch leads to aiming or an immediate fire, and animThrow clears the fired state and starts
 * easing back to targetAngle. Each update eases or sweeps the rotator bone, fires when aimed and
 * allowed, follows a path for types 1 and 3, settles grounded cannons on the floor, then poses the
 * skeleton and collider.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Slot;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.controls.HudControls;
import com.taltavik.newgameproject.gamestate.HitState;

public final class Cannon extends Actor {
    /**
     * Launch speed, 15 unless the "fireVelocity" property overrides it.
     */
    public float fireVelocity = 15;

    /**
     * Displacement applied along the path during the current update.
     */
    private float deltaX;
    private float deltaY;

    // Eases the angle back to targetAngle while not aiming
    private boolean returning;
    /**
     * Its world position, offset from renderX/renderY, gives the muzzle point.
     */
    public Bone bone;
    public Bone rootBone;
    public int cannonType;
    /**
     * Set by the mere presence of "setOnGround"; enables falling and floor snapping in update.
     */
    boolean onGround;
    /**
     * fired runs from fire() until animThrow completes. fire() clears canRotate. hasFireAngle is
     * set only when the properties give both "rotation" and "fireAngle", and it stops the idle
     * sweep.
     */
    public boolean fired, canRotate, followingPath, hasFireAngle;
    public float currentAngle, fireAngle;
    public float gravityOffDuration;
    /**
     * While true, gravity is not applied.
     */
    boolean wasGrounded;
    public boolean decoration;
    /**
     * Rest angle that the rotator eases back to after a throw.
     */
    float targetAngle;
    /**
     * Position as it stood when the skeleton was last posed; getMuzzlePosition reads these values.
     */
    float renderX, renderY;

    private boolean aiming;

    /**
     * Degrees per update for the idle sweep. Types 0 to 3 replace it from properties, with a
     * default of 0; types 4 and 5 keep 0.5.
     */
    private float angularVelocity = 0.5f;
    private float collisionHeight;
    private Bone rotatorBone;
    /**
     * startAngle and destinationAngle are the sweep endpoints, swapped at each turn; baseAngle is
     * the type-4 angle restored by reset.
     */
    private float destinationAngle, baseAngle, startAngle;
    /**
     * Only read in updateLogic, where -1 mirrors the root bone.
     */
    private int pathIndex;
    /**
     * Spawn point restored by reset for path-following cannons.
     */
    private Vector3 initialPos;

    public Cannon(String name, float x, float y, Properties<String, String> properties, int cannonType, Color tint) {
        this.name = name;
        typeId = 309;
        this.cannonType = cannonType;

        // Presence alone counts; the value is ignored.
        if (properties.containsKey("setOnGround")) {
            onGround = true;
        }

        // Sounds keyed by event id: the shoot sound plays from onEvent.
        SoundManager.loadSound(AnimationIds.eventId504, "audio/surrounding/cannonShoot.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId509, "audio/player/goingInsidecanon.ogg", 1);

        position = new Vector3(x, y);
        // Copied, so later changes to the caller's Color do not reach this cannon.
        this.tint = new Color(tint);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.cannonAtlas, Assets.cannonSkeletonData));

        Logger.info(this.name + " setCannonAnimation : " + cannonType);
        // Any cannonType outside 0 to 5 keeps the skeleton's default attachments.
        switch (cannonType) {
            case 0:
            case 1:
                animation.rig.skeleton.setAttachment("Coconut_1", "Coconut_plain");
                break;
            case 2:
            case 3:
            case 5:
                animation.rig.skeleton.setAttachment("Coconut_1", "Coconut_2");
                break;
            case 4:
                animation.rig.skeleton.setAttachment("Coconut_1", "Coconut_stripes");
                animation.rig.skeleton.setAttachment("Coconut_1_Eye", "Coconut_castle_eyecross");
                break;
        }

        // Types 0, 1 and 4 start in the auto idle and types 2, 3 and 5 in the manual idle.
        switch (this.cannonType) {
            case 0:
            case 1:
            case 4:
                animation.play(AnimationIds.animIdleAuto, false, -1);
                break;
            case 2:
            case 3:
            case 5:
                animation.play(AnimationIds.animIdleManual, false, -1);
                break;
        }

        bone = animation.rig.skeleton.findBone("bone");
        velocity = new Vector3(0, 0);

        behaviour = new SkeletonCollider(animation.rig.skeleton);

        // Find collisionHeight
        animation.update();
        // The collider needs a posed skeleton first; the height is measured before the
        // collision-bone scaling below, so the collScale properties do not change it.
        behaviour.update();
        collisionHeight = behaviour.getHeight();

        rotatorBone = animation.rig.skeleton.findBone("rotatar");
        rootBone = animation.rig.skeleton.getRootBone();

        // Without properties, the speed is 2 and the sweep runs from 0 to 0 at 0 degrees per
        // update. The two angle properties go through Integer.parseInt, so a value like "45.5"
        // throws NumberFormatException.
        if (cannonType == 3 || cannonType == 2 || cannonType == 1 || cannonType == 0) {
            rotation = Float.parseFloat(properties.getOrDefault("movementSpeed", "2"));
            destinationAngle = Integer.parseInt(properties.getOrDefault("destinationAngle", "0"));
            startAngle = currentAngle = Integer.parseInt(properties.getOrDefault("startAngle", "0"));
            angularVelocity = Float.parseFloat(properties.getOrDefault("angularVelocity", "0"));
        }

        // Both collision scales default to 1 and are applied to the "bone13" bone.
        float collScaleX = Float.parseFloat(properties.getOrDefault("collScaleX", "1"));
        float collScaleY = Float.parseFloat(properties.getOrDefault("collScaleY", "1"));

        Bone collisionBone = animation.rig.skeleton.findBone("bone13");
        collisionBone.setScale(collScaleX, collScaleY);

        if (properties.containsKey("decoration")) {
            decoration = true;
        }

        if (properties.containsKey("fireVelocity")) {
            fireVelocity = Float.parseFloat(properties.get("fireVelocity"));
        }

        if (properties.containsKey("gravityOffDuration")) {
            gravityOffDuration = Float.parseFloat(properties.get("gravityOffDuration"));
        }
        if (properties.containsKey("rotation")) {
            // The sign is dropped, so "-45" sets both angles to 45. fireAngle falls back to that
            // same value as text, e.g. "45.0".
            currentAngle = targetAngle = Math.abs(Float.parseFloat(properties.get("rotation")));
            fireAngle = Float.parseFloat(properties.getOrDefault("fireAngle", "" + targetAngle));
            if (properties.containsKey("fireAngle")) {
                hasFireAngle = true;
            }
        }

        // Re-posed so the skeleton and collider reflect the scaling and angles just set.
        animation.update();
        behaviour.update();

        // Slots named in this list keep their own colours; every other slot takes the tint.
        String[] cannonSkins = new String[]{"a", " toonCloud", " toonCloud2", " toonCloud3", " toonCloud4", " toonCloud5", " toonCloud6", " toonCloud7"};
        tintSlotsExcept(cannonSkins);

        // Type 4 is registered once, and the queue is created on first use. baseAngle captures
        // targetAngle, which is 0 when no "rotation" was given.
        if (cannonType == 4 && (MapWorld.resetQueue == null || !MapWorld.resetQueue.contains(this))) {
            if (MapWorld.resetQueue == null) {
                MapWorld.resetQueue = new ObjectList<>();
            }
            isActive = true;
            MapWorld.resetQueue.add(this);
            baseAngle = targetAngle;
        }
        // Kept separately, because reset writes into position.
        initialPos = new Vector3(x, y);
    }

    /**
     * Tints every slot whose name matches none of the first eight entries; skins needs at least
     * eight entries.
     */
    private void tintSlotsExcept(String[] skins) {
        Array<Slot> slots = animation.rig.skeleton.getSlots();
        for (int i = 0; i < slots.size; i++) {
            Slot s = slots.get(i);
            boolean found = false;
            String name = s.getData().getName();
            for (int j = 0; j < 8; j++) {
                if (name.equals(skins[j])) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                s.getColor().set(tint);
            }
        }
    }

    @Override
    public final void reset() {
        // After the base reset, type 4 returns to its spawn angle, and path followers jump back to
        // their spawn point with the path reinitialised.
        super.reset();

        if (cannonType == 4) {
            currentAngle = baseAngle;
        }
        if (path != null) {
            position.x = initialPos.x;
            position.y = initialPos.y;

            path.setInitialAttributes(this);
        }
    }

    @Override
    public final void onComplete(int eventId) {
        // Catch finished. For types 0, 2, 3 and 5 with fired already set, the player waits inside
        // while the cannon aims. Unfired types 2 and 3 wait for manual fire in update, and types 0
        // and 5 fire at once. Types 1 and 4 just idle with the player inside.
        if (eventId == AnimationIds.animCatch) {
            if (cannonType == 0 || cannonType == 5 || cannonType == 2 || cannonType == 3) {
                if (fired) {
                    animation.play(AnimationIds.animIdlePlayerInside, true, -1);
                    aiming = true;
                } else {
                    if (cannonType == 2 || cannonType == 3) {
                        animation.play(AnimationIds.animIdlePlayerInside, true, -1);
                    } else {
                        fire();
                    }
                }

            } else {
                animation.play(AnimationIds.animIdlePlayerInside, true, -1);
            }
        } else if (eventId == AnimationIds.animThrow) {
            HudControls.attackActive = false;
            fired = false;
            if (cannonType == 0 || cannonType == 2 || cannonType == 3) {
                animation.play(AnimationIds.animIdleAuto, true, -1);
                returning = true;
                aiming = false;
            } else {
                animation.play(AnimationIds.animIdleManual, true, -1);
            }

            if (cannonType == 5) {
                returning = true;
                aiming = false;
            }
        }
    }

    @Override
    public final void onEvent(int messageId, String message) {
        // Any animation event, whatever its id, makes the cannon invincible and plays the shoot
        // sound.
        isInvincible = true;
        SoundManager.playSound(AnimationIds.eventId504);

    }

    /**
     * Plays the throw once, queues a draw-order change between this cannon and the player,
     * disables rotation and marks the cannon as fired.
     */
    private void fire() {
        canRotate = false;
        animation.play(AnimationIds.animThrow, false, 1);
        DrawOrder.queueDrawOrderChange(this, GameController.player, 1);
        fired = true;
    }

    /**
     * True while the throw animation is the current state.
     */
    public final boolean isShooting() {
        return animation.state == AnimationIds.animThrow;
    }

    @Override
    public final void updateLogic() {
        Logger.info("call");
        // Reads path without a null check, so a path must be assigned first. At or past the last
        // point, the path is reversed and velocity is aimed at the previous point.
        if (path.sourceIndex >= path.path.length - 1)
        {

            path.direction = -1;
            path.destinationIndex = path.sourceIndex + path.direction;
            velocity = GeometryUtils.normalizedDirection(position, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));

            path.initialDestinationIndex = path.destinationIndex;

            // The root bone is mirrored only when pathIndex is -1; otherwise its X scale is forced
            // positive.
            rootBone.setScaleX(pathIndex == -1 ? -Math.abs(rootBone.getScaleX()) : Math.abs(rootBone.getScaleX()));
            animation.update();

            animation.update();

        }
        if (cannonType != 0) {

        }
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final boolean collidesWith(Actor collider) {
        return false;
    }

    @Override
    public final void update() {
        saveLastPosition();

        if (aiming) {
            // Fires once within 2 degrees of fireAngle, if not already throwing and fired is set.
            // Types 5, 2 and 3 enable the HUD attack and wait for a queued move; the rest fire
            // directly.
            if (Math.abs(currentAngle - fireAngle) <= 2 && !isShooting() && fired) {

                if (cannonType == 5) {
                    HudControls.attackActive = true;
                    if (GameStateManager.moveQueued) {
                        fire();
                    }
                } else if (cannonType == 2 || cannonType == 3) {
                    HudControls.attackActive = true;
                    if (GameStateManager.moveQueued) {
                        fire();
                    }
                } else {
                    fire();
                }
            }
            // A zero fire angle goes through applyDamping. Otherwise the angle closes 8% of the
            // gap per update: from 0 toward 50 it goes 4, then 7.68.
            if (fireAngle == 0) {
                currentAngle = GeometryUtils.applyDamping(currentAngle, 0.08f);
            } else {
                currentAngle = currentAngle + (fireAngle - currentAngle) * 0.08f;
            }
        } else if (returning) {
            // Eases back 10% of the gap per update.
            currentAngle = currentAngle + (targetAngle - currentAngle) * 0.1f;
        }

        // Applied every update, so translate and the sweep show immediately.
        rotatorBone.setRotation(currentAngle);

        // Type 1 moves only while followingPath is set.
        if (cannonType == 1 && path != null && followingPath) {
            velocity = path.update(position, velocity, rotation, 2);
            deltaX = rotation * velocity.x;
            deltaY = rotation * velocity.y;
            position.x += deltaX;
            position.y += deltaY;
        } else if (cannonType != 0 && cannonType != 1 && cannonType != 5) {
            // With the player inside and no shot yet, the attack control shows, and a queued move
            // fires.
            if (animation.state == AnimationIds.animIdlePlayerInside && !fired) {
                HudControls.attackActive = true;
            }
            if (GameStateManager.moveQueued && animation.state == AnimationIds.animIdlePlayerInside && !fired) {
                fire();
            }

            // Type 4 is turned by the player: each active mode adds or subtracts 3 times
            // angularVelocity, which is 1.5 degrees per update at the default 0.5.
            if (cannonType == 4) {
                if (GameStateManager.modeTwoActive && canRotate) {
                    currentAngle += angularVelocity * 3;
                }
                if (GameStateManager.modeOneActive && canRotate) {
                    currentAngle -= angularVelocity * 3;
                }
            } else if (!HitState.updating) {
                if (cannonType != 4 && !hasFireAngle && !isShooting()) {
                    currentAngle += angularVelocity;
                    currentAngle = GeometryUtils.normalizeAngle(currentAngle);
                    // Exact float comparison, so the sweep turns only when the stepped angle lands
                    // on destinationAngle. From 0 toward 90 at 1 per update it turns after 90
                    // updates, then runs back toward 0 at -1.
                    if (currentAngle == destinationAngle) {
                        destinationAngle = startAngle;
                        startAngle = currentAngle;
                        angularVelocity = -angularVelocity;
                    }
                }
            }

            // Type 3 also follows its path while sweeping.
            if (cannonType == 3) {
                if (path != null) {
                    velocity = path.update(position, velocity, rotation);
                    deltaX = rotation * velocity.x;
                    deltaY = rotation * velocity.y;
                    position.x += deltaX;
                    position.y += deltaY;
                }
            }
        }
        if (onGround && behaviour != null) {

            // Aiming cannons stay where they are.
            if (!aiming) {
                // Falls with gravity of 0.5 per update, capped at 8, until grounded.
                if (!wasGrounded) {
                    velocity.y += 0.5f;
                    if (velocity.y > 8) {
                        velocity.y = 8;
                    }
                    position.y += velocity.y;
                }

                // The floor is probed at half the collision height plus the fall step; secret-area
                // polygons count as no floor.
                PolygonCollider topPath = GameController.level.findTopEntityAt(position.x, position.y + collisionHeight / 2 + velocity.y);

                boolean hit;
                if (topPath == null || topPath.isSecretArea) {
                    hit = false;
                } else {
                    float x = position.x;
                    float y = position.y;
                    float vy = velocity.y;
                    float yappy[] = topPath.getYIntersectionsAtX(x);
                    int theOne = 0;

                    // Picks, from eight intersections, the one nearest the predicted height;
                    // getYIntersectionsAtX must return at least eight values.
                    for (int i = 1; i < 8; i++) {
                        if (Math.abs(y + animation.getHeight() + vy - yappy[theOne]) > Math.abs(y + animation.getHeight() + vy - yappy[i])) {
                            theOne = i;
                        }
                    }

                    // Snaps the position to 0.3 collision heights short of the chosen floor line
                    // and rounds up: a floor at 100 with height 40 gives 88.
                    position.y = (float) Math.ceil(yappy[theOne] - collisionHeight * .3f);

                    hit = true;
                }

                // A hit stops gravity on the next update; a miss starts the fall again.
                if (hit) {
                    wasGrounded = true;
                } else {
                    wasGrounded = false;
                }
            }
        }

        // Cannons that are not grounded are posed 30 units up and right for the animation and
        // collider update, then moved back. renderX and renderY include that offset.
        if (!onGround) {
            position.x += 30;
            position.y += 30;
        }

        renderX = position.x;
        renderY = position.y;

        animation.update();

        if (behaviour != null) {
            behaviour.update();
        }

        if (!onGround) {
            position.x -= 30;
            position.y -= 30;
        }
        propagateTransform();

    }

    @Override
    public final void onStateChanged(int state) {
        // Type 1 becomes invincible on any state change.
        if (!isInvincible && cannonType == 1) {
            isInvincible = true;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos) {

        // The collider and path are drawn after the skeleton.
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPos);
        if (behaviour != null) {
            behaviour.draw(spriteBatch, cameraPos);
        }
        if (path != null) {
            path.paint(spriteBatch, cameraPos);
        }
    }

    /**
     * Adds the "bone" world offset to the last posed position: renderX 130 plus a bone world X of
     * 20 gives 150. It reflects the last update.
     */
    public final Vector3 getMuzzlePosition() {
        Vector3 muzzlePos = new Vector3();
        muzzlePos.x = renderX + bone.getWorldX();
        muzzlePos.y = renderY + bone.getWorldY();
        return muzzlePos;
    }

    @Override
    public final void translate(float dx, float dy, float dd) {

        // Moves are ignored mid-throw. Otherwise dd turns the barrel, the fire angle follows it,
        // and easing back stops.
        if (isShooting()) {
            return;
        }

        super.translate(dx, dy, dd);
        currentAngle += dd;
        fireAngle = currentAngle;
        returning = false;
    }

    @Override
    public final boolean isInView(Rectangle screenBounds) {
        // Reports in view for every region.
        return true;
    }
}
