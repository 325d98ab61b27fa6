package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.taltavik.animation.DynamicArray;
import com.taltavik.animation.Properties;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.ObjectCreationListener;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.boss.AnglerFish;
import com.taltavik.newgameproject.boss.Anteater;
import com.taltavik.newgameproject.boss.BoneAimedEnemy;
import com.taltavik.newgameproject.boss.Charger;
import com.taltavik.newgameproject.boss.ChaserEnemy;
import com.taltavik.newgameproject.boss.CrabotineEnemy;
import com.taltavik.newgameproject.boss.EelEnemy;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.boss.EnemyCentipee;
import com.taltavik.newgameproject.boss.EnemyShooter;
import com.taltavik.newgameproject.boss.EnemySnowMan;
import com.taltavik.newgameproject.boss.EnemyTortoKing;
import com.taltavik.newgameproject.boss.EyeEnemy;
import com.taltavik.newgameproject.boss.FishyEnemy;
import com.taltavik.newgameproject.boss.FlyingEnemy;
import com.taltavik.newgameproject.boss.GritEnemy;
import com.taltavik.newgameproject.boss.Jumper;
import com.taltavik.newgameproject.boss.LadyBugEnemy;
import com.taltavik.newgameproject.boss.NagobaEnemy;
import com.taltavik.newgameproject.boss.OctusEnemy;
import com.taltavik.newgameproject.boss.PatrollingEnemy;
import com.taltavik.newgameproject.boss.PenguinEnemy;
import com.taltavik.newgameproject.boss.PorcupineEnemy;
import com.taltavik.newgameproject.boss.Projectile;
import com.taltavik.newgameproject.boss.RatEnemy;
import com.taltavik.newgameproject.boss.RhinoBeetleEnemy;
import com.taltavik.newgameproject.boss.RockyEnemy;
import com.taltavik.newgameproject.boss.SharkEnemy;
import com.taltavik.newgameproject.boss.SharkFish;
import com.taltavik.newgameproject.boss.Shockwave;
import com.taltavik.newgameproject.boss.Snail;
import com.taltavik.newgameproject.boss.Spikes2;
import com.taltavik.newgameproject.boss.Thorn;
import com.taltavik.newgameproject.boss.Vuldemon;
import com.taltavik.newgameproject.boss.Walker;
import com.taltavik.newgameproject.boss.Webster;

