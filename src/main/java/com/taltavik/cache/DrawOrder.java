/*
 * Defers draw-order changes. queueDrawOrderChange records a move of one object relative to
 * another, and applyDrawOrderChanges later replays the queue in order against the shared entities
 * list and then empties it. Each applied move also rewrites the target's creationId from the
 * reference's.
 */
package com.taltavik.cache;

import com.taltavik.animation.ObjectList;
import com.taltavik.animation.ObjectList2;
import com.taltavik.debug.Logger;

public final class DrawOrder {
    static ObjectList<DrawOrderChange> pendingChanges;
    static ObjectList2<GameObject>                    entities;

    public static void queueDrawOrderChange(GameObject source, GameObject destination, int order)
    {
        // Only logs at level 2; the change is still queued.
        if (source.typeId == 100)
            Logger.log("PLAYER DRAW ORDER IS BEING CHANGED", (short) 2);

        DrawOrderChange change = new DrawOrderChange();
        change.target = source;
        change.reference = destination;
        change.offset = order;
        pendingChanges.add(change);
    }

    public static void applyDrawOrderChanges()
    {
        if (pendingChanges.items.size() == 0) return;

        for (int i = 0; i < pendingChanges.items.size(); i++)
        {
            DrawOrderChange change = pendingChanges.get(i);
            GameObject target = change.target;
            GameObject reference = change.reference;
            int order = change.offset;

            if (target == null && reference == null)
                continue;

            //Remove the obj from the entities list and insert it after the reference object
            int index = entities.indexOf(reference);
            // A reference missing from entities skips the change, leaving the target where it was.
            if (index == -1) {
                Logger.log("No Such GameObject present in Entities List", (short) 2);
                continue;
            }
            entities.remove(target);
            // Looked up again because removing a target that sat ahead of the reference shifts the
            // reference down by one.
            index = entities.indexOf(reference);
            int offset = order;
            // Negative orders move one step toward zero, so -1 and 0 both insert just before the
            // reference and 1 just after. Example: with [A,P,C], order 1 gives index 2 and
            // [A,P,T,C]. Large negatives clamp to the front.
            if (offset < 0) offset++;
            index += offset;
            if (index < 0) index = 0;
            entities.insert(index, target);

            //Change the creationId of the obj to the reference's creationId plus the order
            target.creationId = reference.creationId + order;
        }
        pendingChanges.items.clear();
    }

}
