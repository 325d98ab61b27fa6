/*
 * A level actor that interrupts play when an actor of type id 100 touches it. On contact it stops
 * sounds, sets Player.isDead and Enemy.timeStopped, pauses the camera and plays a start animation
 * with a TutorialHint and a title text. Animation callbacks then chain start to loop to end. The
 * loop plays the end animation once the hint is dismissed, and the end animation restores the
 * flags and starts a cooldown that re-arms the trigger. How often it may fire is limited by a
 * per-"animation" count that lives in Storage, in a static map shared by all instances, or only in
 * this instance.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.Storage;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.controls.HudControls;
import com.taltavik.newgameproject.credits.HelpScreen;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;

public final class ActivationTrigger extends Actor {
    /**
     * Five-unit timer started when the end animation completes; when its update reports true,
     * triggered is cleared so the trigger can fire again.
     */
    private Timer cooldown;
    /**
     * Set on activation; while true, collidesWith ignores every contact, until the cooldown
     * expires.
     */
    private boolean triggered;
    /**
     * While true, render skips the skeleton, the hint and the title and draws only the collider.
     */
    private boolean idle;

    // persistence
    private int countType;
    /**
     * Activation stops once activationCount reaches maxCount; with the default maxCount of 1 the
     * trigger fires once.
     */
    private int maxCount;
    private int activationCount;
    /**
     * Static map of session counts keyed by the "animation" property; it is created by the first
     * instance and kept for later ones.
     */
    private static Properties<String, Integer> activationCounts;
    public static boolean wasActivated = false;

    // text
    private float textWidth;
    private float textScale;
    private String spineAnimation;

    // collision scale and counter key
    private float collisionScaleX;
    private float collisionScaleY;
    private String animationName;

    // bones
    private Bone boneStart;
    private Bone boneEnd;
    private Bone titleBone;

    // hint controller
    private TutorialHint controller;

    public ActivationTrigger(float x, float y, float[] scale, Properties<String, String> properties) {
        cooldown = new Timer(5);
        idle = true;
        // Every new instance clears this static flag, whatever state earlier triggers left.
        wasActivated = false;
        if (activationCounts == null) {
            activationCounts = new Properties<>();
        }
        position = new Vector3(x, y);
        typeId = 402;
        linkedActor = this;
        isGrounded = true;

        // "level" maps to 4, "session" to 2, and any other string to 3, which is the mode
        // persisted through Storage.
        String countTypeStr = properties.getOrDefault("activationCountType", "level");
        if (countTypeStr.equals("level")) {
            countType = 4;
        } else if (countTypeStr.equals("session")) {
            countType = 2;
        } else {
            countType = 3;
        }

        // Integer.parseInt throws NumberFormatException if the property is not a whole number.
        maxCount = Integer.parseInt(properties.getOrDefault("activationMaxCount", "1"));

        // For the Storage mode, the count is restored from key "tutActiCount_" plus the animation
        // name; a missing key leaves it at 0.
        if (countType == 3) {
            animationName = properties.get("animation");
            String countStr = Storage.getString("tutActiCount_" + animationName);
            if (countStr != null) {
                activationCount = Integer.parseInt(countStr);
            }
        }

        // For the session mode, the count comes from the static map; an absent name leaves it at
        // 0, as does the "level" mode on every construction.
        if (countType == 2) {
            animationName = properties.get("animation");
            if (activationCounts.containsKey(animationName)) {
                activationCount = activationCounts.get(animationName);
            }
        }

        spineAnimation = HelpScreen.toDisplayName(properties.get("animation"));
        // The width is measured at the font's unscaled size and then multiplied by textScale, so
        // 100 px becomes 150 px; render uses half of it to centre the title.
        textWidth = GameAssets.font.measureWidth(spineAnimation);
        textScale = 1.5f;
        textWidth = textWidth * textScale;

        collisionScaleX = Float.parseFloat(properties.getOrDefault("collisionScaleX", "0.3"));
        collisionScaleY = Float.parseFloat(properties.getOrDefault("collisionScaleY", "1"));

        // Called before the activation atlas and skeleton fields are read.
        GameAssets.load();
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.activationAtlas, GameAssets.activationSkeleton));

        boneStart = animation.rig.skeleton.findBone("bone");
        boneEnd = animation.rig.skeleton.findBone("bone");
        titleBone = animation.rig.skeleton.findBone("title");

        // The hint is placed at boneStart's world position offset by this actor's position; update
        // repeats this every frame so the hint follows the rig.
        float controllerX = boneStart.getWorldX() + position.x;
        float controllerY = boneStart.getWorldY() + position.y;

        scaleX = scale[0];
        scaleY = scale[1];

        controller = new TutorialHint(controllerX, controllerY, scale, properties);

        behaviour = new SkeletonCollider(animation.rig.skeleton);
        // One update of the skeleton and collider here lets the collider match the rig before the
        // first frame.
        animation.update();
        behaviour.update();
    }

    @Override
    public final void update() {
        float controllerX = boneStart.getWorldX() + position.x;
        float controllerY = boneStart.getWorldY() + position.y;

        controller.position.x = controllerX;
        controller.position.y = controllerY;
        controller.update();

        // completeSequence is tried while any game state is active and no move is queued; it does
        // nothing unless the hint was dismissed once and is not yet marked dismissed.
        if (GameStateManager.isAnyActive() && !GameStateManager.moveQueued) {
            completeSequence();
        }

        // In the loop state the end animation starts once the hint is dismissed; in any other
        // state the cooldown is ticked instead.
        if (animation.state == AnimationIds.animLoop) {
            if (controller.dismissed) {
                animation.play(AnimationIds.animEnd, false, 1);
            }
        } else {
            if (cooldown.update()) {
                isGrounded = false;
                triggered = false;
                cooldown.stop();
            }
        }

        // Collision scale is reapplied to boneEnd each frame before the rig updates; with the
        // defaults this is 0.3 wide by 1 high.
        boneEnd.setScale(collisionScaleX, collisionScaleY);
        animation.rig.skeleton.getRootBone().setScale(scaleX, scaleY);

        animation.update();
        behaviour.update();
    }

    @Override
    public final void render(PolygonSpriteBatch batch, Vector3 camera) {
        if (!idle) {
            SpineAnimator.draw(batch, animation.rig.skeleton, camera);
            controller.render(batch, camera);
            // Centres the title on titleBone: world x minus half the scaled text width, world y
            // minus half a line, then minus the camera to get screen coordinates.
            float textX = titleBone.getWorldX() + position.x - textWidth / 2f;
            float textY = titleBone.getWorldY() + position.y - GameAssets.font.lineHeight / 2;
            GameAssets.font.drawTextScaled(spineAnimation, batch, (int) (textX - camera.x), (int) (textY - camera.y), 253, 232, 61, 255, textScale);
        }
        behaviour.draw(batch, camera);

        // Debug line drawn only when Logger.enabled is set.
        if (Logger.enabled) {
            Bitmap2.drawLineBetween(batch, position, camera);
        }
    }

    @Override
    public final void onComplete(int event) {
        // Start finishing hands over to the hint animation and the looping state; end finishing
        // undoes everything collidesWith froze and starts the cooldown.
        if (event == AnimationIds.animStart) {
            controller.playAnimation();
            animation.play(AnimationIds.animLoop, false, -1);
        } else if (event == AnimationIds.animEnd) {
            CameraManager.resume();
            cooldown.start();
            idle = true;
            Player.isDead = false;
            Enemy.timeStopped = false;
        }
    }

    @Override
    public final void onEvent(int sender, String message) {}

    @Override
    public final void updateLogic() {}

    @Override
    public final boolean collidesWith(Actor collidingActor) {
        // Fires only for type id 100, only when not already triggered and only while
        // activationCount is below maxCount.
        if (collidingActor.typeId == 100 && !triggered && !(activationCount >= maxCount)) {
            // The touching actor gets a collidesWith call back with this trigger before play is
            // frozen.
            collidingActor.collidesWith(this);
            SoundManager.stopAllSounds();
            GameStateManager.resetFlags();
            Player.isDead = true;
            Enemy.timeStopped = true;
            CameraManager.pause();
            controller.reset();
            animation.play(AnimationIds.animStart, false, 1);
            idle = false;
            isGrounded = true;
            triggered = true;
            wasActivated = true;
            // The count rises before it is saved, so a second activation stores "2" in Storage or
            // 2 in the static map; the "level" mode keeps it only in this field.
            activationCount++;

            if (countType == 3) {
                Storage.putString("tutActiCount_" + animationName, "" + activationCount);
            } else if (countType == 2) {
                activationCounts.put(animationName, activationCount);
            }
        }
        // Returns false on every path, with or without an activation.
        return false;
    }

    @Override
    public final void lateUpdate() {}

    /**
     * True when the hint's dismissMode is 2 and it has not yet been dismissed.
     */
    public final boolean isReady() {
        return controller.dismissMode == 2 && !controller.dismissed;
    }

    /**
     * Marking the hint dismissed is what makes update's loop branch play the end animation; the
     * skip control and wasActivated are cleared in the same step.
     */
    public final void completeSequence() {
        if (controller.dismissedOnce && !controller.dismissed) {
            GameFlow.playClick();
            HudControls.skipActive = false;
            controller.dismissed = true;
            controller.visible = true;
            wasActivated = false;
        }
    }
}
