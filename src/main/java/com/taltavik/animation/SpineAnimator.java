package com.taltavik.animation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Event;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.taltavik.cache.Vector3;
import com.taltavik.debug.Logger;

/**
 * Drives one skeleton through its animation state with a fixed step per update() call. Events and
 * the finished animation are reported to the callback.
 */
public final class SpineAnimator {

	public static void setEntryTime(float newTime, AnimationState.TrackEntry trackEntry)
	{
		trackEntry.f = newTime;
	}

	public void onEvent(Event event) {
		if (callback != null) {
			callback.onEvent(event.a, event.c);
		}
	}

	/**
	 * A loopCount of -1 never counts. Otherwise each completion replays until playCount reaches
	 * loopCount. For example, loopCount 3 plays, replays twice, then sets finished, which update()
	 * reports once.
	 */
	public void onComplete() {
		if (loopCount != -1) {
			this.playCount++;
			if (this.playCount < loopCount) {
				this.animationState.a(animationIndex, false);
			} else if (this.playCount == loopCount) {
				this.finished = true;
			}
		}
	}

	public void setMix(int fromIndex, int toIndex, float mix) {
		AnimationStateData animationStateData = this.stateData;
		// The mix is scaled by 60 before it is stored, so a mix of 0.5 is registered as 30.
		float duration = mix * 60;
		Animation from = this.stateData.a.a(fromIndex);
		Animation to = this.stateData.a.a(toIndex);
		// Both lookups are checked before the key is built, so no pair with a missing animation is
		// ever registered.
		if (from == null)
		{
			throw new IllegalArgumentException("from cannot be null.");
		}
		if (to == null)
		{
			throw new IllegalArgumentException("to cannot be null.");
		}
		AnimationStateData.Key key = new AnimationStateData.Key();
		key.a = from;
		key.b = to;
		animationStateData.b.a(key, duration);
	}

