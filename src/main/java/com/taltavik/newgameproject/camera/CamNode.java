/*
 * Defines a rectangular camera region that steers the shared CameraManager viewport every frame
 * while it is the current node. The constructor turns the node's properties into world-space
 * bounds and a numeric activation mode. isInsideActivation tests the camera rect or focus point
 * against those bounds, and checkPrimeHandoff then calls onActivated, which loads this node's
 * config into CameraManager.debugConfig and may start a transition. update then centers on the
 * focus with offsets, eases zoom and position, and on locked axes can zoom out to keep the focus
 * 50 units inside an edge. Transition progress is static, so every node shares one.
 */
package com.taltavik.newgameproject.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Properties;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.gamestate.Player;
import com.taltavik.newgameproject.gamestate.PlayerStateManager;

public class CamNode {
    public static final String[] scrollModes;
    public static final float aspectRatio;
    static float transitionProgress;

    static {
        // Two scroll mode names; nothing in this class reads them.
        scrollModes = new String[]{"scrollOnGround", "scrollAlways"};
        // Viewport width is always derived from screenWidth and height from screenHeight, so
        // height = width / aspectRatio. With screenWidth 800 and screenHeight 480 this is about
        // 1.67, and an 800-wide rect at scale 1 is 480 high.
        aspectRatio = GameManager.screenWidth / (float) GameManager.screenHeight;
    }

    public Vector3 origin;
    public CamConfig data;
    protected int activatedCount = 0;
    /**
     * Eased 0 to 1 by each transitioning update; static, so starting a transition on any node
     * restarts it for all nodes.
     */
    public int priority = 500;
    public CamConfig nodeData;
    public Rectangle bounds;
    public int activationMode;
    public String nodeName;
    protected Vector3 centerPoint;
    protected Rectangle camRect;
    /**
     * Refreshed from CameraManager at the start of each update, so calls to set on camRect or
     * targetRect, or writes to targetPosition, change the manager's shared objects directly.
     */
    protected boolean isTransitioning;
    protected boolean wasPrime;
    public boolean isActive;
    /**
     * Count of onActivated calls, compared against nodeData.maxActivation in checkPrimeHandoff,
     * where -999 means no limit.
     */
    float offsetX;
    float offsetY;
    float currentScale;
    private Rectangle targetRect;
    /**
     * 0 camera overlap, 1 player point (also the fallback), 2 left, 3 right, 4 top, 5 bottom;
     * isInsideActivation only tells 0 apart from the rest.
     */
    private Vector3 targetPosition;
    private float anchorPosition;
    private int anchorSide = -1;
    private Rectangle previousRect;

    /**
     * Eased horizontal and vertical focus offsets, passed on to the next node in onActivated.
     */
    public CamNode(String name, Vector3 origin, Properties<String, String> nodeConfigData, Properties<String, String> activationProps) {
        float[] camBounds = GeometryUtils.parseFloatArray(nodeConfigData.get("bounds"));
        // Scale applied on the previous update, clamped to no less than scaleMax.
        int left = (int) (camBounds[0] + origin.x);
        int top = (int) (camBounds[1] + origin.y);
        // Edge kept fixed while zooming out to follow the focus: -1 none, 0 bottom, 1 right, 2
        // top, 3 left.
        int right = (int) (camBounds[2] + origin.x);
        int bottom = (int) (camBounds[3] + origin.y);

        bounds = new Rectangle(left, top, right - left, bottom - top);

        // Bounds are four numbers: x start, y start, x end, y end, each offset by origin and
        // truncated to int. Example: "0,0,800,480" with origin (100,50) gives a rect at (100,50)
        // sized 800 by 480.
        nodeData = new CamConfig(nodeConfigData, activationProps);
        // camPosition is cleared, so onActivated treats the node as having no transition target
        // unless it is set later.
        nodeData.camPosition = null;
        // Any unknown activateBy value falls through to mode 1, the player point test.
        String activationMode = activationProps.getOrDefault("activateBy", null);
        if (activationMode.equals("cameraCollision")) {
            this.activationMode = 0;
        } else if (activationMode.equals("playerCollision")) {
            this.activationMode = 1;
        } else {
            if (activationMode.equals("cameraTopCollision")) {
                this.activationMode = 4;
            } else if (activationMode.equals("cameraRightCollision")) {
                this.activationMode = 3;
            } else if (activationMode.equals("cameraBottomCollision")) {
                this.activationMode = 5;
            } else if (activationMode.equals("cameraLeftCollision")) {
                this.activationMode = 2;
            } else {
                this.activationMode = 1;
            }

        }

        this.origin = origin;
        centerPoint = new Vector3();
        nodeName = name;
    }

