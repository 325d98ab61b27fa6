/*
 * Pickups that bob in place or follow a path until the player touches them. On contact a sound and
 * effect play. Most types then add one point and are removed. Type 7 moves to the front layer in
 * screen coordinates, swings through a half turn, then flies to the HUD fruit counter, adding a
 * point on arrival. Type 8, the gold fruit, stays put and releases 10 type-7 pickups that do the
 * same, one every 7 frames. The properties constructor can set path speed, a level-clear flag and
 * an automatic player move triggered on pickup.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.FrameAnimation;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.FruitsContainer;

public class Collectible extends Actor  {
    /**
     * Incremented by every construction, since the other constructors call the no-argument one
     * first.
     */
    public static int instanceCount2 = 0;

    /**
     * One percent of the screen size. MoveOnOrbit uses its x as the arrival point.
     */
    public static Vector3 screenScale = new Vector3(GameManager.screenWidth * 0.01f, GameManager.screenHeight * 0.01f);

    float rotation3;

    boolean orbitComplete;
    public boolean bobbing = true;
    float baseY;
    float bobPhase;
    float bobSpeed = 0.05f;
    /**
     * The bob height is 2% of the screen height either side of baseY.
     */
    float bobAmplitude = GameManager.screenHeight * 0.02f;

    int effectIndex;

    public int itemType;

    private float orbitAngle;
    Vector3 orbitCenter;
    Vector3 orbitTarget;
    private int orbitSpeed;
    private boolean autoMove;
    private int autoMoveDirection;
    private int sizeMultiplier;
    int bonusValue;
    int spawnCooldown;
    int spawnCount = 0;

    public boolean collected;
    public float scale = 1;
    /**
     * Used as the tint of the big pickup effect; fruit types 0 to 6 and 8 replace it with their
     * own colour.
     */
    private Color glowColor = new Color(255.0f, 255.0f, 255.0f, 255.0f);
    float verticalOffset = 20;
    private boolean levelClearOnPickup;


    public Collectible() {
        instanceCount2++;
        // Starting at 1000 lets a gold fruit release its first pickup on the first update after
        // collection.
        spawnCooldown = 1000;
    }

    public Collectible(float x, float y, int type) {
        this();
        typeId = 304;
        itemType = type;
        this.position = new Vector3(x, y);
        baseY = y;

        effectIndex = 1;

        animation = new FrameAnimation(this);
        velocity = new Vector3();

        // CollidesWith ignores the player while Player.isAutoMoving is set, so spawning a pickup
        // outside pause lets pickups be taken again.
        if (!GameStateManager.isPaused()) {
            Player.isAutoMoving = false;
        }
        int currentType = type;
        // Type 7 takes the look of a random lower type, while itemType stays 7 for the logic.
        if (type == 7)
            currentType = PlatformService.randomIntBelow(type);
        orbitCenter = new Vector3();
        sizeMultiplier = 1;
        switch (currentType) {
            case 0:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitYellow}, 5000);
                glowColor = new Color(0.99215686f, 0.8f, 0.16078432f, 1);
                break;
            case 1:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitOrange}, 5000);
                glowColor = new Color(0.9490196f, 0.5764706f, 0.02745098f, 1);
                break;
            case 2:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitPurple}, 5000);
                glowColor = new Color(0.54901963f, 0.17254902f, 0.43529412f, 1);
                break;
            case 3:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitMaroon}, 5000);
                glowColor = new Color(0.50980395f, 0.019607844f, 0.08627451f, 1);
                break;
            case 4:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitOchre}, 5000);
                glowColor = new Color(0.77254903f, 0.65882355f, 0.28235295f, 1);
                break;
            case 5:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitRed}, 5000);
                glowColor = new Color(0.59607846f, 0.047058824f, 0.05882353f, 1);
                break;
            case 6:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitRose}, 5000);
                glowColor = new Color(0.70980394f, 0.21568628f, 0.2509804f, 1);
                break;
            // The gold fruit carries a bonus of 20, and its inverted-gravity marker is drawn at
            // double size.
            case 8:
                animation.applyDrawables(new Bitmap2[]{GameAssets.fruitGold}, 5000);
                bonusValue = 20;
                sizeMultiplier = 2;
                glowColor = new Color(1, 0.84313726f, 0, 1);
                break;
            default:
                break;
        }
        // Subclasses replace this hitbox with their own values.
        health = -50;
        {
            typeIndex = -50;
            behaviour = new BoxShape(this, health, typeIndex);
        }

        // A random start phase keeps fruits from bobbing in unison.
        bobPhase = PlatformService.randomFloatUpTo((float) Math.PI * 2);
        collected = false;
        // Rotation is the multiplier applied to path movement in update; movementSpeed can
        // override it.
        rotation = 1;
        orbitTarget = new Vector3();
        orbitSpeed = 10;
    }

    public Collectible(float x, float y, int type, Properties<String, String> properties) {
        this(x, y, type);
        this.properties = properties;
        // A non-numeric movementSpeed makes Float.parseFloat throw NumberFormatException.
        if (properties.hasKey("movementSpeed"))
            rotation = Float.parseFloat(properties.getString("movementSpeed", "1"));
        if (properties.getString("additionProperty") != null)
            levelClearOnPickup = (properties.getString("additionProperty").equalsIgnoreCase("levelClear"));
        if (properties.getString("playerAutoMove") != null) {
            autoMove = true;
            // A value of right in any letter case means 1; any other value means -1.
            if (properties.getString("playerAutoMove").equalsIgnoreCase("right"))
                autoMoveDirection = 1;
            else
                autoMoveDirection = -1;
        }
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final boolean collidesWith(Actor other) {
        // A pickup is taken at most once, only by the player (typeId 100), and not while the
        // player is auto-moving. The gold fruit and auto-move pickups use the bonus sound.
        if (!Player.isAutoMoving && !collected && other.typeId == 100) {
            if (itemType != 8 && !autoMove)
                SoundManager.playSound(AnimationIds.soundPickup.intValue());
            else
                SoundManager.playSound(AnimationIds.soundBonusPickup.intValue());
            Logger.info("pick up taken: " + this);
            collected = true;
            if (itemType != 8) {
                Effect.spawnScaled(1, this.position, this, 0, 2).creationId = GameController.player.creationId - 1;
            FruitsContainer.showIfIdle();
                // Inside this branch itemType is never 8, so only type 7 starts the orbit here.
                if (itemType == 7 || itemType == 8) {
                    startOrbit();

                } else {
                    ScoreManager.setScore(ScoreManager.getScore() + 1);
                    isMarkedForRemoval = true;
                }
            }
            else {
                if (autoMove)
                    Effect.spawnTinted(Effect.PICKUP_BIG, this.position, this, 2, glowColor).creationId = GameController.player.creationId - 1;
                else
                    Effect.spawnTinted(Effect.PICKUP_BIG, this.position, this, 2, glowColor);
            }
            // Cleared before Player.autoMove so the move is triggered once. A gold auto-move
            // pickup also adds its whole bonus of 20 at once.
            if (autoMove) {
                autoMove = false;
                Player.autoMove(autoMoveDirection, this);
                if (itemType == 8)
                    ScoreManager.setScore(ScoreManager.getScore() + bonusValue);
            }

            return true;
        }
        return false;
    }

    public final void startOrbit() {
        // The pickup moves to the front layer, which draws at raw positions through renderBatch,
        // so its coordinates are converted to screen space first.
        this.position.x = GeometryUtils.worldToScreenX(this.position.x);
        this.position.y = GeometryUtils.worldToScreenY(this.position.y);
        MapWorld level = GameController.level;
        level.frontLayer.add(this);
        level.entities.remove(this);
        // The orbit pivots around a point 50 right and 50 below the pickup. The pickup's current
        // spot is the point being rotated.
        orbitCenter.x = (this.position.x + 50);
        orbitCenter.y = (this.position.y + 50);
        orbitTarget.x = this.position.x;
        orbitTarget.y = this.position.y;
        scale = GameManager.profile.zoom;
    }

    @Override
    public final void onComplete(int eventid) {

    }

    @Override
    public final void onEvent(int messageId, String message) {

    }

    @Override
    public final void lateUpdate() {

    }

    @Override
    public void update() {
        // Once collected, type 7 orbits, the gold fruit releases pickups, and other types do
        // nothing, as they were already marked for removal.
        if (collected) {
            if (itemType != 8) {
                if (itemType == 7)
                    moveOnOrbit();
            }
            else {
                // the bonus item releases half its value as orbiting pickups, a few frames apart
                if(spawnCount < bonusValue/2) {
                    // The counter is reset to 0 on a release and incremented each frame, so a
                    // release happens every 7 frames. Ten releases for a bonus of 20 take 64
                    // frames after the first.
                    if(spawnCooldown > 6) {
                        Collectible c = new Collectible(this.position.x, this.position.y, 7);
                        GameController.level.frontLayer.add(c);
                        c.collected = true;
                        c.scale = GameManager.profile.zoom;
                        spawnCooldown = 0;
                        spawnCount++;
                        c.startOrbit();
                        if (!Player.isAutoMoving)
                            ScoreManager.setScore(ScoreManager.getScore() + 1);

                    }
                }
                if(spawnCount == bonusValue/2)
                    isMarkedForRemoval = true;
                spawnCooldown++;
            }

        } else {
            // A path takes priority over bobbing, and its velocity is scaled by rotation.
            if (path != null && itemType <= 8) {
                velocity = path.update(position, velocity, rotation);
                this.position.x += rotation * velocity.x;
                this.position.y += rotation * velocity.y;
            } else if (bobbing) {
                bobPhase += bobSpeed;
                // At 0.05 per frame one bob cycle takes about 126 frames.
                if (bobPhase >= Math.PI * 2) bobPhase = 0;
                this.position.y = baseY + (float) Math.sin(bobPhase) * bobAmplitude;
            }
        }
        behaviour.update();
    }

    protected final void moveOnOrbit() {
        // Called every frame while orbiting, so the pickup stays detached from any parent.
        removeFromParent();
        if (!orbitComplete) {
            this.position.x = GeometryUtils.rotatePointX(orbitCenter.x, orbitCenter.y, orbitTarget.x, orbitTarget.y, -orbitAngle);
            this.position.y = GeometryUtils.rotatePointY(orbitCenter.x, orbitCenter.y, orbitTarget.x, orbitTarget.y, -orbitAngle);
            // Steps of 10 reach 180 after 18 frames, which ends the half turn.
            orbitAngle += orbitSpeed;
            if (orbitAngle >= 180) {
                orbitComplete = true;
            }
        } else {
            // fly towards the fruit counter on the HUD
            this.position.x += (FruitsContainer.instance.x - position.x) * 0.09f;
            // Closes 9% of the horizontal gap and 5% of the vertical gap per frame, so a gap of
            // 200 becomes 182 horizontally.
            this.position.y += (FruitsContainer.instance.y - position.y) * 0.05f;
            // Arrival is judged on x alone: within 10 of screenScale.x, one percent of the screen
            // width.
            if (Math.abs(this.position.x - screenScale.x) < 10) {
                isMarkedForRemoval = true;
                GameController.level.dynamicObjects.remove(this);
                ScoreManager.setScore(ScoreManager.getScore() + 1);
                if (itemType == 8)
                    FruitsContainer.setCount(ScoreManager.getScore());
            }
        }
    }


    @Override
    public void render(PolygonSpriteBatch spriteBatch, Vector3 cameraFocus) {
        // Collected pickups are drawn by renderBatch instead.
        if (!collected) {
            Bitmap2.drawBitmapScaled(spriteBatch, animation.frames[animation.state][animation.frameIndex].texture, (int) (this.position.x - cameraFocus.x - animation.getWidth() / 2), (int) (this.position.y - cameraFocus.y - animation.getHeight() / 2), animation.getWidth() / 2, verticalOffset, 0, 1, 1);
            rotation3 += 3;
            if(Player.isGravityInverted) {
                Bitmap2.drawBitmapScaled(spriteBatch, GameAssets.collectibleMarker, (int)(this.position.x - cameraFocus.x - GameAssets.collectibleMarker.getWidth() / 2 * sizeMultiplier),
                        (int)(this.position.y - cameraFocus.y - GameAssets.collectibleMarker.getHeight() / 2 * sizeMultiplier), 0, 0, 0, sizeMultiplier, sizeMultiplier);
            }
            behaviour.draw(spriteBatch, cameraFocus);
            if (this.path != null) {
                this.path.paint(spriteBatch, cameraFocus);
            }
        }
    }

    @Override
    public final void translate(float x, float y, float angle) {
        baseY += y;
        // BaseY is moved by the translation and by the vertical shift from rotating the position
        // about the parent. This keeps bobbing centred on a moving or turning parent. It must run
        // before super.translate changes position.
        baseY = GeometryUtils.rotatePointY(this.parent.position.x, this.parent.position.y, position.x, position.y, angle) - position.y + baseY;
        super.translate(x, y, angle);
    }

    @Override
    public final void renderBatch(PolygonSpriteBatch spriteBatch) {
        // From the profile zoom set in startOrbit, scale grows 0.1 per frame and is capped at 1.
        scale += 0.1f;
        scale = scale > 1 ? 1f : scale;
        super.renderBatch(spriteBatch);
        // Drawn at raw screen coordinates with the pivot at the hitbox centre.
        Bitmap2.drawBitmapScaled(spriteBatch, animation.frames[animation.state][animation.state].texture, (int) this.position.x, (int) (this.position.y), behaviour.getWidth() / 2f, behaviour.getHeight() / 2f, 0, scale, scale);
    }
}
