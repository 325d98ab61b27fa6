/*
 * A mesh object that moves and turns every frame and can carry the player. Update keeps the
 * previous position and changes the angle according to the movement type. It then takes a velocity
 * from the path, moves by rotation times that velocity, refreshes the bounds and drags the player
 * along when the body is flagged active. Last, syncBody moves and turns the collision body.
 * Translate applies motion imposed by a parent, reset returns to basePosition and restores the
 * path's start state, and setMotion supplies the turn angles and speed that the swinging modes
 * read.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MeshObject;
import com.taltavik.cache.PolygonCollider;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Timer;

public final class MovingPlatform extends MeshObject {

    public MovingPlatform() {
        velocity = new Vector3();
        basePosition = new Vector3();
        typeId = 3326;
    }

    @Override
    public void reset() {
        super.reset();
        saveLastPosition();
        position.x = basePosition.x;
        position.y = basePosition.y;

        if (platformBody != null) {
            platformBody.setPosition(position.x, position.y);
        }
        if (path != null) {
            path.setInitialAttributes(this);
        }

        propagateTransform();
    }

    @Override
    public void update() {
        // The position before this frame's move; syncBody and the player carry both use the
        // difference from it.
        lastX2 = position.x;
        lastY3 = position.y;
        super.update();
        saveLastPosition();
        // The angle before this frame's turn, so the carried player is rotated only by this
        // frame's change.
        startAngle = this.angle;

        if (movementType == 1) {
            if (pingPong != 0) {
                // The normalised angle, truncated to an integer, is compared with turnPoint. At
                // that point the platform waits until switchTrigger.update returns true, then
                // swaps the turn angles, reverses speed and steps off. With previousTurn 0,
                // turnPoint 90 and speed 1, it climbs to 90, pauses, then heads back to 0.
                int integerAngle = (int) GeometryUtils.normalizeAngle(this.angle);
                if (integerAngle == (int) turnPoint) {

                    if (switchTrigger.update()) {
                        turnPoint = previousTurn;
                        previousTurn = integerAngle;
                        speed = -speed;

                        this.angle += speed;
                    }
                } else {
                    this.angle += speed;
                }
            } else {
                // Without pingPong the reversal happens on the same frame the turn point is
                // reached, with no pause.
                this.angle += speed;
                int integerAngle = (int) GeometryUtils.normalizeAngle(this.angle);
                if (integerAngle == (int) turnPoint) {
                    turnPoint = previousTurn;
                    previousTurn = integerAngle;
                    speed = -speed;
                }
            }
        } else if (movementType == 2) {

            this.angle += speed;
            // Turning stops once the angle is an exact multiple of turnPoint; with turnPoint 90
            // and speed 5 from angle 0, speed drops to 0 at 90.
            if (this.angle % turnPoint == 0) {
                speed = 0;
            }

        } else if (movementType == 4 && path != null) {
            // Turn smoothly towards the direction of travel along the path
            float diff, target = 0;
            // With no horizontal velocity the target is 90 when moving down or standing still, and
            // -90 when moving up.
            if (velocity.x == 0) {
                if (velocity.y <= 0) {
                    target = 90;
                } else {
                    target = -90;
                }

            } else {
                // The target is the slope angle, negated when x and y velocity share a sign, so
                // velocity (1, 1) gives 45 and then -45.
                target = GeometryUtils.atanDegrees(Math.abs(velocity.y / velocity.x));
                if (velocity.x * velocity.y > 0) {
                    target = -target;
                }

                if (Math.abs(this.angle - target) > 180) {
                    target -= 360;
                }
            }

            diff = target - this.angle;

            // Each frame closes 5% of the remaining gap, so the turn eases in; from 0 toward 90
            // the first step is 4.5.
            this.angle += diff * 0.05f;
        } else {
            this.angle += speed;
        }

        if (path != null) {
            // The path receives the current velocity and returns the next; the displacement is
            // this velocity times the inherited rotation field.
            velocity = path.update(this.position, velocity, rotation, moveMode);
        }

        displacementX = rotation * velocity.x;
        displacementY = rotation * velocity.y;

        this.position.x += displacementX;
        this.position.y += displacementY;

        boundsLeft = this.position.x + offset[0];
        boundsRight = this.position.x + offset[2];
        boundsBottom = this.position.y + offset[1];
        boundsTop = this.position.y + offset[3];

        // When a body exists, its extents replace the offset-based bounds. They are read before
        // syncBody moves the body, so they show the body's previous position.
        if (platformBody != null) {
            boundsLeft = platformBody.minX;
            boundsRight = platformBody.maxX;

            boundsBottom = platformBody.minY;
            boundsTop = platformBody.maxY;
        }

        // Carry the player standing on the body along with its movement and rotation
        if (platformBody != null && platformBody.active) {
            float playerX = GameController.player.position.x + (this.position.x - lastX2);
            float playerY = GameController.player.position.y + (this.position.y - lastY3) + GameController.player.behaviour.getHeight() / 2.0f;
            float rotatedX = GeometryUtils.rotatePointX(this.position.x, this.position.y, playerX, playerY, this.angle - startAngle);
            float rotatedY = GeometryUtils.rotatePointY(this.position.x, this.position.y, playerX, playerY, this.angle - startAngle) - GameController.player.behaviour.getHeight() / 2.0f;
            GameController.player.setPosition(rotatedX, rotatedY);

            platformBody.active = false;
        }

        syncBody();
        propagateTransform();
    }

    public void syncBody() {
        try {
            if (platformBody != null) {
                // Moves the body by this frame's displacement, then turns it around the position
                // with the current angle; any exception is printed and the frame goes on.
                platformBody.moveBy(position.x - lastX2, position.y - lastY3);
                platformBody.rotateAround(position, angle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * previousTurn and turnPoint are the two angles that type 1 swings between; type 2 stops at
     * multiples of turnPoint.
     */
    public void setMotion(float previousTurn, float turnPoint, float speed) {
        this.previousTurn = previousTurn;
        this.turnPoint = turnPoint;
        this.speed = speed;
    }

    @Override
    public void translate(float dx, float dy, float rotation) {
        // A disabled platform ignores parent motion entirely, including the player carry.
        if (disabled) {
            return;
        }
        super.translate(dx, dy, rotation);
        boundsLeft += dx;
        boundsRight += dx;
        boundsBottom += dy;
        boundsTop += dy;

        this.angle += rotation;

        float newPosX, newPosY;

        // The body shift is the current position rotated about the parent position by the given
        // rotation, minus that position, plus (dx, dy).
        newPosX = GeometryUtils.rotatePointX(parent.position.x, parent.position.y, position.x, position.y, rotation);
        newPosY = GeometryUtils.rotatePointY(parent.position.x, parent.position.y, position.x, position.y, rotation);

        newPosX -= position.x;
        newPosY -= position.y;

        newPosX += dx;
        newPosY += dy;

        if (platformBody != null) {
            platformBody.moveBy(newPosX, newPosY);
        }

        // The player is carried only when the body found half the player's height above its feet,
        // offset by its vertical velocity, is this platform's body.
        PolygonCollider floorBody = GameController.level.findEntityAtAny(GameController.player.position.x, GameController.player.position.y + GameController.player.behaviour.getHeight() / 2.0f + GameController.player.velocity.y);

        if (floorBody != null && platformBody == floorBody) {
            float playerX = newPosX + GameController.player.position.x;
            float playerY = newPosY + GameController.player.position.y + GameController.player.behaviour.getHeight() / 2.0f;
            float rotatedX = GeometryUtils.rotatePointX(position.x, position.y, playerX, playerY, rotation);
            float rotatedY = GeometryUtils.rotatePointY(position.x, position.y, playerX, playerY, rotation) - GameController.player.behaviour.getHeight() / 2.0f;
            GameController.player.setPosition(rotatedX, rotatedY);
        }
    }

    @Override
    public void render(PolygonSpriteBatch batch, Vector3 cameraOffset) {
        super.render(batch, cameraOffset);
        if (path != null) {
            path.paint(batch, cameraOffset);
        }
    }

    @Override
    public boolean isInView(Rectangle viewportRect) {

        boolean parentVisibile = false;

        if (parent != null) {
            parentVisibile = parent.isInView(viewportRect);
        }
        boolean pathVisibile = false;

        // Path extents are tested only when the parent is not visible. Any of parent, path or own
        // bounds overlapping the viewport keeps the platform in view, so it is not culled while
        // travelling a path that reaches the screen.
        if (!parentVisibile && path != null) {
            pathVisibile = !(path.left >= viewportRect.getX() + viewportRect.getWidth() ||
                    path.right <= viewportRect.getX() ||
                    path.top >= viewportRect.getTop() ||
                    path.bottom <= viewportRect.getY());
        }

        return parentVisibile ||
                pathVisibile ||
                !(boundsLeft >= viewportRect.getRight() ||
                        boundsRight <= viewportRect.getX() ||
                        boundsBottom >= viewportRect.getTop() ||
                        boundsTop <= viewportRect.getY());
    }

    @Override
    public boolean overlapsRect(Rectangle cullingRect) {
        // Culling and overlap use the same test.
        return isInView(cullingRect);
    }

    /**
     * Non-zero makes movement type 1 pause at each turn point until switchTrigger fires.
     */
    public int pingPong;
    public float lastX2;
    public float lastY3;

    public float turnPoint;
    public float speed;
    /**
     * 1 swings between turn angles, 2 turns until it hits a multiple of turnPoint, 4 faces along
     * the path (only when a path exists), and any other value spins at speed.
     */
    public int movementType;
    public boolean disabled;

    public Timer switchTrigger;
    private float previousTurn;
    /**
     * Collision body moved with the platform; when its active flag is set, update carries the
     * player.
     */
    public PolygonCollider platformBody;
    public int moveMode;
    public Vector3 basePosition;
    private float displacementX;
    private float displacementY;
    private float startAngle;
}
