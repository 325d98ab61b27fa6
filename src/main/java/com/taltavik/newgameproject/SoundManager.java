/*
 * Keeps one static registry from event ids to loaded SoundEffect objects, filled by the load
 * methods and read by the play, stop and query methods. The map is created by the first loadSound
 * call and set back to null by disposeSounds, so a sound must be loaded, or loaded again after
 * disposal, before playSound can find it; otherwise the play calls only log a message. Play calls
 * do nothing while GameFlow.soundEnabled is false, but stop calls run regardless of that flag.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.Properties;
import com.taltavik.animation.SoundEffect;
import com.taltavik.debug.Logger;

public final class SoundManager {
    /**
     * Null until the first loadSound call and again after disposeSounds; every accessor below
     * checks for null before using it.
     */
    public static Properties<Integer, SoundEffect> sounds;

    public static void loadBouncySound() {
        loadSound(AnimationIds.eventId600, "audio/surrounding/bouncyElement.ogg", 1);
    }

    public static void loadPlatformCrackSound() {
        loadSound(AnimationIds.eventId602, "audio/surrounding/platformCrack.ogg", 1);
    }

    public static void loadSplashSound() {
        loadSound(AnimationIds.eventId545, "audio/surrounding/splash.ogg", 1);
    }

    public static void loadBombExplosionSound() {
        loadSound(AnimationIds.eventId542, "audio/bombs/bombExplosion.ogg", 3, 620);
    }

    public static void loadBoulderSound() {
        loadSound(AnimationIds.eventId546, "audio/surrounding/boulder.ogg", -1);
    }

    public static void loadEnemySounds() {
        loadSound(AnimationIds.eventId551, "audio/enemies/jumpOver.ogg", 5, 100);
        loadSound(AnimationIds.eventId556, "audio/boss/uraka/rotator.ogg", -1);
        loadSound(AnimationIds.eventId555, "audio/enemies/turretShoot.ogg", 1);
        loadSound(AnimationIds.eventId557, "audio/enemies/iceCubeBreak.ogg", 1);
    }

    public static void loadBossDieSounds() {
        loadSound(AnimationIds.eventId800, "audio/boss/bossDie/bossConverting.ogg", 1);
        loadSound(AnimationIds.eventId801, "audio/boss/bossDie/bossDefeatCheer.ogg", 1);
        loadSound(AnimationIds.eventId803, "audio/boss/bossStunned/bossStunned.ogg", 1);
    }

    public static void loadDirectionSound() {
        loadSound(AnimationIds.eventId805, "audio/direction.ogg", 1);
    }

    public static void loadWallHitSound() {
        loadSound(AnimationIds.eventId576, "audio/boss/scaar/wallHit.ogg", 1);
        // The wall-hit set also needs the bouncy sound; loading it again elsewhere is harmless
        // because loadSound skips ids already present.
        loadBouncySound();
    }

    /**
     * Registers only the first effect for an id: a later call with the same id and a different
     * path keeps the existing effect.
     */
    public static void loadSound(int eventID, String path, int instances) {
        if (sounds == null)
            sounds = new Properties<Integer, SoundEffect>();

        if (!sounds.containsKey(eventID))
            sounds.put(eventID, new SoundEffect(1, path, instances));
    }

    /**
     * Uses the same first-wins registration as the three-argument overload, but builds the effect
     * with an estimated duration as well.
     */
    public static void loadSound(int eventID, String path, int instances, int estimatedDuration) {
        if (sounds == null) sounds = new Properties<Integer, SoundEffect>();

        if (!sounds.containsKey(eventID))
            sounds.put(eventID, new SoundEffect(path, instances, estimatedDuration));
    }


    public static void playSound(int eventId) {
        if (sounds == null || !GameFlow.soundEnabled) return;

        SoundEffect soundEffect = sounds.get(eventId);

        if (soundEffect != null) soundEffect.playLimited();
        else Logger.log("tried to play sound: " + eventId + ", but it wasn't loaded", (short) 32);
    }


    public static void playSoundWithVolume(int eventId, float volume) {
        if (sounds == null || !GameFlow.soundEnabled) return;

        SoundEffect soundEffect = sounds.get(eventId);

        // Passes the effect's own stored volume together with the requested volume to play.
        if (soundEffect != null) soundEffect.play(soundEffect.volume, volume);
        else Logger.log("tried to play sound: " + eventId + ", but it wasn't loaded", (short) 32);
    }

    public static void stopSound(int eventId) {
        if (sounds == null) return;

        SoundEffect soundEffect = sounds.get(eventId);

        if (soundEffect != null) soundEffect.stop();

    }

    public static void stopAllSounds() {
        if (sounds == null) return;

        int count = 0;
        Object[] soundEffects = sounds.values();
        // values() returns plain Objects, so each entry is cast back to SoundEffect before it is
        // stopped.
        for (count = 0; count < soundEffects.length; count++) ((SoundEffect) soundEffects[count]).stop();
    }

    public static void disposeSounds() {
        if (sounds == null) return;

        int count = 0;
        Object[] soundEffects = sounds.values();
        // Each effect is disposed before the map is emptied and dropped, so the next loadSound
        // starts a fresh map.
        for (count = 0; count < soundEffects.length; count++) ((SoundEffect) soundEffects[count]).dispose();

        sounds.items.clear();
        sounds = null;
    }


    public static boolean isSoundPlaying(int eventId) {
        if (sounds == null) return false;


        SoundEffect soundEffect = sounds.get(eventId);

        if (soundEffect != null) {
            // Logs a warning when delayMs is -1 while loopFlag is not -1, but the answer still
            // comes from isPlaying.
            if (soundEffect.delayMs == -1 && soundEffect.loopFlag != -1)
                Logger.log("Sound->isPlaying: Sound duration is not set!!! " + soundEffect.path, (short) 2);

            return soundEffect.isPlaying;
        } else
            return false;
    }
}
