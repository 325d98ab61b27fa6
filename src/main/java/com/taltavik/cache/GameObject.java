/*
 * Base node of the scene tree: it holds position, bounds and flags, and links each object to a
 * parent and children. translate snapshots the old position, moves the node (rotating it about its
 * parent by dAngle), updates the level grid and then calls propagateTransform. That passes the
 * same displacement to each child's translate, so a move cascades down the tree. addChild,
 * removeChild and removeFromParent update the parent link, children and childNames together.
 * creationId is drawn from a shared counter and rewritten by DrawOrder.
 */
package com.taltavik.cache;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.Effect;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.Path;

public abstract class GameObject {
    //Attributes
    public float                lastX;
    public float                lastY;
    public float                lastRotation;
    /**
     * Set by updateBounds overrides and read by overlapsRect and drawDebugBounds; the base
     * updateBounds leaves them untouched.
     */
    public float                boundsLeft;
    public float                boundsRight;
    public float                boundsTop;
    public float                boundsBottom;
    public int                  typeId;
    public String               name;
    public Vector3              position;
    public Vector3              velocity;
    public float                angle = 0;
    public float                scaleX = 1;
    public float                scaleY = 1;
    public float                depthScale = 1;
    public float                rotation;
    public String               parentName;
    public String               parentKey;
    /**
     * When set and a level exists, translate also updates this object's entry in the level grid.
     */
    public Actor               linkedActor;
    public int                  priority = 1;
    public boolean              isActive;
    public boolean              isMarkedForRemoval;
    public boolean              isPaused;
    public boolean              isStatic;
    public boolean              isDirty;
    public GameObject            parent;
    public ObjectList<GameObject> children;
    public ObjectList<String>    childNames;
    public Path                 path;
    public Properties<String, String> properties;

    /**
     * Runs before the initializer block below, so it takes the count before this object's
     * increments: the first object gets 0, the next 2, then 4.
     */
    public int                  creationId = instanceCount;
    public int[]                gridIndices;
    public Color                tint;

    public static int instanceCount = 0;

    {
        // Two increments per construction keep constructed creationIds even. DrawOrder's reference
        // id plus -1 therefore lands on an odd value between two of them.
        instanceCount++;
        instanceCount++;
    }

    public abstract void update();
    public abstract void render(PolygonSpriteBatch batch, Vector3 cameraPos);

    public void updateBounds() {}

    public boolean isInView(Rectangle rect) {return true;}
    public boolean isInBounds(Rectangle rect) {return true;}

    public void renderBatch(PolygonSpriteBatch batch) {}

    public void onEvent(int eventType, Effect effect, int value) {}

    @Override
    public String toString() {
        return "[" + this.getClass().getSimpleName() + " :: " + name + "]";
    }


    public void reset()
    {
        Logger.info("Resetting " + name);
    }

    public final void drawDebugBounds(PolygonSpriteBatch sb, Vector3 camOffset)
    {
        // Draws only when Logger.showStats is on. Bounds are in world space, so the camera offset
        // is subtracted to place the lines on screen.
        if (Logger.showStats) {

            //Left
            Bitmap2.drawLine(sb,
                    boundsLeft	- camOffset.x,
                    boundsBottom    - camOffset.y,
                    boundsLeft 		- camOffset.x,
                    boundsTop 		- camOffset.y,
                    3, 255, 255, 0);

            //Right
            Bitmap2.drawLine(sb,
                    boundsRight	- camOffset.x,
                    boundsBottom	- camOffset.y,
                    boundsRight	- camOffset.x,
                    boundsTop		- camOffset.y,
                    3, 255, 150, 0);

            //Bottom
            Bitmap2.drawLine(sb,
                    boundsRight	- camOffset.x,
                    boundsBottom	- camOffset.y,
                    boundsLeft 		- camOffset.x,
                    boundsBottom	- camOffset.y,
                    3, 255, 255, 0);

            //Top
            Bitmap2.drawLine(sb,
                    boundsRight	- camOffset.x,
                    boundsTop		- camOffset.y,
                    boundsLeft 		- camOffset.x,
                    boundsTop		- camOffset.y,
                    3, 0, 0, 255);
        }
    }

