/*
 * Loads a map made of delimited key/value entries and turns it into world content: decoration
 * meshes and images, static lights, polygon colliders and the world bounds, while other entry
 * types go to an ObjectCreationListener. Once every entry exists, assignSectors links children to
 * parents, builds a SpatialGrid over worldBounds and files decorations and colliders into its
 * cells. Each frame, update() ticks entities inside an enlarged camera rectangle and collects what
 * overlaps the paint rectangle, both from entities and from grid decorations, into visibleEntities
 * sorted by creationId. paint() then draws that list, then the static lights with a brightening
 * blend, then debug outlines, so update must run before paint in every frame. Several rectangles,
 * sector arrays, entityByName and resetQueue are static and are replaced by each new map.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.AssetReader;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.FileLineReader;
import com.taltavik.animation.FileLineReader2;
import com.taltavik.animation.LineReader;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.ObjectList2;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Ground;
import com.taltavik.newgameproject.Platform;
import com.taltavik.newgameproject.Timer;
import com.taltavik.newgameproject.decoration.ScreenBackground;
import com.taltavik.newgameproject.boss.Flame;
import com.taltavik.newgameproject.camera.CameraManager;

import java.io.BufferedWriter;
import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public final class MapWorld {
    /**
     * Static; filled by code outside this class, created lazily by update when an active object is
     * marked for removal, and drained by resetPending.
     */
    public static ObjectList<GameObject> resetQueue;
    /**
     * Static name-to-object map that each load creates fresh; assignSectors publishes it as
     * ObjectRegistry.nodesByName and resolves parentName through it, and dispose clears it and
     * sets it to null.
     */
    public static Properties<String, GameObject> entityByName;
    /**
     * Taken from the camera viewport and scaled by 2 at the start of update; only entities in view
     * of it are updated. paint later resets it to the viewport scaled by 1.1.
     */
    public static Rectangle updateRect;
    /**
     * The camera viewport scaled by 1.75 in update; in this class it is only drawn as a debug
     * outline.
     */
    public static Rectangle objectRemoveRect;
    /**
     * The camera viewport scaled by 1.1; entities and grid decorations that overlap it are put in
     * visibleEntities.
     */
    public static Rectangle paintRect;
    /**
     * Static; holds the message of the last exception caught while reading the map or loading a
     * texture, and is never cleared here.
     */
    public static String lastError;
    public static int[] visibleSectors;
    public static int[] updateSectors;
    /**
     * Grid cell indexes scanned each update for decorations to paint; indexes outside the cell
     * array are skipped.
     */
    public static int[] paintSectors;
    /**
     * Transitions whose names drawOverlays prints centred on each start point.
     */
    public TransitionTable messageQueue;
    /**
     * nextResult is set when updateUpdateTimer fires, so paint records paintTime only in the
     * frames where updateTime is recorded, keeping the two debug values in step.
     */
    boolean nextResult; int lastUpdateCount; int lastPaintCount;
    /**
     * Cell being scanned by the paint pass of update; it only holds a reference between loop
     * steps.
     */
    GridCell currentSector;
    /**
     * rawObjects and sectorObjects are scratch fields shared by the three point lookups and
     * overwritten on every call.
     */
    long paintStartTime; long paintTime; Object[] rawObjects; private Properties<Object, PolygonCollider> sectorObjects;
    /**
     * Keyed by the texture name without the package suffix that loadTexture may append, so
     * repeated names load their texture once.
     */
    public Properties<String, Bitmap2> textureCache;
    /**
     * Objects updated every frame; the overflow list is switched on during update so that the
     * iterator walks items while additions are gathered apart.
     */
    public ObjectList2<GameObject> entities;
    public ObjectList<PolygonCollider> colliders;
    /**
     * Drawn by paint after all entities, using the DST_COLOR, ONE blend, and only when in view of
     * paintBounds.
     */
    public ObjectList<PendulumSprite> staticLights;
    /**
     * Actors that update destroys and removes from this list when their entity is removed for
     * good; assignSectors links each one to itself through linkedActor.
     */
    public ObjectList<Actor> dynamicObjects;
    public ObjectList<Actor> fixedObjects;
    /**
     * Drawn by drawOverlays through renderBatch, after paint and before the message texts.
     */
    public ObjectList<GameObject> frontLayer;
    /**
     * Decoration meshes and images that are not of subType moving; they are filed into grid cells
     * and reach the screen only through the paint sectors, without a per-frame update.
     */
    public ObjectList<GameObject> decorationObjects;
    /**
     * Rebuilt by every update and sorted by creationId; paint draws it in that order.
     */
    public ObjectList2<GameObject> visibleEntities;
    /**
     * Subtracted from world positions when drawing; computeBounds sets it to the world's top-left
     * corner.
     */
    public Vector3 cameraOffset;
    public Rectangle visibleBounds;
    /**
     * Screen-sized rectangle reset from the camera viewport in paint; static lights are drawn only
     * when in view of it.
     */
    public Rectangle paintBounds;
    public Rectangle worldBounds;
    /**
     * Holds the name with every dot removed, e.g. "com.example.game" gives "comexamplegame";
     * loadTexture uses it as a file suffix.
     */
    public String packageName;
    /**
     * Subfolder of the map's directory where loadTexture looks for textures.
     */
    public String folderName;
    /**
     * Built by assignSectors over worldBounds; update, paint and the point lookups all read its
     * cells.
     */
    public SpatialGrid gridSystem;
    File debugLogFile = null;
    File debugLogFileBackup = null;
    BufferedWriter debugLogWriter = null;
    BufferedWriter debugLogWriterBackup = null;
    /**
     * expandedVisibleRect is a copy of updateRect used only for the debug outline;
     * updateUpdateTimer paces when updateTime and paintTime are recorded.
     */
    private Rectangle expandedVisibleRect = new Rectangle();long updateTime; long updateStartTime = System.nanoTime(); Timer updateUpdateTimer = new Timer(2);
    /**
     * Map path without its leading slash; the part before its last slash is the directory of the
     * package and the texture folder.
     */
    public String p;

    /**
     * Example: "/maps/level1.map" gives p "maps/level1.map" and loads the package "maps/package".
     * After the strip the path must still contain a slash, or lastIndexOf returns -1 and substring
     * throws before any entry is read.
     */
    public MapWorld(String mapPath, String packageName, String folderName, ObjectCreationListener listener) {
        p = mapPath.startsWith("/") ? mapPath.substring(1) : mapPath;
        Bitmap2.loadPackage(p.substring(0, p.lastIndexOf("/")) + "/package");
        loadEntities(readMapEntries(p), packageName, folderName, listener);
    }

    /**
     * Creates every collection fresh, so earlier content is dropped, then dispatches each entry by
     * its trimmed, upper-cased type. A null listener is allowed, but GAMEOBJECT, CAMNODE, CAMRECT
     * and unknown entries are then dropped. assignSectors runs once after the loop, so objects the
     * listener adds take part in linking and grid filing.
     */
    private void loadEntities(ObjectList<Properties<String ,String>> definitions, String packageName, String folderName, ObjectCreationListener listener) {
        textureCache = new Properties<>();
        entities = new ObjectList2<>();
        decorationObjects = new ObjectList<>();
        colliders = new ObjectList<>();
        staticLights = new ObjectList<>();
        dynamicObjects = new ObjectList<>();
        visibleEntities = new ObjectList2<>();
        fixedObjects = new ObjectList<>();
        frontLayer = new ObjectList<>();
        entityByName = new Properties<>();
        cameraOffset = new Vector3(0, 0);
        visibleBounds = new Rectangle(0, 0, GameManager.screenWidth, GameManager.screenHeight);
        paintBounds = new Rectangle(0, 0, GameManager.screenWidth, GameManager.screenHeight);
        // Used only when no MAPINFO entry replaces it through computeBounds, as when the map can't
        // be read: one screen, a grid of one cell.
        worldBounds = new Rectangle(0, 0, GameManager.screenWidth, GameManager.screenHeight);

        // Starts the timer that decides which update frames record updateTime.
        updateUpdateTimer.start();

        // These static rectangles are replaced by each load and filled from the camera in update.
        updateRect = new Rectangle();
        objectRemoveRect = new Rectangle();
        paintRect = new Rectangle();
        // Dots are stripped so the name can be appended as a single file suffix in loadTexture.
        this.packageName = packageName.replace(".","");
        this.folderName = folderName;
        float x;
        float y;

        for (int j = 0; j < definitions.items.size(); j++) {
            Properties<String, String> keyValuePairs = definitions.get(j);
            // Every entry needs a type key; a missing one makes trim throw NullPointerException,
            // which is not caught and escapes the constructor.
            String objectType = keyValuePairs.get("type").trim().toUpperCase();

            if (objectType.equals("DECORATIONPOLYGON")) {
                //mesh
                Properties<String, String> entitySpecificExtraKeys = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(keyValuePairs.get("attributes"), ";"), "=");
                String name = keyValuePairs.get("name");
                Logger.log("createDecorationPoly: " + name, (short) 64);
                float[] position = GeometryUtils.parseFloatArray(keyValuePairs.get("position"));
                float[] bounds = GeometryUtils.parseFloatArray(keyValuePairs.get("bounds"));
                float[][][] vertices;
                // A value starting with "[" holds several groups separated by "],[", each a list
                // of points split on "),("; otherwise the whole value is a single group.
                if (keyValuePairs.get("vertices").startsWith("[")) {
                    String[] verticesGroupStrings = GeometryUtils.split(keyValuePairs.get("vertices"), "],[");
                    vertices = new float[verticesGroupStrings.length][][];
                    for (int i = 0; i < verticesGroupStrings.length; i++) {
                        vertices[i] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(verticesGroupStrings[i], "),("));
                    }
                } else {
                    //only one vertices group

                    vertices = new float[1][][];
                    vertices[0] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(keyValuePairs.get("vertices"), "),("));
                }
                int[][] triangles;
                // The multi-group layout of triangles is chosen by the vertices value, not the
                // triangles value. The flat index list is cut so that group i takes as many
                // indexes as it has vertices, starting at vertices[i].length * i; two groups of 3
                // vertices take indexes 0 to 2 and 3 to 5.
                if (keyValuePairs.get("vertices").startsWith("[")) {
                    //multiple vertices groups

                    String[] triangleList = GeometryUtils.split(keyValuePairs.get("triangles"), ",");
                    triangles = new int[vertices.length][];
                    int[] triangleListInt = GeometryUtils.parseIntArray(triangleList);
                    for (int i = 0; i < vertices.length; i++) {
                        triangles[i] = new int[vertices[i].length];
                        for (int j2 = 0; j2 < triangles[i].length; j2++)
                            triangles[i][j2] = triangleListInt[(triangles[i].length * i) + j2];
                    }
                } else {
                    //only one vertices group

                    triangles = new int[1][];
                    String[] triangleList = GeometryUtils.split(keyValuePairs.get("triangles"), ",");
                    triangles[0] = GeometryUtils.parseIntArray(triangleList);
                }
                float[][][] uvs;
                // UVs use the same one-group or many-group layout, decided by their own value.
                if (keyValuePairs.get("uvs").startsWith("[")) {
                    //multiple uv groups

                    String[] uvsList = GeometryUtils.split(keyValuePairs.get("uvs"), "],[");
                    uvs = new float[uvsList.length][][];
                    for (int i = 0; i < uvsList.length; i++)
                        uvs[i] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(uvsList[i], "),("));
                } else {
                    uvs = new float[1][][];
                    String[] uvsList = GeometryUtils.split(keyValuePairs.get("uvs"), "),(");
                    uvs[0] = GeometryUtils.parseFloatMatrix(uvsList);
                }
                // Goes through the cache, so several polygons sharing a texture name share one
                // Bitmap2.
                Bitmap2 texture = loadTexture(keyValuePairs.get("texture"));
                Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(keyValuePairs.get("attributes"), ";"), "=");
                float[] tintColor;

                // Without a tintColor attribute the tint is opaque white, 1,1,1,1.
                if(attributes.get("tintColor") != null) {
                    tintColor = GeometryUtils.parseFloatArray(attributes.get("tintColor"));
                } else {
                    tintColor = new float[]{1,1,1,1};
                }

                MeshObject decorationPolygon = new MeshObject(name, position, bounds, vertices, triangles, uvs, texture, attributes ,tintColor);
                String subType = attributes.get("subType");
                // Moving meshes go into entities so they are updated each frame; all other meshes
                // become grid decorations.
                if(subType != null && subType.equalsIgnoreCase("moving")) {
                    entities.add(decorationPolygon);
                } else {
                    decorationObjects.add(decorationPolygon);
                }

                if(listener != null) {
                    listener.onEntityCreatedEvent(this, decorationPolygon);
                }
            } else if (objectType.equals("STATICLIGHT")) {
                //static light
                PendulumSprite staticLight = createStaticLight(keyValuePairs);
                if(listener != null) {
                    listener.onEntityCreatedEvent(this, staticLight);
                }
            } else if (objectType.equals("DECORATIONIMAGE")) {
                //image
                ScaledSprite decorationImage;
                String name = keyValuePairs.get("name");
                Logger.info("createDecorationImage: " + name);
                float[] position = GeometryUtils.parseFloatArray(keyValuePairs.get("position"));
                // Only rotation[2] is passed on, so the rotation value needs at least three
                // numbers.
                float[] rotation = GeometryUtils.parseFloatArray(keyValuePairs.get("rotation"));
                float[] scale = GeometryUtils.parseFloatArray(keyValuePairs.get("scale"));
                Bitmap2 texture = loadTexture(keyValuePairs.get("texture"));
                Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(keyValuePairs.get("attributes"), ";"), "=");

                float[] tintColor;
                if(attributes.get("tintColor") != null) {
                    tintColor = GeometryUtils.parseFloatArray(attributes.get("tintColor"));
                } else {
                    tintColor = new float[]{1,1,1,1};
                }

                // An image named gradientBackground becomes a ScreenBackground in entities instead
                // of a decoration; the texture comes from the cache filled just above, and the
                // listener is not told about it.
                if(name.equalsIgnoreCase("gradientBackground")) {
                    ScreenBackground gradientBackground = new ScreenBackground(name, loadTexture(keyValuePairs.get("texture")));
                    decorationImage = null;
                    entities.add(gradientBackground);
                } else {

                    String showKey;
                    String hideKey;
                    // showWhen is checked first: the image is built only if Storage holds that
                    // key. hideWhen skips the image when Storage holds its key. A skipped image
                    // leaves decorationImage null, so no listener call follows.
                    if (attributes.containsKey("showWhen") && Storage.getString(showKey = attributes.get("showWhen")) == null) {
                        Logger.info(name + " not initializing because storage doesn't have the key " + showKey);
                        decorationImage = null;
                    } else if (attributes.containsKey("hideWhen") && Storage.getString(hideKey = attributes.get("hideWhen")) != null) {
                        Logger.info(name + " not initializing because storage have the key " + hideKey);
                        decorationImage = null;
                    } else {
                        decorationImage = new ScaledSprite(name, texture, position, rotation[2], scale, tintColor, attributes);
                        decorationObjects.add(decorationImage);
                    }

                    if (listener != null && decorationImage != null) {
                        listener.onEntityCreatedEvent(this, decorationImage);
                    }
                }
            } else if (objectType.equals("COLLIDER")) {
                //collider
                String name = keyValuePairs.get("name");
                float[] position = GeometryUtils.parseFloatArray(keyValuePairs.get("position"));
                float[] bounds = GeometryUtils.parseFloatArray(keyValuePairs.get("bounds"));
                float[][] vertices = GeometryUtils.parseFloatMatrix(GeometryUtils.split(keyValuePairs.get("vertices"), "),("));
                float[][] edges = GeometryUtils.parseFloatMatrix(GeometryUtils.split(keyValuePairs.get("edges"), "),("));
                Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(keyValuePairs.get("attributes"), ";"), "=");
                // The outline vertices and edges are turned into triangle vertices before the
                // collider is built.
                float[][] triangleVertices = GeometryUtils.triangulateVertices(vertices, edges);
                x = position[0];
                y = position[1];
                // Bounds are offsets from position in the order minX, minY, maxX, maxY; position
                // (100,50) with bounds (-10,-5,10,5) gives x 90 to 110 and y 45 to 55. The
                // constructor takes them as minX, maxX, minY, maxY. A shape that fails
                // isPolygonValid is only logged and still added, and the listener also gets the
                // raw entry.
                float minX = x + bounds[0]; float minY = y + bounds[1]; float maxX = x + bounds[2]; float maxY = y + bounds[3]; PolygonCollider p; p = new PolygonCollider(name, position, triangleVertices, minX, maxX, minY, maxY, attributes); if (!GeometryUtils.isPolygonValid(p)) { Logger.info("Collision poly " + name + " may cause problems in collision detection due to it's complex shape"); } colliders.add(p); if (listener != null) { listener.onColliderCreatedEvent(p, keyValuePairs); }
            } else if (objectType.equals("MAPINFO")) {
                // Replaces worldBounds and cameraOffset; with several MAPINFO entries the last one
                // wins, and its place in the file does not matter because the grid is built after
                // the loop.
                computeBounds(keyValuePairs);
            } else if(objectType.equals("GAMEOBJECT")) {

                if (listener != null) {
                    listener.createGameObject(this, keyValuePairs);
                }
            } else if (objectType.equals("CAMNODE")) {

                // CAMNODE and CAMRECT get the same createCustomObject call as an unknown type.
                if (listener != null) {
                    listener.createCustomObject(this, keyValuePairs);
                }
            } else if (objectType.equals("CAMRECT")) {

                if (listener != null) {
                    listener.createCustomObject(this, keyValuePairs);
                }

            } else {

                if (listener != null) {
                    listener.createCustomObject(this, keyValuePairs);
                }
            }
        }

        // Must run after the loop so every parent named by a child already exists.
        assignSectors();

        // Created last; drawOverlays reads it, so it must not be called before construction ends.
        messageQueue = new TransitionTable();

    }

    /**
     * Prefers the text asset at the path and reads it with FileLineReader2; when it does not
     * exist, the same path with ".map" replaced by ".bin" is read with FileLineReader. Any
     * exception stops reading, stores its message in lastError and returns the entries parsed up
     * to that point.
     */
    private static ObjectList<Properties<String,String>> readMapEntries(String path) {
        ObjectList<Properties<String,String>> definitions = new ObjectList<>();
        LineReader reader;
        try {
            String line;
            if (AssetReader.exists(path)) {
                Logger.log("Loading..." + path, (short) 64);
                reader = new FileLineReader2(path);
            } else {
                Logger.log("Loading..." + path.replace(".map", ".bin"), (short) 64);
                reader = new FileLineReader(path.replace(".map", ".bin"));
            }
            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                // each entry lies between a =====###===== line and a =====***===== line
                if (!line.trim().equals("") && line.trim().equals("=====###=====")) {
                    int depth = 0;
                    // One entry may hold at most 100 lines; a longer one throws
                    // ArrayIndexOutOfBoundsException, which the catch below turns into lastError.
                    String[] lines = new String[100];
                    while (true) {
                        line = reader.readLine();
                        // An end of file inside an entry makes line null, and the
                        // NullPointerException from trim ends reading through the catch.
                        if (line.trim().equals("=====***=====")) {
                            break;
                        } else {
                            lines[depth] = line;
                            depth++;
                        }
                    }
                    String[] definition = new String[depth];
                    System.arraycopy(lines, 0, definition, 0, depth);
                    // Each stored line is split on ":" into a key and a value.
                    definitions.add(GeometryUtils.parseKeyValuePairs(definition, ":"));
                }
            }

            reader.close();
        } catch (Exception e) {
            lastError = e.getMessage();
            e.printStackTrace();
        }
        return definitions;
    }

    /**
     * Runs once after all entries exist. It links children to parents, builds the grid from
     * worldBounds, adds decorations, colliders and dynamic actors, then releases each entity's
     * properties. It also publishes the entity list to the static DrawOrder and ObjectRegistry
     * fields.
     */
    private void assignSectors() {
        int i = 0;
        int linkIndex = 0;
        // Publishes the same list object, so DrawOrder sees later additions and removals without
        // republishing.
        DrawOrder.entities = this.entities;
        DrawOrder.pendingChanges = new ObjectList<>();
        ObjectList2<GameObject> entityList = this.entities;
        Properties<String, GameObject> namedEntities = entityByName;
        ObjectRegistry.nodeList = entityList;
        ObjectRegistry.nodesByName = namedEntities;
        while (true) {
            int i2 = linkIndex;
            GameObject obj;
            if (i2 < entityList.items.size()) {
                obj = entityList.get(i2);
                if (obj.parentName != null) {
                    GameObject parent = ObjectRegistry.nodesByName.get(obj.parentName);
                    // An object whose parent lookup returns an object with its own name is not
                    // linked to itself; a name that finds nothing is logged and leaves parent
                    // null.
                    if (parent == null || !parent.name.equals(obj.name)) {
                        obj.parent = parent;
                        if (obj.parent != null) {
                            obj.parent.addChild(obj);
                            Logger.info(obj + " added as child for " + obj.parent);
                        } else {
                            Logger.log("NO PARENT FOUND WITH NAME " + obj.parentName, (short) 2);
                        }
                    }
                }
                // The linking loop must finish before the grid is built, and the grid before any
                // filing.
                linkIndex = i2 + 1;
            } else {
                this.gridSystem = new SpatialGrid(worldBounds.getX(), worldBounds.getY(), worldBounds.getWidth(), worldBounds.getHeight());
                i2 = 0;
                while (true) {
                    int i3 = i2;
                    if (i3 < this.decorationObjects.items.size()) {
                        // Decorations not overlapping worldBounds are never filed and so are never
                        // drawn.
                        if ((decorationObjects.get(i3)).overlapsRect(worldBounds)) {
                            gridSystem.addEntity(decorationObjects.get(i3));
                        } else {
                            Logger.info("Ignoring  " + decorationObjects.get(i3).name);
                        }
                        i2 = i3 + 1;
                    } else {
                        // Called once on each cell, only after every decoration has been added.
                        for (i2 = 0; i2 < this.gridSystem.cells.length; i2++) {
                            this.gridSystem.cells[i2].flushEntities();
                        }
                        for (i2 = 0; i2 < this.colliders.items.size(); i2++) {
                            gridSystem.addCollider(this.colliders.get(i2));
                        }
                        // Each dynamic actor gets fresh bounds and becomes its own linkedActor,
                        // which makes update call removeEntity on it every frame.
                        for (i2 = 0; i2 < this.dynamicObjects.items.size(); i2++) {
                            if ((dynamicObjects.get(i2)).typeId == 3326) {
                                Logger.info("This is Wrong");
                            }
                            dynamicObjects.get(i2).updateBounds();
                            dynamicObjects.get(i2).linkedActor = dynamicObjects.get(i2);
                            this.gridSystem.removeEntity(dynamicObjects.get(i2));
                        }
                        // Drops every entity's raw properties, so anything that needs them must
                        // read them before this point, such as during the listener callbacks.
                        while (true) {
                            i3 = i;
                            if (i3 < this.entities.items.size()) {
                                this.entities.get(i3).properties = null;
                                i = i3 + 1;
                            } else {
                                return;
                            }
                        }
                    }
                }
            }
        }

    }

    public final void update() {
        // These shared scale values go back to -1 at the start of every frame, before any object
        // updates.
        Ground.sharedScale =-1;

        Platform.sharedScale = -1;
        visibleEntities.items.clear();
        updateStartTime = System.nanoTime();

        ListIterator<GameObject> i = this.entities.items.listIterator();

        Flame.savedScale = -1f;

        // Switched on only for the loop below; the overflow gathered meanwhile is appended to
        // items after it, so objects added during a frame are updated first in the next one.
        this.entities.useOverflow = true;
        this.entities.overflow = new ArrayList<>();

        // Each rectangle starts from the current camera viewport and is scaled: update area by 2,
        // removal area by 1.75, paint area by 1.1.
        CameraManager.setViewport(updateRect);
        updateRect.setScaleBoth(2,2);
        expandedVisibleRect.set(updateRect);
        expandedVisibleRect.setScaleBoth(1,1);
        CameraManager.setViewport(objectRemoveRect);
        objectRemoveRect.setScaleBoth(1.75f,1.75f);
        CameraManager.setViewport(paintRect);
        paintRect.setScaleBoth(1.1f,1.1f);
        // Sector arrays are recomputed every frame from the current rectangles.
        visibleSectors = this.gridSystem.cellsForQuery();
        updateSectors = gridSystem.cellsAt(updateRect.scaleX, updateRect.scaleX);
        paintSectors = gridSystem.cellsAt(paintRect.scaleX, paintRect.scaleY);

        while (true) {
            if (!i.hasNext()) {
                break;
            }
            GameObject obj = i.next();
            // Objects outside updateRect, and paused ones, only refresh their bounds and lose
            // isStatic, so paint skips them.
            if (obj.isInView(updateRect) && !obj.isPaused) {
                // The object is taken out of each cell it was filed under before it moves.
                if (obj.gridIndices != null) {
                    int n = 0;
                    while (n < obj.gridIndices.length) {
                        // Any sector index outside the grid ends the scan for this object. The
                        // object then either dies (the player) or is marked for removal.
                        if (obj.gridIndices[n] < 0 || obj.gridIndices[n] > this.gridSystem.cells.length - 1) {
                            if (obj.typeId == 100) { GameController.player.die(); } else { obj.isMarkedForRemoval = true; }
                            break;
                        } else {
                            SpatialGrid spatialGrid = this.gridSystem;
                            spatialGrid.cells[obj.gridIndices[n]].entitiesByKey.remove(obj);
                            n++;
                        }
                    }
                }

                obj.update();
                // A surviving object overlapping paintRect is queued for drawing; objects with a
                // linkedActor are then passed to removeEntity on the grid.
                if (!obj.isMarkedForRemoval) {
                    if (obj.overlapsRect(paintRect)) {
                        visibleEntities.add(obj);
                        obj.isStatic = true;
                    }
                    obj.updateBounds();

                    if (obj.linkedActor != null) {
                        this.gridSystem.removeEntity(obj);
                    }
                } else if (obj.isActive) {
                    obj.isPaused = true;
                    if (resetQueue == null) {
                        resetQueue = new ObjectList<>();
                    }
                } else {
                    // Inactive marked objects are removed through the iterator, the only removal
                    // the running loop allows; actors with a valid animation id are also destroyed
                    // and taken out of dynamicObjects.
                    i.remove();
                    if (AnimationIds.isValidId(obj.typeId)) {
                        Actor actor = (Actor) obj;
                        actor.destroy();
                        dynamicObjects.remove(actor);
                    }
                }
            } else {
                obj.updateBounds();
                obj.isStatic = false;
            }
        }

        // Second source of visible objects: grid decorations in the paint sectors that overlap
        // paintRect.
        for (int i2 = 0; i2 < paintSectors.length; i2++) {
            if (paintSectors[i2] >= 0 && paintSectors[i2] <= this.gridSystem.cells.length - 1) {
                SpatialGrid spatialGrid = this.gridSystem;
                currentSector = spatialGrid.cells[paintSectors[i2]];
                for (int i3 = 0; i3 < currentSector.entities.length; i3++) {
                    GameObject obj = currentSector.entities[i3];
                    if (obj.overlapsRect(paintRect)) {
                        visibleEntities.add(obj);
                        obj.isStatic = true;
                    }
                }
            }
        }

        // Entities and grid decorations are merged into one list and ordered by creationId, so
        // draw order follows creation order.
        // A map that could not be read may leave nothing to sort.
        if (visibleEntities.items.size() > 1) {
            // Sorting runs on the merged list, so entities and decorations interleave by
            // creationId.
            quickSort(0, visibleEntities.items.size() - 1);
        }
        this.entities.useOverflow = false;
        this.entities.items.addAll(this.entities.overflow);
        this.entities.overflow = null;
        // Runs after the overflow merge so draw-order changes see the whole entity list.
        DrawOrder.applyDrawOrderChanges();

        if (this.updateUpdateTimer.update()) {
            // Nanoseconds divided by 1000 give microseconds: 2,500,000 ns are reported as 2500 us.
            this.updateTime = (System.nanoTime() - this.updateStartTime) / 1000;
            this.nextResult = true;
        }
        DebugOverlay.putDebugValue("UpdateTime us", Long.valueOf(this.updateTime));
        this.lastUpdateCount = visibleEntities.items.size();

    }

    public final void paint(PolygonSpriteBatch batch) {
        lastPaintCount = visibleEntities.items.size();
        // Draws only visible entities still flagged isStatic, in sorted order, clearing the flag
        // after each one. Lights then use source factor DST_COLOR and destination factor ONE, so a
        // pixel becomes dst times (1 plus light): dst 0.4 under light 0.5 gives 0.6, which
        // brightens and never darkens. The previous blend is restored before the debug outlines.
        // updateRect is reset to the viewport scaled by 1.1, and update sets it again next frame.
        paintStartTime = System.nanoTime(); CameraManager.setViewport(paintBounds); CameraManager.setViewport(updateRect); updateRect.setScaleBoth(1.1f,1.1f); for (int i = 0; i < visibleEntities.items.size(); i++) { GameObject obj = visibleEntities.get(i); if (obj.isStatic) { obj.render(batch, cameraOffset); obj.isStatic = false; if (Logger.slowMotion && obj.name != null && obj.position!=null) { Bitmap2.drawTextWithOffset(batch, obj.name, obj.position.x, obj.position.y, cameraOffset); } } } int blendSrc = batch.getBlendSrcFunc(); int blendDest = batch.getBlendDstFunc(); batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE); for (int i2 = 0, cnt = staticLights.items.size(); i2 < cnt; i2++) { GameObject obj2 = staticLights.get(i2); if (obj2.isInView(paintBounds)) { obj2.render(batch, cameraOffset); } } batch.setBlendFunction(blendSrc, blendDest); if (Logger.enabled) { expandedVisibleRect.drawWithLabel(batch,"expandedVisibleRect - update",cameraOffset,0,255, CameraManager.overlayAlpha); paintRect.drawWithLabel(batch, "paintRect - paint", cameraOffset, 0, 255, CameraManager.overlayAlpha); objectRemoveRect.drawWithLabel(batch, "objectRemoveRect", cameraOffset, 255, 0, CameraManager.overlayAlpha); }

        if (this.nextResult) {
            // Covers entity drawing, lights and debug outlines, and is only recorded in frames
            // where update recorded updateTime; otherwise the previous value is shown.
            this.paintTime = (System.nanoTime() - this.paintStartTime) / 1000; this.nextResult = false;
        }
        DebugOverlay.putDebugValue("PaintTime us", Long.valueOf(this.paintTime));

        if(Logger.showStats) {

            SpatialGrid grid = this.gridSystem;
            Vector3 offset = cameraOffset;
            // Outlines each grid cell with four lines, labels it with its index, row and column,
            // and shows how many objects its entitiesByKey holds.
            for (int i = 0; i < grid.cells.length; i++) { GridCell sector = grid.cells[i]; Bitmap2.drawLine(batch, sector.left - offset.x, sector.top - offset.y, sector.left - offset.x, sector.bottom - offset.y, (int) CameraManager.overlayAlpha, 255, 69, 0); Bitmap2.drawLine(batch, sector.right - offset.x, sector.top - offset.y, sector.right - offset.x, sector.bottom - offset.y, (int) CameraManager.overlayAlpha, 255, 69, 0); Bitmap2.drawLine(batch, sector.right - offset.x, sector.top - offset.y, sector.left - offset.x, sector.top - offset.y, (int) CameraManager.overlayAlpha, 255, 69, 0); Bitmap2.drawLine(batch, sector.right - offset.x, sector.bottom - offset.y, sector.left - offset.x, sector.bottom - offset.y, (int) CameraManager.overlayAlpha, 255, 69, 0); Bitmap2.drawTextAt(batch, sector.index + " (" + sector.row + "," + sector.column + ") ", sector.left - offset.x, sector.top - offset.y, 255, 69, 0); Bitmap2.drawTextAt(batch, "Go  " + sector.entitiesByKey.keys().length, sector.left - offset.x, (sector.top - offset.y) + 25, 255, 69, 0); }
        }
        // Flags every visible object again, so a second paint without an update draws the same
        // set.
        markAllVisible();
    }

    public final PolygonCollider findEntityAt  (float x,float y) {
        // Only the cell containing the point is searched; a point outside the grid returns null.
        // Colliders are tried in the key order of the cell's map and the first one that does not
        // ignore enemies and contains the point wins. The query point is stored in the hit
        // collider's friction and maxOffsetX fields.
        int sectorIndex = gridSystem.cellIndexAt(x,y); if (sectorIndex >= 0 && sectorIndex <= gridSystem.cells.length-1) { sectorObjects = gridSystem.cells[sectorIndex].colliders; rawObjects = sectorObjects.keys(); for (int i = 0, length = rawObjects.length; i < length; i++) { final PolygonCollider pollyCol = sectorObjects.get(rawObjects[i]); if (!pollyCol.ignoreEnemy && pollyCol.containsPoint(x, y)) { pollyCol.friction = x; pollyCol.maxOffsetX = y; return pollyCol; } } }
        return null;
    }

    public final PolygonCollider findTopEntityAt  (float x,float y) {
        // Searches the cell's colliders from the last key to the first and does not skip colliders
        // that ignore enemies.
        int sectorIndex = gridSystem.cellIndexAt(x,y); if (sectorIndex >= 0 && sectorIndex <= gridSystem.cells.length-1) { sectorObjects = gridSystem.cells[sectorIndex].colliders; rawObjects = sectorObjects.keys(); for (int i = rawObjects.length-1; i >= 0 ; i--) { final PolygonCollider pollyCol = sectorObjects.get(rawObjects[i]); if (pollyCol.containsPoint(x, y)) { pollyCol.friction = x; pollyCol.maxOffsetX = y; return pollyCol; } } }
        return null;
    }

    public final PolygonCollider findEntityAtAny  (float f,float f2) {
        // Like findEntityAt but without the ignoreEnemy filter, so the first collider in key order
        // that contains the point is returned.
        int sectorIndex = gridSystem.cellIndexAt(f,f2); if (sectorIndex >= 0 && sectorIndex <= gridSystem.cells.length-1) { sectorObjects = gridSystem.cells[sectorIndex].colliders; rawObjects = sectorObjects.keys(); for (int i = 0, length = rawObjects.length; i < length; i++) { final PolygonCollider pollyCol = sectorObjects.get(rawObjects[i]); if (pollyCol.containsPoint(f, f2)) { pollyCol.friction = f; pollyCol.maxOffsetX = f2; return pollyCol; } } }
        return null;
    }

    private Bitmap2 loadTexture(String textureName) {
        Bitmap2 entityTexture = null;
        try {
            entityTexture = this.textureCache.get(textureName);
            if (entityTexture == null) {
                // 47 is the character code of '/', so the base is the map's directory. If the
                // package has no region "name.png" and no such asset file exists, the package
                // suffix is appended: "rock" with packageName "comexamplegame" loads
                // "rock.comexamplegame".
                if (!Bitmap2.hasRegion(p.substring(0, p.lastIndexOf(47)) + "/" + folderName + "/" + textureName + ".png")) {
                    if (!AssetReader.exists(p.substring(0, p.lastIndexOf(47)) + "/" + folderName + "/" + textureName + ".png")) {
                        textureName += "." + packageName;
                    }
                }
                entityTexture = new Bitmap2(p.substring(0, p.lastIndexOf(47)) + "/" + folderName + "/" + textureName);
                entityTexture.setRepeatWrap();
                // Removing the suffix stores the texture under the name it was asked for, so the
                // next lookup of "rock" hits the cache.
                this.textureCache.put(textureName.replace("." + packageName, ""), entityTexture);
                return entityTexture;
            }
        } catch (Exception e) {
            // On failure the texture is null, the message goes to lastError, and callers receive
            // null.
            Logger.info("================= exception message: " + e.getMessage());
            lastError = e.getMessage();
        }
        return entityTexture;
    }

    /**
     * Clears and releases the lists, including the static entityByName; update, paint and the
     * lookups must not run afterwards, since they read gridSystem and entities.
     */
    public final void dispose() {
        if (this.entities != null) {
            this.entities.items.clear();
        }
        this.entities = null;
        if (this.colliders != null) {
            this.colliders.items.clear();
        }
        this.colliders = null;
        if (this.staticLights != null) {
            this.staticLights.items.clear();
        }
        this.staticLights = null;
        if (this.dynamicObjects != null) {
            this.dynamicObjects.items.clear();
        }
        this.dynamicObjects = null;
        if (entityByName != null) {
            entityByName.items.clear();
        }
        entityByName = null;
        // Each texture entry is removed by its key; a failing removal is logged and the loop goes
        // on.
        Object[] keys = this.textureCache.keys();
        for (int i = 0; i < keys.length; i++) {
            try {
                this.textureCache.remove("" + keys[i]);
            } catch (Exception e) {
                Logger.info("Exception while removing texture");
            }
        }
        if (this.textureCache != null) {
            this.textureCache.items.clear();
        }
        this.gridSystem = null;
        // Runs last, after every field this method releases has been cleared.
        ResourceDeallocator.deallocate(this, null, false);
    }

    /**
     * Computes the smallest rectangle around the MAPINFO vertices, offset by the entry's position.
     * Vertices (0,0),(800,0),(800,480),(0,480) at position (10,20) give x 10, y 20, width 800,
     * height 480, and cameraOffset (10,20). At least one vertex is needed, or the first index
     * throws.
     */
    private void computeBounds(Properties<String, String> entityDefinition) {
        int i2;
        entityDefinition.get("name");
        float[] position = GeometryUtils.parseFloatArray(entityDefinition.get("position"));
        float[][] vertices = GeometryUtils.parseFloatMatrix(GeometryUtils.split(entityDefinition.get("vertices"), "),("));
        Properties<String, String> entitySpecificExtraKeys = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(entityDefinition.get("attributes"), ";"), "=");
        // f4 and f3 track the smallest and largest x, both starting from the first vertex.
        float f = vertices[0][0];
        float f2 = vertices[0][0];
        int i3 = 1 ;
        float f3 = f2;
        float f4 = f;
        while (true) {
            i2 = i3;
            if (i2 >= vertices.length) {
                break;
            }
            if (vertices[i2][0] < f4) {
                f4 = vertices[i2][0];
            }
            if (vertices[i2][0] > f3) {
                f3 = vertices[i2][0];
            }
            i3 = i2 + 1;
        }
        // f5 and f6 track the smallest and largest y in the same way.
        f2 = vertices[0][1];
        f = vertices[0][1];
        float f5 = f2;
        float f6 = f;
        i3 = 1;
        while (true) {
            i2 = i3;
            if (i2 >= vertices.length) {
                break;
            }
            if (vertices[i2][1] < f5) {
                f5 = vertices[i2][1];
            }
            if (vertices[i2][1] > f6) {
                f6 = vertices[i2][1];
            }
            i3 = i2 + 1;
        }
        worldBounds = new Rectangle(position[0] + f4, position[1] + f5, f3 - f4, f6 - f5);
        cameraOffset.x = worldBounds.getX();
        cameraOffset.y = worldBounds.getY();
    }

    /**
     * Parses the same vertices, triangles and UV layout as a decoration polygon, including the
     * rule that vertices decides the multi-group form, then adds the light to staticLights and
     * returns it for the listener.
     */
    private PendulumSprite createStaticLight(Properties<String, String> staticLightDefinition) {
        int i;
        String name = staticLightDefinition.get("name");
        float[] position = GeometryUtils.parseFloatArray(staticLightDefinition.get("position"));
        float[] bounds = GeometryUtils.parseFloatArray(staticLightDefinition.get("bounds"));
        float[][][] vertices;
        if (staticLightDefinition.get("vertices").startsWith("[")) {
            String[] verticesGroupStrings = GeometryUtils.split(staticLightDefinition.get("vertices"), "],[");
            vertices = new float[verticesGroupStrings.length][][];
            for (i = 0; i < verticesGroupStrings.length; i++) {
                vertices[i] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(verticesGroupStrings[i], "),("));
            }
        } else {
            vertices = new float[1][][];
            vertices[0] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(staticLightDefinition.get("vertices"), "),("));
        }
        int[][] triangles;
        if (staticLightDefinition.get("vertices").startsWith("[")) {
            String[] triangleList = GeometryUtils.split(staticLightDefinition.get("triangles"), ",");
            triangles = new int[vertices.length][];
            int[] triangleListInt = GeometryUtils.parseIntArray(triangleList);
            for (i = 0; i < vertices.length; i++) {
                triangles[i] = new int[vertices[i].length];
                for (int j = 0; j < triangles[i].length; j++) {
                    triangles[i][j] = triangleListInt[(triangles[i].length * i) + j];
                }
            }
        } else {
            triangles = new int[1][];
            triangles[0] = GeometryUtils.parseIntArray(GeometryUtils.split(staticLightDefinition.get("triangles"), ","));
        }
        float[][][] uvs;
        if (staticLightDefinition.get("uvs").startsWith("[")) {
            String[] uvsList = GeometryUtils.split(staticLightDefinition.get("uvs"), "],[");
            uvs = new float[uvsList.length][][];
            for (i = 0; i < uvsList.length; i++) {
                uvs[i] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(uvsList[i], "),("));
            }
        } else {
            uvs = new float[1][][];
            uvs[0] = GeometryUtils.parseFloatMatrix(GeometryUtils.split(staticLightDefinition.get("uvs"), "),("));
        }
        Bitmap2 texture = loadTexture(staticLightDefinition.get("texture"));
        Properties<String, String> attributes = GeometryUtils.parseKeyValuePairs(GeometryUtils.split(staticLightDefinition.get("attributes"), ";"), "=");
        float[] tintColor;
        if (attributes.get("tintColor") != null) {
            tintColor = GeometryUtils.parseFloatArray(attributes.get("tintColor"));
        } else {
            tintColor = new float[]{1, 1, 1, 1};
        }
        PendulumSprite spriteLight = new PendulumSprite(name, position, bounds, vertices, triangles, uvs, texture, attributes, tintColor);
        this.staticLights.add(spriteLight);
        return spriteLight;
    }

    /**
     * Drawn on top of everything paint drew, so it must be called after paint.
     */
    public final void drawOverlays(PolygonSpriteBatch batch) {
        int i;
        for (i = 0; i < frontLayer.items.size(); i++) {
            frontLayer.get(i).renderBatch(batch);
        }

        TransitionTable mqueue = this.messageQueue;
        for (int i4 = 0; i4 < mqueue.transitions.items.size(); i4++) {
            Transition t = mqueue.transitions.get(i4);
            // Without a default font, the first message logs a warning and stops, so no message is
            // drawn; an empty queue logs nothing.
            if (mqueue.defaultConfig == null) {
                Logger.log("Warning!!! MessageFont is not set in MessageQueue.cs", (short) 2);
                return;
            }
            float len = mqueue.defaultConfig.measureWidth(t.name);

            // The text is centred on start.x: a width of 120 at x 400 is drawn from x 340, with
            // both values truncated to int.
            mqueue.defaultConfig.drawText(t.name, batch, (int) (t.start.x - (len / 2.0f)), (int) t.start.y, 255, 255, 255, 255);
        }
    }

    /**
     * Static; each queued object is reset, unpaused, unmarked and given its path's initial
     * attributes again. Inactive ones leave the queue; active ones stay and are reset on every
     * call.
     */
    public static void resetPending() {
        if (resetQueue != null) {
            for (int i = 0; i < resetQueue.items.size(); i++) {
                GameObject obj = resetQueue.get(i);
                obj.reset();
                obj.isPaused = false;
                obj.isMarkedForRemoval = false;
                if (obj.path != null) {
                    obj.path.setInitialAttributes(obj);
                }
                if (!obj.isActive) {
                    resetQueue.remove(obj);
                    // Stepping back keeps the element that shifted into slot i from being skipped.
                    i--;
                }
            }
        }
    }

    // sorts the visible entities by creationId
    private void quickSort(int indexLo, int indexHi) {
        // Hoare partition around the middle element, recursing on the left part and looping on the
        // right part. With ids [5,2,8] the pivot is 2, the first pass swaps 5 and 2, and a second
        // pass with pivot 5 leaves [2,5,8]. Equal ids may change order.
        int lo = indexLo;
        int hi = indexHi;
        GameObject pivot;
        do {
            int mid = ((hi - lo) / 2) + lo;
            pivot = this.visibleEntities.get(mid);
            int i = lo;
            int j = hi;
            while (i <= j) {
                while ((this.visibleEntities.get(i)).creationId < pivot.creationId) {
                    i++;
                }

                while ((this.visibleEntities.get(j)).creationId > pivot.creationId) {
                    j--;
                }

                if (i <= j) {
                    GameObject temp = this.visibleEntities.get(i);
                    this.visibleEntities.set(i, this.visibleEntities.get(j));
                    this.visibleEntities.set(j, temp);
                    i++;
                    j--;
                }
            }

            if (lo < j) {
                quickSort(lo, j);
            }
            if (i < hi) {
                lo = i;
            } else {
                return;
            }
        } while (true);
    }

    /**
     * Sets isStatic on every visible object so paint draws each of them.
     */
    public final void markAllVisible() {
        for (int i = 0; i < this.visibleEntities.items.size(); i++) {
            this.visibleEntities.get(i).isStatic = true;
        }
    }
}
