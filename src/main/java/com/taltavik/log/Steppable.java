package com.taltavik.log;

/**
 * Implementers supply begin() and end(), with no arguments and no result.
 */
public interface Steppable {
    void begin();
    void end();
}
