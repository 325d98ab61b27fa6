/*
 * Animates hanging swing objects such as ropes, chains and creepers, which all share one swing
 * skeleton; the type picks the looping animation and the bone used as the attach point. The static
 * helpers map level object names to a swing type by case-insensitive substring search. rotation
 * starts at 1, can be replaced by the "movementSpeed" property, and in update scales movement
 * along an optional path, while the skeleton collider follows the animated skeleton.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

public final class SwingObject extends Actor {
    public int swingType;
    /**
     * Stays -1 when the type is outside 0 to 4, since the switch then leaves anim unchanged.
     */
    public final int animationId;

    public Bone attachBone;
    public Bone tipBone;


    public SwingObject(float x, float y, int type) {
        swingType = type;
        this.typeId = 306;
        this.position = new Vector3(x, y);
        this.velocity = new Vector3();

        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.swingAtlas, GameAssets.swingSkeletonJson));
        int anim = -1;
        switch (swingType) {
            case 0:
                anim = AnimationIds.animFrontNormal;
                break;
            case 1:
                anim = AnimationIds.animCastleChainNormal;
                break;
            case 2:
                anim = AnimationIds.animGoldChainNormal;
                break;
            case 3:
                anim = AnimationIds.animCreeperNormal;
                break;
            case 4:
                anim = AnimationIds.animSwingingRopeNormal;
                break;
        }


        this.animationId = anim;
        animation.play(this.animationId, true, -1);

        // The castle chain (type 1) attaches at a different bone from every other type.
        String boneName = "bone30";
        if (type == 1)
            boneName = "bone33";


        // Sets a mix of 0.005 from animRotate into this type's looping animation.
        animation.rig.setMix(AnimationIds.animRotate, animationId, 0.005f);
        attachBone = animation.rig.skeleton.findBone(boneName);
        tipBone = animation.rig.skeleton.getRootBone();
        this.behaviour = new SkeletonCollider(animation.rig.skeleton);
        // Default speed multiplier; the properties constructor may replace it with
        // "movementSpeed".
        this.rotation = 1;
    }

    public SwingObject(float x, float y, int type, Properties<String, String> properties) {
        this(x, y, type);

        if (properties.containsKey("movementSpeed"))
            this.rotation = Float.parseFloat(properties.get("movementSpeed"));
    }


    public static float getLengthScale(Bone bone) {
        // Divides the bone's world x by 93: for example, a bone at world x 186 gives 2.0.
        return bone.getWorldX() / 93.0F;
    }

    public static boolean isSwingObject(String name) {
        // Matching is a case-insensitive substring search, so "level_CASTLECHAIN_2" counts as a
        // swing object.
        String nameUpper = name.toUpperCase();

        String[] identifiers = new String[]{
                "MonkeyRope",
                "CastleChain",
                "creeper",
                "goldChain",
                "swingingRope"
        };

        for (String str : identifiers) {
            String id = str.toUpperCase();
            if (nameUpper.contains(id))
                return true;
        }

        return false;
    }

    public static int getSwingType(String name) {
        String nameUpper = name.toUpperCase();

        // Checks run in this order and the first match wins, so a name containing both "creeper"
        // and "goldChain" gets 3; with no match the method logs and returns -1. Both helpers use
        // the same five identifiers, so a name accepted by isSwingObject always gets a type from 0
        // to 4.
        if (nameUpper.contains("MonkeyRope".toUpperCase()))
            return 0;
        else if (nameUpper.contains("CastleChain".toUpperCase()))
            return 1;
        else if (nameUpper.contains("creeper".toUpperCase()))
            return 3;
        else if (nameUpper.contains("goldChain".toUpperCase()))
            return 2;
        else if (nameUpper.contains("swingingRope".toUpperCase()))
            return 4;
        else Logger.info("can't find swing object type for " + nameUpper);

        return -1;
    }


    @Override
    public final void onComplete(int animationIndex) {

    }

    @Override
    public final void onEvent(int trackIndex, String eventName) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean collidesWith(Actor gameObject) {
        return false;
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final void update() {

        animation.update();
        behaviour.update();
        if (path != null) {
            // path.update receives rotation as a speed factor, and the returned velocity is scaled
            // by it again: a velocity of (2, 0) with rotation 1.5 moves x by 3.
            this.velocity = path.update(this.position, this.velocity, this.rotation);
            this.position.x += this.velocity.x * this.rotation;
            this.position.y += this.velocity.y * this.rotation;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 cameraPosition) {
        SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, cameraPosition);
        if (tint != null) animation.rig.skeleton.setColor(tint);
        behaviour.draw(polygonSpriteBatch, cameraPosition);
        if (path != null) path.paint(polygonSpriteBatch, cameraPosition);
    }
}