    /**
     * Each update first recenters on the focus, then eases scale, then either interpolates a
     * transition or lerps toward targetRect, and finally applies axis locks, anchoring and
     * zoom-out when the focus is aligned.
     */
    public void update() {
        data = CameraManager.debugConfig;
        camRect = CameraManager.viewport;
        targetRect = CameraManager.savedViewport;
        targetPosition = CameraManager.focus.position;
        applyScrollMode();

        // Once currentScale has caught up, the size is set exactly; otherwise it moves 30% of the
        // way. Example: screenWidth 800, currentScale 1, scale 2 gives a divisor of 1.3 and a
        // width of about 615.
        if (currentScale == data.scale) {
            camRect.setWidth(GameManager.screenWidth / data.scale);
            camRect.setHeight(GameManager.screenHeight / data.scale);
        } else {
            camRect.setWidth(GameManager.screenWidth / (currentScale + (data.scale - currentScale) * 0.3f));
            camRect.setHeight(GameManager.screenHeight / (currentScale + (data.scale - currentScale) * 0.3f));
            // currentScale itself is only snapped here when within 0.001; the focus-aligned block
            // below recomputes it from the final width.
            currentScale = Math.abs(currentScale - data.scale) < 0.001f ? data.scale : currentScale;
        }
        boolean targetOutSideScreen = false;
        // While anchored, this checks whether the focus lies farther than the widest allowed view
        // (screen size divided by scaleMax) from the fixed edge, counting the 50-unit margin; if
        // so, the camera holds at the saved rect.
        if (anchorSide == -1 || data.scale == data.scaleMax)
            targetOutSideScreen = false;
        else {
            if (anchorSide == 2) {         //top
                targetOutSideScreen = targetRect.getTop() - targetPosition.y + 50 > GameManager.screenHeight / data.scaleMax;
            } else if (anchorSide == 0) {        //bottom
                targetOutSideScreen = targetPosition.y - targetRect.getY() + 50 > GameManager.screenHeight / data.scaleMax;
            } else if (anchorSide == 1) {        //right
                targetOutSideScreen = targetRect.getRight() - targetPosition.x + 50 > GameManager.screenWidth / data.scaleMax;
            } else if (anchorSide == 3) {        //left
                targetOutSideScreen = targetPosition.x - targetRect.getX() + 50 > GameManager.screenWidth / data.scaleMax;
            }
        }
        if (targetOutSideScreen) {
            camRect.setWidth(targetRect.getWidth());
            camRect.setHeight(targetRect.getHeight());
            camRect.set(targetRect);
        } else {
            if (isTransitioning) {
                float w = GameManager.screenWidth / data.scale;
                // Height comes from width and aspectRatio, not from screenHeight, so the target
                // always keeps the screen's shape.
                float h = w / CamNode.aspectRatio;
                Rectangle target = new Rectangle(data.camPosition.x, data.camPosition.y, w, h);
                // When locked, the focus is moved to the target's center; otherwise only the
                // locked axes take the configured position.
                if (CameraManager.isLocked) {
                    targetPosition.x = target.getCenterX();
                    targetPosition.y = target.getCenterY();
                } else {
                    // keep the current position on axes that are not locked
                    if (data.lockScrollX != 1)
                        target.setX(camRect.getX());
                    if (data.lockScrollY != 1)
                        target.setY(camRect.getY());
                }

                // Progress grows by 3% of the remaining gap, so it reaches 0.98 after about 129
                // updates; the flag clears on the next update, which still interpolates once more.
                if (Math.abs(transitionProgress - 1) < 0.02f) {
                    isTransitioning = false;
                }
                // Linear interpolation from previousRect to the target by the eased progress; e.g.
                // previous x 0, target x 400, progress 0.5 gives 200.
                float g1 = previousRect.getX();
                camRect.setX(g1 + (target.getX() - g1) * transitionProgress);
                float g2 = previousRect.getY();
                camRect.setY(g2 + (target.getY() - g2) * transitionProgress);
                float g3 = previousRect.getWidth();
                camRect.setWidth(g3 + (target.getWidth() - g3) * transitionProgress);
                float g4 = previousRect.getHeight();
                camRect.setHeight(g4 + (target.getHeight() - g4) * transitionProgress);

                transitionProgress += 0.03f * (1 - transitionProgress);
                targetRect.set(camRect);
                currentScale = data.scale;
                // Returning here skips the lock, anchor and zoom-out steps for the whole
                // transition.
                return;
            }
            // lerp is the share of the current offset that is kept: saved x 100, camera x 200,
            // lerp 0.8 gives 180; 0 snaps to the saved rect.
            float g1 = targetRect.getX();
            camRect.setX(g1 + (camRect.getX() - g1)*data.lerp);

            float g2 = targetRect.getY();
            camRect.setY(g2 + (camRect.getY() - g2)*data.lerp);

            float g3 = targetRect.getWidth();
            camRect.setWidth(g3 + (camRect.getWidth() - g3)*data.lerp);

            float g4 = targetRect.getHeight();
            camRect.setHeight(g4 + (camRect.getHeight() - g4)*data.lerp);
        }

        if (CameraManager.isFocusAligned) {
            if (data.lockScrollX == 1 || data.lockScrollY == 1) {
                // lockDelay counts down once per aligned update before the locked axes snap back
                // to the saved position.
                if (data.lockDelay > 0) {
                    data.lockDelay--;
                } else {
                    if (data.lockScrollX == 1) {
                        camRect.setX(targetRect.getX());
                    }
                    if (data.lockScrollY == 1) {
                        camRect.setY(targetRect.getY());
                    }
                }
            }
            if (anchorSide != -1) {
                switch (anchorSide) {
                    // The fixed edge is taken from the saved rect and the opposite edge follows
                    // the current size.
                    case 0:              //0       //BOTTOM
                        camRect.setY(targetRect.getY());
                        break;
                    case 1:              //1       //RIGHT
                        camRect.setX(targetRect.getRight() - camRect.getWidth());
                        break;
                    case 2:              //2       //TOP
                        camRect.setY(targetRect.getTop() - camRect.getHeight());
                        break;
                    case 3:              //3       //LEFT
                        camRect.setX(targetRect.getX());
                        break;
                }
            }

            // Zoom-out works on a copy: a focus within 50 units of an edge on a locked axis grows
            // the rect past the focus while keeping the opposite edge fixed. The X check runs
            // after Y and overrides it.
            if (data.scaleMax != -999 && data.lockDelay <= 0) {
                float scale;
                Rectangle camRectTemp = camRect.copy();
                if (data.lockScrollY == 1) {
                    // Focus near the bottom: the top stays and the rect extends to 50 below the
                    // focus, so anchorSide becomes 2 (top).
                    if (targetPosition.y < camRect.getY() + 50) {      //bottom
                        camRectTemp.setHeight(camRect.getTop() - targetPosition.y + 50);
                        camRectTemp.setWidth(CamNode.aspectRatio * camRectTemp.getHeight());
                        camRectTemp.setY(targetPosition.y - 50);
                        anchorSide = 2;
                        anchorPosition = camRect.getTop();
                    } else if (targetPosition.y > camRect.getTop() - 50) {   //top
                        // Focus near the top: the bottom stays and the height reaches 50 above the
                        // focus.
                        camRectTemp.setHeight(targetPosition.y + 50 - camRectTemp.getY());
                        camRectTemp.setWidth(CamNode.aspectRatio * camRectTemp.getHeight());
                        anchorSide = 0;
                        anchorPosition = camRect.getY();
                    }
                }

                if (data.lockScrollX == 1) {
                    // Example: camera x 0 to 800, focus x 780 on a locked X axis. 780 > 750 takes
                    // the right branch below, the width becomes 830, and the scale is about 0.96.
                    if (targetPosition.x < camRect.getX() + 50) {      //left
                        camRectTemp.setWidth(camRect.getRight() - targetPosition.x + 50);
                        camRectTemp.setHeight(camRectTemp.getWidth() / CamNode.aspectRatio);
                        camRectTemp.setX(targetPosition.x - 50);
                        anchorSide = 1;
                        anchorPosition = camRect.getRight();
                    } else if (targetPosition.x > camRect.getRight() - 50) {   //right
                        camRectTemp.setWidth(targetPosition.x + 50 - camRectTemp.getX());
                        camRectTemp.setHeight(camRectTemp.getWidth() / CamNode.aspectRatio);
                        anchorSide = 3;
                        anchorPosition = camRect.getX();
                    }
                }
                scale = GameManager.screenWidth / camRectTemp.getWidth();
                // The grown rect applies only while its scale stays above scaleMax, so the view
                // never zooms out past that limit.
                if (scale > data.scaleMax) {
                    camRect.set(camRectTemp);
                }
                // When the required scale equals the configured one, no zoom-out is needed and the
                // anchor is released.
                if (Math.abs(scale - data.scale) < 0.001f) {
                    anchorSide = -1;
                }
                if ((data.lockScrollX == -1 && data.lockScrollY == -1) || data.scaleMax == -999) {
                    anchorSide = -1;
                }
            }

            // The saved rect now holds the final viewport, and lerp and anchoring ease toward it
            // on the next update.
            targetRect.set(camRect);
            currentScale = GameManager.screenWidth / camRect.getWidth();
            currentScale = currentScale < data.scaleMax ? data.scaleMax : currentScale;
        }
    }

