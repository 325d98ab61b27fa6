/*
 * Holds static session flags and the last recorded world, level, part and stage; reset() clears
 * the flags and the audio reference and marks the recorded position as unknown with -99.
 */
package com.taltavik.newgameproject;

import com.taltavik.cache.MapWorld;
import com.taltavik.cache.Vector3;

public final class GameState
{
	static boolean active;
	static boolean paused;
	static Vector3 channel;
	static int lastWorld;
	static int lastLevel;
	static int lastPart;
	static int lastStage;
	static int lastType;
	static boolean wasPaused;
	static MapWorld audio;
	static boolean inputLocked;

	public static void reset()
	{
		active = false;
		paused = false;
		audio = null;
		lastWorld = -99;
		lastLevel = -99;
		lastPart = -99;
		lastStage = -99;
		wasPaused = false;
		inputLocked = false;
	}
}
