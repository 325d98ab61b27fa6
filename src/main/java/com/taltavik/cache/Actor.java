/*
 * Base for animated game entities built on GameObject. It holds per-actor state flags, an
 * animation whose frame size drives the bounding box, and an optional behaviour that is refreshed
 * after each translate. updateBounds turns the current frame's width and height into a box centred
 * on position. isInBounds and isInView test that box, the parent and the path area against a view
 * rectangle. show detaches the actor and queues a draw-order move relative to the player, and
 * solveAngle samples the level's colliders below two x positions to derive a slope angle.
 */
package com.taltavik.cache;

import com.esotericsoftware.spine.Bone;
import com.taltavik.animation.AnimationCallback;
import com.taltavik.animation.Properties;
import com.taltavik.newgameproject.GameController;

public abstract class Actor extends  GameObject implements AnimationCallback{

    //Data
    public int        typeIndex;
    /**
     * Updated after every translate when set; may be null.
     */
    public Shape      behaviour;
    public int        layer;
    public boolean    isActive2;
    public boolean    isPaused2;
    public boolean    isShown;

    public AnimationBase animation;

    //Properties
    public boolean    isFlipped;
    public boolean    isGrounded;
    public boolean    isInvincible;
    public boolean    isAttacking;
    public boolean    isHit;
    public boolean    isDamaged;
    public boolean    isDying;

    public boolean    isAutoRotating = false;

    public float      scaleX2 = 1;
    public float      scaleY2 = 1;

    public int        state;
    public int        health;
    public boolean    isCollidable;
    public boolean    isTouchable;
    public boolean    isLocked;
    public float friction = 0.75f;
    int waitTime = 0;


    //Called when the state changes
    public void onStateChanged(int state) {}

    public void onAttach() {}

    //Updates the actor
    public abstract void updateLogic();

    public abstract boolean collidesWith(Actor other);

    public abstract void lateUpdate();

    // Map attributes; Enemy reads its own keys from them.
    public void applyProperties(Properties<String, String> props) {
        // Kept on the actor first; setProperties then copies only the "parent" entry into
        // parentName and parentKey.
        this.properties = props;
        setProperties(props);
    }

    //Returns no bone by default
    public Bone getBone(){
        return null;
    }
    //Solves the two points to outAngle
    public static float solveAngle(float x1, float x2, float point, float defAngleValue)
    {
        float y1 = point;
        float y2 = point;

        //Calculate new normal angle
        float angle = defAngleValue;
        PolygonCollider p1 = null;
        PolygonCollider p2 = null;

        //Search downwards in steps of 30, giving up past 150
        while (p1 == null) {
            // Probes at point+30, +60 and so on. The limit check follows the lookup, so only hits
            // from +30 to +150 are used; otherwise defAngleValue is returned.
            y1 += 30;
            p1 = GameController.level.findEntityAtAny(x1, y1);
            if ((y1 - point) > 150) return angle;
        }

        // The second column is probed the same way at x2, independently of where the first one
        // hit.
        while (p2 == null) {
            y2 += 30;
            p2 = GameController.level.findEntityAtAny(x2, y2);
            if ((y2 - point) > 150) return angle;
        }

        // Snaps each probe height to the collider's edge crossing at that x nearest the probe, so
        // the slope uses surface points rather than 30-step samples.
        y1 = GeometryUtils.closestValue(p1.getYIntersectionsAtX(x1), y1);
        y2 = GeometryUtils.closestValue(p2.getYIntersectionsAtX(x2), y2);

        float y = y1 - y2;
        float x = x1 - x2;
        // Equal x positions keep the default angle. Otherwise, after the two sign flips, the
        // result is positive when y1 < y2 and negative when y1 >= y2.
        if (x != 0) {
            float temp = GeometryUtils.atan2Degrees(Math.abs(x), Math.abs(y));
            angle = y < 0 ? -temp: temp;
            angle = -angle;
        }
        return angle;
    }

    //Sets velocity according to speed and direction
    public void setVelocity(float speed, float vy, float dir)
    {
        // dir is a sign multiplier: speed 4 with dir -1 gives velocity.x -4, while vy is used as
        // given.
        this.velocity.x = speed * dir;
        this.velocity.y = vy;
    }

    //Translates object along displacement vector
    @Override
    public void translate(float dx, float dy, float dr)
    {
        // The base class moves the actor relative to its parent and propagates to children; the
        // behaviour is updated afterwards so it sees the new position.
        super.translate(dx, dy, dr);

        if (behaviour != null)
            behaviour.update();
    }

    @Override
    public void updateBounds()
    {
        // Without an animation the previous bounds are kept. Example: width 40, scaleX 1 and
        // position.x 100 give left 80 and right 120. scaleX2 and scaleY2 play no part here.
        if (animation == null) return;
        boundsLeft   = position.x - animation.getWidth() * scaleX / 2;
        boundsRight  = position.x + animation.getWidth() * scaleX / 2;
        boundsBottom = position.y - animation.getHeight() * scaleY / 2;
        boundsTop    = position.y + animation.getHeight() * scaleY / 2;
    }

    //Hides the actor
    public void hide()
    {
        isShown = false;
    }

    //Shows the actor
    public void show()
    {
        isShown = true;
        // Detaches from any parent, then queues order -1 against the player. When DrawOrder
        // applies it, this actor is inserted just before the player and gets the player's
        // creationId minus one.
        removeFromParent();
        DrawOrder.queueDrawOrderChange(this, GameController.player, -1);
    }

    //Returns true if the parent, the path area or the bounds are in view
    @Override
    public boolean isInView(Rectangle rect)
    {
        boolean parentIsInView = false;
        boolean isOnPath = false;

        // A parent with typeId 496 is not consulted, so only this actor's path and bounds decide.
        if (parent != null && !(parent.typeId == 496))
            parentIsInView = parent.isInView(rect);

        if (!parentIsInView && this.path != null) {
            // The path must overlap the view horizontally and lie strictly between rect.bottom and
            // rect.top vertically.
            isOnPath = path.left < rect.right && path.right > rect.left && path.top < rect.top && path.bottom > rect.bottom;
        }

        return parentIsInView || isOnPath || this.isInBounds(rect);
    }

    //Returns true if actor is visible on screen
    @Override
    public boolean isInBounds(Rectangle rect)
    {
        // Strict comparisons: bounds that only touch a view edge count as out of view.
        return boundsLeft < rect.right && boundsRight > rect.left && boundsBottom < rect.top && boundsTop > rect.bottom;
    }

}
