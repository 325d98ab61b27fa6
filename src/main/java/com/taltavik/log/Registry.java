/*
 * Passes a type name and its argument groups straight to GameManager.instance.platform.register.
 */
package com.taltavik.log;

import com.taltavik.animation.GameManager;
import com.taltavik.animation.Properties;

public final class Registry {
    public static void register(String type, Properties argGroups) {
        GameManager.instance.platform.register(type, argGroups);
    }
}
