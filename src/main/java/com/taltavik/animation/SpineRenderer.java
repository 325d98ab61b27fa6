package com.taltavik.animation;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.cache.Vector3;

/**
 * The game's skeleton renderer (GameManager.skeletonRenderer): Spine's renderer plus the vertex
 * buffer that Bitmap2 fills for its meshes, a draw offset by a camera position, and the world
 * transform the game reads (bone world positions relative to the skeleton's x, y, as in Spine
 * 2.1; Spine 3.6 adds x, y in).
 */
public final class SpineRenderer extends SkeletonRenderer {
	/**
	 * Scratch vertices, five floats each (x, y, color, u, v), shared by every mesh draw; room for
	 * as many vertices as GameManager's PolygonSpriteBatch takes in one draw (2000).
	 */
	public final float[] vertices = new float[5 * 2000];

	/**
	 * Draws the skeleton moved by -position (the camera), then puts it back where it was, its
	 * bones relative to it again.
	 */
	public void draw(PolygonSpriteBatch batch, Skeleton skeleton, Vector3 position) {
		float x = skeleton.getX();
		float y = skeleton.getY();
		skeleton.setPosition(x - position.x, y - position.y);
		skeleton.updateWorldTransform();
		draw(batch, skeleton);
		skeleton.setPosition(x, y);
		updateWorldTransform(skeleton);
	}

	/**
	 * Computes the bones' world transform with the skeleton at (0, 0), so that owner position +
	 * bone world position places a point at the bone.
	 */
	public static void updateWorldTransform(Skeleton skeleton) {
		float x = skeleton.getX();
		float y = skeleton.getY();
		skeleton.setPosition(0, 0);
		skeleton.updateWorldTransform();
		skeleton.setPosition(x, y);
	}
}
