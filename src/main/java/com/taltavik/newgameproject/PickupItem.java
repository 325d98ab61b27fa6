/*
 * Implements collectible items and treasure chests placed in a level. The type code picks an
 * animation and a tint, and for some types a score and a scale. Contact from an actor whose typeId
 * is 100 applies that type's effect: types 0 to 3 set the ScoreManager level and count, 4 and 5
 * add to Player.comboCount, and 6 to 8 raise the player's layer value through addHealth. Types 9
 * and 10 play an opening chain in onComplete that ends in an empty state, where update releases
 * fruit one at a time. Collected items mark themselves for removal, and reset restores position,
 * counters and animation so the item can be used again.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.EndState;
import com.taltavik.newgameproject.gamestate.GameState;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerStateManager;
import com.taltavik.newgameproject.hud.FruitsContainer;
import com.taltavik.newgameproject.restart.TextScreen;

public class PickupItem extends Actor {
    public String parentName2;
    protected boolean pickedUp;
    /**
     * Colour passed to the pickup effects. setupAnimation replaces it for types 0 to 11, so any
     * other type keeps this initial value.
     */
    protected Color tint4 = new Color(255, 255, 0.0f, 255);
    public Vector3 startPos;
    Bone rootBone;
    /**
     * Once collected is true, update marks the item for removal and collidesWith ignores further
     * contact. Chests keep it false so they stay in play while opening.
     */
    boolean collected;
    /**
     * Only treasure sets this value (100 for the big chest, 50 for the small one). The opened
     * chest releases scoreValue / 5 fruits, and the auto-move path adds scoreValue to the score.
     */
    int scoreValue;
    private boolean levelClearMode;
    private boolean autoMove;
    private int autoMoveDirection;
    private boolean setOnGround;
    int type;
    int scoreAmount;
    int pickupCounter = 0;
    int healthCap;
    int spawnCount = 0;
    /**
     * Starts high so the first fruit of an opened chest appears at once. After that the timer must
     * climb past 6 again, giving one fruit every 7 frames.
     */
    int spawnTimer = 1000;
    int spawnLimit;
    /**
     * Speed from the properties, kept so reset can restore rotation, which update uses as the path
     * speed multiplier.
     */
    protected float baseSpeed;
    public PickupItem(float x, float y, int type, int score) {
        typeId = 323;
        position = new Vector3(x, y);
        startPos = new Vector3(x, y);
        this.scoreAmount = score;
        this.type = type;

        //create and update animation to set up skeleton bones and get reference to root bone
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.itemAtlas, GameAssets.itemSkeletonJson));
        setupAnimation(type);
        animation.update();
        animation.update();

        //create bounding box
        behaviour = new BoxShape(this, health, typeIndex);
        // Boxes are scaled by 2, but types up to 3, and any negative code, use 1.25.
        behaviour.boundingBox.scale = 2.0f;
        if (type <= 3) {
            behaviour.boundingBox.scale = 1.25f;
        }
        behaviour.update();

        rootBone = animation.rig.skeleton.findBone("root");

        linkedActor = this;

        GameAssets.clearCache();
    }

    public PickupItem(float x, float y, int type, int score, Properties<String, String> properties) {
        this(x, y, type, score);
        this.properties = properties;

        // True only when additionProperty equals levelClear, ignoring case; any other value sets
        // it false.
        if (properties.get("additionProperty") != null)
            levelClearMode = properties.get("additionProperty").equalsIgnoreCase("levelClear");

        if (properties.get("playerAutoMove") != null) {
            autoMove = true;
            // Any value other than right, case ignored, makes the direction -1.
            if (properties.get("playerAutoMove").equalsIgnoreCase("right")) {
                autoMoveDirection = 1;
            } else {
                autoMoveDirection = -1;
            }
        }
        if (properties.has("setOnGround")) {
            // The value is parsed as a float and truncated: 0.5 becomes 0 and leaves gravity off,
            // while 1 or -2 turns it on. A non-numeric value throws NumberFormatException.
            int value = (int) Float.parseFloat(properties.get("setOnGround"));
            if (value != 0) setOnGround = true;
            else setOnGround = false;
        }
        velocity = new Vector3(5, 5);

        // movementSpeed defaults to 1 and is stored in rotation, which update multiplies into the
        // path velocity.
        rotation = Float.parseFloat(properties.get("movementSpeed", "1"));
        baseSpeed = rotation;
        if (type == 4) {
            animation.rig.skeleton.getRootBone().setScale(1.5f);
        }
    }

    /**
     * Chooses the looping animation and effect tint for a type. Health types also set scaleX2 to
     * 0.5, 1.0 or 1.2, and treasure types set scoreValue and enlarge the root bone 2.5 times.
     * reset calls this again to restore the type's look.
     */
    private void setupAnimation(int type) {
        switch (type) {
            case 0: // levitate small rock
                animation.play(AnimationIds.animLevitateSmallRock2, true, -1);
                tint4 = new Color(188 / 255f, 110 / 255f, 41 / 255f, 1);
                break;
            case 1: // levitate big rock
                animation.play(AnimationIds.animLevitateBigRock2, true, -1);
                tint4 = new Color(188 / 255f, 110 / 255f, 41 / 255f, 1);
                break;
            case 2: // levitate snowball
                animation.play(AnimationIds.animLevitateSnowBall2, true, -1);
                tint4 = new Color(38 / 255f, 201 / 255f, 252 / 255f, 1);
                break;
            case 3: // boomerang
                animation.play(AnimationIds.animBoomerang, true, -1);
                tint4 = new Color(0.46666667f, 0.28627452f, 0.11372549f, 1);
                break;
            case 4: // one up
                animation.play(AnimationIds.animOneUp, true, -1);
                tint4 = new Color(0.89411765f, 0.6745098f, 0.49411765f, 1);
                break;
            case 5: // two up
                animation.play(AnimationIds.animTwoUp, true, -1);
                tint4 = new Color(0.89411765f, 0.6745098f, 0.49411765f, 1);
                break;
            case 6: // small health
                animation.play(AnimationIds.animLevitateHealth, true, -1);
                tint4 = new Color(179 / 255f, 31 / 255f, 36 / 255f, 1);
                scaleX2 = .5f;
                break;
            case 7: // medium health
                animation.play(AnimationIds.animLevitateHealth, true, -1);
                tint4 = new Color(179 / 255f, 31 / 255f, 36 / 255f, 1);
                scaleX2 = 1.0f;
                break;
            case 8: // large health
                animation.play(AnimationIds.animLevitateHealth, true, -1);
                tint4 = new Color(179 / 255f, 31 / 255f, 36 / 255f, 1);
                scaleX2 = 1.2f;
                break;
            case 9: // big treasure
                animation.play(AnimationIds.animTreasureBigStand, true, -1);
                tint4 = new Color(1.0f, 0.84313726f, 0.0f, 1);
                scoreValue = 100;
                animation.rig.skeleton.getRootBone().setScale(2.5f);
                break;
            case 10: // small treasure
                animation.play(AnimationIds.animTreasureSmallStand, true, -1);
                tint4 = new Color(1.0f, 0.84313726f, 41 / 255f, 1);
                scoreValue = 50;
                animation.rig.skeleton.getRootBone().setScale(2.5f);
                break;
            case 11: // random egg
                animation.play(AnimationIds.animEggRandom, true, -1);
                tint4 = new Color(1, 1, 1, 1);
                break;
            // Unknown codes, including 20 (handled in update), show the egg stand animation and
            // keep the previous tint.
            default:
                animation.play(AnimationIds.animEggStand, true, -1);
                break;
        }
    }

    @Override
    public void onComplete(int event) {
        // Chest opening runs as a chain: the open animation plays once, its completion starts the
        // wobble, and the wobble's completion switches to the looping empty state that update
        // watches for. In a bonus area, both chests also switch to a text screen at that last
        // step.
        if (event == AnimationIds.animTreasureBigOpenWobble) {
            if (CameraManager.isCurrentBonusArea()) {
                GameController.setState(new TextScreen(GameController.getInstance(), "Congrats!"));
            }
            animation.play(AnimationIds.animTreasureBigEmpty, true, -1);
        } else if (AnimationIds.animTreasureBigOpen == event) {
            animation.play(AnimationIds.animTreasureBigOpenWobble, false, 1);
        } else if (AnimationIds.animTreasureSmallOpen == event) {
            animation.play(AnimationIds.animTreasureSmallOpenWobble, false, 1);
        } else if (AnimationIds.animTreasureSmallOpenWobble == event) {
            if (CameraManager.isCurrentBonusArea()) {
                GameController.setState(new TextScreen(GameController.getInstance(), "YOU WIN!!! CONGO..."));
            }
            animation.play(AnimationIds.animTreasureSmallEmpty, true, -1);
        }
    }

    @Override
    public void onEvent(int msgId, String msg) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor other) {
        // Contact is ignored while the player auto-moves. Every path returns false, so this item
        // never reports a collision back to the caller.
        if (Player.isAutoMoving) return false;
        if (other.typeId == 100 && !collected && !pickedUp) {
            Logger.info("pick up taken: " + this);
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    collected = true;
                    SoundManager.playSound(AnimationIds.soundWeaponPickup.intValue());
                    // Taking a different type while some count remains replaces the count with
                    // this item's amount. Example: holding type 1 with 3 and taking type 2 worth 5
                    // gives 5. Here setCount runs before setLevel, so the cap comes from the
                    // previous type. The same type, an empty count, or level -1 adds instead, so
                    // another type 1 worth 5 would give 8.
                    if (ScoreManager.getLevel() != -1 && ScoreManager.getLevel() != type && ScoreManager.getCount() > 0) {
                        ScoreManager.setCount(scoreAmount);
                        ScoreManager.setLevel(type);
                    } else {
                        ScoreManager.setLevel(type);
                        ScoreManager.setCount(ScoreManager.getCount() + scoreAmount);
                    }
                    //spawn effect
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);

                    break;

                case 5:
                    collected = true;
                    SoundManager.playSound(AnimationIds.soundExtraLife.intValue());
                    Player.comboCount += 2;
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    GameController.level.messageQueue.add("2 UP", new Vector3(GeometryUtils.worldToScreenX(position.x), GeometryUtils.worldToScreenY(position.y)), new Vector3(0, -1));
                    if (CameraManager.isCurrentBonusArea()) {
                        GameController.setState(new TextScreen(GameController.getInstance(), "Congrats!"));
                    }
                    break;
                case 4:
                    collected = true;
                    SoundManager.playSound(AnimationIds.soundExtraLife.intValue());
                    Player.comboCount += 1;
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    GameController.level.messageQueue.add("1 UP", new Vector3(GeometryUtils.worldToScreenX(position.x), GeometryUtils.worldToScreenY(position.y)), new Vector3(0, -1));
                    if (CameraManager.isCurrentBonusArea()) {
                        GameController.setState(new TextScreen(GameController.getInstance(), "Congrats!"));
                    }
                    break;
                case 7:
                    collectBonus();
                    addHealth(0.66f);
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    break;
                case 8:
                    collectBonus();
                    addHealth(1f);
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    break;
                case 6:
                    collectBonus();
                    addHealth(0.33f);
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    break;
                case 9:
                    // A chest that is already opening or empty ignores contact. Otherwise
                    // collected stays false, so update keeps driving the chest through its
                    // animations.
                    if (animation.state == AnimationIds.animTreasureBigOpen || animation.state == AnimationIds.animTreasureBigEmpty || animation.state == AnimationIds.animTreasureBigOpenWobble)
                        break;

                    animation.play(AnimationIds.animTreasureBigOpen, false, 1);
                    collected = false;
                    SoundManager.playSound(AnimationIds.soundTreasureOpen.intValue());
                    // On the first opening with playerAutoMove set, the player is sent moving,
                    // scoreValue is added at once, and the effect's creationId is set one below
                    // the player's.
                    if (autoMove) {
                        autoMove = false;
                        Player.autoMove(autoMoveDirection, this);
                        ScoreManager.setScore(ScoreManager.getScore() + scoreValue);
                        Effect effect = Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                        effect.creationId = GameController.player.creationId - 1;
                        break;
                    }
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    break;
                case 10:
                    if (animation.state == AnimationIds.animTreasureSmallOpen || animation.state == AnimationIds.animTreasureSmallEmpty || animation.state == AnimationIds.animTreasureSmallOpenWobble)
                        break;
                    animation.play(AnimationIds.animTreasureSmallOpen, false, 1);
                    collected = false;
                    SoundManager.playSound(AnimationIds.soundTreasureOpen.intValue());
                    if (autoMove) {
                        autoMove = false;
                        Player.autoMove(autoMoveDirection, this);
                        ScoreManager.setScore(ScoreManager.getScore() + scoreValue);
                        Effect effect = Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                        effect.creationId = GameController.player.creationId - 1;
                        break;
                    }
                    Effect.spawnTinted(Effect.PICKUP_BIG, position, this, 2.3f, tint4);
                    break;
            }
            // Non-chest items that carry playerAutoMove start the player's auto-move once
            // collected. autoMove is cleared first, so this happens only once.
            if (collected) {
                if (autoMove) {
                    Logger.info("isPlayerAutoMove: " + name);
                    autoMove = false;
                    Player.autoMove(autoMoveDirection, this);
                    Effect effect = Effect.spawnScaled(Effect.PICKUP_BIG, position, this, 0, 2.3f);
                    effect.creationId = GameController.player.creationId - 1;
                }
            }
        }
        return false;
    }

    /**
     * Sets the player's stun timer to 4 and starts the stun. In demo or tutorial, only the health
     * sound plays. Otherwise, GameState.owner.isHit or an inverted gravity moves the player into
     * EndState, and failing both, PlayerStateManager.pendingReset is set.
     */
    private void collectBonus() {
        GameController.player.stunTimer.setDuration(4f);
        GameController.player.startStun();
        collected = true;
        if (Player.isDemo || Player.isInTutorial) {
            SoundManager.playSound(AnimationIds.soundHealthPickup.intValue());
        } else if (GameState.owner.isHit || Player.isGravityInverted) {
            GameController.player.stateMachine.changeState(EndState.getInstance());
        } else if (!GameState.owner.isHit) {
            PlayerStateManager.pendingReset = true;
        }
    }

    /**
     * The cap is 3 in demo or tutorial and 5 otherwise. The amount added is the cap times percent,
     * rounded up, and the total is then clamped. With a cap of 5, the values 0.33, 0.66 and 1 add
     * 2, 4 and 5; with a cap of 3 they add 1, 2 and 3.
     */
    private void addHealth(float percent) {
        if (Player.isDemo || Player.isInTutorial) healthCap = 3;
        else {
            healthCap = 5;
        }
        GameController.player.layer += Math.ceil(healthCap * percent);
        if (GameController.player.layer > healthCap) {
            GameController.player.layer = (healthCap);
        }

        Logger.info("health " + GameController.player.layer);
    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public void update() {
        saveLastPosition();
        if (type == 20) {
            animation.rig.skeleton.getRootBone().setScale(3);
        }
        if (!collected) {
            // On a path, rotation scales the velocity the path returns, so movementSpeed 2 doubles
            // the step.
            if (path != null) {
                velocity = path.update(position, velocity, rotation);
                position.x += rotation * velocity.x;
                position.y += rotation * velocity.y;
            }
            // an opened treasure spawns its fruits one after another
            if (animation.state == AnimationIds.animTreasureSmallEmpty || animation.state == AnimationIds.animTreasureBigEmpty) {
                // A big chest releases 20 fruits and a small one 10. Each fruit adds 4 to the
                // score unless the player is auto-moving, and the chest is marked for removal
                // after the last one.
                if (spawnCount < scoreValue / 5 && spawnTimer > 6) {

                    Collectible fruit = new Collectible(position.x, position.y, 7);
                    fruit.collected = true;
                    if (fruit.itemType != 8) {
                        FruitsContainer.showIfIdle();
                        fruit.startOrbit();
                    }
                    fruit.scale = GameManager.profile.zoom;
                    spawnTimer = 0;
                    spawnCount++;
                    if (!Player.isAutoMoving) {
                        ScoreManager.setScore(ScoreManager.getScore() + 4);
                    }
                }
                if (spawnCount == scoreValue / 5) {
                    isMarkedForRemoval = true;
                }
                spawnTimer++;
            }
        } else {
            // A collected item leaves on the first update after contact.
            isMarkedForRemoval = true;
        }
        if (setOnGround) {
            applyGravity();
            snapToGround();
        }
        // The skeleton animation advances only while isShown is false.
        if (!isShown) {
            animation.update();
        }
        behaviour.update();
        propagateTransform();
    }

    public void snapToGround() {
        // Looks up the topmost collider at y plus half the box height plus this frame's vertical
        // velocity. It then takes the intersection nearest the item's lower edge and sets y to
        // that height minus 14 percent of the box height, rounded up. Example: height 40 and
        // intersection 200 give ceil(194.4) = 195.
        PolygonCollider polygon = GameController.level.findTopEntityAt
                (position.x, position.y + (behaviour.getHeight() / 2.0f) + velocity.y);

        // With no collider below, isHit is cleared so that applyGravity lets the item fall.
        if (polygon == null) {
            isHit = false;
            return;
        }
        float x = position.x;
        float y = position.y;
        float[] heights = polygon.getYIntersectionsAtX(x);
        int closest = GeometryUtils.closestIndex(heights, position.y + (behaviour.getHeight() / 2.0f));
        position.y = (float) Math.ceil(heights[closest] - (behaviour.getHeight() * 0.14f));
        isHit = true;
    }

    public void applyGravity() {
        // Airborne items gain 0.5 per frame up to 8; from the constructor's 5, the cap is reached
        // after 6 frames. An item resting on a collider does not move.
        if (!isHit) {
            velocity.y += 0.5f;
            if (velocity.y > 8) {
                velocity.y = 8f;
            }
            position.y += velocity.y;
        }
    }

    @Override
    public void render(PolygonSpriteBatch spriteBatch, Vector3 cameraOffset) {

        SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraOffset);
        if (tint != null) {
            // The colour is set after drawing, so it shows from the next frame.
            animation.rig.skeleton.setColor(tint);
        }
        behaviour.draw(spriteBatch, cameraOffset);
    }

    @Override
    public void reset() {
        // Puts the item back at startPos with speed and fruit counters restored. velocity.x takes
        // the base speed, and the type's animation is replayed.
        super.reset();
        isPaused = false;
        isMarkedForRemoval = false;
        collected = false;
        spawnCount = 0;
        spawnTimer = 1000;
        rotation = baseSpeed;
        velocity.x = rotation;
        position.x = startPos.x;
        position.y = startPos.y;
        if (path != null)
            path.resetPath();
        // Re-attaches the item as a child of the entity named parentName2 when that entity exists
        // in MapWorld.
        if (parentName2 != null) {
            GameObject parent = MapWorld.entityByName.get(parentName2);
            Logger.info("............entity add child: " + parent);

            if (parent != null) {
                parent.addChild(this);
            }
        }
        angle = 0;
        setupAnimation(type);
        animation.update();
        behaviour.update();
    }
}
