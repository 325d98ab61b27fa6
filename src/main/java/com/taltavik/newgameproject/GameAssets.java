/*
 * Loads the game's shared Spine atlases, skeletons, images and fonts into static fields of
 * GameAssets and Assets, and releases them at the end of a level. Each load method checks its
 * atlas or image field for null, opens the atlas through atlasIn, which caches it by path and
 * records it for release, and reads the skeleton from that atlas with skeletonIn at
 * SKELETON_SCALE. Many load methods only forward to another one or chain several, so shared pieces
 * are read once however many objects ask for them. disposeAssets disposes the recorded atlases,
 * forgets the cache and the current form, and nulls the asset fields of both holders, so the same
 * load calls read everything again for the next level.
 */
package com.taltavik.newgameproject;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpriteSheet;
import com.taltavik.cache.SpriteFont;

/**
 * Static holder of the game's shared assets: one texture atlas and Spine skeleton per kind of
 * object, plus the HUD images and fonts. Each load method fills its fields once; the objects that
 * need them read the fields when they are created.
 */
public final class GameAssets {
    // ------------------------------------------------------------------------------------------------------------------------
    //		SPINE ATLASES AND SKELETONS
    // ------------------------------------------------------------------------------------------------------------------------
    public static TextureAtlas activationAtlas;
    /**
     * load() fills this together with activationAtlas under one null check on the atlas; every
     * atlas-and-skeleton pair below is filled the same way, with the atlas field alone guarding
     * the pair.
     */
    public static SkeletonData activationSkeleton;

    public static TextureAtlas anglerFishAtlas;
    public static SkeletonData anglerFishSkeleton;

    /**
     * Holds the Decoration/SunSet atlas, with animGlide as its skeleton, filled by
     * loadSunsetAssets.
     */
    public static TextureAtlas animSlipSmall;
    public static SkeletonData animGlide;

    public static TextureAtlas anteaterAtlas;
    public static SkeletonData anteaterSkeletonData;

    /**
     * Holds the Enemies/AvoidingFish atlas; its skeleton goes into skeletonData further down, not
     * into skeletonJson on the next line.
     */
    public static TextureAtlas atlas;
    /**
     * Holds the skeleton of the current character form, read from skeletonAtlas by load(boolean).
     */
    public static SkeletonData skeletonJson;

    public static TextureAtlas boneAimedAtlas;
    public static SkeletonData boneAimedSkeleton;

    public static TextureAtlas bonePathAtlas;
    public static SkeletonData bonePathData;

    public static TextureAtlas bossAtlas;
    public static SkeletonData bossSkeletonJson;

    public static TextureAtlas bulfyAtlas;
    public static SkeletonData bulfySkeleton;

    public static TextureAtlas bullianAtlas;
    public static SkeletonData bullianSkeleton;

    public static TextureAtlas burstAtlas;
    public static SkeletonData burstSkeleton;

    public static TextureAtlas bushAtlas;
    public static SkeletonData bushSkeletonData;

    public static TextureAtlas castleAtlas;
    public static SkeletonData castleData;

    public static TextureAtlas castleTileAtlas;
    public static SkeletonData castleTileSkeletonData;

    public static TextureAtlas caveAtlas;
    public static SkeletonData caveData;

    public static TextureAtlas caveTileAtlas;
    public static SkeletonData caveTileSkeletonData;

    public static TextureAtlas centipeeAtlas;
    public static SkeletonData centipeeSkeleton;

    public static TextureAtlas chargerAtlas;
    public static SkeletonData chargerSkeletonData;

    /**
     * Holds the Objects/GenieChaser atlas from loadGenieAssets; Assets.chaserAtlas is a separate
     * field that holds the grass monster.
     */
    public static TextureAtlas chaserAtlas;
    public static SkeletonData chaserSkeletonData;

    public static TextureAtlas cloudAltAtlas;
    public static SkeletonData cloudAltSkeletonData;

    public static TextureAtlas cloudAtlas;
    public static SkeletonData cloudSkeletonData;

    /**
     * A second skeleton, cloudPlatform.json, read from cloudAtlas; it has no atlas field of its
     * own.
     */
    public static SkeletonData cloudData;

    public static TextureAtlas coconutTreeAtlas;
    public static SkeletonData coconutTreeSkeletonData;

    public static TextureAtlas crabotineAtlas;
    public static SkeletonData crabotineJson;

    public static TextureAtlas desertAtlas;
    public static SkeletonData desertData;

    public static TextureAtlas desertTileAtlas;
    public static SkeletonData desertTileSkeletonData;

    public static TextureAtlas dropAtlas;
    public static SkeletonData dropSkeleton;

    public static TextureAtlas eelAtlas;
    public static SkeletonData eelJson;

    public static TextureAtlas effectAtlas;
    public static SkeletonData effectSkeleton;

    public static TextureAtlas eyesAtlas;
    public static SkeletonData eyesJson;

    /**
     * Holds the Enemies/FallingEnemy atlas, loaded together with the boulder by
     * loadBoulderAndDragonAssets.
     */
    public static TextureAtlas fallingEnemyAtlas;
    public static SkeletonData fallingEnemySkeleton;

    public static TextureAtlas fallingSandAtlas;
    public static SkeletonData fallingSandSkeleton;

    public static TextureAtlas fishGroupAtlas;
    public static SkeletonData fishGroupSkeletonData;

    public static TextureAtlas floatingTempleAtlas;
    public static SkeletonData floatingTempleSkeletonData;

    /**
     * Holds the Enemies/Piracle atlas.
     */
    public static TextureAtlas flyingAtlas;
    public static SkeletonData flyingSkeletonJson;

    public static TextureAtlas flyingBirdAtlas;
    public static SkeletonData flyingBirdSkeleton;

    public static TextureAtlas grassAtlas;
    public static SkeletonData grassSkeletonData;

    /**
     * Holds the Objects/LavaGround atlas.
     */
    public static TextureAtlas groundAtlas;
    public static SkeletonData groundSkeleton;

    /**
     * Holds the Objects/FallingSpikes atlas.
     */
    public static TextureAtlas heavyBombAtlas;
    public static SkeletonData heavyBombSkeleton;

    public static TextureAtlas iceAtlas;
    public static SkeletonData iceData;

    public static TextureAtlas iceTileAtlas;
    public static SkeletonData iceTileSkeletonData;

    public static TextureAtlas indicatorAtlas;
    public static SkeletonData indicatorSkeletonData;

    public static TextureAtlas itemAtlas;
    public static SkeletonData itemSkeletonJson;

    /**
     * Holds the Enemies/Bouncy atlas.
     */
    public static TextureAtlas jumperAtlas;
    public static SkeletonData jumperSkeletonData;

    public static TextureAtlas jungleAtlas;
    public static SkeletonData jungleData;

    public static TextureAtlas jungleTileAtlas;
    public static SkeletonData jungleTileSkeletonData;

    public static TextureAtlas ladyBugAtlas;
    public static SkeletonData ladyBugSkeleton;

    public static TextureAtlas lavaAtlas;
    public static SkeletonData lavaSkeleton;

    /**
     * BoulderHelperObject reads this pair in its constructor.
     */
    public static TextureAtlas lavaMountainAtlas;
    public static SkeletonData lavaMountainSkeleton;

    public static TextureAtlas leaf01Atlas;
    public static SkeletonData leaf01SkeletonData;

    public static TextureAtlas leaf02Atlas;
    public static SkeletonData leaf02SkeletonData;

    public static TextureAtlas leaf04Atlas;
    public static SkeletonData leaf04SkeletonData;

    public static TextureAtlas leafPinkAtlas;
    public static SkeletonData leafPinkSkeletonData;

    public static TextureAtlas magicianBossAtlas;
    public static SkeletonData magicianBossSkeleton;

    /**
     * Holds the Boss/Shark/SwordFish atlas.
     */
    public static TextureAtlas missileAtlas;
    public static SkeletonData missileSkeleton;

    public static TextureAtlas monsterFaceAtlas;
    public static SkeletonData monsterFaceSkeletonData;

    public static TextureAtlas nagobaAtlas;
    public static SkeletonData nagobaSkeleton;

    /**
     * Holds the Objects/Bombs atlas, reached from loadBombAssets, loadRat and loadSpecialAssets.
     */
    public static TextureAtlas objectsAtlas;
    public static SkeletonData objectsSkeleton;

    public static TextureAtlas octusAtlas;
    public static SkeletonData octusSkeletonJson;

    public static TextureAtlas owlBossAtlas;
    public static SkeletonData owlBossSkeleton;

    /**
     * Holds the Enemies/Destroyer atlas.
     */
    public static TextureAtlas patrollingAtlas;
    public static SkeletonData patrollingJson;

    public static TextureAtlas penguinAtlas;
    public static SkeletonData penguinSkeletonJson;

    public static TextureAtlas plant10Atlas;
    public static SkeletonData plant10SkeletonData;

    public static TextureAtlas plant11Atlas;
    public static SkeletonData plant11SkeletonData;

    public static TextureAtlas plant12Atlas;
    public static SkeletonData plant12SkeletonData;

    public static TextureAtlas plant13Atlas;
    public static SkeletonData plant13SkeletonData;

    /**
     * Read from plant13Atlas, so it has no atlas field of its own.
     */
    public static SkeletonData plant14SkeletonData;

    public static TextureAtlas plant1Atlas;
    public static SkeletonData plant1SkeletonData;

    public static TextureAtlas plant2Atlas;
    public static SkeletonData plant2SkeletonData;

    public static TextureAtlas plant3Atlas;
    public static SkeletonData plant3SkeletonData;

    public static TextureAtlas plant4Atlas;
    public static SkeletonData plant4SkeletonData;

    public static TextureAtlas plant5Atlas;
    public static SkeletonData plant5SkeletonData;

    public static TextureAtlas plant6Atlas;
    public static SkeletonData plant6SkeletonData;

    public static TextureAtlas plant7Atlas;
    public static SkeletonData plant7SkeletonData;

    public static TextureAtlas plant8Atlas;
    public static SkeletonData plant8SkeletonData;

