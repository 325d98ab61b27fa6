/*
 * Builds an actor that plays a spine animation. The attributes property gives a value, a skeleton
 * folder and an animation name. The folder's atlas is shared through LevelSelectScreen.atlasCache,
 * the binary skeleton is read at scale[0] and the named animation starts playing. Bounds come from
 * the bounds property offset by the position. update advances the animation and render draws it
 * relative to the given origin; the remaining Actor hooks do nothing, and collidesWith always
 * returns false.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonBinary;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;

/**
 * This class loads, updates and renders a spine animated object on the screen
 *
 */
public final class SpineActor extends Actor {
    // value of the "value" attribute
    public String attributeValue;

    public SpineActor(String name, float[] position, float[] scale, Properties<String, String> properties) {

        this.name = name;

        this.position = new Vector3(position[0], position[1], position[2]);

        // The attributes property holds key=value pairs separated by semicolons; value, skeleton
        // and animation are read from it.
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(properties.get("attributes"), ";"), "=");
        attributeValue = attributes.get("value");
        String skeletonPath = attributes.get("skeleton");
        String animationName = attributes.get("animation");

        // create the spine animation
        skeletonPath = skeletonPath.replace('\\', '/');
        String atlasPath = skeletonPath + "/skeleton.atlas";

        TextureAtlas atlas;
        // Actors that share a skeleton folder load its atlas only once.
        if (LevelSelectScreen.atlasCache.contains(atlasPath)) {
            atlas = LevelSelectScreen.atlasCache.get(atlasPath);
        } else {
            atlas = GameAssets.loadAtlas(atlasPath);
            LevelSelectScreen.atlasCache.put(atlasPath, atlas);
        }

        SkeletonBinary binary = new SkeletonBinary(atlas);
        // Only the first scale component is applied, to the whole skeleton.
        binary.setScale(scale[0]);

        SkeletonData data = binary.readSkeletonData(Gdx.files.internal(skeletonPath + "/skeleton.skel"));

        animation = new SkeletonAnimation(this, new SpineAnimator(this, atlas, data));
        // The animation is looked up by the hash of its name.
        animation.play(PlatformService.computeHash(animationName), false, -1);

        // setup the bounds
        float[] bounds = GeometryUtils.parseFloatArray(properties.get("bounds"));
        // Bounds are [left, bottom, right, top] relative to the position. For example, bounds[0]
        // of -20 at x 100 gives a boundsLeft of 80, with any fraction truncated.
        boundsLeft = (int) (bounds[0] + position[0]);
        boundsBottom = (int) (bounds[1] + position[1]);
        boundsRight = (int) (bounds[2] + position[0]);
        boundsTop = (int) (bounds[3] + position[1]);
    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public final boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void onComplete(int signalName) {

    }

    @Override
    public final void onEvent(int messageId, String attributeName) {

    }

    @Override
    public final void update() {
        animation.update();
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 origin) {
        // Draw the skeleton using the origin passed in
        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, origin);
    }

    @Override
    public final boolean isInView(Rectangle viewport) {
        // always render
        return true;
    }

    @Override
    public final void updateBounds() {

    }
}
