/*
 * Shows a scrollable, pinch-zoomable level map and starts the level whose hotspot the player taps.
 * The constructor loads the map, makes mapView the camera focus and fills the static shared
 * collections. update applies any pending scroll, clamps the focus into mapBounds, and then either
 * runs the pinch zoom or lets CameraManager follow mapView. The touch callbacks feed it:
 * onTouchDown claims one of two pointer slots, and onTouchUp records finger motion as a one-frame
 * scroll or a new pinch position. onTouchDrag frees the slot and, for a short press, checks the
 * buttons and hotspots; onResume disposes the map and nulls the statics.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.EntityCreatorJungleAdv2;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.PathObject;
import com.taltavik.newgameproject.camera.CamNode;
import com.taltavik.newgameproject.camera.CameraManager;
import com.taltavik.newgameproject.camera.CenterNode;

public final class LevelSelectScreen extends Scene
{
    /**
     * These are static, so the map, its hotspots and the caches are reached through the class; the
     * constructor replaces them and onResume sets most of them to null.
     */
    public static MapWorld map;
    public static CenterNode mapState;
    public static ObjectList<SpineActor> entries;
    public static ObjectList<LabelLayout> hotspots;
    public static Properties<String, TextureAtlas> atlasCache;
    public static Bitmap2 lockIcon;

    /**
     * World, level and part digits parsed from the last tapped hotspot's name and passed to
     * LevelManager.setLevel.
     */
    private int worldIndex;
    private int levelIndex;
    private int partIndex;

    /**
     * Last position of the active pointer; onTouchUp measures each move from here and then moves
     * it forward to the new point.
     */
    private int touchX;
    private int touchY;
    /**
     * Total absolute travel of the active pointer since it went down: above 10 on either axis a
     * release counts as a scroll, not a tap, and above 400 on X (500 is forced during a pinch)
     * taps are skipped.
     */
    private int scrollDistanceX;
    private int scrollDistanceY;
    /**
     * Offset added to mapView once in the next update and then zeroed, so each move event scrolls
     * only once.
     */
    private float scrollVelX;
    private float scrollVelY;
    /**
     * Finger distance when the current pinch began; -1 means no pinch is under way, and update
     * fills it in on the first pinching frame.
     */
    private float pinchBaseDistance;
    PathObject mapView;
    /**
     * Pointer that drives one-finger scrolling, or -999 when there is none.
     */
    private int activePointer;
    CamNode mapController;
    private SpriteFrame homeButton;
    private SpriteFrame backButton;
    /**
     * Screen positions of the pointers in pointerIds at the same index; pointerIds holds -1 for a
     * free slot, and two filled slots mean pinching.
     */
    private Vector3[] touchPoints;
    private Vector3 pinchCenter;
    private int[] pointerIds;
    /**
     * viewRect holds the zoomed view that zoomMapView computes; initialViewRect is a copy of the
     * full-screen rectangle that every zoom scales from, so zoom factors are absolute, not
     * cumulative.
     */
    private Rectangle viewRect;
    private Rectangle initialViewRect;
    private boolean pinching;
    /**
     * Map area that both the focus point and the zoomed view are kept inside.
     */
    private Rectangle mapBounds;
    /**
     * Passed to CameraManager.setViewport on each update; its width and height set how far the
     * focus point must stay from the edges of mapBounds.
     */
    private Rectangle cursorBox;
    public LevelSelectScreen()
    {
        // The whole setup is in one try: on any exception the stack trace is printed, and fields
        // not yet assigned stay null.
        try
        {

            // On first run, when W1L1P1 has no stored value, marks it DONE and records it as the
            // latest unlocked level.
            if (Storage.getStringOr("W1L1P1", null) == null)  {
                Storage.putString("W1L1P1", "DONE");
                Storage.putString("LatestUnlocked", "W1L1P1");
            }
            lockIcon = new Bitmap2("Images/GUI/levelSelect/lock.png");
            atlasCache = new Properties<>();
            entries = new ObjectList<SpineActor>();
            hotspots = new ObjectList<LabelLayout>();
            CameraManager.clearNodes();
            CameraManager.isLocked = true;
            map = new MapWorld("maps/levelSelect/levelSelect.map",".tex","gameData",new EntityCreatorJungleAdv2());
            CameraManager.initialize(map);
            CameraManager.isLocked = true;
            // mapView starts at the centre CameraManager reports after initialize and then becomes
            // the camera focus.
            mapView = new PathObject(CameraManager.getCenterX(), CameraManager.getCenterY());
            CameraManager.setFocus(mapView);
            activePointer = -999;
            // Node stored so that a tap on the home button can call onActivated on it.
            mapController = CameraManager.getCurrentNode();
            Bitmap2 homeButtonPicture = new Bitmap2("Images/GUI/levelSelect/homeButton.png");
            // Both x and y of the home button come from screenWidth (95% and 4%); both buttons are
            // drawn at twice their image size.
            homeButton = SpriteFrame.createImageSprite(0, (int)(GameManager.screenWidth * 0.95f), (int)(GameManager.screenWidth * 0.04f), homeButtonPicture, homeButtonPicture.getWidth() * 2.0f, homeButtonPicture.getHeight() * 2.0f);
            Bitmap2 backPicture = new Bitmap2("Images/GUI/HUD/back.png");
            backButton = SpriteFrame.createImageSprite(1, backPicture.getWidth() / 2, backPicture.getHeight() / 2, backPicture, backPicture.getWidth() * 2.0f, backPicture.getHeight() * 2.0f);
            touchPoints = new Vector3[]{new Vector3(), new Vector3()};
            pinchCenter = new Vector3();
            pointerIds = new int[]{-1, -1};
            viewRect = new Rectangle(0.0f, 0.0f, GameManager.screenWidth, GameManager.screenHeight);
            initialViewRect = viewRect.copy();
            pinching = false;
            // Bounds span the map grid: the grid origin, then columns * cellWidth by rows *
            // cellHeight, so 40 columns of 32 give 1280 wide; then scaled by 0.8 on both axes.
            mapBounds = new Rectangle(LevelSelectScreen.map.gridSystem.originX, LevelSelectScreen.map.gridSystem.originY, LevelSelectScreen.map.gridSystem.columns * LevelSelectScreen.map.gridSystem.cellWidth, LevelSelectScreen.map.gridSystem.rows * LevelSelectScreen.map.gridSystem.cellHeight);
            mapBounds.setScaleBoth(0.8f, 0.8f);
            cursorBox = new Rectangle();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public final void update()
    {
        // Applies the scroll from the last onTouchUp, then clamps so a box of cursorBox's size
        // centred on mapView stays in mapBounds; with bounds starting at 0 and a 200-wide box, an
        // x below 100 becomes 100.
        mapView.position.x += scrollVelX;
        mapView.position.y += scrollVelY;
        mapView.position.x = (mapView.position.x - cursorBox.getWidth() / 2.0f) < mapBounds.getX() ? mapBounds.getX() + cursorBox.getWidth() / 2.0f : mapView.position.x;
        mapView.position.x = (mapView.position.x + cursorBox.getWidth() / 2.0f) > mapBounds.getRight() ? mapBounds.getRight() - cursorBox.getWidth() / 2.0f : mapView.position.x;
        mapView.position.y = (mapView.position.y - cursorBox.getHeight() / 2.0f) < mapBounds.getY() ? mapBounds.getY() + cursorBox.getHeight() / 2.0f : mapView.position.y;
        mapView.position.y = (mapView.position.y + cursorBox.getHeight() / 2.0f) > mapBounds.getTop() ? mapBounds.getTop() - cursorBox.getHeight() / 2.0f : mapView.position.y;
        // Velocity is used up here; without zeroing, a single move would keep scrolling every
        // frame.
        scrollVelX = 0.0f;
        scrollVelY = 0.0f;
        // Pinch mode is recomputed each frame from whether both pointer slots are taken.
        pinching = pointerIds[0] != -1 && pointerIds[1] != -1;
        if (pinching)
        {
            float deltaX = touchPoints[0].x - touchPoints[1].x;
            float deltaY = touchPoints[0].y - touchPoints[1].y;
            float deltaDistance = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
            // First pinching frame: records the starting distance and resets the camera viewport
            // to the full initial rectangle.
            if (pinchBaseDistance == -1.0f)
            {
                pinchBaseDistance = deltaDistance;
                CameraManager.setViewport(initialViewRect);
            }
            else
            {
                // Scale is start distance over current distance: fingers closing from 200 to 100
                // give 2.0, a view twice as wide, while spreading gives under 1, which zoomMapView
                // raises to its minimum.
                float scale = pinchBaseDistance / deltaDistance;
                pinchCenter.x = (touchPoints[0].x + touchPoints[1].x) / 2.0f;
                pinchCenter.y = (touchPoints[0].y + touchPoints[1].y) / 2.0f;
                pinchCenter.x = GeometryUtils.screenToWorldX(pinchCenter.x);
                pinchCenter.y = GeometryUtils.screenToWorldY(pinchCenter.y);
                zoomMapView(scale, pinchCenter);
            }
        }
        else
        {
            // Not pinching: the base is cleared so the next pinch starts fresh, and the camera
            // follows mapView.
            pinchBaseDistance = -1.0f;
            CameraManager.update();
        }
        CameraManager.setViewport(cursorBox);
        map.update();
    }

    /**
     * Zooms about scalePoint by scaling initialViewRect, keeps the result inside mapBounds and
     * hands viewRect to CameraManager.transitionTo; pinch, both zoom keys and the end of a pinch
     * all use this viewRect.
     */
    private void zoomMapView(float scaleFactor, Vector3 scalePoint) {
        // The factor is clamped so that factor * originalZoom stays within 1.2 to 2.5; with
        // initialViewRect as wide as the screen, originalZoom is 1, so 0.9 becomes 1.2 and 3
        // becomes 2.5.
        float originalZoom = this.initialViewRect.getWidth() / GameManager.screenWidth;
        if (scaleFactor * originalZoom > 2.5f) {
            scaleFactor = 2.5f / originalZoom;
        }
        if (scaleFactor * originalZoom < 1.2f) {
            scaleFactor = 1.2f / originalZoom;
        }
        // The new corner comes from GeometryUtils.rotateScaledPointX/Y applied to scalePoint, with
        // initialViewRect's left and bottom, zero rotation and the same factor on both axes.
        float newX = GeometryUtils.rotateScaledPointX(scalePoint.x, scalePoint.y, this.initialViewRect.left, this.initialViewRect.bottom, 0.0f, scaleFactor, scaleFactor);
        float newY = GeometryUtils.rotateScaledPointY(scalePoint.x, scalePoint.y, this.initialViewRect.left, this.initialViewRect.bottom, 0.0f, scaleFactor, scaleFactor);
        float newWidth = this.initialViewRect.getWidth() * scaleFactor;
        float newHeight = this.initialViewRect.getHeight() * scaleFactor;
        this.viewRect.set(newX, newY, newWidth, newHeight);
        Rectangle rectangle = this.viewRect;
        // Shifts the view back inside mapBounds; the right and top checks run last, so a view
        // larger than the bounds ends up aligned to their right and top edges.
        if (rectangle.getX() < this.mapBounds.getX()) {
            rectangle.setX(this.mapBounds.getX());
        }
        if (rectangle.getRight() > this.mapBounds.getRight()) {
            rectangle.setX(this.mapBounds.getRight() - rectangle.getWidth());
        }
        if (rectangle.getY() < this.mapBounds.getY()) {
            rectangle.setY(this.mapBounds.getY());
        }
        if (rectangle.getTop() > this.mapBounds.getTop()) {
            rectangle.setY(this.mapBounds.getTop() - rectangle.getHeight());
        }
        CameraManager.transitionTo(this.viewRect);
    }

    @Override
    public final void draw(PolygonSpriteBatch batch)
    {
        // Map and camera view are drawn first, then hotspot icons and labels on top; hotspot
        // positions are in world coordinates, so cameraOffset is subtracted to place them on
        // screen.
        Bitmap2.clearFrame();
        map.paint(batch);
        CameraManager.drawView(batch, map.cameraOffset);
        for (int index = 0; index < hotspots.items.size(); index++)
        {
            LabelLayout hotspot = hotspots.get(index);
            Vector3 cameraOffset = map.cameraOffset;
            // Hotspots whose exists flag is false get the lock icon; every hotspot's label is
            // drawn in opaque white at its own textScale.
            if (!hotspot.exists){
                Bitmap2.drawBitmap(batch, lockIcon, hotspot.centerOffset.x - cameraOffset.x,hotspot.centerOffset.y - cameraOffset.y);
            }
            LabelLayout.headingFont.drawTextScaled(hotspot.label, batch,hotspot.labelPosition.x - cameraOffset.x, hotspot.labelPosition.y - cameraOffset.y, 255, 255, 255, 255, hotspot.textScale);
        }
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch batch)
    {
        // Map overlays are drawn first, then the two buttons, with no camera offset applied.
        map.drawOverlays(batch);
        homeButton.draw(batch);
        backButton.draw(batch);
    }

    @Override
    public final void onKeyPressed(int keyCode)
    {
        switch (keyCode)
        {
            case 107:
            {
                // The factor is the reciprocal of profile.zoom minus 0.1: with zoom 1.0 this is
                // 1/0.9, about 1.11. Key 108 adds 0.1 instead: 1/1.1, about 0.91.
                zoomMapView(1.0f / (GameManager.profile.zoom - 0.1f), new Vector3(CameraManager.getCenterX(), CameraManager.getCenterY()));
                break;
            }
            case 108:
            {
                // This key zooms about a fixed point instead of the camera centre that key 107
                // uses.
                zoomMapView(1.0f / (GameManager.profile.zoom + 0.1f), new Vector3(400.0f, 240.0f));
                break;
            }
        }
    }

    @Override
    public final void onKeyUp(int keyCode)
    {
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y)
    {
        // Takes the first free slot of the two; a third pointer held at the same time gets no
        // slot, and its position is not tracked.
        if (pointerIds[0] == -1)
        {
            pointerIds[0] = pointer;
        }
        else if (pointerIds[1] == -1)
        {
            pointerIds[1] = pointer;
        }
        for (int index = 0; index < pointerIds.length; index++)
        {
            if (pointerIds[index] == pointer)
            {
                touchPoints[index].x = (float)x;
                touchPoints[index].y = (float)y;
            }
        }
        // Only a touch that arrives while not pinching and with no active pointer starts
        // one-finger scrolling, and it resets the distance totals.
        if (!pinching && activePointer == -999)
        {
            activePointer = pointer;
            touchX = x;
            touchY = y;
            scrollDistanceY = 0;
            scrollDistanceX = 0;
        }
    }

    @Override
    public final void onTouchDrag(int pointer, int x, int y) {
        // Handles a pointer being released: frees its slot, ends a pinch, and treats a short press
        // as a tap.
        if (pointerIds[0] == pointer) {
            pointerIds[0] = -1;
        } else if (pointerIds[1] == pointer) {
            pointerIds[1] = -1;
        }
        // When a pinch loses a finger, the zoomed viewRect is committed and mapView moves to its
        // centre, so later scrolling continues from the zoomed view.
        if (this.pinching && (this.pointerIds[0] == -1 || this.pointerIds[1] == -1)) {
            CameraManager.transitionTo(this.viewRect);
            this.mapView.position.x = this.viewRect.getCenterX();
            this.mapView.position.y = this.viewRect.getCenterY();
            this.pinching = false;
        }
        // Active pointer released: more than 10 pixels of travel on either axis counts as a scroll
        // and ends here; otherwise it falls through as a tap.
        if (pointer == activePointer) {
            if (scrollDistanceX > 10 || scrollDistanceY > 10) {
                activePointer = -999;
                return;
            }
            activePointer = -999;
        }
        // Also skips taps right after a pinch, since onTouchUp set the distances to 500 while
        // pinching.
        if (scrollDistanceX > 400) {
            return;
        }
        if (homeButton.containsPoint(x, y)) {
            mapController.onActivated(CameraManager.getCurrentNode());
        } else if (backButton.containsPoint(x, y)) {
            GameFlow.goToState(501);
        } else {
            // Hotspot bounds are world coordinates, so the tap is converted first; only hotspots
            // with exists true and the point strictly inside count, and the first match wins.
            float worldX = GeometryUtils.screenToWorldX(x);
            float worldY = GeometryUtils.screenToWorldY(y);
            for (int i = 0; i < hotspots.items.size(); i++) {
                LabelLayout hotspot = hotspots.get(i);
                boolean collision = hotspot.exists && worldX > hotspot.left && worldX < hotspot.right && worldY > hotspot.bottom && worldY < hotspot.top;
                if (collision) {
                    Logger.info("Selected levelAnimatedObject : " + hotspot.name);
                    String levelName = hotspot.name;
                    // digits at positions 1, 3 and 5 of the name give world, level and part
                    this.worldIndex = Integer.parseInt(levelName.charAt(1) + "");
                    this.levelIndex = Integer.parseInt(levelName.charAt(3) + "");
                    // For example, W2L1P3 gives world 2, level 1, part 3; a non-digit at those
                    // positions makes parseInt throw.
                    this.partIndex = Integer.parseInt(levelName.charAt(5) + "");
                    LevelManager.setLevel(this.worldIndex, this.levelIndex, this.partIndex);
                    GameController.resetStats();
                    GameFlow.goToState(506);
                    return;
                }
            }
        }
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y)
    {
        // While pinching, stores the new position of either pinch pointer for update's distance
        // calculation.
        if (pinching)
        {
            for (int index = 0; index < pointerIds.length; index++)
            {
                if (pointer == pointerIds[index])
                {
                    touchPoints[index].x = x;
                    touchPoints[index].y = y;
                }
            }
            // Marks the gesture as moved, so the release handled in onTouchDrag is not taken as a
            // tap.
            scrollDistanceX = scrollDistanceY = 500;
        }
        else if (activePointer == pointer)
        {
            // Velocity is the previous position minus the new one, so a 20-pixel move to the right
            // gives -20 and update shifts mapView by -20.
            scrollVelX = touchX - x;
            scrollVelY = touchY - y;
            touchX = x;
            touchY = y;
            scrollDistanceX += Math.abs(scrollVelX);
            scrollDistanceY += Math.abs(scrollVelY);
            // Divided by profile.zoom: 20 pixels at zoom 2 moves the view 10.
            scrollVelX /= GameManager.profile.zoom;
            scrollVelY /= GameManager.profile.zoom;
        }
    }

    @Override
    public final void onBackKey()
    {
    }

    @Override
    public final void onBack(int keyCode)
    {
    }

    @Override
    public final void onHide()
    {
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public final void onResume()
    {
        // Nulls the heading font, disposes the map and clears the static map, state, lists and
        // atlas cache; these stay null until a new LevelSelectScreen is constructed.
        LabelLayout.headingFont = null;
        if (map != null) {
            map.dispose();
        }
        map = null;
        mapState = null;
        entries = null;
        hotspots = null;
        atlasCache = null;
    }

    @Override
    public final void onMessage(String msgId)
    {
    }

    @Override
    public final void userSelectionReceived(int newOrientation)
    {
    }
}
