/*
 * Runs a boss actor as a state machine of modes: idle drifting, a missile volley, a chain of
 * edge-to-edge body charges, suction, stun, hurt, death and a final carried phase. update()
 * advances the current mode's movement each frame, then refreshes the HUD bar, hit flash, skeleton
 * and head-bone aim. enterMode and exitMode call each other, and many transitions are started by
 * animation completion in onComplete or by Spine events in onEvent. The field layer acts as hit
 * points: hits subtract from it, the boss bar is scaled by it against 70, and reaching zero leads
 * through HURT and DIE to BABY. targetPosition, velocity, attackSide and facing carry over between
 * modes, so the order of these calls matters.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Actor;
import com.taltavik.cache.Vector2D;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.MusicManager;
import com.taltavik.newgameproject.RandomPicker;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.BossHealthBar;
import com.taltavik.newgameproject.hud.HudManager;

public final class SharkBoss extends Enemy {

    /**
     * Horizontal direction, 1 or -1 as set by faceTarget or the charge logic; it drives the
     * skeleton flip, missile direction and where eyes spawn.
     */
    private int facing = 1;
    /**
     * Speed of the idle drift. It is reset to 1 at each new idle target and eased toward 2 while
     * travelling.
     */
    private float idleSpeed = 1.0F;

    /**
     * Base head-bone position, to which the player-facing offsets computed at the end of update()
     * are added.
     */
    private static float boneOffsetX = 12f;
    private static float boneOffsetY = -10f;
    /**
     * Largest horizontal and vertical head offsets toward the player.
     */
    private static float bobAmplitudeX = 15f;
    private static float bobAmplitudeY = 10f;

    private Bone headBone;
    /**
     * Missile muzzles: one missile is fired from each of these bones per shoot event.
     */
    private Bone[] bodyBones;
    private Bone mouthBone;
    private Vector2D suckStart;
    private Vector2D suckEnd;
    private Timer suckTimer;

    /**
     * Eyes spawned during suction. Swallowing the last one moves the boss to STUNNED.
     */
    private ObjectList<EyeEnemy> suckedObjects;

    /**
     * Set once the two-entry attack pool has been replaced by the three-entry pool that includes
     * SUCK, so the replacement happens only once.
     */
    private boolean sequenceExtended;
    /**
     * -1 means no side chosen yet. Side 2 starts at the left and charges right, 1 starts right and
     * charges left, 3 starts at the rectangle's top and charges to its y edge, and 4 does the
     * reverse.
     */
    private int attackSide = -1;

    private Effect suckProjectile;

    private Timer idleTimer;
    /**
     * Charges done in the current chain. It goes up in enterMode(BODY_ATTACK), and the chain ends
     * at 4.
     */
    private int attackCount=0;

    private RandomPicker<SharkState> attackSequence;

    private Vector3 targetPosition;
    private SharkState mode;

    private boolean started;

    private Timer stunTimer3;

    /**
     * Track time of the stun animation saved when a hit interrupts the stun; -1 means none saved.
     */
    private float savedAnimTime = -1;

    private Timer babyTimer = new Timer(1.0F);
    Rectangle tmpVector = new Rectangle();

    private Rectangle tmpVector2 = new Rectangle();

    private ColorFlash trail;
    private Vector3 bone31Position;
    /**
     * Becomes true halfway through babyTimer and makes drawSpecial show the baby icon.
     */
    private boolean babyReady;
    private float initX;
    private float initY;
    private Properties<String,String> initParams;

    public SharkBoss(float x, float y, Properties<String,String> initParams) {
        // Initial setup is kept in initialize() so reset() can run it again with the stored
        // constructor arguments.
        super(70, 1, AnimationIds.animDie36, AnimationIds.animHurt10, AnimationIds.animHurt10);
        initX = x;
        initY = y;
        this.initParams = initParams;
        initialize(x, y, initParams);
    }

    private void initialize(float x, float y, Properties<String,String> initParams) {

        // Puts every mode field back to its starting value so a reset boss behaves like a new one;
        // mode EMPTY makes the next update() enter IDLE.
        attackSequence=null;
        mode = SharkState.EMPTY;
        sequenceExtended = false;
        suckStart = suckEnd = null;
        suckTimer = null;
        suckedObjects = null;

        this.typeId = 400;

        // layer is the boss's health. It starts at 70, which the HUD bar scale divides by.
        this.layer = 70;

        this.initParams = initParams;

        attackSide = -1;
        attackCount = 0;
        savedAnimTime = -1;

        isTouchable = true;
        isAttacking = true;

        this.velocity = new Vector3();
        this.position = new Vector3(x, y);

        this.targetPosition = new Vector3();

        trail = new ColorFlash();
        suckStart = new Vector2D();
        suckEnd = new Vector2D();

        SoundManager.loadBossDieSounds();
        SoundManager.loadSound(AnimationIds.eventId775.intValue(), "audio/boss/shark/bite.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId776.intValue(), "audio/boss/shark/shoot.ogg", 1);
        SoundManager.loadSound(AnimationIds.eventId777.intValue(), "audio/boss/shark/waterSuck.ogg", -1);

        animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.x, Assets.y));
        animation.play(AnimationIds.animSwim7, true, -1);

        // Bones are looked up by name in the Spine skeleton, so these names must match the
        // skeleton data. The mouth bone is the same bone as the first missile muzzle.
        headBone = animation.rig.skeleton.findBone("bone18");
        String[] bodyBoneNames = new String[]{"bone25", "bone26", "bone27"};
        bodyBones = new Bone[bodyBoneNames.length];
        for (int n = 0; n < bodyBoneNames.length; n++) bodyBones[n] = animation.rig.skeleton.findBone(bodyBoneNames[n]);
        mouthBone = animation.rig.skeleton.findBone("bone25");

        suckedObjects = new ObjectList<>();

        this.sequenceExtended = false;
        // The first attack pool has no SUCK; chooseNextAttack swaps in a larger pool later.
        attackSequence = new RandomPicker<>(new SharkState[]{
                SharkState.SPAWN_SWORDFISH,

                SharkState.START_BODY_ATTACK
        });

        linkedActor = this;
        behaviour = new SkeletonCollider(animation.rig.skeleton);

        // Stun lasts 8 s; suction and idle each run for 5 s before moving on.
        stunTimer3 = new Timer(8.0F);
        suckTimer = new Timer(5.0F);
        idleTimer = new Timer(5.0F);
        babyReady = false;
    }

    @Override
    public final void onComplete(int i) {
        // End of the hurt animation. If mode is already DIE, the death animation plays and music
        // pauses; otherwise removeFromActiveList chooses DIE or STUNNED from the remaining health.
        // A fatal hit therefore plays the hurt animation twice before the death animation.
        if(i == AnimationIds.animHurt10){
            if(mode == SharkState.DIE){
                animation.play(AnimationIds.animDie36, false, 1);
                MusicManager.pauseMusic();
            } else {
                removeFromActiveList();
            }
        } else if(i == AnimationIds.animSuckingStart){
            // Suction proper starts only after the wind-up animation ends: the effect is spawned
            // at the mouth, pointing at 0 or 180 degrees by facing, and the 5 s suck timer starts,
            // which update() checks.
            suckProjectile = Effect.spawnAtLayer(Effect.SHARK_SUCKING, this.position.x + mouthBone.getWorldX(), this.position.y + mouthBone.getWorldY(), -1, this, facing == 1 ? 0 : 180, 5.0F);
            animation.play(AnimationIds.animSucking, false, -1);
            SoundManager.playSound(AnimationIds.eventId777.intValue());

            suckTimer.start();
        } else if(i == AnimationIds.animMovingStart){
            animation.play(AnimationIds.animMoveFast, false, -1);
        } else if(i == AnimationIds.animShoot2){
            enterMode(SharkState.IDLE);
        } else if(i == AnimationIds.animSwallow){
            animation.play(AnimationIds.animStunned2, true, -1);
        } else if(i == AnimationIds.animComingBack){
            // The stun's recovery animation has finished, so the boss returns to EMPTY and then to
            // IDLE on the next frame.
            recomputeSize();
        } else if(animation.state == AnimationIds.animDie36){
            exitMode(SharkState.DIE);
        }

        // The death loop is started non-looping in exitMode(DIE). Each time it completes, it is
        // restarted as a looping animation.
        if(animation.state == AnimationIds.animDieLoop5){
            animation.play(AnimationIds.animDieLoop5, true, -1);
        }
    }

    @Override
    public final void onEvent(int i, String s) {
            // Each event during the shoot animation fires one missile from every body bone. Each
            // missile's heading is the bone rotation plus the boss angle that update() eases
            // toward the player, and it is drawn just behind the boss.
            if(animation.state == AnimationIds.animShoot2){
                SoundManager.playSound(AnimationIds.eventId776.intValue());

                for(int g = 0; g < bodyBones.length; g++){
                    Bone bone = bodyBones[g];
                    float x = bone.getWorldX() + this.position.x;
                    float y = bone.getWorldY() + this.position.y;

                    Missile missile = new Missile(x, y, bone.getRotation() + angle, facing);
                    GameController.level.entities.add(missile);
                    GameController.level.dynamicObjects.add(missile);

                    DrawOrder.queueDrawOrderChange(missile, this, -1);
                }
            } else if(animation.state == AnimationIds.animMovingStart){
                // During the charge wind-up, event 100 only plays the bite sound. Any other event
                // aims the charge at the far edge of a viewport rectangle scaled 1.75 by 2 and
                // launches it at speed 15. For side 2 the boss starts at the left and targets the
                // right edge.
                if(i == 100){
                    SoundManager.playSound(AnimationIds.eventId775.intValue());
                } else {
                    Rectangle rectangle = new Rectangle();
                    CameraManager.setViewport(rectangle);
                    rectangle.setScale(1.75F, 2.0F);
                    if (attackSide == 2) {
                        this.targetPosition.x = rectangle.getRight();
                        this.targetPosition.y = this.position.y;
                    } else if (attackSide == 1) {
                        this.targetPosition.x = rectangle.getX();
                        this.targetPosition.y = this.position.y;
                    } else if (attackSide == 3) {
                        this.targetPosition.x = this.position.x;
                        this.targetPosition.y = rectangle.getY();
                    } else if (attackSide == 4) {
                        this.targetPosition.x = this.position.x;
                        this.targetPosition.y = rectangle.getTop();
                    }

                    Logger.info("--event move_start mode: --" + mode);
                    Logger.info("setTargetPositionForBodyAttackCharge: "+targetPosition);

                    setVelocityTowards(targetPosition, 15.0F);
                }
            } else if(animation.state == AnimationIds.animMoveFast){
                SoundManager.playSound(AnimationIds.eventId775.intValue());
            } else if(animation.state == AnimationIds.animDie36) {
                if(i == 55){
                    SoundManager.playSound(AnimationIds.eventId800.intValue());
                }
            }
    }

    @Override
    public final void update() {
        // The first frame forces IDLE; later, any frame that finds mode EMPTY also moves to IDLE,
        // which is how most attacks hand back control.
        if(!started){
            started = true;
            enterMode(SharkState.IDLE);
        }


        if(this.mode == SharkState.EMPTY){
            enterMode(SharkState.IDLE);
        }

        switch (this.mode) {
            case BODY_ATTACK:
                // Keep moving until within 20 units of the charge target. The charge only ends
                // once the fast-move animation is playing, because the wind-up holds velocity
                // until its event fires.
                if(isNearTarget()){
                    if(animation.state == AnimationIds.animMoveFast){
                        exitMode(mode);
                    }
                } else {
                    applyVelocity();
                }
                break;
            case SPAWN_SWORDFISH:
                float targetAngle = (float) GeometryUtils.negativeAngleTo(position, GameController.player.position);
                // With the skeleton mirrored, the angle is mirrored too, so the muzzles point at
                // the player.
                if(facing == -1){
                    targetAngle = 180.0F - targetAngle;
                }

                // The target is shifted by 360 toward the angle only when the gap exceeds 180. For
                // example, angle 10 and target 350 become a target of -10, so the easing moves 1
                // degree instead of 17 on the first frame.
                if(targetAngle - angle > 180.0F){
                    targetAngle -= 360.0F;
                } else if(angle - targetAngle > 180.0F){
                    targetAngle += 360.0F;
                }

                // Eases 5% of the remaining gap per frame: from 0 toward a target of 40 the angle
                // becomes 2, then 3.9, and so on.
                angle = (angle + (targetAngle - angle) * 0.05F);
                break;
            case SUCK:
                if(animation.state == AnimationIds.animSucking) {
                    // The player is pulled 3 units horizontally and 5 vertically per frame toward
                    // the mouth; each spawned eye is pulled 4.5 and 2.
                    pullTarget(GameController.player, 3.0F, 5.0F);
                    for(int i = 0; i < suckedObjects.items.size(); i++){
                        EyeEnemy eye = suckedObjects.get(i);
                        pullTarget(eye, 4.5F, 2.0F);
                    }

                    // After 5 s of suction the timer stops and three eyes are spawned. One is 150
                    // units past the viewport edge the boss faces, at mouth height.
                    if(suckTimer.update()){
                        suckTimer.stop();
                        float startX = position.x + mouthBone.getWorldX();
                        float startY = position.y + mouthBone.getWorldY();
                        float endX = facing == 1 ? CameraManager.getViewportRight() + 0.0F + 50.0F : CameraManager.getViewportX() - 0.0F - 50.0F;
                        float endY = CameraManager.getViewportHeight();
                        float distX = Math.abs(endX - startX);
                        float halfHeight = endY / 2.0F;
                        spawnEye(endX + facing * 100, startY);

                        // The other two eyes sit half a viewport height above and below the mouth,
                        // shifted sideways so that, by Pythagoras, each is as far from the mouth
                        // as the edge point is. For example, distX 500 and halfHeight 300 give a
                        // shift of 400, and each eye is 500 away. If halfHeight exceeds distX, the
                        // shift is 0.
                        float hypDist = (float)Math.sqrt(Math.max(0.0F, distX * distX - halfHeight * halfHeight));
                        spawnEye(startX + facing * hypDist, startY - halfHeight);
                        spawnEye(startX + facing * hypDist, startY + halfHeight);
                    }
                }
                break;
            case IDLE:
                faceTarget();
                // After 5 s of idling an attack is chosen; until then the boss levels its angle
                // toward 0 by 5% per frame and drifts.
                if(idleTimer.update()){
                    chooseNextAttack();
                } else {
                    angle += (0 - angle) * 0.05F;
                    if(!isNearTarget()){
                        applyVelocity();
                        setVelocityTowards(targetPosition, idleSpeed);
                        // idleSpeed closes 1% of its gap to 2 each frame, going from 1 to 1.01 and
                        // then 1.0199.
                        idleSpeed += 0.01F * (2.0F - idleSpeed);
                    } else {
                        // On reaching the target, y flips to the other vertical band and speed
                        // resets to 1. x is pinned to the current position, so from then on the
                        // drift is vertical only.
                        setIdleTarget();
                        targetPosition.x = position.x;
                        setVelocityTowards(targetPosition, idleSpeed);
                    }
                }
                break;
            case START_BODY_ATTACK:
                if(!isNearTarget()){
                    applyVelocity();
                } else {
                    // Once the boss is in position inside the screen, the charge wind-up begins.
                    enterMode(SharkState.BODY_ATTACK);
                }
                break;
            case STUNNED:
                // When the 8 s stun runs out, the recovery animation plays; its completion in
                // onComplete ends the stun. The timer only advances while in STUNNED, so it does
                // not count down during a HURT interruption.
                if(stunTimer3.update()){
                    stunTimer3.stop();
                    if(animation.state == AnimationIds.animStunned2){
                        animation.play(AnimationIds.animComingBack, true, 1);
                    }
                }
                break;
            case BABY:
                // Moves until within 3 units (squared distance 9) of the spot beside the player
                // chosen in exitMode(DIE).
                if(!(GeometryUtils.squaredDistanceBetween(position, targetPosition) < 9.0F)){
                    applyVelocity();
                }
                if(babyTimer.update()){
                    SoundManager.playSound(AnimationIds.eventId801.intValue());
                    babyTimer.stop();
                    // When the 1 s babyTimer fires, the player is made to hold the boss.
                    GameController.player.startHolding(this);
                }

                // Compares elapsed seconds with half of durationFrames converted at 60 per second;
                // a 60-frame duration would set babyReady after 0.5 s.
                if(babyTimer.getElapsedSeconds() > babyTimer.durationFrames / 60.0F / 2.0F){
                    babyReady = true;
                }
                break;
        }

        // The boss bar is created the first frame the boss is inside the viewport. After that its
        // scale follows health, so 35 of 70 gives 0.5.
        if(HudManager.bossBar == null){
            CameraManager.setViewport(tmpVector2);
            if(this.isInView(tmpVector2)) {
                HudManager.bossBar = new BossHealthBar();
            }
        } else {
            HudManager.bossBar.scale = this.layer / 70.0F;
        }

        trail.updateFlash();
        animation.rig.skeleton.setFlipX(facing == -1);
        animation.update();


        if(mode != SharkState.STUNNED){
            // The head is nudged toward the player. The magnitudes come from |cos| and |sin| of
            // the angle to the player times 15 and 10, and the signs come from which side of the
            // boss the player is on. With cos 1 and sin 0 the head goes to 27, -10.
            double angleToHero = GeometryUtils.normalizeAngle((float) GeometryUtils.negativeAngleTo(position, GameController.player.position));
            float xOffset = Math.abs(bobAmplitudeX * GeometryUtils.cosDegrees((float) angleToHero));
            float yOffset = Math.abs(bobAmplitudeY * GeometryUtils.sinDegrees((float) angleToHero));
            // For vertical charges the body is turned a quarter turn, so the two offsets swap
            // axes.
            if(angle == 90.0F || angle == 270.0F){
                float temp = yOffset;
                yOffset = xOffset;
                xOffset = temp;
            }
            if (GameController.player.position.x < this.position.x) {
                xOffset = -xOffset;
            }
            if (GameController.player.position.y < this.position.y) {
                yOffset = -yOffset;
            }

            // The flip is set from facing above, so the offsets follow the mirrored skeleton.
            xOffset = animation.rig.skeleton.getFlipX() ? -xOffset : xOffset;
            yOffset = animation.rig.skeleton.getFlipY() ? -yOffset : yOffset;

            headBone.setX(xOffset + boneOffsetX);
            headBone.setY(yOffset + boneOffsetY);
        }
        // The collider is updated after the skeleton pose, so it matches this frame's bones.
        behaviour.update();
    }

    @Override
    public final void onUpdateBehavior() {
    }

    @Override
    public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPoint) {
        // Draw order is skeleton, collider, hit-flash tint on the rig, then the baby icon, then
        // debug lines.
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraPoint);
        behaviour.draw(polygonSpriteBatch, cameraPoint);

        trail.applyTo(animation.rig);

        if(babyReady){
            // The icon is centered on bone31's world position, moved into screen space by
            // subtracting the camera point.
            bone31Position = new Vector3(animation.rig.skeleton.findBone("bone31").getWorldX() + position.x, animation.rig.skeleton.findBone("bone31").getWorldY() + position.y);
            Bitmap2.drawBitmap(polygonSpriteBatch, Assets.babyIcon, bone31Position.x - (Assets.babyIcon.getWidth() / 2) - cameraPoint.x, bone31Position.y - (Assets.babyIcon.getHeight() / 2) - cameraPoint.y);
        }

        if(Logger.enabled){
            Bitmap2.drawLineBetween(polygonSpriteBatch, position, cameraPoint);
            drawDebugBounds(polygonSpriteBatch, cameraPoint);
        }
    }

    @Override
    public final boolean collidesWith(Actor a) {
        if (a.typeId == 233 || a.typeId == 100) {
            onHitBy(a);
        }

        return false;
    }

    @Override
    public final boolean onHitBy(Actor a){
        // Only during SUCK: an eye within 40 horizontal units of the mouth point last set in
        // pullTarget is removed from the level and the list.
        if (a.typeId == 233 && mode == SharkState.SUCK) {
            // Only objects that reached the mouth are swallowed
            if(Math.abs(a.position.x - suckStart.x) <= 40){
                a.isMarkedForRemoval = true;
                suckedObjects.remove((EyeEnemy)a);

                // Swallowing the last eye ends suction and stuns the boss.
                if(suckedObjects.items.size() == 0){
                    exitMode(mode);
                    enterMode(SharkState.STUNNED);
                }
            }
        } else if (a.typeId == 100 && mode == SharkState.SUCK) {
            if(suckedObjects.items.size() == 0){
                exitMode(mode);
            }
        }

        return false;
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void lateUpdate() {
    }

    /**
     * Clears any saved stun time and sets EMPTY, which the next update() turns into IDLE.
     */
    private void recomputeSize() {
        savedAnimTime = -1F;
        enterMode(SharkState.EMPTY);
    }
    
    /**
     * Called when the hurt animation ends: with no health left the boss dies, otherwise it returns
     * to (or resumes) its stun.
     */
    private void removeFromActiveList() {
        if (layer <= 0) {
            enterMode(SharkState.DIE);
        } else {
            enterMode(SharkState.STUNNED);
        }

    }

    /**
     * Each eye is added to the level, tracked in suckedObjects so suction knows when all are
     * swallowed, and drawn just behind the boss.
     */
    private void spawnEye(float x, float y) {
        EyeEnemy eye = new EyeEnemy(x, y);
        eye.variant = 2;
        GameController.level.entities.add(eye);
        GameController.level.dynamicObjects.add(eye);

        suckedObjects.add(eye);

        DrawOrder.queueDrawOrderChange(eye, this, -1);
    }

    // Moves the target one step toward the mouth bone
    private void pullTarget(Actor target, float divisorX, float divisorY) {
        // The mouth point is recomputed on every call, and onHitBy reads it, so it stays current
        // with the animation.
        this.suckStart.x = mouthBone.getWorldX() + position.x;
        this.suckStart.y = mouthBone.getWorldY() + position.y;

        this.suckEnd.x = target.position.x;
        this.suckEnd.y = target.position.y;

        // The step has a fixed size per axis whatever the distance, because the direction is
        // normalized before scaling. Far targets close in at a constant rate.
        Vector2D temp = Vector2D.subtract(suckStart, suckEnd);
        temp.normalize();

        temp.x *= divisorX;
        temp.y *= divisorY;

        this.suckEnd.x -= temp.x;
        this.suckEnd.y -= temp.y;

        target.position.x = suckEnd.x;
        target.position.y = suckEnd.y;
    }

    /**
     * Chooses the vertical band opposite the boss's half of the screen: below the center line it
     * targets 75% of the viewport height, otherwise 25%.
     */
    private void setIdleTarget(){
        float cameraCenterY = CameraManager.getCenterY();

        float cameraY = CameraManager.getViewportY();
        float cameraHeight = CameraManager.getViewportHeight();

        if(position.y < cameraCenterY){
            targetPosition.y = cameraY + cameraHeight * 0.75F;
        } else {
            targetPosition.y = cameraY + cameraHeight * 0.25F;
        }

        idleSpeed = 1.0F;
    }

    private void chooseNextAttack(){
        // Stopping the idle timer here means it is restarted only by the next enterMode(IDLE).
        idleTimer.stop();

        Logger.info(attackSequence.toString());

        enterMode(attackSequence.next());

        // When the pool holds two entries after a pick, it is replaced once by a three-entry pool
        // that adds SUCK.
        if(attackSequence.pool.items.size() == 2){
            if(!sequenceExtended){
                sequenceExtended = true;

                attackSequence = new RandomPicker<>(new SharkState[]{
                        SharkState.SPAWN_SWORDFISH,
                        SharkState.SUCK,

                        SharkState.START_BODY_ATTACK
                });
            }
        }
    }
    
    /**
     * Sets mode, starts the matching animation and sets up movement. Some cases also set state,
     * facing or angle, which later frames and exitMode read.
     */
    private void enterMode(SharkState newModeId) {
        Logger.info("enterMode: " + newModeId);
        switch (newModeId) {
            case BODY_ATTACK:
                this.state = 1;
                this.mode = SharkState.BODY_ATTACK;
                animation.play(AnimationIds.animMovingStart, true, 1);

                // Holding the target at the current position keeps the boss still during the
                // wind-up, until onEvent sets the real charge target.
                targetPosition.x = position.x;
                targetPosition.y = position.y;

                if (this.attackSide == 2) {
                    this.facing = 1;
                } else if (this.attackSide == 1) {
                    this.facing = -1;
                }

                attackCount++;
                break;
            case DIE:
                // Freezes the player, makes the boss untouchable and stops movement. The hurt
                // animation plays again, and its completion starts the death animation.
                Player.isFrozen = true;
                this.mode = SharkState.DIE;
                this.isTouchable = false;
                this.isDirty = false;
                animation.play(AnimationIds.animHurt10, true, 1);
                this.state = 0;
                this.velocity.x = 0.0F;
                this.velocity.y = 0.0F;
                break;
            case HURT:
                this.mode = SharkState.HURT;
                animation.play(AnimationIds.animHurt10, true, 1);
                break;
            case SPAWN_SWORDFISH:
                this.mode = SharkState.SPAWN_SWORDFISH;
                animation.play(AnimationIds.animShoot2, true, 2);
                faceTarget();
                break;
            case STUNNED:
                SoundManager.stopSound(AnimationIds.eventId777.intValue());
                this.mode = SharkState.STUNNED;

                // A stun reached through a hurt hit goes straight to the stunned loop. A fresh
                // stun plays the swallow animation first, which onComplete follows with the loop.
                boolean wasHurt = (animation.state == AnimationIds.animHurt10);

                if(wasHurt){
                    animation.play(AnimationIds.animStunned2, false, -1);
                } else {
                    animation.play(AnimationIds.animSwallow, true, 1);
                    SoundManager.playSound(AnimationIds.eventId803.intValue());
                }

                // Resuming after a hit restores the saved track time and keeps the running stun
                // timer; only a fresh stun starts the timer.
                if(savedAnimTime != -1){
                    animation.rig.setTrackTime(savedAnimTime);
                } else {
                    stunTimer3.start();
                }
                break;
            case EMPTY:
                // Leaving the stun for a hit passes through EMPTY; keeping the stunned animation
                // here avoids a swim frame before the hurt animation.
                if(animation.state != AnimationIds.animStunned2){
                    animation.play(AnimationIds.animSwim7, true, -1);
                }

                this.mode = SharkState.EMPTY;
                break;
            case SUCK:
                this.state = 3;
                this.mode = SharkState.SUCK;
                // state 3 and the wind-up animation; suction itself starts when the wind-up
                // completes.
                animation.play(AnimationIds.animSuckingStart, true, 1);
                break;
            case IDLE:
                this.mode = SharkState.IDLE;
                animation.play(AnimationIds.animSwim7, false, -1);
                faceTarget();

                float midX = CameraManager.getCenterX();

                float cameraX = CameraManager.getViewportX();
                float cameraWidth = CameraManager.getViewportWidth();

                // The drift target x is 15% of the viewport width on the left half and 80% on the
                // right; the y comes from setIdleTarget.
                if (this.position.x < midX) {
                    targetPosition.x = cameraX + cameraWidth * 0.15F;
                } else {
                    targetPosition.x = cameraX + cameraWidth * 0.8F;
                }

                setIdleTarget();

                setVelocityTowards(targetPosition, 2.0F);
                idleTimer.start();
                break;
            case START_BODY_ATTACK:
                this.mode = SharkState.START_BODY_ATTACK;
                animation.play(AnimationIds.animSwim7, false, -1);
                // The first charge of a chain starts from the side the boss is already on. Later
                // sides are chosen in exitMode(BODY_ATTACK).
                if (this.attackSide == -1) {
                    float midXB = CameraManager.getCenterX();
                    this.attackSide = this.position.x < midXB ? 2 : 1;
                }

                // The boss first swims to the same-side edge of a viewport rectangle scaled 0.8 by
                // 0.85, so the charge starts on screen.
                Rectangle r = new Rectangle();
                CameraManager.setViewport(r);
                r.setScaleX(0.8F);
                r.setScaleY(0.85F);
                if (this.attackSide == 2) {
                    this.targetPosition.x = r.getX();
                    this.targetPosition.y = this.position.y;
                } else if (this.attackSide == 1) {
                    this.targetPosition.x = r.getRight();
                    this.targetPosition.y = this.position.y;
                } else if (this.attackSide == 3) {
                    this.targetPosition.x = this.position.x;
                    this.targetPosition.y = r.getTop();
                } else if (this.attackSide == 4) {
                    this.targetPosition.x = this.position.x;
                    this.targetPosition.y = r.getY();
                }

                setVelocityTowards(this.targetPosition, 3.0F);
                // Horizontal charges keep angle 0 and vertical ones turn to 90 or 270; update()
                // uses this to swap the head offsets.
                if (this.attackSide == 2) {
                    this.angle = 0.0F;
                } else if (this.attackSide == 1) {
                    this.angle = 0.0F;
                } else if (this.attackSide == 3) {
                    this.angle = 90.0F;
                } else if (this.attackSide == 4) {
                    this.angle = 270.0F;
                }
                break;
        }
    }

    private void exitMode(SharkState modeId) {
        Logger.info("exitMode: " + modeId);
        switch (modeId) {
            case BODY_ATTACK:
                this.state = 1;
                // The chain ends after four charges or when health is zero, returning to IDLE with
                // attackSide cleared for the next chain.
                if(attackCount == 4 || this.layer == 0){
                    this.attackSide = -1;
                    attackCount = 0;
                    this.angle = 0.0F;
                    enterMode(SharkState.IDLE);
                    break;
                }

                int newSide = PlatformService.randomIntRange(1, 5);
                // If the first draw repeats the last side, one more draw is taken, and that draw
                // can still match.
                this.attackSide = (newSide == this.attackSide ? PlatformService.randomIntRange(1, 5) : newSide);
                int side = this.attackSide;

                Rectangle r = new Rectangle();
                CameraManager.setViewport(r);
                // The boss is placed on an edge of a viewport rectangle scaled 1.9, lined up with
                // the player's row for sides 1 and 2 or column for 3 and 4, before it swims in.
                r.setScale(1.9F, 1.9F);

                float screenHeight = CameraManager.getViewportHeight();
                float screenWidth = CameraManager.getViewportWidth();

                PlatformService.randomIntBelow(2);
                PlatformService.randomFloatUpTo(screenHeight);
                PlatformService.randomFloatUpTo(screenWidth);
                if (side == 2) {
                    this.position.x = r.getX();
                    this.position.y = GameController.player.position.y;
                } else if (side == 1) {
                    this.position.x = r.getRight();
                    this.position.y = GameController.player.position.y;
                } else if (side == 3) {
                    this.position.x = GameController.player.position.x;
                    this.position.y = r.getTop();
                } else if (side == 4) {
                    this.position.x = GameController.player.position.x;
                    this.position.y = r.getY();
                }

                enterMode(SharkState.START_BODY_ATTACK);

                // Facing is set after enterMode so it points toward the screen center from where
                // the boss now is.
                if (this.position.x > CameraManager.getCenterX()) {
                    this.facing = -1;
                } else {
                    this.facing = 1;
                }
                break;
            case DIE:
                // After death the boss enters BABY: the death loop starts, the 1 s babyTimer runs,
                // and the boss heads for a point 100 units from the player on its own side. With
                // the player at x 500 and the boss at 300, the target x is 400.
                this.mode = SharkState.BABY;
                this.isTouchable = false;
                this.isDirty = false;
                animation.play(AnimationIds.animDieLoop5, false, 1);
                animation.update();

                babyTimer.start();
                this.state = 0;

                int dir = (GameController.player.position.x > this.position.x ? 1 : -1);
                float dst = 100;

                this.targetPosition.x = GameController.player.position.x - (dir * dst);
                this.targetPosition.y = GameController.player.position.y;
                setVelocityTowards(targetPosition, 3.0F);
                faceTarget();
                break;
            case HURT:
                removeFromActiveList();
                break;
            case SPAWN_SWORDFISH:
                enterMode(SharkState.EMPTY);
                break;
            case STUNNED:
                recomputeSize();
                break;
            case SUCK:
                SoundManager.stopSound(AnimationIds.eventId777.intValue());
                this.state = 1;
                enterMode(SharkState.EMPTY);
                if(suckProjectile != null) {
                    suckProjectile.isMarkedForRemoval = true;
                }
                suckProjectile = null;
                break;
            case IDLE:
                // Leaving idle early goes straight to the next attack.
                chooseNextAttack();
                break;
            case START_BODY_ATTACK:
                enterMode(SharkState.BODY_ATTACK);
                break;
        }
    }

    @Override
    public final void onAnimationEvent(int i) {
        if (!(mode == SharkState.DIE || mode == SharkState.BABY)) {
            trail.flash();

            if(mode == SharkState.STUNNED && animation.state == AnimationIds.animStunned2){
                layer -= 6;
            } else {
                layer--;
            }

            if (layer <= 0) {
                layer = 0;
                exitMode(this.mode);
                enterMode(SharkState.HURT);
            } else if(mode == SharkState.STUNNED && animation.state == AnimationIds.animStunned2){
                exitMode(this.mode);
                savedAnimTime = animation.rig.getTrackTime();
                Logger.info("Recording currentTime of anim: "+savedAnimTime);
                enterMode(SharkState.HURT);
            }
        }


    }

    /**
     * Sets velocity to length s along the normalized Vector2D.subtract of position and target. It
     * is only applied by applyVelocity, one step per frame.
     */
    private void setVelocityTowards(Vector3 targetPoint, float s) {
        Vector2D currentPoint = new Vector2D();
        currentPoint.x = position.x;
        currentPoint.y = position.y;

        Vector2D newTargetPoint = new Vector2D();
        newTargetPoint.x = targetPoint.x;
        newTargetPoint.y = targetPoint.y;

        Vector2D temp = Vector2D.subtract(currentPoint, newTargetPoint);
        temp.normalize();
        velocity.x = temp.x * s;
        velocity.y = temp.y * s;
    }

    private void applyVelocity() {
        this.position.x += velocity.x;
        this.position.y += velocity.y;
    }
    
    /**
     * True within 20 units of targetPosition (squared distance 400).
     */
    private boolean isNearTarget() {
        float x = this.position.x - this.targetPosition.x;
        float y = this.position.y - this.targetPosition.y;

        return x * x + y * y <= 400F;
    }

    @Override
    public final void faceTarget() {
        facing = GeometryUtils.signOf(GameController.player.position.x - this.position.x);
    }

    @Override
    public final boolean overlapsRect(Rectangle r) {
        return true;
    }

    @Override
    public final void reset() {
        if(suckProjectile != null){
            suckProjectile.isMarkedForRemoval = true;
        }
        suckProjectile = null;

        super.reset();
        initialize(initX, initY, initParams);
    }

    @Override
    public final void setAttacking(boolean b) {
        // Treats the call as one hit through the same path as an animation event.
        onAnimationEvent(1);
    }
}