    public void renderDebug(PolygonSpriteBatch g, Vector3 renderOffset) {
        try {
            // Green marks the current node's bounds and grey marks the others; the last four
            // arguments are an RGBA colour.
            if (CameraManager.currentNode.equals(this)) {
                Bitmap2.drawBitmapSized(g, bounds.getX() - renderOffset.x, bounds.getY() - renderOffset.y, bounds.getWidth(), bounds.getHeight(), 0, 255, 0, 150);
            } else {
                Bitmap2.drawBitmapSized(g, bounds.getX() - renderOffset.x, bounds.getY() - renderOffset.y, bounds.getWidth(), bounds.getHeight(), 128, 128, 128, 100);
            }
            // paintPos is one reused vector holding the bounds' world corner for the config's
            // debug drawing.
            paintPos.x = bounds.getX();
            paintPos.y = bounds.getY();
            nodeData.drawDebug(g, renderOffset, paintPos);
            if (CameraManager.currentNode.equals(this) && (data.lockScrollX == 1 || data.lockScrollY == 1) && data.lockDelay > 0) {
                // lockDelay / 60 is integer division, so the countdown shows whole units of 60
                // updates.
                Bitmap2.drawTextAt(g, "Locking in " + data.lockDelay / 60, (bounds.getX() - renderOffset.x), origin.y - renderOffset.y, 255, 255, 255);
            }

        } catch (Exception e) {
            // Any exception, such as a null current node or a null data before the first update,
            // is logged, and drawing stops for this call.
            Logger.info("Exception in CamNode paint :)");
        }
    }

