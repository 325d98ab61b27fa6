/*
 * Wraps one sound effect loaded from the internal files. It plays the sound either once or on a
 * loop, at a pitch that never drops below half speed. The three-argument path constructor adds a
 * cap on overlapping plays. playLimited counts active plays and lets one of them expire for each
 * delay period since the last accepted play. isPlaying is cleared by stop, or by a helper thread
 * delayMs after a non-looping play.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.taltavik.debug.Logger;

public class SoundEffect {
    public int volume;
    public static int instanceCount;
    public String path;
    public int loopFlag;
    public boolean isPlaying = false;
    Sound sound;
    public int delayMs = -1;
    private long maxInstances = -1;
    private long activeInstances = 0;
    private long lastPlayTime = 0;

    public static void resetCount() {
        instanceCount = 0;
    }

    public SoundEffect(int volume, String path, int loopFlag) {
        // The leading slash is stripped here, and ".ogg" is added only to the loaded path.
        // "sfx/hit" loads "sfx/hit.ogg", while the path field keeps "sfx/hit".
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        this.volume = volume;
        this.path = path;
        this.loopFlag = loopFlag;
        if (!path.contains(".")) {
            path = path + ".ogg";
        }

        Logger.log("Loading..." + path, (short)64);
        this.sound = Gdx.audio.newSound(Gdx.files.internal(path));
        this.volume = volume;
        ++instanceCount;
    }

    /**
     * A maxParallel of 0 or less means there is no cap.
     */
    public SoundEffect(String path, int maxParallel, int delayBetweenEach) {
        this(1, path, 1);
        maxInstances = maxParallel;
        delayMs = delayBetweenEach;
    }

    public final boolean dispose() {
        this.sound.stop();
        this.sound.dispose();
        this.sound = null;
        --instanceCount;
        return true;
    }

    public final void playLimited() {
        if (delayMs == -1) {
            play(volume, 0);
            return;
        }

        // one active instance expires per elapsed delay period
        long elapsedTime = PlatformService.currentTimeMillis() - lastPlayTime;
        // For example, with a 300 ms delay, 2 active plays and 650 ms elapsed, 650 / 300 removes
        // 2, leaving 0. lastPlayTime moves only on accepted plays.
        long toRemove = elapsedTime / delayMs;

        activeInstances -= toRemove;
        if (activeInstances < 0)
            activeInstances = 0;

        if (maxInstances <= 0 || activeInstances < maxInstances) {
            activeInstances++;
            lastPlayTime = PlatformService.currentTimeMillis();

            play(volume, 0);
        } else {
            Logger.log("Cant play " + path + " as max exceding max instances " + maxInstances + " current "
                    + activeInstances, (short) 32);
        }

    }

    public final void play(float volume, float pitchOffset) {
        isPlaying = true;
        if (loopFlag == -1) {
            Sound loopedSound = this.sound;
            // The pitch is floored at 0.5, so an offset of -0.8 gives 0.2, which is raised to 0.5.
            // The pan is always centre.
            float pitch = Math.max(0.5F, 1.0F + pitchOffset);
            loopedSound.loop(volume, pitch, 0f);
        } else {
            this.sound.play(volume, Math.max(0.5F, 1.0F + pitchOffset), 0f);
            // A looping play never takes this branch, so it leaves isPlaying true until stop is
            // called.
            if (delayMs != -1) {
                new Thread() {
                    public void run() {
                        PlatformService.sleepThread(delayMs);
                        isPlaying = false;
                    }
                }.start();

            }

        }
    }

    public final void stop() {
        isPlaying = false;
        this.sound.stop();
    }
}
