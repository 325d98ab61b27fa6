/*
 * Runs an enemy whose motion is picked by variant: 2 bounces along the ground, 1 hovers in place,
 * 3 and 4 follow a path, and 5 walks. Once it has lost enough health through onCollisionEvent it
 * becomes a walker, and reset restores the starting variant. Each frame onUpdateBehavior runs the
 * variant's motion, then this class's own terrain landing and wall handling, then the animation
 * and box shape updates. Gravity is capped and, for the path variants, skipped. lastPosition
 * carries the previous position across one frame so the path slope of variants 3 and 4 can be
 * measured.
 */
package com.taltavik.newgameproject.boss;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.SoundManager;

public final class Jumper extends Enemy
{
	int variant;
	public static float jumpSpeed = -10.0f;

	int initialVariant;
	int bounceCount = 0;
	
	/**
	 * bounceSpeed starts at half of jumpSpeed, -5, and onUpdateBehavior switches it between -5 and
	 * -10 to pace the bounces.
	 */
	float bounceSpeed = Jumper.jumpSpeed / 2;
	
	private Vector3 lastPosition;
	

	
	/**
	 * This constructor generates a Jumper with given parameters.
	 * 
	 * @param x
	 *            : x Coordinate of Jumper's position
	 * @param y
	 *            : y Coordinate of Jumper's position
	 * @param initVariant
	 *            : Type of Jumper
	 */
	public Jumper(final float x, final float y, final int initVariant, final Color colorFilter, final Properties<String, String> properties) {
		// Delegates the setup, then applies the tint, hides the skeleton slots that are not
		// listed, applies the level properties and loads the bounce sound.
		this(x, y, initVariant);
		this.tint = colorFilter;
		hideUnlistedSlots();
		applyProperties(properties);
		SoundManager.loadBouncySound();
	}

