package com.taltavik.animation;

/**
 * What SpineAnimator reports to its owner: an event keyed by the event's int value, with its
 * string value, and the id of an animation that has finished.
 */
public interface AnimationCallback {
    void onEvent(int eventId, String value);

    void onComplete(int animationId);
}
