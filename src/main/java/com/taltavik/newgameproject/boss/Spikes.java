/*
 * Runs a spike hazard in three forms picked by spikeType: 0 is a Spine skeleton looping through
 * rise, hold and retract on frame counters from the properties map, 1 is a sprite-sheet animation
 * with a box collider sized from the scale, and any other value builds the skeleton and its themed
 * attachment without starting that loop. onComplete, onEvent and removeFromActiveList set flags
 * that onUpdateBehavior turns into the next phase, with one frame counter shared by every wait.
 * When linkedObject is set, it takes over placement, bounds and scaling. Millisecond settings
 * become frame counts by dividing by 16.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.debug.Logger;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Assets;
import com.taltavik.newgameproject.ControlMode;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.SoundManager;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.animation.SpriteSheet;

public final class Spikes extends Enemy{
    /**
     * Pushed to the rig each frame unless Player.jumpState is 2.
     */
    public float timeScale =1f;
    /**
     * 1 for type 0 and 0.8 for the other skeleton form; only the linked-object code reads it.
     */
    float scaleFactor = 1;
    public float scaleMultiplier = 1;
    public int spikeType;

    /**
     * Waits in milliseconds: inTime while retracted, outTime after event 1, midTime during the
     * half-out phase.
     */
    private int inTime;
    private int outTime ;
    public int midTime;
    /**
     * Animation width recorded at construction; the linked-object code divides by it to get the
     * root X scale.
     */
    private float baseWidth;
    public MeshObject linkedObject;
    public Bone linkedBone;
    public float baseTimeScale;
    /**
     * Selects the spike attachment in setSpikeAnimation; set from the theme and set to 3 by
     * recomputeSize.
     */
    public int spikeState;
    boolean shouldScale;
    boolean isRetracting;
    private Bone baseBone;
    /**
     * Set true at construction; when false, a retracted spike skips the half-out step and rises
     * straight after inTime.
     */
    public boolean isActive3;

    /**
     * Stops removeFromActiveList from restarting the half-out phase until the InOut animation
     * completes and clears it.
     */
    public boolean isExtended;
    private float boneScaleY;
    private float boneScaleX;

    Bitmap2[] frames;

    boolean initialized;
    boolean pendingDelay;
    /**
     * The single counter behind every wait, cleared at each phase change.
     */
    int frameCounter2;


    public Spikes(float posX, float posY,float rotationAngle, float[] scaleInfo, int debug, Properties<String, String> spikeProperties) {
        super(10000, 1, -1,-1,-1);
        typeId = 231;
        isTouchable = false;
        isAttacking = true;
        rotation = 2;
        reachDistance = 2;
        position = new Vector3(posX, posY);
        facingDirection = 1;

        spikeType = debug;
        scaleX=scaleInfo[0];
        scaleY=scaleInfo[1];
        this.properties=spikeProperties;
        if (spikeType==0){

            animation = new SkeletonAnimation(this,new SpineAnimator(this, Assets.spikeSkeleton, Assets.spikeAtlas));

            inTime = 3000;
            outTime = 1000;
            midTime = 600;

            // Integer.parseInt on the value, so "2500" gives 2500 ms, which onUpdateBehavior turns
            // into a wait of more than 156 frames.
            if (spikeProperties.containsKey("inTime"))
                inTime = (Integer.parseInt(spikeProperties.get("inTime")));
            if (spikeProperties.containsKey("outTime"))
                outTime = (Integer.parseInt(spikeProperties.get("outTime")));
            if (spikeProperties.containsKey("midTime"))
                midTime = (Integer.parseInt(spikeProperties.get("midTime")));
            if (spikeProperties.containsKey("timeScale")) {
                // Parsed as an integer, so a value such as "1.5" throws NumberFormatException;
                // baseTimeScale is assigned only here.
                timeScale = (Integer.parseInt(spikeProperties.get("timeScale")));
                baseTimeScale =timeScale;
            }

            // The theme must set spikeState before the attachment is chosen; appear then starts
            // the InOut phase.
            mapDifficulty();
            appear();
            setSpikeAnimation();

            animation.update();
            animation.update();

            behaviour = new SkeletonCollider(animation.rig.skeleton);
            initialize(animation.state);

        }
        else if (spikeType==1) {
            animation = new FrameAnimation(this);
            frames = Bitmap2.splitIntoTiles(Assets.spikeSheet);
            animation.applyDrawables(frames, 600);
            int boxWidth, boxHeight;
            // A scale of 1 gives a 30-pixel side and 0.5 gives 65, so a larger scale makes a
            // smaller box.
            boxWidth = (int) (100 - (scaleX * 70));
            boxHeight = (int) (100 - (scaleY * 70));
            // The box size is kept in health and typeIndex before they are passed to BoxShape.
            health = boxWidth;
            typeIndex = boxHeight;
            friction = 1f;
            behaviour = new BoxShape(this, health, typeIndex);
            behaviour.boundingBox.scale = 1;
        }
        else {
            scaleFactor =0.8f;
            animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.spikeSkeleton, Assets.spikeAtlas));
            mapDifficulty();
            setSpikeAnimation();

            behaviour = new SkeletonCollider(animation.rig.skeleton);
        }
        this.angle = rotationAngle;
        // Only the key's presence counts, whatever its value.
        if (spikeProperties.containsKey("shouldScale"))
            shouldScale = true;

        Logger.info("SpikeCreated  "+position+" "+ name);
        isActive3 = true;


        // Several updates settle the pose and collider before the sizes below are read from them.
        if (animation.rig != null)
            animation.update();
        animation.update();
        animation.update();

        behaviour.update();
        behaviour.update();
        behaviour.update();


        if (animation.rig != null){

            // Bone used to place a linked object and to take scaleFactor.
            baseBone = animation.rig.skeleton.findBone("bone5");
            colliderWidth=behaviour.getWidth();
            baseWidth = animation.getWidth();
            boneScaleX = behaviour.handler.bounds.getMinX();
            boneScaleY = behaviour.handler.bounds.getMaxX();
        }

        SoundManager.loadSound(
            AnimationIds.eventId554,
            "audio/enemies/spikeComingOut.ogg",
            5,
            256
        );
    }
    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
        // The spike and its debug bounds draw only when nothing is linked and the blank animation
        // is not showing; the collider draws in every case.
        if (linkedObject == null && animation.state != AnimationIds.animBlank) {
            drawDebugBounds(polygonSpriteBatch, point);
            super.render(polygonSpriteBatch, point);
        }
        behaviour.draw(polygonSpriteBatch, point);
    }

    @Override
    public boolean isInBounds(Rectangle rect) {
        boolean res = true;
        Rectangle r = MapWorld.updateRect;
        if (linkedObject == null) {
            // Strict comparisons, so bounds that only touch an edge of MapWorld.updateRect count
            // as outside.
            res = boundsLeft < r.getX() + r.getWidth() && boundsRight > r.getX() && boundsBottom < r.getTop() && boundsTop > r.getY();
        } else {
            res = linkedObject.boundsLeft < r.right && linkedObject.boundsRight > r.left && linkedObject.boundsBottom < r.top && linkedObject.boundsTop > r.bottom;
        }
        return res;
    }

    /**
     * Marks the spike retracted by force; forcedRetract keeps the type-0 loop from counting toward
     * the next half-out phase while isActive3 holds.
     */
    public void recomputeSize() {
        spikeState = 3;
        forcedRetract =true;
        startRetract();
    }



    /**
     * Theme MODE_1 gives spike3, MODE_2 spike4, MODE_3 spike5, MODE_4 spike2, and any other theme
     * the plain "spike" attachment.
     */
    private void setSpikeAnimation() {
        if (spikeState==0)
            animation.rig.skeleton.setAttachment("spike", "spike3");
        else if (spikeState==2)
            animation.rig.skeleton.setAttachment("spike", "spike2");
        else if (spikeState==1)
            animation.rig.skeleton.setAttachment("spike", "spike5");
        else if (spikeState==3)
            animation.rig.skeleton.setAttachment("spike", "bones-50");
        else if (spikeState==4)
            animation.rig.skeleton.setAttachment("spike", "spike4");
        else
            animation.rig.skeleton.setAttachment("spike", "spike");
    }

    private void mapDifficulty() {
        switch (LevelManager.theme) {
            case ControlMode.MODE_1:
                spikeState=0;
                break;

            case ControlMode.MODE_2:
                spikeState=4;
                break;

            case ControlMode.MODE_3:
                spikeState=1;
                break;

            case ControlMode.MODE_4:
                spikeState=2;
                break;

            default:
              spikeState=5;
                break;
        }
    }
    private void appear() {
        isRetracting = false;
        animation.play(AnimationIds.animInOut, true, 1);
    }


    public void removeFromActiveList() {
        // Ignored while already half out or not yet finished extending, so repeated calls during
        // one wait don't restart the counter.
        if (animation.state == AnimationIds.animHalfOut || isExtended)
            return;
        frameCounter2 = 0;
        isExtended = true;
        animation.play(AnimationIds.animHalfOut, true, 1);
    }

    @Override
    public void onComplete(int state) {
        // The end of InOut starts the retracted wait.
        if (state == AnimationIds.animInOut) {
            isExtended = false;
            startRetract();
        }

    }

    private void startRetract() {
        isRetracting = true;
        animation.play(AnimationIds.animBlank, true, 1);
    }

    private boolean forcedRetract;

    @Override
    public void onEvent(int event, String name) {
        // Only event 1 acts: it starts the outTime hold, during which onUpdateBehavior keeps
        // speedMultiplier at 0.
        if (event == 1) {
            frameCounter2 = 0;
            pendingDelay = true;
        }

    }

    @Override
    public void onUpdateBehavior() {
        if (!initialized)
            initialized = true;
        if (animation.rig != null) {
            if (Player.jumpState!=2)
                animation.rig.setTimeScale(timeScale);
        }
        if (animation.rig != null) {
            animation.rig.skeleton.getRootBone().setScaleX(scaleX);
            animation.rig.skeleton.getRootBone().setScaleY(scaleY);

        }

        // Only type 0 runs the timed loop; the branches are exclusive and checked in this order,
        // so the outTime hold runs only outside the half-out phase and the retracted wait.
        if (spikeType==0){
            if (linkedObject != null) {
                if (shouldScale)
                    linkedObject.scaleY = linkedBone.getWorldScaleY();
            }

            if (animation.state == AnimationIds.animHalfOut) {
                frameCounter2++;
                // midTime 600 gives 600 / 16 = 37, so the spike rises on the 38th half-out frame.
                if (frameCounter2 > midTime / 16) {
                    frameCounter2 = 0;

                    SoundManager.playSound(AnimationIds.eventId554);

                    appear();
                }
            } else if (isRetracting && !forcedRetract && isActive3) {
                frameCounter2++;
                // inTime 3000 gives 187, so the half-out phase starts on the 188th retracted
                // frame.
                if (frameCounter2 > inTime / 16) {
                    removeFromActiveList();
                }
            } else if (isRetracting && !isActive3) {
                frameCounter2++;
                if (frameCounter2 > inTime / 16) {
                    frameCounter2 = 0;

                    SoundManager.playSound(AnimationIds.eventId554);

                    appear();
                }
            } else if (pendingDelay) {
                frameCounter2++;
                if (frameCounter2 > outTime / 16) {
                    if (Player.jumpState!=2){
                        // After the hold, the animation speed goes back to baseTimeScale, or to
                        // 0.08 while Player.jumpState is 2.
                        speedMultiplier = baseTimeScale;

                    }
                    else speedMultiplier =0.08f;
                    pendingDelay = false;
                    frameCounter2 = 0;
                } else {
                    speedMultiplier = 0;
                }
            }
        }

        // Adjust with object


        if (linkedObject != null) {
            if (!shouldScale) {
                // Without shouldScale, the linked object is placed at the base bone, shifted back
                // by half the animation size along angle, and the root Y scale is pinned to
                // scaleFactor times 1.3.
                linkedObject.position.y = baseBone.getWorldY() + position.y - GeometryUtils.cosDegrees(angle) * animation.getHeight() / 2;
                linkedObject.position.x = baseBone.getWorldX() + position.x - GeometryUtils.sinDegrees(angle) * animation.getWidth() / 2;
                animation.rig.skeleton.getRootBone().setScaleY(scaleFactor * 1.3f);
            }
            // Scales the spike across the linked object's longer side, e.g. a 200 by 50 object
            // with baseWidth 100 gives 2, overriding the root X scale set earlier this frame.
            animation.rig.skeleton.getRootBone().setScaleX(scaleMultiplier * Math.max(linkedObject.boundsRight - linkedObject.boundsLeft, linkedObject.boundsTop - linkedObject.boundsBottom) / baseWidth);
            baseBone.setScaleX(scaleFactor);
        }

        // Update animations & behaviour
        animation.update();

        behaviour.update();
    }

    @Override
    public void updateBounds() {
        // With a linked object, its bounds replace the spike's own, which keeps isInBounds and the
        // bounds fields in step.
        if (linkedObject == null)
            super.updateBounds();
        else {
            boundsLeft = linkedObject.boundsLeft;
            boundsRight = linkedObject.boundsRight;
            boundsBottom = linkedObject.boundsBottom;
            boundsTop = linkedObject.boundsTop;
        }
    }

    @Override
    public void translate(float x, float y, float a) {
        // Adds the rotation delta to this angle and to any linked object's angle as well.
        super.translate(x, y, a);
        angle += a;
        if (linkedObject != null) linkedObject.angle += a;
    }


    @Override
    public void updateLogic() {
    }


    @Override
    public boolean onHitBy(Actor other) {

        return false;
    }

    @Override
    public void reset() {
        Logger.info("Spikes no need to Reset "+name);
    }



    @Override
    public void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
        if (spikeType==0){
            SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);
        }
        else if (spikeType==1){
            // Takes the current frame's trimmed texture, offsets it by its trim, centres it on
            // position, and rotates it by angle around half the animation size.
            SpriteSheet f = animation.frames[animation.state][animation.frameIndex];
            Bitmap2 frame =  f.texture;
            Bitmap2.drawBitmapScaled(
                    polygonSpriteBatch,
                    frame,
                    (int)((position.x) + f.trimX - animation.getWidth()/2-point.x),
                    (int)((position.y) + f.trimY - animation.getHeight()/2-point.y),
                    animation.getWidth()/2,
                    animation.getHeight()/2,
                    angle,
                    scaleX,
                    scaleY
            );

        }


        else {
            SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);
        }

        behaviour.draw(polygonSpriteBatch, point);
    }

    @Override
    public void lateUpdate() {
    }
}
