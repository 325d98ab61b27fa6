/*
 * Wraps one image as a libGDX texture plus a vertically flipped sprite, and provides static
 * helpers that draw quads, textured meshes, lines, outlines and text into a PolygonSpriteBatch. An
 * image comes either from a region of a loaded atlas package, held in the static atlases map under
 * its normalized ".atlas" path, or from a texture file loaded on its own. Work that touches GL
 * (creating textures, filters, wrap, disposal, atlas loading) runs directly on the main thread; on
 * any other thread it is posted to the app thread while the caller polls a volatile flag.
 * initialize must run before the draw helpers because it sets the shared tint, the pixel bitmap
 * stretched into rectangles and lines, the font, and the holder whose skeleton renderer supplies
 * the mesh vertex buffer. Packages have to be loaded before constructing the bitmaps meant to come
 * from them.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.Texture.TextureWrap;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.taltavik.cache.GeometryUtils;
import com.taltavik.cache.MeshData;
import com.taltavik.cache.RgbaColor;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.SpriteMesh;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

import java.io.IOException;

/**
 * Each instance owns one sprite whose color, position, origin, rotation and scale are overwritten
 * by every draw, so the sprite keeps the transform of the last draw until the next one.
 */
public class Bitmap2
{
    /**
     * Set to GameManager.instance in initialize; drawMesh uses its skeletonRenderer.vertices as
     * the scratch buffer for every mesh it draws.
     */
    static GameManager skeletonHolder;
    public int id;

    /**
     * Each constructor post-increments this to give the id. initialize resets it to 0 before
     * loading pixel, so pixel gets id 0 and ids can repeat after a second initialize.
     */
    static int instanceCount = 0;
    /**
     * Loaded in initialize; the rectangle, line and dot helpers draw it with scale set to the
     * wanted size, so what appears is the pixel image's size multiplied by those values.
     */
    public static Bitmap2 pixel;
    public static SpriteFont font;
    public Texture texture;
    public Sprite sprite;
    public String path;
    /**
     * One Color refilled from the 0-255 channels on each drawBitmapTransformed call before it is
     * handed to the sprite.
     */
    static Color tint;
    static Sprite scratchSprite;

    /**
     * Null until the first loadPackage. Keys have no leading "/", no ".png" and end in ".atlas",
     * such as "ui/menu.atlas"; findRegion and hasRegion search these atlases in key order.
     */
    static Properties<String, TextureAtlas> atlases;

    /**
     * When true, the bitmap and mesh draws also outline what they drew and label it with its path.
     * Both clear the flag while drawing the outline and label, because those go back through
     * drawBitmapTransformed and would otherwise outline themselves too, then set it again.
     */
    public static boolean debugDraw = false;

    /**
     * Leaves texture, sprite and path null; createSubBitmap fills them in after construction.
     */
    public Bitmap2()
    {
        id = instanceCount++;
    }
    
    /**
     * The sprite covers the whole texture. No filter is set here, so the texture keeps whatever
     * filter it already had.
     */
    public Bitmap2(Texture t)
    {
        texture = t;
        sprite = new Sprite(t, 0, 0, t.getWidth(), t.getHeight());
        sprite.flip(false, true);
        id = instanceCount++;
    }

    /**
     * Shared by loadPackage and loadAtlas as the completion flag for work posted to the main
     * thread.
     */
    static volatile boolean loadDone = false;

    /**
     * Normalizes the path before loading. For example, "Content/ui/button" gets ".png" appended
     * and the "Content/" prefix removed, giving "ui/button.png". A leading "/" is removed only
     * after the "Content/" check, so "/Content/x" becomes "Content/x.png".
     */
    public Bitmap2(String path)
    {
        // A path ending in ".tex" is kept as given; any other extension gets ".png" added, so
        // "a.jpg" becomes "a.jpg.png".
        if (!path.endsWith(".png") && !path.endsWith(".tex")) path += ".png";

        if (path.startsWith("Content/")) path = path.replace("Content/", "");
        if (path.startsWith("/")) path = path.substring(1);

        Logger.log("Loading Bitmap..."+path, (short) 64);

        this.path = path;
        this.path.replace('/', '\\');

        //Use the region from a loaded package if one holds this bitmap, else load the texture directly.
        AtlasRegion region = findRegion(path);
        // For an atlas region, texture is the whole atlas page texture, which other regions of the
        // same package share.
        if (region != null)
        {
            sprite = new Sprite(region);
            this.texture = sprite.getTexture();
        }
        else
        {
            // Off the main thread, the texture is built inside a Runnable handed to postRunnable, and
            // this thread polls every 5 ms until that Runnable sets textureReady. If the Runnable
            // never runs, the constructor never returns. dispose, setLinearFilter, setRepeatWrap,
            // loadPackage and loadAtlas use the same pattern.
            if (Thread.currentThread().getId() != GameManager.mainThreadId)
            {
                // The flag is reset before posting so that a true value left over from an earlier
                // wait on this instance cannot end this wait at once.
                textureReady = false;
                Gdx.app.postRunnable(new Runnable()
                {
                    public final void run()
                    {
                        // The Runnable reads the field Bitmap2.this.path because the local path is
                        // reassigned above and so cannot be captured by the inner class.
                        texture = new Texture(Gdx.files.internal(Bitmap2.this.path));
                        textureReady = true;
                    }
                });

                while (!textureReady)
                {
                    PlatformService.sleepThread(5);
                }
            }
            else
            {
                this.texture = new Texture(Gdx.files.internal(path));
            }

            // In the direct-load case the sprite spans the full texture, so getWidth and getHeight
            // give the file's pixel size.
            this.sprite = new Sprite(texture, 0, 0, texture.getWidth(), texture.getHeight());
        }

        // Both branches flip the sprite vertically, as every sprite this class creates is.
        this.sprite.flip(false, true);

        // This also runs for atlas regions, so it sets Linear filtering on the shared page
        // texture.
        setLinearFilter();

        // The id is taken last, so a constructor that throws while loading does not advance
        // instanceCount.
        id = instanceCount++;
    }

