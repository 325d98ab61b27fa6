/*
 * A perched bird that stays in its idle animation until the player is within 250 units
 * horizontally, then plays a wing-spreading animation once. When that animation completes,
 * onComplete plays the flying sound, switches to the looping dive animation and sets a random
 * horizontal speed and a fixed vertical speed of -6. update adds the velocity to the position each
 * frame and marks the bird for removal once, while diving, it has fully passed the lower y edge of
 * the level's paint bounds. The "type" property chooses between front and back animation sets.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

public final class FlyingBird extends Actor {
	
	/**
	 * 1 selects the front set, 2 the back set and 0 an unrecognised value; with 0 the three
	 * animation ids stay 0 and only a log line records it.
	 */
	private final int type;
	private int idleAnimation, diveAnimation, diveTriggerFrame;

	public FlyingBird(float x, float y, Properties<String, String> properties) {
		typeId = 489;
		position = new Vector3(x, y);
		velocity = new Vector3();
		this.animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.flyingBirdAtlas, GameAssets.flyingBirdSkeleton));
		
		// Check type of object to use 
		String typeAsString = properties.get("type");
		// Both a missing property and "random" (in any letter case) pick 1 or 2 through
		// randomType.
		if (typeAsString == null) {
			type = randomType();
		} else {
			typeAsString = typeAsString.toUpperCase();
			if (typeAsString.equals("FRONT")) {
				type = 1;
			} else if (typeAsString.equals("BACK")) {
				type = 2;
			} else if (typeAsString.equals("RANDOM")) {
				type = randomType();
			} else {
				type = 0;
			}
		}

		// Set Animation IDs for this object 
		switch (type) {
		case 1: {
			idleAnimation = AnimationIds.animSit;
			diveAnimation = AnimationIds.animFlying2;
			// Its completion event is what onComplete waits for to start the dive.
			diveTriggerFrame = AnimationIds.animExpandingWings;
			break;
		}
		case 2: {
			idleAnimation = AnimationIds.animBackSit;
			diveAnimation = AnimationIds.animBackFlying;
			diveTriggerFrame = AnimationIds.animBackExpandingWings;
			break;
		}
		default: {
			Logger.info("TYPE NOT DETECTED CORRECTLY: " + type + ", name: " + name);
			break;
		}
		}
		
		animation.update();
		// Registers the flying sound under an event id so that onComplete can play it by that id.
		SoundManager.loadSound(AnimationIds.eventId543, "audio/birdFlying.ogg", 1);
		animation.play(idleAnimation, false, -1);
		behaviour = null;
	}

	/**
	 * Picks one of the two bird types at random.
	 * @return the chosen type
	 */
	private static int randomType() {
		// randomIntBelow(2) yields 0 or 1, which maps to type 1 or 2.
		return PlatformService.randomIntBelow(2) == 0 ?
				1 :
				2;
	}

	@Override
	public final void update() {
		// If the player is near enough, animate the bird 
		if (this.animation.state == idleAnimation && Math.abs(position.x - GameController.player.position.x) <= 250) {
			// Once this plays, the state no longer equals idleAnimation, so the trigger is not
			// restarted on later frames.
			animation.play(diveTriggerFrame, false, 1);
		}
		
		// Update position 
		position.x += velocity.x;
		position.y += velocity.y;
		
		// Bird should move off screen so it can be removed 
		if (this.animation.state == diveAnimation && position.y + animation.getHeight() < GameController.level.paintBounds.getY()) {
			this.isMarkedForRemoval = true;
		}
		
		animation.update();
	}
	
	@Override
	public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraOffset) {
		SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraOffset);
		// The tint is set after drawing, so a tint change shows from the next frame on.
		animation.rig.skeleton.setColor(this.tint);
	}

	@Override public final boolean collidesWith(Actor gameObject) { return false; }

	@Override
	public final void onComplete(int animationEvent) {
		if (animationEvent == diveTriggerFrame) {
			SoundManager.playSound(AnimationIds.eventId543);
			animation.play(diveAnimation, false, -1);
			// The tilt opposes the drift; for example, velocity.x 2 gives an angle of -20.
			velocity.x = PlatformService.randomIntRange(-2, +3);
			angle = velocity.x * -10;
			velocity.y = -6f;
		}
	}
	
	// Empty methods
	@Override public final void updateLogic() {}
	@Override public final void lateUpdate() {}
	@Override public final void onEvent(int message, String messageData) {}
}
