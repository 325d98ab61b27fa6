/*
 * Holds static screen state, a shared object pool and a viewport actor, plus per-instance margin,
 * size and counter fields derived from the screen width; constructing an instance replaces the
 * shared debug marker.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.ObjectList;
import com.taltavik.cache.Actor;
import com.taltavik.cache.GameManager;
import com.taltavik.debug.DebugMarker;

public final class ScreenSettings
{
	public static boolean paused;
	/**
	 * Read once at class initialisation, so later changes to screenHeight do not reach it.
	 */
	public static final int screenUnit = GameManager.screenHeight;
	public static ObjectList<Object> objectPool = new ObjectList<>();
	private static Actor viewport;
	final float tolerance = 0.03f;
	/**
	 * Integer math before float conversion: screen width 800 gives 480 and 680.
	 */
	final float leftMargin = (GameManager.screenWidth * 60 / 100);
	final float width = (GameManager.screenWidth * 85 / 100);
	/**
	 * These two also scale the screen width, so they equal leftMargin and width.
	 */
	final float topMargin = (GameManager.screenWidth * 60 / 100);
	final float height = (GameManager.screenWidth * 85 / 100);
	int state = 0;
	int index = 1;
	int count = 0;
	static DebugMarker buffer;

	public static void setViewport(Actor v)
	{
		viewport = v;
	}

	public ScreenSettings()
	{
		// Each new instance replaces the static buffer that every other instance shares.
		buffer = new DebugMarker();
	}
}
