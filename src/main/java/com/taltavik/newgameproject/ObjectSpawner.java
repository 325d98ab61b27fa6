/*
 * Spawns enemies, projectiles and pickups at a timed rate. The constructor turns the
 * comma-separated "objects" property into numeric codes, loading the assets that each code needs,
 * reads the optional settings and works out bounds around the spawn point. Each update counts
 * frames; when the count passes spawnInterval / 16, or spawnNow is set, it spawns spawnCount codes
 * chosen at random. spawnObject picks a position, builds the actor for the code, adds it to both
 * level lists, may attach it as a child and queues it to draw above the spawner; lastSpawned links
 * single-object mode to the removal state of the previous spawn.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.boss.DropEnemy;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.Projectile2;
import com.taltavik.newgameproject.boss.Walker;
import com.taltavik.newgameproject.camera.CameraManager;

/**
 * Spawns actors during gameplay.
 *
 */
public final class ObjectSpawner extends Actor {

    /**
     * Divided by 16 to get a frame count: 2000 gives a threshold of 125, so a spawn happens every
     * 126 updates.
     */
    public int spawnInterval = 2000;
    public int spawnTimer = 0;
    public boolean enabled = true;

    /**
     * While set, every update spawns, because nothing here clears it.
     */
    public boolean spawnNow;
    private boolean spawnAllObjects;
    private boolean debugLabel;
    private GameObject lastSpawned;

    int spawnCount = 1;
    /**
     * -1 when either spawnRange component is negative; it swaps the left and right bounds.
     */
    int spawnDirection = 1;
    float spawnSpeed = 5;
    /**
     * Cleared by spike entries and forced on by a boulder spawn; the change lasts for all later
     * spawns.
     */
    boolean attachToParent = true;
    /**
     * In global mode CameraManager.setViewport fills this rectangle before each spawn.
     */
    Rectangle spawnTarget = new Rectangle();
    float spawnRange[];
    int[] objectTypes;
    private boolean isGlobal;
    private boolean spawnInBounds;
    private boolean spawnSingleObject;

    /**
     * Main constructor for the ObjectSpawner actor.
     *
     */
    public ObjectSpawner(float spawnX, float spawnY, float[] spawnRange, float[] bounds, Properties<String, String> properties) {
        typeId = 320;

        //spawn properties
        this.position = new Vector3(spawnX, spawnY);
        this.spawnRange = spawnRange;
        // spawnRange needs at least two entries, x then y; a negative value flips spike direction
        // in spawnObject.
        if (spawnRange[0] < 0 || spawnRange[1] < 0) {
            spawnDirection = -1;
        }

        if (spawnDirection == -1) {
            // bounds holds four offsets from the position, with [0] and [2] horizontal and [1] and
            // [3] vertical. Example: x 500 with horizontal offsets -100 and 200 gives left 700 and
            // right 400 when the direction is flipped.
            this.boundsLeft = this.position.x + bounds[2];
            this.boundsRight = this.position.x + bounds[0];
        } else {
            this.boundsLeft = this.position.x + bounds[0];
            this.boundsRight = this.position.x + bounds[2];
        }
        this.boundsTop = this.position.y + bounds[3];
        this.boundsBottom = this.position.y + bounds[1];

        //get the list of object types to spawn; one is picked randomly when the timer is finished
        String objects = properties.get("objects");
        ObjectList<Integer> validSpawnObjects = new ObjectList<Integer>();

        //load the appropriate assets that need to be loaded on demand based on the object types to be spawned
        String[] objectTypesToSpawn = objects.split(",");
        for (int i = 0; i < objectTypesToSpawn.length; i++) {
            // Matching is a case-insensitive substring test with the first match winning, so
            // "slowFallingRock" is tested before "fallingRock", which it contains, and maps to 5
            // rather than 4; entries that match nothing are dropped.
            if (objectTypesToSpawn[i].toUpperCase().contains("spikeVertical".toUpperCase())) {
                attachToParent = false;
                GameAssets.loadSpikeAssets();
                validSpawnObjects.add(6);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("spikeHorizontal".toUpperCase())) {
                attachToParent = false;
                GameAssets.loadSpikeAssets();
                validSpawnObjects.add(7);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("RFall".toUpperCase())) {
                GameAssets.loadWalkerAssets();
                validSpawnObjects.add(0);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("BFall".toUpperCase())) {
                GameAssets.loadWalkerAssets();
                validSpawnObjects.add(1);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("BWalk".toUpperCase())) {
                GameAssets.loadWalkerAssets();
                validSpawnObjects.add(3);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("RWalk".toUpperCase())) {
                GameAssets.loadWalkerAssets();
                validSpawnObjects.add(2);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("HeavyBox".toUpperCase())) {
                validSpawnObjects.add(308);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("HeavyBox".toUpperCase())) {
                validSpawnObjects.add(308);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("Boulder".toUpperCase())) {
                GameAssets.loadBoulderAssets();
                validSpawnObjects.add(327);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("slowFallingRock".toUpperCase())) {
                GameAssets.loadRockAssets();
                validSpawnObjects.add(5);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("fallingRock".toUpperCase())) {
                GameAssets.loadRockAssets();
                validSpawnObjects.add(4);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("rocks".toUpperCase())) {
                validSpawnObjects.add(8);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("smallHealth".toUpperCase())) {
                validSpawnObjects.add(9);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("mediumHealth".toUpperCase())) {
                validSpawnObjects.add(10);
            } else if (objectTypesToSpawn[i].toUpperCase().contains("largeHealth".toUpperCase())) {
                validSpawnObjects.add(11);
            }
        }

        // If nothing matched, the array is empty and update never spawns.
        this.objectTypes = new int[validSpawnObjects.items.size()];
        for (int i = 0; i < validSpawnObjects.items.size(); i++) {
            objectTypes[i] = validSpawnObjects.get(i);
        }

        //if a spawn interval is specified, use it
        if (properties.has("spawnInterval")) {
            // A value that is not an integer throws NumberFormatException.
            spawnInterval = Integer.parseInt(properties.get("spawnInterval"));
        }

        // These switches depend only on the key being present, so any value, even "false", turns
        // them on.
        if (properties.has("isGlobal")) {
            isGlobal = true;
        }

        if (properties.has("spawnInBounds")) {
            spawnInBounds = true;
        }

        if (properties.has("spawnSingleObject")) {
            spawnSingleObject = true;
        }

        if (properties.has("spawnSpeed")) {
            spawnSpeed = Float.parseFloat(properties.get("spawnSpeed"));
        }

        //start with a full timer so that the first object spawns on the first update
        spawnTimer = spawnInterval / 16;
        this.properties = properties;
    }

