/*
 * Runs a charging enemy that switches between standing, running and a backward handspring retreat.
 * Variant 0 starts standing, 1 charges and sometimes retreats, and 2 charges without retreating.
 * When an animation ends, onComplete picks the next one, partly at random. onEvent sets the
 * handspring's velocity on its key frames, and onUpdateBehavior applies movement, wall turning and
 * gravity each frame. Damage flows from onStateChanged and onAnimationEvent into onCollisionEvent,
 * which lowers layer and plays a hurt or death state.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.gamestate.Player;

public final class Charger extends Enemy {

	/**
	 * initVariant -> Enemy type
	 */
	int variant;
	
	float dashSpeed;

	public Charger(float x, float y, int initVariant) {
		super(3, 1, AnimationIds.animDie17, AnimationIds.animJumpOverDie12, AnimationIds.animStoneHurt6);
		typeId = 214;
		variant = initVariant;

		position = new Vector3(x, y);
		animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.chargerAtlas, GameAssets.chargerSkeletonData));

		velocity = new Vector3();
		rotation = 2.0f;
		reachDistance = 5.0f;
		// Case 2 has no break and falls into case 1, so variants 1 and 2 both start running at
		// speed 2, the rotation value; variant 0 stands with zero velocity.
		switch (variant) {
			case 0 : {
				animation.play(AnimationIds.animStand11, false, -1);
				this.velocity.x = this.velocity.y = 0;
				break;
			}
			case 2 : {
				animation.play(AnimationIds.animRun2, false,7);
				velocity.x = rotation;
			}
			case 1 : {
				animation.play(AnimationIds.animRun2, false,7);
				velocity.x = rotation;
				break;
			}
		}
		dashSpeed=(float) (GameManager.screenWidth  * 0.30f);
		widthScale=0.78f;

		// The box shape is built from health before health is set to -40 below, so it gets the
		// value health has at this point.
		behaviour = new BoxShape(this, health, health);

		initialize(animation.state);
		health=-40;
		
	}
	
	public Charger(final float x, final float y, final int initVariant, final Properties<String, String> properties) {
        this(x, y, initVariant);
        applyProperties(properties);
    }

	@Override
	public final void updateLogic() {}

	@Override
	public final boolean onHitBy(final Actor collider) {
		return false;
	}

	@Override
	public final void onComplete(final int targetState) {
		// One random draw serves every branch; X equal to 1 is the only case that can start a
		// retreat, and only for variants other than 2.
		int X = PlatformService.randomIntBelow(3);
		
		// After the handspring the enemy faces right and stands.
		if (targetState == AnimationIds.animBackHandSpring) {
			facingRight = true;
			animation.play(AnimationIds.animStand12, false, 4);

		} else if (targetState == AnimationIds.animStand12 && variant != 0) {
			
			if (X == 1 && variant != 2) {
				// The retreat happens only when nothing lies behind it; otherwise the enemy
				// charges again.
				if (removeFromActiveList()) {
					animation.play(AnimationIds.animBackHandSpring, false, 1);
				} else {
					velocity.x = rotation;
					animation.play(AnimationIds.animRun2, false, 5);
				}
			} else {
				velocity.x = rotation;
				animation.play(AnimationIds.animRun2, false, 5);
			}
		} else if (targetState == AnimationIds.animRun2) {
			// When a run ends, variant 0 stands for good, variant 1 may retreat or keep running,
			// and any other case pauses standing before the next run.
			if (variant == 0) {
				animation.play(AnimationIds.animStand12, false, -1);
			} else if (X == 1 && variant != 2) {
				if (this.removeFromActiveList()) {
					this.animation.play(AnimationIds.animBackHandSpring, false, 1);
					return;
				}
				this.velocity.x = this.rotation;
				this.animation.play(AnimationIds.animRun2, true, 5);
			} else {
				this.animation.play(AnimationIds.animStand12, false, 4);
			}
		} else if (targetState == AnimationIds.animJumpOverDie12 || targetState==AnimationIds.animStoneHurt6) {
			// Variant 2 resumes charging straight after being hurt; the others stand.
			if(variant==2){this.velocity.x = rotation;
			animation.play(AnimationIds.animRun2, false, 3);
			}else animation.play(AnimationIds.animStand12, false, -1);
		}
	}

	@Override
	public final void onEvent(final int frameId, final String eventName) {
		// Frame 1 of the handspring starts the backward leap with both components at -5
		// (reachDistance), and frame 3 stops it. Because onUpdateBehavior multiplies x by
		// facingDirection, an enemy facing right moves left.
		if (this.animation.state == AnimationIds.animBackHandSpring)
            if (frameId == 1) {
                velocity.x = -reachDistance;
                velocity.y = -reachDistance;
            } else if (frameId == 3) {
                velocity.x = 0;
                velocity.y = 0;
            }
	}

	@Override
	public final void lateUpdate() {}

	@Override
	public final void onUpdateBehavior() {
		// While standing, the enemy only turns toward the player.
		if ((this.animation.state == AnimationIds.animStand12)) {
			this.facingDirection = GameController.player.position.x > this.position.x ? 1 : -1;
		} 
			else {
			// During a handspring the direction is flipped before the wall check and flipped back
			// after it, so handleWallCollision tests the side the enemy is actually moving toward.
			if (this.recomputeSize()) {
				this.facingDirection = -this.facingDirection;
			}

			handleWallCollision();

			if (this.recomputeSize()) {
				this.facingDirection = -this.facingDirection;
			}

			// When blocked by a wall, the enemy turns around and, unless it is mid-handspring,
			// restarts the run.
			if (!canMove) {
				this.facingDirection = -this.facingDirection;

				if (!this.recomputeSize()) {
					animation.play(AnimationIds.animRun2,false, 1);
				}
			}
		}

		if (isTouchable) {

			if (this.animation.state == AnimationIds.animRun2 || this.recomputeSize()) {
				// Example: velocity.x 2, facingDirection -1 and speedMultiplier 1 move x by -2 per
				// update.
				this.position.x += this.velocity.x * facingDirection * this.speedMultiplier;
				this.position.y += this.velocity.y * this.speedMultiplier;
			}

			landOnSlope();

			// The skeleton is mirrored exactly when the enemy faces left.
			animation.rig.skeleton.setFlipX(facingDirection != -1 ? false : true);
		} else {
			updateDeadFall();
			updateMovement();
		}

		this.applyGravity();

		animation.update();

		behaviour.update();
	}

	@Override
	public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {

		SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);

		if (this.tint != null)	animation.rig.skeleton.setColor(this.tint);
        
		this.behaviour.draw(polygonSpriteBatch, point);

	}

	/**
	 * @param damage : amount of health lost.
	 * @param animation : state played when the enemy survives the hit.
	 */
	@Override
	public final void onCollisionEvent(final int damage, int animation) {

		// While a hurt or death animation plays, further hits are ignored unless Player.jumpState
		// is 2.
		if ((this.animation.state != AnimationIds.animStoneHurt6 && this.animation.state != AnimationIds.animDie17 && this.animation.state != AnimationIds.animJumpOverDie12)
				|| Player.jumpState==2) {
			this.layer -= damage;
			if (this.layer > 0) {
				this.animation.play(animation, false, 1);
			} else {
				changeState(AnimationIds.animDie17);
			}
		}
	}

	@Override
	public final void onStateChanged(int currentState) {
		// The state value serves as the damage amount.
		onCollisionEvent(currentState, AnimationIds.animJumpOverDie12);
	}

	@Override
	public final void onAnimationEvent(int currentState) {
		onCollisionEvent(currentState, AnimationIds.animStoneHurt6);
	}

	private boolean recomputeSize() {
		return (this.animation.state == AnimationIds.animBackHandSpring);
	}

	// True when no collider lies behind the enemy at 1.5, 3 and 5 widths.
	private boolean removeFromActiveList() {

		// Example: an animation width of 40 while facing right probes x-60, x-120 and x-200 at the
		// current height.
		return !(GameController.level.findEntityAt(this.position.x + (-this.facingDirection * this.animation.getWidth() * 1.5f),
				this.position.y) != null
				|| GameController.level.findEntityAt(this.position.x + (-this.facingDirection * this.animation.getWidth() * 3),
						this.position.y) != null
				|| GameController.level.findEntityAt(this.position.x + (-this.facingDirection * this.animation.getWidth() * 5),
						this.position.y) != null);
	}
}
