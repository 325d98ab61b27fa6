/*
 * Holds the camera's global state in static fields and picks which camera node drives the view.
 * Map loading registers nodes through addNode, addExitNode and addCenteredNode, and these fill the
 * ordered list and the name index. assignBounds then gives parent nodes a scale and position, so
 * parents must already be registered. initialize activates the first node in the list. Each update
 * then either hands off to nodes whose activation area holds the player or focus, or keeps the
 * current node, and afterwards turns the viewport rectangle into the map camera offset and zoom.
 * When initialization failed or DebugToggle is active, the camera simply centres on the focus.
 */
package com.taltavik.newgameproject.camera;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.cache.CameraController;
import com.taltavik.cache.CameraShakeThread;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.DebugLog;
import com.taltavik.debug.DebugToggle;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.credits.LevelSelectScreen;

public final class CameraManager {
    /**
     * Toggled by key 104 and forced on by key 105.
     */
    public static boolean showDebug = false;
    protected static CamConfig debugConfig;
    protected static CamNode currentNode;
    /**
     * update derives the map camera offset and zoom from this rectangle each frame; transitionTo
     * sets it directly.
     */
    static Rectangle viewport;
    /**
     * Refreshed from viewport on every initialized update before the current node updates.
     */
    static Rectangle savedViewport;
    static GameObject focus;
    static ObjectList<CamNode> nodes;
    public static Properties<String, CamNode> nodesByName;
    public static float overlayAlpha;
    public static boolean isFocusAligned;
    public static MapWorld gameView;
    /**
     * When true, update searches for handoffs using the focus position, and assignBounds writes
     * into the level-select map node instead of looking parents up by name.
     */
    public static boolean isLocked;
    private static boolean showOverlay = false;
    private static boolean initialized;
    private static boolean paused;
    /**
     * Holds the last pressed key not handled by onKeyPressed, or -1; update reads it for the zoom
     * keys.
     */
    public static int pressedKey = -1; //no key pressed

    /**
     * Needs nodes already registered and viewport already set. If any step throws, for example
     * because no nodes were added, initialized stays false and viewport falls back to an 800x480
     * rectangle at the map's current camera offset.
     */
    public static void initialize(MapWorld mapWorld) {
        gameView = mapWorld;

        isLocked = false;
        try {
            currentNode = nodes.get(0);
            // null is passed as the node being left, because no node came before the first.
            currentNode.onActivated(null);
            savedViewport = viewport.copy();
            focus = GameController.player;
            initialized = true;
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
            initialized = false;
            viewport = new Rectangle(mapWorld.cameraOffset.x, mapWorld.cameraOffset.y, 800.0f, 480.0f);
        }
    }

    /**
     * Runs a full update, then re-activates the current node and saves the viewport that results;
     * currentNode must already be set.
     */
    public static void refresh() {
        update();
        currentNode.onActivated(null);
        savedViewport = viewport.copy();
    }

    /**
     * Only the name index is dropped; the node list is kept, so initialize activates the same
     * first node again.
     */
    public static void reload() {
        if (nodesByName != null) {
            nodesByName.items.clear();
            nodesByName = null;
        }
        initialize(GameController.level);
    }