    public void renderAnchorLabel(PolygonSpriteBatch g) {
        // Draws a label on the screen edge matching anchorSide, rotated for the left and right
        // sides.
        switch (anchorSide) {
            case 0:
                Bitmap2.drawTextTinted(g, "ANCHORED", 350, 0, 255, 0, 0, 150);
                break;
            case 1:
                Bitmap2.drawTextRotated(g, "ANCHORED", 800, 200, 255, 0, 150, 1, 270);
                break;
            case 2:
                Bitmap2.drawTextTinted(g, "ANCHORED", 350, 450, 255, 0, 0, 150);
                break;
            case 3:
                Bitmap2.drawTextRotated(g, "ANCHORED", 0, 200, 255, 0, 150, 1, 90);
                break;
        }
    }

    private Vector3 paintPos = new Vector3();

    /**
     * Marks this node active and calls onActivated with the given node as predecessor, unless that
     * node is this node, refuses to be prime, or this node has used up its activation limit.
     */
    public final void checkPrimeHandoff(CamNode newNode) {
        isActive = true;
        if (newNode.equals(this) || !newNode.canBePrime()) return;
        if (nodeData.maxActivation == -999 || activatedCount < nodeData.maxActivation) {
            // The predecessor is dropped from CameraManager once its own activation limit is
            // reached.
            if (newNode.nodeData.maxActivation != -999 && newNode.activatedCount >= newNode.nodeData.maxActivation) {
                CameraManager.removeNode(newNode);
            }
            onActivated(newNode);
        }
    }

