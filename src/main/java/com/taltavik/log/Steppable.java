package com.taltavik.log;

/**
 * Implementers supply pause() and resume(), with no arguments and no result.
 */
public interface Steppable {
    void pause();
    void resume();
}
