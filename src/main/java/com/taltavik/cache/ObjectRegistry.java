/*
 * Shared static lookup of game objects, as a list and by name; neither is created here.
 */
package com.taltavik.cache;

import com.taltavik.animation.ObjectList2;
import com.taltavik.animation.Properties;

public final class ObjectRegistry
{
    public static ObjectList2<GameObject> nodeList;
    public static Properties<String, GameObject> nodesByName;

}