	private int loopCount;
	private int playCount;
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
		// true maps to loopCount -1, which loops without end. false maps to 1, which plays exactly
		// once.
		setAnimation(animationIndex, loop ? -1 : 1);
	}

	public void setAnimation(int animationIndex, int loopCount) {
		this.animationIndex = animationIndex;
		this.loopCount = loopCount;
		// The count restarts with every new animation, even when the same index is set again.
		this.playCount = 0;
		animationState.a(this.animationIndex, loopCount == -1);
	}

	/**
	 * Throws until setAnimation has produced a current entry.
	 */
	public float getTrackTime () {
		AnimationState.TrackEntry trackEntry = animationState.a();
		if (trackEntry != null)
		{
			return trackEntry.f;
		}
		else {
			throw new RuntimeException("Set animation needs to be called before getting time");
		}
	}

	public void setTrackTime (float time)
	{
		AnimationState.TrackEntry trackEntry = animationState.a();
		if (trackEntry != null)
		{
			trackEntry.f = time;
		}
		else {
			throw new RuntimeException("Set animation needs to be called before setting time");
		}
	}

	public TextureAtlas atlas;
	String skinName; 
	static SkeletonRenderer renderer = GameManager.instance.skeletonRenderer;

	public SpineAnimator(AnimationCallback callback, TextureAtlas atlas, SkeletonData skeletonData) {
		// The renderer is static and shared by every instance and by the static draw methods.
		renderer = GameManager.instance.skeletonRenderer;
		
		this.atlas = atlas;
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.k = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new AnimationState.AnimationStateListener() {
			@Override
			public void a(Event event) {
				SpineAnimator.this.onEvent(event);
			}

			@Override
			public void a() {
				SpineAnimator.this.onComplete();
			}
		});
		this.timeScale = 1.0f;
		this.callback = callback;
	}

	public SpineAnimator(String path, String imageSubFolderPath, AnimationCallback callback) {

		String actualSkinPath;
		// Removes one trailing and one leading slash, so "/chars/hero/" becomes "chars/hero".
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
				imageSubFolderPath = actualSkinPath.substring(actualSkinPath.lastIndexOf("/"));
			}
		}
		this.skinName = imageSubFolderPath;



		renderer = GameManager.instance.skeletonRenderer;
		this.atlas = Bitmap2.loadAtlas(actualSkinPath + "/" + skinName + ".atlas");
		
		this.skeletonJson = new SkeletonJson(atlas);
		this.skeletonJson.a = 0.26f;
		SkeletonData skeletonData = this.skeletonJson.a(Gdx.e.b(actualSkinPath + "/skeleton.json"));
		this.skeleton = new Skeleton(skeletonData);
		this.skeleton.k = true;
		this.stateData = new AnimationStateData(this.skeleton.a);
		this.animationState = new AnimationState(this.stateData);
		this.animationState.a(new AnimationState.AnimationStateListener() {
			@Override
			public void a(Event event) {
				SpineAnimator.this.onEvent(event);
			}

			@Override
			public void a() {
				SpineAnimator.this.onComplete();
			}
		});
		this.timeScale = 1.0f;
		this.callback = callback;
	}

	// Advances all tracks by one fixed step, then applies them to the skeleton and dispatches events.
	public void update() {
		// The step does not depend on frame time. With timeScale 2, each call advances twice as
		// far.
		final float SPINE_UPDATE_RATE = 0.016666666666666666667f;		
		this.skeleton.a();
		AnimationState state = this.animationState;
		float delta = SPINE_UPDATE_RATE * timeScale *  state.d;
		
		for (int i = 0; i < state.a.b; i++) {
			AnimationState.TrackEntry current = state.a.a(i);
			if (current ==  null) continue;

			AnimationState.TrackEntry next = current.a;
			if (next != null) {
				// The queued entry gets this step's delta before the switch, and it is taken back
				// afterwards because the shared increment below adds it again.
				float nextTime = current.g - next.e;
				if (nextTime >= 0) {
					float nextDelta = delta * next.i;
					next.f = nextTime + nextDelta;
					current.f += delta * current.i;
					state.a(i, next);
					next.f -= nextDelta;
					current = next;
				}
			} else if (!current.d && current.g >= current.h) {
				state.a(i);
				continue;
			}
			current.f += delta * current.i;

			if (current.b != null) {
				float previousDelta = delta * current.b.i;
				current.b.f += previousDelta;
				current.j += previousDelta;
			}
		}
		AnimationState state1 = this.animationState;
		Skeleton skeleton = this.skeleton;

		Array events = state1.b;
		int listenerCount = state1.c.b;
		for (int i = 0; i < state1.a.b; i++) {
			AnimationState.TrackEntry current = state1.a.a(i);
			if (current == null) continue;
			// Events are cleared per track, so each track dispatches only its own.
			events.b = 0;
			float time = current.f;
			float lastTime = current.g;
			float endTime = current.h;
			boolean loop = current.d;
			// Clamps a non-looping time to its end so it is never applied beyond the last frame.
			if (!loop && time > endTime) time = endTime;

			AnimationState.TrackEntry previous = current.b;
			if (previous == null)
				current.c.a(skeleton, lastTime, time, loop, events, current.m);
			else {
				float previousTime = previous.f;			
				if (!previous.d && previousTime > previous.h) previousTime = previous.h;

				Animation previousAnimation = previous.c;
				boolean previousLoop = previous.d;
				if (skeleton == null) throw new IllegalArgumentException("skeleton cannot be null.");
				float wrappedTime;
				// A zero duration is excluded because float % 0 yields NaN.
				if (previousLoop && previousAnimation.c != 0) {
					wrappedTime = previousTime % previousAnimation.c;
					if (previousTime > 0) previousTime %= previousAnimation.c;
				} else {
					wrappedTime = previousTime;
				}

				Array timelines = previousAnimation.b;
				for (int ii = 0, nn = timelines.b; ii < nn; ii++)
					((Animation.Timeline)timelines.a(ii)).a(skeleton, previousTime, wrappedTime, null, 1);

				// For example, 0.1 / 0.2 * 1 gives an alpha of 0.5. Once alpha reaches 1, the
				// previous entry is released and blending stops.
				float alpha = current.j / current.k * current.m;
				if (alpha >= 1) {
					alpha = 1;
					state1.e.a(current.b);
					current.b = null;
				}
				current.c.a(skeleton, lastTime, time, loop, events, alpha);

			}

			for (int ii = 0, nn = events.b; ii < nn; ii++) {
				Event event = (Event)events.a(ii);
				if (current.l != null) {
					current.l.a(event);
				}
				for (int iii = 0; iii < listenerCount; iii++) {
					state1.c.a(iii).a(event);
				}
			}
			// When looping, a completion is the wrapped time going backwards: with endTime 1,
			// going from 0.98 to 1.01 gives 0.98 > 0.01. When not looping, it is crossing endTime
			// during this step.
			if (loop ? lastTime % endTime > time % endTime : lastTime < endTime && time >= endTime) {
				if (current.l != null)
					current.l.a();
				for (int ii = 0, nn = state1.c.b; ii < nn; ii++) {
					state1.c.a(ii).a();
				}
			}

			// The next step reports events starting from this time.
			current.g = current.f;
		}
		// Cleared before the callback, so it is reported once and only after all tracks are
		// applied.
		if(finished ) {
			finished = false;
			if(callback != null)
			callback.onComplete(animationIndex);
		}
	}

	@Override
	protected void finalize( ) {
		Logger.print("GC : " + toString());
	}

	public static void draw(PolygonSpriteBatch batch, Skeleton skeleton, Vector3 position) {
		renderer.a(batch, skeleton, position);
	}

	public static void drawDefault(PolygonSpriteBatch batch, Skeleton skeleton) {
		renderer.a(batch, skeleton, Vector3.ZERO);
	}

	public void setTimeScale(float timeScale) {
		// A negative scale is used as its magnitude, so playback never runs backwards.
		this.timeScale = Math.abs(timeScale);
	}
}
