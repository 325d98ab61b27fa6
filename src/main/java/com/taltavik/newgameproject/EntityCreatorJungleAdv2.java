/*
 * Builds game objects from map-editor records and registers them in the shared MapWorld
 * collections. createGameObject reads a record's name, transform and semicolon-separated
 * attributes. It picks a branch by the first literal its upper-cased name contains, loads that
 * kind's assets, constructs the object and adds it to entities, and usually to dynamicObjects and
 * the static entityByName; names containing ENEMY go to callEnemyInMap instead. createCustomObject
 * handles camera nodes, level-select areas, roller coasters, switches and paths; switches and
 * paths look objects up by name, so those objects must already exist. The collider and entity
 * callbacks then attach collision polygons and turn marked meshes into bouncers, spikes, moving
 * platforms, secret areas or coaster cars, and objects that end up active are gathered in the
 * static MapWorld.resetQueue.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.ObjectCreationListener;
import com.taltavik.cache.PendulumSprite;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.BoulderHelperObject;
import com.taltavik.newgameproject.boss.AnglerFish;
import com.taltavik.newgameproject.boss.Anteater;
import com.taltavik.newgameproject.boss.Bomb;
import com.taltavik.newgameproject.boss.BoneAimedEnemy;
import com.taltavik.newgameproject.boss.Charger;
import com.taltavik.newgameproject.boss.ChaserEnemy;
import com.taltavik.newgameproject.boss.CrabotineEnemy;
import com.taltavik.newgameproject.boss.DinoBoss;
import com.taltavik.newgameproject.boss.DropEnemy;
import com.taltavik.newgameproject.boss.EelEnemy;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.EnemyCentipee;
import com.taltavik.newgameproject.boss.EnemyShooter;
import com.taltavik.newgameproject.boss.EnemySnowMan;
import com.taltavik.newgameproject.boss.EnemyTortoKing;
import com.taltavik.newgameproject.boss.EyeEnemy;
import com.taltavik.newgameproject.boss.FishyEnemy;
import com.taltavik.newgameproject.boss.Flame;
import com.taltavik.newgameproject.boss.FlyingEnemy;
import com.taltavik.newgameproject.boss.GritEnemy;
import com.taltavik.newgameproject.boss.Jumper;
import com.taltavik.newgameproject.boss.LadyBugEnemy;
import com.taltavik.newgameproject.boss.MagicianBoss;
import com.taltavik.newgameproject.boss.NagobaEnemy;
import com.taltavik.newgameproject.boss.OctusEnemy;
import com.taltavik.newgameproject.boss.OwlBoss;
import com.taltavik.newgameproject.boss.PatrollingEnemy;
import com.taltavik.newgameproject.boss.PenguinEnemy;
import com.taltavik.newgameproject.boss.PorcupineEnemy;
import com.taltavik.newgameproject.boss.Projectile;
import com.taltavik.newgameproject.boss.RatEnemy;
import com.taltavik.newgameproject.boss.RhinoBeetleEnemy;
import com.taltavik.newgameproject.boss.RockyEnemy;
import com.taltavik.newgameproject.boss.ScaarObject;
import com.taltavik.newgameproject.boss.SharkBoss;
import com.taltavik.newgameproject.boss.SharkEnemy;
import com.taltavik.newgameproject.boss.SharkFish;
import com.taltavik.newgameproject.boss.Shockwave;
import com.taltavik.newgameproject.boss.ShooterEnemy;
import com.taltavik.newgameproject.boss.Snail;
import com.taltavik.newgameproject.boss.Spikes2;
import com.taltavik.newgameproject.boss.Spikes;
import com.taltavik.newgameproject.boss.Thorn;
import com.taltavik.newgameproject.boss.UrakaBoss;
import com.taltavik.newgameproject.boss.Vuldemon;
import com.taltavik.newgameproject.boss.Walker;
import com.taltavik.newgameproject.boss.Webster;
import com.taltavik.newgameproject.boss.WingedEnemy;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.credits.LabelLayout;
import com.taltavik.newgameproject.credits.LevelSelectScreen;
import com.taltavik.newgameproject.credits.SpineActor;
import com.taltavik.newgameproject.decoration.Cloud;
import com.taltavik.newgameproject.decoration.CoconutTree;
import com.taltavik.newgameproject.decoration.FishGroup;
import com.taltavik.newgameproject.decoration.FloatingTemple;
import com.taltavik.newgameproject.decoration.LeafObject;
import com.taltavik.newgameproject.decoration.MovingPlatform;
import com.taltavik.newgameproject.decoration.SpineFollower;
import com.taltavik.newgameproject.decoration.SpriteEffect;
import com.taltavik.newgameproject.decoration.TintedDecoration;
import com.taltavik.newgameproject.decoration.TreeObject;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.platforms.BreakablePlatform;
import com.taltavik.newgameproject.platforms.CloudPlatform;
import com.taltavik.newgameproject.platforms.RollerCoaster;
import com.taltavik.newgameproject.platforms.ScrollingPlatform;
import com.taltavik.newgameproject.platforms.SpikyPlatform;
import com.taltavik.newgameproject.platforms.TargetTracker;
import com.taltavik.newgameproject.platforms.TimedPlatform;

/**
 * Implements the loader's creation callbacks and keeps no fields of its own. Every piece of state
 * it changes lives elsewhere: the MapWorld instance passed in, the static MapWorld.entityByName
 * and MapWorld.resetQueue, GameController.player and GameController.hud, and static fields such as
 * MagicianBoss.label and the lists in LevelSelectScreen.
 */
public class EntityCreatorJungleAdv2 implements ObjectCreationListener {