    //Checks whether the bounds overlap the rect
    public boolean overlapsRect(Rectangle view) {
        // Same strict test as Actor.isInBounds: a box whose right edge equals view.left does not
        // overlap.
        return boundsLeft < view.right && boundsRight > view.left && boundsBottom < view.top && boundsTop > view.bottom;
    }

    public final void setProperties(Properties<String, String> properties) {

        // Only the "parent" key is read, setting both parentName and parentKey; a missing key
        // leaves them as they were.
        if (properties.containsKey("parent"))
            parentName = parentKey = properties.get("parent");

    }

    public void addChild(GameObject child)
    {
        //Invalidate cases where a child that is also a parent could be added
        GameObject chainItem = this;
        boolean isParentInChain = false;
        while (chainItem.parent != null) {
            if (chainItem.parent.equals(child)) {
                Logger.log("CAN NOT ADD CHILD : CHILD IS PARENT  ", (short) 2);
                isParentInChain = true;
                break;
            }
            chainItem = chainItem.parent;
        }

        if (!isParentInChain) {

            //Create if children list is null
            if (this.children == null) {
                // Both lists are created together, since every add and remove touches both.
                this.children = new ObjectList<GameObject>();
                this.childNames = new ObjectList<String>();
            }

            //Detach child from previous parent
            if (child.parent != null)
                child.removeFromParent();

            child.parent = this;
            child.parentName = this.name;
            this.children.add(child);
            this.childNames.add(child.name);
        }
    }

    public final void removeFromParent()
    {
        if (parent != null) parent.removeChild(this);
    }

    public final void removeChild(GameObject child)
    {
        // The child's links are cleared even when this object has no children list.
        if (this.children != null) {
            this.children.remove(child);
            this.childNames.remove(child.name);
        }
        child.parent = null;
        child.parentName =  null;
    }

    public void destroy()
    {
        if (this.children != null) {
            // Children with typeId 310 are not marked for removal; the others are. The lists are
            // then dropped either way, and finally this object detaches from its own parent.
            for (int i = 0; i < children.items.size(); ++i){
                if (this.children.get(i).typeId == 310) {
                    removeFromParent();
                    continue;
                }
                this.children.get(i).isMarkedForRemoval = true;
            }

            this.children.items.clear();
            this.childNames.items.clear();
            this.children  = null;
            this.childNames = null;
        }

        removeFromParent();
    }

    public void saveLastPosition()
    {
        this.lastX = this.position.x;
        this.lastY = this.position.y;
        this.lastRotation = this.angle;
    }

    public void translate(float dX, float dY, float dAngle)
    {
        // Must come first, because propagateTransform measures the move against these saved
        // values.
        saveLastPosition();

        // Rotates this node's position about the parent's position by dAngle, and the resulting
        // shift (tX, tY) is added on top of dX and dY. Because it reads parent.position, a parent
        // is required.
        float newX = GeometryUtils.rotatePointX(this.parent.position.x, this.parent.position.y, this.position.x, this.position.y, dAngle);
        float newY = GeometryUtils.rotatePointY(this.parent.position.x, this.parent.position.y, this.position.x, this.position.y, dAngle);
        float tX = newX - this.position.x;
        float tY = newY - this.position.y;

        position.x += dX;
        position.y += dY;
        position.x += tX;
        position.y += tY;

        if (GameController.level != null && this.linkedActor != null)
            GameController.level.gridSystem.updateEntity(this);

        propagateTransform();
    }

    public void propagateTransform()
    {
        if (this.children != null) {

            // Deltas are measured from the snapshot taken in translate, so each child moves by
            // exactly what this node moved. Each child's own translate carries the move further
            // down.
            float dX = this.position.x - this.lastX;
            float dY = this.position.y - this.lastY;
            float dR = this.angle - this.lastRotation;

            for (int i = 0; i < this.children.items.size(); i++) {
                this.children.get(i).translate(dX, dY, dR);
            }
        }
    }

    public void updateChildren()
    {
        if (this.children != null) {
            for (int i = 0; i < this.children.items.size(); ++i){
                this.children.get(i).updateChildren();
            }
        }
    }
}
