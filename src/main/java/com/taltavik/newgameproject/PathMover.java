/*
 * An invisible actor that moves along its path and then lerps to a target, steering the camera and
 * the pause state. It has two modes. With a "scroll" property, the camera follows it from
 * construction or reset: the path starts once stopTimer fires, and after the end it homes on the
 * player and removes itself. Without one, update walks the path, pauses once at the end for
 * stopTime milliseconds counted in frames, walks again, and on the next end chases the player.
 * updateChildren acts as the path-end signal, and it joins MapWorld.resetQueue so reset can rewind
 * it.
 */
package com.taltavik.newgameproject;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.debug.Logger;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.animation.ObjectList;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.boss.Enemy;

public final class PathMover extends Actor {
    public boolean returning;
    public boolean moving;
    float lerpProgress;
    int stopCount;
    boolean pausedOnce;
    float yOffset;
    private boolean waiting;
    private int waitFrames;
    private boolean atPathEnd;
    private boolean chasingPlayer;
    public float startX;
    public float startY;
    Vector3 homePosition;
    public int scrollMode;
    boolean stopsPlayer;
    private int stopTime;
    Timer stopTimer;
    public float scale;
    /**
     * Static and replaced by each constructor; holds the last vertical path step until the path
     * end.
     */
    public static Vector3 pathOffset;

    public PathMover() {
        this.position = new Vector3(0.0f, 0.0f);
        this.velocity = new Vector3(0.0f, 0.0f);
    }

    public PathMover(float f, float f2, Properties<String, String> properties) {
        this.typeId = 490;
        this.position = new Vector3(f, f2);
        this.startX = f;
        this.startY = f2;
        // The starting direction passed into the first path.update call.
        this.velocity = new Vector3(10.0f, 10.0f);
        PathMover.pathOffset = new Vector3(0.0f, 0.0f);
        this.homePosition = new Vector3(f, f2);
        // Holds the movement speed: "speed" (default 10), replaced by the "scroll" value in scroll
        // mode.
        this.rotation = 10.0f;
        this.rotation = Float.parseFloat(properties.get("speed", "10"));
        if (properties.has("scroll")) {
            this.scrollMode = 1;
            CameraManager.setFocus(this);
            this.rotation = Float.parseFloat(properties.get("scroll"));
            this.stopsPlayer = properties.has("stopPlayer");
        } else {
            this.stopsPlayer = true;
        }
        this.isActive = true;
        if (MapWorld.resetQueue == null) {
            MapWorld.resetQueue = new ObjectList<>();
        }
        MapWorld.resetQueue.add(this);
        // Milliseconds for the normal-mode pause, default 3000; the scroll start delay is fixed at
        // 3.0 whatever this is.
        this.stopTime = Integer.parseInt(properties.get("stopTime", "3000"));
        this.stopTimer = new Timer(3.0f);
        this.scale = Float.parseFloat(properties.get("scale", "-1"));
    }

    @Override
    public void onComplete(int n) {
    }

    @Override
    public void onEvent(int n, String string) {
    }

    @Override
    public void reset() {
        super.reset();
        this.moving = false;
        this.atPathEnd = false;
        this.pausedOnce = false;
        this.returning = false;
        this.waiting = false;
        this.chasingPlayer = false;
        PathMover.pathOffset.y = 0.0f;
        this.position.x = this.startX;
        this.position.y = this.startY;
        this.stopCount = 0;
        this.waitFrames = 0;
        this.lerpProgress = 0.0f;
        if (this.path != null) {
            this.path.setInitialAttributes(this);
        }
        // With no levelHelper, variant 2, or a parent, the camera returns to the player; otherwise
        // only scroll mode restarts the delay and takes the camera.
        if (GameController.player.levelHelper == null || GameController.player.levelHelper.variant == 2 || this.parent != null) {
            this.stopTimer.stop();
            CameraManager.setFocus(GameController.player);
        } else if (this.scrollMode == 1) {
            this.stopTimer.start();
            CameraManager.setFocus(this);
        }
    }

    @Override
    public void updateLogic() {
    }

    @Override
    public boolean collidesWith(Actor actor) {
        return false;
    }

    @Override
    public void lateUpdate() {
        // Runs every frame, so pausing from elsewhere never outlasts one frame while this actor
        // exists.
        GameStateManager.resume();
        Enemy.timeStopped = false;
    }

    private void moveAlongPath() {
        // path.update returns the new direction, and speed scales it. Example: speed 10 and
        // direction (0.6, 0.8) moves 6 and 8.
        this.velocity = this.path.update(this.position, this.velocity, this.rotation);
        this.position.x += this.rotation * this.velocity.x;
        this.position.y += this.rotation * this.velocity.y;
        if (!this.atPathEnd) {
            PathMover.pathOffset.y = this.rotation * this.velocity.y;
        }
    }