    /**
     * Dispatches on the upper-cased name through one if-else chain of contains tests, so the first
     * literal found anywhere in the name wins. A longer name must be tested before any shorter one
     * it contains: CannonPlayerPathInput precedes Player, LavaRisingLower precedes LavaRising,
     * CheckPointInvisible precedes CheckPoint, single_spike, switch_spike and static_spike precede
     * spike, emptyObject precedes Wizard, and DragonBossChasing precedes DragonBoss. Branches that
     * return early skip the shared tail at the end, which reads whatever entity was appended last.
     */
    @Override
    public void createGameObject(MapWorld mapWorld, Properties<String, String> properties) {
        // The raw name is logged at level 1 before anything else is read from the record, so the
        // log names the record even when a later parsing step throws.
        Logger.log("Entity GameObject Creator " + properties.get("name"), (short) 1);

        // Both variables read the same key. name is upper-cased below and used only to choose the
        // branch, while instanceName keeps the map's spelling and case and is what gets stored in
        // entityByName and assigned to each object's name field. Switch targets, belongsTo links
        // and path records elsewhere therefore have to use that exact spelling.
        String name = properties.get("name");
        String instanceName = properties.get("name");
        // The transforms arrive as strings and are parsed into float arrays. Branches read
        // position[0] to position[2], the z angle rotation[2] and scale[0], and several
        // constructors take a whole position, scale or bounds array. A record therefore needs
        // three rotation entries wherever rotation[2] is read, and three position entries for the
        // Player and RunningBull branches, which copy position[2] into z.
        float[] position = GeometryUtils.parseFloatArray(properties.get("position"));
        float[] rotation = GeometryUtils.parseFloatArray(properties.get("rotation"));
        float[] bounds = GeometryUtils.parseFloatArray(properties.get("bounds"));
        float[] scale = GeometryUtils.parseFloatArray(properties.get("scale"));
        // Attributes arrive as one string of key=value pairs separated by semicolons; for example
        // "pathType=pingPong;keepAlive=1" gives the keys pathType and keepAlive. Several branches
        // put derived keys (rotation, scale, Scale1) into this same map before passing it on, so
        // constructors and applyProperties see those values next to the map's own entries.
        String[] attrList = GeometryUtils.split(properties.get("attributes"), ";");
        Properties attributes = GeometryUtils.parseKeyValuePairs(attrList, "=");
        float[] tintColor;
        // Without a tintColor attribute the tint is opaque white, {1, 1, 1, 1}. When present it is
        // parsed the same way as the transforms, and each branch that builds a Color from it reads
        // indices 0 to 3, so the attribute has to supply four values: red, green, blue and alpha,
        // for example 1, 0.8, 0.8 and 1.
        if (attributes.get("tintColor") != null) {
            tintColor = GeometryUtils.parseFloatArray(((String) attributes.get("tintColor")));
        } else {
            tintColor = new float[]{1, 1, 1, 1};
        }
        // Case is ignored by upper-casing both sides: each literal below also goes through
        // toUpperCase before contains. A map name of cashewBomb.002 or CASHEWBOMB reaches the same
        // branch, and numbered suffixes never disturb matching, because contains looks anywhere in
        // the name.
        String mName = name.toUpperCase();

        // Every name containing ENEMY anywhere, such as EnemyRatWalk or chasingEnemyAttack, is
        // handed to callEnemyInMap with the parsed values, and that method runs its own keepAlive,
        // shield and reset-queue steps. The return stops this method's tail from acting on the
        // same entity a second time. HeavyBox, fallingRock, BossShark and bombCannon create
        // enemy-like objects but stay in this method because their names lack that literal.
        if (mName.contains("Enemy".toUpperCase())) {
            callEnemyInMap(mapWorld,mName,instanceName,position,rotation,scale,attributes,tintColor);
            return;
        } else if (mName.contains("CannonPlayerPathInput".toUpperCase())) {
            // This test sits ahead of the Player branch because CANNONPLAYERPATHINPUT contains
            // PLAYER; placed below it, these records would reset and move the player instead. The
            // z rotation is written into the attributes as a string so the constructor can read it
            // from the map; rotation[2] = 45 stores "45.0" under rotation.
            attributes.put("rotation", rotation[2] + "");
            GameAssets.loadCannonAssets();
            // The fifth argument selects the cannon mode; this kind passes 5, and the other cannon
            // branches pass 0 to 4 to the same constructor. Here the tint goes to the constructor
            // instead of being assigned afterwards, as most other branches do.
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 5, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("Player".toUpperCase())) {
            // Reuses the single GameController.player instead of creating a new object, so every
            // Player record configures that same object. reset and initState run before the
            // position is applied, so the map's spawn position is the last value written; z is
            // copied on its own because setPosition takes only x and y.
            GameController.player.reset();
            GameController.player.initState();
            GameController.player.setPosition(position[0], position[1]);
            GameController.player.position.z = position[2];
            // Facing follows the sign of the x scale, so a placement mirrored with scale[0] = -1
            // starts facing the opposite way from one placed with scale[0] = 1.
            Player.setFacing(GeometryUtils.signOf(scale[0]));
            mapWorld.dynamicObjects.add(GameController.player);
            mapWorld.entities.add(GameController.player);
            MapWorld.entityByName.put(instanceName, GameController.player);
            GameController.player.name = instanceName;

            // belongsTo names a parent object. Only the name is stored here, so the parent does
            // not have to exist yet when the player is created.
            if (attributes.contains("belongsTo")) {
                GameController.player.parentName = (String) attributes.get("belongsTo");
            }

            // The viewport call comes after the position and z are set, so it is made with the
            // player already at the spawn point.
            ScreenSettings.setViewport(GameController.player);
            // With inverted gravity, a BubbleEmitter tied to the player becomes
            // Player.inputHandler and is appended after the player. That makes the emitter, not
            // the player, the newest entity when the keepAlive and reset-queue tail at the end of
            // this method runs.
            if (Player.isGravityInverted) {

                Player.inputHandler = new BubbleEmitter(position[0], position[1], GameController.player);
                mapWorld.entities.add(Player.inputHandler);

            }

            GameController.player.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            GameStateManager.resetFlags();

            // The player takes the current GameObject.instanceCount as its creationId, and the
            // counter then advances by two, so the value after it is skipped as well. For example,
            // a count of 40 gives id 40 and leaves the counter at 42.
            GameController.player.creationId = GameObject.instanceCount;
            GameObject.instanceCount += 2;
            GameController.player.hideLeafSlots();
        } else if (mName.contains("RunningBull".toUpperCase())) {
            // RunningBull sets up the same shared player but first switches on Player.isDemo.
            // Unlike the Player branch, it adds no bubble emitter, takes no creationId from
            // instanceCount and does not call hideLeafSlots.
            Player.isDemo = true;
            GameController.player.reset();
            GameController.player.initState();
            GameController.player.setPosition(position[0], position[1]);
            GameController.player.position.z = position[2];
            Player.setFacing(GeometryUtils.signOf(scale[0]));
            mapWorld.dynamicObjects.add(GameController.player);
            mapWorld.entities.add(GameController.player);
            MapWorld.entityByName.put(instanceName, GameController.player);
            GameController.player.name = instanceName;

            if (attributes.contains("belongsTo")) {
                GameController.player.parentName = (String) attributes.get("belongsTo");
            }

            ScreenSettings.setViewport(GameController.player);

            GameController.player.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            GameStateManager.resetFlags();
        } else if (mName.contains("AvoidingFish".toUpperCase())) {
            // The shared swimming animation is built only while both GameAssets.skeletonData and
            // GameAssets.atlas are null. The first AvoidingFish loads the assets, creates the
            // animation in GameController.hud and starts animSwim3 looping; later fish skip this
            // block and reuse that same animation object.
            if (GameAssets.skeletonData == null && GameAssets.atlas == null) {
                GameAssets.loadAvoidingFishAssets();
                // The SpineAnimator is built from the atlas and skeleton data that
                // loadAvoidingFishAssets has just filled, which is why the load comes first inside
                // this block.
                GameController.hud = new SkeletonAnimation(null, new SpineAnimator(null, GameAssets.atlas, GameAssets.skeletonData));
                GameController.hud.play(AnimationIds.animSwim3, true, -1);
            }
            // The fish's x scale is passed to OrbitEnemy as a string attribute: scale[0] = 0.75
            // stores "0.75" under scale, replacing any scale value the map itself supplied.
            attributes.put("scale", scale[0] + "");
            OrbitEnemy orbitEnemy = new OrbitEnemy(position[0], position[1], attributes);
            // Each fish takes the shared animation as its own, whose size gives its bounds in view.
            orbitEnemy.animation = GameController.hud;
            mapWorld.entities.add(orbitEnemy);
            mapWorld.dynamicObjects.add(orbitEnemy);
            MapWorld.entityByName.put(instanceName, orbitEnemy);
            orbitEnemy.name = instanceName;
            orbitEnemy.applyProperties(attributes);
            orbitEnemy.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CameraAttractor".toUpperCase())) {
            // CameraAttractor creates a PathMover that goes into entities and entityByName but not
            // into dynamicObjects, and it receives no tint.
            PathMover pathMover = new PathMover(position[0], position[1], attributes);
            mapWorld.entities.add(pathMover);
            pathMover.name = instanceName;
            MapWorld.entityByName.put(instanceName, pathMover);
            pathMover.applyProperties(attributes);
        } else if (mName.contains("LavaStatic".toUpperCase())) {

            // Static lava loads both the lava and the lava-sprite assets before building the
            // Flame. The Flame receives only x and y, and its other settings come from
            // applyProperties below.
            GameAssets.loadLavaAssets();
            GameAssets.loadLavaSpriteAssets();
            Flame flame = new Flame(position[0], position[1]);
            mapWorld.entities.add(flame);
            mapWorld.dynamicObjects.add(flame);
            MapWorld.entityByName.put(instanceName, flame);
            flame.name = instanceName;
            flame.applyProperties(attributes);
            flame.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("cashewBomb".toUpperCase())) {
            // The fruit and spike bombs share one Bomb constructor and differ only in the third
            // argument: cashewBomb 1, guavaBomb 2, nutBomb 3, papayaFalling 4, pineappleFalling 5,
            // watermellonFalling 4, caveSpikeFalling 8, coconutFalling 9, iceSpikeFalling 10 and
            // ironSpikeFalling 11. None of the bomb branches assigns a tint.
            GameAssets.loadBombAssets();
            Bomb bomb = new Bomb(position[0], position[1], 1, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("guavaBomb".toUpperCase())) {
            GameAssets.loadBombAssets();
            // guavaBomb follows the cashew steps with variant 2. The record's attributes reach the
            // bomb twice, through the constructor and again through applyProperties.
            Bomb bomb = new Bomb(position[0], position[1], 2, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("nutBomb".toUpperCase())) {
            GameAssets.loadBombAssets();
            Bomb bomb = new Bomb(position[0], position[1], 3, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("papayaFalling".toUpperCase())) {
            GameAssets.loadBombAssets();
            Bomb bomb = new Bomb(position[0], position[1], 4, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("pineappleFalling".toUpperCase())) {
            GameAssets.loadBombAssets();
            Bomb bomb = new Bomb(position[0], position[1], 5, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("watermellonFalling".toUpperCase())) {
            GameAssets.loadBombAssets();
            // watermellonFalling passes variant 4, the same number papayaFalling uses, and loads
            // the same bomb assets.
            Bomb bomb = new Bomb(position[0], position[1], 4, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("caveSpikeFalling".toUpperCase())) {
            // From here on, the falling kinds load the falling-spike assets instead of the bomb
            // assets; coconutFalling shares that loader too.
            GameAssets.loadSpikeFallingAssets();
            Bomb bomb = new Bomb(position[0], position[1], 8, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("coconutFalling".toUpperCase())) {
            GameAssets.loadSpikeFallingAssets();
            Bomb bomb = new Bomb(position[0], position[1], 9, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("ironSpikeFalling".toUpperCase())) {
            GameAssets.loadSpikeFallingAssets();
            Bomb bomb = new Bomb(position[0], position[1], 11, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("iceSpikeFalling".toUpperCase())) {
            GameAssets.loadSpikeFallingAssets();
            Bomb bomb = new Bomb(position[0], position[1], 10, attributes);
            mapWorld.dynamicObjects.add(bomb); //Add bombs
            mapWorld.entities.add(bomb);
            MapWorld.entityByName.put(instanceName, bomb);
            bomb.name = instanceName;
            bomb.applyProperties(attributes);
        } else if (mName.contains("LavaRisingLower".toUpperCase())) {

            // This test comes before LavaRising because LAVARISINGLOWER contains LAVARISING. This
            // kind builds a Ground rather than a Platform and loads only the lower-lava assets.
            GameAssets.loadLavaRisingLowerAssets();
            Ground platform = new Ground(position[0], position[1], attributes);
            mapWorld.dynamicObjects.add(platform);
            mapWorld.entities.add(platform);
            MapWorld.entityByName.put(instanceName, platform);
            platform.name = instanceName;
            platform.applyProperties(attributes);
            platform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("LavaRising".toUpperCase())) {

            // LavaRising builds Platform variant 0 after loading the rising-lava and lava-sprite
            // assets. SandRising below uses variant 1 of the same class.
            GameAssets.loadLavaRisingAssets();
            GameAssets.loadLavaSpriteAssets();
            Platform platform = new Platform(position[0], position[1], 0, attributes);
            mapWorld.entities.add(platform);
            mapWorld.dynamicObjects.add(platform);
            MapWorld.entityByName.put(instanceName, platform);
            platform.name = instanceName;
            platform.applyProperties(attributes);
            platform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("LavaFloating".toUpperCase())) {
            // A floating strip without isDecoration loads the lower-lava assets and joins
            // dynamicObjects. One marked isDecoration loads the rising-lava assets and stays out
            // of dynamicObjects. Only the presence of the key is tested, not its value, and both
            // cases also load the floating and sprite lava assets.
            if (!attributes.contains("isDecoration")) {
                GameAssets.loadLavaRisingLowerAssets();
            } else {
                GameAssets.loadLavaRisingAssets();
            }
            GameAssets.loadLavaFloatingAssets();
            GameAssets.loadLavaSpriteAssets();
            GameAssets.loadLavaFloatingAssets();
            // WrappingStrip takes the whole position and scale arrays rather than x and y alone.
            WrappingStrip gObject = new WrappingStrip(position, scale, attributes);
            mapWorld.entities.add(gObject);
            if (!attributes.contains("isDecoration")) {
                mapWorld.dynamicObjects.add(gObject);
            }
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.applyProperties(attributes);
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DecorationFishGroup".toUpperCase())) {
            // The fish group is built from its name, transform, z angle and bounds, and is added
            // to entities only. It is not put in entityByName, so lookups by name do not find it,
            // and it takes no attributes.
            GameAssets.loadFishGroupAssets();
            FishGroup fishGroup = new FishGroup(instanceName, position, scale, rotation[2], bounds);
            mapWorld.entities.add(fishGroup);
            fishGroup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("SandRising".toUpperCase())) {
            // SandRising uses Platform variant 1 and, unlike LavaRising, calls no asset loader
            // before construction.
            Platform platform = new Platform(position[0], position[1], 1, attributes);
            mapWorld.entities.add(platform);
            mapWorld.dynamicObjects.add(platform);
            MapWorld.entityByName.put(instanceName, platform);
            platform.name = instanceName;
            platform.applyProperties(attributes);
            platform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CoconutTree".toUpperCase())) {
            // The coconut tree takes the whole position and scale arrays plus the z angle, and
            // joins entities and entityByName but not dynamicObjects.
            GameAssets.loadCoconutTreeAssets();
            CoconutTree coconutTree = new CoconutTree(position, scale, rotation[2], attributes);
            mapWorld.entities.add(coconutTree);
            MapWorld.entityByName.put(instanceName, coconutTree);
            coconutTree.name = instanceName;
            coconutTree.applyProperties(attributes);
            coconutTree.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("LavaMountain1".toUpperCase())) {
            GameAssets.loadLavaMountainAssets();
            // LavaMountain1 and LavaMountain2 build BoulderHelperObject variants 0 and 1 and share
            // one loader. They go into entities only, and are neither put in entityByName nor
            // passed to applyProperties.
            BoulderHelperObject boulder = new BoulderHelperObject(instanceName, position, 0, bounds, scale, rotation[2]);
            mapWorld.entities.add(boulder);
            boulder.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("LavaMountain2".toUpperCase())) {
            GameAssets.loadLavaMountainAssets();
            BoulderHelperObject boulder = new BoulderHelperObject(instanceName, position, 1, bounds, scale, rotation[2]);
            mapWorld.entities.add(boulder);
            boulder.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Leaf01".toUpperCase())) {
            // Leaf01 to Leaf04 build LeafObject with the variant matching the digit in the name, 1
            // to 4. Each has its own asset loader, and none joins dynamicObjects.
            GameAssets.loadLeaf01Assets();
            LeafObject gameObject = new LeafObject(position, 1, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Leaf02".toUpperCase())) {
            GameAssets.loadLeaf02Assets();
            LeafObject gameObject = new LeafObject(position, 2, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Leaf03".toUpperCase())) {
            GameAssets.loadLeaf03Assets();
            LeafObject gameObject = new LeafObject(position, 3, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Leaf04".toUpperCase())) {
            GameAssets.loadLeaf04Assets();
            LeafObject gameObject = new LeafObject(position, 4, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Bush".toUpperCase())) {
            // Bush builds a TintedDecoration from x, y, the scale array and the z angle. It is not
            // added to dynamicObjects.
            GameAssets.loadBushAssets();
            TintedDecoration gameObject = new TintedDecoration(position[0], position[1], scale, rotation[2],  attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("BlueCloud1".toUpperCase())) {
            // Cloud variants 1 and 2 come from BlueCloud1 and BlueCloud2 and use the cloud assets;
            // GoldCloud1 and GoldCloud2 below use variants 3 and 4. None of the cloud decorations
            // joins dynamicObjects.
            GameAssets.loadCloudAssets();
            Cloud gameObject = new Cloud(position[0], position[1], 1, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("BlueCloud2".toUpperCase())) {
            GameAssets.loadCloudAssets();
            Cloud gameObject = new Cloud(position[0], position[1], 2, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("GoldCloud1".toUpperCase())) {
            // The gold clouds reuse the Cloud class with variants 3 and 4 but load a separate
            // gold-cloud asset set.
            GameAssets.loadGoldCloudAssets();
            Cloud gameObject = new Cloud(position[0], position[1], 3, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("GoldCloud2".toUpperCase())) {
            GameAssets.loadGoldCloudAssets();
            Cloud gameObject = new Cloud(position[0], position[1], 4, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FloatingTemple".toUpperCase())) {
            // FloatingTemple receives only x and y; everything else it needs comes through
            // applyProperties.
            GameAssets.loadFloatingTempleAssets();
            FloatingTemple gameObject = new FloatingTemple(position[0], position[1]);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant01".toUpperCase())) {
            // WaterPlant records build TreeObject with the plant's number as the variant, 1 to 14,
            // each with its own loader. The first literal has a leading zero, WaterPlant01, while
            // the rest have none. Testing 10 to 14 after 2 to 9 is safe because, for example,
            // WATERPLANT12 does not contain WATERPLANT2.
            GameAssets.loadWaterPlantAssets1();
            TreeObject gameObject = new TreeObject(position, 1, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant2".toUpperCase())) {
            // WaterPlant2 to WaterPlant9 repeat the WaterPlant01 steps with variants 2 to 9 and
            // their own numbered loaders.
            GameAssets.loadWaterPlantAssets2();
            TreeObject gameObject = new TreeObject(position, 2, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant3".toUpperCase())) {
            GameAssets.loadWaterPlantAssets3();
            TreeObject gameObject = new TreeObject(position, 3, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant4".toUpperCase())) {
            GameAssets.loadWaterPlantAssets4();
            TreeObject gameObject = new TreeObject(position, 4, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant5".toUpperCase())) {
            GameAssets.loadWaterPlantAssets5();
            TreeObject gameObject = new TreeObject(position, 5, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant6".toUpperCase())) {
            GameAssets.loadWaterPlantAssets6();
            TreeObject gameObject = new TreeObject(position, 6, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant7".toUpperCase())) {
            GameAssets.loadWaterPlantAssets7();
            TreeObject gameObject = new TreeObject(position, 7, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant8".toUpperCase())) {
            GameAssets.loadWaterPlantAssets8();
            TreeObject gameObject = new TreeObject(position, 8, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant9".toUpperCase())) {
            GameAssets.loadWaterPlantAssets9();
            TreeObject gameObject = new TreeObject(position, 9, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant10".toUpperCase())) {
            // WaterPlant10 to WaterPlant14 continue the same pattern with variants 10 to 14.
            GameAssets.loadWaterPlantAssets10();
            TreeObject gameObject = new TreeObject(position, 10, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant11".toUpperCase())) {
            GameAssets.loadWaterPlantAssets11();
            TreeObject gameObject = new TreeObject(position, 11, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant12".toUpperCase())) {
            GameAssets.loadWaterPlantAssets12();
            TreeObject gameObject = new TreeObject(position, 12, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant13".toUpperCase())) {
            GameAssets.loadWaterPlantAssets13();
            TreeObject gameObject = new TreeObject(position, 13, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("WaterPlant14".toUpperCase())) {
            GameAssets.loadWaterPlantAssets14();
            TreeObject gameObject = new TreeObject(position, 14, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant1".toUpperCase())) {
            // JunglePlant1 to JunglePlant7 continue the TreeObject numbering at 15 to 21. They
            // share one jungle-plant loader, which is called again for every such record.
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 15, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant2".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 16, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant3".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 17, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant4".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 18, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant5".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 19, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant6".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 20, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("JunglePlant7".toUpperCase())) {
            GameAssets.loadJunglePlantAssets();
            TreeObject gameObject = new TreeObject(position, 21, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DesertGrass1".toUpperCase())) {
            // DesertGrass1 and DesertGrass2 take TreeObject variants 22 and 23 and share the
            // desert-grass loader.
            GameAssets.loadDesertGrassAssets();
            TreeObject gameObject = new TreeObject(position, 22, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DesertGrass2".toUpperCase())) {
            GameAssets.loadDesertGrassAssets();
            TreeObject gameObject = new TreeObject(position, 23, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("monsterFace".toUpperCase())) {
            // monsterFace takes TreeObject variant 24 with its own loader.
            GameAssets.loadMonsterFaceAssets();
            TreeObject gameObject = new TreeObject(position, 24, scale, rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("cableCartPlatform".toUpperCase()) || mName.contains("cableCartPlatorm".toUpperCase())) {
            // Both cableCartPlatform and cableCartPlatorm match. The BonePathMover is added to
            // fixedObjects as well as to entities and dynamicObjects, as are the path-driven,
            // cloud, collapsing, timed and lift platforms below.
            com.taltavik.newgameproject.platforms.BonePathMover gObject = new com.taltavik.newgameproject.platforms.BonePathMover(position[0], position[1], attributes);
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.applyProperties(attributes);
            mapWorld.fixedObjects.add(gObject);
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("PathFollowPlatform".toUpperCase())) {
            // PathFollowPlatform builds a PathPlatform. A later record whose name contains a path
            // literal can attach a Path to it by naming this object in belongsTo, which
            // createCustomObject resolves through entityByName.
            com.taltavik.newgameproject.platforms.PathPlatform gObject = new com.taltavik.newgameproject.platforms.PathPlatform(position[0], position[1], attributes);
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            mapWorld.fixedObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.applyProperties(attributes);
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DescendingPlatform".toUpperCase())) {
            // DescendingPlatform builds a Crusher that receives its attributes only through the
            // constructor; this branch makes no applyProperties call.
            com.taltavik.newgameproject.platforms.Crusher gObject = new com.taltavik.newgameproject.platforms.Crusher(position[0], position[1], attributes);
            // Writes a log marker only for the object whose name equals DescendingPlatform.005,
            // compared ignoring case.
            if (mName.equalsIgnoreCase("DescendingPlatform.005")) {
                Logger.info("PLATFORMMMMMM");
            }
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            mapWorld.fixedObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CloudPlatform".toUpperCase())) {
            // CloudPlatformAngry builds CloudPlatform variant 1 and CloudPlatformBreaking variant
            // 0. Any other name containing CloudPlatform builds a SpringPlayer variant 2 after
            // loading the cloud-platform assets. Both variables are declared as Actor so that
            // either class goes through the same registration steps below.
            Actor cloudPlatform = null;
            Actor tempObject = null;
            if (mName.contains("CloudPlatformAngry".toUpperCase())) {
                cloudPlatform = tempObject = new CloudPlatform(position[0], position[1], 1, attributes);
            } else if (mName.contains("CloudPlatformBreaking".toUpperCase())) {
                cloudPlatform = tempObject = new CloudPlatform(position[0], position[1], 0, attributes);
            } else {
                GameAssets.loadCloudPlatformAssets();
                // The z angle is negated when the x scale is zero or negative, so the angle
                // mirrors with the placement: scale[0] = -1 and rotation[2] = 30 give -30, while
                // scale[0] = 1 keeps 30. Sticky and Tyre apply the same rule.
                cloudPlatform = tempObject = new SpringPlayer(position[0], position[1], 2, scale[0] > 0 ? rotation[2] : -rotation[2], attributes);
            }
            if (tempObject != null) {
                cloudPlatform = tempObject;
            }
            mapWorld.entities.add(cloudPlatform);
            mapWorld.dynamicObjects.add(cloudPlatform);
            mapWorld.fixedObjects.add(cloudPlatform);
            MapWorld.entityByName.put(instanceName, cloudPlatform);
            cloudPlatform.name = instanceName;
            cloudPlatform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("SpikePlatform".toUpperCase())) {
            // SpikePlatform builds SpikyPlatform variant 0 from x, y and the whole scale array.
            SpikyPlatform gObject = new SpikyPlatform(position[0], position[1], scale, 0, attributes);
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            // pathType defaults to loop, which leaves the direction the constructor chose.
            // pingPong sets direction 1 and once sets 2, both compared ignoring case, and any
            // other value behaves like loop.
            String pathNature = (String) attributes.get("pathType", "loop");
            if (pathNature.equalsIgnoreCase("pingPong")) {
                gObject.setDirection(1);
            } else if (pathNature.equalsIgnoreCase("once")) {
                gObject.setDirection(2);
            }
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("saw_blade".toUpperCase())) {
            // saw_bladeA builds SpikyPlatform variant 1, saw_bladeB variant 2, and any other
            // saw_blade name variant 3. The pathType handling below matches SpikePlatform's.
            SpikyPlatform gObject;
            if (mName.contains("saw_bladeA".toUpperCase())) {
                gObject = new SpikyPlatform(position[0], position[1], scale, 1, attributes);
            } else if (mName.contains("saw_bladeB".toUpperCase())) {
                gObject = new SpikyPlatform(position[0], position[1], scale, 2, attributes);
            } else {
                gObject = new SpikyPlatform(position[0], position[1], scale, 3, attributes);
            }
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;

            String pathNature = (String) attributes.get("pathType", "loop");
            if (pathNature.equalsIgnoreCase("pingPong")) {
                gObject.setDirection(1);
            } else if (pathNature.equalsIgnoreCase("once")) {
                gObject.setDirection(2);
            }
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CollapsingPlatform".toUpperCase())) {
            BreakablePlatform collapsingPlatform;
            // CollapsingPlatformBreak builds BreakablePlatform variant 1, CollapsingPlatformCrack
            // variant 2, and any other collapsing name variant 3.
            if (mName.contains("CollapsingPlatformBreak".toUpperCase())) {
                collapsingPlatform = new BreakablePlatform(position[0], position[1], 1, attributes);
            } else if (mName.contains("CollapsingPlatformCrack".toUpperCase())) {
                collapsingPlatform = new BreakablePlatform(position[0], position[1], 2, attributes);
            } else {
                collapsingPlatform = new BreakablePlatform(position[0], position[1], 3, attributes);
            }
            // This platform is named but not put in entityByName, and it gets no applyProperties
            // call, so paths or switches that look it up by name will not find it.
            collapsingPlatform.name = instanceName;
            mapWorld.entities.add(collapsingPlatform);
            mapWorld.dynamicObjects.add(collapsingPlatform);
            mapWorld.fixedObjects.add(collapsingPlatform);
            collapsingPlatform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("inOutPlatform".toUpperCase())) {
            GameAssets.loadInOutPlatformAssets();
            // inOutPlatform loads its own assets. applyProperties runs before the name is set and
            // before the object is registered by name, the reverse of most branches.
            TimedPlatform legacyPlatform = new TimedPlatform(position[0], position[1], attributes);
            mapWorld.entities.add(legacyPlatform);
            mapWorld.dynamicObjects.add(legacyPlatform);
            mapWorld.fixedObjects.add(legacyPlatform);
            legacyPlatform.applyProperties(attributes);
            MapWorld.entityByName.put(instanceName, legacyPlatform);
            legacyPlatform.name = instanceName;
            legacyPlatform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("LiftPlatform".toUpperCase())) {
            // LiftPlatform builds a ScrollingPlatform and follows the same order as inOutPlatform,
            // with applyProperties before naming, but loads no assets.
            ScrollingPlatform mLiftPlatform = new ScrollingPlatform(position[0], position[1], attributes);
            mapWorld.entities.add(mLiftPlatform);
            mapWorld.dynamicObjects.add(mLiftPlatform);
            mapWorld.fixedObjects.add(mLiftPlatform);
            mLiftPlatform.applyProperties(attributes);
            MapWorld.entityByName.put(instanceName, mLiftPlatform);
            mLiftPlatform.name = instanceName;
            mLiftPlatform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("rewardBasket".toUpperCase())) {
            // The reward zone is built from its position and bounds only. A Switch record handled
            // later in createCustomObject, whose belongsTo gives this name, links itself to the
            // zone when the zone's typeId is 493, and can set the zone's anchor from positionX or
            // positionY targets.
            AwardRevealZone gObject = new AwardRevealZone(position[0], position[1], bounds);
            mapWorld.entities.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FireFly".toUpperCase())) {
            // FireFly records create nothing and return before the tail, so no entity is appended
            // and nothing is queued.
            return;
        } else if (mName.contains("FruitBanana".toUpperCase())) {
            // Fruit pickups share the Collectible class with one variant per fruit: banana 0,
            // cherry 1, grapes 2, mango 3, pineapple 4, strawberry 5, watermelon 6, FruitRandom 7
            // and MultiFruit 8. None of these branches loads assets.
            Collectible pickup = new Collectible(position[0], position[1], 0, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitCherry".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitGrapes".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 2, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitFallingGrapes".toUpperCase())) {
            // FRUITFALLINGGRAPES does not contain FRUITGRAPES, so the earlier grapes test does not
            // catch these names. They build a BouncingCollectible from x and y only, with the rest
            // of their settings from applyProperties.
            BouncingCollectible pickup = new BouncingCollectible(position[0], position[1]);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitMango".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 3, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitPineapple".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 4, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitStrawberry".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 5, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);


        } else if (mName.contains("FruitWatermelon".toUpperCase())) {
            Collectible pickup = new Collectible(position[0], position[1], 6, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FruitRandom".toUpperCase())) {
            // FruitRandom is variant 7 of the same Collectible class, and its constructor also
            // receives the attributes.
            Collectible pickup = new Collectible(position[0], position[1], 7, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("MultiFruit".toUpperCase())) {
            // MultiFruit is Collectible variant 8, registered and tinted like the single fruits.
            Collectible pickup = new Collectible(position[0], position[1], 8, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("BigTreasure".toUpperCase())) {
            // BigTreasure and smallTreasure build PickupItem with first numbers 9 and 10 and
            // second number 1. The stone, boomerang and snowBall branches further down pass 10 as
            // the second number instead.
            PickupItem pickup = new PickupItem(position[0], position[1], 9, 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("smallTreasure".toUpperCase())) {
            PickupItem pickup = new PickupItem(position[0], position[1], 10, 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CannonWithPath".toUpperCase())) {

            // CannonWithPath passes cannon mode 0 and, like the other cannons, writes the z angle
            // into the attributes before loading assets and constructing.
            attributes.put("rotation", rotation[2] + "");
            GameAssets.loadCannonAssets();
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 0, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("UserRotateInputCannon".toUpperCase())) {
            // USERROTATEINPUTCANNON does not contain USERINPUTCANNON, so this branch and the later
            // UserInputCannon branch never catch each other's names. This one passes cannon mode
            // 4.
            attributes.put("rotation", rotation[2] + "");
            GameAssets.loadCannonAssets();
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 4, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("CastleEyes".toUpperCase())) {
            // The eye follower receives the upper-cased mName rather than instanceName as its
            // first argument, along with the whole position and scale arrays.
            GameAssets.loadCastleEyesAssets();
            EyeFollower eyeFollower = new EyeFollower(mName, position, scale);
            mapWorld.entities.add(eyeFollower);
            MapWorld.entityByName.put(instanceName, eyeFollower);
            eyeFollower.name = instanceName;
            eyeFollower.applyProperties(attributes);
            eyeFollower.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("cannonArrow".toUpperCase())) {
            // The arrow effect is built from the name and the position, rotation and bounds
            // arrays. It joins entities and dynamicObjects but is not put in entityByName, gets no
            // applyProperties call and gets no tint.
            GameAssets.loadArrowAssets();
            SpriteEffect arrow = new SpriteEffect(instanceName, position, rotation, bounds);
            mapWorld.entities.add(arrow);
            mapWorld.dynamicObjects.add(arrow);
        } else if (mName.contains("UserInputCannon".toUpperCase())) {
            // UserInputCannon uses mode 2. It loads the cannon assets before writing the rotation
            // attribute, and the constructor runs after both.
            GameAssets.loadCannonAssets();
            attributes.put("rotation", rotation[2] + "");
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 2, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("PathFollowingCannon".toUpperCase())) {
            // PathFollowingCannon uses mode 3 and PathFollowingAutoCannon below uses mode 1.
            // PATHFOLLOWINGAUTOCANNON does not contain PATHFOLLOWINGCANNON, so the order of the
            // two tests does not change which branch a name reaches.
            attributes.put("rotation", rotation[2] + "");
            GameAssets.loadCannonAssets();
            attributes.put("rotation", rotation[2] + "");
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 3, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("PathFollowingAutoCannon".toUpperCase())) {
            attributes.put("rotation", rotation[2] + "");
            GameAssets.loadCannonAssets();
            attributes.put("rotation", rotation[2] + "");
            Cannon cannon = new Cannon(instanceName, position[0], position[1], attributes, 1, new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]));
            mapWorld.entities.add(cannon);
            mapWorld.dynamicObjects.add(cannon);
            MapWorld.entityByName.put(instanceName, cannon);
            cannon.name = instanceName;
            cannon.applyProperties(attributes);
        } else if (mName.contains("Boulder".toUpperCase())) {
            // Boulder loads the asset set it shares with the dragon bosses, whose branches call
            // the same loader. The boulder takes the scale array and the attributes.
            GameAssets.loadBoulderAndDragonAssets();
            Boulder boulder = new Boulder(position[0], position[1], scale, attributes);
            boulder.name = instanceName;
            mapWorld.entities.add(boulder);
            mapWorld.dynamicObjects.add(boulder);
            MapWorld.entityByName.put(instanceName, boulder);
            boulder.name = instanceName;
            boulder.applyProperties(attributes);
            boulder.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("HeavyBox".toUpperCase())) {
            // HeavyBox builds a PatrolEnemy from x and y and also adds it to fixedObjects. The
            // name lacks ENEMY, so it is created here and not in callEnemyInMap.
            PatrolEnemy gameObject = new PatrolEnemy(position[0], position[1]);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            mapWorld.fixedObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Brick".toUpperCase())) {
            // Brick builds a Bouncer from the upper-cased name and the position. Meshes marked
            // brick also become Bouncers in onEntityCreatedEvent, which loads the bouncer assets
            // rather than the brick assets.
            GameAssets.loadBrickAssets();
            Bouncer bouncer = new Bouncer(mName, position[0], position[1]);
            mapWorld.entities.add(bouncer);
            mapWorld.dynamicObjects.add(bouncer);
            MapWorld.entityByName.put(instanceName, bouncer);
            bouncer.name = instanceName;
            bouncer.applyProperties(attributes);
            bouncer.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Sticky".toUpperCase())) {
            // Sticky builds SpringPlayer variant 0, Tyre variant 1, and plain CloudPlatform names
            // variant 2. All three use the mirrored-angle rule from the CloudPlatform branch.
            GameAssets.loadStickyAssets();
            SpringPlayer stickyPlatform = new SpringPlayer(position[0], position[1], 0, scale[0] > 0 ? rotation[2] : -rotation[2], attributes);
            mapWorld.entities.add(stickyPlatform);
            mapWorld.dynamicObjects.add(stickyPlatform);
            MapWorld.entityByName.put(instanceName, stickyPlatform);
            stickyPlatform.name = instanceName;
            stickyPlatform.applyProperties(attributes);
            stickyPlatform.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Tyre".toUpperCase())) {
            GameAssets.loadTyreAssets();
            SpringPlayer gameObject = new SpringPlayer(position[0], position[1], 1, scale[0] > 0 ? rotation[2] : -rotation[2], attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (SwingObject.isSwingObject(mName)) {
            // Whether a name is a swing object, and which swing type it gets, is decided inside
            // SwingObject from the upper-cased name. The swing object gets no applyProperties call
            // here; the attributes reach it through the constructor.
            GameAssets.loadSwingAssets();
            int swingObjectType = SwingObject.getSwingType(mName);
            SwingObject gameObject = new SwingObject(position[0], position[1], swingObjectType, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        }  else if (mName.contains("smallStone".toUpperCase())) {
            // smallStone builds PickupItem variant 0 with second number 10.
            PickupItem pickup = new PickupItem(position[0], position[1], 0, 10, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            // The pickup just appended is the newest entity, so this marks it active, and the tail
            // then adds it to the reset queue. parentName2 keeps a copy of parentName as it stands
            // after applyProperties has run. The bigStone, boomerang, snowBall and Health branches
            // do the same.
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
            pickup.parentName2 = pickup.parentName;
        } else if (mName.contains("bigStone".toUpperCase())) {
            PickupItem pickup = new PickupItem(position[0], position[1], 1, 10, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
            pickup.parentName2 = pickup.parentName;

        } else if (mName.contains("boomerang".toUpperCase())) {
            // boomerang is the only PickupItem kind that loads its own assets before construction.
            GameAssets.loadBoomerangAssets();
            PickupItem pickup = new PickupItem(position[0], position[1], 3, 10, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
            pickup.parentName2 = pickup.parentName;
        } else if (mName.contains("1UP".toUpperCase())) {
            // 1UP and 2UP build PickupItem variants 4 and 5 with second number 1. Unlike the
            // stones they are not forced active, so they reach the reset queue only through
            // keepAlive or an isActive value set by their own code.
            PickupItem pickup = new PickupItem(position[0], position[1], 4, 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("2UP".toUpperCase())) {
            PickupItem pickup = new PickupItem(position[0], position[1], 5, 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("snowBall".toUpperCase())) {
            // snowBall is PickupItem variant 2 with second number 10 and is forced active like the
            // stones.
            PickupItem pickup = new PickupItem(position[0], position[1], 2, 10, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
            pickup.parentName2 = pickup.parentName;
        } else if (mName.contains("Health".toUpperCase())) {
            PickupItem pickup;
            // SmallHealth builds variant 6, MediumHealth variant 7, and any other name containing
            // Health variant 8. All of them use second number 1 and are forced active.
            if (mName.contains("SmallHealth".toUpperCase())) {
                pickup = new PickupItem(position[0], position[1], 6, 1, attributes);
            } else if (mName.contains("MediumHealth".toUpperCase())) {
                pickup = new PickupItem(position[0], position[1], 7, 1, attributes);
            } else {
                pickup = new PickupItem(position[0], position[1], 8, 1, attributes);
            }
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
            pickup.parentName2 = pickup.parentName;
        } else if (mName.contains("genieFemale".toUpperCase())) {
            // The GeniePlayer kinds differ in the third argument: genieFemale 13, genieMale 12,
            // glideleaf 15, bullian 18, seaHorse 19, genieKid 13 and randomEgg 11. Only the three
            // genie kinds load genie assets. Each is forced active after registration, so the tail
            // queues it for reset.
            GameAssets.loadGenieAssets();
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 13, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("genieMale".toUpperCase())) {
            GameAssets.loadGenieAssets();
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 12, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("glideleaf".toUpperCase())) {
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 15, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("bullian".toUpperCase())) {
            // A name such as EnemyBullian never reaches this branch, because the ENEMY test at the
            // top sends it to callEnemyInMap first.
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 18, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("seaHorse".toUpperCase())) {
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 19, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("genieKid".toUpperCase())) {
            GameAssets.loadGenieAssets();
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 13, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("randomEgg".toUpperCase())) {
            // randomEgg is GeniePlayer variant 11 and, like the others, copies parentName into
            // parentName2 after applyProperties.
            GeniePlayer gameObject = new GeniePlayer(position[0], position[1], 11, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.parentName2 = gameObject.parentName;
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        } else if (mName.contains("CrystleWingTreasure".toUpperCase())) {
            // Treasure pickups use the Pickup class with one variant per kind, 0 to 11, from
            // CrystleWingTreasure to TreasureShell in branch order. None of these treasure names
            // contains another of them, so their order does not matter.
            Pickup pickup = new Pickup(position[0], position[1], 0, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("bigShellTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 1, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("bottleTreasure".toUpperCase())) {
            // bottleTreasure is Pickup variant 2 and is the only treasure branch that leaves the
            // tint unset.
            Pickup pickup = new Pickup(position[0], position[1], 2, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
        } else if (mName.contains("TreasureCoin".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 3, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("cupTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 4, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("gemTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 5, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("gemRingTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 6, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("goldBagTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 7, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("goldRingTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 8, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("kingCoinTreasure".toUpperCase())) {
            // KINGCOINTREASURE does not contain TREASURECOIN, so the earlier TreasureCoin test
            // does not catch it. It is Pickup variant 9.
            Pickup pickup = new Pickup(position[0], position[1], 9, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("rainbowStoneTreasure".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 10, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("TreasureShell".toUpperCase())) {
            Pickup pickup = new Pickup(position[0], position[1], 11, attributes);
            mapWorld.entities.add(pickup);
            mapWorld.dynamicObjects.add(pickup);
            MapWorld.entityByName.put(instanceName, pickup);
            pickup.name = instanceName;
            pickup.applyProperties(attributes);
            pickup.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CheckPointInvisible".toUpperCase())) {
            // This test comes before CheckPoint because CHECKPOINTINVISIBLE contains CHECKPOINT.
            // The extra byte argument 0 is what distinguishes this kind from the visible
            // checkpoint below.
            GameAssets.loadCheckPointAssets();
            FlowerCheckpoint checkpoint = new FlowerCheckpoint(position[0], position[1], bounds, (byte) 0);
            mapWorld.entities.add(checkpoint);
            mapWorld.dynamicObjects.add(checkpoint);
            MapWorld.entityByName.put(instanceName, checkpoint);
            checkpoint.name = instanceName;
            checkpoint.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("CheckPoint".toUpperCase())) {
            // The checkpoint is registered by name so that a Switch record can attach to it. When
            // a switch's belongsTo names an entity whose typeId is 358, createCustomObject casts
            // it to FlowerCheckpoint and stores the switch in attachedObject.
            GameAssets.loadCheckPointAssets();
            FlowerCheckpoint checkpoint = new FlowerCheckpoint(position[0], position[1], bounds);
            mapWorld.entities.add(checkpoint);
            mapWorld.dynamicObjects.add(checkpoint);
            MapWorld.entityByName.put(instanceName, checkpoint);
            checkpoint.name = instanceName;
            checkpoint.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("single_spike".toUpperCase())) {
            // single_spike builds Spikes type 1 with the single-spike assets. The three named
            // spike kinds are tested before the generic spike branch because each contains SPIKE,
            // and their constructor takes the z angle and the whole scale array.
            GameAssets.loadSingleSpikeAssets();
            Spikes spike = new Spikes(position[0], position[1], rotation[2], scale, 1, attributes);
            mapWorld.entities.add(spike);
            mapWorld.dynamicObjects.add(spike);
            MapWorld.entityByName.put(instanceName, spike);
            spike.name = instanceName;
            spike.applyProperties(attributes);
            spike.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("switch_spike".toUpperCase())) {
            GameAssets.loadSpikeAssets();
            Spikes spike = new Spikes(position[0], position[1], rotation[2], scale, 0, attributes);
            // A switch spike is the generic type 0 with spikeState set to 2 before recomputeSize,
            // so the size is computed for that state. applyProperties runs after both.
            spike.spikeState = 2;
            mapWorld.entities.add(spike);
            mapWorld.dynamicObjects.add(spike);
            MapWorld.entityByName.put(instanceName, spike);
            spike.name = instanceName;
            spike.recomputeSize();
            spike.applyProperties(attributes);
            spike.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("static_spike".toUpperCase())) {
            GameAssets.loadSpikeAssets();
            // static_spike builds Spikes type 2, the same type that meshes marked spike=static get
            // in onEntityCreatedEvent.
            Spikes spike = new Spikes(position[0], position[1], rotation[2], scale, 2, attributes);
            mapWorld.entities.add(spike);
            mapWorld.dynamicObjects.add(spike);
            MapWorld.entityByName.put(instanceName, spike);
            spike.name = instanceName;
            spike.applyProperties(attributes);
            spike.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("spike".toUpperCase())) {
            // Any name containing SPIKE that no earlier branch claimed lands here as Spikes type
            // 0. SpikePlatform and the falling spikes never arrive, because their branches come
            // first.
            GameAssets.loadSpikeAssets();
            Spikes spike = new Spikes(position[0], position[1], rotation[2], scale, 0, attributes);
            mapWorld.entities.add(spike);
            mapWorld.dynamicObjects.add(spike);
            MapWorld.entityByName.put(instanceName, spike);
            spike.name = instanceName;
            spike.applyProperties(attributes);
            spike.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("pipeSmash".toUpperCase())) {
            // The smashers share one class and differ in the last argument: pipeSmash 2,
            // ChainSmash 1, AxeSmash 3 and crushSmash 4. Each loads the same smash assets and
            // takes the attributes, the scale array and the z angle.
            GameAssets.loadSmashAssets();
            com.taltavik.newgameproject.boss.Smasher smasher = new com.taltavik.newgameproject.boss.Smasher(position[0], position[1], attributes, scale, rotation[2], 2);
            mapWorld.entities.add(smasher);
            mapWorld.dynamicObjects.add(smasher);
            MapWorld.entityByName.put(instanceName, smasher);
            smasher.name = instanceName;
            smasher.applyProperties(attributes);
            smasher.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("ChainSmash".toUpperCase())) {
            GameAssets.loadSmashAssets();
            com.taltavik.newgameproject.boss.Smasher smasher = new com.taltavik.newgameproject.boss.Smasher(position[0], position[1], attributes, scale, rotation[2], 1);
            mapWorld.entities.add(smasher);
            mapWorld.dynamicObjects.add(smasher);
            MapWorld.entityByName.put(instanceName, smasher);
            smasher.name = instanceName;
            smasher.applyProperties(attributes);
            smasher.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("AxeSmash".toUpperCase())) {
            GameAssets.loadSmashAssets();
            com.taltavik.newgameproject.boss.Smasher smasher = new com.taltavik.newgameproject.boss.Smasher(position[0], position[1], attributes, scale, rotation[2], 3);
            mapWorld.entities.add(smasher);
            mapWorld.dynamicObjects.add(smasher);
            MapWorld.entityByName.put(instanceName, smasher);
            smasher.name = instanceName;
            smasher.applyProperties(attributes);
            smasher.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("crushSmash".toUpperCase())) {
            GameAssets.loadSmashAssets();
            com.taltavik.newgameproject.boss.Smasher smasher = new com.taltavik.newgameproject.boss.Smasher(position[0], position[1], attributes, scale, rotation[2], 4);
            mapWorld.entities.add(smasher);
            mapWorld.dynamicObjects.add(smasher);
            MapWorld.entityByName.put(instanceName, smasher);
            smasher.name = instanceName;
            smasher.applyProperties(attributes);
            smasher.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("emptyObject".toUpperCase())) {
            // bounds is parsed again from the record into offset, so PathObject gets an array with
            // the same values as bounds. PathObject joins entities and entityByName but not
            // dynamicObjects.
            float[] offset = GeometryUtils.parseFloatArray(properties.get("bounds"));
            PathObject gObject = new PathObject(position[0], position[1], offset, attributes);
            mapWorld.entities.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.applyProperties(attributes);
            // This branch is tested before the Wizard branch because WIZARDBOUNDS contains WIZARD.
            // The empty object becomes the wizard's player field, which is found through
            // MagicianBoss.label, set only by the Wizard branch. The link is therefore made only
            // when the wizard record was processed earlier; otherwise the null check skips the
            // cast.
            if (mName.contains("wizardbounds".toUpperCase())) {
                String memKey = MagicianBoss.label;
                GameObject wizard = MapWorld.entityByName.get(memKey);
                if (wizard != null) {
                    ((MagicianBoss) wizard).player = gObject;
                }
            }
        } else if (mName.contains("fallingBone".toUpperCase())) {
            // fallingBone builds DropEnemy variant 0 and fallingRock variant 1. Neither name
            // contains ENEMY, so both stay in this method.
            GameAssets.loadFallingBoneAssets();
            DropEnemy gameObject = new DropEnemy(position[0], position[1], 0);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("fallingRock".toUpperCase())) {
            GameAssets.loadFallingRockAssets();
            DropEnemy gameObject = new DropEnemy(position[0], position[1], 1);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);
            gameObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("objectSpawner".toUpperCase())) {
            // objectSpawner takes the scale and bounds arrays as well as the attributes, and gets
            // no tint.
            ObjectSpawner gameObject = new ObjectSpawner(position[0], position[1], scale, bounds, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);

        } else if (mName.contains("bubbles".toUpperCase())) {
            // A free bubble emitter built from x and y only, with no parent. It is added to
            // entities and is not registered by name.
            BubbleEmitter2 emitter = new BubbleEmitter2(position[0], position[1]);
            mapWorld.entities.add(emitter);
            emitter.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("FireFly".toUpperCase())) {

        } else if (mName.contains("SunSetBackground".toUpperCase())) {
            // The sunset background is a SpineFollower constructed with no position or attributes;
            // it goes into entities only.
            GameAssets.loadSunsetAssets();
            SpineFollower spineFollower = new SpineFollower();
            mapWorld.entities.add(spineFollower);
        } else if (mName.contains("Uraka".toUpperCase())) {
            // Uraka loads both its main and its extra asset sets before construction.
            GameAssets.loadUrakaAssets();
            GameAssets.loadUrakaExtraAssets();
            UrakaBoss uraka = new UrakaBoss(position[0], position[1], attributes);
            mapWorld.entities.add(uraka);
            mapWorld.dynamicObjects.add(uraka);
            MapWorld.entityByName.put(instanceName, uraka);
            uraka.name = instanceName;
            uraka.applyProperties(attributes);
            uraka.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Wizard".toUpperCase())) {
            // The wizard also loads the bomb assets. Its instance name is stored in the static
            // MagicianBoss.label so that a later wizardbounds emptyObject can find it.
            GameAssets.loadWizardAssets();
            GameAssets.loadBombAssets();
            MagicianBoss wizard = new MagicianBoss(position[0], position[1]);
            mapWorld.entities.add(wizard);
            mapWorld.dynamicObjects.add(wizard);
            MapWorld.entityByName.put(instanceName, wizard);
            MagicianBoss.label = instanceName;
            wizard.name = instanceName;
            wizard.applyProperties(attributes);
            wizard.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("BossShark".toUpperCase())) {
            // BossShark loads the shark, bomb and extra shark assets. Its name lacks ENEMY, so it
            // stays in this method.
            GameAssets.loadSharkAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadSharkExtraAssets();
            SharkBoss boss = new SharkBoss(position[0], position[1], attributes);
            mapWorld.entities.add(boss);
            mapWorld.dynamicObjects.add(boss);
            MapWorld.entityByName.put(instanceName, boss);
            boss.name = instanceName;
            boss.applyProperties(attributes);
            boss.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DragonBossChasing".toUpperCase())) {

            // DragonBossChasing builds DinoBoss variant 1 and is tested before DragonBoss, which
            // builds variant 0, because DRAGONBOSSCHASING contains DRAGONBOSS. Both load the
            // dragon, bomb and boulder assets. A collider whose belongsTo names the dragon later
            // sets its collider and offsetX in onColliderCreatedEvent.
            GameAssets.loadDragonAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadBoulderAndDragonAssets();
            DinoBoss dinoBoss = new DinoBoss(position[0], position[1], 1, attributes);
            mapWorld.entities.add(dinoBoss);
            mapWorld.dynamicObjects.add(dinoBoss);
            MapWorld.entityByName.put(instanceName, dinoBoss);
            dinoBoss.name = instanceName;
            dinoBoss.applyProperties(attributes);
            dinoBoss.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("DragonBoss".toUpperCase())) {

            GameAssets.loadDragonAssets();
            GameAssets.loadBombAssets();
            GameAssets.loadBoulderAndDragonAssets();
            DinoBoss dinoBoss = new DinoBoss(position[0], position[1], 0, attributes);
            mapWorld.entities.add(dinoBoss);
            mapWorld.dynamicObjects.add(dinoBoss);
            MapWorld.entityByName.put(instanceName, dinoBoss);
            dinoBoss.name = instanceName;
            dinoBoss.applyProperties(attributes);
            dinoBoss.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("Scaar".toUpperCase())) {

            // Scaar loads its assets and is registered like the other bosses; its reset-queue
            // handling follows in the next steps.
            GameAssets.loadScaarAssets();
            ScaarObject scaarObject = new ScaarObject(position[0], position[1], attributes);
            mapWorld.entities.add(scaarObject);
            mapWorld.dynamicObjects.add(scaarObject);
            MapWorld.entityByName.put(instanceName, scaarObject);
            scaarObject.name = instanceName;
            scaarObject.applyProperties(attributes);
            scaarObject.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            // The reset queue is created here if nothing earlier created it, because the inactive
            // case below adds to it directly.
            if(MapWorld.resetQueue == null)
                MapWorld.resetQueue = new ObjectList<GameObject>();
            // The last entity is the Scaar object just added. An active one is queued by the tail.
            if (!scaarObject.isActive && !attributes.contains("keepAlive"))
                MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.size()-1));
        } else if (mName.contains("Door".toUpperCase())) {
            // The door trigger takes the scale and bounds arrays along with the attributes.
            DoorTrigger doorTriggerObj = new DoorTrigger(position[0], position[1], scale, bounds, attributes);
            mapWorld.entities.add(doorTriggerObj);
            mapWorld.dynamicObjects.add(doorTriggerObj);
            MapWorld.entityByName.put(instanceName, doorTriggerObj);
            doorTriggerObj.name = instanceName;
            doorTriggerObj.applyProperties(attributes);
            doorTriggerObj.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("parrot".toUpperCase())) {
            // The parrot builds a FlyingBird that joins entities and entityByName but not
            // dynamicObjects; the bat branches below follow the same pattern.
            GameAssets.loadParrotAssets();
            FlyingBird npc = new FlyingBird(position[0], position[1], attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("batStand".toUpperCase())) {
            // batStand builds Butterfly variant 1; batblackFly, batPathFollow, batFly and
            // batSlowFly all build variant 2.
            GameAssets.loadBatAssets();
            Butterfly npc = new Butterfly(position[0], position[1], 1, attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("batblackFly".toUpperCase())) {
            GameAssets.loadBatAssets();
            Butterfly npc = new Butterfly(position[0], position[1], 2, attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("batPathFollow".toUpperCase())) {
            GameAssets.loadBatAssets();
            Butterfly npc = new Butterfly(position[0], position[1], 2, attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("batFly".toUpperCase())) {
            GameAssets.loadBatAssets();
            Butterfly npc = new Butterfly(position[0], position[1], 2, attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("batSlowFly".toUpperCase())) {
            GameAssets.loadBatAssets();
            Butterfly npc = new Butterfly(position[0], position[1], 2, attributes);
            mapWorld.entities.add(npc);
            MapWorld.entityByName.put(instanceName, npc);
            npc.name = instanceName;
            npc.applyProperties(attributes);
            npc.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("direction".toUpperCase())) {
            // The direction sprite is built with the z angle, and this branch also loads the
            // direction sound.
            GameAssets.loadDirectionAssets();
            SpinningSprite sprite = new SpinningSprite(position[0], position[1], rotation[2]);
            mapWorld.entities.add(sprite);
            MapWorld.entityByName.put(instanceName, sprite);
            sprite.name = instanceName;
            sprite.applyProperties(attributes);
            sprite.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            SoundManager.loadDirectionSound();
        } else if (mName.contains("owlBoss".toUpperCase())) {
            // The owl boss loads its assets and is registered like the other bosses.
            GameAssets.loadOwlAssets();
            OwlBoss owlBoss = new OwlBoss(position[0], position[1], attributes);
            mapWorld.entities.add(owlBoss);
            mapWorld.dynamicObjects.add(owlBoss);
            MapWorld.entityByName.put(instanceName, owlBoss);
            owlBoss.name = instanceName;
            owlBoss.applyProperties(attributes);
            owlBoss.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
            // The owl is added to the reset queue whatever its isActive value. resetQueue must
            // already exist at this point, because this branch does not create it.
            MapWorld.resetQueue.add(owlBoss);
        } else if (mName.contains("RomiStand".toUpperCase())) {
            // The Romi records share WingedEnemy with one mode per name: RomiStand 0, RomiJump 1,
            // RomiFly 2 and RomiLavitate 3. Each loads the same Romi assets.
            GameAssets.loadRomiAssets();
            WingedEnemy romi = new WingedEnemy(position[0], position[1], 0);
            mapWorld.entities.add(romi);
            mapWorld.dynamicObjects.add(romi);
            MapWorld.entityByName.put(instanceName, romi);
            romi.name = instanceName;
            romi.applyProperties(attributes);
            romi.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);

        } else if (mName.contains("RomiJump".toUpperCase())) {
            GameAssets.loadRomiAssets();
            WingedEnemy romiJump = new WingedEnemy(position[0], position[1], 1);

            mapWorld.entities.add(romiJump);
            mapWorld.dynamicObjects.add(romiJump);
            MapWorld.entityByName.put(instanceName, romiJump);
            romiJump.name = instanceName;
            romiJump.applyProperties(attributes);
            romiJump.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("RomiFly".toUpperCase())) {
            GameAssets.loadRomiAssets();
            WingedEnemy romiFly = new WingedEnemy(position[0], position[1], 2);

            mapWorld.entities.add(romiFly);
            mapWorld.dynamicObjects.add(romiFly);
            MapWorld.entityByName.put(instanceName, romiFly);
            romiFly.name = instanceName;
            romiFly.applyProperties(attributes);
            romiFly.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("RomiLavitate".toUpperCase())) {
            GameAssets.loadRomiAssets();
            WingedEnemy romiL = new WingedEnemy(position[0], position[1], 3);

            mapWorld.entities.add(romiL);
            mapWorld.dynamicObjects.add(romiL);
            MapWorld.entityByName.put(instanceName, romiL);
            romiL.name = instanceName;
            romiL.applyProperties(attributes);
            romiL.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("bombCannon".toUpperCase())) {
            // bombCannon builds a ShooterEnemy but loads the Romi assets, the same set the
            // WingedEnemy branches use.
            GameAssets.loadRomiAssets();
            ShooterEnemy romiL = new ShooterEnemy(position[0], position[1], attributes);

            mapWorld.entities.add(romiL);
            mapWorld.dynamicObjects.add(romiL);
            MapWorld.entityByName.put(instanceName, romiL);
            romiL.name = instanceName;
            romiL.applyProperties(attributes);
            romiL.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("tutorial".toUpperCase())) {
            // A tutorial record becomes an ActivationTrigger built from x, y, the scale array and
            // the attributes.
            ActivationTrigger tutorial = new ActivationTrigger(position[0], position[1], scale, attributes);
            mapWorld.entities.add(tutorial);
            mapWorld.dynamicObjects.add(tutorial);
            MapWorld.entityByName.put(instanceName, tutorial);
            tutorial.name = instanceName;
            tutorial.applyProperties(attributes);
            tutorial.tint = new Color(tintColor[0], tintColor[1], tintColor[2], tintColor[3]);
        } else if (mName.contains("objectSpawner".toUpperCase())) {
            ObjectSpawner gameObject = new ObjectSpawner(position[0], position[1], scale, bounds, attributes);
            mapWorld.entities.add(gameObject);
            mapWorld.dynamicObjects.add(gameObject);
            MapWorld.entityByName.put(instanceName, gameObject);
            gameObject.name = instanceName;
            gameObject.applyProperties(attributes);

        } else if (mName.contains("levelclearer".toUpperCase())) {
            // levelclearer parses bounds again into offset, as emptyObject does, and builds an
            // AutoRunPlayer from it.
            float[] offset = GeometryUtils.parseFloatArray(properties.get("bounds"));
            AutoRunPlayer gObject = new AutoRunPlayer(position[0], position[1], offset, attributes);
            mapWorld.entities.add(gObject);
            mapWorld.dynamicObjects.add(gObject);
            MapWorld.entityByName.put(instanceName, gObject);
            gObject.name = instanceName;
            gObject.applyProperties(attributes);
        } else {
            // Unknown names are logged between separator lines, and the method returns before the
            // tail, so no keepAlive or reset-queue step runs.
            Logger.info("------------------------------");
            Logger.info("UNKNOWN ENTITY : " + mName);
            Logger.info("------------------------------");
            return;
        }

        // The tail acts on the newest entity in the list, not on a variable from the branch. For
        // most branches that is the object just built; after the inverted-gravity Player branch it
        // is the bubble emitter. keepAlive only has to be present; its value is not read.
        if (attributes.contains("keepAlive")) {
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;
        }

        // Any newest entity that is active, whether through keepAlive, forced by its branch or
        // already active from construction, is added to the reset queue, which is created on first
        // use.
        if (mapWorld.entities.get(mapWorld.entities.size() - 1).isActive) {
            if (MapWorld.resetQueue == null) {
                MapWorld.resetQueue = new ObjectList<GameObject>();
            }
            MapWorld.resetQueue.add((mapWorld.entities.get(mapWorld.entities.size() - 1)));
        }
    }

    /**
     * Adds a bubble emitter bound to the given parent at the given point. It goes into entities
     * only, not dynamicObjects or entityByName. The parent is moved after it, so the parent stays
     * the last entity.
     */
    private void addBubbleObject(float x, float y, Actor parent, MapWorld mapWorld) {
        // The emitter takes the enemy as its parent and starts at the same x and y.
        BubbleEmitter2 bubbleEmitter2 = new BubbleEmitter2(x, y, parent);
        mapWorld.entities.add(bubbleEmitter2);
        // Removing the parent and appending it again moves the enemy behind the emitter. The tail
        // of callEnemyInMap reads the last entity for keepAlive, isDirty and the reset queue, so
        // it still acts on the enemy rather than the emitter.
        mapWorld.entities.remove(parent);
        mapWorld.entities.add(parent);
    }

    /**
     * The parameters carry the caller's values under other names: points is the position,
     * nodePosition the rotation, ePoints the scale, properties the attributes and tints the RGBA
     * tint. Like the main method, this is one if-else chain over contains, so longer names come
     * first: EnemyBlackBombFalling before EnemyBLACKBomb, EnemyRedBombFalling before EnemyRedBomb,
     * and chasingEnemyMixed and chasingEnemyAttack before chasingEnemy.
     */
    private void callEnemyInMap(MapWorld mapWorld, String type, String name, float[] points, float[] nodePosition, float[] ePoints, Properties properties, float[] tints) {
        // Every enemy record, including unknown ones, gets the x scale as the string attribute
        // Scale1 before the chain runs; scale[0] = -1.5 stores "-1.5", which the constructors
        // receive along with the other attributes.
        properties.put("Scale1", ePoints[0] + "");
        // EnemyCrabotineWalk builds CrabotineEnemy variant 2 and EnemyCrabotineStand variant 1.
        if (type.contains("EnemyCrabotineWalk".toUpperCase())) {
            GameAssets.loadCrabotine();
            CrabotineEnemy enemy = new CrabotineEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyCrabotineStand".toUpperCase())) {
            GameAssets.loadCrabotine();
            CrabotineEnemy enemy = new CrabotineEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGritWalk".toUpperCase())) {
            // Grit, Rat, LadyBug, Centipee, Snail, Bouncy and Turret enemies receive their tint
            // through the constructor, and only EnemyLadyBugStand also assigns it afterwards.
            // GritEnemy takes variant 0 for walking and 1 for standing.
            GameAssets.loadGrit();
            GritEnemy enemy = new GritEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyGritStand".toUpperCase())) {
            // Standing grit enemies are logged when created.
            Logger.info("Created EnemyGritStand");
            GameAssets.loadGrit();
            GritEnemy enemy = new GritEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyRatWalk".toUpperCase())) {
            // Rat variants: Walk 3, Bow 1, Spade 2 and Horn 0.
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 3, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyRatBow".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyRatSpade".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 2, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyRatHorn".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemySnowManStand".toUpperCase())) {
            // The snowmen are logged, tinted and added to entities and dynamicObjects, but they
            // get no name, no entityByName entry and no applyProperties call, so nothing can look
            // them up by name. Stand is variant 1 and Walk is variant 0.
            Logger.info("Created EnemySnowManStand");
            GameAssets.loadSnowMan();
            EnemySnowMan enemy = new EnemySnowMan(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySnowManWalk".toUpperCase())) {
            Logger.info("Created EnemySnowManWalk");
            GameAssets.loadSnowMan();
            EnemySnowMan enemy = new EnemySnowMan(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyHoax".toUpperCase())) {
            // EnemyHoax records are logged and dropped; the return skips the tail, so nothing is
            // activated or queued.
            Logger.info("This Enemy is removed");
            return;
        } else if (type.contains("EnemyRhinoBeetleWalk".toUpperCase())) {
            // RhinoBeetle variants: Walk 0, Stand 1.
            GameAssets.loadRhinoBeetle();
            RhinoBeetleEnemy enemy = new RhinoBeetleEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRhinoBeetleStand".toUpperCase())) {
            GameAssets.loadRhinoBeetle();
            RhinoBeetleEnemy enemy = new RhinoBeetleEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBullian".toUpperCase())) {
            // no entity is created for this type
        } else if (type.contains("EnemyPiracleStand".toUpperCase())) {
            // The Piracle records build FlyingEnemy: Stand 0, Walk 1.
            GameAssets.loadPiracle();
            FlyingEnemy enemy = new FlyingEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPiracleWalk".toUpperCase())) {
            GameAssets.loadPiracle();
            FlyingEnemy enemy = new FlyingEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPiracleSpit".toUpperCase())) {
            // no entity is created for this type
        } else if (type.contains("EnemyLadyBugWalk".toUpperCase())) {
            // LadyBug variants: Walk 0 and Stand 1; the standing one also has its tint assigned
            // after construction.
            GameAssets.loadLadyBug();
            LadyBugEnemy enemy = new LadyBugEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyLadyBugStand".toUpperCase())) {
            GameAssets.loadLadyBug();
            LadyBugEnemy enemy = new LadyBugEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyTortoKing".toUpperCase())) {
            // TortoKing has a single kind, built with no variant argument.
            GameAssets.loadTortoKing();
            EnemyTortoKing enemy = new EnemyTortoKing(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonPingPong".toUpperCase())) {
            // Vuldemon modes: PingPong 0, PathFollowing 1, Walk 3 and Random 4.
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonPathFollowing".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonWalk".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonRandom".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveStand".toUpperCase())) {
            // Shockwave variants: Stand 0, Roll 1 and Walk 2.
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveWalk".toUpperCase())) {
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveRoll".toUpperCase())) {
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRockyStand".toUpperCase())) {
            // Rocky variants: Stand 0, Walk 1.
            GameAssets.loadRocky();
            RockyEnemy enemy = new RockyEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRockyWalk".toUpperCase())) {
            GameAssets.loadRocky();
            RockyEnemy enemy = new RockyEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterStand".toUpperCase())) {
            // Webster variants: Stand 1, Walk 0, HangVertical 3, HangStill 3 and HangSwing 4.
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterWalk".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangVertical".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangStill".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangSwing".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnteaterStand".toUpperCase())) {
            GameAssets.loadAnteater();
            Anteater enemy = new Anteater(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnteaterWalk".toUpperCase())) {
            GameAssets.loadAnteater();
            Anteater enemy = new Anteater(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyJellyFloating".toUpperCase())) {
            // Jelly enemies use BoneAimedEnemy with Floating 0, PathFollowing 1 and PingPong 2.
            // Each gets a bubble emitter through addBubbleObject, which keeps the enemy as the
            // newest entity.
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            // The tint is assigned after the emitter is added; it still reaches the enemy, because
            // addBubbleObject changes only the list order, not the object held in enemy.
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyJellyPathFollowing".toUpperCase())) {
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
        } else if (type.contains("EnemyJellyPingPong".toUpperCase())) {
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
        } else if (type.contains("EnemyApeStand".toUpperCase())) {
            // Ape enemies use Charger: Stand 0, BackJump 1 and Walk 2.
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyApeWalk".toUpperCase())) {
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyApeBackJump".toUpperCase())) {
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyCentipee".toUpperCase())) {
            // The centipede receives its tint through the constructor and has no variant argument.
            GameAssets.loadCentipee();
            EnemyCentipee enemy = new EnemyCentipee(points[0], points[1], new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyEelSwimming".toUpperCase())) {
            // Eel variants: Swimming 1, PathFollowing 1 and Idel 0, and all three get a bubble
            // emitter.
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyEelPathFollowing".toUpperCase())) {
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyEelIdel".toUpperCase())) {
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyFishyMoving".toUpperCase())) {
            // Fishy variants: Moving 0 and Group 1, both with bubble emitters.
            GameAssets.loadFishy();
            FishyEnemy enemy = new FishyEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyFishyGroup".toUpperCase())) {
            GameAssets.loadFishy();
            FishyEnemy enemy = new FishyEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkRandom".toUpperCase())) {
            // SharkRandom builds SharkFish variant 3 with no bubble emitter. The once-path, path
            // and ping-pong sharks below use 2, 1 and 0 and do get one.
            // ENEMYSHARKONCEPATHFOLLOWING does not contain ENEMYSHARKPATHFOLLOWING.
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkOncePathFollowing".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkPathFollowing".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkPingPong".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySnail".toUpperCase())) {
            // The snail receives its tint through the constructor.
            GameAssets.loadSnail();
            Snail enemy = new Snail(points[0], points[1], new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyNagoba".toUpperCase())) {
            // Nagoba has a single kind with no variant argument.
            GameAssets.loadNagoba();
            NagobaEnemy enemy = new NagobaEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusOncePathFollowing".toUpperCase())) {
            // Octus variants: OncePathFollowing 4, Stand 0, Swim 1, PathFollowing 2, PingPong 3
            // and Random 5, each with a bubble emitter. ENEMYOCTUSONCEPATHFOLLOWING does not
            // contain ENEMYOCTUSPATHFOLLOWING, so the two never catch each other.
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusStand".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusSwim".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusPathFollowing".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusPingPong".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusRandom".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 5, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPorcupine".toUpperCase())) {
            // The porcupine has a single kind with no variant argument.
            GameAssets.loadPorcupine();
            PorcupineEnemy enemy = new PorcupineEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPuffzyPathFollowing".toUpperCase())) {
            // Puffzy enemies build EyeEnemy: PathFollowing 0 and PingPong 1. The constructor also
            // receives the raw tints array, the tint is assigned afterwards as well, and both
            // kinds get bubble emitters.
            GameAssets.loadPuffzy();
            EyeEnemy enemy = new EyeEnemy(points[0], points[1], 0, properties, tints);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPuffzyPingPong".toUpperCase())) {
            GameAssets.loadPuffzy();
            EyeEnemy enemy = new EyeEnemy(points[0], points[1], 1, properties, tints);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinStand".toUpperCase())) {
            // Penguin variants: Stand 1, Slide 3, Walk 2 and Attack 0.
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinSlide".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinWalk".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinAttack".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);

        } else if (type.contains("EnemyDestroyerAttack".toUpperCase())) {
            // EnemyDestroyerAttack uses the PatrollingEnemy constructor that takes a 0 and no
            // attributes, while EnemyDestroyerStand below uses the one that takes the attributes.
            // Both still get applyProperties.
            GameAssets.loadDestroyer();
            PatrollingEnemy enemy = new PatrollingEnemy(points[0], points[1], 0);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyDestroyerStand".toUpperCase())) {
            GameAssets.loadDestroyer();
            PatrollingEnemy enemy = new PatrollingEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBouncyBouncing".toUpperCase())) {
            // Bouncy enemies use Jumper with the tint in the constructor: Bouncing 1, Levitating
            // 1, PathFollowing 4, PingPong 3 and Walk 5.
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyBouncyLevitating".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyBouncyPathFollowing".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 4, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyBouncyPingPong".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 3, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyBouncyWalk".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 5, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyThorn".toUpperCase())) {
            // Thorn is built from x and y only; its settings come from applyProperties.
            GameAssets.loadThorn();
            Thorn enemy = new Thorn(points[0], points[1]);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRedBombFalling".toUpperCase())) {
            // The bomb walkers use Walker and all load the red-bomb assets: RedBombFalling 4,
            // BlackBombFalling 3, BLACKBomb 1 and RedBomb 0. Each Falling name is tested first
            // because it contains the shorter bomb name.
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBlackBombFalling".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBLACKBomb".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRedBomb".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRollingSpikeBall".toUpperCase())) {
            // The rolling spike ball is a Projectile but shares the red-bomb asset loader.
            GameAssets.loadRedBomb();
            Projectile enemy = new Projectile(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyTurret".toUpperCase())) {
            // The turret constructor receives the full upper-cased type string and the whole scale
            // array instead of the attributes, which reach it only through applyProperties.
            GameAssets.loadTurret();
            EnemyShooter enemy = new EnemyShooter(type, points[0], points[1], ePoints, new Color(tints[0], tints[1], tints[2], tints[3]));
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemyGrassMonsterAttack".toUpperCase())) {
            // Grass monsters use ChaserEnemy: Attack 1, Stand 0 and UpAttack 1.
            // ENEMYGRASSMONSTERUPATTACK does not contain ENEMYGRASSMONSTERATTACK.
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGrassMonsterStand".toUpperCase())) {
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGrassMonsterUpAttack".toUpperCase())) {
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishPingPong".toUpperCase())) {
            // AnglerFish variants: PingPong 1, PathFollowing 0 and Random 2.
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishPathFollowing".toUpperCase())) {
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishRandom".toUpperCase())) {
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("chasingEnemyMixed".toUpperCase())) {
            // The chasing sharks use SharkEnemy with the variant last: Mixed 2, Attack 1 and plain
            // chasingEnemy 2. All load the shark assets and get no tint. Their names contain ENEMY
            // in the middle, which contains still matches, so they arrive here. A collider whose
            // belongsTo names one of them later becomes its attachment.
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 2);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("chasingEnemyAttack".toUpperCase())) {
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 1);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("chasingEnemy".toUpperCase())) {
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 2);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
        } else if (type.contains("EnemySnakeWalk".toUpperCase())) {
            // Snake enemies, walking or standing, build the same Spikes2 from x, y and the
            // attributes.
            GameAssets.loadSnake();
            Spikes2 enemy = new Spikes2(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySnakeStand".toUpperCase())) {
            GameAssets.loadSnake();
            Spikes2 enemy = new Spikes2(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.applyProperties(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else {
            // Unknown enemy names are logged, and the method returns before the activation, shield
            // and queue steps.
            Logger.info("------------------------------");
            Logger.info("UNKNOWN ENEMY : " + type);
            Logger.info("------------------------------");
            return;
        }
        // keepAlive only has to be present, and any name containing ALIVE also counts;
        // EnemyRatWalkAlive, for example, is created as a walking rat and made active. This reads
        // the newest entity, which addBubbleObject keeps as the enemy.
        if (properties.containsKey("keepAlive") || type.contains("Alive".toUpperCase()))
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;

        // When the newest entity is dirty, it is cast to Enemy and given a shield, so any class
        // these branches build must be an Enemy for the cast to succeed whenever isDirty is set.
        if (mapWorld.entities.get(mapWorld.entities.size() - 1).isDirty) {
            Enemy enemy = (Enemy) mapWorld.entities.get(mapWorld.entities.size() - 1);
            enemy.createShield();
        }

        // Active enemies are queued for reset, and the queue is created on first use.
        if (mapWorld.entities.get(mapWorld.entities.size() - 1).isActive) {
            if (MapWorld.resetQueue == null)
                MapWorld.resetQueue = new ObjectList<>();
            MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.size() - 1));
        }
    }

    /**
     * Handles records that are not ordinary game objects: camera nodes and bounds, level-select
     * animations and hotspots, roller coasters, switches and paths. Names containing cameraBound
     * are skipped entirely. Path records attach to objects by name, and switches link to the
     * object named in belongsTo, so those objects must already have been created by
     * createGameObject.
     */
    @Override
    public void createCustomObject(MapWorld mapWorld, Properties<String, String> customProperties) {
        // tempName keeps the map's spelling and case and is used for registration, while name is
        // upper-cased for matching. The record must have a name, since toUpperCase is called on it
        // directly.
        String tempName = customProperties.get("name");

        String name = customProperties.get("name").toUpperCase();

        // Rotation is optional and defaults to zero on all three axes; only rotation[2] is read,
        // by the switch constructors.
        float[] position = GeometryUtils.parseFloatArray(customProperties.get("position"));
        float[] rotation = new float[] {0, 0, 0};
        if (customProperties.get("rotation") != null) {
            rotation = GeometryUtils.parseFloatArray(customProperties.get("rotation"));
        }
        // The type string must be present. It is trimmed and upper-cased, and the CAMNODE and
        // CAMRECT comparisons also ignore case.
        String type = customProperties.get("type").trim().toUpperCase();

        // Attributes are parsed the same way as in createGameObject, as key=value pairs separated
        // by semicolons.
        Properties<String, String> properties = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(customProperties.get("attributes"), ";"), "=");

        Logger.log("Creating Custom " + name, (short) 1);

        // A cameraBound record creates nothing: the whole body is skipped, including the keepAlive
        // and reset-queue steps.
        if (!name.contains("cameraBound".toUpperCase()))
        {
            if (name.contains("testConvex".toUpperCase())) {
                float[][] polys = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("vertices"), "),("));
                float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("edges"), "),("));
                GeometryUtils.triangulateVertices(polys, edges);
            }


            // A name containing any of the seven path literals, such as EnemyPath.003 or
            // platformPath, goes to the path branch at the end. All other names are matched
            // against the object kinds below.
            if (!name.contains("Enemypath".toUpperCase()) && !name.contains("fruitPath".toUpperCase()) && !name.contains("cannonpath".toUpperCase()) && !name.contains("Springpath".toUpperCase())
                    && !name.contains("platformPath".toUpperCase()) && !name.contains("rollPlatformPath".toUpperCase()) && !name.contains("polyPath".toUpperCase())) {
                // A level animation becomes a SpineActor built from the original-case name,
                // position, scale and the raw record. It is added both to entities and to
                // LevelSelectScreen.entries.
                if (name.contains("levelAnimation".toUpperCase())) {
                    float[] scale = GeometryUtils.parseFloatArray(customProperties.get("scale"));
                    SpineActor spineActor = new SpineActor(tempName, position, scale, customProperties);
                    mapWorld.entities.add(spineActor);
                    LevelSelectScreen.entries.add(spineActor);

                } else if (name.contains("levelSelectArea".toUpperCase())) {
                    // The area's bounds are offsets from its position: position (10, 20) and
                    // bounds (-1, -2, 3, 4) give the corners x1 = 9, y1 = 18, x2 = 13 and y2 = 24.
                    float[] bounds=  GeometryUtils.parseFloatArray(customProperties.get("bounds"));
                    float x1=bounds[0]+position[0];
                    float y1=bounds[1]+position[1];
                    float x2=bounds[2]+position[0];
                    float y2=bounds[3]+position[1];

                    String levelName=properties.get("levelName");
                    // LabelLayout takes the corners in the order x1, x2, y1, y2, not x1, y1, x2,
                    // y2. The hotspot goes to LevelSelectScreen.hotspots only and is not added to
                    // entities.
                    LabelLayout screen = new LabelLayout(levelName, x1,x2,y1,y2);

                    LevelSelectScreen.hotspots.add(screen);


                } else if (name.contains("RollerCoaster".toUpperCase())) {
                    // The track shape arrives as vertex and edge strings split on "),(" and parsed
                    // into matrices. triangulateVertices turns them into the triangle data the
                    // RollerCoaster is built from.
                    float[][] polys = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("vertices"), "),("));
                    float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(customProperties.get("edges"), "),("));

                    float[][] t = GeometryUtils.triangulateVertices(polys, edges);

                    RollerCoaster rollerCoaster = new RollerCoaster(tempName, position, t, properties);

                    // The coaster is registered under the original-case name, so CoasterCar
                    // entities handled in onEntityCreatedEvent can find it through the first name
                    // in their belongsTo.
                    String entityName = customProperties.get("name");

                    mapWorld.entities.add(rollerCoaster);
                    mapWorld.dynamicObjects.add(rollerCoaster);

                    MapWorld.entityByName.put(entityName, rollerCoaster);
                    rollerCoaster.name = entityName;
                } else if (type.equalsIgnoreCase("CAMNODE")) {
                    // Camera nodes are passed to CameraManager rather than added as entities:
                    // TeleportNode names become exit nodes, LevelSelectNode names become centered
                    // nodes, and all others become plain nodes.
                    if (name.contains("TeleportNode".toUpperCase())) {
                        CameraManager.addExitNode(position, customProperties);

                    } else if (name.contains("LevelSelectNode".toUpperCase())) {
                        CameraManager.addCenteredNode(position, customProperties);
                    } else {
                        CameraManager.addNode(position, customProperties);
                    }
                } else if (type.equalsIgnoreCase("CAMRECT")) {
                    // A CAMRECT record hands its position and raw properties to
                    // CameraManager.assignBounds and creates no entity.
                    CameraManager.assignBounds(position, customProperties);
                } else if (name.contains("Switch".toUpperCase()))
                {
                    // The lever sound is loaded under eventId544 for every switch record, before
                    // the switch is built.
                    SoundManager.loadSound(AnimationIds.eventId544.intValue(), "audio/switch/lever.ogg", 1);
                    // actorAttributes must be present, since trim is called on it directly.
                    String actorAttributes = properties.get("actorAttributes").trim();
                    // Target tuples are separated by "|", so
                    // "door1,positionY,0,5|gate1,open,DONT_CARE,1" gives two tuples and a target
                    // array of length 2.
                    String ss[] = GeometryUtils.split(actorAttributes, "|");
                    ActionTarget[] target = new ActionTarget[ss.length];
                    //load the animation first here!
                    GameAssets.loadSwitchAssets();

                    // Logs only for a switch whose name equals SwitchOnCollision, ignoring case.
                    if (name.equalsIgnoreCase("SwitchOnCollision")) {
                        Logger.info("ROTATION " + rotation);
                    }


                    SwitchObject switchObject = null;
                    // The switch mode comes from the name: OnCollision 1, ToggleOnCollision 2,
                    // InvisibleOnCollision 5, Once 7, InvisibleOnce 6, ActionOnce 8,
                    // InvisibleTimer 10, Invisible 4, CheckPoint 9, and any other switch 3.
                    if (name.contains("SwitchOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 1, rotation[2], properties);
                    } else if (name.contains("SwitchToggleOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 2, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleOnCollision".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 5, rotation[2], properties);
                    } else if (name.contains("SwitchOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 7, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 6, rotation[2], properties);
                    } else if (name.contains("SwitchActionOnce".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 8, rotation[2], properties);
                    } else if (name.contains("SwitchInvisibleTimer".toUpperCase()))
                    {
                        // SwitchInvisibleTimer must be tested before SwitchInvisible because it
                        // contains it; the other Invisible variants are tested even earlier for
                        // the same reason.
                        switchObject = new SwitchObject(position[0], position[1], 10, rotation[2], properties);
                    } else if (name.contains("SwitchInvisible".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 4, rotation[2], properties);
                    } else if (name.contains("SwitchCheckPoint".toUpperCase()))
                    {
                        switchObject = new SwitchObject(position[0], position[1], 9, rotation[2], properties);
                    } else {
                        switchObject = new SwitchObject(position[0], position[1], 3, rotation[2], properties);
                    }

                    //add it to the entity lists
                    mapWorld.entities.add(switchObject);
                    // The switch joins entities and dynamicObjects and is named and registered
                    // before applyProperties runs.
                    mapWorld.dynamicObjects.add(switchObject);
                    MapWorld.entityByName.put(tempName, switchObject);
                    switchObject.name = tempName;

                    switchObject.applyProperties(properties);

                    // belongsTo names the object the switch serves. The lookup may find nothing
                    // when the key is absent or that object has not been created yet; the linking
                    // below is then skipped, but the targets are still parsed.
                    String belongsTo = properties.get("belongsTo");
                    GameObject entity = MapWorld.entityByName.get(belongsTo);

                    Logger.info("switch belongsto: " + belongsTo + " entity: " + entity);

                    // Each raw tuple is logged before parsing, so a tuple that fails to parse
                    // appears in the log just before the failure.
                    for (int i = 0; i < ss.length; i++) {
                        Logger.info("Switch actorTuple: " + ss[i]);
                    }

                    for (int j = 0; j < ss.length; j++) {
                        // Each tuple holds objectName, propertyName, offValue and onValue
                        // separated by commas, and all four fields must be present:
                        // "door1,positionY,0,5" targets door1's positionY with off value 0 and on
                        // value 5.
                        String attribute[] = ss[j].split(",");

                        for (int i1 = 0; i1 < attribute.length; i1++) {
                            target[j] = new ActionTarget();
                            target[j].objectName = attribute[0].trim();
                            target[j].propertyName = attribute[1].trim();

                            String offValue = attribute[2].trim();
                            String onValue = attribute[3].trim();

                            // DONT_CARE for either value is stored as the marker -999; any other
                            // text must parse as a float.
                            if (offValue.equalsIgnoreCase("DONT_CARE")) {
                                target[j].offValue = -999.0F;
                            } else {
                                target[j].offValue = Float.parseFloat(offValue);
                            }

                            if (onValue.equalsIgnoreCase("DONT_CARE")) {
                                target[j].onValue = -999.0F;
                            } else {
                                target[j].onValue = Float.parseFloat(onValue);
                            }

                            //link the switch with the object it belongs to

                            if (entity != null) {
                                // An owner whose typeId is 493 is cast to AwardRevealZone, and the
                                // two objects then point at each other: the zone's revealTarget is
                                // the switch, and the switch's linkedObject is the zone.
                                if (entity.typeId == 493) {
                                    AwardRevealZone arz = ((AwardRevealZone) entity);
                                    arz.revealTarget = switchObject;
                                    switchObject.linkedObject = arz;

                                    // A positionX or positionY target also sets the zone's anchor
                                    // from the on value, creating the anchor first through
                                    // ensureAnchor. The y value is negated, so an on value of 5
                                    // puts the anchor at y = -5.
                                    if (target[j].propertyName.equalsIgnoreCase("positionX")) {
                                        arz.ensureAnchor();
                                        arz.anchor.x = target[j].onValue;
                                    } else if (target[j].propertyName.equalsIgnoreCase("positionY")) {
                                        arz.ensureAnchor();
                                        arz.anchor.y = -target[j].onValue;
                                    }
                                }else if (entity.typeId == 358) {
                                    // An owner whose typeId is 358 is cast to FlowerCheckpoint and
                                    // gets the switch as its attachedObject; owners of any other
                                    // type are found but not linked.
                                    FlowerCheckpoint fc = ((FlowerCheckpoint) entity);
                                    fc.attachedObject = switchObject;
                                }
                            }
                        }

                    }

                    // The targets are stored only after every tuple is parsed, and
                    // setActive(false) is called last, once the switch is fully configured.
                    switchObject.targets = target;
                    switchObject.setActive(false);

                } else if (name.contains("testBOUnds".toUpperCase())) {

                }

                // Like the tail of createGameObject, this acts on the newest entity, which is this
                // record's object only for the kinds that append one. keepAlive only has to be
                // present, and a name containing ALIVE counts as well.
                if (properties.contains("keepAlive") || name.contains("Alive".toUpperCase())) {
                    mapWorld.entities.get(mapWorld.entities.items.size() - 1).isActive = true;
                }
                // Any exception while reading or queuing the newest entity is caught and logged
                // instead of stopping the map load.
                try {
                    if (mapWorld.entities.get(mapWorld.entities.items.size() - 1).isActive) {
                        if (MapWorld.resetQueue == null) {
                            MapWorld.resetQueue = new ObjectList<>();
                        }
                        // The contains check keeps an entity from being queued twice, because a
                        // record that appends nothing leaves an earlier, possibly already queued,
                        // entity at the end of the list.
                        if (!MapWorld.resetQueue.contains(mapWorld.entities.get(mapWorld.entities.items.size() - 1))) {
                            MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.items.size() - 1));
                        }
                    }
                } catch (Exception e) {
                    Logger.info("last element is absent!!!");
                }
            } else {

                // belongsTo must be present and may list several owner names separated by commas;
                // each owner that exists gets its own Path built from this record.
                String child = properties.get("belongsTo");
                String[] children = child.split(",");
                GameObject[] gameObjects = new GameObject[children.length];

                // Owners not found by name are skipped, and their slot in the array stays null.
                for (int i = 0; i < children.length; i++) {
                    gameObjects[i] = MapWorld.entityByName.get(children[i]);
                    if (gameObjects[i] != null) {
                        // The Path is built from the full raw record and its owner, and takes the
                        // upper-cased record name as its name.
                        gameObjects[i].path = new Path(customProperties, gameObjects[i]);
                        gameObjects[i].path.name = name;

                        // Actors run one updateLogic pass right after the path is attached.
                        if (gameObjects[i] instanceof Actor) {
                            Actor actor = (Actor) gameObjects[i];
                            actor.updateLogic();
                        }
                        if (gameObjects[i] instanceof MovingPlatform) {
                            MovingPlatform moving = (MovingPlatform) gameObjects[i];
                            // A once-mode platform (moveMode 2) whose start index is at or past
                            // the last point is turned back: direction becomes -1, the destination
                            // becomes the previous point, and velocity is recomputed from the
                            // position and that point. With four points and sourceIndex 3, the
                            // destination and initialDestinationIndex both become 2.
                            if (moving.path.sourceIndex >= moving.path.path.length - 1 && moving.moveMode == 2) {
                                moving.path.direction = -1;
                                moving.path.destinationIndex = moving.path.sourceIndex + moving.path.direction;
                                moving.velocity = GeometryUtils.normalizedDirection(moving.position, new Vector3(moving.path.path[moving.path.destinationIndex][0], moving.path.path[moving.path.destinationIndex][1]));
                                moving.path.initialDestinationIndex = moving.path.destinationIndex;
                            }
                        }
                    }
                }
            }

        }
    }


    /**
     * Routes a newly created collision polygon to the object named in the polygon's own belongsTo
     * property. Only polygons whose names contain one of the six collider literals are handled.
     */
    @Override
    public void onColliderCreatedEvent(PolygonCollider tempPoly, Properties<String, String> properties) {
        String name = tempPoly.name.toUpperCase();

        // Names are compared upper-cased, so polyCollider, PlatformCollider and DEATHCOLLIDER all
        // qualify.
        if (name.contains("polyCollider".toUpperCase()) || name.contains("platformCollider".toUpperCase()) || name.contains("colliderSecretArea".toUpperCase()) || name.contains("bossCollider".toUpperCase()) || name.contains("fishCollider".toUpperCase()) || name.contains("deathCollider".toUpperCase())) {
            String belongsTo = tempPoly.properties.get("belongsTo");
            GameObject entity = MapWorld.entityByName.get(belongsTo);

            Logger.log("Collider: " + name + " belongsTo: " + entity, (short) 1);

            // The owner's class decides where the polygon goes: a MovingPlatform's platformBody, a
            // SecretArea's timerOverlay, a DinoBoss's collider or a SharkEnemy's attachment.
            // instanceof is false for null, so a missing owner, or an owner of any other class,
            // leaves the polygon unattached.
            if (entity instanceof MovingPlatform) {
                ((MovingPlatform) entity).platformBody = tempPoly;
            } else if (entity instanceof SecretArea) {
                ((SecretArea) entity).timerOverlay = tempPoly;
            } else if (entity instanceof DinoBoss) {
                DinoBoss dinosaur = (DinoBoss) entity;
                dinosaur.collider = tempPoly;
                // offsetX is the gap between the collider's x and the dragon's horizontal centre:
                // collider x 120, dragon x 100 and width 30 give 120 - (100 + 15) = 5.
                dinosaur.offsetX = dinosaur.collider.position[0] - (dinosaur.position.x + (dinosaur.behaviour.getWidth() / 2f));
            } else if (entity instanceof SharkEnemy) {
                SharkEnemy shark = (SharkEnemy) entity;
                shark.attachment = tempPoly;
            }
        }
    }

    /**
     * Post-processes each entity the loader creates. Pendulum sprites are only inspected, meshes
     * marked brick or spike become Bouncer or Spikes objects, meshes with a subType become moving
     * platforms or secret areas, and CoasterCar entities become cars of their roller coaster.
     */
    @Override
    public void onEntityCreatedEvent(MapWorld mapWorld, GameObject tempEntity) {
        // Pendulum sprites are only inspected by name here; MovingLight ones are logged, and
        // nothing else is done to them.
        if (tempEntity instanceof PendulumSprite) {

            PendulumSprite entity = (PendulumSprite) tempEntity;

            if (entity.name.contains("MovingLight")) {
                Logger.info("onEntityCreatedEvent MovingLight");
            }

            if (entity.name.contains("fishLight")) {
            }
        }


        // For meshes, brick is checked first and spike second, and both return. A mesh carrying
        // both keys therefore becomes only a bouncer, and neither kind reaches the subType or
        // CoasterCar handling.
        if (tempEntity instanceof MeshObject) {
            MeshObject ent234 = (MeshObject) tempEntity;
            // subType may be missing, so it is null-checked before each comparison below.
            String subType = ent234.properties.get("subType");

            if (ent234.properties.contains("brick")) {
                GameAssets.loadBouncerAssets();

                // The bouncer is centred on the mesh's bounds: left 0, right 4, bottom 2 and top 6
                // give a centre of (2, 4).
                Bouncer bouncer = new Bouncer(ent234.name, (ent234.boundsLeft + ent234.boundsRight) / 2f, (ent234.boundsBottom + ent234.boundsTop) / 2f);
                // The mesh is kept as the bouncer's overrideSprite instead of a sprite of its own.
                bouncer.overrideSprite = ent234;
                bouncer.applyProperties(ent234.properties);

                if (ent234.properties.contains("keepAlive")) {
                    bouncer.isActive = true;
                }
                // The bouncer is marked active whether or not keepAlive is present. It is added to
                // entities and dynamicObjects but not to entityByName, and it is not put in the
                // reset queue here.
                bouncer.isActive = true;

                mapWorld.entities.add(bouncer);
                mapWorld.dynamicObjects.add(bouncer);

                bouncer.behaviour.update();
                // The body is resized from the mesh bounds only after the behaviour has been
                // updated once.
                bouncer.behaviour.boundingBox.setTopPercent(ent234.boundsTop - ent234.boundsBottom);
                // setTopPercent and setLeftPercent receive the mesh's height and width; with the
                // bounds above, both get 4.
                bouncer.behaviour.boundingBox.setLeftPercent(ent234.boundsRight - ent234.boundsLeft);

                // The mesh leaves decorationObjects and stays reachable through the bouncer's
                // overrideSprite.
                mapWorld.decorationObjects.remove(ent234);
                return;
            }

            // A spike mesh becomes a Spikes object centred on the mesh bounds with unit scale; the
            // spike value static gives type 2, and any other value gives type 0.
            if (ent234.properties.contains("spike")) {
                GameAssets.loadSpikeAssets();
                float spikeRotation = 0;
                float spikeWidth;
                float spikeHeight;

                // rotation is optional and defaults to 0; when present, it must parse as a float.
                if (ent234.properties.contains("rotation")) {
                    spikeRotation = Float.parseFloat(ent234.properties.get("rotation"));
                }

                Spikes spike;
                if (ent234.properties.get("spike").equalsIgnoreCase("static")) {
                    float[] scale = new float[]{
                            1.0f, 1.0f
                    };
                    spike = new Spikes((ent234.boundsLeft + ent234.boundsRight) / 2, (ent234.boundsBottom + ent234.boundsTop) / 2, spikeRotation, scale, 2, ent234.properties);
                } else {
                    spike = new Spikes((ent234.boundsLeft + ent234.boundsRight) / 2, (ent234.boundsBottom + ent234.boundsTop) / 2, spikeRotation, new float[] { 1.0f, 1.0f }, 0, ent234.properties);
                }

                spike.applyProperties(ent234.properties);

                // The spike is appended first and the mesh right after it, so the mesh is the
                // newest entity; only the spike joins dynamicObjects.
                mapWorld.entities.add(spike);
                mapWorld.entities.add(ent234);
                mapWorld.dynamicObjects.add(spike);
                // The spike keeps the mesh as its linkedObject and takes the creationId one above
                // the mesh's.
                spike.linkedObject = ent234;
                spike.creationId = ent234.creationId + 1;
                // A mix of 5 is set from animHalfOut to animInOut, and the bone named bone6 is
                // looked up in the spike's skeleton and kept as linkedBone.
                spike.animation.rig.setMix(AnimationIds.animHalfOut, AnimationIds.animInOut, 5.0f);
                spike.linkedBone = spike.animation.rig.skeleton.findBone("bone6");

                // Static spikes get a scaleMultiplier from the mesh's shape: 0.9 when it is wider
                // than tall, otherwise 0.8. Bounds 6 wide and 2 high give 0.9; 2 wide and 6 high
                // give 0.8.
                if (spike.spikeType == 2) {
                    spikeWidth = spike.linkedObject.boundsRight - spike.linkedObject.boundsLeft;
                    spikeHeight = spike.linkedObject.boundsTop - spike.linkedObject.boundsBottom;
                    if (spikeWidth > spikeHeight) {
                        spike.scaleMultiplier = 0.9f;
                    } else {
                        spike.scaleMultiplier = 0.8f;
                    }
                }
                // The animation is updated once after the mix, bone and scale are set, and the
                // mesh then re-applies its own properties.
                spike.animation.update();

                ent234.setProperties(ent234.properties);

                return;
            }

            // A moving mesh is replaced by a MovingPlatform in loadMovingDecoPoly.
            if (subType != null && subType.equalsIgnoreCase("moving")) {
                loadMovingDecoPoly(mapWorld, ent234);
            } else if (subType != null && subType.equalsIgnoreCase("SecretArea")) {
                // A SecretArea keeps the mesh and the raw Timer string, which may be null. It is
                // registered under the mesh's name, so a collider naming it in belongsTo can later
                // supply its timerOverlay.
                String str = ent234.properties.get("Timer");
                SecretArea secretArea = new SecretArea(ent234, str);

                mapWorld.entities.add(secretArea);
                MapWorld.entityByName.put(ent234.name, secretArea);
                secretArea.name = ent234.name;
            }
        }

        // Checked for every entity, including meshes that did not return above; the name is
        // compared upper-cased.
        if (tempEntity.name.toUpperCase().contains("CoasterCar".toUpperCase())) {
            String belongsTo = tempEntity.properties.get("belongsTo");
            // belongsTo must be present, since split is called on it directly.
            String[] children = belongsTo.split(",");

            // The coaster must already be registered under the first belongsTo name, and only that
            // first name is used. Each car takes the front car's direction.
            RollerCoaster rollerCoaster = (RollerCoaster) MapWorld.entityByName.get(children[0]);
            // The car list is created when the first car arrives.
            if(rollerCoaster.cars==null){
                rollerCoaster.cars=new ObjectList<>();
            }
            // Each car wraps the entity in a TargetTracker that faces the same way as the
            // coaster's front car.
            rollerCoaster.cars.add(new TargetTracker(tempEntity, rollerCoaster.frontCar.facingRight));
            // The car entity leaves the entity list and is kept only inside the coaster's cars
            // list.
            mapWorld.entities.remove(tempEntity);
        }
    }

    /**
     * Replaces a mesh marked with subType moving by a MovingPlatform that copies its geometry,
     * texture and bounds, then sets its motion from the mesh's properties and registers it by
     * name.
     */
    private void loadMovingDecoPoly(MapWorld mapWorld, MeshObject ent) {
        // The destination angle falls back to sweepAngle when destinationAngle is missing. Both
        // angles are kept as strings and parsed only when rotationType is set.
        String startAngle = ent.properties.get("startAngle");
        String offsetAngle = ent.properties.get("destinationAngle");
        if (offsetAngle == null) {
            offsetAngle = ent.properties.get("sweepAngle");
        }
        // angularVelocity, rotationType and speed stay as strings here; speed is always parsed
        // below, the others only when rotationType is present.
        String angularVelocity = ent.properties.get("angularVelocity");
        String rotationType = ent.properties.get("rotationType");
        String speed = ent.properties.get("speed");
        // pathType defaults to loop; pingPong and once change moveMode below.
        String movementType = ent.properties.get("pathType", "loop");

        //Read the stopTimer property
        String stopTimer = ent.properties.get("stopTimer", "0");

        // The new platform copies the mesh's fields one by one rather than wrapping the mesh.
        MovingPlatform mp = new MovingPlatform();

        mp.name = ent.name;
        // position is assigned by reference, so the platform and the mesh share one position
        // object.
        mp.position = ent.position;

        // basePosition receives its own copy of the spawn x and y as float values.
        mp.basePosition.x = mp.position.x;
        mp.basePosition.y = mp.position.y;

        float x = mp.position.x;
        float y = mp.position.y;
        // lastX2 and lastY3 also start at the spawn point.
        mp.lastX2 = x;
        mp.lastY3 = y;
        mp.offset = ent.offset;
        mp.texture = ent.texture;
        mp.properties = ent.properties;
        mp.meshes = ent.meshes;
        mp.parallaxFactor = ent.parallaxFactor;
        mp.angle = ent.angle;
        mp.boundsLeft = ent.boundsLeft;
        mp.boundsRight = ent.boundsRight;
        mp.boundsTop = ent.boundsTop;
        mp.boundsBottom = ent.boundsBottom;

        // The mesh is taken out of entities and the platform appended, so the platform becomes the
        // newest entity; the reset-queue step at the end relies on that.
        mapWorld.entities.remove(ent);
        mapWorld.entities.add(mp);

        Logger.info(" Deco Poly Name " + mp.name + " " + mp.position);
        // The platform is registered under the mesh's name before setProperties, and again after
        // its motion is configured.
        MapWorld.entityByName.put(mp.name, mp);
        mp.setProperties(ent.properties);

        //Set the stopTimer values
        mp.pingPong = Integer.parseInt(stopTimer);
        // stopTimer defaults to "0" and must be an integer. It is stored in pingPong and used as
        // the duration of the switchTrigger Timer, which is started at once; stopTimer=2 gives a
        // timer of 2.
        mp.switchTrigger = new Timer(mp.pingPong);

        mp.switchTrigger.start();

        // speed must be present and numeric, or parsing throws. When rotationType is set,
        // startAngle, the destination or sweep angle and angularVelocity must be too.
        if (rotationType != null) {
            // setMotion takes the start angle, the destination or sweep angle and the angular
            // velocity, in that order.
            mp.setMotion(Float.parseFloat(startAngle), Float.parseFloat(offsetAngle), Float.parseFloat(angularVelocity));
        }
        // The parsed speed is stored in the rotation field.
        mp.rotation = Float.parseFloat(speed);


        // isTrain only has to be present to set disabled.
        if (ent.properties.contains("isTrain")) {
            mp.disabled = ent.properties.contains("isTrain");
        }

        // pingPong sets moveMode 1 and once sets 2, ignoring case; loop or any other value keeps
        // the constructor's value. A platform in mode 2 can later be turned back when
        // createCustomObject attaches a path to it.
        if (movementType.equalsIgnoreCase("pingPong")) {
            mp.moveMode = 1;
        } else if (movementType.equalsIgnoreCase("once")) {
            mp.moveMode = 2;
        }

        // rotationType maps to movementType: once 2, pingPong 1, loop 3 and path 4, and other
        // strings leave it unchanged. Without rotationType, the motion is set to zero angles and
        // zero angular velocity.
        if (rotationType != null) {
            if (rotationType.equalsIgnoreCase("once")) {
                mp.movementType = 2;
            } else if (rotationType.equalsIgnoreCase("pingPong")) {
                mp.movementType = 1;
            } else if (rotationType.equalsIgnoreCase("loop")) {
                mp.movementType = 3;
            } else if (rotationType.equalsIgnoreCase("path")) {
                mp.movementType = 4;
            }
        } else {
            mp.setMotion(0, 0, 0);
        }

        // The second registration stores the same platform under the same name again, now that its
        // motion is configured.
        MapWorld.entityByName.put(mp.name, mp);

        // keepAlive only has to be present.
        if (ent.properties.contains("keepAlive")) {
            mp.isActive = true;
        }

        // An active platform is queued only once. Because the platform was appended last, adding
        // the newest entity adds the platform itself.
        if (mp.isActive) {
            //add it to the reset queue
            if (MapWorld.resetQueue == null) {
                MapWorld.resetQueue = new ObjectList<>();
            }
            if (!MapWorld.resetQueue.contains(mp)) {
                MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.items.size() - 1));
            }
        }

        // Logs at level 1 once the platform is fully configured.
        Logger.log("Moving Poly created:........", (short) 1);
    }
}