public class EntityCreatorJungleAdv2 implements ObjectCreationListener {
    /**
     * Builds one map object from its editor type and registers it with mapWorld. points[0] and
     * points[1] are the spawn x and y. ePoints[0] is copied into properties as "Scale1". tints
     * must hold at least four values, read as red, green, blue and alpha. The int passed to each
     * constructor is a mode for that class only. The same number means different things across
     * classes: 1 is Stand for Crabotine but Walk for Piracle.
     */
    private void callEnemyInMap(MapWorld mapWorld, String type, String name, float[] points, float[] nodePosition, float[] ePoints, Properties properties, float[] tints) {
        // This runs before dispatch, so "Scale1" is written, and any earlier value replaced, even
        // for types that create nothing or return early. For example, ePoints[0] = 1.5f is stored
        // as "1.5".
        properties.put("Scale1", ePoints[0] + "");
        // The tests run in order and the first match wins. String.contains is case-sensitive and
        // every pattern is upper-cased, so type must already be upper case. "ENEMYCRABOTINEWALK_2"
        // matches here, but "EnemyCrabotineWalk" matches nothing and falls through to the unknown
        // branch.
        if (type.contains("EnemyCrabotineWalk".toUpperCase())) {
            GameAssets.loadCrabotine();
            CrabotineEnemy enemy = new CrabotineEnemy(points[0], points[1], 2, properties);
            // Each created enemy is added to both entities and dynamicObjects. entities must
            // receive it, because the trailing steps read that list.
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            // entityByName is static, so names from every MapWorld share one table.
            MapWorld.entityByName.put(name, enemy);
            // The name is assigned after registration but before initialize, so it is already set
            // when initialize runs.
            enemy.name = name;
            enemy.initialize(properties);
            // The tint is assigned after initialize, so it replaces any tint that initialize may
            // have set.
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyCrabotineStand".toUpperCase())) {
            GameAssets.loadCrabotine();
            CrabotineEnemy enemy = new CrabotineEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGritWalk".toUpperCase())) {
            GameAssets.loadGrit();
            // Grit receives its colour through the constructor and no tint is assigned afterwards.
            // Any tint change made in initialize therefore stands.
            GritEnemy enemy = new GritEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyGritStand".toUpperCase())) {
            Logger.info("Created EnemyGritStand");
            GameAssets.loadGrit();
            GritEnemy enemy = new GritEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyRatWalk".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 3, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyRatBow".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyRatSpade".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 2, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyRatHorn".toUpperCase())) {
            GameAssets.loadRat();
            RatEnemy enemy = new RatEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemySnowManStand".toUpperCase())) {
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
            Logger.info("This Enemy is removed");
            return;
        } else if (type.contains("EnemyRhinoBeetleWalk".toUpperCase())) {
            GameAssets.loadRhinoBeetle();
            RhinoBeetleEnemy enemy = new RhinoBeetleEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRhinoBeetleStand".toUpperCase())) {
            GameAssets.loadRhinoBeetle();
            RhinoBeetleEnemy enemy = new RhinoBeetleEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBullian".toUpperCase())) {
            // no entity is created for this type
        } else if (type.contains("EnemyPiracleStand".toUpperCase())) {
            GameAssets.loadPiracle();
            FlyingEnemy enemy = new FlyingEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPiracleWalk".toUpperCase())) {
            GameAssets.loadPiracle();
            FlyingEnemy enemy = new FlyingEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPiracleSpit".toUpperCase())) {
            // no entity is created for this type
        } else if (type.contains("EnemyLadyBugWalk".toUpperCase())) {
            GameAssets.loadLadyBug();
            // LadyBugWalk gets its colour only through the constructor. LadyBugStand below passes
            // it to the constructor and also assigns tint after initialize.
            LadyBugEnemy enemy = new LadyBugEnemy(points[0], points[1], 0, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyLadyBugStand".toUpperCase())) {
            GameAssets.loadLadyBug();
            LadyBugEnemy enemy = new LadyBugEnemy(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyTortoKing".toUpperCase())) {
            GameAssets.loadTortoKing();
            EnemyTortoKing enemy = new EnemyTortoKing(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonPingPong".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonPathFollowing".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonWalk".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyVuldemonRandom".toUpperCase())) {
            GameAssets.loadVuldemon();
            Vuldemon enemy = new Vuldemon(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveStand".toUpperCase())) {
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveWalk".toUpperCase())) {
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyShockwaveRoll".toUpperCase())) {
            GameAssets.loadShockwave();
            Shockwave enemy = new Shockwave(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRockyStand".toUpperCase())) {
            GameAssets.loadRocky();
            RockyEnemy enemy = new RockyEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRockyWalk".toUpperCase())) {
            GameAssets.loadRocky();
            RockyEnemy enemy = new RockyEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterStand".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterWalk".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangVertical".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangStill".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyWebsterHangSwing".toUpperCase())) {
            GameAssets.loadWebster();
            Webster enemy = new Webster(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnteaterStand".toUpperCase())) {
            GameAssets.loadAnteater();
            Anteater enemy = new Anteater(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnteaterWalk".toUpperCase())) {
            GameAssets.loadAnteater();
            Anteater enemy = new Anteater(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyJellyFloating".toUpperCase())) {
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            // Water enemies call addBubbleObject with the original spawn point, not with a
            // position set during initialize.
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyJellyPathFollowing".toUpperCase())) {
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
        } else if (type.contains("EnemyJellyPingPong".toUpperCase())) {
            GameAssets.loadJelly();
            BoneAimedEnemy enemy = new BoneAimedEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
        } else if (type.contains("EnemyApeStand".toUpperCase())) {
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyApeWalk".toUpperCase())) {
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyApeBackJump".toUpperCase())) {
            GameAssets.loadApe();
            Charger enemy = new Charger(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyCentipee".toUpperCase())) {
            GameAssets.loadCentipee();
            // Any type containing "ENEMYCENTIPEE" lands here, including names with extra suffixes.
            EnemyCentipee enemy = new EnemyCentipee(points[0], points[1], new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyEelSwimming".toUpperCase())) {
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyEelPathFollowing".toUpperCase())) {
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyEelIdel".toUpperCase())) {
            GameAssets.loadEel();
            EelEnemy enemy = new EelEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyFishyMoving".toUpperCase())) {
            GameAssets.loadFishy();
            FishyEnemy enemy = new FishyEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyFishyGroup".toUpperCase())) {
            GameAssets.loadFishy();
            FishyEnemy enemy = new FishyEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkRandom".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkOncePathFollowing".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkPathFollowing".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySharkPingPong".toUpperCase())) {
            GameAssets.loadShark();
            SharkFish enemy = new SharkFish(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySnail".toUpperCase())) {
            GameAssets.loadSnail();
            // Snail takes its colour in the constructor and has no tint assigned afterwards.
            Snail enemy = new Snail(points[0], points[1], new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyNagoba".toUpperCase())) {
            GameAssets.loadNagoba();
            NagobaEnemy enemy = new NagobaEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusOncePathFollowing".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusStand".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusSwim".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusPathFollowing".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusPingPong".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyOctusRandom".toUpperCase())) {
            GameAssets.loadOctus();
            OctusEnemy enemy = new OctusEnemy(points[0], points[1], 5, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPorcupine".toUpperCase())) {
            GameAssets.loadPorcupine();
            PorcupineEnemy enemy = new PorcupineEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPuffzyPathFollowing".toUpperCase())) {
            GameAssets.loadPuffzy();
            // EyeEnemy receives the raw tints array as well as the Color assigned after
            // initialize.
            EyeEnemy enemy = new EyeEnemy(points[0], points[1], 0, properties, tints);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPuffzyPingPong".toUpperCase())) {
            GameAssets.loadPuffzy();
            EyeEnemy enemy = new EyeEnemy(points[0], points[1], 1, properties, tints);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            addBubbleObject(points[0], points[1], enemy, mapWorld);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinStand".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinSlide".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinWalk".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyPenguinAttack".toUpperCase())) {
            GameAssets.loadPenguin();
            PenguinEnemy enemy = new PenguinEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);

        } else if (type.contains("EnemyDestroyerAttack".toUpperCase())) {
            GameAssets.loadDestroyer();
            // This constructor takes no properties, so the map properties reach this enemy only
            // through initialize. EnemyDestroyerStand below passes them to the constructor as
            // well.
            PatrollingEnemy enemy = new PatrollingEnemy(points[0], points[1], 0);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyDestroyerStand".toUpperCase())) {
            GameAssets.loadDestroyer();
            PatrollingEnemy enemy = new PatrollingEnemy(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBouncyBouncing".toUpperCase())) {
            GameAssets.loadBouncy();
            // Every Bouncy variant passes its colour through the constructor and has no tint
            // assigned afterwards.
            Jumper enemy = new Jumper(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyBouncyLevitating".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 1, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyBouncyPathFollowing".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 4, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyBouncyPingPong".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 3, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyBouncyWalk".toUpperCase())) {
            GameAssets.loadBouncy();
            Jumper enemy = new Jumper(points[0], points[1], 5, new Color(tints[0], tints[1], tints[2], tints[3]), properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyThorn".toUpperCase())) {
            GameAssets.loadThorn();
            // Thorn is constructed from position alone, so properties reach it only through
            // initialize.
            Thorn enemy = new Thorn(points[0], points[1]);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRedBombFalling".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 4, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBlackBombFalling".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 3, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyBLACKBomb".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRedBomb".toUpperCase())) {
            GameAssets.loadRedBomb();
            Walker enemy = new Walker(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyRollingSpikeBall".toUpperCase())) {
            // The rolling spike ball loads the same assets as the bomb branches above.
            GameAssets.loadRedBomb();
            Projectile enemy = new Projectile(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyTurret".toUpperCase())) {
            GameAssets.loadTurret();
            // The turret is the only enemy given the full type string and the whole ePoints array,
            // so suffixes in the type and any ePoints beyond index 0 reach it. Its colour goes
            // only through the constructor.
            EnemyShooter enemy = new EnemyShooter(type, points[0], points[1], ePoints, new Color(tints[0], tints[1], tints[2], tints[3]));
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemyGrassMonsterAttack".toUpperCase())) {
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGrassMonsterStand".toUpperCase())) {
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyGrassMonsterUpAttack".toUpperCase())) {
            GameAssets.loadGrassMonster();
            ChaserEnemy enemy = new ChaserEnemy(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishPingPong".toUpperCase())) {
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 1, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishPathFollowing".toUpperCase())) {
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 0, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemyAnglerFishRandom".toUpperCase())) {
            GameAssets.loadAnglerFish();
            AnglerFish enemy = new AnglerFish(points[0], points[1], 2, properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("chasingEnemyMixed".toUpperCase())) {
            // The chasing branches add to dynamicObjects before entities. The enemy still ends up
            // last in entities, which is what the trailing steps read.
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 2);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("chasingEnemyAttack".toUpperCase())) {
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 1);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("chasingEnemy".toUpperCase())) {
            GameAssets.loadShark();
            SharkEnemy enemy = new SharkEnemy(points[0], points[1], properties, 2);
            mapWorld.dynamicObjects.add(enemy);
            mapWorld.entities.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
        } else if (type.contains("EnemySnakeWalk".toUpperCase())) {
            GameAssets.loadSnake();
            Spikes2 enemy = new Spikes2(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else if (type.contains("EnemySnakeStand".toUpperCase())) {
            GameAssets.loadSnake();
            Spikes2 enemy = new Spikes2(points[0], points[1], properties);
            mapWorld.entities.add(enemy);
            mapWorld.dynamicObjects.add(enemy);
            MapWorld.entityByName.put(name, enemy);
            enemy.name = name;
            enemy.initialize(properties);
            enemy.tint = new Color(tints[0], tints[1], tints[2], tints[3]);
        } else {
            Logger.info("------------------------------");
            Logger.info("UNKNOWN ENEMY : " + type);
            Logger.info("------------------------------");
            return;
        }
        // Only the presence of the "keepAlive" key counts; its value is never read, so
        // "keepAlive=false" still activates the entity. A type such as "ENEMYROCKYWALKALIVE" both
        // selects the RockyWalk branch and forces the entity active.
        if (properties.containsKey("keepAlive") || type.contains("Alive".toUpperCase()))
            mapWorld.entities.get(mapWorld.entities.size() - 1).isActive = true;

        // The trailing steps take the last element of mapWorld.entities as the entity this call
        // created. Every branch that gets here must therefore make its entities.add of the new
        // enemy the last append to that list.
        if (mapWorld.entities.get(mapWorld.entities.size() - 1).isDirty) {
            // The cast throws ClassCastException if the last entity is not an Enemy, so only Enemy
            // subclasses may be flagged dirty at this point.
            Enemy enemy = (Enemy) mapWorld.entities.get(mapWorld.entities.size() - 1);
            enemy.createShield();
        }

        // Any entity that is active here goes into the reset queue, whether the constructor,
        // initialize or the keepAlive rule above set the flag.
        if (mapWorld.entities.get(mapWorld.entities.size() - 1).isActive) {
            // The reset queue is static and shared by every MapWorld. It is created on first use.
            // Nothing checks for duplicates, so each qualifying call adds one entry.
            if (MapWorld.resetQueue == null)
                MapWorld.resetQueue = new DynamicArray<>();
            MapWorld.resetQueue.add(mapWorld.entities.get(mapWorld.entities.size() - 1));
        }
    }

}
