/*
 * Spawns walkers and is never hit or drawn in normal play. Each time cooldown reports elapsed, it
 * builds a Walker of random variant 0 or 1 and launches it with velocity (9, -12). The walker
 * becomes its child and is added to the level's entities and dynamic objects. If the "belongsTo"
 * property names an entity, the spawner becomes that entity's child. It then uses the entity's
 * position as target, turning each walker toward it and giving it gravity 0.1. With logging
 * enabled, render draws a marker, a label and a line to the target.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;

public final class ShooterEnemy extends Actor {
    /**
     * Built with 6.0 and started in the constructor; every true from update() spawns one walker.
     */
    Timer cooldown;
    /**
     * Holds the owner's position object itself, so it follows the owner as that vector changes.
     */
    Vector3 target;

    @Override
    public final void onComplete(int i) {
    }

    @Override
    public final void onEvent(int i, String str) {
    }

    public ShooterEnemy(float x, float y, Properties<String, String> properties) {
        this.typeId = 502;
        this.position = new Vector3(x, y);
        this.isTouchable = false;
        this.cooldown = new Timer(6.0f);
        if (properties.containsKey("belongsTo")) {
            Actor actor = (Actor) MapWorld.entityByName.get(properties.get("belongsTo"));
            actor.addChild(this);
            this.target = actor.position;
        }
        this.cooldown.start();
        // Loads walker assets when the spawner is built, before any walker is made.
        GameAssets.loadWalkerAssets();
    }

    @Override
    public final void updateLogic() {
    }

    @Override
    public final void update() {
        if (this.cooldown.update()) {
            float x = this.position.x;
            float y = this.position.y;
            // A random 0 gives variant 1 and a random 1 gives variant 0.
            Walker walker = new Walker(x, y, PlatformService.randomIntBelow(2) == 0 ? 1 : 0);
            if (this.target == null) {
                walker.velocity.x = 9.0f;
                walker.velocity.y = -12.0f;
            } else {
                float dx = Math.abs(this.target.x - x);
                float dy = Math.abs(this.target.y - y);
                // trajectory values are computed but not applied; the walker keeps a fixed launch velocity
                float launch = (float) (0.25d * dx * dx / (dx * GeometryUtils.tanDegrees(50.0f) + dy));
                GeometryUtils.cosDegrees(50.0f);
                Math.sqrt((double) launch);
                walker.velocity.y = -12.0f;
                walker.velocity.x = 9.0f;
                walker.gravity = 0.1f;
                // Faces right only when the spawner is strictly left of the target; equal x faces
                // left.
                if (this.position.x < this.target.x) {
                    walker.facingDirection = 1;
                } else {
                    walker.facingDirection = -1;
                }
            }
            // Launched walkers do not patrol.
            walker.canPatrol = false;
            addChild(walker);
            GameController.level.entities.add(walker);
            GameController.level.dynamicObjects.add(walker);
            walker.linkedActor = walker;
            // Walkers share the spawner's creationId.
            walker.creationId = this.creationId;
        }
    }

    @Override
    public final void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        // Debug only: a 50 by 50 box and a 6 by 6 centre dot in screen space, found as world
        // position minus the camera vector.
        if (Logger.enabled) {
            float f = vector3.x;
            float f2 = vector3.y;
            Bitmap2.drawBitmapSized(polygonSpriteBatch, (this.position.x - f) - 25.0f, (this.position.y - f2) - 25.0f, 50.0f, 50.0f, 255, 175, 175, 255);
            Bitmap2.drawBitmapSized(polygonSpriteBatch, (this.position.x - f) - 3.0f, (this.position.y - f2) - 3.0f, 6.0f, 6.0f, 255, 0, 255, 255);
            Bitmap2.drawTextAt(polygonSpriteBatch, "SHOOTER", this.position.x - f, this.position.y - f2, 255, 255, 255);
            if (this.target != null) {
                Bitmap2.drawLine(polygonSpriteBatch, this.position.x - f, this.position.y - f2, this.target.x - f, this.target.y - f2, 3, 0, 204, 102);
            }
        }
    }

    @Override
    public final boolean collidesWith(Actor actor) {
        return false;
    }

    @Override
    public final void lateUpdate() {
    }
}
