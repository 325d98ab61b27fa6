/*
 * Runs a level switch that, on activation or deactivation, finds each ActionTarget's object by
 * name in MapWorld.entityByName and writes that target's offValue or onValue respectively into a
 * property chosen by the object's typeId. Activation comes from update when an entity sits at the
 * switch position, from collisions with actor types 308 or 314 when linked to another object, or
 * from toggle. Variant rules decide when it ends, such as the variant-10 timer that switches it
 * off. The variant also selects collider size, animations and whether the skeleton draws. The
 * resetPending flag, opened by construction, reset or a real state change and closed at the end of
 * update, limits several target properties to one application.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.boss.Bomb;
import com.taltavik.newgameproject.boss.DinoBoss;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.SharkEnemy;
import com.taltavik.newgameproject.boss.Smasher;
import com.taltavik.newgameproject.boss.Spikes;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.decoration.MovingPlatform;
import com.taltavik.newgameproject.platforms.BonePathMover;
import com.taltavik.newgameproject.platforms.BreakablePlatform;
import com.taltavik.newgameproject.platforms.Crusher;
import com.taltavik.newgameproject.platforms.PathPlatform;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.newgameproject.platforms.TimedPlatform;

public final class SwitchObject extends Actor {


    /**
     * Read in array order by setActive, render and applyMovementProperty; each entry names an
     * object looked up in MapWorld.entityByName.
     */
    ActionTarget[] targets;
    /**
     * True after setActive(true) and false after setActive(false); drawn as text when Logger is
     * enabled.
     */
    public boolean activated;
    /**
     * Set by collidesWith, or by update when an entity sits at the switch position; how it is
     * cleared depends on the variant.
     */
    public boolean triggered;
    /**
     * When non-null, update clears linkedActor on every frame.
     */
    public AwardRevealZone linkedObject;
    /**
     * Flipped by toggle; reset clears it so the next toggle activates.
     */
    private boolean toggled;
    /**
     * Makes the draw-order change in update happen only once until reset.
     */
    private boolean registered;
    /**
     * Selects collider adjustment, trigger rules, animations and whether the skeleton is drawn.
     */
    public int variant;
    /**
     * Created only for variant 10; the other variants leave it null and reach it only in
     * variant-10 branches.
     */
    public Timer timer;
    /**
     * Read from the "otherObject" property; collidesWith ignores every actor while it is false.
     */
    private boolean linkedToOther;
    /**
     * Gates one-shot target properties: set on construction, by reset, and by setActive when the
     * current animation is the one played by the opposite call; cleared at the end of update and
     * by some target handlers.
     */
    public boolean resetPending;


    public SwitchObject(float x, float y, int variant, float rotation, Properties<String, String> properties) {
        typeId = 310;
        position = new Vector3(x, y);
        velocity = new Vector3();
        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.atlasPath, Assets.skeletonPath));
        this.variant = variant;
        // These variants take their collider adjustment from the shrinkX and shrinkY properties,
        // negated; for example shrinkX "20" gives health -20, and scaleX is then computed from 100
        // - (-20) = 120 divided by 100.
        if (this.variant == 4 || this.variant == 5 || this.variant == 1 || this.variant == 6||this.variant==10) {
            health = -Integer.parseInt(properties.getProperty("shrinkX", "0"));
            typeIndex = -Integer.parseInt(properties.getProperty("shrinkY", "0"));
            scaleX = (100 - health) / 100;
            scaleY = (100 - typeIndex) / 100;
            this.angle = rotation;
        } else if (this.variant == 3 || this.variant == 8 ) {
            health =-75 ;
            typeIndex = -100;
        } else if (this.variant == 7) {
            health =-75 ;
        } else {
            typeIndex = -500;
        }
        if(this.variant==10) {
            // The timer length comes from the "timer" property, defaulting to 0.
            float time=Float.parseFloat(properties.getProperty("timer","0"));
            timer=new Timer(time);
            Logger.info("setting timer");
        }
        linkedToOther = Boolean.parseBoolean(properties.getProperty("otherObject", "false"));
        // Both branches build the same collider; variant 1 differs only in reporting typeId 503
        // instead of 310.
        if (this.variant == 1) {
            typeId = 503;
            behaviour = new BoxShape(this, health, typeIndex);
        } else {
            behaviour = new BoxShape(this, health, typeIndex);
        }

        // Opens the window so one-shot target properties can apply on the first activation.
        resetPending = true;

        // Opaque white unless "tintColor" is given; the parsed array must hold at least four
        // values, as indices 0 to 3 are read.
        float []tintColor=new float[]{1.0f,1.0f,1.0f,1.0f};
        if(properties!=null && properties.getProperty("tintColor")!=null) {
            tintColor=GeometryUtils.parseFloatArray(properties.getProperty("tintColor"));
        }
        tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        animation.rig.skeleton.setColor(tint);
    }

    /**
     * setActive(false) runs first, so every target receives its onValue and the inactive animation
     * plays before the flags are cleared; resetPending is then forced true whatever setActive left
     * it at.
     */
    @Override
    public final void reset() {
        setActive(false);
        resetPending = true;
        triggered = false;
        registered = false;
        toggled = false;
        activated = false;
        if (timer != null) {
            timer.stop();
        }
    }

    @Override
    public final void onComplete(int i) {
    }

    @Override
    public final void onEvent(int msgId, String msg) {
    }

    @Override
    public final void updateLogic() {

    }

    /**
     * Records contact with actor types 308 and 314 only when linkedToOther is set, and adopts that
     * actor as a child; it returns false in every case.
     */
    @Override
    public final boolean collidesWith(Actor actor) {
        if (linkedToOther) {
            switch (actor.typeId) {
                case 308:
                case 314:
                    triggered = true;
                    addChild(actor);
                    break;
            }
        }
        return false;
    }

    @Override
    public final void lateUpdate() {
    }

    @Override
    public final void update() {
        saveLastPosition();
        // Queued once, relative to the player with offset -2; registered stays set until reset.
        if (!registered) {
            DrawOrder.queueDrawOrderChange(this, GameController.player, -2);
            registered = true;
        }


        if (linkedObject != null) {
            if (linkedActor != null) {
                linkedActor = null;
            }
        }
        // Variants 1 and 5 follow triggered every frame: the flag is consumed here, so the switch
        // stays active only while something sets triggered again before the next update.
        if (variant == 1 || variant == 5) {
            if (triggered) {
                setActive(true);
            } else {
                setActive(false);
            }
            triggered = false;
        } else if (variant == 2 || variant == 4) {
            if (triggered) {
                if (!behaviour.overlaps(GameController.player.behaviour)) {
                    triggered = false;
                }
            }
        }
        else if(variant==10){
            // Variant 10 turns itself off when the timer started by setActive(true) reports
            // expiry; the timer is stopped first so this happens once.
            if(timer.running) {
                if (timer.update()) {
                    timer.stop();
                    setActive(false);


                }
            }
        }
        // Activates on an entity with a host at the switch position. For variants 1 and 5
        // triggered was just cleared, so this calls setActive(true) again every frame the entity
        // remains; for variants with no clearing rule, such as 3, triggered stays set and it fires
        // once until reset.
        PolygonCollider polygonEntity = GameController.level.findTopEntityAt(position.x, position.y);
        if (polygonEntity != null && polygonEntity.host != null && !triggered) {
            if(!triggered) {
                triggered = true;
                setActive(true);
            }
        }
        animation.update();
        behaviour.update();
        // Must run after behaviour.update(), otherwise the update would overwrite this bottom
        // edge. The edge is raised by 60% of the height; for example, bottom 100 and height 50
        // give 130.
        if (variant == 3 || variant == 8) {
            behaviour.boundingBox.bottom = behaviour.boundingBox.bottom + (int) (behaviour.getHeight() * 0.6f);
        }
        // Closes the one-shot window; later activations reopen it only through the animation-state
        // check in setActive.
        resetPending = false;
        propagateTransform();
    }

    @Override
    public final void render(PolygonSpriteBatch g, Vector3 cameraOffset) {

        // Variants 4, 5, 6, 9 and 10 skip the skeleton draw.
        if (variant != 4 && variant != 5 && variant != 6&&variant!=9&&variant!=10) {
            SpineAnimator.draw(g, animation.rig.skeleton, cameraOffset);
        }
        if (Logger.enabled) {
            Bitmap2.drawTextAt(g, " " + activated, position.x - cameraOffset.x, position.y - cameraOffset.y, 255, 0, 0);
        }
        if (Logger.enabled) {
            // Debug lines go from the switch to the midpoint in one colour and from the midpoint
            // to the target in another; a switch at (0,0) and a target at (100,40) meet at
            // (50,20).
            for(int i=0;i<targets.length;i++){
                ActionTarget target =targets[i];
                GameObject parent=MapWorld.entityByName.get(target.objectName);
                if(parent!=null) {
                    float midX = (parent.position.x + position.x) / 2;
                    float midY = (parent.position.y + position.y) / 2;
                    Bitmap2.drawLine(g, position.x - cameraOffset.x, position.y - cameraOffset.y, midX - cameraOffset.x, midY - cameraOffset.y, 3, 0, 255, 255);

                    Bitmap2.drawLine(g, midX - cameraOffset.x, midY - cameraOffset.y, parent.position.x - cameraOffset.x, parent.position.y - cameraOffset.y, 3, 0, 153, 255);
                }
                else{
                    // A target name that does not resolve draws no line; the remaining targets,
                    // the debug bounds and the collider draw still follow.
                    continue;
                }
            }
        }
        // Runs for every variant, whether or not Logger is enabled.
        drawDebugBounds(g, cameraOffset);
        behaviour.draw(g, cameraOffset);
    }

    /**
     * Plays the variant's animation for the new state, then pushes a value to every target in
     * order: activating sends offValue and deactivating sends onValue.
     */
    public final void setActive(boolean active) {
        try {
            if (active) {
                // The current animation is one played by setActive(false), so a real off-to-on
                // change reopens the one-shot window.
                if (animation.state == AnimationIds.animOn || animation.state == AnimationIds.animStuckerOut) {
                    resetPending = true;
                }
                // Variants 6 and 7 ignore a repeated activation once update has closed the window
                // while they already show the active animation.
                if (variant == 6 || variant == 7) {
                    if (!resetPending) {
                        return;
                    }
                }
                if(variant==10){
                    timer.start();
                }
                // Variants 1, 2 and 7 use the stucker animations; all others use animOff for the
                // active state and animOn for the inactive one.
                if (variant == 1 || variant == 7 || variant == 2) {
                    animation.play(AnimationIds.animStuckerIn, false, 1);
                } else
                    animation.play(AnimationIds.animOff, false, 1);
                activated = true;
                // Each target is wrapped separately, so an exception on one object is printed and
                // the remaining targets still receive their values; names that do not resolve are
                // skipped. Handlers may close resetPending, which changes how later targets in the
                // same loop are applied.
                for(int i=0;i<targets.length;i++) {
                    ActionTarget target =targets[i];
                    try {
                        if (MapWorld.entityByName != null) {
                            GameObject go = MapWorld.entityByName.get(target.objectName);
                            if (go != null) {
                                applyToTarget(go, target.propertyName, target.offValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Mirror of the activating check: an animation from setActive(true) means a real
                // on-to-off change, which reopens the window.
                if (animation.state == AnimationIds.animOff || animation.state == AnimationIds.animStuckerIn) {
                    resetPending = true;
                }
                if (variant == 1 || variant == 7 || variant == 2) {
                    animation.play(AnimationIds.animStuckerOut, false, 1);
                } else
                    animation.play(AnimationIds.animOn, false, 1);
                activated = false;
                for(int i=0;i<targets.length;i++){
                    ActionTarget target =targets[i];
                    try {
                        if (MapWorld.entityByName != null) {
                            GameObject go = MapWorld.entityByName.get(target.objectName);
                            if (go != null) {
                                applyToTarget(go, target.propertyName, target.onValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the object's typeId, or on its Enemy subclass, to map the property name onto
     * that type's fields, then applies the type-independent positionX, positionY and reset
     * properties. Y values are stored negated, so a value of 120 becomes y -120.
     */
    private void applyToTarget(GameObject go, String propertyName, float value) {
        // -999 marks a target value that is not set
        if (value == -999) {
            return;
        }
        // "activate" with a non-zero value starts a run only while the mover is not moving; moving
        // is set true at the end, so further activations are ignored while it stays set.
        if (go.typeId == 490) {
            Logger.info("value " + value);
            PathMover mover = (PathMover) go;

            if (propertyName.equalsIgnoreCase("activate") && value != 0 && !((PathMover) go).moving) {
                // The current spot becomes the home position before the mover jumps to the player,
                // and yOffset below is measured from that home to the parent; home y 300 and
                // parent y 250 give 50.
                mover.homePosition.x = mover.position.x;
                mover.homePosition.y = mover.position.y;
                mover.position.x = GameController.player.position.x;
                mover.position.y = GameController.player.position.y;
                if (mover.path != null) {

                    mover.path.setInitialAttributes(mover);
                }
                // Whether the game is suspended and enemy time stopped follows the mover's
                // stopsPlayer flag; flags are reset only in the stopping case.
                CameraManager.setFocus(mover);
                if (mover.stopsPlayer) {
                    GameStateManager.suspend();
                } else {
                    GameStateManager.resume();
                }
                Enemy.timeStopped = mover.stopsPlayer;
                if (mover.stopsPlayer) {
                    GameStateManager.resetFlags();
                }
                if (mover.parent != null) {
                    mover.yOffset = Math.abs(mover.homePosition.y - mover.parent.position.y);
                }
                mover.returning = true;
                mover.moving = true;

            }
            // posX and posY here set the start coordinates rather than the current position, with
            // posY negated.
            if (propertyName.equalsIgnoreCase("posX")) {
                mover.startX = value;
            }
            if (propertyName.equalsIgnoreCase("posY")) {
                mover.startY = -value;
            }
        } else if (go.typeId == 302) {


            // For this platform "speed" writes rotation and "scale" writes scaleX2; an angle
            // change is wrapped in saveLastPosition and propagateTransform so the transform is
            // recomputed from the new angle.
            PathPlatform mover = (PathPlatform) go;
            if (propertyName.equalsIgnoreCase("speed")) {
                mover.rotation = value;
            }
            if (propertyName.equalsIgnoreCase("scale")) {
                mover.scaleX2 = value;
            }
            if (propertyName.equalsIgnoreCase("rotation")) {
                mover.saveLastPosition();
                mover.angle = value;
                mover.propagateTransform();
            }
            // Direct posX and posY moves apply only to a platform without a path and only while
            // resetPending is open; a platform with a path instead restarts it on "changePos".
            if (mover.path == null && resetPending) {
                if (propertyName.equalsIgnoreCase("posX") && value != -999) {
                    mover.saveLastPosition();
                    mover.position.x = value;
                    mover.propagateTransform();
                }
                if (propertyName.equalsIgnoreCase("posY") && value != -999) {
                    mover.saveLastPosition();
                    mover.position.y = -value;
                    mover.propagateTransform();
                }
            } else if (mover.path != null && propertyName.equalsIgnoreCase("changePos") && value != -999) {
                mover.saveLastPosition();
                mover.path.resetPath();
                mover.propagateTransform();


            }
        } else if (go.typeId == 300) {


            // Same property mapping as the path platform, but the angle is written without saving
            // or propagating the transform.
            BreakablePlatform mover = (BreakablePlatform) go;
            if (propertyName.equalsIgnoreCase("speed")) {
                mover.rotation = value;
            }
            if (propertyName.equalsIgnoreCase("scale")) {
                mover.scaleX2 = value;
            }
            if (propertyName.equalsIgnoreCase("rotation")) {
                mover.angle = value;
            }


        } else if (go instanceof Enemy) {
            if (go.typeId == 232) {
                // For a Smasher, "scale" sets startDelay rather than a scale.
                Smasher mover = (Smasher) go;
                if (propertyName.equalsIgnoreCase("speed")) {
                    mover.speed = value;
                }
                if (propertyName.equalsIgnoreCase("scale")) {
                    mover.startDelay = value;
                }
                if (propertyName.equalsIgnoreCase("stop")) {
                    // Applies once per window: value 1 installs an unstarted Timer(10000), any
                    // other value a started Timer(1), and resetPending is closed, so later targets
                    // in the same setActive loop that need it are skipped.
                    if (resetPending) {
                        if (value == 1) {
                            mover.holdTimer = new Timer(10000);

                        } else {
                            mover.holdTimer = new Timer(1);
                            mover.holdTimer.start();
                        }
                        resetPending = false;
                    }
                }

            } else if (go.typeId == 231) {
                // Any non-zero value removes the spikes from the active list, whatever the
                // property name.
                if (value != 0) {
                    ((Spikes) go).removeFromActiveList();
                }

            } else if (go.typeId == 353) {
                DinoBoss boss = (DinoBoss) go;
                if (propertyName.equalsIgnoreCase("speed")) {
                    boss.speed = value;
                }
                // Runs for any property using the boss's current speed. A non-zero speed places
                // the boss one and a half widths left of the camera offset and half a height below
                // the paint rectangle's top; camera x 1000 and width 200 give x 700, and the
                // collider x follows with offsetX added.
                if (boss.speed != 0) {
                    boss.isTouchable = true;
                    boss.position.x = GameController.level.cameraOffset.x - boss.behaviour.getWidth() * 1.5f;
                    boss.position.y = MapWorld.paintRect.getTop() - boss.behaviour.getHeight() / 2f;


                    if (boss.collider != null) {
                        boss.collider.position[0] = boss.position.x + boss.offsetX;
                    }
                } else {
                    boss.isTouchable = false;
                }
            } else {

                // A generic enemy's "freeze" is truncated to an int priority, so 2.7 becomes 2,
                // and "speed" writes rotation.
                Enemy enemy = (Enemy) go;
                if (propertyName.equalsIgnoreCase("freeze")) {
                    enemy.priority = (int) value;
                }
                if (propertyName.equalsIgnoreCase("speed")) {
                    enemy.rotation = value;
                }

                if (propertyName.equalsIgnoreCase("posX") && value != -999) {
                    enemy.position.x = value;
                }
                if (propertyName.equalsIgnoreCase("posY") && value != -999) {
                    enemy.position.y = -value;
                }
            }
        } else if (go.typeId == 332) {
            if (propertyName.equalsIgnoreCase("speed")) {
                go.rotation = value;
            }
        } else if (go.typeId == 3326) {
            // Handled separately, and only while resetPending is open.
            applyMovementProperty(go, propertyName, value);
        } else if (go.typeId == 311) {
            Crusher mover = (Crusher) go;
            if (propertyName.equalsIgnoreCase("speed")) {
                mover.rotation = value;
            }
            if (propertyName.equalsIgnoreCase("scale")) {
                mover.scaleX2 = value;
            }
            if (propertyName.equalsIgnoreCase("gravity")) {
                mover.gravity = value;
            }
        } else if (go.typeId == 320) {
            if (propertyName.equalsIgnoreCase("activate")) {
                // The spawner is enabled only by exactly 1; 0, 2 or any other value disables it.
                if (value == 1) {
                    ((ObjectSpawner) go).enabled = true;
                } else {
                    ((ObjectSpawner) go).enabled = false;
                }
            }
        } else if (go.typeId == 321) {
            TimedPlatform mover = (TimedPlatform) go;
            if (propertyName.equalsIgnoreCase("anim")) {
                // A non-zero value hides the platform and zero shows it; both paths stop the in
                // and out timers.
                if (value != 0) {
                    mover.playHiddenAnimation();
                    mover.inTimer.stop();
                    mover.outTimer.stop();
                } else {
                    mover.playActiveAnimation();
                    mover.inTimer.stop();
                    mover.outTimer.stop();
                }
            }
        } else if (go.typeId == 307) {
            if (propertyName.equalsIgnoreCase("raise")) {
                if (value != 0) {
                    // Writes the global ScreenSettings.paused flag rather than a field of the
                    // target object.
                    ScreenSettings.paused = true;

                } else {
                    ScreenSettings.paused = false;

                }
            }
        } else if (go.typeId == 309) {
            Cannon mover = (Cannon) go;
            if (propertyName.equalsIgnoreCase("activate")) {
                // 0 sets the cannon's collider to null; any other value gives it a new BoxShape
                // built from this switch's own health and typeIndex.
                if (value == 0) {
                    mover.behaviour = null;
                } else {
                    mover.behaviour = new BoxShape((Actor) go, health, typeIndex);
                }
            }
            if (propertyName.equalsIgnoreCase("speed")) {
                mover.rotation = value;
            }
        } else if (go.typeId == 304) {
            if (propertyName.equalsIgnoreCase("speed")) {
                ((Collectible) go).rotation = value;
            }
            // Only turns bobbing off; the generic positionY step at the end also moves the object.
            if (propertyName.equalsIgnoreCase("positionY")) {
                ((Collectible) go).bobbing = false;
            }
        } else if (go.typeId == 313) {
            if (propertyName.equalsIgnoreCase("speed")) {
                ((PathObject) go).rotation = value;
            }
        } else if (go.typeId == 306) {
            if (propertyName.equalsIgnoreCase("speed")) {
                go.rotation = value;
            }
        } else if (go.typeId == 354) {
            SharkEnemy mover = (SharkEnemy) go;
            // The property name is not checked: 0 marks the shark finished and untouchable with
            // its attachment ignoring the player, and any other value restores it.
            if (value == 0) {
                mover.isTouchable = false;
                mover.finished = true;
                mover.attachment.ignoreEnemy = false;
                mover.attachment.active = true;
                mover.attachment.ignorePlayer = true;

            } else {
                mover.isTouchable = true;
                mover.finished = false;
                mover.attachment.ignoreEnemy = false;
                mover.attachment.active = true;
                mover.attachment.ignorePlayer = false;
            }
        } else if (go.typeId == 327) {
            if (propertyName.equalsIgnoreCase("gravity")) {
                Boulder mover = (Boulder) go;
                mover.gravity = value;
                // The first non-zero gravity while touchingWall is false calls
                // playMusicIfChanged(5), freezes boulders and marks this one for reset;
                // touchingWall then blocks repeats.
                if (!mover.touchingWall && value != 0) {
                    MusicManager.playMusicIfChanged(5);
                    mover.touchingWall = true;
                    Boulder.freeze();
                    mover.needsReset = true;

                }
            }
        } else if (go.typeId == 495) {
            if (propertyName.equalsIgnoreCase("activate")) {
                if (value != 0) {
                    ((Bomb) go).airborne = true;
                }
            }
        } else if (go.typeId == 323) {
            if (propertyName.equalsIgnoreCase("speed")) {
                ((PickupItem) go).rotation = value;
            }
        } else if (go.typeId == 357) {
            if (propertyName.equalsIgnoreCase("speed")) {
                ((Pickup) go).rotation = value;
            }
        } else if (go.typeId == 314) {
            if (propertyName.equalsIgnoreCase("isActivated")) {
                RollerCoaster mover = (RollerCoaster) go;
                // Zero stops the coaster and any other value runs it.
                if (value == 0) {
                    mover.running = false;
                } else {
                    mover.running = true;
                }
            }
        } else if (go.typeId == 331) {
            if (propertyName.equalsIgnoreCase("speed")) {
                ((BonePathMover) go).rotation = value;
            }
        }

        // These apply to every type after any type-specific handling above, so one property can be
        // handled twice.
        if (propertyName.equalsIgnoreCase("positionX")) {
            go.position.x = value;
        }
        if (propertyName.equalsIgnoreCase("positionY")) {
            go.position.y = -value;
        }
        if (propertyName.equalsIgnoreCase("reset")) {
            if (value != -999) {
                go.reset();
                // A paused object is also unpaused and queued in MapWorld.resetQueue after its
                // reset.
                if (go.isPaused) {
                    go.isPaused = false;
                    MapWorld.resetQueue.add(go);

                }
            }
        }


    }

    private void applyMovementProperty(GameObject go, String propertyName, float value) {
        // Every property is ignored unless resetPending is open at the time of the call;
        // "direction" and "changePos" close it, so moving-platform targets after them in the same
        // loop are skipped.
        if (resetPending) {
            MovingPlatform mover = (MovingPlatform) go;
            if (propertyName.equalsIgnoreCase("speed")) {
                mover.rotation = value;
            }
            if (propertyName.equalsIgnoreCase("scale")) {
                // Multiplies the current rotation by this switch's own scaleX2; the target value
                // is not used.
                mover.rotation *= scaleX2;
            }
            // angularVelocity maps to speed and sweepAngle to turnPoint.
            if (propertyName.equalsIgnoreCase("angularVelocity")) {
                mover.speed = value;
            }
            if (propertyName.equalsIgnoreCase("sweepAngle")) {
                mover.turnPoint = value;
            }
            if (propertyName.equalsIgnoreCase("pathDirection")||propertyName.equalsIgnoreCase("changeDirection")) {
                if (go.velocity != null && go.path != null) {
                    go.velocity = go.path.changeDirection();
                }
            }
            if (propertyName.equalsIgnoreCase("direction")) {
                if (go.velocity != null && go.path != null) {
                    go.velocity = go.path.changeDirection((int) value);
                    resetPending = false;
                }
            }
            if (propertyName.equalsIgnoreCase("ignoreEnemy") && value != -999) {
                // Any value sets ignoreEnemy to true; no value clears it.
                mover.platformBody.ignoreEnemy = true;
            }
            if (propertyName.equalsIgnoreCase("posX")) {
                // posX marks the platform active and sets its base x; the refresh is deferred
                // whenever a target is named exactly "posY", as the comparison is case-sensitive.
                // If that posY target comes earlier in targets, the new x is stored without a
                // refresh in this call.
                mover.isActive=true;
                if (value != -999) {
                    // when a posY target follows, the transform is applied there
                    boolean updateLinked=true;
                    for (int t = 0; t < targets.length; t++) {
                        ActionTarget target =targets[t];
                        if (target.propertyName.equals("posY") ) {
                            updateLinked=false;

                        }
                    }
                    if (updateLinked) {
                        mover.saveLastPosition();
                    }
                    mover.basePosition.x = value;
                    if (updateLinked) {
                        mover.propagateTransform();
                        if (mover.path != null) {
                            mover.path.setInitialAttributes(mover);
                        }
                        if (mover.platformBody != null) {
                            if (!mover.isActive) {
                                mover.update();
                            }
                        }
                    }
                }
            }
            if (propertyName.equalsIgnoreCase("posY") && value != -999) {
                // Sets the negated base y, then recomputes the transform and the path start; the
                // platform itself updates only if it has a body and is inactive.
                mover.saveLastPosition();
                mover.basePosition.y = -value;
                mover.propagateTransform();
                if (mover.path != null) {
                    mover.path.setInitialAttributes(mover);
                }
                if (mover.platformBody != null) {
                    if (!mover.isActive) {
                        mover.update();
                    }
                }
            }


            // Restarts the path from its beginning and closes the one-shot window.
            if (mover.path != null && propertyName.equalsIgnoreCase("changePos") && value != -999) {
                mover.saveLastPosition();
                mover.path.resetPath();
                mover.propagateTransform();
                if (mover.platformBody != null) {
                    if (!mover.isActive) {
                        mover.update();
                    }
                }
                resetPending = false;

            }

        }
    }

    public final void toggle() {
        // reset clears toggled, so the first toggle afterwards activates and the next deactivates.
        toggled = !toggled;
        setActive(toggled);
    }

    @Override
    public final boolean isInView(Rectangle cameraRect) {
        // Variant 10 reports itself in view whenever its timer runs, whatever the camera
        // rectangle; other variants use the inherited check.
        if (variant == 10) {
            if (timer.running) {
                return true;
            }
        }
        return super.isInView(cameraRect);

    }
}
