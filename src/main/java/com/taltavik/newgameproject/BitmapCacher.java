package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.taltavik.animation.Bitmap2;

/**
 * Images the objects that build themselves outside the map loader read from here: the heavy box's
 * frame and the floating energy ball's skeleton. loadBitmaps reads them once per level.
 */
public final class BitmapCacher {
    public static Bitmap2 patrolEnemyBitmap;
    public static TextureAtlas energyBallAnimAtlas;
    public static SkeletonData energyBallAnimSkeleton;

    public static void loadBitmaps() {
        // GameAssets hands back the same atlas until disposeAssets ends the level, so another atlas
        // means a new level and everything is read again.
        TextureAtlas atlas = GameAssets.atlasIn("Boss/Wizard/EnergyBall");
        if (atlas != energyBallAnimAtlas) {
            energyBallAnimAtlas = atlas;
            energyBallAnimSkeleton = GameAssets.skeletonIn(atlas, "Boss/Wizard/EnergyBall/skeleton.json");
            patrolEnemyBitmap = new Bitmap2(GameAssets.ROOT + "Objects/HeavyBox/heavyBox.png");
        }
    }
}
