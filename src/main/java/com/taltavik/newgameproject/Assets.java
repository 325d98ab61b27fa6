/*
 * Static fields that GameAssets' load methods fill on demand, each under a null check on its atlas
 * or image, and that objects read when they are created. GameAssets.disposeAssets sets every
 * atlas, skeleton, image and image-array field here back to null, so the next level loads them
 * again. defaultFont is a SpriteFont, which that reset skips, so it keeps its value until
 * GameAssets.initialize assigns it again.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.SpriteSheet;
import com.taltavik.cache.SpriteFont;

/**
 * Second static asset holder: the atlases and skeletons of some enemies and objects, their frame
 * images, and the default message font.
 */
public final class Assets {
    /**
     * Holds the Objects/Switch atlas, with skeletonPath below holding its skeleton; both are
     * filled by GameAssets.loadSwitchAssets.
     */
    public static TextureAtlas atlasPath;
    public static SkeletonData skeletonPath;

    /**
     * The Objects/Treasures atlas, with die8Frames as its skeleton, loaded for every level by
     * GameAssets.load(boolean).
     */
    public static TextureAtlas attackLavitateFrames;
    public static SkeletonData die8Frames;

    public static TextureAtlas boulderAtlas;
    public static SkeletonData boulderSkeletonJson;

    public static TextureAtlas bouncingEnemyAtlas;
    public static SkeletonData bouncingEnemySkeleton;

    public static TextureAtlas butterflyAtlas;
    public static SkeletonData butterflySkeletonData;

    public static TextureAtlas cannonAtlas;
    public static SkeletonData cannonSkeletonData;

    public static TextureAtlas chaserAtlas;
    public static SkeletonData chaserSkeleton;

    public static TextureAtlas dinoBossAtlas;
    public static SkeletonData dinoBossSkeleton;

    public static TextureAtlas energyBallAtlas;
    public static SkeletonData energyBallSkeleton;

    public static TextureAtlas eyeFollowerAtlas;
    public static SkeletonData eyeFollowerSkeletonData;

    public static TextureAtlas fishyAtlas;
    public static SkeletonData fishySkeleton;

    public static TextureAtlas flowerCheckpointAtlas;
    public static SkeletonData flowerCheckpointSkeletonData;

    public static TextureAtlas gritAtlas;
    public static SkeletonData gritSkeleton;

    public static TextureAtlas hoaxAtlas;
    public static SkeletonData hoaxSkeleton;

    /**
     * smasherSkeleton holds the Objects/Smasher atlas and smasherAtlas the skeleton read from it
     * by loadSmashAssets; the spike and thorn pairs below follow the same atlas-then-skeleton
     * order.
     */
    public static TextureAtlas smasherSkeleton;
    public static SkeletonData smasherAtlas;

    public static TextureAtlas spikeSkeleton;
    public static SkeletonData spikeAtlas;

    public static TextureAtlas spinAtlas;
    public static SkeletonData spinSkeletonData;

    public static TextureAtlas spineAtlasPath;
    public static SkeletonData spineSkeletonPath;

    /**
     * The Objects/Effects atlas, with jumpOverDie8Frames as its skeleton, loaded for every level
     * by GameAssets.load(boolean).
     */
    public static TextureAtlas stoneHurt3Frames;
    public static SkeletonData jumpOverDie8Frames;

    public static TextureAtlas thornSkeleton;
    public static SkeletonData thornAtlas;

    public static TextureAtlas vuldemonAtlas;
    public static SkeletonData vuldemonSkeleton;

    public static TextureAtlas websterAtlas;
    public static SkeletonData websterSkeleton;

    public static TextureAtlas wingedEnemyAtlas;
    public static SkeletonData wingedEnemySkeleton;

    public static TextureAtlas x;
    public static SkeletonData y;

    public static Bitmap2 babyIcon;
    public static Bitmap2 bouncerBitmap;
    public static Bitmap2 bubbleBitmap;
    public static Bitmap2 chainImage;
    /**
     * GameAssets.initialize sets this to the same object as GameAssets.font.
     */
    public static SpriteFont defaultFont;
    /**
     * Holds the array Bitmap2.splitIntoTiles returns for one projectile sheet; walk12Frames is
     * built the same way.
     */
    public static Bitmap2[] defaultFrames;
    public static Bitmap2 fistTargetMarker;
    public static Bitmap2 jumpOver2Frames;
    public static SpriteSheet[] jumpOver3Frames;
    public static Bitmap2 spikeSheet;
    public static Bitmap2[] walk12Frames;
    public static Bitmap2 walk13Frames;
    public static Bitmap2 websterThread;

    /**
     * Goes through GameAssets' path cache, so repeated calls with one path return one atlas. The
     * atlas is not added to the list that disposeAssets releases.
     */
    public static TextureAtlas getAtlas(String path) {
        return GameAssets.loadAtlas(path);
    }

    /**
     * The null check on the atlas turns repeat calls into no-ops until disposeAssets clears the
     * field.
     */
    public static void loadBouncingEnemyAssets() {
        if (bouncingEnemyAtlas == null) {
            bouncingEnemyAtlas = GameAssets.atlasIn("Enemies/BouncingEnemy");
            bouncingEnemySkeleton = GameAssets.skeletonIn(bouncingEnemyAtlas, "Enemies/BouncingEnemy/skeleton.json");
        }
    }
}