    @Override
    protected void finalize()
    {

    }

    /**
     * Sizes come from the sprite truncated to int; for an atlas region they are the region's size,
     * not the page's.
     */
    public final int getWidth() { return (int)sprite.getWidth(); }
    public final int getHeight() { return (int)sprite.getHeight(); }

    /**
     * Per-instance completion flag shared by the constructor, setLinearFilter and setRepeatWrap
     * for their posted work.
     */
    volatile boolean textureReady = false;
    volatile boolean disposeDone = false;
    /**
     * Releases the texture on the main thread, blocking a caller on another thread until the
     * posted Runnable has run.
     */
    public final void dispose()
    {
        if (Thread.currentThread().getId() != GameManager.mainThreadId)
        {
            disposeDone = false;
            Gdx.app.postRunnable(new Runnable()
            {
                public final void run()
                {
                    texture.dispose(); 
                    disposeDone = true;
                }
            });

            while (!disposeDone)
            {
                PlatformService.sleepThread(5);
            }
        }
        else
        { 
            texture.dispose(); 
        }
    }

    /**
     * Both branches give Linear minification and magnification; the constants 2 in the Runnable
     * select Linear in its conditionals.
     */
    private void setLinearFilter()
    {
        if (Thread.currentThread().getId() != GameManager.mainThreadId)
        {
            textureReady = false;
            Gdx.app.postRunnable(new Runnable()
            {
                final int minFilter = 2;
                final int magFilter = 2;

                public final void run()
                {
                    texture.setFilter(minFilter == 1 ? TextureFilter.Nearest : TextureFilter.Linear, magFilter == 1 ? TextureFilter.Nearest : TextureFilter.Linear);
                    textureReady = true;
                }
            });

            while (!textureReady)
            {
                PlatformService.sleepThread(5);
            }
        }
        else
        {
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        }
    }                                                      

    /**
     * Both branches set Repeat on u and v; the constants 1 in the Runnable select Repeat in its
     * conditionals.
     */
    public final void setRepeatWrap()
    {
        if (Thread.currentThread().getId() != GameManager.mainThreadId)
        {
            textureReady = false;
            Gdx.app.postRunnable(new Runnable()
            {
                final int wrapU = 1;
                final int wrapV = 1;
                public final void run()
                {
                    texture.setWrap(wrapU == 1 ? TextureWrap.Repeat : TextureWrap.ClampToEdge, wrapV == 1 ? TextureWrap.Repeat : TextureWrap.ClampToEdge);
                    textureReady = true;
                }
            });

            while (!textureReady)
            {
                PlatformService.sleepThread(5);
            }
        }
        else
        {
            texture.setWrap(TextureWrap.Repeat, TextureWrap.Repeat);
        }
    }

    /**
     * Must run before drawing. The counter is reset first so pixel receives id 0.
     */
    public static void initialize()
    {
        instanceCount = 0;
        tint = new Color(Color.GRAY);
        try
        {
            pixel = new Bitmap2("donotdelete/pixel");
            font = new SpriteFont("/donotdelete/font");

            // If the SpriteFont constructor above throws IOException, this and the following
            // assignments are skipped and the exception is only logged and reported.
            skeletonHolder = GameManager.instance;

            scratchSprite = new Sprite();
            debugDraw = false;
        }
        catch (IOException ex)
        {
            Logger.logException("Bitmap->static initializer", ex);
            PlatformService.reportError("Bitmap->static initializer", ex);
        }
    }

    /**
     * Only sets the clear color from 0-255 channels, so 128 becomes about 0.502; clearFrame
     * performs the actual clear.
     */
    public static void clearScreen(RgbaColor color)
    {
        Gdx.gl.glClearColor((float)color.red/255, (float)color.green/255, (float)color.blue/255, (float)color.alpha/255);
    }