    @Override
    public void update() {
        if (this.scrollMode == 1) {
            // The scroll path starts on the frame the delay timer reports it is done.
            if (this.stopTimer.running && this.stopTimer.update()) {
                this.moving = true;
                this.stopTimer.stop();
            }
            if (this.moving) {
                if (this.returning) {
                    if (this.parent == null) {
                        this.moveTowards(this.position, this.homePosition, 0.002f);
                    } else {
                        // With a parent, the position is placed between the player's position and
                        // the parent's.
                        this.moveTowards(GameController.player.position, this.parent.position, 0.02f);
                    }
                } else if (!this.atPathEnd && this.parent == null) {
                    this.moveAlongPath();
                }
                // After the path end the y offset is dropped and it homes on the player.
                if (this.atPathEnd) {
                    this.yOffset = 0.0f;
                    this.moveTowards(this.position, GameController.player.position, 0.002f);
                }
            }
        } else if (this.moving) {
            if (this.returning) {
                this.moveTowards(this.position, this.homePosition, 0.03f);
            } else if (this.chasingPlayer) {
                this.moveTowards(this.position, GameController.player.position, 0.002f);
            } else if (this.waiting) {
                ++this.waitFrames;
                // Assumes about 16 ms per frame, with integer division. Example: 3000 gives 187,
                // so it resumes on the 188th frame.
                if (this.waitFrames > this.stopTime / 16) {
                    this.waiting = false;
                    this.atPathEnd = false;
                    ++this.stopCount;
                }
            } else if (!this.atPathEnd) {
                this.moveAlongPath();
            } else if (this.atPathEnd && !this.pausedOnce) {
                this.pausedOnce = true;
                this.waiting = true;
                this.atPathEnd = false;
            }
        }
    }

    /**
     * Lerps from the start toward the target, lowered by yOffset. Callers pass this.position as
     * the start, so the start moves each frame and the approach eases rather than being linear.
     */
    private void moveTowards(Vector3 vector3, Vector3 vector32, float f) {
        this.position.x = vector3.x + (vector32.x - vector3.x) * this.lerpProgress;
        this.position.y = vector3.y + (vector32.y - this.yOffset - vector3.y) * this.lerpProgress;
        // Squared distance under 1 means within 1 px, where progress grows ten times faster.
        if (GeometryUtils.squaredDistance(vector3.x, vector3.y, vector32.x, vector32.y - this.yOffset) < 1.0f) {
            this.lerpProgress += 10.0f * f;
        } else {
            this.lerpProgress += f;
        }
        if (this.lerpProgress > 1.0f) {
            this.lerpProgress = 1.0f;
        }
        // On arrival outside returning, control goes back to the player and the game resumes;
        // scroll mode then removes the actor, and normal mode just stops.
        if (this.lerpProgress >= 1.0f) {
            if (!this.returning) {
                CameraManager.setFocus(GameController.player);
                GameStateManager.resume();
                Enemy.timeStopped = false;
                CameraManager.endCurrentNode();
                this.lerpProgress = 0.0f;
                if (this.scrollMode == 1) {
                    this.isMarkedForRemoval = true;
                } else {
                    this.moving = false;
                }
            } else {
                this.returning = false;
                this.lerpProgress = 0.0f;
            }
        }
    }

    @Override
    public boolean isInBounds(Rectangle rectangle) {
        // Always true, so the actor is never culled by bounds.
        return true;
    }

    @Override
    public void updateChildren() {
        Logger.info("onPathEndReached   ");
        PathMover.pathOffset.y = 0.0f;
        if (!this.pausedOnce) {
            this.atPathEnd = true;
        } else if (this.stopCount > 0) {
            this.chasingPlayer = true;
        }
    }

    @Override
    public boolean overlapsRect(Rectangle rectangle) {
        // Always reports overlap with any rectangle.
        return true;
    }

    @Override
    public void render(PolygonSpriteBatch polygonSpriteBatch, Vector3 vector3) {
        // Draws only a debug dot and the moving flag while logging is on.
        if (Logger.enabled) {
            Bitmap2.drawBitmapSized(polygonSpriteBatch, this.position.x - vector3.x, this.position.y - vector3.y, 5.0f, 5.0f, 0, 0, 255, 255);
            Bitmap2.drawTextAt(polygonSpriteBatch, " " + this.moving, this.position.x - vector3.x, this.position.y - vector3.y, 255, 0, 0);
        }
    }
}