    public static TextureAtlas plant9Atlas;
    public static SkeletonData plant9SkeletonData;

    /**
     * One atlas serves two skeletons, playerSkeletonData and playerJson.
     */
    public static TextureAtlas playerAtlas;
    /**
     * The skeleton read from Player/Main/pointer.json.
     */
    public static SkeletonData playerJson;

    /**
     * The skeleton read from Player/Main/skeleton.json.
     */
    public static SkeletonData playerSkeletonData;

    public static TextureAtlas porcupineAtlas;
    public static SkeletonData porcupineJson;

    /**
     * Holds the Enemies/RollingSpikeBall atlas.
     */
    public static TextureAtlas projectileAtlas;
    public static SkeletonData projectileSkeleton;

    public static TextureAtlas raftTileAtlas;
    public static SkeletonData raftTileSkeletonData;

    public static TextureAtlas ratAtlas;
    public static SkeletonData ratJson;

    public static TextureAtlas rhinoAtlas;
    public static SkeletonData rhinoJson;

    public static TextureAtlas rockyAtlas;
    public static SkeletonData rockySkeleton;

    public static TextureAtlas sharkAtlas;
    public static SkeletonData sharkSkeleton;

    public static TextureAtlas sharkFishAtlas;
    public static SkeletonData sharkFishSkeleton;

    public static TextureAtlas shockwaveAtlas;
    public static SkeletonData shockwaveSkeleton;

    public static TextureAtlas shooterAtlas;
    public static SkeletonData shooterSkeleton;

    /**
     * Atlas of the current character form, paired with skeletonJson.
     */
    public static TextureAtlas skeletonAtlas;

    /**
     * The Enemies/AvoidingFish skeleton, paired with the field named atlas.
     */
    public static SkeletonData skeletonData;

    /**
     * Holds the Enemies/Overlay atlas and atlasPath its skeleton; the Assets fields with these
     * names hold the switch.
     */
    public static TextureAtlas skeletonPath;
    public static SkeletonData atlasPath;

    public static TextureAtlas skyAtlas;
    public static SkeletonData skyData;

    public static TextureAtlas skyTileAtlas;
    public static SkeletonData skyTileSkeletonData;

    public static TextureAtlas snailAtlas;
    public static SkeletonData snailSkeleton;

    public static TextureAtlas snowManAtlas;
    public static SkeletonData snowManSkeleton;

    /**
     * Holds the Enemies/Snake atlas.
     */
    public static TextureAtlas spikes2Atlas;
    public static SkeletonData spikes2Skeleton;

    /**
     * loadPlayer points this pair at the player's atlas and main skeleton.
     */
    public static TextureAtlas spineAtlas;
    public static SkeletonData spineSkeletonData;

    public static TextureAtlas springAtlas;
    public static SkeletonData springSkeletonJson;

    /**
     * Holds the Objects/CannonArrow atlas.
     */
    public static TextureAtlas spriteEffectAtlas;
    public static SkeletonData spriteEffectSkeletonData;

    /**
     * Holds the Platforms/Sticky atlas.
     */
    public static TextureAtlas standAtlas;
    public static SkeletonData standSkeletonJson;

    public static TextureAtlas swingAtlas;
    public static SkeletonData swingSkeletonJson;

    /**
     * Holds the Platforms/InOut atlas.
     */
    public static TextureAtlas timedPlatformAtlas;
    public static SkeletonData timedPlatformSkeletonData;

    /**
     * Holds the Decoration/Bush atlas.
     */
    public static TextureAtlas tintedDecorationAtlas;
    public static SkeletonData tintedDecorationSkeletonData;

    public static TextureAtlas tortoKingAtlas;
    public static SkeletonData tortoKingSkeleton;

    /**
     * Holds the Decoration/JunglePlant atlas.
     */
    public static TextureAtlas treeAtlas;
    public static SkeletonData treeSkeletonData;

    public static TextureAtlas tyreAtlas;
    public static SkeletonData tyreSkeletonJson;

    public static TextureAtlas urakaAtlas;
    public static SkeletonData urakaSkeletonJson;

    public static TextureAtlas walkerAtlas;
    public static SkeletonData walkerSkeleton;

    public static TextureAtlas watchAtlas;
    public static SkeletonData watchSkeletonData;

    public static TextureAtlas watchDanceAtlas;
    public static SkeletonData watchDanceSkeletonData;

    // ------------------------------------------------------------------------------------------------------------------------
    //		IMAGES AND FONTS
    // ------------------------------------------------------------------------------------------------------------------------
    public static Bitmap2 arcIcon;
    public static Bitmap2 boundsImage;
    /**
     * bubbleBitmap and bubbleImage are two images from the Bubbles folder; Assets.bubbleBitmap is
     * given bubbleImage.
     */
    public static Bitmap2 bubbleBitmap;
    public static Bitmap2 bubbleImage;
    public static Bitmap2 collectibleMarker;
    public static Bitmap2 containerImage;
    /**
     * The six drop frames come from Objects/FallingBone, each loaded under its own null check.
     */
    public static Bitmap2 dropFlyFrame;
    public static Bitmap2 dropHurtFrame;
    public static Bitmap2 dropJumpFrame;
    public static Bitmap2 dropRollFrame;
    public static Bitmap2 dropShellFrame;
    public static Bitmap2 dropStoneHurtFrame;
    /**
     * Also referenced as Assets.defaultFont. The SpriteFont fields are not among the types
     * clearFields nulls.
     */
    public static SpriteFont font;
    public static Bitmap2 fruitGold;
    public static Bitmap2 fruitMaroon;
    public static Bitmap2 fruitOchre;
    public static Bitmap2 fruitOrange;
    public static Bitmap2 fruitPurple;
    public static Bitmap2 fruitRed;
    public static Bitmap2 fruitRose;
    public static Bitmap2 fruitYellow;
    public static SpriteFont gameFont;
    /**
     * The Boss/Uraka hazard image.
     */
    public static Bitmap2 hazardBitmap;
    public static Bitmap2 healthIcon;
    public static SpriteFont hudFont;
    public static Bitmap2 hudFrame;
    public static Bitmap2 hudIcon;
    public static Bitmap2 iconImage;
    public static Bitmap2 inputIcon;
    public static Bitmap2 lifeIcon;
    public static Bitmap2 overlayImage;
    public static Bitmap2 projectileBitmap;
    public static Bitmap2 projectileImage;
    public static Bitmap2 screenAnimImage;
    /**
     * The Enemies/Turret projectile image.
     */
    public static Bitmap2 shooterProjectileBitmap;
    public static SpriteFont titleFont;
    public static Bitmap2 weaponIcon0;
    public static Bitmap2 weaponIcon1;
    public static Bitmap2 weaponIcon2;

    // ------------------------------------------------------------------------------------------------------------------------
    //		LOADING
    // ------------------------------------------------------------------------------------------------------------------------
    /**
     * Every Spine object lives in a folder under ROOT holding skeleton.atlas (+ pages) and
     * skeleton.json, read at the scale of the in-game Spine loader.
     */
    static final String ROOT = "Images/GameObjects/";
    /**
     * Every skeletonIn call shares this value, so changing it rescales all skeletons at once.
     */
    static final float SKELETON_SCALE = 0.26f;

    /**
     * Atlases opened by path, so one file is opened once. clearCache forgets the paths; the atlases
     * stay with the fields that hold them.
     */
    private static final Properties<String, TextureAtlas> atlasCache = new Properties<String, TextureAtlas>();
    /**
     * The atlases the load methods opened; disposeAssets releases them.
     */
    private static final ObjectList<TextureAtlas> loadedAtlases = new ObjectList<TextureAtlas>();
    /**
     * Folder of the character form loaded into skeletonAtlas/skeletonJson for the current level.
     */
    private static String formFolder;

    /**
     * Returns the atlas cached under this exact path string, or opens it with Bitmap2.loadAtlas
     * and caches it. Paths are compared as given, so two spellings of one file open it twice. This
     * method does not record the atlas for disposal; only atlasIn does that.
     */
    public static TextureAtlas loadAtlas(String path) {
        TextureAtlas atlas = atlasCache.get(path);
        if (atlas == null) {
            atlas = Bitmap2.loadAtlas(path);
            atlasCache.put(path, atlas);
        }
        return atlas;
    }

    /**
     * Builds ROOT + folder + "/skeleton.atlas", so atlasIn("Enemies/Rat") opens
     * Images/GameObjects/Enemies/Rat/skeleton.atlas. Each atlas obtained this way is listed for
     * disposeAssets.
     */
    static TextureAtlas atlasIn(String folder) {
        TextureAtlas atlas = loadAtlas(ROOT + folder + "/skeleton.atlas");
        // A folder asked for again gets the cached atlas back. BitmapCacher and loadWizardAssets
        // both open Boss/Wizard/EnergyBall, and BitmapCacher does so on every call. The check
        // keeps that atlas listed once, so disposeAssets disposes it once.
        if (!loadedAtlases.contains(atlas))
            loadedAtlases.add(atlas);
        return atlas;
    }

    /**
     * file is relative to ROOT and names the JSON, as in skeletonIn(atlas,
     * "Enemies/Rat/skeleton.json"). A new SkeletonJson is made for each call, and the SkeletonData
     * it returns finds its region attachments in the given atlas, so the atlas has to be opened
     * first.
     */
    static SkeletonData skeletonIn(TextureAtlas atlas, String file) {
        SkeletonJson json = new SkeletonJson(atlas);
        // Every position and length in the JSON is multiplied by this factor: a bone 200 units
        // long becomes 52.
        json.setScale(SKELETON_SCALE);
        return json.readSkeletonData(Gdx.files.internal(ROOT + file));
    }

    /**
     * Turns SpriteFont's checked IOException into an unchecked GdxRuntimeException that names the
     * path, so initialize can read fonts without try blocks of its own.
     */
    static SpriteFont fontAt(String path) {
        try {
            return new SpriteFont(path);
        } catch (IOException e) {
            throw new GdxRuntimeException("Font not loaded: " + path, e);
        }
    }

