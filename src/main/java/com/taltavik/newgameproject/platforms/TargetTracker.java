/*
 * Holds a target object and a direction flag, an anchor copied from the target's position at
 * construction, and the target's angle at that time in startY; active starts false.
 */
package com.taltavik.newgameproject.platforms;

import com.taltavik.cache.GameObject;
import com.taltavik.cache.Vector3;

public final class TargetTracker
{
    private boolean  active = false;
    GameObject  target;
    boolean direction;
    Vector3 anchor;
    float startY;

    public TargetTracker(GameObject target, boolean direction)
    {
       this.target = target;
       this.direction = direction;
       this.anchor = new Vector3(target.position);
       this.startY = target.angle;
    }
}