    public final boolean isInsideActivation(Rectangle rect, Vector3 position) {
        boolean mathCondition = false;
        // Mode 0 checks strict overlap, so touching edges do not count; e.g. bounds x 0 to 100 and
        // rect x 100 to 200 fail on 100 < 100.
        if (activationMode == 0) {
            mathCondition =
                    rect.getX() < bounds.getRight()
                            && rect.getRight() > bounds.getX()
                            && rect.getY() < bounds.getTop()
                            && rect.getTop() > bounds.getY();
        } else {
            // All other modes, including the directional ones, need the focus point strictly
            // inside the bounds.
            mathCondition = position.x > bounds.getX() && position.x < bounds.getRight() && position.y > bounds.getY() && position.y < bounds.getTop();
        }

        return mathCondition;
    }

    protected final void scrollCentered() {
        computeHorizontalOffset();
        computeVerticalOffset();
        // set camera position based on length offset
        camRect.setX(centerPoint.x - camRect.getWidth() / 2);
        camRect.setY(centerPoint.y - camRect.getHeight() / 2);
    }

    public void applyScrollMode() {
        // centerPoint is seeded with the current viewport center, so an axis whose offset is not
        // recomputed keeps its position.
        centerPoint.x = (camRect.getX() + camRect.getRight()) / 2.0f;
        centerPoint.y = (camRect.getY() + camRect.getTop()) / 2.0f;
        switch (data.scrollFunction) {
            case 1:
                scrollCentered();
                break;
            // Mode 0 always tracks horizontally and follows vertically only while the player is
            // hit.
            case 0:
                computeHorizontalOffset();
                if (GameController.player.isHit) {
                    computeVerticalOffset();
                }
                camRect.setX(centerPoint.x - camRect.getWidth() / 2);
                camRect.setY(centerPoint.y - camRect.getHeight() / 2);
                break;
            // For any other scrollFunction the viewport keeps its place, and the problem is shown
            // on the overlay and in the log.
            default:
                DebugOverlay.putDebugValue("CameraController", "Scroll function is absent for CamNode " + nodeName);
                Logger.info("Scroll function is absent for CamNode " + nodeName);
        }
    }

    private void computeHorizontalOffset() {
        // player (focus type 100)
        boolean isSkydiveAnimation = false;
        // Offsets apply only when the focus has type 100; for the three listed player states,
        // unless the player is dying, the offset resets to zero.
        if (CameraManager.focus != null && CameraManager.focus.typeId == 100) {
            if (GameController.player.stateMachine != null) {
                PlayerStateManager stateMachine = GameController.player.stateMachine;
                isSkydiveAnimation = stateMachine.currentState != null
                        && (stateMachine.currentState.stateId == 922
                        || stateMachine.currentState.stateId == 920
                        || stateMachine.currentState.stateId == 923);
            }
            if (!isSkydiveAnimation || (GameController.player.isDying)) {
                // Desired lead is width times (0.5 minus offsetX), mirrored when not facing right:
                // width 800 and offsetX 0.4 give 80, or -80 facing left.
                float offsetXPlayer = camRect.getWidth() * (0.5f - data.offsetX);
                offsetXPlayer = Player.facingRight ? offsetXPlayer : -offsetXPlayer;
                // The offset eases 2% toward the lead, and only on updates where velocity.x is
                // above 2.
                if (GameController.player.velocity.x > 2) {
                    offsetX += (offsetXPlayer - offsetX) * 0.02f;
                }
            } else {
                offsetX = 0f;
            }
        } else {
            offsetX = 0f;
        }

        // set center X
        centerPoint.x = targetPosition.x + offsetX;
    }

