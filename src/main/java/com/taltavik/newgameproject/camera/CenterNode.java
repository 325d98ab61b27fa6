/*
 * Camera node for the level-select map that moves its centre point to the middle of its camera
 * rectangle before each centred scroll, and that ends its first transition at once.
 */
package com.taltavik.newgameproject.camera;

import com.taltavik.animation.Properties;
import com.taltavik.cache.Rectangle;
import com.taltavik.cache.Vector3;

/**
 * Camera node used by the level selection map.
 */
public final class CenterNode extends CamNode {

    public CenterNode(
            String nodeName,
            Vector3 centerPoint,
            Properties<String, String> data,
            Properties<String, String> attributes) {
        super(nodeName, centerPoint, data, attributes);

    }

    @Override
    public final void applyScrollMode(){

        // Center point follows the middle of the camera rectangle
        this.centerPoint.x = (camRect.getX() + camRect.getRight()) / 2.0f;
        // Averages the bottom and top values, e.g. y 100 and top 300 place the centre at 200.
        this.centerPoint.y = ( camRect.getY() + camRect.getTop() ) / 2.0f;
        this.scrollCentered();
    }
    @Override
    public final void startTransition(Rectangle destination){
        super.startTransition(destination);
        // When activatedCount is 0, progress is set to its end value right after the base
        // transition starts.
        if(this.activatedCount == 0){
            this.transitionProgress = 1.0f;
        }
    }

}
