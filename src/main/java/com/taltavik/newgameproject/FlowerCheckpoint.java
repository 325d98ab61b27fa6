/*
 * Checkpoint flower that falls onto the floor and snaps there. The first time the player (typeId
 * 100) overlaps it, it stores the player's position and facing in static fields, becomes the
 * player's levelHelper, and plays the opening animation, which then hands over to the looping
 * opened animation. The static fields are shared by all instances, so the most recently touched
 * flower wins. Variant 2 is not drawn and shows no message, sound or effect, but it still records
 * the checkpoint.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.gamestate.Player;

/*
 * Checkpoint flower; starts withered and opens when the player touches it
 */
public final class FlowerCheckpoint extends Actor
{
	public static float checkpointX, checkpointY; // Player position at the last activated checkpoint
	/**
	 * Holds Player.facingDirection at activation.
	 */
	public static int checkpointIndex;
	/**
	 * Left, top and right box edges relative to position; at least three entries.
	 */
	private float[] offsets;
	public SwitchObject attachedObject;
	private boolean activated;
	private Bone vfxBone;
	public int variant; // 2 = invisible

	/**
	 * Animation ids are hashes of the names, compared against animation.state and completion event
	 * ids.
	 */
	public static final int witheredAnim = PlatformService.computeHash("flowerWithered");
	public static final int openingAnim = PlatformService.computeHash("flowerOpening");
	public static final int openedAnim = PlatformService.computeHash("flowerOpened");

	public FlowerCheckpoint(float x, float y, float offsets[])
	{
		typeId = 358;

		position = new Vector3(x, y);
		velocity = new Vector3();
		this.offsets = offsets;

		animation = new SkeletonAnimation(this, new SpineAnimator(this, Assets.flowerCheckpointAtlas, Assets.flowerCheckpointSkeletonData));
		animation.play(FlowerCheckpoint.witheredAnim, true, -1);
		animation.update();

		behaviour = new BoxShape(this);
		behaviour.update();

		SoundManager.loadSound(AnimationIds.eventId541, "audio/checkpoint.ogg", 1);

		vfxBone = animation.rig.skeleton.findBone("vfx");
	}

	/**
	 * The byte argument is not read: this constructor always yields the invisible variant 2.
	 */
	public FlowerCheckpoint(float x, float y, float offsets[], byte variant)
	{
		this(x, y, offsets);
		this.variant = 2;
	}

	@Override
	public final void updateLogic()
	{

	}

	@Override
	public final boolean collidesWith(Actor collider)
	{
		// Acts on the first player contact only.
		if (!activated && collider.typeId == 100)
		{
			Player p = GameController.player;

			checkpointX = p.position.x;
			checkpointY = p.position.y;
			checkpointIndex = Player.facingDirection;

			p.levelHelper = this;

			// Only logs; activation continues without a camera node.
			if (CameraManager.findNodeAt(checkpointX, checkpointY) == null)
			{
				DebugLog.log(name + " doesn't have CamNode to activate or CamNode collision is too small");
			}

			// The opening animation starts only from the withered state.
			if (animation.state == FlowerCheckpoint.witheredAnim)
			{
				animation.play(FlowerCheckpoint.openingAnim, false, 1);
			}

			if (this.variant != 2)
			{
				GameController.level.messageQueue.add("CHECKPOINT", new Vector3(400, 200), new Vector3(0, -1));
				SoundManager.playSound(AnimationIds.eventId541);
			}

			activated = true;
		}

		// Returns false in every case.
		return false;
	}

	@Override
	public final void lateUpdate()
	{
	}

	@Override
	public final void update()
	{
		// Falls with gravity of 0.5 per update, capped at 8, until resting on a floor.
		if (!isHit)
		{
			velocity.y += 0.5f;
			if (velocity.y > 8)
			{
				velocity.y = 8;
			}

			position.y += velocity.y;
		}

		// Update floor collision

		PolygonCollider topPath = GameController.level.findTopEntityAt(position.x, behaviour.boundingBox.bottom);
		// No floor under the box bottom means the flower falls on the next update.
		if (topPath == null)
		{
			isHit = false;
		} else
		{
			float yappy[] = topPath.getYIntersectionsAtX(position.x);
			int theOne = 0;

			// Chooses, from eight intersections, the one nearest the box bottom.
			for (int j = 1; j < 8; j++)
			{
				if (Math.abs(behaviour.boundingBox.bottom - yappy[theOne]) > Math.abs(behaviour.boundingBox.bottom - yappy[j]))
				{
					theOne = j;
				}
			}

			// Centres the animation on the floor line and rounds up: a floor at 300 with height 60
			// gives 270.
			position.y = (float) Math.ceil(yappy[theOne] - animation.getHeight() / 2);
			isHit = true;
		}

		behaviour.update();

		BoxShape boundingBox = behaviour.boundingBox;
		// After the collider update, the left, top and right edges are replaced from offsets; the
		// bottom keeps the computed value.
		boundingBox.left = (int) (position.x + offsets[0]);
		boundingBox.top = (int) (position.y + offsets[1]);
		boundingBox.right = (int) (position.x + offsets[2]);

		animation.update();
	}

	@Override
	public final void updateBounds()
	{
		if (behaviour.boundingBox != null)
		{
			boundsLeft = behaviour.boundingBox.left;
			boundsRight = behaviour.boundingBox.right;
			boundsBottom = behaviour.boundingBox.top;
			boundsTop = behaviour.boundingBox.bottom;
		}
	}

	@Override
	public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPos)
	{
		// Variant 2 skips the skeleton but still draws the collider and debug bounds. The tint is
		// set after drawing, so it shows from the next frame.
		if (this.variant != 2)
		{
			SpineAnimator.draw(spriteBatch, animation.rig.skeleton, cameraPos);

			if (tint != null)
			{
				animation.rig.skeleton.setColor(tint);
			}
		}

		behaviour.draw(spriteBatch, cameraPos);
		drawDebugBounds(spriteBatch, cameraPos);
	}

	@Override
	public final void onComplete(int eventId)
	{
		// The opening animation hands over to the looping opened animation.
		if (eventId == openingAnim)
		{
			animation.play(FlowerCheckpoint.openedAnim, true, -1);
		}
	}

	@Override
	public final void onEvent(int messageId, String message)
	{
		// Spawns the checkpoint effect at the vfx bone's world offset for every animation event.
		if (this.variant != 2)
		{
			Effect.spawnAtLayer(Effect.CHECKPOINT, position.x + vfxBone.getWorldX(), position.y + vfxBone.getWorldY(), 1, this, 0, 1.8f);
		}
	}
}