    public static void update() {

        if (!paused) {
            if (!showDebug)
                showOverlay = false;

            // Truncated to an int before it is stored, e.g. a zoom of 0.5 gives 4 and a zoom of 3
            // gives 0.
            overlayAlpha = (int) (2 / GameManager.profile.zoom);

            // Debug zoom keys
            if (pressedKey != -1) {
                float previousScale = GameManager.profile.zoom;
                // The key stays in pressedKey until it is released, so holding 107 multiplies zoom
                // by 0.99 on every update and 108 multiplies it by 1.01. Any other held key still
                // rescales paintBounds to the current zoom.
                switch (pressedKey) {
                    case 107:
                        showOverlay = true;
                        GameManager.profile.setZoom(previousScale * 0.99f);
                        break;
                    case 108:
                        showOverlay = true;
                        GameManager.profile.setZoom(previousScale * 1.01f);
                        break;
                }
                GameController.level.paintBounds.setScaleBoth(GameManager.profile.zoom, GameManager.profile.zoom);
            }

            if (!isLocked) {
                float offX = GameController.player.position.x,
                        offY = GameController.player.position.y,
                        oX = focus.position.x,
                        oY = focus.position.y;
                // Exact float equality, so the flag is true only while the focus sits on the
                // player's exact position.
                isFocusAligned = offX == oX && offY == oY;
            } else {
                isFocusAligned = false;
            }

            // Free camera: the offset centres on the focus, e.g. focus x 1000 with screenWidth 800
            // gives an offset of 600, and the viewport is rebuilt at a fixed 800x480.
            if (!initialized || DebugToggle.active) {
                if (focus == null)
                    focus = GameController.player;

                GameController.level.cameraOffset.x = (int) (focus.position.x - GameManager.screenWidth / 2);
                GameController.level.cameraOffset.y = (int) (focus.position.y - GameManager.screenHeight / 2);

                viewport = new Rectangle(GameController.level.cameraOffset.x, GameController.level.cameraOffset.y, 800.0f, 480.0f);

            } else {
                if (!isLocked) {
                    if (nodes != null) {
                        // While the focus stays inside the current node's activation area, no
                        // handoff is tried. Otherwise the current node is deactivated and each
                        // node containing the player is offered the handoff, in list order.
                        if (currentNode.isInsideActivation(viewport, focus.position)) {
                            CamNode.initStatics();
                        } else {
                            if (currentNode.isActive) {
                                currentNode.isActive = false;
                            }
                            for (int i = 0; i < nodes.items.size(); i++) {
                                CamNode n = nodes.get(i);
                                if (n.isInsideActivation(viewport, GameController.player.position)) {
                                    n.checkPrimeHandoff(currentNode);
                                }
                            }
                        }
                    }

                } else {
                    // When locked, the current node is deactivated and every node is scanned on
                    // each update, whether or not the focus is still inside the current node; the
                    // test uses the focus position, not the player's.
                    if (nodes != null) {
                        if (currentNode.isInsideActivation(viewport, focus.position)) {
                            CamNode.initStatics();
                        }
                        if (currentNode.isActive) {
                            currentNode.isActive = false;
                        }
                        for (int i = 0; i < nodes.items.size(); i++) {
                            CamNode n = nodes.get(i);
                            if (n.isInsideActivation(viewport, focus.position)) {
                                n.checkPrimeHandoff(currentNode);
                            }
                        }
                    }

                }

                // The copy is taken before currentNode.update, so it holds the viewport as it was
                // before this frame's node update.
                savedViewport.set(viewport);
                currentNode.update();

                // Normally the offset centers the viewport rectangle and zoom = screenWidth /
                // viewport width, e.g. 800 / 1600 = 0.5. With the overlay on, the offset follows
                // the focus and zoom is left to the debug keys.
                if (!showOverlay) {
                    gameView.cameraOffset.x = (int) (viewport.getX() + viewport.getWidth() / 2 - GameManager.screenWidth / 2);
                    gameView.cameraOffset.y = (int) (viewport.getY() + viewport.getHeight() / 2 - GameManager.screenHeight / 2);

                    float zoom = (float) GameManager.screenWidth / viewport.getWidth();
                    GameManager.profile.setZoom(zoom);

                } else {
                    gameView.cameraOffset.x = (int) (focus.position.x - GameManager.screenWidth / 2);
                    gameView.cameraOffset.y = (int) (focus.position.y - GameManager.screenHeight / 2);
                }
            }
        }

    }

    /**
     * Without initialization only the viewport overlay can appear; with it, debug mode also asks
     * every node to draw its own markers.
     */
    public static void drawView(PolygonSpriteBatch g, Vector3 camOffset) {
        if (!initialized) {
            if (showOverlay) {
                Bitmap2.drawRect(g, viewport.getX() - camOffset.x, viewport.getY() - camOffset.y,
                        viewport.getWidth(), viewport.getHeight(),
                        0, 0, 255, (int) overlayAlpha);
            }
            return;
        }

        if (showDebug) {
            for (int i = 0; i < nodes.items.size(); i++) {
                nodes.get(i).renderDebug(g, camOffset);
            }
        }

        if (showOverlay) {
            Bitmap2.drawRect(g, viewport.getX() - camOffset.x, viewport.getY() - camOffset.y,
                    viewport.getWidth(), viewport.getHeight(),
                    0, 0, 255, (int) overlayAlpha);
        }
    }