    private void computeVerticalOffset() {
        // Example: height 480 and offsetY 0.3 put the center 96 above the focus for type 100;
        // other focus types center on the focus.
        offsetY = camRect.getHeight() * (0.5f - data.offsetY);
        if (CameraManager.focus.typeId == 100) {
            centerPoint.y = targetPosition.y + offsetY;
        } else {
            centerPoint.y = targetPosition.y;
        }
    }

    /**
     * Overridable gate; the base class always returns true, and checkPrimeHandoff skips a
     * predecessor that returns false.
     */
    public boolean canBePrime() {
        return true;
    }

    public void onActivated(CamNode prevNode) {
        // With no predecessor, missing fields are those still at -999, or 0 for the lock flags
        // (which are otherwise 1 or -1); missing fields are logged, and a new shared config and
        // viewport are still built at camPosition.
        if (prevNode == null) {
            String reasons = "";
            CamConfig nodeData = this.nodeData;
            if (nodeData.camPosition == null) {
                reasons += "[*]Cam Rect is missing\n";
            }
            if (nodeData.offsetX == -999) {
                reasons += "[*]offsetX is missing\n";
            }
            if (nodeData.offsetY == -999) {
                reasons += "[*]offsetY is missing\n";
            }
            if (nodeData.lockScrollX == 0) {
                reasons += "[*]lockScrollX is missing\n";
            }
            if (nodeData.lockScrollY == 0) {
                reasons += "[*]lockScrollY is missing\n";
            }
            if (nodeData.scrollFunction == -999) {
                reasons += "[*]scrollFunction is missing\n";
            }
            if (nodeData.lerp == -999) {
                reasons += "[*]lerp is missing\n";
            }
            boolean canBePrime = reasons.equals("");
            if (!reasons.equals("")) {
                Logger.info("CamNode " + nodeName + " is not primeNode for following reasons\n" + reasons);
            }
            if (!canBePrime) {
                DebugLog.log(nodeName + " should be primeNode!!!");
            }
            CameraManager.debugConfig = new CamConfig(nodeData);
            CameraManager.viewport = new Rectangle(CameraManager.debugConfig.camPosition.x, CameraManager.debugConfig.camPosition.y, GameManager.screenWidth / CameraManager.debugConfig.scale, GameManager.screenHeight / CameraManager.debugConfig.scale);
            isTransitioning = nodeData.camPosition != null;
        } else {
            // With a predecessor, the shared config is updated in place and its scale, saved rect
            // and offsets carry over, so the camera keeps moving smoothly.
            CameraManager.debugConfig.applyConfig(nodeData);
            currentScale = prevNode.currentScale;
            CameraManager.setCurrentNode(this);
            isTransitioning = nodeData.camPosition != null;
            targetRect = prevNode.targetRect;
            offsetX = prevNode.offsetX;
            offsetY = prevNode.offsetY;
        }
        // The transition starts from a copy of the shared viewport, so interpolation is unaffected
        // by later changes to it.
        if (isTransitioning || wasPrime) {
            startTransition(CameraManager.viewport.copy());
        }
        activatedCount++;
    }

    /**
     * Restarts the shared progress at 0; the next update interpolates from previousRect toward
     * camPosition.
     */
    public void startTransition(Rectangle previousRect) {
        isTransitioning = true;
        transitionProgress = 0f;
        this.previousRect = previousRect;
    }

    @Override
    public String toString() {
        return nodeName;
    }

    public static void initStatics(){

    }

    /**
     * Uses camRect, which only update assigns, so update must have run at least once before this
     * call.
     */
    public final void startTransitionFromCurrent() {
        isTransitioning = true;
        transitionProgress = 0f;
        previousRect = camRect.copy();
    }
}
