/*
 * A roller-coaster actor that owns a front-car collider and a list of trailing car trackers, and
 * moves them along a shared path. updateLogic gives each car a new Path built from the coaster's
 * path, puts every car back at its anchor and start angle, and sets speed multipliers to 1 for
 * every car after the first. Each update derives a speed from the slope under the front car,
 * clamps it to between 1 and 3, and hands it to the front car as its delta time. It then steps
 * each car by twice that value and eases the car's angle toward its direction of travel. reset
 * rebuilds the cars through updateLogic and leaves the train stopped.
 */
package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Path;
import com.taltavik.newgameproject.SnakeCollider;

public final class RollerCoaster extends Actor {
    public SnakeCollider frontCar;
    public ObjectList<TargetTracker> cars;
    boolean started = true;
    public boolean running = true;
    /**
     * Negated atan2 of the segment the front car is on, in degrees, recomputed each update before
     * the speed change.
     */
    float frontCarAngle;
    /**
     * Speed of the train, held between 1 and 3 by update and set back to 1 by reset.
     */
    float frontEdgeVelocity;
    public RollerCoaster(String name, float[] origin, float[][] points, Properties<String, String> properties) {

        super();
        typeId = 314;
        this.name = name;

        position = new Vector3(origin[0], origin[1]);
        frontCar = new SnakeCollider(name, origin, points, properties);
        frontCar.pathSource = this;
    }