    /**
     * Only forgets the path-to-atlas mapping. The atlases stay open, and loadAtlas opens a new one
     * for any path it sees again.
     */
    public static void clearCache() {
        atlasCache.items.clear();
    }

    /**
     * Releases every atlas the load methods opened and empties the asset fields of both holders,
     * so the next level loads them again.
     */
    public static void disposeAssets() {
        // Disposing before emptying the list lets each listed atlas be disposed once per level.
        for (int i = 0; i < loadedAtlases.size(); i++)
            loadedAtlases.get(i).dispose();
        loadedAtlases.items.clear();
        // Without this, loadAtlas would hand the disposed atlases back on the next level.
        clearCache();
        // clearFields nulls skeletonAtlas and skeletonJson, so the remembered form has to go too.
        // Otherwise load(boolean) with the same level type would find a matching folder, skip the
        // reload and leave both form fields null.
        formFolder = null;
        // Emptying both holders makes every null-guarded load method read its assets again.
        clearFields(GameAssets.class);
        clearFields(Assets.class);
    }

    /**
     * Nulls each static, non-final field of holder whose declared type is exactly TextureAtlas,
     * SkeletonData, Bitmap2, Bitmap2[] or SpriteSheet[]. Types are compared by exact class, so
     * SpriteFont fields, strings and the final caches and constants are left alone.
     */
    private static void clearFields(Class<?> holder) {
        for (Field field : holder.getDeclaredFields()) {
            Class<?> type = field.getType();
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                    && (type == TextureAtlas.class || type == SkeletonData.class || type == Bitmap2.class
                    || type == Bitmap2[].class || type == SpriteSheet[].class)) {
                try {
                    // Field.set takes a null receiver for a static field.
                    field.set(null, null);
                } catch (IllegalAccessException e) {
                    // IllegalAccessException is checked; rethrowing it unchecked keeps
                    // disposeAssets free of a throws clause.
                    throw new GdxRuntimeException(e);
                }
            }
        }
    }

    /**
     * The tutorial sign.
     */
    public static void load() {
        // Called without an argument it loads only the tutorial sign; the overload below loads the
        // set every level needs.
        if (activationAtlas == null) {
            activationAtlas = atlasIn("Tutorial/Activation");
            activationSkeleton = skeletonIn(activationAtlas, "Tutorial/Activation/skeleton.json");
        }
    }

    /**
     * What every level uses: effects, items, treasures, the enemy overlay, falling sand, and the
     * character form of the level type (the sea horse on normal levels, the bull elsewhere).
     */
    public static void load(boolean normal) {
        // The level type picks the form folder: true gives Player/SeaHorse and false gives
        // Player/Bull.
        String form = normal ? "Player/SeaHorse" : "Player/Bull";
        // The check is on the folder name, not on a null field, so switching level type reloads
        // the form even while skeletonAtlas is set. The previous form's atlas stays listed and
        // cached until disposeAssets.
        if (!form.equals(formFolder)) {
            formFolder = form;
            skeletonAtlas = atlasIn(form);
            skeletonJson = skeletonIn(skeletonAtlas, form + "/skeleton.json");
        }
        if (effectAtlas == null) {
            effectAtlas = atlasIn("Objects/OneShotEffect");
            effectSkeleton = skeletonIn(effectAtlas, "Objects/OneShotEffect/skeleton.json");
        }
        if (burstAtlas == null) {
            burstAtlas = atlasIn("Objects/Burst");
            burstSkeleton = skeletonIn(burstAtlas, "Objects/Burst/skeleton.json");
        }
        // Objects/Effects goes into Assets.stoneHurt3Frames, with Assets.jumpOverDie8Frames as its
        // skeleton.
        if (Assets.stoneHurt3Frames == null) {
            Assets.stoneHurt3Frames = atlasIn("Objects/Effects");
            Assets.jumpOverDie8Frames = skeletonIn(Assets.stoneHurt3Frames, "Objects/Effects/skeleton.json");
        }
        // Objects/Treasures goes into Assets.attackLavitateFrames, with Assets.die8Frames as its
        // skeleton.
        if (Assets.attackLavitateFrames == null) {
            Assets.attackLavitateFrames = atlasIn("Objects/Treasures");
            Assets.die8Frames = skeletonIn(Assets.attackLavitateFrames, "Objects/Treasures/skeleton.json");
        }
        // skeletonPath, a TextureAtlas, receives the Enemies/Overlay atlas and atlasPath its
        // skeleton.
        if (skeletonPath == null) {
            skeletonPath = atlasIn("Enemies/Overlay");
            atlasPath = skeletonIn(skeletonPath, "Enemies/Overlay/skeleton.json");
        }
        if (fallingSandAtlas == null) {
            fallingSandAtlas = atlasIn("Objects/FallingSand");
            fallingSandSkeleton = skeletonIn(fallingSandAtlas, "Objects/FallingSand/skeleton.json");
        }
        // Items and the boomerang come with every level through this call.
        loadBoomerangAssets();
    }

    /**
     * The player, its pointer and off-screen indicator; the game-over panel shows the player.
     */
    public static void loadPlayer() {
        // Both skeletons are read from the one atlas, and only when that atlas is first opened.
        if (playerAtlas == null) {
            playerAtlas = atlasIn("Player/Main");
            playerSkeletonData = skeletonIn(playerAtlas, "Player/Main/skeleton.json");
            playerJson = skeletonIn(playerAtlas, "Player/Main/pointer.json");
        }
        if (indicatorAtlas == null) {
            indicatorAtlas = atlasIn("Player/Indicator");
            indicatorSkeletonData = skeletonIn(indicatorAtlas, "Player/Indicator/skeleton.json");
        }
        // Unguarded, so each call points these two aliases at the current player atlas and
        // skeleton again.
        spineAtlas = playerAtlas;
        spineSkeletonData = playerSkeletonData;
    }

    /**
     * HUD images and fonts, fruit frames, bubbles and projectile images, read again for each level
     * (the HUD and fruit packages are loaded just before).
     */
    public static void initialize() {
        // Nothing here is guarded: each call creates new images and fonts and overwrites the
        // earlier references.
        String hud = "Images/GUI/HUD/";
        healthIcon = new Bitmap2(hud + "healthIcon.png");
        hudFrame = new Bitmap2(hud + "hudFrame.png");
        overlayImage = new Bitmap2(hud + "overlayImage.png");
        iconImage = new Bitmap2(hud + "iconImage.png");
        arcIcon = new Bitmap2(hud + "arcIcon.png");
        containerImage = new Bitmap2(hud + "containerImage.png");
        hudIcon = new Bitmap2(hud + "hudIcon.png");
        weaponIcon0 = new Bitmap2(hud + "weaponIcon0.png");
        weaponIcon1 = new Bitmap2(hud + "weaponIcon1.png");
        weaponIcon2 = new Bitmap2(hud + "weaponIcon2.png");
        inputIcon = new Bitmap2(hud + "inputIcon.png");
        lifeIcon = new Bitmap2(hud + "lifeIcon.png");
        screenAnimImage = new Bitmap2(hud + "screenAnimImage.png");
        font = fontAt(hud + "fonts");
        titleFont = fontAt("Images/GUI/Credits/headingFont");
        gameFont = fontAt("Images/GUI/LoadingScreen/fonts");
        // Assets.defaultFont becomes a second reference to the same SpriteFont as font.
        Assets.defaultFont = font;

        String fruits = ROOT + "Fruits/";
        collectibleMarker = new Bitmap2(fruits + "collectibleMarker.png");
        fruitGold = new Bitmap2(fruits + "fruitGold.png");
        fruitMaroon = new Bitmap2(fruits + "fruitMaroon.png");
        fruitOchre = new Bitmap2(fruits + "fruitOchre.png");
        fruitOrange = new Bitmap2(fruits + "fruitOrange.png");
        fruitPurple = new Bitmap2(fruits + "fruitPurple.png");
        fruitRed = new Bitmap2(fruits + "fruitRed.png");
        fruitRose = new Bitmap2(fruits + "fruitRose.png");
        fruitYellow = new Bitmap2(fruits + "fruitYellow.png");

        String objects = ROOT + "Objects/";
        boundsImage = new Bitmap2(objects + "boundsImage.png");
        bubbleBitmap = new Bitmap2(objects + "Bubbles/bubbleBitmap.png");
        bubbleImage = new Bitmap2(objects + "Bubbles/bubbleImage.png");
        // Assets.bubbleBitmap is given bubbleImage, not the bubbleBitmap created two lines up.
        Assets.bubbleBitmap = bubbleImage;
        projectileBitmap = new Bitmap2(objects + "Projectiles/projectileBitmap.png");
        projectileImage = new Bitmap2(objects + "Projectiles/projectileImage.png");
        // defaultFrames and walk12Frames hold the arrays splitIntoTiles returns for their sheets,
        // while walk13Frames and jumpOver2Frames stay single images.
        Assets.defaultFrames = Bitmap2.splitIntoTiles(new Bitmap2(objects + "Projectiles/defaultFrames.png"));
        Assets.walk12Frames = Bitmap2.splitIntoTiles(new Bitmap2(objects + "Projectiles/walk12Frames.png"));
        Assets.walk13Frames = new Bitmap2(objects + "Projectiles/walk13Frames.png");
        Assets.jumpOver2Frames = new Bitmap2(objects + "Projectiles/jumpOver2Frames.png");
        // SpriteSheet.load declares IOException; it is rethrown unchecked with the path, as fontAt
        // does for fonts.
        try {
            Assets.jumpOver3Frames = SpriteSheet.load(objects + "Effects/jumpOver3Frames");
        } catch (IOException e) {
            throw new GdxRuntimeException("Frames not loaded: " + objects + "Effects/jumpOver3Frames", e);
        }
    }

    /**
     * Enemies/AnglerFish goes into anglerFishAtlas and anglerFishSkeleton.
     */
    public static void loadAnglerFish() {
        if (anglerFishAtlas == null) {
            anglerFishAtlas = atlasIn("Enemies/AnglerFish");
            anglerFishSkeleton = skeletonIn(anglerFishAtlas, "Enemies/AnglerFish/skeleton.json");
        }
    }

    /**
     * Forwards to loadAnglerFish, so both names fill the same fields.
     */
    public static void loadAnglerFishAssets() {
        loadAnglerFish();
    }

    /**
     * Enemies/Anteater goes into anteaterAtlas and anteaterSkeletonData; loadAnteaterAssets
     * forwards here.
     */
    public static void loadAnteater() {
        if (anteaterAtlas == null) {
            anteaterAtlas = atlasIn("Enemies/Anteater");
            anteaterSkeletonData = skeletonIn(anteaterAtlas, "Enemies/Anteater/skeleton.json");
        }
    }

    public static void loadAnteaterAssets() {
        loadAnteater();
    }

    /**
     * The Enemies/Ape folder fills chargerAtlas and chargerSkeletonData; loadApeAssets forwards
     * here.
     */
    public static void loadApe() {
        if (chargerAtlas == null) {
            chargerAtlas = atlasIn("Enemies/Ape");
            chargerSkeletonData = skeletonIn(chargerAtlas, "Enemies/Ape/skeleton.json");
        }
    }

    public static void loadApeAssets() {
        loadApe();
    }

    /**
     * The Objects/CannonArrow folder fills spriteEffectAtlas and spriteEffectSkeletonData.
     */
    public static void loadArrowAssets() {
        if (spriteEffectAtlas == null) {
            spriteEffectAtlas = atlasIn("Objects/CannonArrow");
            spriteEffectSkeletonData = skeletonIn(spriteEffectAtlas, "Objects/CannonArrow/skeleton.json");
        }
    }

    /**
     * The AvoidingFish folder fills atlas and skeletonData, with the null check on atlas guarding
     * both.
     */
    public static void loadAvoidingFishAssets() {
        if (atlas == null) {
            atlas = atlasIn("Enemies/AvoidingFish");
            skeletonData = skeletonIn(atlas, "Enemies/AvoidingFish/skeleton.json");
        }
    }

    /**
     * The Enemies/Bat folder fills Assets.butterflyAtlas and Assets.butterflySkeletonData.
     */
    public static void loadBatAssets() {
        if (Assets.butterflyAtlas == null) {
            Assets.butterflyAtlas = atlasIn("Enemies/Bat");
            Assets.butterflySkeletonData = skeletonIn(Assets.butterflyAtlas, "Enemies/Bat/skeleton.json");
        }
    }

    /**
     * Objects/Bombs goes into objectsAtlas. loadRat and loadSpecialAssets also reach this method,
     * and the null check keeps it to one read per level.
     */
    public static void loadBombAssets() {
        if (objectsAtlas == null) {
            objectsAtlas = atlasIn("Objects/Bombs");
            objectsSkeleton = skeletonIn(objectsAtlas, "Objects/Bombs/skeleton.json");
        }
    }

    /**
     * Platforms/CableCart goes into bonePathAtlas and bonePathData.
     */
    public static void loadBonePathAssets() {
        if (bonePathAtlas == null) {
            bonePathAtlas = atlasIn("Platforms/CableCart");
            bonePathData = skeletonIn(bonePathAtlas, "Platforms/CableCart/skeleton.json");
        }
    }

    /**
     * Two independent checks: Objects/Items goes into itemAtlas and Objects/Boomerang into
     * Assets.spinAtlas. load(boolean) calls this for every level, so later calls from
     * loadGenieAssets find both already set.
     */
    public static void loadBoomerangAssets() {
        if (itemAtlas == null) {
            itemAtlas = atlasIn("Objects/Items");
            itemSkeletonJson = skeletonIn(itemAtlas, "Objects/Items/skeleton.json");
        }
        if (Assets.spinAtlas == null) {
            Assets.spinAtlas = atlasIn("Objects/Boomerang");
            Assets.spinSkeletonData = skeletonIn(Assets.spinAtlas, "Objects/Boomerang/skeleton.json");
        }
    }

    /**
     * Loads the boulder first, then the falling enemy under its own check.
     */
    public static void loadBoulderAndDragonAssets() {
        loadBoulderAssets();
        // The red and black bombs the dragon throws.
        if (fallingEnemyAtlas == null) {
            fallingEnemyAtlas = atlasIn("Enemies/FallingEnemy");
            fallingEnemySkeleton = skeletonIn(fallingEnemyAtlas, "Enemies/FallingEnemy/skeleton.json");
        }
    }

    /**
     * Objects/Boulder goes into Assets.boulderAtlas and Assets.boulderSkeletonJson.
     */
    public static void loadBoulderAssets() {
        if (Assets.boulderAtlas == null) {
            Assets.boulderAtlas = atlasIn("Objects/Boulder");
            Assets.boulderSkeletonJson = skeletonIn(Assets.boulderAtlas, "Objects/Boulder/skeleton.json");
        }
    }

    /**
     * An image rather than an atlas: Objects/Brick/brick.png goes into Assets.bouncerBitmap,
     * checked on the image itself. loadBrickAssets forwards here.
     */
    public static void loadBouncerAssets() {
        if (Assets.bouncerBitmap == null)
            Assets.bouncerBitmap = new Bitmap2(ROOT + "Objects/Brick/brick.png");
    }

    /**
     * Enemies/Bouncy goes into jumperAtlas and jumperSkeletonData; loadBouncyAssets forwards here.
     */
    public static void loadBouncy() {
        if (jumperAtlas == null) {
            jumperAtlas = atlasIn("Enemies/Bouncy");
            jumperSkeletonData = skeletonIn(jumperAtlas, "Enemies/Bouncy/skeleton.json");
        }
    }

    public static void loadBouncyAssets() {
        loadBouncy();
    }

    public static void loadBrickAssets() {
        loadBouncerAssets();
    }

    /**
     * Enemies/Bulfy goes into bulfyAtlas and bulfySkeleton.
     */
    public static void loadBulfyAssets() {
        if (bulfyAtlas == null) {
            bulfyAtlas = atlasIn("Enemies/Bulfy");
            bulfySkeleton = skeletonIn(bulfyAtlas, "Enemies/Bulfy/skeleton.json");
        }
    }

    /**
     * Enemies/Bullian goes into bullianAtlas and bullianSkeleton.
     */
    public static void loadBullianAssets() {
        if (bullianAtlas == null) {
            bullianAtlas = atlasIn("Enemies/Bullian");
            bullianSkeleton = skeletonIn(bullianAtlas, "Enemies/Bullian/skeleton.json");
        }
    }

    /**
     * Decoration/Bush goes into tintedDecorationAtlas and tintedDecorationSkeletonData.
     */
    public static void loadBushAssets() {
        if (tintedDecorationAtlas == null) {
            tintedDecorationAtlas = atlasIn("Decoration/Bush");
            tintedDecorationSkeletonData = skeletonIn(tintedDecorationAtlas, "Decoration/Bush/skeleton.json");
        }
    }

    /**
     * Objects/Cannon goes into Assets.cannonAtlas and Assets.cannonSkeletonData.
     */
    public static void loadCannonAssets() {
        if (Assets.cannonAtlas == null) {
            Assets.cannonAtlas = atlasIn("Objects/Cannon");
            Assets.cannonSkeletonData = skeletonIn(Assets.cannonAtlas, "Objects/Cannon/skeleton.json");
        }
    }

    /**
     * Platforms/Castle goes into castleAtlas and castleData; the Castle, Cave, Desert, Ice, Jungle
     * and Sky platform methods and their Tile variants all follow this pattern.
     */
    public static void loadCastleAssets() {
        if (castleAtlas == null) {
            castleAtlas = atlasIn("Platforms/Castle");
            castleData = skeletonIn(castleAtlas, "Platforms/Castle/skeleton.json");
        }
    }

    /**
     * Objects/CastleEyes goes into Assets.eyeFollowerAtlas and Assets.eyeFollowerSkeletonData.
     */
    public static void loadCastleEyesAssets() {
        if (Assets.eyeFollowerAtlas == null) {
            Assets.eyeFollowerAtlas = atlasIn("Objects/CastleEyes");
            Assets.eyeFollowerSkeletonData = skeletonIn(Assets.eyeFollowerAtlas, "Objects/CastleEyes/skeleton.json");
        }
    }

    public static void loadCastleTileAssets() {
        if (castleTileAtlas == null) {
            castleTileAtlas = atlasIn("Platforms/CastleTile");
            castleTileSkeletonData = skeletonIn(castleTileAtlas, "Platforms/CastleTile/skeleton.json");
        }
    }

    public static void loadCaveAssets() {
        if (caveAtlas == null) {
            caveAtlas = atlasIn("Platforms/Cave");
            caveData = skeletonIn(caveAtlas, "Platforms/Cave/skeleton.json");
        }
    }

    public static void loadCaveTileAssets() {
        if (caveTileAtlas == null) {
            caveTileAtlas = atlasIn("Platforms/CaveTile");
            caveTileSkeletonData = skeletonIn(caveTileAtlas, "Platforms/CaveTile/skeleton.json");
        }
    }

    /**
     * Enemies/Centipee goes into centipeeAtlas and centipeeSkeleton; loadCentipeeAssets forwards
     * here.
     */
    public static void loadCentipee() {
        if (centipeeAtlas == null) {
            centipeeAtlas = atlasIn("Enemies/Centipee");
            centipeeSkeleton = skeletonIn(centipeeAtlas, "Enemies/Centipee/skeleton.json");
        }
    }

    public static void loadCentipeeAssets() {
        loadCentipee();
    }

    /**
     * Forwards to loadSwingAssets, so chains and swings use the same Objects/Swing fields.
     */
    public static void loadChainAssets() {
        loadSwingAssets();
    }

    /**
     * Objects/CheckPoint goes into Assets.flowerCheckpointAtlas and
     * Assets.flowerCheckpointSkeletonData.
     */
    public static void loadCheckPointAssets() {
        if (Assets.flowerCheckpointAtlas == null) {
            Assets.flowerCheckpointAtlas = atlasIn("Objects/CheckPoint");
            Assets.flowerCheckpointSkeletonData = skeletonIn(Assets.flowerCheckpointAtlas, "Objects/CheckPoint/skeleton.json");
        }
    }

    /**
     * Two checks: the Decoration/Cloud atlas pair, then cloudData, a second skeleton read from the
     * same atlas.
     */
    public static void loadCloudAssets() {
        if (cloudAtlas == null) {
            cloudAtlas = atlasIn("Decoration/Cloud");
            cloudSkeletonData = skeletonIn(cloudAtlas, "Decoration/Cloud/skeleton.json");
        }
        // Runs after the block above, so cloudAtlas is already set when cloudPlatform.json is read
        // from it.
        if (cloudData == null)
            cloudData = skeletonIn(cloudAtlas, "Decoration/Cloud/cloudPlatform.json");
    }

    /**
     * Platforms/CloudSpring goes into springAtlas and springSkeletonJson.
     */
    public static void loadCloudPlatformAssets() {
        if (springAtlas == null) {
            springAtlas = atlasIn("Platforms/CloudSpring");
            springSkeletonJson = skeletonIn(springAtlas, "Platforms/CloudSpring/skeleton.json");
        }
    }

    /**
     * Decoration/CoconutTree goes into coconutTreeAtlas and coconutTreeSkeletonData.
     */
    public static void loadCoconutTreeAssets() {
        if (coconutTreeAtlas == null) {
            coconutTreeAtlas = atlasIn("Decoration/CoconutTree");
            coconutTreeSkeletonData = skeletonIn(coconutTreeAtlas, "Decoration/CoconutTree/skeleton.json");
        }
    }

    /**
     * Enemies/Crabotine goes into crabotineAtlas and crabotineJson; loadCrabotineAssets forwards
     * here.
     */
    public static void loadCrabotine() {
        if (crabotineAtlas == null) {
            crabotineAtlas = atlasIn("Enemies/Crabotine");
            crabotineJson = skeletonIn(crabotineAtlas, "Enemies/Crabotine/skeleton.json");
        }
    }

    public static void loadCrabotineAssets() {
        loadCrabotine();
    }

    public static void loadDesertAssets() {
        if (desertAtlas == null) {
            desertAtlas = atlasIn("Platforms/Desert");
            desertData = skeletonIn(desertAtlas, "Platforms/Desert/skeleton.json");
        }
    }

    /**
     * Decoration/DesertGrass goes into grassAtlas and grassSkeletonData.
     */
    public static void loadDesertGrassAssets() {
        if (grassAtlas == null) {
            grassAtlas = atlasIn("Decoration/DesertGrass");
            grassSkeletonData = skeletonIn(grassAtlas, "Decoration/DesertGrass/skeleton.json");
        }
    }

    public static void loadDesertTileAssets() {
        if (desertTileAtlas == null) {
            desertTileAtlas = atlasIn("Platforms/DesertTile");
            desertTileSkeletonData = skeletonIn(desertTileAtlas, "Platforms/DesertTile/skeleton.json");
        }
    }

    /**
     * Enemies/Destroyer goes into patrollingAtlas and patrollingJson; loadDestroyerAssets forwards
     * here.
     */
    public static void loadDestroyer() {
        if (patrollingAtlas == null) {
            patrollingAtlas = atlasIn("Enemies/Destroyer");
            patrollingJson = skeletonIn(patrollingAtlas, "Enemies/Destroyer/skeleton.json");
        }
    }

    public static void loadDestroyerAssets() {
        loadDestroyer();
    }

    /**
     * Objects/Direction goes into Assets.spineAtlasPath and Assets.spineSkeletonPath.
     */
    public static void loadDirectionAssets() {
        if (Assets.spineAtlasPath == null) {
            Assets.spineAtlasPath = atlasIn("Objects/Direction");
            Assets.spineSkeletonPath = skeletonIn(Assets.spineAtlasPath, "Objects/Direction/skeleton.json");
        }
    }

    /**
     * Boss/Dragon goes into Assets.dinoBossAtlas, and the target image has its own check, so each
     * is read once even when the other is already set.
     */
    public static void loadDragonAssets() {
        if (Assets.dinoBossAtlas == null) {
            Assets.dinoBossAtlas = atlasIn("Boss/Dragon");
            Assets.dinoBossSkeleton = skeletonIn(Assets.dinoBossAtlas, "Boss/Dragon/skeleton.json");
        }
        if (Assets.fistTargetMarker == null)
            Assets.fistTargetMarker = new Bitmap2(ROOT + "Boss/Dragon/target.png");
    }

    /**
     * Eagles use the vuldemon fields; this forwards to loadVuldemon.
     */
    public static void loadEagleAssets() {
        loadVuldemon();
    }

    /**
     * Enemies/Eel goes into eelAtlas and eelJson; loadEelAssets forwards here.
     */
    public static void loadEel() {
        if (eelAtlas == null) {
            eelAtlas = atlasIn("Enemies/Eel");
            eelJson = skeletonIn(eelAtlas, "Enemies/Eel/skeleton.json");
        }
    }

    public static void loadEelAssets() {
        loadEel();
    }

    /**
     * Six separate images from Objects/FallingBone, each checked on its own field. disposeAssets
     * nulls all six, so a new level reads them again.
     */
    public static void loadFallingBoneAssets() {
        if (dropRollFrame == null)
            dropRollFrame = new Bitmap2(ROOT + "Objects/FallingBone/roll.png");
        if (dropShellFrame == null)
            dropShellFrame = new Bitmap2(ROOT + "Objects/FallingBone/shell.png");
        if (dropFlyFrame == null)
            dropFlyFrame = new Bitmap2(ROOT + "Objects/FallingBone/fly.png");
        if (dropStoneHurtFrame == null)
            dropStoneHurtFrame = new Bitmap2(ROOT + "Objects/FallingBone/stoneHurt.png");
        if (dropHurtFrame == null)
            dropHurtFrame = new Bitmap2(ROOT + "Objects/FallingBone/hurt.png");
        if (dropJumpFrame == null)
            dropJumpFrame = new Bitmap2(ROOT + "Objects/FallingBone/jump.png");
    }

    /**
     * Loads the Objects/FallingRock atlas, then the falling-bone images; loadRockAssets forwards
     * here.
     */
    public static void loadFallingRockAssets() {
        if (dropAtlas == null) {
            dropAtlas = atlasIn("Objects/FallingRock");
            dropSkeleton = skeletonIn(dropAtlas, "Objects/FallingRock/skeleton.json");
        }
        loadFallingBoneAssets();
    }

    /**
     * Decoration/FishGroup goes into fishGroupAtlas and fishGroupSkeletonData.
     */
    public static void loadFishGroupAssets() {
        if (fishGroupAtlas == null) {
            fishGroupAtlas = atlasIn("Decoration/FishGroup");
            fishGroupSkeletonData = skeletonIn(fishGroupAtlas, "Decoration/FishGroup/skeleton.json");
        }
    }

    /**
     * Enemies/Fishy goes into Assets.fishyAtlas and Assets.fishySkeleton; loadFishyAssets forwards
     * here.
     */
    public static void loadFishy() {
        if (Assets.fishyAtlas == null) {
            Assets.fishyAtlas = atlasIn("Enemies/Fishy");
            Assets.fishySkeleton = skeletonIn(Assets.fishyAtlas, "Enemies/Fishy/skeleton.json");
        }
    }

    public static void loadFishyAssets() {
        loadFishy();
    }

    /**
     * Decoration/FloatingTemple goes into floatingTempleAtlas and floatingTempleSkeletonData.
     */
    public static void loadFloatingTempleAssets() {
        if (floatingTempleAtlas == null) {
            floatingTempleAtlas = atlasIn("Decoration/FloatingTemple");
            floatingTempleSkeletonData = skeletonIn(floatingTempleAtlas, "Decoration/FloatingTemple/skeleton.json");
        }
    }

    /**
     * Loads the items and boomerang first, then Objects/GenieChaser into this class's chaserAtlas.
     */
    public static void loadGenieAssets() {
        loadBoomerangAssets();
        if (chaserAtlas == null) {
            chaserAtlas = atlasIn("Objects/GenieChaser");
            chaserSkeletonData = skeletonIn(chaserAtlas, "Objects/GenieChaser/skeleton.json");
        }
    }

    /**
     * Decoration/GoldCloud goes into cloudAltAtlas and cloudAltSkeletonData.
     */
    public static void loadGoldCloudAssets() {
        if (cloudAltAtlas == null) {
            cloudAltAtlas = atlasIn("Decoration/GoldCloud");
            cloudAltSkeletonData = skeletonIn(cloudAltAtlas, "Decoration/GoldCloud/skeleton.json");
        }
    }

    /**
     * Enemies/GrassMonster goes into Assets.chaserAtlas and Assets.chaserSkeleton;
     * loadGrassMonsterAssets forwards here.
     */
    public static void loadGrassMonster() {
        if (Assets.chaserAtlas == null) {
            Assets.chaserAtlas = atlasIn("Enemies/GrassMonster");
            Assets.chaserSkeleton = skeletonIn(Assets.chaserAtlas, "Enemies/GrassMonster/skeleton.json");
        }
    }

    public static void loadGrassMonsterAssets() {
        loadGrassMonster();
    }

    /**
     * Enemies/Grit goes into Assets.gritAtlas and Assets.gritSkeleton; loadGritAssets forwards
     * here.
     */
    public static void loadGrit() {
        if (Assets.gritAtlas == null) {
            Assets.gritAtlas = atlasIn("Enemies/Grit");
            Assets.gritSkeleton = skeletonIn(Assets.gritAtlas, "Enemies/Grit/skeleton.json");
        }
    }

    public static void loadGritAssets() {
        loadGrit();
    }

    /**
     * Enemies/Hoax goes into Assets.hoaxAtlas and Assets.hoaxSkeleton.
     */
    public static void loadHoaxAssets() {
        if (Assets.hoaxAtlas == null) {
            Assets.hoaxAtlas = atlasIn("Enemies/Hoax");
            Assets.hoaxSkeleton = skeletonIn(Assets.hoaxAtlas, "Enemies/Hoax/skeleton.json");
        }
    }

    public static void loadIceAssets() {
        if (iceAtlas == null) {
            iceAtlas = atlasIn("Platforms/Ice");
            iceData = skeletonIn(iceAtlas, "Platforms/Ice/skeleton.json");
        }
    }

    public static void loadIceTileAssets() {
        if (iceTileAtlas == null) {
            iceTileAtlas = atlasIn("Platforms/IceTile");
            iceTileSkeletonData = skeletonIn(iceTileAtlas, "Platforms/IceTile/skeleton.json");
        }
    }

    /**
     * Platforms/InOut goes into timedPlatformAtlas and timedPlatformSkeletonData.
     */
    public static void loadInOutPlatformAssets() {
        if (timedPlatformAtlas == null) {
            timedPlatformAtlas = atlasIn("Platforms/InOut");
            timedPlatformSkeletonData = skeletonIn(timedPlatformAtlas, "Platforms/InOut/skeleton.json");
        }
    }

    /**
     * Enemies/Jelly goes into boneAimedAtlas and boneAimedSkeleton; loadJellyAssets forwards here.
     */
    public static void loadJelly() {
        if (boneAimedAtlas == null) {
            boneAimedAtlas = atlasIn("Enemies/Jelly");
            boneAimedSkeleton = skeletonIn(boneAimedAtlas, "Enemies/Jelly/skeleton.json");
        }
    }

    public static void loadJellyAssets() {
        loadJelly();
    }

    public static void loadJungleAssets() {
        if (jungleAtlas == null) {
            jungleAtlas = atlasIn("Platforms/Jungle");
            jungleData = skeletonIn(jungleAtlas, "Platforms/Jungle/skeleton.json");
        }
    }

    /**
     * Decoration/JunglePlant goes into treeAtlas and treeSkeletonData.
     */
    public static void loadJunglePlantAssets() {
        if (treeAtlas == null) {
            treeAtlas = atlasIn("Decoration/JunglePlant");
            treeSkeletonData = skeletonIn(treeAtlas, "Decoration/JunglePlant/skeleton.json");
        }
    }

    public static void loadJungleTileAssets() {
        if (jungleTileAtlas == null) {
            jungleTileAtlas = atlasIn("Platforms/JungleTile");
            jungleTileSkeletonData = skeletonIn(jungleTileAtlas, "Platforms/JungleTile/skeleton.json");
        }
    }

    /**
     * Enemies/LadyBug goes into ladyBugAtlas and ladyBugSkeleton; loadLadyBugAssets forwards here.
     */
    public static void loadLadyBug() {
        if (ladyBugAtlas == null) {
            ladyBugAtlas = atlasIn("Enemies/LadyBug");
            ladyBugSkeleton = skeletonIn(ladyBugAtlas, "Enemies/LadyBug/skeleton.json");
        }
    }

    public static void loadLadyBugAssets() {
        loadLadyBug();
    }

    /**
     * loadLavaAssets and loadLavaRisingAssets only load the lava sprite; loadLavaFloatingAssets
     * loads the lava ground before it.
     */
    public static void loadLavaAssets() {
        loadLavaSpriteAssets();
    }

    public static void loadLavaFloatingAssets() {
        loadLavaRisingLowerAssets();
        loadLavaSpriteAssets();
    }

    /**
     * Decoration/LavaMountain, the pair BoulderHelperObject reads when it is built.
     */
    public static void loadLavaMountainAssets() {
        if (lavaMountainAtlas == null) {
            lavaMountainAtlas = atlasIn("Decoration/LavaMountain");
            lavaMountainSkeleton = skeletonIn(lavaMountainAtlas, "Decoration/LavaMountain/skeleton.json");
        }
    }

    public static void loadLavaRisingAssets() {
        loadLavaSpriteAssets();
    }

    /**
     * Objects/LavaGround goes into groundAtlas and groundSkeleton.
     */
    public static void loadLavaRisingLowerAssets() {
        if (groundAtlas == null) {
            groundAtlas = atlasIn("Objects/LavaGround");
            groundSkeleton = skeletonIn(groundAtlas, "Objects/LavaGround/skeleton.json");
        }
    }

    /**
     * Objects/Lava goes into lavaAtlas and lavaSkeleton, shared by all three lava entry points
     * above.
     */
    public static void loadLavaSpriteAssets() {
        if (lavaAtlas == null) {
            lavaAtlas = atlasIn("Objects/Lava");
            lavaSkeleton = skeletonIn(lavaAtlas, "Objects/Lava/skeleton.json");
        }
    }

    /**
     * Each leaf method loads its Decoration folder into the matching leaf field pair under a null
     * check on the atlas.
     */
    public static void loadLeaf01Assets() {
        if (leaf01Atlas == null) {
            leaf01Atlas = atlasIn("Decoration/Leaf01");
            leaf01SkeletonData = skeletonIn(leaf01Atlas, "Decoration/Leaf01/skeleton.json");
        }
    }

    public static void loadLeaf02Assets() {
        if (leaf02Atlas == null) {
            leaf02Atlas = atlasIn("Decoration/Leaf02");
            leaf02SkeletonData = skeletonIn(leaf02Atlas, "Decoration/Leaf02/skeleton.json");
        }
    }

    /**
     * Leaf03 loads the Decoration/LeafPink folder into leafPinkAtlas and leafPinkSkeletonData.
     */
    public static void loadLeaf03Assets() {
        if (leafPinkAtlas == null) {
            leafPinkAtlas = atlasIn("Decoration/LeafPink");
            leafPinkSkeletonData = skeletonIn(leafPinkAtlas, "Decoration/LeafPink/skeleton.json");
        }
    }

    public static void loadLeaf04Assets() {
        if (leaf04Atlas == null) {
            leaf04Atlas = atlasIn("Decoration/Leaf04");
            leaf04SkeletonData = skeletonIn(leaf04Atlas, "Decoration/Leaf04/skeleton.json");
        }
    }

    /**
     * Decoration/MonsterFace goes into monsterFaceAtlas and monsterFaceSkeletonData.
     */
    public static void loadMonsterFaceAssets() {
        if (monsterFaceAtlas == null) {
            monsterFaceAtlas = atlasIn("Decoration/MonsterFace");
            monsterFaceSkeletonData = skeletonIn(monsterFaceAtlas, "Decoration/MonsterFace/skeleton.json");
        }
    }

    /**
     * Enemies/Nagoba goes into nagobaAtlas and nagobaSkeleton; loadNagobaAssets forwards here.
     */
    public static void loadNagoba() {
        if (nagobaAtlas == null) {
            nagobaAtlas = atlasIn("Enemies/Nagoba");
            nagobaSkeleton = skeletonIn(nagobaAtlas, "Enemies/Nagoba/skeleton.json");
        }
    }

    public static void loadNagobaAssets() {
        loadNagoba();
    }

    /**
     * Enemies/Octus goes into octusAtlas and octusSkeletonJson; loadOctusAssets forwards here.
     */
    public static void loadOctus() {
        if (octusAtlas == null) {
            octusAtlas = atlasIn("Enemies/Octus");
            octusSkeletonJson = skeletonIn(octusAtlas, "Enemies/Octus/skeleton.json");
        }
    }

    public static void loadOctusAssets() {
        loadOctus();
    }

    /**
     * Boss/Owl goes into owlBossAtlas and owlBossSkeleton.
     */
    public static void loadOwlAssets() {
        if (owlBossAtlas == null) {
            owlBossAtlas = atlasIn("Boss/Owl");
            owlBossSkeleton = skeletonIn(owlBossAtlas, "Boss/Owl/skeleton.json");
        }
    }

    /**
     * Decoration/Parrot goes into flyingBirdAtlas and flyingBirdSkeleton.
     */
    public static void loadParrotAssets() {
        if (flyingBirdAtlas == null) {
            flyingBirdAtlas = atlasIn("Decoration/Parrot");
            flyingBirdSkeleton = skeletonIn(flyingBirdAtlas, "Decoration/Parrot/skeleton.json");
        }
    }

    /**
     * Enemies/Penguin goes into penguinAtlas and penguinSkeletonJson; loadPenguinAssets forwards
     * here.
     */
    public static void loadPenguin() {
        if (penguinAtlas == null) {
            penguinAtlas = atlasIn("Enemies/Penguin");
            penguinSkeletonJson = skeletonIn(penguinAtlas, "Enemies/Penguin/skeleton.json");
        }
    }

    public static void loadPenguinAssets() {
        loadPenguin();
    }

    /**
     * Enemies/Piracle goes into flyingAtlas, followed by the walker through loadWalkerAssets.
     */
    public static void loadPiracle() {
        if (flyingAtlas == null) {
            flyingAtlas = atlasIn("Enemies/Piracle");
            flyingSkeletonJson = skeletonIn(flyingAtlas, "Enemies/Piracle/skeleton.json");
        }
        loadWalkerAssets();
    }

    public static void loadPiracleAssets() {
        loadPiracle();
    }

    /**
     * Enemies/Porcupine goes into porcupineAtlas and porcupineJson; loadPorcupineAssets forwards
     * here.
     */
    public static void loadPorcupine() {
        if (porcupineAtlas == null) {
            porcupineAtlas = atlasIn("Enemies/Porcupine");
            porcupineJson = skeletonIn(porcupineAtlas, "Enemies/Porcupine/skeleton.json");
        }
    }

    public static void loadPorcupineAssets() {
        loadPorcupine();
    }

    /**
     * Forwards to loadPuffzy, so puffers and the shark boss share eyesAtlas and eyesJson.
     */
    public static void loadPufferAssets() {
        loadPuffzy();
    }

    /**
     * Enemies/Puffzy goes into eyesAtlas and eyesJson.
     */
    public static void loadPuffzy() {
        if (eyesAtlas == null) {
            eyesAtlas = atlasIn("Enemies/Puffzy");
            eyesJson = skeletonIn(eyesAtlas, "Enemies/Puffzy/skeleton.json");
        }
    }

    /**
     * Platforms/RaftTile goes into raftTileAtlas and raftTileSkeletonData.
     */
    public static void loadRaftTileAssets() {
        if (raftTileAtlas == null) {
            raftTileAtlas = atlasIn("Platforms/RaftTile");
            raftTileSkeletonData = skeletonIn(raftTileAtlas, "Platforms/RaftTile/skeleton.json");
        }
    }

    /**
     * Enemies/Rat goes into ratAtlas and ratJson, then the bomb atlas is loaded under its own
     * check.
     */
    public static void loadRat() {
        if (ratAtlas == null) {
            ratAtlas = atlasIn("Enemies/Rat");
            ratJson = skeletonIn(ratAtlas, "Enemies/Rat/skeleton.json");
        }
        loadBombAssets();
    }

    /**
     * Loads the walker first, then Enemies/RollingSpikeBall into projectileAtlas and
     * projectileSkeleton.
     */
    public static void loadRedBomb() {
        loadWalkerAssets();
        if (projectileAtlas == null) {
            projectileAtlas = atlasIn("Enemies/RollingSpikeBall");
            projectileSkeleton = skeletonIn(projectileAtlas, "Enemies/RollingSpikeBall/skeleton.json");
        }
    }

    /**
     * Enemies/RhinoBeetle goes into rhinoAtlas and rhinoJson; loadRhinoBeetleAssets forwards here.
     */
    public static void loadRhinoBeetle() {
        if (rhinoAtlas == null) {
            rhinoAtlas = atlasIn("Enemies/RhinoBeetle");
            rhinoJson = skeletonIn(rhinoAtlas, "Enemies/RhinoBeetle/skeleton.json");
        }
    }

    public static void loadRhinoBeetleAssets() {
        loadRhinoBeetle();
    }

    public static void loadRockAssets() {
        loadFallingRockAssets();
    }

    /**
     * Enemies/Rocky goes into rockyAtlas and rockySkeleton; loadRockyAssets forwards here.
     */
    public static void loadRocky() {
        if (rockyAtlas == null) {
            rockyAtlas = atlasIn("Enemies/Rocky");
            rockySkeleton = skeletonIn(rockyAtlas, "Enemies/Rocky/skeleton.json");
        }
    }

    public static void loadRockyAssets() {
        loadRocky();
    }

    /**
     * Enemies/Romi goes into Assets.wingedEnemyAtlas and Assets.wingedEnemySkeleton.
     */
    public static void loadRomiAssets() {
        if (Assets.wingedEnemyAtlas == null) {
            Assets.wingedEnemyAtlas = atlasIn("Enemies/Romi");
            Assets.wingedEnemySkeleton = skeletonIn(Assets.wingedEnemyAtlas, "Enemies/Romi/skeleton.json");
        }
    }

    /**
     * Boss/Scaar goes into bossAtlas and bossSkeletonJson.
     */
    public static void loadScaarAssets() {
        if (bossAtlas == null) {
            bossAtlas = atlasIn("Boss/Scaar");
            bossSkeletonJson = skeletonIn(bossAtlas, "Boss/Scaar/skeleton.json");
        }
    }

    /**
     * Enemies/Shark and Enemies/SharkFish each have their own check, so one of them can load while
     * the other is already set.
     */
    public static void loadShark() {
        if (sharkAtlas == null) {
            sharkAtlas = atlasIn("Enemies/Shark");
            sharkSkeleton = skeletonIn(sharkAtlas, "Enemies/Shark/skeleton.json");
        }
        if (sharkFishAtlas == null) {
            sharkFishAtlas = atlasIn("Enemies/SharkFish");
            sharkFishSkeleton = skeletonIn(sharkFishAtlas, "Enemies/SharkFish/skeleton.json");
        }
    }

    public static void loadSharkAssets() {
        loadShark();
    }

    /**
     * Boss/Shark goes into Assets.x and Assets.y. babyIcon, the swordfish and the Puffzy pair
     * follow, each under its own check.
     */
    public static void loadSharkExtraAssets() {
        if (Assets.x == null) {
            Assets.x = atlasIn("Boss/Shark");
            Assets.y = skeletonIn(Assets.x, "Boss/Shark/skeleton.json");
        }
        if (Assets.babyIcon == null)
            Assets.babyIcon = new Bitmap2(ROOT + "Boss/Shark/babyIcon.png");
        // The swordfish the shark shoots and the eyes it sucks in.
        if (missileAtlas == null) {
            missileAtlas = atlasIn("Boss/Shark/SwordFish");
            missileSkeleton = skeletonIn(missileAtlas, "Boss/Shark/SwordFish/skeleton.json");
        }
        // Because Puffzy comes through loadPuffzy, a level that already loaded puffers reads
        // nothing more here.
        loadPuffzy();
    }

    /**
     * Enemies/Shockwave goes into shockwaveAtlas and shockwaveSkeleton; loadShockwaveAssets
     * forwards here.
     */
    public static void loadShockwave() {
        if (shockwaveAtlas == null) {
            shockwaveAtlas = atlasIn("Enemies/Shockwave");
            shockwaveSkeleton = skeletonIn(shockwaveAtlas, "Enemies/Shockwave/skeleton.json");
        }
    }

    public static void loadShockwaveAssets() {
        loadShockwave();
    }

    /**
     * The Enemies/Turret atlas plus its projectile image, each under its own check; loadTurret
     * forwards here.
     */
    public static void loadShooterAssets() {
        if (shooterAtlas == null) {
            shooterAtlas = atlasIn("Enemies/Turret");
            shooterSkeleton = skeletonIn(shooterAtlas, "Enemies/Turret/skeleton.json");
        }
        if (shooterProjectileBitmap == null)
            shooterProjectileBitmap = new Bitmap2(ROOT + "Enemies/Turret/projectile.png");
    }

    public static void loadSingleSpikeAssets() {
        loadSpikeAssets();
    }

    public static void loadSkyAssets() {
        if (skyAtlas == null) {
            skyAtlas = atlasIn("Platforms/Sky");
            skyData = skeletonIn(skyAtlas, "Platforms/Sky/skeleton.json");
        }
    }

    public static void loadSkyTileAssets() {
        if (skyTileAtlas == null) {
            skyTileAtlas = atlasIn("Platforms/SkyTile");
            skyTileSkeletonData = skeletonIn(skyTileAtlas, "Platforms/SkyTile/skeleton.json");
        }
    }

    /**
     * For Objects/Smasher, Assets.smasherSkeleton receives the atlas and Assets.smasherAtlas the
     * skeleton; the chain image has its own check.
     */
    public static void loadSmashAssets() {
        if (Assets.smasherSkeleton == null) {
            Assets.smasherSkeleton = atlasIn("Objects/Smasher");
            Assets.smasherAtlas = skeletonIn(Assets.smasherSkeleton, "Objects/Smasher/skeleton.json");
        }
        if (Assets.chainImage == null)
            Assets.chainImage = new Bitmap2(ROOT + "Objects/Smasher/chain.png");
    }

    /**
     * Enemies/Snail goes into snailAtlas and snailSkeleton; loadSnailAssets forwards here.
     */
    public static void loadSnail() {
        if (snailAtlas == null) {
            snailAtlas = atlasIn("Enemies/Snail");
            snailSkeleton = skeletonIn(snailAtlas, "Enemies/Snail/skeleton.json");
        }
    }

    public static void loadSnailAssets() {
        loadSnail();
    }

    /**
     * Enemies/Snake goes into spikes2Atlas and spikes2Skeleton.
     */
    public static void loadSnake() {
        if (spikes2Atlas == null) {
            spikes2Atlas = atlasIn("Enemies/Snake");
            spikes2Skeleton = skeletonIn(spikes2Atlas, "Enemies/Snake/skeleton.json");
        }
    }

    /**
     * Enemies/SnowMan goes into snowManAtlas and snowManSkeleton.
     */
    public static void loadSnowMan() {
        if (snowManAtlas == null) {
            snowManAtlas = atlasIn("Enemies/SnowMan");
            snowManSkeleton = skeletonIn(snowManAtlas, "Enemies/SnowMan/skeleton.json");
        }
    }

    /**
     * Forwards to loadBombAssets.
     */
    public static void loadSpecialAssets() {
        loadBombAssets();
    }

    /**
     * For Objects/Spikes, Assets.spikeSkeleton gets the atlas, Assets.spikeAtlas the skeleton, and
     * spikeSheet.png its own check; loadSingleSpikeAssets forwards here.
     */
    public static void loadSpikeAssets() {
        if (Assets.spikeSkeleton == null) {
            Assets.spikeSkeleton = atlasIn("Objects/Spikes");
            Assets.spikeAtlas = skeletonIn(Assets.spikeSkeleton, "Objects/Spikes/skeleton.json");
        }
        if (Assets.spikeSheet == null)
            Assets.spikeSheet = new Bitmap2(ROOT + "Objects/Spikes/spikeSheet.png");
    }

    /**
     * Objects/FallingSpikes goes into heavyBombAtlas and heavyBombSkeleton.
     */
    public static void loadSpikeFallingAssets() {
        if (heavyBombAtlas == null) {
            heavyBombAtlas = atlasIn("Objects/FallingSpikes");
            heavyBombSkeleton = skeletonIn(heavyBombAtlas, "Objects/FallingSpikes/skeleton.json");
        }
    }

    /**
     * Platforms/Sticky goes into standAtlas and standSkeletonJson.
     */
    public static void loadStickyAssets() {
        if (standAtlas == null) {
            standAtlas = atlasIn("Platforms/Sticky");
            standSkeletonJson = skeletonIn(standAtlas, "Platforms/Sticky/skeleton.json");
        }
    }

    /**
     * Decoration/SunSet goes into animSlipSmall and animGlide.
     */
    public static void loadSunsetAssets() {
        if (animSlipSmall == null) {
            animSlipSmall = atlasIn("Decoration/SunSet");
            animGlide = skeletonIn(animSlipSmall, "Decoration/SunSet/skeleton.json");
        }
    }

    /**
     * Objects/Swing goes into swingAtlas and swingSkeletonJson; loadChainAssets also reaches it.
     */
    public static void loadSwingAssets() {
        if (swingAtlas == null) {
            swingAtlas = atlasIn("Objects/Swing");
            swingSkeletonJson = skeletonIn(swingAtlas, "Objects/Swing/skeleton.json");
        }
    }

    /**
     * Assets.atlasPath gets the Objects/Switch atlas and Assets.skeletonPath its skeleton, the
     * reverse of the overlay pair in this class.
     */
    public static void loadSwitchAssets() {
        if (Assets.atlasPath == null) {
            Assets.atlasPath = atlasIn("Objects/Switch");
            Assets.skeletonPath = skeletonIn(Assets.atlasPath, "Objects/Switch/skeleton.json");
        }
    }

    /**
     * Enemies/Thorn goes in atlas first: Assets.thornSkeleton gets the atlas and Assets.thornAtlas
     * the skeleton.
     */
    public static void loadThorn() {
        if (Assets.thornSkeleton == null) {
            Assets.thornSkeleton = atlasIn("Enemies/Thorn");
            Assets.thornAtlas = skeletonIn(Assets.thornSkeleton, "Enemies/Thorn/skeleton.json");
        }
    }

    /**
     * Enemies/TortoKing goes into tortoKingAtlas and tortoKingSkeleton; loadTortoKingAssets
     * forwards here.
     */
    public static void loadTortoKing() {
        if (tortoKingAtlas == null) {
            tortoKingAtlas = atlasIn("Enemies/TortoKing");
            tortoKingSkeleton = skeletonIn(tortoKingAtlas, "Enemies/TortoKing/skeleton.json");
        }
    }

    public static void loadTortoKingAssets() {
        loadTortoKing();
    }

    public static void loadTurret() {
        loadShooterAssets();
    }

    /**
     * Platforms/Tyre goes into tyreAtlas and tyreSkeletonJson.
     */
    public static void loadTyreAssets() {
        if (tyreAtlas == null) {
            tyreAtlas = atlasIn("Platforms/Tyre");
            tyreSkeletonJson = skeletonIn(tyreAtlas, "Platforms/Tyre/skeleton.json");
        }
    }

    /**
     * Boss/Uraka goes into urakaAtlas and urakaSkeletonJson; the hazard image is loaded separately
     * below.
     */
    public static void loadUrakaAssets() {
        if (urakaAtlas == null) {
            urakaAtlas = atlasIn("Boss/Uraka");
            urakaSkeletonJson = skeletonIn(urakaAtlas, "Boss/Uraka/skeleton.json");
        }
    }

    /**
     * Only the hazard image; loadWizardAssets also calls this.
     */
    public static void loadUrakaExtraAssets() {
        if (hazardBitmap == null)
            hazardBitmap = new Bitmap2(ROOT + "Boss/Uraka/hazard.png");
    }

    /**
     * Enemies/Vuldemon goes into Assets.vuldemonAtlas and Assets.vuldemonSkeleton, shared with
     * loadEagleAssets and loadVuldemonAssets.
     */
    public static void loadVuldemon() {
        if (Assets.vuldemonAtlas == null) {
            Assets.vuldemonAtlas = atlasIn("Enemies/Vuldemon");
            Assets.vuldemonSkeleton = skeletonIn(Assets.vuldemonAtlas, "Enemies/Vuldemon/skeleton.json");
        }
    }

    public static void loadVuldemonAssets() {
        loadVuldemon();
    }

    /**
     * Reached from loadPiracle, loadRedBomb and loadWizardAssets; the check keeps it to one read
     * per level.
     */
    public static void loadWalkerAssets() {
        if (walkerAtlas == null) {
            walkerAtlas = atlasIn("Enemies/Walker");
            walkerSkeleton = skeletonIn(walkerAtlas, "Enemies/Walker/skeleton.json");
        }
    }

    /**
     * Objects/Watch and Objects/WatchDance are two atlas pairs, each under its own check.
     */
    public static void loadWatchAssets() {
        if (watchAtlas == null) {
            watchAtlas = atlasIn("Objects/Watch");
            watchSkeletonData = skeletonIn(watchAtlas, "Objects/Watch/skeleton.json");
        }
        if (watchDanceAtlas == null) {
            watchDanceAtlas = atlasIn("Objects/WatchDance");
            watchDanceSkeletonData = skeletonIn(watchDanceAtlas, "Objects/WatchDance/skeleton.json");
        }
    }

    /**
     * Each WaterPlantN method fills plantNAtlas and plantNSkeletonData from Decoration/WaterPlantN
     * under a null check on the atlas.
     */
    public static void loadWaterPlantAssets1() {
        if (plant1Atlas == null) {
            plant1Atlas = atlasIn("Decoration/WaterPlant1");
            plant1SkeletonData = skeletonIn(plant1Atlas, "Decoration/WaterPlant1/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets10() {
        if (plant10Atlas == null) {
            plant10Atlas = atlasIn("Decoration/WaterPlant10");
            plant10SkeletonData = skeletonIn(plant10Atlas, "Decoration/WaterPlant10/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets11() {
        if (plant11Atlas == null) {
            plant11Atlas = atlasIn("Decoration/WaterPlant11");
            plant11SkeletonData = skeletonIn(plant11Atlas, "Decoration/WaterPlant11/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets12() {
        if (plant12Atlas == null) {
            plant12Atlas = atlasIn("Decoration/WaterPlant12");
            plant12SkeletonData = skeletonIn(plant12Atlas, "Decoration/WaterPlant12/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets13() {
        if (plant13Atlas == null) {
            plant13Atlas = atlasIn("Decoration/WaterPlant13");
            plant13SkeletonData = skeletonIn(plant13Atlas, "Decoration/WaterPlant13/skeleton.json");
        }
    }

    /**
     * Plant 14 has no atlas field of its own: this makes sure WaterPlant13 is loaded, then reads
     * plant14.json from plant13Atlas. The order matters, since reading first would hand skeletonIn
     * a null atlas.
     */
    public static void loadWaterPlantAssets14() {
        loadWaterPlantAssets13();
        if (plant14SkeletonData == null)
            plant14SkeletonData = skeletonIn(plant13Atlas, "Decoration/WaterPlant13/plant14.json");
    }

    public static void loadWaterPlantAssets2() {
        if (plant2Atlas == null) {
            plant2Atlas = atlasIn("Decoration/WaterPlant2");
            plant2SkeletonData = skeletonIn(plant2Atlas, "Decoration/WaterPlant2/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets3() {
        if (plant3Atlas == null) {
            plant3Atlas = atlasIn("Decoration/WaterPlant3");
            plant3SkeletonData = skeletonIn(plant3Atlas, "Decoration/WaterPlant3/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets4() {
        if (plant4Atlas == null) {
            plant4Atlas = atlasIn("Decoration/WaterPlant4");
            plant4SkeletonData = skeletonIn(plant4Atlas, "Decoration/WaterPlant4/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets5() {
        if (plant5Atlas == null) {
            plant5Atlas = atlasIn("Decoration/WaterPlant5");
            plant5SkeletonData = skeletonIn(plant5Atlas, "Decoration/WaterPlant5/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets6() {
        if (plant6Atlas == null) {
            plant6Atlas = atlasIn("Decoration/WaterPlant6");
            plant6SkeletonData = skeletonIn(plant6Atlas, "Decoration/WaterPlant6/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets7() {
        if (plant7Atlas == null) {
            plant7Atlas = atlasIn("Decoration/WaterPlant7");
            plant7SkeletonData = skeletonIn(plant7Atlas, "Decoration/WaterPlant7/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets8() {
        if (plant8Atlas == null) {
            plant8Atlas = atlasIn("Decoration/WaterPlant8");
            plant8SkeletonData = skeletonIn(plant8Atlas, "Decoration/WaterPlant8/skeleton.json");
        }
    }

    public static void loadWaterPlantAssets9() {
        if (plant9Atlas == null) {
            plant9Atlas = atlasIn("Decoration/WaterPlant9");
            plant9SkeletonData = skeletonIn(plant9Atlas, "Decoration/WaterPlant9/skeleton.json");
        }
    }

    /**
     * Enemies/Webster goes into Assets.websterAtlas and Assets.websterSkeleton, and the thread
     * image has its own check; loadWebsterAssets forwards here.
     */
    public static void loadWebster() {
        if (Assets.websterAtlas == null) {
            Assets.websterAtlas = atlasIn("Enemies/Webster");
            Assets.websterSkeleton = skeletonIn(Assets.websterAtlas, "Enemies/Webster/skeleton.json");
        }
        if (Assets.websterThread == null)
            Assets.websterThread = new Bitmap2(ROOT + "Enemies/Webster/thread.png");
    }

    public static void loadWebsterAssets() {
        loadWebster();
    }

    /**
     * Boss/Wizard goes into magicianBossAtlas and magicianBossSkeleton, followed by the energy
     * ball, the walker and the hazard image.
     */
    public static void loadWizardAssets() {
        if (magicianBossAtlas == null) {
            magicianBossAtlas = atlasIn("Boss/Wizard");
            magicianBossSkeleton = skeletonIn(magicianBossAtlas, "Boss/Wizard/skeleton.json");
        }
        // BitmapCacher opens the same EnergyBall folder, and atlasIn's cache gives both the one
        // atlas.
        if (Assets.energyBallAtlas == null) {
            Assets.energyBallAtlas = atlasIn("Boss/Wizard/EnergyBall");
            Assets.energyBallSkeleton = skeletonIn(Assets.energyBallAtlas, "Boss/Wizard/EnergyBall/skeleton.json");
        }
        // The red bombs it throws are walkers.
        loadWalkerAssets();
        // The hazard image from the Uraka folder comes along with the wizard.
        loadUrakaExtraAssets();
    }
}
