/*
 * Spawns an enemy that slides horizontally at a fixed 0.5 units per update toward negative x,
 * falls under gravity, rests on terrain and loops its move animation. The constructor builds the
 * animation before the SkeletonCollider because the collider wraps the animation rig's skeleton.
 * Each update moves, settles on terrain, advances the animation and only then refreshes the
 * collider, so the collider follows the pose just computed. Hits and animation callbacks are
 * ignored.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.SkeletonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.AnimationIds;

public final class Projectile extends Enemy
{

    public Projectile(final float x, final float y, final Properties<String, String> properties) {
        super(0, 1, 0, 0, 0);
        this.typeId = 319;
        this.position = new Vector3(x, y);
        this.rotation = 0.5f;
        // rotation doubles as the horizontal speed. Combined with facingDirection -1 in
        // onUpdateBehavior, x drops by 0.5 each update, so 100 updates move it 50 units left.
        this.velocity = new Vector3(this.rotation, 0.0f);
        this.properties = properties;
        this.facingDirection = -1;
        this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.projectileAtlas, GameAssets.projectileSkeleton));
        this.animation.play(AnimationIds.animProjectileMove, true, -1);
        this.animation.update();
        this.behaviour = new SkeletonCollider(this.animation.rig.skeleton);
        this.behaviour.update();
        this.initialize(this.animation.state);
        this.applyProperties(properties);
    }
    
    public final void onUpdateBehavior() {
        this.position.x += this.velocity.x * this.facingDirection;
        this.applyGravity();
        this.landOnTerrain();
        this.animation.update();
        this.behaviour.update();
    }
    
    public final void drawSpecial(final PolygonSpriteBatch polygonSpriteBatch, final Vector3 vector3) {
        SpineAnimator.draw(polygonSpriteBatch, this.animation.rig.skeleton, vector3);
        // The tint is set after this draw has been issued, so a new tint first shows on the next
        // draw.
        if (this.tint != null) {
            this.animation.rig.skeleton.setColor(this.tint);
        }
        this.behaviour.draw(polygonSpriteBatch, vector3);
    }
    
    public final boolean onHitBy(final Actor actor) {
        return false;
    }
    
    public final void updateLogic() {
    }
    
    public final void lateUpdate() {
    }
    
    public final void onComplete(final int animationId) {
    }
            
    public final void onEvent(final int id, final String eventName) {
    }
}
