package com.taltavik.newgameproject.platforms;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Properties;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.Actor;
import com.taltavik.cache.BoxShape;
import com.taltavik.cache.SkeletonAnimation;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.AnimationIds;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.Timer;

/**
 * Platform that cycles between hidden and shown. Each timer is started by the completion of the
 * opposite animation: hidden done starts inTimer, then the active animation plays; active done
 * starts outTimer, then the hidden animation plays.
 */
public final class TimedPlatform extends Actor {
	
	/////PLATFORM CONSTRUCTOR
	public TimedPlatform (float x, float y, Properties<String, String> platformProps) {

        this.typeId = 321;
		this.position = new Vector3(x, y);

		//timer and animation stuff
        animation = new SkeletonAnimation(this, new SpineAnimator(this, GameAssets.timedPlatformAtlas, GameAssets.timedPlatformSkeletonData));

		//by default, platform will be hidden
		playHiddenAnimation();

		//reading parameters
		final float startTimer = Float.parseFloat(platformProps.getOrDefault("startTimer", "0"));
		final float inTimeDelay = Float.parseFloat(platformProps.getOrDefault("inTimeDelay", "2.5"));
		final float outTimeDelay = Float.parseFloat(platformProps.getOrDefault("outTimeDelay", "2.5"));

		//setting timers for the platform

		this.startTimer = new Timer(startTimer);
		// The in and out timers are created but not started here. onComplete starts them.
		inTimer = new Timer(inTimeDelay);
		outTimer = new Timer(outTimeDelay);
        // Only the start delay runs from construction. No in/out switching happens until it
        // elapses.
        this.startTimer.start();

		//speed of spine animation
		final float timeScale = Float.parseFloat(platformProps.getOrDefault("timeScale", "1"));
		animation.rig.setTimeScale(timeScale);

		// typeIndex must be set before the BoxShape is built, because the shape takes it as an
		// argument.
		typeIndex = -60;
		this.behaviour = new BoxShape(this, this.health, this.typeIndex);
		// Runs three animation/collider update pairs so the pose and box already reflect the
		// hidden animation before the first frame.
		animation.update();
		behaviour.update();
        animation.update();
        behaviour.update();
        animation.update();
        behaviour.update();
	}

    @Override
    public void onComplete(int id) {
        if (id == AnimationIds.animIn2) {
            outTimer.start();
        } else if (id == AnimationIds.animOut2) {
            inTimer.start();
        }
    }

    @Override
    public void onEvent(int e, String s) {
        // active follows the animation playing when any event fires, not the event name or id
        // passed in.
        if (animation.state == AnimationIds.animIn2)
            active = true;
        else if (animation.state == AnimationIds.animOut2)
            active = false;
    }

    @Override
    public void updateLogic() {

    }

    @Override
    public boolean collidesWith(Actor e) {
        return false;
    }

    @Override
    public void lateUpdate() {

    }

    @Override
    public void update() {

		//checking if startTimer is on or no, if on, we will start the platform logic
        if (startTimer.update() && !started) {
            started = true;
        }

        // startTimer.update() is the left operand, so it is still called every frame after the
        // platform has started. Only one transition can happen per frame: when the in branch is
        // taken, outTimer.update() is not reached.
        if (started) {

			//timer and animation logic
			if (inTimer.update() && animation.state == AnimationIds.animOut2) {
				//if the platform is ready to go in, but it shows the hiding animation,
				//we will play the animation to go in
				playActiveAnimation();
			} else if (outTimer.update() && animation.state == AnimationIds.animIn2) {
				//if the platform is ready to go out, but it shows the active animation,
				//we will play the animation to go out
				playHiddenAnimation();
			}

			// The skeleton is posed 20 units above position, and position itself is left
			// unchanged. Example: y 500 is posed at 480 and restored to 500.
			position.y -= 20;
			animation.update();
			position.y += 20;

			if (behaviour != null) {
                behaviour.update();
            }

            playerTouching = false;
        }
    }
	
	public boolean playerTouching;
	public Timer inTimer;
	public Timer outTimer;
	public boolean active;
    /**
     * used to start the platform logic
     */
	private Timer startTimer;
	private boolean started;

	@Override
	public void render(PolygonSpriteBatch g, Vector3 cameraPosition) {
		SpineAnimator.draw(g, animation.rig.skeleton, cameraPosition);
		if (tint != null) {
			animation.rig.skeleton.setColor(tint);
		}
        // The collider outline is drawn only while the hidden animation is the current state.
        if (animation.state == AnimationIds.animOut2) {
            if (behaviour != null) {
                behaviour.draw(g, cameraPosition);
            }
        }
    }
	
	
	/*These are the methods which are controlling the animation*/

	/*This method is used for platform will be hidden*/
	public void playHiddenAnimation () {
		animation.play(AnimationIds.animOut2, false, 1);
	}

	/*This method is used for platform will be active*/
	public void playActiveAnimation () {
		animation.play(AnimationIds.animIn2, false, 1);
	}

}
