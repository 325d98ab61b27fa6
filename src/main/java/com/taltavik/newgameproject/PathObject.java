/*
 * Moves an actor along an attached path or, when moveChild is set, horizontally in a fixed
 * direction, while turning it by angularSpeed each update. The constructor's property map picks
 * the path mode, the turn mode (loop, pingPong or once), the sweep angle and the speeds. Bounds
 * are kept as position plus the offsets array. In horizontal mode, straying a tenth of the world
 * width past either world edge marks every child for removal, and once the children list is empty
 * the object marks itself. reset restores the start position and angular speed and re-applies the
 * path's initial attributes.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

public class PathObject extends Actor {
    public boolean blocking;
    /**
     * Multiplies every position step in update; 1 by default.
     */
    public float speedScale;
    public Vector3 startPosition;
    public int direction;
    /**
     * 0 for loop (also for any unknown pathType), 1 for pingPong, 2 for once; passed unchanged to
     * path.update.
     */
    public int pathMode;
    /**
     * Degrees added to angle each update; pingPong negates it at each sweep mark and once sets it
     * to 0.
     */
    float angularSpeed;
    private float startAngularSpeed;
    private int rotationMode;
    /**
     * Spacing of the marks where pingPong turns reverse and once turns stop; its sign is ignored.
     */
    private float sweepAngle;
    private boolean movesChild;
    /**
     * Edge offsets from position: [0] left, [1] bottom, [2] right, [3] top; after the second
     * constructor this is the caller's own bounds array, already reordered.
     */
    float[] offsets;

    /**
     * Minimal constructor: sets no bounds, startPosition or velocity.
     */
    public PathObject(float x, float y) {
        offsets = new float[4];

        speedScale = 1;

        position = new Vector3(x, y);
    }

    public PathObject(float x, float y, float[] bounds, Properties<String, String> properties) {
        offsets = new float[4];
        speedScale = 1;
        angularSpeed = 0;
        typeId = 313;
        this.position = new Vector3(x, y);
        startPosition = new Vector3(position.x, position.y);
        velocity = new Vector3();
        this.boundsRight = position.x + bounds[2];
        this.boundsLeft = position.x + bounds[0];
        this.boundsTop = position.y + bounds[3];
        this.boundsBottom = position.y + bounds[1];
        // Left and right offsets given in reverse are swapped in the caller's array, e.g. {10, 0,
        // -10, 5} becomes {-10, 0, 10, 5}; bottom and top are handled the same way, and the bounds
        // are then recomputed from the corrected array.
        if (this.boundsRight < this.boundsLeft) {
            float temp = bounds[0];
            bounds[0] = bounds[2];
            bounds[2] = temp;
        }
        if (this.boundsBottom > this.boundsTop) {
            float temp = bounds[1];
            bounds[1] = bounds[3];
            bounds[3] = temp;
        }
        this.boundsRight = position.x + bounds[2];
        this.boundsLeft = position.x + bounds[0];
        this.boundsTop = position.y + bounds[3];
        this.boundsBottom = position.y + bounds[1];
        offsets = bounds;
        // Faces toward where the player stood at creation, so GameController.player must already
        // exist.
        direction = GameController.player.position.x > this.position.x ? 1 : -1;
        String pathType = properties.getOrDefault("pathType", "loop");
        if (pathType.equalsIgnoreCase("pingPong")) {
            pathMode = 1;
        } else if (pathType.equalsIgnoreCase("once")) {
            pathMode = 2;
        }
        this.properties = properties;
        animation = new PathObjectAnim(this);
        // rotation here is a movement multiplier, not an angle: it scales path steps and is
        // replaced by movementSpeed or moveChild.
        rotation = 1;
        if (properties.containsKey("angularVelocity")) {
            // Float.parseFloat throws NumberFormatException on text it cannot read, and nothing in
            // this constructor catches it.
            this.angularSpeed = Float.parseFloat(properties.get("angularVelocity"));
            this.startAngularSpeed = this.angularSpeed;
        }
        if (properties.containsKey("movementSpeed")) {
            rotation = Float.parseFloat(properties.get("movementSpeed"));
            velocity.x = rotation;
        }
        properties.containsKey("isLooped");
        // A missing or unknown rotationType leaves rotationMode at 0, which, like loop (3), only
        // wraps the angle and never reverses or stops it.
        if (properties.containsKey("rotationType")) {
            String s = properties.get("rotationType");
            if (s.equalsIgnoreCase("loop")) {
                this.rotationMode = 3;
            } else if (s.equalsIgnoreCase("pingPong")) {
                this.rotationMode = 1;
            } else {
                if (s.equalsIgnoreCase("once")) {
                    this.rotationMode = 2;
                }
            }
        }
        if (properties.containsKey("sweepAngle")) {
            // Parsed as a float, so a value like "45.5" is accepted.
            this.sweepAngle = Float.parseFloat(properties.get("sweepAngle"));
        }
        // Read after movementSpeed, so when both keys exist moveChild's value is the one kept in
        // rotation and velocity.x.
        if (properties.containsKey("moveChild")) {
            rotation = Float.parseFloat(properties.get("moveChild"));
            velocity.x = rotation;
            movesChild = true;
        }


        behaviour = new BoxShape(this, health, typeIndex);
        behaviour.update();
        Logger.info("Empty Object Created");

    }

    @Override
    public final void reset() {
        super.reset();

        position.x = startPosition.x;
        position.y = startPosition.y;
        // angle itself is left as is, so turning resumes from its current value.
        angularSpeed = startAngularSpeed;


        if (path != null) {
            path.setInitialAttributes(this);
        }

    }

    @Override
    public final void onComplete(int eventIndex) {

    }

    @Override
    public final void onEvent(int messageId, String message) {

    }

    @Override
    public final void updateLogic() {

    }

    @Override
    public final boolean isInView(Rectangle view) {
        // Blocking objects use isInBounds for visibility instead of the base Actor test.
        if (this.blocking) {
            return isInBounds(view);
        }
        return super.isInView(view);
    }

    @Override
    public boolean collidesWith(Actor other) {
        return false;
    }

    @Override
    public final void lateUpdate() {

    }


    @Override
    public final void update() {
        // Saved before any move so the stored previous position is this frame's starting point.
        saveLastPosition();
        if (path != null) {
            // path.update returns the velocity for this step; the move is rotation times velocity
            // times speedScale, so rotation 2, velocity.x 1.5 and speedScale 1 move x by 3.
            velocity = path.update(position, velocity, rotation, pathMode);
            position.x += rotation * velocity.x * speedScale;
            position.y += rotation * velocity.y * speedScale;
            onUpdateBehavior();
        } else if (movesChild) {
            position.x += direction * velocity.x * speedScale;
            onUpdateBehavior();
            // With world x 0 and width 1000, children are dropped once x is at or below -100, or
            // at or above getRight() plus 100.
            if (position.x <= GameController.level.worldBounds.getX() - GameController.level.worldBounds.getWidth() * 0.1f) {
                applyGravity();
            } else if (position.x >= GameController.level.worldBounds.getRight() + GameController.level.worldBounds.getWidth() * 0.1f) {
                applyGravity();
            }
        }
        // The sweep test runs on the unwrapped angle before the % 360; Java's float % keeps the
        // sign, so a negative turn keeps angle in (-360, 0].
        float previousAngle = angle;
        angle += angularSpeed;
        boolean atSweep = (this.rotationMode == 1 || this.rotationMode == 2) && reachesSweep(previousAngle);
        angle = angle % 360;
        if (this.rotationMode == 1) {
            // Reversal happens when angle reaches or passes a multiple of sweepAngle, where it
            // is held; a sweep of 0 gives NaN and never reverses.
            if (atSweep) {
                angularSpeed = -angularSpeed;
            }
        } else if (this.rotationMode == 2 && atSweep) {
            angularSpeed = 0.0f;
        }
        propagateTransform();

        // An existing but empty children list means every child is gone, so the object marks
        // itself; a null list never triggers this.
        if (children != null && children.items.size() == 0) isMarkedForRemoval = true;
    }

    // Holds angle on the next multiple of sweepAngle it reached or passed and reports it.
    private boolean reachesSweep(float previousAngle) {
        if (angularSpeed == 0) return false;
        float step = Math.abs(this.sweepAngle);
        // Example: sweepAngle 45, previous angle 40, speed 10: angle is 50, the next mark up is
        // (floor(40 / 45) + 1) * 45 = 45, so angle is set to 45 and true returned; turning back
        // from 45 the next mark down is (ceil(1) - 1) * 45 = 0.
        float mark = angularSpeed > 0 ? ((float) Math.floor(previousAngle / step) + 1) * step : ((float) Math.ceil(previousAngle / step) - 1) * step;
        // If this step has not reached the mark, angle is left as computed and nothing is
        // reported.
        if (angularSpeed > 0 ? !(angle >= mark) : !(angle <= mark)) return false;
        angle = mark;
        return true;
    }

    private void onUpdateBehavior() {
        // Recomputes bounds from offsets after each move; updateBounds also lands here.
        this.boundsRight = position.x + offsets[2];
        this.boundsLeft = position.x + offsets[0];
        this.boundsTop = position.y + offsets[3];
        this.boundsBottom = position.y + offsets[1];
    }

    // Marks every child for removal once the object has left the world bounds
    private void applyGravity() {
        if (children == null) return;
        for (int i = 0; i < children.items.size(); i++) {
            try {
                children.get(i).isMarkedForRemoval = true;
            } catch (Exception e) {
                if (children != null) {
                    Logger.info("childrenList" + children);
                } else {
                    Logger.info("Nulllllllllllllllllll");
                }
                if (childNames.get(i) != null) {
                    Logger.info("i" + i + "childer " + childNames.get(i));
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void render(PolygonSpriteBatch spriteBatch, Vector3 cameraPosition) {
        // Debug view: the bounds as four magenta lines, plus the angle and the child count as text
        // near position.
        if (Logger.enabled) {
            Bitmap2.drawLine(spriteBatch, this.boundsLeft - cameraPosition.x, this.boundsBottom - cameraPosition.y, this.boundsLeft - cameraPosition.x, this.boundsTop - cameraPosition.y, 3, 255, 0, 255);
            Bitmap2.drawLine(spriteBatch, this.boundsRight - cameraPosition.x, this.boundsBottom - cameraPosition.y, this.boundsRight - cameraPosition.x, this.boundsTop - cameraPosition.y, 3, 255, 0, 255);
            Bitmap2.drawLine(spriteBatch, this.boundsRight - cameraPosition.x, this.boundsBottom - cameraPosition.y, this.boundsLeft - cameraPosition.x, this.boundsBottom - cameraPosition.y, 3, 255, 0, 255);
            Bitmap2.drawLine(spriteBatch, this.boundsRight - cameraPosition.x, this.boundsTop - cameraPosition.y, this.boundsLeft - cameraPosition.x, this.boundsTop - cameraPosition.y, 3, 255, 0, 255);
            Bitmap2.drawTextAt(spriteBatch, "" + angle, position.x - cameraPosition.x - (Bitmap2.getTextWidth("" + angle) / 2), position.y - cameraPosition.y + (Bitmap2.getPixelId() / 2), 255, 0, 255);
            if (children != null)
                Bitmap2.drawTextAt(spriteBatch, "" + children.items.size(), position.x - cameraPosition.x - (Bitmap2.getTextWidth("" + children.items.size()) / 2), position.y - cameraPosition.y - Bitmap2.getPixelId(), 255, 0, 255);
        }
        if (path != null) {
            path.paint(spriteBatch, cameraPosition);
        }
        drawDebugBounds(spriteBatch, cameraPosition);
    }


    @Override
    public final void updateBounds() {
        onUpdateBehavior();

    }
}