    public static void drawDebug(PolygonSpriteBatch g) {
        // A priority of exactly 501 shows the anchor label even with debug off.
        if (currentNode != null)
            if (currentNode.priority == 501)
                currentNode.renderAnchorLabel(g);
        if (showDebug) {
            // Shows the inverse of zoom, so a zoom of 0.5 reads as 2.0.
            Bitmap2.drawTextTinted(g, "Current Scale:" + 1 / GameManager.profile.zoom, 0, 450, 66, 133, 244, 255);
            if (currentNode != null)
                currentNode.renderAnchorLabel(g);

            if (debugConfig != null) {
                Bitmap2.drawColoredPixel(g, 0, 0, 200, 150, 195, 195, 195, 200);
                debugConfig.drawDebugLines(g, new Vector3(0, 0), new Vector3(0, 0), 211, 234, 200);
            }
        }
    }

    public static GameObject getFocusNode() {
        return focus;
    }

    public static void setFocus(GameObject g) {
        focus = g;
    }

    /**
     * Delegates to the current node, which must not be null.
     */
    public static void endCurrentNode() {
        currentNode.startTransitionFromCurrent();
    }

    /**
     * points supplies the node's x, y and z. The attribute string is split on ";" into key=value
     * pairs before the node is built. Both containers are created on first use.
     */
    public static CamNode addNode(float[] points, Properties<String, String> props) {
        if (nodes == null) {
            nodes = new ObjectList<>();
        }

        String nodeName = props.get("name");
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(props.get("attributes"), ";"), "=");

        CamNode node = new CamNode(nodeName, new Vector3(points[0], points[1], points[2]), props, attributes);

        nodes.add(node);

        if (nodesByName == null) {
            nodesByName = new Properties<>();
        }

        nodesByName.put(nodeName, node);

        // A belongsTo on a regular node is only logged; the node is still registered and returned.
        if (attributes.containsKey("belongsTo")) {
            DebugLog.log("Only teleport node can become exit node. " + node.nodeName + " is not a teleportnode");
        }