    public final void updateLogic() {
    }

    public final boolean collidesWith(Actor gameObject) {
        return false;
    }

    public final void lateUpdate() {
    }

    public final void onComplete(int signal) {
    }

    public final void onEvent(int message, String messageData) {

    }

    public final void update() {
        // Example: the constructor leaves the timer at 125, so with the default interval the first
        // update reaches 126 and spawns at once.
        if (enabled && objectTypes.length>0) {
            spawnTimer++;

            //check if the timer is finished or a spawn is forced
            if (spawnTimer > spawnInterval / 16 || spawnNow) {
                //check if all object need to be spawned or just one object
                spawnTimer = 0;
                if (spawnAllObjects) {
                    for (int i = 0; i < objectTypes.length; i++) {
                        spawnObject(objectTypes[i]);
                    }
                } else {
                    // Each pick is independent, so the same code can come up more than once.
                    for (int i = 0; i < spawnCount; i++) {
                        spawnObject(objectTypes[PlatformService.randomIntBelow(objectTypes.length)]);
                    }
                }
            }
        }
    }

    /**
     * Spawns the specified object type at the specified location.
     *
     */
    private void spawnObject(int type) {
        Actor obj = null;
        Vector3 pos = new Vector3(position.x, position.y);

        //in single object mode, wait until the last spawned object is removed
        if (spawnSingleObject && lastSpawned != null && !lastSpawned.isMarkedForRemoval) {
            spawnTimer = 0;
            return;
        }

        //create the object at the searched spawn location
        if (isGlobal) {
            CameraManager.setViewport(spawnTarget);
            // Picks one of 32 slots 25 units apart, that is 0 to 775 from the viewport's x, and
            // places the object 20 units below its y.
            pos.x = spawnTarget.getX() + PlatformService.randomIntBelow(32) * 25;
            pos.y = spawnTarget.getY() - 20;
        } else if (spawnInBounds) {
            // The width is the distance between the edges, and x starts at the smaller one. For
            // example, left 100 and right 400 give width 300 and x in [100, 400).
            int width = (int) Math.abs(this.boundsRight - this.boundsLeft);
            pos.x = PlatformService.randomIntBelow(width) + Math.min(this.boundsLeft, this.boundsRight);
            pos.y = position.y;
        }

        // Horizontal spikes take their sign from spawnRange[0] and vertical spikes from
        // spawnRange[1]; 1 or -1 is passed to Projectile2.
        if (type == 7) {//horizontal spike
            if (spawnRange[0] < 0) {
                obj = new Projectile2(pos.x, pos.y, -1, false, spawnSpeed, 0);
            } else {
                obj = new Projectile2(pos.x, pos.y, 1, false, spawnSpeed, 0);
            }
        } else if (type == 6) {//vertical spike
            if (spawnRange[1] < 0) {
                obj = new Projectile2(pos.x, pos.y, -1, true, spawnSpeed, 0);
            } else {
                obj = new Projectile2(pos.x, pos.y, 1, true, spawnSpeed, 0);
            }
        } else if (type == 327) {//boulder
            attachToParent = true;
            obj = new Boulder(pos.x, pos.y);
        } else if (type == 1) {//spawn blue falling walker
            obj = new Walker(pos.x, pos.y, 3);
        } else if (type == 0) {//spawn red falling walker
            obj = new Walker(pos.x, pos.y, 4);
        } else if (type == 2) {//spawn red walker
            obj = new Walker(pos.x, pos.y, 0);
            ((Enemy) obj).canPatrol = false;
        } else if (type == 3) {//spawn blue walker
            obj = new Walker(pos.x, pos.y, 1);
            ((Enemy) obj).canPatrol = false;
        } else if (type == 308) {//spawn a heavy box
            obj = new PatrolEnemy(pos.x, pos.y);
        } else if (type == 4) {//spawn falling rocks
            obj = new DropEnemy(pos.x, pos.y, 1);
        } else if (type == 5) {//spawn slow falling rocks
            obj = new DropEnemy(pos.x, pos.y, 2);
        } else if (type == 8) {//spawn rocks
            obj = new PickupItem(pos.x, pos.y, 0, 10);
        } else if (type == 9) {//spawn health
            obj = new PickupItem(pos.x, pos.y, 6, 0);
        } else if (type == 9) {
            obj = new PickupItem(pos.x, pos.y, 6, 0);
        } else if (type == 9) {
            obj = new PickupItem(pos.x, pos.y, 6, 0);
        } else if (type == 10) {
            obj = new PickupItem(pos.x, pos.y, 7, 0);
        } else if (type == 11) {
            obj = new PickupItem(pos.x, pos.y, 8, 0);
        }

        //add the object to the level and set it to draw above the spawner
        GameController.level.entities.add(obj);
        GameController.level.dynamicObjects.add(obj);
        // Spikes are never attached, even when attachToParent is set.
        if (attachToParent && type != 6 && type != 7) {
            this.addChild((GameObject) obj);
        }
        obj.linkedActor = obj;
        // Recorded so that single-object mode can wait for this actor's removal.
        lastSpawned = obj;
        DrawOrder.queueDrawOrderChange(obj, this, 1);
    }

    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraOffset) {
        // Debug drawing only: a text label, the bounds, a 50 by 50 grey square and a 6 by 6
        // magenta marker, both centred on the position.
        if (Logger.enabled) {
            Bitmap2.drawTextAt(spriteBatch, " "+debugLabel, position.x - cameraOffset.x, position.y - cameraOffset.y, 255, 255, 255);
            this.drawDebugBounds(spriteBatch, cameraOffset);
            Bitmap2.drawBitmapSized(spriteBatch, position.x-cameraOffset.x - 25, position.y-cameraOffset.y - 25, 50, 50, 175, 175, 175, 255);
            Bitmap2.drawBitmapSized(spriteBatch, position.x-cameraOffset.x - 3, position.y-cameraOffset.y - 3, 6, 6, 255, 0, 255, 255);
        }
    }

    public final boolean isInView(Rectangle cameraBounds) {
        // A global spawner counts as visible wherever the camera is.
        return isInBounds(cameraBounds) || isGlobal;
    }

    public final boolean isInBounds(Rectangle cameraBounds) {
        // Strict overlap test on both axes, so bounds that only touch a camera edge do not count;
        // for example, boundsLeft 100 and boundsRight 300 overlap a camera spanning 250 to 550
        // horizontally.
        return boundsLeft < cameraBounds.getRight()
                && boundsRight > cameraBounds.getX()
                && boundsBottom < cameraBounds.getTop()
                && boundsTop > cameraBounds.getY();
    }
}
