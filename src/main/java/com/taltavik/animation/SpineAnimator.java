/*
 * Wraps a Spine skeleton and its animation state so one animation on track 0 plays once, loops
 * forever, or repeats a set number of times. A listener added by either constructor routes Spine
 * events and completions into onEvent and onComplete. onComplete counts plays and either restarts
 * the animation or flags the end. update, called once per frame, advances time by a fixed step and
 * reports that end to the callback. setAnimation must run before the track-time accessors, and all
 * drawing goes through one shared renderer.
 */
package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

public final class SpineAnimator {

	public static void setEntryTime(float newTime, AnimationState.TrackEntry trackEntry)
	{
		trackEntry.setTrackTime(newTime);
	}

	public void onEvent(Event event) {
		if (callback != null) {
			callback.onEvent(event.getInt(), event.getString());
		}
	}

	public void onComplete() {
		// A loopCount of -1 means Spine loops the track itself, so completions are not counted.
		// With loopCount 3, the first two completions restart the animation and the third sets
		// finished, which update then reports.
		if (loopCount != -1) {
			this.playCount++;
			if (this.playCount < loopCount) {
				// Calls the state directly rather than setAnimation so that playCount is not
				// reset.
				this.animationState.setAnimation(0, this.stateData.getSkeletonData().findAnimation(PlatformService.getCachedString(animationIndex)), false);
			} else if (this.playCount == loopCount) {
				this.finished = true;
			}
		}
	}

	public void setMix(int fromIndex, int toIndex, float mix) {
		AnimationStateData animationStateData = this.stateData;
		// The mix is scaled by 60 before it is stored, e.g. a mix of 0.25 stores a duration of 15.
		float duration = mix * 60;
		Animation from = this.stateData.getSkeletonData().findAnimation(PlatformService.getCachedString(fromIndex));
		Animation to = this.stateData.getSkeletonData().findAnimation(PlatformService.getCachedString(toIndex));
		// Both lookups are checked before the mix is stored, so no pair with a missing animation is
		// ever registered.
		if (from == null)
		{
			throw new IllegalArgumentException("from cannot be null.");
		}
		if (to == null)
		{
			throw new IllegalArgumentException("to cannot be null.");
		}
		animationStateData.setMix(from, to, duration);
	}

	private int loopCount;
	private int playCount;
	/**
	 * Set by onComplete while state.update runs, and cleared by update once the callback has been
	 * told.
	 */
	private boolean finished;
	public Skeleton skeleton;
	public AnimationState animationState;
	public AnimationStateData stateData;
	public float timeScale;
	public int animationIndex;
	public SkeletonJson skeletonJson;
	private AnimationCallback callback;
	boolean ready = false;

	public void setAnimationByName(String name) {
		playAnimation(PlatformService.computeHash(name), true);
	}

	public void playAnimation(int animationIndex, boolean loop) {
		setAnimation(animationIndex, loop ? -1 : 1);
	}

	public void setAnimation(int animationIndex, int loopCount) {
		this.animationIndex = animationIndex;
		this.loopCount = loopCount;
		// playCount restarts from zero for each new animation. Only -1 makes Spine loop the track;
		// finite counts are replayed by onComplete.
		this.playCount = 0;
		animationState.setAnimation(0, this.stateData.getSkeletonData().findAnimation(PlatformService.getCachedString(this.animationIndex)), loopCount == -1);
	}

	public float getTrackTime () {
		// Track 0 stays empty until setAnimation has run, and the null check turns that case into
		// an exception.
		AnimationState.TrackEntry trackEntry = animationState.getCurrent(0);
		if (trackEntry != null)
		{
			return trackEntry.getTrackTime();
		}
		else {
			throw new RuntimeException("Set animation needs to be called before getting time");
		}
	}

	public void setTrackTime (float time)
	{
		AnimationState.TrackEntry trackEntry = animationState.getCurrent(0);
		if (trackEntry != null)
		{
			trackEntry.setTrackTime(time);
		}
		else {
			throw new RuntimeException("Set animation needs to be called before setting time");
		}
	}

	public TextureAtlas atlas;
	String skinName; 
	/**
	 * Shared by all instances and by the static draw methods; each constructor re-reads it from
	 * GameManager, so a later replacement there is picked up.
	 */
	static SpineRenderer renderer = GameManager.instance.skeletonRenderer;