        return node;
    }

    /**
     * Parent nodes and camPositions are assigned here
     */
    public static void assignBounds(float[] points, Properties<String, String> props) {
        String attributesStr = props.get("attributes");
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(attributesStr, ";"), "=");
        String parentNodeName = attributes.get("belongsTo");
        // belongsTo may list several parents separated by commas; each listed parent gets the same
        // scale and position.
        String[] parentNodes = parentNodeName.split(",");
        String nodeName = props.get("name");

        if (isLocked) {
            // In locked mode only the first listed parent is compared with the stored
            // LatestUnlocked value, and the target is always LevelSelectScreen.mapState rather
            // than a node found by name.
            if (Storage.getStringOr("LatestUnlocked", "W1L1P1").equals(parentNodes[0])) {
                CamNode parentNode = LevelSelectScreen.mapState;

                // Bounds are [minX, minY, maxX] relative to points. For example, screenWidth 800
                // with minX 0 and maxX 1600 gives scale 0.5.
                float[] paintBounds = GeometryUtils.parseFloatArray(props.get("bounds"));
                int minX = (int) (paintBounds[0] + points[0]);
                int minZ = (int) (paintBounds[1] + points[1]);
                int maxX = (int) (paintBounds[2] + points[0]);
                // The cast forces float division, so equal minX and maxX give infinity instead of
                // throwing.
                float scale = (float) GameManager.screenWidth / (maxX - minX);

                parentNode.nodeData.scale = scale;
                if (parentNode.nodeData.camPosition != null) {
                    DebugLog.log(parentNode.nodeName + " already has it's Rect assigned. Cannot assign " + nodeName);
                }
                Logger.info(nodeName + "Assigned to " + parentNode.nodeName);
                // The rectangle's minimum corner becomes the position, with z taken from
                // points[2]; it replaces any earlier position even after the log message.
                parentNode.nodeData.camPosition = new Vector3(minX, minZ, points[2]);
            }

        } else {
            for (String parent : parentNodes) {
                CamNode parentNode = nodesByName.get(parent);

                if (parentNode == null) {
                    DebugLog.log("Unable to find parentNode for " + nodeName);
                }

                float[] paintBounds = GeometryUtils.parseFloatArray(props.get("bounds"));
                int minX = (int) (paintBounds[0] + points[0]);
                int minZ = (int) (paintBounds[1] + points[1]);
                int maxX = (int) (paintBounds[2] + points[0]);
                float scale = (float) GameManager.screenWidth / (maxX - minX);

                parentNode.nodeData.scale = scale;
                if (parentNode.nodeData.camPosition != null) {
                    DebugLog.log(parentNode.nodeName + " already has it's Rect assigned. Cannot assign " + nodeName);
                }
                Logger.info(nodeName + "Assigned to " + parentNode.nodeName);
                parentNode.nodeData.camPosition = new Vector3(minX, minZ, points[2]);
            }
        }
    }

    /**
     * Creates fresh empty containers rather than nulls, so later add calls reuse them; initialized
     * and paused are left as they are.
     */
    public static void clearNodes() {
        nodes = new ObjectList<>();
        nodesByName = new Properties<>();
        isLocked = false;
        currentNode = null;

    }

    public static CamNode getCurrentNode() {
        return currentNode;
    }

    public static void setCurrentNode(CamNode n) {
        currentNode = n;
    }

    /**
     * Key 104 toggles debug, key 105 forces debug on and toggles the overlay, and any other key is
     * stored for update to act on.
     */
    public static void onKeyPressed(int simpleKeyCode) {
        switch (simpleKeyCode) {
            case 104:
                showDebug = !showDebug;
                break;

            case 105:
                showDebug = true;
                showOverlay = !showOverlay;
                break;

            default:
                pressedKey = simpleKeyCode;
                break;
        }
    }

    /**
     * Clears only when the released key matches the stored one, so if a second key replaced the
     * first, releasing the first leaves the second stored.
     */
    public static void onKeyReleased(int simpleKeyCode) {
        if (simpleKeyCode == pressedKey)
            pressedKey = -1;
    }

    /**
     * bounds is the receiver of set, so bounds takes the viewport's values, in the same way that
     * transitionTo's viewport.set(rectangle) changes viewport.
     */
    public static void setViewport(Rectangle bounds) {
        bounds.set(viewport);
    }

    public static float getCenterX() {
        // Averages the left and right fields, e.g. 100 and 900 give 500.
        return (viewport.left + viewport.right) / 2;
    }

    public static float getCenterY() {
        return (viewport.bottom + viewport.top) / 2;
    }

    public static float getViewportX() {
        return viewport.left;
    }

    public static float getViewportY() {
        return viewport.bottom;
    }

    public static float getViewportWidth() {
        return viewport.getWidth();
    }

    public static float getViewportHeight() {
        return viewport.getHeight();
    }

    public static float getViewportRight() {
        return viewport.left + viewport.getWidth();
    }

    public static float getViewportBottom() {
        return viewport.bottom + viewport.getHeight();
    }

    public static void removeNode(CamNode node) {
        Logger.info("Removing CamNode : " + node.nodeName);
        nodes.remove(node);
    }

    /**
     * Jumps straight to rectangle with no interpolation, updating viewport, the saved copy, the
     * scales, the offset and the zoom at once. debugConfig and currentNode must both be non-null.
     */
    public static void transitionTo(Rectangle rectangle) {
        viewport.set(rectangle);
        savedViewport.set(rectangle);

        // Matches the zoom computed below, e.g. 800 / 1600 = 0.5.
        debugConfig.scale = GameManager.screenWidth / rectangle.getWidth();

        currentNode.currentScale = debugConfig.scale;

        gameView.cameraOffset.x = (int) (rectangle.getX() + rectangle.getWidth() / 2 - GameManager.screenWidth / 2);
        gameView.cameraOffset.y = (int) (rectangle.getY() + rectangle.getHeight() / 2 - GameManager.screenHeight / 2);

        float zoom = (float) GameManager.screenWidth / rectangle.getWidth();
        GameManager.profile.setZoom(zoom);

    }

    /**
     * Registers a TimedWaitStage like addNode does, and links it as the exit node of the node
     * named in belongsTo.
     */
    public static TimedWaitStage addExitNode(float[] points, Properties<String, String> props) {
        if (nodes == null) {
            nodes = new ObjectList<>();
        }

        String nodeName = props.get("name");
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(props.get("attributes"), ";"), "=");
        TimedWaitStage stage = new TimedWaitStage(nodeName, new Vector3(points[0], points[1], points[2]), props, attributes);
        nodes.add(stage);
        if (nodesByName == null) {
            nodesByName = new Properties<>();
        }

        nodesByName.put(nodeName, stage);

        if (attributes.containsKey("belongsTo")) {
            String parentNodeName = attributes.get("belongsTo");
            // The parent must already be registered, and belongsTo is used as one whole name
            // without splitting on commas. An existing exit node is logged and then replaced.
            CamNode parentNode = nodesByName.get(parentNodeName);
            if (parentNode.nodeData.exitNode != null) {
                DebugLog.log(parentNode.nodeName + " already has exit node (" + parentNode.nodeData.exitNode.nodeName + ") assigned. Cannot assign " + stage.nodeName);
            }
            parentNode.nodeData.exitNode = stage;
            Logger.info(stage.nodeName + " assigned to " + parentNode.nodeName + " as exit node");
        }
        return stage;
    }

    /**
     * Starts a shake only when none is running; the shared flag is set before the thread starts,
     * and the device vibrates for the same duration.
     */
    public static void startShake(int duration) {
        if (!CameraController.isShaking) {
            CameraController cameraController = GameManager.profile;
            if (!CameraController.isShaking) {
                CameraController.isShaking = true;
                new CameraShakeThread(cameraController, duration).start();
            }

            PlatformService.vibrate(duration);
        }
    }

    public static CamNode addCenteredNode(float[] points, Properties<String, String> props) {
        if (nodes == null) {
            nodes = new ObjectList<>();
        }

        String nodeName = props.get("name");
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(props.get("attributes"), ";"), "=");
        CenterNode node = new CenterNode(nodeName, new Vector3(points[0], points[1], points[2]), props, attributes);

        nodes.add(node);

        if (nodesByName == null) {
            nodesByName = new Properties<>();
        }

        nodesByName.put(nodeName, node);
        // The most recently added centred node becomes the level-select map node that locked
        // assignBounds writes into.
        LevelSelectScreen.mapState = node;
        return node;
    }

    public static void pause() {
        paused = true;
    }

    public static void resume() {
        paused = false;
    }

    public static boolean isCurrentBonusArea() {
        return currentNode.nodeData.isBonusArea;
    }

    public static void exitCurrentBonus() {
        if (currentNode.nodeData.exitNode == null) {
            DebugLog.log("Bonus area teleportNode " + currentNode.nodeName + " has no exit node assigned");
        }
        // The current node is passed as the node being left, so the exit node is activated with it
        // as the previous node.
        currentNode.nodeData.exitNode.onActivated(currentNode);
    }

    public static int getCurrentLevelId() {
        // Returns -999 when there is no current node or the node has no data.
        return currentNode != null ? (currentNode.data != null ? currentNode.data.levelId : -999) : -999;
    }

    /**
     * Returns the first node in list order whose activation area, tested against the current
     * viewport, holds (x, y), or null when none does.
     */
    public static CamNode findNodeAt(float x, float y) {
        Vector3 player = new Vector3(x, y);
        for (int i = 0; i < nodes.items.size(); i++) {
            CamNode n = nodes.get(i);
            if (n.isInsideActivation(viewport, player)) {
                return n;
            }
        }
        return null;
    }
}
