/*
 * Draws a texture stretched over whatever part of the world the camera shows. The constructor
 * builds a screen-sized quad with UVs covering the whole texture. Update reads the camera viewport
 * and reshapes the quad around its centre to that size, and render draws it at the viewport centre
 * minus the camera offset. Its view, bounds and overlap checks always return true, so culling
 * never skips it.
 */
package com.taltavik.newgameproject.decoration;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.GameObject;
import com.taltavik.cache.MeshData;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.camera.CameraManager;

public final class ScreenBackground extends GameObject {

    public ScreenBackground(String name, Bitmap2 texture) {
        this.name = name;
        this.texture = texture;
        this.screenRect = new Rectangle();

        this.position = new Vector3(GameManager.screenWidth / 2, GameManager.screenHeight / 2, 0);
        // Each vertex holds five floats (x, y, packed white colour, u, v), and the indices split
        // the quad into the triangles 0-1-3 and 3-1-2.
        quadMesh = new MeshData(new float[]{0, 0, Color.toFloatBits(1, 1, 1, 1), 0, 0, 0, GameManager.screenHeight, Color.toFloatBits(1, 1, 1, 1), 0, 1, GameManager.screenWidth, GameManager.screenHeight, Color.toFloatBits(1, 1, 1, 1), 1, 1, GameManager.screenWidth, 0, Color.toFloatBits(1, 1, 1, 1), 1, 0}, new short[]{0, 1, 3, 3, 1, 2});
    }

    @Override
    public void update() {
        CameraManager.setViewport(screenRect);

        // Resize the quad around its centre to cover the current viewport
        float width1 = screenRect.getWidth();
        float height1 = screenRect.getHeight();
        this.quadMesh.vertices[0] = -width1 / 2;
        this.quadMesh.vertices[1] = -height1 / 2;
        this.quadMesh.vertices[5] = -width1 / 2;
        this.quadMesh.vertices[6] = height1 / 2;
        this.quadMesh.vertices[10] = width1 / 2;
        this.quadMesh.vertices[11] = height1 / 2;
        this.quadMesh.vertices[15] = width1 / 2;
        this.quadMesh.vertices[16] = -height1 / 2;
    }

    @Override
    public void render(PolygonSpriteBatch g, Vector3 cameraOffset) {
        // Drawing the centred quad at the viewport centre minus the offset makes it fill the
        // visible area.
        Bitmap2.drawMesh(g,
                quadMesh.vertices,
                this.screenRect.getCenterX() - cameraOffset.x,
                this.screenRect.getCenterY() - cameraOffset.y,
                this.angle, 1, 1, quadMesh.indices,
                texture, 255, 255, 255, 255);
    }

    @Override
    public boolean isInView(Rectangle cullingRect) {
        return true;
    }

    @Override
    public boolean isInBounds(Rectangle bounds) {
        return true;
    }

    @Override
    public boolean overlapsRect(Rectangle cullingRect) {
        return true;
    }

    Rectangle screenRect;
    MeshData quadMesh;
    Bitmap2 texture;
}
