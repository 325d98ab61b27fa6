/*
 * Loads one music track from the internal files, sets its looping and volume, and registers itself
 * as the track's completion listener so that both stop() and the end of playback reset startTime
 * to 0.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.taltavik.debug.Logger;

public final class MusicPlayer implements Music.OnCompletionListener {
    public String path;
    public static int instanceCount;
    public ObjectList<MusicListener> listeners;
    float volume;
    int loopFlag;
    public Music music;
    public long startTime = 0L;

    public static void resetCount() {
        instanceCount = 0;

    }

    public MusicPlayer(float volume, String path, int loopFlag) {
        // The leading slash is stripped, so "/music/a.ogg" loads as "music/a.ogg" from the
        // internal files.
        if (path.startsWith("/")) {
            path = path.substring(1);
        }

        this.volume = volume;
        this.path = path;
        this.loopFlag = loopFlag;
        Logger.log("Loading..." + path, (short)64);
        this.music = Gdx.audio.newMusic(Gdx.files.internal(path));
        Music loadedMusic = this.music;
        // a loop flag of -1 means the track loops
        boolean looping;
        if (loopFlag == -1) {
            looping = true;
        } else {
            looping = false;
        }

        loadedMusic.setLooping(looping);
        this.music.setVolume(volume);
        // With this listener set, onCompletion resets startTime when playback ends.
        this.music.setOnCompletionListener(this);
        ++instanceCount;
    }

    public final void stop() {
        this.music.stop();
        this.startTime = 0L;
    }

    // A track that plays to its end counts as stopped.
    @Override
    public final void onCompletion(Music music) {
        this.startTime = 0L;
    }
}