	/**
	 * This constructor generates a Jumper with given parameters.
	 * 
	 * @param x
	 *            : x Coordinate of Jumper's position
	 * @param y
	 *            : y Coordinate of Jumper's position
	 * @param initVariant
	 *            : Type of Jumper
	 */
	public Jumper(final float x, final float y, final int initVariant) {
		super(3, 1, AnimationIds.animDie7, AnimationIds.animStoneHurt, AnimationIds.animStoneHurt);
		typeId = 225;
		facingRight = false;
		position = new Vector3(x, y);
		variant = initVariant;
		initialVariant = variant;
		animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.jumperAtlas, GameAssets.jumperSkeletonData));
		if (this.variant == 2) {
			animation.play(AnimationIds.animBounce, true, -1);
		} else if (variant == 1) {
			animation.play(AnimationIds.animLavitate, true, -1);
		} else if (variant == 4 || variant == 3) {
			animation.play(AnimationIds.animFly3, true, -1);
		} else if (variant == 5) {
			// The walker is drawn at 70% height.
			this.heightScale = 0.7f;
			animation.play(AnimationIds.animWalk6, true, -1);

		}

		// Only the bouncing and walking variants keep their shield effect.
		if (variant != 5 && variant != 2) {
			this.shieldEffect = null;
		}
		animation.update();
		rotation = 1.5f;
		reachDistance = -10.0f;
		// Horizontal speed starts at 1.5, the rotation value, with vertical speed 1.
		velocity = new Vector3(this.rotation, 1.0f);
		
		
		behaviour = new BoxShape(this, health, typeIndex);

		behaviour.update();
		widthScale = 0.75f;
		initialize(animation.state);
		
		// Allocated once and overwritten on each frame by variants 3 and 4.
		lastPosition = new Vector3();
	}

	@Override
	public final void onComplete(final int targetState) {
		if (targetState == AnimationIds.animStoneHurt || targetState == AnimationIds.animStoneHurtOnLand
				|| targetState == AnimationIds.animLavitateJumpOver) {

			// The end of a hurt animation returns the enemy to its variant's loop. Example with
			// maxHealth 3: layer 1 is below 2, so the enemy switches to variant 5 and walks from
			// then on; layer 2 keeps its original motion.
			if (variant == 5) {
				animation.play(AnimationIds.animWalk6, false, -1);
			} else if (this.layer < this.maxHealth - 1) {

				animation.play(AnimationIds.animWalk6, false, -1);
				variant = 5;
				velocity = new Vector3(this.rotation, 1.0f);

			} else if (variant == 2) {
				animation.play(AnimationIds.animBounce, true, -1);
			} else if (variant == 1) {
				animation.play(AnimationIds.animLavitate, true, -1);
			} else if (variant == 4 || variant == 3) {
				animation.play(AnimationIds.animFly3, true, -1);
			}
		}
	}

	@Override
	public final void onEvent(final int frameId, final String eventName) {
	}

	@Override
	public final void onUpdateBehavior() {

		if (isTouchable) {

			if (variant == 2) {

				// The ground probe sits half the box height from the centre, offset by the
				// vertical speed. On contact the speed is reversed and y is snapped to the nearest
				// surface crossing plus 55% of the box height.
				float bottomY = this.position.y - this.behaviour.getHeight() / 2 - this.velocity.y;
				final PolygonCollider bottom = GameController.level.findEntityAt(this.position.x, bottomY);
				if (bottom != null) {
					this.velocity.y = -this.velocity.y;
					final float[] xValues = bottom.getYIntersectionsAtX(this.position.x);
					final float value = GeometryUtils.closestValue(xValues, bottomY);
					this.position.y = value + this.behaviour.getHeight() * 0.55f;
				}

				if (canMove) {
					this.position.x += this.velocity.x * this.speedMultiplier;
					this.velocity.x = this.facingDirection * this.rotation;
					// On each grounded bounce frame this sets the vertical speed and stops
					// horizontal motion. Trace from -5: bounces one to three use -5, and the third
					// resets the count and sets -10; the fourth uses -10, then the speed drops
					// back to -5.
					if (this.isHit && animation.state == AnimationIds.animBounce) {

						velocity.y = bounceSpeed;

						bounceCount++;
						velocity.x = 0;
						if (bounceCount > 2) {
							bounceCount = 0;
							bounceSpeed = jumpSpeed;
						} else {
							bounceSpeed = jumpSpeed / 2;
						}
					}
				} else {

					// When blocked, the enemy turns around and steps away in the new direction.
					this.facingDirection = -this.facingDirection;

					this.position.x = this.position.x + this.facingDirection * this.velocity.x * this.speedMultiplier;
				}
				applyGravity();

			} else if (variant == 1) {

				// variant 1 stays in place

			} else if (variant == 4 || variant == 3) {
				this.lastPosition.set(this.position);

				if (this.path != null) {
					followPath();
				}

				// A step steeper than 45 degrees, where |dy/dx| > 1, switches to the hover
				// animation; for example, a move of (2, 3) gives 1.5. With no change in x, a
				// nonzero dy gives infinity and passes, while no movement at all gives NaN and
				// fails.
				if (Math.abs((this.lastPosition.y - this.position.y) / (this.lastPosition.x - this.position.x)) > 1
						&& animation.state != AnimationIds.animLavitate) {
					animation.play(AnimationIds.animLavitate, false, -1);
				}

			} else if (variant == 5) {
				// Walkers pass a very large value to moveForward, then fall and flip by direction.
				this.moveForward(9999999);
				applyGravity();
				this.updateFlipByDirection();

			}
		} else {
			this.updateMovement();
			this.updateDeadFall();
			applyGravity();
		}

		// The hovering variant 1 skips terrain and wall handling entirely.
		if (variant != 1) {
			landOnTerrain();
			this.handleWallCollision();
		}

		animation.update();

		behaviour.update();
	}

	@Override
	public final void handleWallCollision() {
		float widthPolygon = 0.75f;
		float offset = this.velocity.x;
		// Example: box width 40, velocity.x 1.5 and facing right give a probe at x + 16.5.
		float wallX = this.position.x + this.facingDirection * (this.behaviour.getWidth() * widthPolygon / 2 + offset);
		PolygonCollider wall = GameController.level.findEntityAt(wallX, this.position.y);

		if (wall == null) {
			// With open space ahead, an enemy that is grounded, touchable, undamaged, patrolling
			// and off a slope checks for a foothold; in every other case it may move.
			if (this.isHit && this.isTouchable && !this.isDamaged && this.canPatrol && !this.isOnSlope)
				canMove = canStepForward();
			else
				canMove = true;
		} else
		if (!wall.ignoreEnemy && this.path == null && this.animation.state != AnimationIds.animLavitate) {
			if ((this.isTouchable || this.isDamaged) && !wall.ignoreEnemy) {
				float[] xValues = wall.getXIntersectionsAtY(this.position.y);
				// Get the closest value to the wall.
				int posX = 0;
	            float curX;
	            // Reads intersection indices 0 to 7, so the wall must report at least eight. curX
	            // is the leading edge plus the speed, and the crossing nearest to it wins.
	            for (int i = 1; i < 8; i++)
	            {
	                curX = this.position.x + this.facingDirection * this.animation.getWidth() / 2 + this.velocity.x;
	                // If value of x coordinate is closer.
	                if (Math.abs(curX - xValues[posX]) > Math.abs(curX - xValues[i]))
	                {
	                    posX = i;
	                }
	            }
				// Place the enemy beside the wall.
				this.position.x = xValues[posX] + (-this.facingDirection) * this.behaviour.getWidth() * 0.55f;
				canMove = false;

			}
		}
	}

	@Override
	public final void landOnTerrain() {
		// Terrain is probed at the base, y plus half the collider height; the check is skipped in
		// the home state or while isShown is set.
		if (this.animation.state != homeState && !isShown) {
			PolygonCollider collidingTerrain = GameController.level.findEntityAt(this.position.x, this.position.y + this.colliderHeight / 2);

			if (collidingTerrain != null && !collidingTerrain.ignoreEnemy)
			{

				// A death collider removes the enemy instead of landing it.
				if (collidingTerrain.isDeathCollider)
					this.isMarkedForRemoval = true;
				else {

					if (collidingTerrain.dontPatrol) {
						this.isOnSlope = true;
					} else
						this.isOnSlope = false;

					if (this.path == null)
					{
						final float xPosition = this.position.x;
						final float currentY = this.position.y;
						final float[] xValues = collidingTerrain.getYIntersectionsAtX(xPosition);

						final int closestCollidingTerrain = GeometryUtils.closestIndex(xValues, this.position.y + this.colliderHeight / 2);

						// Example: a crossing at 200.3 with collider height 40 gives ceil(180.3) =
						// 181.
						this.position.y = (float) Math.ceil(xValues[closestCollidingTerrain] - this.colliderHeight / 2);
						// Dust spawns only on the first grounded frame, since isHit stays true
						// until the enemy leaves the terrain.
						if (!this.isHit)
							Effect.spawnAtLayer(Effect.DUST, this.position.x,
									this.position.y + this.animation.getHeight() / 2, 1, this, 0f, 0.4f);
						this.isHit = true;
						this.attachToBelongsTo(collidingTerrain);
					}
				}
			} else {
				// When airborne, or over a pass-through polygon collider, the enemy clears isHit
				// and rechecks what it is attached to.
				this.isHit = false;
				if (collidingTerrain != null && collidingTerrain.ignoreEnemy && collidingTerrain.isPolyCollider) {
					this.checkParentRelation();

				} else if (collidingTerrain == null) {
					this.checkParentRelation();
				}
			}
		}
	}

	@Override
	public final void drawSpecial(PolygonSpriteBatch polygonSpriteBatch, Vector3 point) {
		
		SpineAnimator.draw(polygonSpriteBatch, animation.rig.skeleton, point);
		
		if (path != null) {
			path.paint(polygonSpriteBatch, point);
		}
		
		
		
		this.behaviour.draw(polygonSpriteBatch, point);

	}

	@Override
	public final boolean onHitBy(final Actor collider) {
		return false;
	}

	@Override
	public final void updateLogic() {

	}

	@Override
	public final void lateUpdate() {
	}


	/**
	 * @param damage : amount of health lost.
	 * @param animation : state played when the enemy survives the hit.
	 */
	@Override
	public final void onCollisionEvent(final int damage, int animation) {

		// Hits during the stone hurt animation are ignored; otherwise layer falls by the damage,
		// and reaching 0 or less triggers death.
		if (this.animation.state != AnimationIds.animStoneHurt) {
			this.layer -= damage;

			if (this.layer > 0) {
				this.animation.play(animation, true, 1);
			} else {
				changeState(AnimationIds.animDie7);
				

			}
		}
	}

	@Override
	public final void onStateChanged(int currentState)  {
		// The argument is the damage; the survive animation depends on whether the enemy is
		// walking.
		onCollisionEvent(currentState,
				(this.animation.state != AnimationIds.animWalk6) ? AnimationIds.animLavitateJumpOver : AnimationIds.animStoneHurtOnLand);

	}

	@Override
	public final void onAnimationEvent(int currentState) {
		onCollisionEvent(currentState,
				(this.animation.state == AnimationIds.animWalk6) ? AnimationIds.animStoneHurtOnLand : AnimationIds.animStoneHurt);

	}

	@Override
	public final void applyGravity() {

		this.velocity.y += this.currentGravity;

		// Example: vy 7.5 plus gravity 1 would give 8.5, which is capped at 8 before the move.
		if (this.velocity.y > 8) {
			this.velocity.y = 8;
		}

		this.position.y = this.position.y + this.velocity.y * this.speedMultiplier;
	}
	
	
	@Override
	public final void reset()
	{
		// Variant may have changed to 5 after damage, so the starting variant and its looping
		// animation are restored before the base reset.
		this.variant= this.initialVariant;
		if (this.variant == 2) {
			animation.play(AnimationIds.animBounce, true, -1);
		} else if (variant == 1) {
			animation.play(AnimationIds.animLavitate, true, -1);
		} else if (variant == 4 || variant == 3) {
			animation.play(AnimationIds.animFly3, true, -1);
		} else if (variant == 5) {
			animation.play(AnimationIds.animWalk6, true, -1);

		}
		
		super.reset();
	}
}