    @Override
    public void updateLogic() {
        {
            // Points the coaster's velocity from its position toward the current destination point
            // of its path, so path must be set before this runs.
            velocity = GeometryUtils.normalizedDirection(position, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
        }
        path.resetPathOnly();
        for (int i = 0; cars != null && i < cars.items.size(); i++) {
            TargetTracker tracker = cars.get(i);
            Path newPathOfTracker = new Path(path);
            tracker.target.path = newPathOfTracker;
            tracker.target.reset();
            tracker.target.path.resetPathOnly();
            // The anchor position and start angle are restored before update so each car begins
            // from its resting spot.
            tracker.target.position.set(tracker.anchor);
            tracker.target.angle = tracker.startY;
            tracker.target.update();
            {
                tracker.target.velocity = GeometryUtils.normalizedDirection(tracker.target.position, new Vector3(path.path[path.destinationIndex][0], path.path[path.destinationIndex][1]));
            }
            {
                // every car after the first runs at uniform speed
                for (int j = 0; i > 0 && j < path.speedMultipliers.length; j++) {
                    // Indexes run over the coaster path's multiplier array but write into the
                    // car's path, so the car's array must be at least as long.
                    tracker.target.path.speedMultipliers[j] = 1.f;
                }
            }
        }
        Logger.info("Initialise Finish");
    }

    @Override
    public boolean collidesWith(Actor obj1) {
        return false;
    }

    @Override
    public void onEvent(int message, String comments) {

    }

    @Override
    public void onComplete(int event) {

    }

    @Override
    public void update() {

        if (running) {

            if (frontCar.paths == null) {
                frontCar.buildPaths();
                if (frontCar.paths == null) {
                    return;
                }
            }
            { // accelerate the train depending on the slope under the front car

                // The x difference is passed first, then the y difference, and the result is
                // negated.
                frontCarAngle = -GeometryUtils.atan2Degrees(frontCar.paths[0].path[frontCar.paths[0].destinationIndex][0] - frontCar.paths[0].path[frontCar.paths[0].sourceIndex][0],
                        frontCar.paths[0].path[frontCar.paths[0].destinationIndex][1] - frontCar.paths[0].path[frontCar.paths[0].sourceIndex][1]);
                DebugOverlay.putDebugValue("frontCarAngle", frontCarAngle);

                // The change scales with the cosine of the distance to 270 or 90. At 270 the speed
                // gains the full 0.03 per tick, and at 90 it loses 0.03, so going from 1 to 3 at
                // the full slope takes about 67 ticks.
                if (frontCarAngle > 180)
                    frontEdgeVelocity += 0.03f * GeometryUtils.cosDegrees(Math.abs(270 - frontCarAngle));
                else
                    frontEdgeVelocity -= 0.03f * GeometryUtils.cosDegrees(Math.abs(90 - frontCarAngle));

                // The lower bound of 1 keeps the train from ever stopping or reversing.
                if (frontEdgeVelocity > 3.0f)
                    frontEdgeVelocity = 3.0f;
                if (frontEdgeVelocity < 1.0f)
                    frontEdgeVelocity = 1.0f;

                // The speed replaces the front car's delta time, so it acts as the scale of each
                // step.
                frontCar.deltaTime = frontEdgeVelocity;
                frontCar.update();
                DebugOverlay.putDebugValue("frontEdgeVelocity", frontEdgeVelocity);

            }

            if (cars == null) {
                DebugOverlay.putDebugValue("RollerCoaster", "Car is empty");
                return;
            }

            for (int i = 0; i < cars.items.size(); i++) {
                TargetTracker tracker = cars.get(i);
                try {
                    // Every car uses the front car's delta time, so the whole train moves at one
                    // speed.
                    float activeDeltaTimeToUse = frontCar.deltaTime;

                    tracker.target.velocity = tracker.target.path.updateWitoutAdjustment(tracker.target.position, tracker.target.velocity, 2 * activeDeltaTimeToUse);
                    // For example, with a delta time of 1.5 the car moves 3 times its velocity
                    // this tick.
                    tracker.target.position.x += tracker.target.velocity.x * 2 * activeDeltaTimeToUse;
                    tracker.target.position.y += tracker.target.velocity.y * 2 * activeDeltaTimeToUse;

                    {
                        //Angle is the angle of the velocity vector
                        float newAngle;
                        float prevAngle;
                        Vector3 velocityVector3 = tracker.target.velocity;


                        prevAngle = tracker.target.angle;

                        // The angle comes from the absolute components, and the branches below fix
                        // the quadrant. When x is zero, or when x is positive and y is not, the
                        // raw value stays.
                        newAngle = GeometryUtils.atan2Degrees(Math.abs(velocityVector3.x), Math.abs(velocityVector3.y));

                        if (velocityVector3.x < 0 && velocityVector3.y < 0) {
                            newAngle = 180 - newAngle;
                        } else if (velocityVector3.x < 0 && velocityVector3.y >= 0) {
                            newAngle += 180;
                        } else if (velocityVector3.x > 0 && velocityVector3.y > 0) {
                            if (prevAngle < 90) prevAngle += 360;
                            newAngle = 360 - newAngle;
                        } else if (velocityVector3.x > 0) {
                            float unusedY = velocityVector3.y;
                        }

                        // Cars facing backwards get the opposite heading.
                        if (!tracker.direction)
                            newAngle -= 180;

                        // A gap over 180 degrees is treated as a wrap, so prevAngle moves a full
                        // turn towards newAngle before easing.
                        if (prevAngle - newAngle > 180) {
                            // For example, with prev 350 and new 10 the gap is 340, so prev
                            // becomes -10, and easing gives -10 + 20 * 0.1 = -8.
                            prevAngle -= 360;
                        } else if (newAngle - prevAngle > 180) {
                            prevAngle += 360;
                        }

                        DebugOverlay.putDebugValue("Car angle", newAngle);
                        DebugOverlay.putDebugValue("Car prev angle", prevAngle);
                        // ease the car angle towards the direction of travel
                        tracker.target.angle = prevAngle + (newAngle - prevAngle) * 0.1f;
                    }
                    tracker.target.update();
                } catch (Exception e) {
                    // The error is caught per car, so one failing car does not stop the loop for
                    // the rest.
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void render(PolygonSpriteBatch spriteBatch, Vector3 point) {
        if (cars != null) {
            for (int i = 0; i < cars.items.size(); i++) {
                cars.get(i).target.render(spriteBatch, point);
            }
            // The front car is drawn last, on top of the cars, and only when the car list exists.
            frontCar.render(spriteBatch, point);
        }
    }

    @Override
    public void updateChildren() {

        super.updateChildren();
        // Stops the train and marks the front car dirty.
        running = false;
        frontCar.dirty = true;
    }

    @Override
    public void reset() {
        super.reset();
        path.resetPathOnly();
        // The dirty flag is cleared before the front car resets.
        frontCar.dirty = false;
        frontCar.reset();
        frontEdgeVelocity = 1;

        if (path != null) {
            path.resetPathOnly();
        }
        // The cars are placed again, and running is then cleared so the train waits after a reset.
        updateLogic();
        running = false;
    }

    @Override
    public boolean overlapsRect(Rectangle r) {
        // Overlap is tested against the front car alone, while collidesWith always returns false.
        return frontCar.overlapsRect(r);
    }
}
