/*
 * Holds a list of transitions and a font reference taken from Assets.defaultFont when the table is
 * built; add wraps a name and two points in a new Transition, which copies the points.
 */
package com.taltavik.cache;

import com.taltavik.animation.ObjectList;
import com.taltavik.newgameproject.Assets;

public final class TransitionTable
{
    public ObjectList<Transition> transitions;
    public SpriteFont defaultConfig;

    public TransitionTable()
    {
        transitions = new ObjectList<>();
        defaultConfig = Assets.defaultFont;
    }

    public final void add(String s, Vector3 vector3, Vector3 vector3_1)
    {
        Transition transition = new Transition(s, vector3, vector3_1);
        transitions.add(transition);
    }
}