	public SpineAnimator(AnimationCallback callback, TextureAtlas atlas, SkeletonData skeletonData) {
		renderer = GameManager.instance.skeletonRenderer;
		
		this.atlas = atlas;
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		// The entry argument is ignored, so a completion on any track counts as a play of the
		// current animation.
		this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				SpineAnimator.this.onEvent(event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				SpineAnimator.this.onComplete();
			}
		});
		this.timeScale = 1.0f;
		this.callback = callback;
	}

	public SpineAnimator(String path, String imageSubFolderPath, AnimationCallback callback) {

		// Only one trailing and one leading slash are removed: "/anims/hero/" becomes
		// "anims/hero".
		String actualSkinPath;
		if (path.endsWith("/"))
			actualSkinPath = path.substring(0, path.length() - 1);
		else
			actualSkinPath = path;
		if (actualSkinPath.startsWith("/"))
			actualSkinPath = actualSkinPath.substring(1);


		// Without an explicit skin name, the last path segment is used.
		if (imageSubFolderPath == null)
		{
			if (actualSkinPath.lastIndexOf("/") == -1)
			{
				imageSubFolderPath = actualSkinPath;
			}
			else
			{
				// For "anims/hero" this yields "hero", so the atlas is loaded from
				// "anims/hero/hero.atlas".
				imageSubFolderPath = actualSkinPath.substring(actualSkinPath.lastIndexOf("/") + 1);
			}
		}
		this.skinName = imageSubFolderPath;



		renderer = GameManager.instance.skeletonRenderer;
		this.atlas = Bitmap2.loadAtlas(actualSkinPath + "/" + skinName + ".atlas");
		
		this.skeletonJson = new SkeletonJson(atlas);
		// The scale is applied while reading, so positions and lengths in the loaded data are
		// already 0.26 times the file's values.
		this.skeletonJson.setScale(0.26f);
		SkeletonData skeletonData = this.skeletonJson.readSkeletonData(Gdx.files.internal(actualSkinPath + "/skeleton.json"));
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.setFlipY(true);
		this.stateData = new AnimationStateData(this.skeleton.getData());
		this.animationState = new AnimationState(this.stateData);
		this.animationState.addListener(new AnimationState.AnimationStateAdapter() {
			@Override
			public void event(AnimationState.TrackEntry entry, Event event) {
				SpineAnimator.this.onEvent(event);
			}

			@Override
			public void complete(AnimationState.TrackEntry entry) {
				SpineAnimator.this.onComplete();
			}
		});
		this.timeScale = 1.0f;
		this.callback = callback;
	}

	// Advances all tracks by one fixed step, then applies them to the skeleton and dispatches events.
	public void update() {
		// Each call advances by 1/60 s whatever the real frame time, so animation speed follows
		// how often update is called.
		final float SPINE_UPDATE_RATE = 0.016666666666666666667f;		
		SpineRenderer.updateWorldTransform(this.skeleton);
		AnimationState state = this.animationState;
		// The state applies its own time scale on top of this one.
		float delta = SPINE_UPDATE_RATE * timeScale;
		// Advances the tracks, applies them to the skeleton and reports events and completions
		// to the listener added in the constructor.
		state.update(delta);
		state.apply(this.skeleton);
		// Checked after state.update because that is where onComplete sets the flag; clearing it
		// before the callback means each finish is reported once.
		if(finished ) {
			finished = false;
			if(callback != null)
			callback.onComplete(animationIndex);
		}
	}

	@Override
	protected void finalize( ) {
		Logger.info("GC : " + toString());
	}

	public static void draw(PolygonSpriteBatch batch, Skeleton skeleton, Vector3 position) {
		renderer.draw(batch, skeleton, position);
	}

	public static void drawDefault(PolygonSpriteBatch batch, Skeleton skeleton) {
		renderer.draw(batch, skeleton, Vector3.ZERO);
	}

	public void setTimeScale(float timeScale) {
		// Negative scales are folded to positive, e.g. -0.5 becomes 0.5, so this setter never
		// makes time run backwards.
		this.timeScale = Math.abs(timeScale);
	}
}
