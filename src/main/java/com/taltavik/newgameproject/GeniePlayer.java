/*
 * An egg pickup that starts locked and falls under gravity onto level colliders. A hit from
 * certain actors in collidesWith unlocks and launches it. Once it rests on the ground unlocked and
 * hidden, update opens it: type 11 is rolled into a concrete type, an opening animation plays and
 * invincibleTimer starts, with blinking from 10 elapsed seconds and removal when the timer ends.
 * onComplete then removes types 12 and 13 or loops a levitate animation for 15, 18 and 19, onEvent
 * message 2 spawns a ChaserEnemy for types 12 and 13, and reset restores the starting state so the
 * object can be reused.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.DrawOrder;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.boss.Enemy;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.hud.GlideContainer;

public final class GeniePlayer extends PickupItem {

	/**
	 * isLaunched makes the opening happen only once per life; wasRandomized records that type was
	 * rolled from 11, so that reset can restore it.
	 */
	private boolean isLaunched, wasRandomized, blinkVisible;
	/**
	 * It is started on opening; its completion marks removal, and its elapsed time decides when
	 * blinking starts.
	 */
	private Timer invincibleTimer = new Timer(12f);

	private boolean isBlinking;
	/**
	 * The interval timer toggles blinkVisible each time it fires, and the duration timer ends one
	 * blinking cycle.
	 */
	private Timer blinkDurationTimer, blinkIntervalTimer;

	public GeniePlayer(float x, float y, int type) {
		super(x, y, type, 1);
		this.typeId = 324;
		velocity = new Vector3(0,0);
		this.blinkDurationTimer = new Timer(2f);
		this.blinkIntervalTimer = new Timer(0.15f);
	}

	public GeniePlayer(float x, float y, int type, Properties properties) {
		super(x, y, type, 1, properties);
		this.typeId = 324;
		// reset repeats this locked start and the health setting, so both constructor paths and
		// reused objects begin alike.
		isLocked = true;
		velocity = new Vector3(0,0);
		if (!Player.isGravityInverted) {
			health = -200;
		}
		this.behaviour.boundingBox.scale = 1;
		
		this.isBlinking = false;
		this.blinkDurationTimer = new Timer(2f);
		this.blinkIntervalTimer = new Timer(0.15f);
		// update applies scaleX2 to the skeleton's root bone every frame.
		this.scaleX2 = 1.25f;

	}

	@Override
	public final boolean collidesWith(Actor actor) {
		// Launch the genie egg when it is hit
		if (Player.isAutoMoving) {
			return false;
		}
		// && binds tighter than ||, so a locked egg in an egg animation launches on a hit from
		// typeId 329, or from typeId 100 only in demo or inverted-gravity play; it gets 5 or -5
		// horizontally following the player's facing and -10 vertically.
		if ((actor.typeId == 100 && (Player.isDemo || Player.isGravityInverted) || actor.typeId == 329)
				&& (animation.state == AnimationIds.animEggStand || animation.state == AnimationIds.animEggRandom) && isLocked) {
			velocity.x = Player.facingDirection == 1 ? 5f : -5f;
			velocity.y = -10f;
			isLocked = false;
		}

		// Pick the geniePlayer;
		if (animation.state == AnimationIds.animEggStand || animation.state == AnimationIds.animEggRandom) {
		} else if (actor.typeId == 100 && !collected && !pickedUp) {
			switch (this.type) {
			case 15:
				collected = true;
				Logger.info("Picked Up Glide Leaf");
				Player.canRespawn = true;
				SoundManager.playSound(AnimationIds.eventId534);
				GlideContainer.resetGlide();
				tint4 = new Color(0.1254902f, 0.5411765f, 0, 1);
				Effect.spawnTinted(Effect.PICKUP_BIG, this.position, this, 2.3f, tint4);
				break;
			case 18: {
				// In demo play the Bullian case moves the player to layer 3 and plays a sound
				// instead of queueing switch 1; the SeaHorse case does the same when
				// Player.isInTutorial is set.
				if (Player.isDemo) {
					GameController.player.layer = 3;
					SoundManager.playSound(AnimationIds.eventId513);
				} else {
					GameController.queueSwitch(1);
				}
				Logger.info("Picked Up Bullian");
				collected = true;

				break;
			}
			case 19: {
				if (Player.isInTutorial) {
					GameController.player.layer = 3;
					SoundManager.playSound(AnimationIds.eventId513);
				} else {
					GameController.queueSwitch(2);
				}
				Logger.info("Picked Up SeaHorse");
				collected = true;
				break;
			}
			}
		}

		// Enemy Colision
		if (animation.state != AnimationIds.animEggStand && actor.isDirty && actor.isTouchable && pickedUp) {
			if (actor.typeId == 207) {
				actor.onStateChanged(999);
			} else {
				Enemy enemy = (Enemy) actor;
				enemy.onAnimationEvent(actor.layer);
			}
		}


		// Returns false in every case.
		return false;
	}

	@Override
	public final void setVelocity(float powerX, float powerY, float dx) {
		isShown = false;
		Logger.info("...........throwObj");
		spawnLimit = (int) dx;
		velocity.x = ((powerX) / 2) * dx;
		if (velocity.x == 0) { // droplet
			velocity.y = 0;
		} else { // NomralLaunch
			velocity.y = -9;
			health = 0;
		}
	}

	@Override
	public final void update() {
		// snapToGround sets isHit for this frame, and the launch block below reads it; the clear
		// at the end of update keeps it from lasting into the next frame.
		applyGravity();
		snapToGround();
		this.animation.rig.skeleton.getRootBone().setScaleX(this.scaleX2);
		super.update();

		// In normal play a shown egg unlocks by itself; in demo or inverted-gravity play only a
		// collision unlocks it.
		if (isShown && !Player.isGravityInverted && !Player.isDemo) {
			isLocked = false;
		}

		// launch
		if (!isShown && !isLaunched) {
			// Opening needs a hidden, not yet launched egg that is on the ground, unlocked and not
			// picked up.
			if (isHit) {
				if (!pickedUp && !isLocked && isHit) {
					angle = 0;
					isLaunched = true;
					isLocked = false;
					invincibleTimer.start();
					pickedUp = true;
					SoundManager.playSound(AnimationIds.eventId533);
					// randomIntBelow(4) gives 12 to 15 and randomIntBelow(3) gives 12 to 14; 14
					// then becomes 19 under inverted gravity and 18 otherwise, so inverted play
					// yields 12, 13 or 19 and normal play 12, 13, 15 or 18.
					if (this.type == 11) {
						wasRandomized = true;
						if (!Player.isGravityInverted) {
							type = 12 + PlatformService.randomIntBelow(4);
						} else {
							type = 12 + PlatformService.randomIntBelow(3);
						}
					}
					switch (this.type) {
					case 15:
						animation.play(AnimationIds.animEggGlideLeaf, false, 1);
						break;
					case 12:
						animation.play(AnimationIds.animEggBroken2, false, 1);
						break;
					case 13:
						animation.play(AnimationIds.animEggBroken, false, 1);
						break;
					case 18:
						animation.play(AnimationIds.animEggBullian, false, 1);
						break;
					case 19:
						animation.play(AnimationIds.animEggSeaHorse, false, 1);
						break;
					case 14: {
						if (Player.isGravityInverted) {
							this.type = 19;
							animation.play(AnimationIds.animEggSeaHorse, false, 1);
							break;
						} else {
							this.type = 18;
							animation.play(AnimationIds.animEggBullian, false, 1);
							break;
						}
					}

					}
				}
				// This return also skips the isHit clear at the end, so a grounded egg keeps isHit
				// into the next frame and applyGravity leaves it in place.
				return;
			} else if (!isLocked && angle <= 90) {
				// An airborne, unlocked egg spins 3 degrees per frame until the angle passes 90;
				// from 0 it stops at 93.
				angle += 3f;
			}

		}

		// update pos
		if (!isHit) {
			// Probes half a width plus velocity ahead in the spawnLimit direction; for example, x
			// 100, width 40, velocity 5 and spawnLimit 1 probe x 125.
			float dx = position.x + ((behaviour.getWidth() / 2) + velocity.x) * spawnLimit;
			float yh = position.y;
			float position1arr[] = null;
			boolean blocked = true;
			if (blocked) {
				PolygonCollider collider = GameController.level.findTopEntityAt(dx, yh);
				// On a non-death collider, the egg's edge is snapped to the nearest crossing at
				// this height, horizontal speed is zeroed and the normal move is skipped.
				if (collider != null && !collider.isDeathCollider) {
					position1arr = collider.getXIntersectionsAtY(yh);
					dx = GeometryUtils.closestValue(position1arr, dx);
					position.x = dx - (behaviour.getWidth() / 2) * spawnLimit;
					velocity.x = 0;
					blocked = false;
				}
			}
			if (blocked) {
				position.x += velocity.x;
			}
		}

		if (invincibleTimer.update()) {
			this.isMarkedForRemoval = true;
		}
		// Once 10 elapsed seconds pass, a new blink cycle starts whenever the last one has ended,
		// so the egg keeps blinking until removal.
		if (invincibleTimer.getElapsedSeconds() >= 10 && !isBlinking) {
			isBlinking = true;
			blinkDurationTimer.start();
			blinkIntervalTimer.start();

		}
		if (isBlinking) {
			if (blinkIntervalTimer.update()) {
				this.blinkVisible = !this.blinkVisible;
				Logger.info("updateBlinkTimer: " + this.blinkVisible);
			}
			if (this.blinkDurationTimer.update()) {
				Logger.info("blinkDuration.update()");

				isBlinking = false;
				blinkIntervalTimer.stop();
				blinkDurationTimer.stop();
				blinkVisible = false;
			}
		}
		this.isHit = false;
	}

	@Override
	public final void applyGravity() {
		if (isHit) {
			return;
		}
		// Speed grows by 0.5 per frame up to 8; from a launch speed of -9 it reaches the cap after
		// 34 frames.
		velocity.y += 0.5f;
		if (velocity.y > 8) {
			velocity.y = 8;
		}
		position.y += velocity.y;
	}

	@Override
	public final void snapToGround() {

		// Probes below the bottom edge, one velocity step ahead, so the landing is caught before
		// the egg passes through the surface.
		PolygonCollider collider = GameController.level.findTopEntityAt(position.x, position.y + behaviour.getHeight() / 2 + velocity.y);
		if (collider != null && !collider.isDeathCollider) {
			float position1arr[] = collider.getYIntersectionsAtX(position.x);
			float gridY = position.y + behaviour.getHeight() / 2;
			int index = GeometryUtils.closestIndex(position1arr, gridY);
			// The nearest crossing to the bottom edge is taken, and the centre is placed half a
			// height above it, rounded up with ceil.
			position.y = (float) Math.ceil(position1arr[index] - behaviour.getHeight() / 2);
			isHit = true;
			if (!isLocked) {
				// An unlocked egg that lands outside objectRemoveRect is removed.
				if (!isInView(MapWorld.objectRemoveRect)) {
					this.isMarkedForRemoval = true;
				}
			}
		} else {
			isHit = false;
		}
	}

	@Override
	public final void onEvent(int message, String messageData) {
		// Message 1 clears pickedUp; message 2 spawns a ChaserEnemy half an animation height from
		// the egg, variant 1 for type 12 and variant 2 for type 13, and adds it to both level
		// lists.
		if (pickedUp && message == 1) {
			pickedUp = false;
		}
		if (message == 2) {
			Logger.info("ginie created: " + this.type);
			ChaserEnemy enemy;
			if (this.type == 12) {
				enemy = new ChaserEnemy(position.x, position.y - animation.getHeight() / 2, 1);
				GameController.level.entities.add(enemy);
				GameController.level.dynamicObjects.add(enemy);
			} else if (this.type == 13) {
				enemy = new ChaserEnemy(position.x, position.y - animation.getHeight() / 2, 2);
				GameController.level.entities.add(enemy);
				GameController.level.dynamicObjects.add(enemy);
			}
		}
	}

	@Override
	public final void onComplete(int animEventId) {
		// Any completed animation ends the pickedUp phase, so enemy contact stops and pickup in
		// collidesWith becomes possible.
		pickedUp = false;
		switch (type) {
		case 12:
			collected = true;
			isMarkedForRemoval = true;
			break;
		case 13:
			collected = true;
			isMarkedForRemoval = true;
			break;
		case 18:
			animation.play(AnimationIds.animLevitateBullian, false, -1);
			break;
		case 19:
			animation.play(AnimationIds.animLevitateSeaHorse, false, -1);
			break;
		case 15:
			this.animation.play(AnimationIds.animLevitateGlideLeaf, false, -1);
			break;
		}
	}

	@Override
	public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraOffset) {
		super.render(spriteBatch, cameraOffset);
	}

	@Override
	public final void show() {
		isShown = true;
		// The offset -1 queues the egg to draw just below the player.
		DrawOrder.queueDrawOrderChange(this, GameController.player, -1);
	}

	@Override
	public final void reset() {
		this.scaleX2 = 1.25f;
		isMarkedForRemoval = false;
		blinkVisible = false;
		isHit = false;
		pickedUp = false;
		isBlinking = false;
		isLaunched = false;
		isShown = false;
		isLocked = true;
		if (!Player.isGravityInverted) {
			health = -200;
		}
		invincibleTimer.stop();
		angle = 0;
		// Restoring 11 makes the next life roll a new type in update.
		if (wasRandomized) {
			type = 11;
		}
		super.reset();
	}

}
