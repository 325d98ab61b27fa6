/*
 * Drives a skeleton rig for an actor. The constructor measures a fixed width and height from the
 * skeleton's bounding box attachment, play switches the rig's animation, and update copies the
 * owner's position and angle onto the skeleton before advancing it. Width and height stay 0 when
 * no bounding box is found.
 */
package com.taltavik.cache;

import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.attachments.BoundingBoxAttachment;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.debug.Logger;

public class SkeletonAnimation extends AnimationBase {

    Bone bone;
    public int width;
    public int height;

    public SkeletonAnimation(Actor actor, String atlasPath, String skeletonPath) {
        // Builds the rig from the atlas and skeleton paths, then measures it through the other
        // constructor.
        this(actor, new SpineAnimator(atlasPath, skeletonPath, actor));
    }

    public SkeletonAnimation(Actor entity, SpineAnimator r) {
        owner = entity;
        rig = r;
        bone = rig.skeleton.getRootBone();

        // load boundingBox and check for them
        if (rig.skeleton.findSlot("boundingbox") != null && rig.skeleton.getAttachment("boundingbox", "boundingbox") != null) {
            float[] pivot = ((BoundingBoxAttachment) rig.skeleton.getAttachment("boundingbox", "boundingbox")).getVertices();

            float furthestRight = pivot[0];
            float furthestLeft = pivot[0];
            float furthestTop = pivot[1];
            float furthestBottom = pivot[1];

            // Vertices come as x,y pairs; the first pair seeds the extremes, so the scan starts at
            // index 2 and the bound keeps i+1 inside the array. For (-10,0),(10,0),(0,30) this
            // gives width 20 and height 30.
            for (int i = 2; i < pivot.length - 1; i += 2) {
                if (pivot[i] > furthestRight) {
                    furthestRight = pivot[i];
                }
                if (pivot[i] < furthestLeft) {
                    furthestLeft = pivot[i];
                }
                if (pivot[i + 1] > furthestTop) {
                    furthestTop = pivot[i + 1];
                }
                if (pivot[i + 1] < furthestBottom) {
                    furthestBottom = pivot[i + 1];
                }
            }

            width = (int) (furthestRight - furthestLeft);
            height = (int) (furthestTop - furthestBottom);
        } else {
            Logger.log("SKELETON ANIMATION boundingbox = null !!!", (short) 2);
        }

    }

    @Override
    public final void play(int state, boolean restart, int framesBetweenAnim) {
        // The test reduces to restart or a state change, so replaying the current state without
        // restart leaves its animation running; the state is stored either way.
        if (this.state == state && restart || this.state != state) {
            rig.setAnimation(state, framesBetweenAnim);
            time = framesBetweenAnim;
        }
        this.state = state;
    }

    @Override
    public final void update() {
        // Position and root rotation are set before rig.update so the advanced pose uses this
        // frame's owner transform.
        rig.skeleton.setX(owner.position.x);
        rig.skeleton.setY(owner.position.y);
        bone.setRotation(owner.angle);
        rig.update();
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }
}