    public static void clearFrame()
    {
        // Clears only the color buffer; depth and stencil are left alone.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Draws the bitmap's sprite at (x, y) with a 0-255 tint, an origin relative to the sprite's
     * corner, a rotation in degrees and a scale. It also adds to the pixel fill counter when
     * logging is on.
     */
    public static void drawBitmapTransformed(PolygonSpriteBatch batch2, Bitmap2 bitmap, int x, int y, int red, int green, int blue, int alpha, float originx, float originy, float rotation, float scalex, float scaley)
    {
        // The sprite receives the opposite sign, so a rotation of 30 is applied as -30.
        rotation = -rotation;

        // Channels are converted from 0-255 to 0-1; an alpha of 128 becomes about 0.502.
        tint.r = (float)red / 255;
        tint.g = (float)green / 255;
        tint.b = (float)blue / 255;
        tint.a = (float)alpha / 255;

        bitmap.sprite.setColor(tint);
        bitmap.sprite.setPosition(x, y);

        if (bitmap.sprite.getOriginX() != originx || bitmap.sprite.getOriginY() != originy)
        {
            bitmap.sprite.setOrigin(originx, originy);
        }

        // Rotation and scale are set on the sprite only when they differ, so a repeat draw with
        // the same transform keeps the vertices already computed.
        if (bitmap.sprite.getRotation() != rotation)
        {
            bitmap.sprite.setRotation(rotation);
        }
        if (bitmap.sprite.getScaleX() != scalex || bitmap.sprite.getScaleY() != scaley)
        {
            bitmap.sprite.setScale(scalex, scaley);
        }

        Sprite sprite = bitmap.sprite;
        // Twenty floats are the sprite's four corners, five floats each: x, y, packed color, u, v.
        batch2.draw(sprite.getTexture(), sprite.getVertices(), 0, 20);
                
        if (debugDraw)
        {
            debugDraw = false;
            float[] vertices = bitmap.sprite.getVertices();
            
            // Outline thickness is the inverse zoom rounded: zoom 0.5 gives 2, while a zoom above
            // 2 rounds to 0.
            int s = Math.round(1 / com.taltavik.cache.GameManager.profile.zoom);
            // Offsets 0, 5, 10 and 15 are the x of each corner and the next float its y, so the
            // four corners form the outline.
            Bitmap2.drawPolyline(batch2, new float[] {vertices[0], vertices[1], vertices[5], vertices[6], vertices[10], vertices[11], vertices[15], vertices[16]}, s, 4, 226, 70, 226, 0, 0);
            
            if (bitmap.path != null)
                Bitmap2.drawTextScaled(batch2, bitmap.path, x, y, 0, 0, 255, 255, 0.5f);
            debugDraw = true;
        }

        if (Logger.enabled)
        {
            // Adds the scaled quad area: a 64 by 32 bitmap at scale (2, 1) adds 64*2*32*1 = 4096.
            GameManager.pixelFill += bitmap.getWidth() * scalex * bitmap.getHeight() * scaley;
        }
    }

    /**
     * Draws an indexed mesh whose vertices are five floats each (x, y, color, u, v), with u and v
     * from 0 to 1 across the bitmap. Each position is offset by (x, y) and, if a transform is
     * given, rotated and scaled about that point; indices refer to vertex numbers in
     * verticesLocal.
     */
    public static void drawMesh(PolygonSpriteBatch batch2, float[] verticesLocal, float x, float y,
            float rotation, float scalex, float scaley,
            short[] indices, Bitmap2 bitmap, int red, int green, int blue, int alpha)
    {
        // Vertices are written into renderer.vertices, an array shared with the skeleton renderer.
        // verticesLocal.length must not exceed its length, and each call overwrites what the
        // previous one left there.
        SpineRenderer renderer = skeletonHolder.skeletonRenderer;

        // Local u maps into the sprite's region from getU to getU2, so local u 0.5 in a region
        // spanning 0.25 to 0.5 becomes 0.375. Because the sprite is flipped, local v 0 maps to
        // getV2 and v 1 to getV.
        float uRangeFrom = bitmap.sprite.getU();
        float vRangeFrom = bitmap.sprite.getV2();
        float uRangeTo = bitmap.sprite.getU2() - uRangeFrom;
        float vRangeTo = bitmap.sprite.getV() - vRangeFrom;

        // With a fully opaque white tint each vertex keeps the color float from verticesLocal; any
        // other tint replaces every vertex color with the packed tint.
        if (red == 255 && green == 255 && blue == 255 && alpha == 255)
        {
            for (int i = 0; i < verticesLocal.length; i += 5)
            {
                renderer.vertices[i] = verticesLocal[i] + x;
                renderer.vertices[i + 1] = verticesLocal[i + 1] + y;
                renderer.vertices[i + 2] = verticesLocal[i + 2];
                renderer.vertices[i + 3] = verticesLocal[i + 3] * uRangeTo + uRangeFrom;
                renderer.vertices[i + 4] = verticesLocal[i + 4] * vRangeTo + vRangeFrom;

                // The transform is skipped only when rotation is 0 and both scales are 1.
                if (rotation != 0 || scalex != 1 || scaley != 1)
                {
                    float cx = renderer.vertices[i];
                    float cy = renderer.vertices[i + 1];

                    // Rotate and scale about (x, y).
                    renderer.vertices[i] = GeometryUtils.rotateScaledPointX(x, y, cx, cy, rotation, scalex, scaley);
                    renderer.vertices[i + 1] = GeometryUtils.rotateScaledPointY(x, y, cx, cy, rotation, scalex, scaley);
                }
            }

            // The float count is verticesLocal.length, so only the slots just written are read,
            // even though the shared buffer may hold more.
            batch2.draw(bitmap.texture, renderer.vertices, 0, verticesLocal.length, indices, 0, indices.length);
        }
        else
        {
            // Packs the four 0-255 channels into one float, the color format the batch expects in
            // each vertex's third slot.
            float color = Color.toFloatBits(red, green, blue, alpha);
            for (int i = 0; i < verticesLocal.length; i += 5)
            {
                renderer.vertices[i] = verticesLocal[i] + x;
                renderer.vertices[i + 1] = verticesLocal[i + 1] + y;
                renderer.vertices[i + 2] = color;
                renderer.vertices[i + 3] = verticesLocal[i + 3] * uRangeTo + uRangeFrom;
                renderer.vertices[i + 4] = verticesLocal[i + 4] * vRangeTo + vRangeFrom;

                if (rotation != 0 || scalex != 1 || scaley != 1)
                {
                    float cx = renderer.vertices[i];
                    float cy = renderer.vertices[i + 1];

                    // Rotate and scale about (x, y).
                    renderer.vertices[i] = GeometryUtils.rotateScaledPointX(x, y, cx, cy, rotation, scalex, scaley);
                    renderer.vertices[i + 1] = GeometryUtils.rotateScaledPointY(x, y, cx, cy, rotation, scalex, scaley);
                }
            }

            batch2.draw(bitmap.texture, renderer.vertices, 0, verticesLocal.length, indices, 0, indices.length);
        }

        if (Logger.enabled)
        {
            // Adds the mesh's area by the shoelace formula, walking every five-float slot of
            // renderer.vertices as one closed polygon. For a square with corners (0,0), (10,0), (10,10),
            // (0,10), the sum is -200 and 100 is added.
            double fill = GameManager.pixelFill;

            float[] vertices = renderer.vertices;
            int length = vertices.length / 5;

            float sum = 0;
            // j starts at the last vertex so the first term pairs the last vertex with the first,
            // closing the polygon.
            int j = length*5 - 5;
            for (int i = 0; i < length*5; i += 5)
            {
                sum += (vertices[j] + vertices[i]) * (vertices[j + 1] - vertices[i + 1]);
                j = i;
            }

            // The absolute value makes the area positive whichever way the vertices wind.
            fill += Math.abs(sum / 2);
            GameManager.pixelFill = fill;
        }

        if (debugDraw)
        {
            debugDraw = false;
            
            int s = Math.round(1 / com.taltavik.cache.GameManager.profile.zoom);
            
            // The box is built from the untransformed local positions plus (x, y), so it ignores
            // rotation and scale. For local x from -5 to 20 at x = 100, the box spans 95 to 120.
            float minX = verticesLocal[0];
            float maxX = verticesLocal[0];
            for (int i = 5; i < verticesLocal.length; i += 5)
            {
                if (verticesLocal[i] < minX)
                    minX = verticesLocal[i];
                if (verticesLocal[i] > maxX)
                    maxX = verticesLocal[i];
            }

            float minY = verticesLocal[1];
            float maxY = verticesLocal[1];
            // Starts at index 6, the y of the second vertex, since index 1 already seeded minY and
            // maxY.
            for (int i = 6; i < verticesLocal.length; i += 5)
            {
                if (verticesLocal[i] < minY)
                    minY = verticesLocal[i];
                if (verticesLocal[i] > maxY)
                    maxY = verticesLocal[i];
            }

            minX += x;
            maxX += x;

            minY += y;
            maxY += y;
            
            Bitmap2.drawPolyline(batch2, new float[] {minX, minY, maxX, minY, maxX, maxY, minX, maxY}, s, 4, 226, 70, 226, 0, 0);
            Bitmap2.drawTextScaled(batch2, bitmap.path, x, y, 0, 0, 255, 255, 0.5f);
            debugDraw = true;
        }
    }

    //Texture loading methods -----------------------------------------------------------------------------------------------------------------------------------------
    public static void loadPackage(String path)
    {
        // The map is created on first use, so unloadPackage and the lookups must treat it as
        // possibly null.
        if (atlases == null)
        {
            atlases = new Properties<String, TextureAtlas>();
        }

        // Builds the same key that unloadPackage builds: "/ui/menu.png" becomes "/ui/menu", then
        // "/ui/menu.atlas", then "ui/menu.atlas".
        if (path.endsWith(".png"))
        {
            path = path.replace(".png", "");
        }

        if (!path.endsWith(".atlas"))
        {
            path += ".atlas";
        }

        if (path.startsWith("/"))
        {
            path = path.substring(1);
        }

        // A second load of the same key is only logged, so each key holds exactly one atlas.
        if (atlases.containsKey(path))
        {
            Logger.log("***Package already loaded "+path, (short) 2);
            return;
        }
        else if (AssetReader.exists(path))
        {
            Logger.log("***Loading Package..."+path, (short) 1);

            // Final copy so the Runnable can capture the normalized path.
            final String loadPath = path;
            if (Thread.currentThread().getId() != GameManager.mainThreadId)
            {
                loadDone = false;
                Gdx.app.postRunnable(new Runnable()
                {
                    public final void run()
                    {
                        // The TextureAtlas(String) constructor reads the pack file as an internal
                        // file.
                        atlases.put(loadPath, new TextureAtlas(loadPath));
                        loadDone = true;
                    }
                });

                while (!loadDone)
                {
                    PlatformService.sleepThread(5);
                }
            }
            else
            {
                atlases.put(path, new TextureAtlas(path));
            }
        }
        else
        {
            Logger.log("***Package does not exist***"+path, (short) 2);
        }
    }

    /**
     * Normalizes the path exactly as loadPackage does, so the same argument finds the stored key.
     */
    public static void unloadPackage(String path)
    {
        if (path.endsWith(".png"))
        {
            path = path.replace(".png", "");
        }

        if (!path.endsWith(".atlas"))
        {
            path += ".atlas";
        }

        if (path.startsWith("/"))
        {
            path = path.substring(1);
        }

        TextureAtlas atlas;
        if (atlases != null && atlases.containsKey(path))
        {
            try
            {
                // The entry is removed before dispose, so if dispose throws, the package is gone
                // from the map and the exception is only printed.
                atlas = atlases.remove(path);
                atlas.dispose();

                Logger.info("***Removed package");
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            Logger.log("***Package not found: "+path, (short) 2);
        }
    }

    public static void unloadAllPackages()
    {
        if (atlases != null)
        {
            // Stored keys already end in ".atlas", contain no ".png" and have no leading "/", so
            // unloadPackage's normalization leaves each key unchanged.
            Object[] keys = atlases.keys();
            for (int i = 0; i < keys.length; i++)
            {
                unloadPackage((String)keys[i]);
            }
        }
    }

    /**
     * Static handoff slot: the posted Runnable stores the new atlas here and loadAtlas copies it
     * into a local right after the wait.
     */
    static TextureAtlas loadedAtlas = null;
    /**
     * Loads an atlas from an internal file and returns it without adding it to atlases, so the
     * caller owns and disposes it.
     */
    public static TextureAtlas loadAtlas(String path)
    {
        loadedAtlas = null;
        if (Thread.currentThread().getId() != GameManager.mainThreadId)
        {
            loadDone = false;
            Gdx.app.postRunnable(new Runnable()
            {
                public final void run()
                {
                    loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
                    loadDone = true;
                }
            });

            while (!loadDone) { PlatformService.sleepThread(5); }
        }
        else
        {
            loadedAtlas = new TextureAtlas(Gdx.files.internal(path));
        }

        TextureAtlas atlas = loadedAtlas;

        // When this atlas's own name, minus ".atlas", is a region of a loaded package, every
        // region of the new atlas is rebased into that packed region. A region at (10, 4) inside a
        // packed region at (256, 128) ends up at (266, 132), keeps its own width and height, and
        // takes the packed region's texture.
        if (hasRegion(path.replace(".atlas", "")))
        {
            AtlasRegion  paintedRegion = findRegion(path.replace(".atlas", ""));

            Array<AtlasRegion> regions = atlas.getRegions();
            for (int i = 0; i < regions.size; i++)
            {
                AtlasRegion unlockedRegion = (AtlasRegion)regions.get(i);

                int x = paintedRegion.getRegionX() + unlockedRegion.getRegionX();
                int y = paintedRegion.getRegionY() + unlockedRegion.getRegionY();

                int width = unlockedRegion.getRegionWidth();
                int height = unlockedRegion.getRegionHeight();

                // Each region now samples the package texture; the atlas's own texture stays
                // loaded and still belongs to the atlas.
                unlockedRegion.setTexture(paintedRegion.getTexture());
                
                unlockedRegion.setRegion(x, y, width, height);
            }
        }

        return atlas;
    }

    /**
     * Matches the same way findRegion does but only reports whether a match exists. It returns
     * true at the first match and false when atlases is null or nothing matches.
     */
    public static boolean hasRegion(String path)
    {
        boolean status = false;

        if (atlases != null)
        {
            path = path.replace('\\', '/').replace(".png", "");

            int index;
            Object[] keys = atlases.keys();
            for (int i = 0; i < keys.length; i++)
            {
                TextureAtlas atlas = atlases.get((String)keys[i]);

                index = ((String)keys[i]).lastIndexOf("/");
                // Removes the package key's directory from the path. With key "ui/menu.atlas" and
                // path "ui/button.png", the name searched is "button"; a key without "/" gives an
                // empty prefix and the path is used whole.
                String regionName = path.replace(((String)keys[i]).substring(0, index + 1), "");
                if (atlas.findRegion(regionName) != null)
                {
                    return true;
                }
            }
        }

        return status;
    }

    /**
     * Returns the first match in the order keys() yields, or null when nothing has been loaded or
     * no package holds the name. Backslashes become "/" and ".png" is removed before matching.
     */
    private static AtlasRegion findRegion(String path)
    {
        if (atlases != null)
        {
            path = path.replace('\\', '/').replace(".png", "");

            int index;
            Object[] keys = atlases.keys();
            for (int i = 0; i < keys.length; i++)
            {
                TextureAtlas atlas = atlases.get((String)keys[i]);

                index = ((String)keys[i]).lastIndexOf("/");
                String regionName = path.replace(((String)keys[i]).substring(0, index + 1), "");
                if (atlas.findRegion(regionName) != null)
                {
                    Logger.log("***Found in package: Bitmap: "+path+", Package:"+keys[i], (short) 64);
                    // findRegion is called a second time to return the region just found.
                    return atlas.findRegion(regionName);
                }
            }
        }

        return null;
    }

    /**
     * Coordinates are truncated to int, then drawn untinted with no rotation and scale 1.
     */
    public static void drawBitmap(PolygonSpriteBatch batch, Bitmap2 bitmap, float x, float y)
    {
        drawBitmapTransformed(batch, bitmap, (int)x, (int)y, 255,255,255,255, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapTinted(PolygonSpriteBatch batch, Bitmap2 bitmap, int x, int y, int r, int g, int b, int alpha)
    {
        drawBitmapTransformed(batch, bitmap, x, y, r, g, b, alpha, 0, 0, 0, 1, 1);
    }

    public static void drawBitmapScaled(PolygonSpriteBatch batch, Bitmap2 bitmap, float x, float y, float originX, float originY, float rotation, float xScale, float yScale)
    {
        drawBitmapTransformed(batch, bitmap, (int)x, (int)y, 255, 255, 255, 255, originX, originY, rotation, xScale, yScale);
    }

    /**
     * alpha is on the 0-255 scale and is truncated to int.
     */
    public static void drawBitmapAlpha(PolygonSpriteBatch batch, Bitmap2 bitmap, float x, float y, float originX, float originY, float rotation, float alpha)
    {
        drawBitmapTransformed(batch, bitmap, (int)x, (int)y, 255, 255, 255, (int)alpha, originX, originY, rotation, 1, 1);
    }

    /**
     * Draws a filled rectangle by stretching pixel, with width and height passed as the scale.
     */
    public static void drawBitmapSized(PolygonSpriteBatch batch, float x, float y, float width, float height, int r, int g, int b, int a)
    {
        drawBitmapTransformed(batch, pixel, (int)x, (int)y, r, g, b, a, 0, 0, 0, width, height);
    }

    /**
     * The new bitmap shares image's texture and path and gets a fresh id. Because image's sprite
     * is flipped, getRegionY gives the bottom edge, so subtracting the height recovers the top: a
     * region with top 100 and height 50 reports 150, and 150 - 50 + y starts the sub-region y
     * pixels below 100.
     */
    public static Bitmap2 createSubBitmap(Bitmap2 image, int x, int y, int width, int height)
    {
        Bitmap2 bitmap = new Bitmap2();
        bitmap.path = image.path;
        bitmap.texture = image.texture;
        bitmap.sprite = new Sprite(bitmap.texture, image.sprite.getRegionX()+x, image.sprite.getRegionY()-image.getHeight()+y, width, height);
        bitmap.sprite.flip(false, true);

        return bitmap;
    }
    /**
     * With across and down both 1, this returns a one-element array holding a sub-bitmap the size
     * of the whole image.
     */
    public static Bitmap2[] splitIntoTiles(Bitmap2 image)
    {
        int across = 1;
        int down = 1;
        int tileWidth = image.getWidth() / across;
        int tileHeight = image.getHeight() / down;
        Bitmap2[] tiles = new Bitmap2[across * down];

        //foreach tile
        for (int j = 0; j <= down - 1; j++)
        {
            for (int i = 0; i <= across - 1; i++)
            {
                //Make the sprite
                tiles[0] = createSubBitmap(image,
                                            tileWidth * i + 0,
                                            tileHeight * j + 0,
                                            tileWidth,
                                            tileHeight);
            }
        }

        return tiles;
    }
    /**
     * Draws the sprite sheet's bitmap untinted, shifted by the sheet's trim offsets and truncated
     * to int.
     */
    public static void drawPositioned(PolygonSpriteBatch batch, SpriteSheet spriteSheet, float x, float y)
    {
        drawBitmapTransformed(batch, spriteSheet.texture, (int)(spriteSheet.trimX + x), (int)(spriteSheet.trimY + y), 255, 255, 255, 255, 0, 0, 0, 1, 1);
    }
    /**
     * Each mesh is drawn at the same (x, y) with no rotation or scale, using the composite's
     * texture and tint.
     */
    public static void drawComposite(PolygonSpriteBatch batch, SpriteMesh s, float x, float y)
    {
        for (MeshData mesh : s.meshes)
        {
            drawMesh(batch, mesh.vertices, x, y, 0, 1, 1, mesh.indices, s.texture, s.red, s.green, s.blue, s.alpha);
        }
    }
    /**
     * Stretches pixel by 5 in each direction with red 50, green 255, blue 255 and full alpha.
     */
    private static void drawDot(PolygonSpriteBatch batch, float x, float y)
    {
        drawColoredPixel(batch, (int)x, (int)y, 5, 5, 50,255,255,255);
    }

    public static void drawColoredPixel(PolygonSpriteBatch batch, int x, int y, int xScale, int yScale, int r, int g, int b, int a)
    {
        drawBitmapTransformed(batch, pixel, x, y, r, g, b, a, 0, 0, 0, xScale, yScale);
    }

    public static void drawPoint(PolygonSpriteBatch batch, Vector3 v)
    {
        drawDot(batch, v.x, v.y);
    }
    /**
     * Draws a single dot at v1 minus v2: (10, 5) and (4, 2) give a dot at (6, 3).
     */
    public static void drawLineBetween(PolygonSpriteBatch batch, Vector3 v1, Vector3 v2)
    {
        drawDot(batch, v1.x - v2.x, v1.y - v2.y);
    }
    /**
     * Draws a dot at (x, y) shifted by minus position.
     */
    public static void drawDotAt(PolygonSpriteBatch batch, float x, float y, Vector3 position)
    {
        drawDot(batch, x - position.x, y - position.y);
    }

    public static void setDebugDraw(boolean debugDraw2)
    {
        debugDraw = debugDraw2;
    }

    /**
     * Truncates all four values to int, then outlines the rectangle's four corners with a polyline
     * of thickness t.
     */
    public static void drawRect(PolygonSpriteBatch batch, float x, float y, float rotatedWidth, float rotatedHeight, int r, int g, int b, int t)
    {
        x = (int)x;
        y = (int)y;
        rotatedWidth = (int)rotatedWidth;
        rotatedHeight = (int)rotatedHeight;

        drawPolyline(batch, new float[] {x, y, x + rotatedWidth, y, x + rotatedWidth, y + rotatedHeight, x, y + rotatedHeight}, t, 4, r, g, b, 0, 0);
    }

    //draws the part of the bitmap swept by the given angle in degrees
    public static void drawPieSlice(PolygonSpriteBatch batch, Bitmap2 bitmap, int x, int y, float percent, int r, int g, int b, int a)
    {
        float[] vertices = null;
        short[] triangles = null;

        int hx = bitmap.getWidth() / 2;
        // hy is negative, so it points opposite to the positive half height used in the later
        // corners.
        int hy = -bitmap.getHeight() / 2;

        float color = Color.toFloatBits(1f, 1f, 1f, 1);

        if (percent <= 90)
        {
            vertices = new float[] {0, 0, color, 0.5f, 0.5f,
                                    hx, 0, color, 1f, 0.5f,
                                    hx, hy, color, 1f, 0f,
                                    hx * GeometryUtils.cosDegrees(percent), hy * GeometryUtils.sinDegrees(percent), color, 0.5f + (GeometryUtils.cosDegrees(percent) / 2), 0.5f - (GeometryUtils.sinDegrees(percent) / 2)
                                    };

            triangles = new short[] { 0, 1, 3, 3, 1, 2 };
        }
        else if (percent <= 180)
        {
            vertices = new float[] {0, 0, color, 0.5f, 0.5f,
                                    hx, 0, color, 1f, 0.5f,
                                    hx, hy, color, 1f, 0f,
                                    -bitmap.getWidth() / 2, hy, color, 0f, 0f,
                                    hx * GeometryUtils.cosDegrees(percent),hy * GeometryUtils.sinDegrees(percent), color, 0.5f + (GeometryUtils.cosDegrees(percent) / 2), 0.5f - (GeometryUtils.sinDegrees(percent) / 2)
                                    };

            triangles = new short[] { 4, 0, 1, 4, 1, 2, 3, 4, 2 };
        }
        else if (percent <= 270)
        {
            vertices = new float[] {0, 0, color, 0.5f, 0.5f,
                                         hx, 0, color, 1f, 0.5f,
                                         hx, hy, color, 1f, 0f,
                                        -bitmap.getWidth()/2, hy, color, 0f, 0f,
                                        -bitmap.getWidth()/2, bitmap.getHeight()/2, color, 0f, 1f,
                                        hx * GeometryUtils.cosDegrees(percent),hy * GeometryUtils.sinDegrees(percent), color, 0.5f + (GeometryUtils.cosDegrees(percent) / 2), 0.5f - (GeometryUtils.sinDegrees(percent) / 2)
                                        };

            triangles = new short[] { 3, 0, 1, 3, 1, 2, 3, 5, 0, 3, 4, 5 };
        }
        else if (percent <= 360)
        {
            vertices = new float[] {0, 0, color, 0.5f, 0.5f,
                                       hx, 0, color, 1f, 0.5f,
                                       hx, hy, color, 1f, 0f,
                                        -bitmap.getWidth()/2, hy, color, 0f, 0f,
                                        -bitmap.getWidth()/2, bitmap.getHeight()/2, color, 0f, 1f,
                                        hx, bitmap.getHeight()/2, color, 1f, 1f,
                                        hx * GeometryUtils.cosDegrees(percent), hy * GeometryUtils.sinDegrees(percent), color, 0.5f + (GeometryUtils.cosDegrees(percent) / 2), 0.5f - (GeometryUtils.sinDegrees(percent) / 2)
                                      };

            triangles = new short[] { 3, 0, 1, 3, 1, 2, 3, 4, 0, 0, 4, 6, 6, 4, 5 };
        }

        drawMesh(batch, vertices, x + hx, y + bitmap.getHeight()/2, 90, 1, 1, triangles, bitmap, r, g, b, a);
    }

    public static void drawLine(PolygonSpriteBatch batch, float startX, float startY, float endX, float endY, int t, int r, int g, int b)
    {
        // Angle of the segment in degrees, negated; drawBitmapTransformed negates it again, so the
        // sprite receives atan2 directly. From (0, 0) to (0, 10), atan2 gives 90, -90 is passed in
        // and the sprite turns 90.
        float rotation = -(float)(Math.atan2((double)(endY - startY), (double)(endX - startX)) * 180d / Math.PI);
        float lineLength = (float)Math.sqrt(Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2));
                
        // pixel is stretched to lineLength along x and t along y, rotating about its corner at the
        // start point.
        drawBitmapTransformed(batch, pixel, (int)startX, (int)startY, r, g, b, 255, 0, 0, rotation, lineLength, t);
    }

    /**
     * Joins the first sides points of l with lines of thickness 2 and then closes from the last
     * point back to the first; sides of 1 draws a zero-length line.
     */
    public static void drawPolygon(PolygonSpriteBatch batch, Vector3[] l, int sides, int r, int g, int b, float camX, float camY)
    {
        if (sides > 0)
        {
            for (int j = 0; j < sides - 1; j++)
            {
                drawLine(batch, l[j].x + camX, l[j].y + camY, l[j + 1].x + camX, l[j + 1].y + camY, 2, r, g, b);
            }
            drawLine(batch, l[sides - 1].x + camX, l[sides - 1].y + camY, l[0].x + camX, l[0].y + camY, 2, r, g, b);
        }
    }

    /**
     * v3Array holds flat x, y pairs and must have at least 2*sides floats. With sides 4 the loop
     * draws edges from pairs 0-1, 1-2 and 2-3, and the final call closes from the pair at 6 and 7
     * back to 0 and 1.
     */
    public static void drawPolyline(PolygonSpriteBatch batch, float[] v3Array, int thickness, int sides, int r, int g, int b, float camX, float camY)
    {
        if (sides > 0)
        {
            for (int j = 0; j < sides*2 - 2; j += 2)
            {
                drawLine(batch, v3Array[j] + camX, v3Array[j+1] + camY, v3Array[j+2] + camX, v3Array[j+3] + camY, thickness, r, g, b);
            }
            drawLine(batch, v3Array[sides*2 - 2] + camX, v3Array[sides*2 - 1] + camY, v3Array[0] + camX, v3Array[1] + camY, thickness, r, g, b);
        }
    }

    //font drawing functions----------------
    public static int getTextWidth(String text)
    {
        return font.measureWidth(text);
    }
    public static int getPixelId()
    {
        // Returns the font's line height.
        return font.lineHeight;
    } 
    public static void drawTextTinted(PolygonSpriteBatch batch, String text, int x, int y, int red, int green, int blue, int alpha)
    {
        font.drawText(text, batch, x, y, red, green, blue, alpha);
    }
    public static void drawTextScaled(PolygonSpriteBatch batch, String text, float x, float y, int red, int green, int blue, int alpha, float scale)
    {
        font.drawTextScaled(text, batch, x, y, red, green, blue, alpha, scale);
    }
    public static void drawTextRotated(PolygonSpriteBatch batch, String text, float x, float y, int red, int green, int blue, float angle, float scale)
    {
        font.drawTextRotated(text, batch, x, y, red, green, 0, blue, angle, 0, 0, scale);
    }
    public static void drawTextAt(PolygonSpriteBatch batch, String text, float x, float y, int red, int green, int blue)
    {
        font.drawText(text, batch, (int)x, (int)y, red, green, blue, 255);
    }
    /**
     * Draws in opaque red at the truncated coordinates.
     */
    public static void drawText(PolygonSpriteBatch batch, String text, float x, float y)
    {
        drawTextTinted(batch, text, (int)x, (int)y, 255, 0, 0, 255);
    }
    public static void drawTextWithOffset(PolygonSpriteBatch batch, String text, float x, float y, Vector3 offset)
    {
        // x and y are truncated before the offset is subtracted; drawTextAt truncates the float
        // result again.
        drawTextAt(batch, text, (int)x - offset.x, (int)y - offset.y, 255, 0, 0);
    }

    @Override
    public String toString()
    {
        // Appends path to Object's default string; path is null for bitmaps built from a Texture.
        return super.toString() + " : "+ path;
    }
}
