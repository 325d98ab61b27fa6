package com.taltavik.platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.badlogic.gdx.Gdx;
import com.taltavik.cache.GameManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Helpers of the platform services: screen and game sizes, waiting, and plain HTTP requests.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Width of the game view in screen pixels.
     */
    public static int getScreenWidth() {
        return Gdx.graphics.getWidth();
    }

    public static int getScreenHeight() {
        return Gdx.graphics.getHeight();
    }

    /**
     * Width of the game in its own units, the ones game positions are given in.
     */
    public static int getGameWidth() {
        return GameManager.screenHeight;
    }

    public static int getGameHeight() {
        return GameManager.screenWidth;
    }

    public static void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static EventParams createEventParams() {
        return new EventParams();
    }

    /**
     * The parameters as a URL-encoded query, "key=value&key=value".
     */
    public static String toQuery(EventParams params) {
        StringBuilder query = new StringBuilder();
        Object[] keys = params.keys();
        try {
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(keys[i].toString(), "UTF-8"));
                query.append('=');
                query.append(URLEncoder.encode(params.get(keys[i]).toString(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return query.toString();
    }

    /**
     * Posts the query to the URL and returns the answer's text, or null when the request fails.
     */
    public static String sendRequest(String url, String query) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(query.getBytes("UTF-8"));
                } finally {
                    out.close();
                }
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        answer.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                return answer.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            ConsoleLog.logException("Utils->sendRequest:" + url, e);
            return null;
        }
    }

    /**
     * Downloads and decodes the image at the URL; null without a URL or when it can't be read.
     */
    public static Bitmap loadBitmap(String url) {
        if (url == null) {
            return null;
        }
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            ConsoleLog.logException("Utils->loadBitmap:" + url, e);
            return null;
        }
    }
}
