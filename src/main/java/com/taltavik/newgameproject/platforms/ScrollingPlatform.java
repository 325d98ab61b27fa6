/*
 * Moves a Spine-animated platform vertically by a fixed amount each frame and wraps it to the
 * other side of the camera viewport after it has scrolled past and its spawn timer fires. The
 * constructor picks the level skin, plays the movable tile animation, records a cycle length from
 * the animation height and builds a SkeletonCollider. Each update shifts position and, while
 * playerOnTop is set, the player; it then plays the landing animation on first contact, handles
 * the wrap-around and releases the player when wrapping, aims the jungle eyes and refreshes the
 * collider. playerOnTop is cleared at the end of update, so it must be set again every frame.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;

public final class ScrollingPlatform extends Actor {

    /**
     * Set from outside for the current frame; drives player carrying and the landing animation,
     * and is cleared at the end of update.
     */
    public boolean playerOnTop;
    /**
     * Overlap result from the previous frame; the landing animation plays only when this was
     * false.
     */
    private boolean playerWasOn;

    /**
     * Gates each wrap-around; its update is only called once the platform is past the viewport.
     */
    private Timer spawnTimer;

    private Bone eyesBone;
    /**
     * Animation height times 2 for jungle, castle, ice and sky, times 4 for cave and times 3 for
     * desert.
     */
    private int cycleLength;
    private int levelType;

    public ScrollingPlatform(float x, float y, Properties<String, String> platformProps) {

        this.typeId = 326;
        position = new Vector3(x, y);

        // Compared after toUpperCase; "Default", any unknown text and RAFT, which has no branch
        // here, fall back to JUNGLE.
        String levelTypeText = platformProps.getOrDefault("levelType", "Default");
        if (levelTypeText.toUpperCase().equals("JUNGLE")) {
            levelType = LevelType.JUNGLE;
        } else if (levelTypeText.toUpperCase().equals("CASTLE")) {
            levelType = LevelType.CASTLE;
        } else if (levelTypeText.toUpperCase().equals("ICE")) {
            levelType = LevelType.ICE;
        } else if (levelTypeText.toUpperCase().equals("SKY")) {
            levelType = LevelType.SKY;
        } else if (levelTypeText.toUpperCase().equals("CAVE")) {
            levelType = LevelType.CAVE;
        } else if (levelTypeText.toUpperCase().equals("DESERT")) {
            levelType = LevelType.DESERT;
        } else {
            levelType = LevelType.JUNGLE;
        }

        // movementSpeed is kept in the inherited rotation field and added to position.y every
        // frame, so its sign sets the scroll direction; default 1.
        rotation = Float.parseFloat(platformProps.getOrDefault("movementSpeed", "1"));

        // Parsed as float with default 1, and the timer starts at construction.
        float spawnTime = Float.parseFloat(platformProps.getOrDefault("spawnTimer", "1"));
        spawnTimer = new Timer(spawnTime);
        spawnTimer.start();


        // Each branch loads its assets, plays animMovableTile and updates once before getHeight is
        // read for cycleLength.
        if (levelType == LevelType.JUNGLE) {
            GameAssets.loadJungleTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jungleTileAtlas, GameAssets.jungleTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            eyesBone = animation.rig.skeleton.findBone("eyes");
            animation.update();
            cycleLength = animation.getHeight() * 2;

        } else if (levelType == LevelType.CASTLE) {
            GameAssets.loadCastleTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.castleTileAtlas, GameAssets.castleTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            animation.update();
            cycleLength = animation.getHeight() * 2;

        } else if (levelType == LevelType.ICE) {
            GameAssets.loadIceTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.iceTileAtlas, GameAssets.iceTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            animation.update();
            cycleLength = animation.getHeight() * 2;

        } else if (levelType == LevelType.SKY) {
            GameAssets.loadSkyTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.skyTileAtlas, GameAssets.skyTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            animation.update();
            cycleLength = animation.getHeight() * 2;

        } else if (levelType == LevelType.CAVE) {
            GameAssets.loadCaveTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.caveTileAtlas, GameAssets.caveTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            animation.update();
            cycleLength = animation.getHeight() * 4;

        } else if (levelType == LevelType.DESERT) {
            GameAssets.loadDesertTileAssets();
            animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.desertTileAtlas, GameAssets.desertTileSkeletonData));
            animation.play(AnimationIds.animMovableTile, false, -1);
            animation.update();
            cycleLength = animation.getHeight() * 3;
        }

        // Bounds are computed right after the collider exists so culling works before the first
        // update.
        this.behaviour = new SkeletonCollider(animation.rig.skeleton);
        this.behaviour.update();
        updateBounds();
    }

    @Override
    public void onComplete(int id) {
        // Only the end of the landing animation switches to animMovableTile2; other completions
        // change nothing.
        if (id == AnimationIds.animLanding2) {
            animation.play(AnimationIds.animMovableTile2, false, -1);
        }
    }

    @Override
    public void onEvent(int e, String s) {

    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor e) {
        // Always returns false; attaching and snapping are side effects. These typeIds, attacking
        // actors, actors on a path and shown actors are ignored.
        if (e.typeId == 304 || e.typeId == 100 || e.isAttacking || e.typeId == 302 || e.typeId == 310 || e.path != null || e.isShown) {
            return false;
        }

        // Example: minY 300, height 40, actor y 270 gives 290 < 315, so a touchable, locked or
        // damaged actor is attached.
        if (e.position.y + e.behaviour.getHeight() / 2 < behaviour.handler.bounds.getMinY() + 15 && (e.isTouchable || e.isLocked || e.isDamaged)) {

            e.velocity.y = 0;
            e.isHit = true;

            // Attaches through the inherited addChild; this class never calls propagateTransform
            // itself.
            addChild(e);

            SkeletonCollider skeletonCollider = (SkeletonCollider) behaviour;
            float playerY = e.position.y + e.behaviour.getHeight() / 2;
            // Snaps the actor to the outline crossing nearest its centre, 2 units past it after
            // removing half the height.
            float intersectYAtX[] = skeletonCollider.intersectYAtX(e.position.x);
            if (intersectYAtX != null) {
                float pos = GeometryUtils.closestValue(intersectYAtX, playerY);
                e.position.y = pos - e.behaviour.getHeight() / 2 + 2;
            }
        }
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {

        // Example: speed −1.5 moves the platform 1.5 units in negative y each frame.
        position.y += rotation;

        // The player gets the same vertical step so it rides the platform.
        if (playerOnTop) {
            float newPlayerX = GameController.player.position.x;
            float newPlayerY = GameController.player.position.y + rotation;

            GameController.player.setPosition(newPlayerX, newPlayerY);
        }


        if (playerOnTop) {
            if (!playerWasOn) {
                // The landing animation starts only on the first frame of contact.
                // onComplete then switches to animMovableTile2.
                animation.play(AnimationIds.animLanding2, false, 1);
            }
        }

        // Recorded every frame, unlike the landing check, so leaving and landing again replays the
        // animation.
        playerWasOn = behaviour.overlaps(GameController.player.behaviour);


        // Negative speed wraps below viewportY minus four animation heights; positive speed wraps
        // past the viewport bottom.
        if (rotation < 0) {

            // Because of &&, spawnTimer.update is only called while the platform is past the
            // limit. Example: viewportY 0 and height 50 give a limit of −200.
            if ((position.y) < (CameraManager.getViewportY() - animation.getHeight() * 4) && spawnTimer.update()) {
                if (playerOnTop) {
                    playerOnTop = false;
                    Player.isGrabbing = false;
                    GameController.player.isHit = false;
                }
                // Reappears one animation height past the viewport bottom; a carried player is
                // dropped first by clearing the grab and hit flags.
                position.y = CameraManager.getViewportBottom() + animation.getHeight();
            }

        } else {

            // Positive speed mirrors the case above, moving the platform back to one height before
            // viewportY.
            if ((position.y) > CameraManager.getViewportBottom() && spawnTimer.update()) {
                // The player flags are cleared after the move, with the same effect as in the
                // other branch.
                position.y = CameraManager.getViewportY() - animation.getHeight();
                if (playerOnTop) {
                    playerOnTop = false;
                    Player.isGrabbing = false;
                    GameController.player.isHit = false;
                }
            }
        }

        // Eyes point at the player along an ellipse of 5 by 4 units.
        if (levelType == LevelType.JUNGLE) {
            double angle = GeometryUtils.negativeAngleTo(position, GameController.player.position);

            float eyeX = 5 * GeometryUtils.cosDegrees((float) angle);
            float eyeY = 4 * GeometryUtils.sinDegrees((float) angle);

            eyesBone.setX(eyeX);
            eyesBone.setY(eyeY);
        }


        animation.update();
        // When the player is not hit, the next contact counts as a new landing.
        if (!GameController.player.isHit) {
            playerWasOn = false;
        }

        // Guarded against a missing collider, as in render.
        if (behaviour != null) {
            behaviour.update();
        }
        playerOnTop = false;

    }

    @Override
    public void render(PolygonSpriteBatch g, Vector3 cameraPosition) {
        SpineAnimator.draw(g, animation.rig.skeleton, cameraPosition);
        if (tint != null) {
            animation.rig.skeleton.setColor(tint);
        }
        if (behaviour != null) {
            behaviour.draw(g, cameraPosition);
        }

        this.drawDebugBounds(g, cameraPosition);
    }

    @Override
    public boolean isInBounds(Rectangle bounds) {
        // Overlap test with an extra margin of three animation heights above and below the view.
        // Example: height 50 gives 150 units on each side.
        return ((boundsLeft < bounds.getRight()) &&
                (boundsRight > bounds.getX()) &&
                (boundsBottom < bounds.getTop() + ((animation.getHeight() * 3))) &&
                (boundsTop > bounds.getY() - ((animation.getHeight() * 3))));
    }

    @Override
    public void updateBounds() {
        // Same padding as the path platform: 80 below, 160 above, 30 on each side, with width
        // scaled by scaleX.
        boundsBottom = behaviour.handler.bounds.getMinY() - 80;
        boundsTop = behaviour.handler.bounds.getMaxY() + 160;
        boundsLeft = position.x - ((behaviour.getWidth() * scaleX) / 2) - 30;
        boundsRight = position.x + ((behaviour.getWidth() * scaleX) / 2) + 30;
    }
}
