/*
 * Loads a text asset from libGDX's internal files: readText streams it in 1000-byte reads into one
 * buffer and decodes it, and exists only checks whether the file is there. Both strip one leading
 * slash first, so "/data/a.txt" and "data/a.txt" name the same file.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.taltavik.debug.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetReader {
    public static String readText(String path) throws IOException {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        Logger.log("Loading..." + path, (short)64);
        final InputStream stream = Gdx.files.internal(path).read();
        try {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (true) {
            final byte[] buffer = new byte[1000];
            final int read = stream.read(buffer, 0, 1000);
            byte[] chunk = null;
            // A read of 0 or -1 leaves chunk null and ends the loop; any positive count copies
            // just those bytes, so a final short read of 300 appends 300 bytes, not 1000.
            readChunk: {
                if (read != 0) {
                    if (read != -1) {
                        final byte[] copy = new byte[read];
                        System.arraycopy(buffer, 0, copy, 0, read);
                        chunk = copy;
                        break readChunk;
                    }
                }
                chunk = null;
            }
            if (chunk == null) {
                break;
            }
            // Each chunk is appended; the whole is decoded with the default charset at the end.
            bytes.write(chunk, 0, chunk.length);
        }
        return bytes.toString();
        } finally {
            // Closed in finally, so the stream is released even when a read throws.
            stream.close();
        }
    }

    public static boolean exists(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return Gdx.files.internal(path).exists();
    }
}
