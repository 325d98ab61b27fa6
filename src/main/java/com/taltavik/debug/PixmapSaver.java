/*
 * Writes its pixmap as a PNG to an absolute path and disposes it, directly or as an executor task;
 * the pixmap field must be set first.
 */
package com.taltavik.debug;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;

final class PixmapSaver implements Runnable {
    private String filePath;
    Pixmap pixmap;

    public PixmapSaver(String outputPath) {
        this.filePath = outputPath;
    }

    @Override
    public final void run() {
        savePixmap();
    }

    public final void savePixmap() {
        PixmapIO.writePNG(Gdx.files.absolute(filePath), pixmap);
        pixmap.dispose();
        pixmap = null;
    }
}
