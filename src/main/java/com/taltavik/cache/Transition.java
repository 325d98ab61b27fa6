/*
 * Named move from a start point to an end point with a fixed duration of 1500; both points are
 * copied, so later edits to the caller's vectors do not affect it.
 */
package com.taltavik.cache;

public final class Transition
{
    public int duration;
    public String name;
    public Vector3 end;
    public Vector3 start;

    public Transition(String s, Vector3 vector3, Vector3 vector3_1)
    {
        name = s;
        duration = (int)(1.500000000000000F * 1000F);
        start = new Vector3(vector3);
        end = new Vector3(vector3_1);
    }
}
