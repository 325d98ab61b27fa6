package com.taltavik.animation;

/**
 * Element type of MusicPlayer.listeners: a marker on a playing track; MusicManager re-arms every
 * marker (triggered = false) each time the track starts again.
 */
public class MusicListener {
    public boolean triggered;
}
