package com.taltavik.newgameproject;

// horizontal span of one repeated tile of a WrappingStrip
final class Segment {
    final WrappingStrip owner;
    /**
     * right is always reset to left plus the strip's segment length.
     */
    float left;
    float right;

    Segment(WrappingStrip strip) {
        owner = strip;
    }

    @Override
    public final String toString(){
        return "left: " + left + ", right: " + right;
    }
}
