/*
 * Chooses, creates, starts, stops and adjusts the single current MusicPlayer held in a static
 * field. playMusic only builds the player after releasing the old one, and updateMusic is what
 * starts playback, so playMusicIfChanged calls the two in that order. The level track comes from
 * LevelManager's current position and flags, with random picks on some later levels. The last
 * level track path is kept so it can be replayed later.
 */
package com.taltavik.newgameproject;

import com.taltavik.animation.MusicPlayer;
import com.taltavik.animation.PlatformService;
import com.taltavik.debug.Logger;

public final class MusicManager
{
	public static MusicPlayer currentMusic;
	private static String currentPath;

	/**
	 * Stops and releases any current player first, so only one MusicPlayer is held at a time, then
	 * picks the new one by type.
	 */
	public static void playMusic(int type)
	{
		pauseMusic();
		stopMusic();
		switch (type)
		{
			case 0:
				String track = "music";
				Logger.info("Loading music for: " + LevelManager.getMapPath());
				// The checks run in order: world 0, level 0, part 0 uses track 10, then boss
				// levels use 12, then custom stage loads use 13, and only then the per-world table
				// applies.
				if ((LevelManager.getWorld() == 0 && LevelManager.getLevel() == 0 && LevelManager.getPart() == 0))
				{
					track += "10";
				}
				else if (LevelManager.isBossLevel())
				{
					track += "12";
				}
				else if (LevelManager.isCustomLoaded())
				{
					track += "13";
				}
				else
				{
					// A combination missing from the table appends nothing, which leaves "music"
					// and the path "audio/music/level/music.ogg"; world 2, level 4, part 2 gives
					// "music1".
					switch (LevelManager.getWorld())
					{
						case 1:
							switch (LevelManager.getLevel())
							{
								case 1:
									track += "1";
									break;
								case 2:
									track += "3";
									break;
								case 3:
									track += "2";
									break;
								case 4:
									track += "7";
									break;
								case 5:
									track += "3";
									break;
							}
							break;
						case 2:
							switch (LevelManager.getLevel())
							{
								case 1:
									track += "5";
									break;
								case 2:
									track += "4";
									break;
								case 3:
									track += "7";
									break;
								case 4:
									switch (LevelManager.getPart())
									{
										case 1:
											track += "2";
											break;
										case 2:
											track += "1";
											break;
									}
									break;
								case 5:
									track += "8";
									break;
							}
							break;
						case 3:
							switch (LevelManager.getLevel())
							{
								case 1:
									track += "6";
									break;
								case 2:
									track += "3";
									break;
								case 3:
									track += "4";
									break;
								case 4:
									switch (LevelManager.getPart())
									{
										case 1:
											track += "8";
											break;
										case 2:
											track += "10";
											break;
									}
									break;
								case 5:
									track += "9";
									break;
							}
							break;
						case 4:
							switch (LevelManager.getLevel())
							{
								case 1:
									track += "2";
									break;
								case 2:
									track += "3";
									break;
								case 3:
									track += "7";
									break;
								case 4:
									// randomIntBelow(2) returns 0 or 1, so each of the two tracks
									// is picked about half the time.
									int result = PlatformService.randomIntBelow(2);
									if (result == 0)
									{
										track += "10";
									}
									else
									{
										track += "9";
									}
									break;
								case 5:
									int pn = PlatformService.randomIntBelow(3);
									if (pn == 0)
									{
										track += "8";
									}
									else if (pn == 1)
									{
										track += "9";
									}
									else
									{
										track += "10";
									}
									break;
							}
							break;
						case 5:
							switch (LevelManager.getLevel())
							{
								case 1:
									track += "6";
									break;
								case 2:
									track += "1";
									break;
								case 3:
								{
									int pn = PlatformService.randomIntBelow(3);
									if (pn == 0)
									{
										track += "8";
									}
									else if (pn == 1)
									{
										track += "9";
									}
									else
									{
										track += "10";
									}
									break;
								}
								case 4:
								{
									int pn = PlatformService.randomIntBelow(3);
									if (pn == 0)
									{
										track += "8";
									}
									else if (pn == 1)
									{
										track += "9";
									}
									else
									{
										track += "10";
									}
									break;
								}
								case 5:
									switch (LevelManager.getPart())
									{
										case 1:
										case 2:
										case 3:
											int pn = PlatformService.randomIntBelow(3);
											if (pn == 0)
											{
												track += "8";
											}
											else if (pn == 1)
											{
												track += "9";
											}
											else
											{
												track += "10";
											}
											break;
									}
									break;
							}
					}
				}
				// currentPath is written only here, so case 6 replays the last level track and
				// holds null if no level track was chosen yet.
				currentPath = "audio/music/level/" + track + ".ogg";
				currentMusic = new MusicPlayer(0.9f, currentPath, -1);
				break;
			case 1:
				currentMusic = new MusicPlayer(0.9f, "audio/music/genieMale.ogg", 1);
				break;
			case 2:
				currentMusic = new MusicPlayer(0.9f, "audio/music/genieFemale.ogg", 1);
				break;
			case 3:
				currentMusic = new MusicPlayer(1.0f, "audio/music/menu/menuMusic.ogg", -1);
				break;
			case 4:
				currentMusic = new MusicPlayer(0.9f, "audio/music/bossDefeat.ogg", -1);
				break;
			case 5:
				currentMusic = new MusicPlayer(1.0f, "audio/music/level/music11.ogg", -1);
				break;
			case 6:
				currentMusic = new MusicPlayer(0.9f, currentPath, -1);
				break;
			case 7:
				currentMusic = new MusicPlayer(0.9f, "audio/music/level/music13.ogg", -1);
				break;
			case 8:
				currentMusic = new MusicPlayer(0.9f, "audio/music/level/music12.ogg", -1);
				break;
			case 9:
				currentMusic = new MusicPlayer(0.9f, "audio/music/level/music7.ogg", -1);
				break;
		}
	}

	/**
	 * Rebuilds and starts the music unless the request is type 6 and the current player already
	 * uses currentPath; any other type always restarts even if the same file is playing.
	 */
	public static void playMusicIfChanged(int type)
	{
		if (currentMusic == null || !currentMusic.path.equals(currentPath) || type != 6)
		{
			playMusic(type);
			updateMusic();
		}
	}

	/**
	 * Disposes the underlying music, clears it and lowers the shared instance count; if any step
	 * throws, the trace is printed and the remaining steps, including clearing currentMusic, are
	 * skipped.
	 */
	public static void stopMusic()
	{
		if (currentMusic != null)
		{
			try
			{
				currentMusic.stop();
				// release the player's sound
				currentMusic.stop();
				currentMusic.music.dispose();
				currentMusic.music = null;
				MusicPlayer.instanceCount--;
				currentMusic = null;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Starts playback only when the player is idle and music is enabled; when listeners exist, it
	 * resets their start time and triggered flags so they fire again from the new start.
	 */
	public static void updateMusic()
	{
		if (currentMusic != null)
		{
			if (!currentMusic.music.isPlaying() && GameFlow.musicEnabled)
			{
				currentMusic.music.play();
				if (currentMusic.listeners != null)
				{
					currentMusic.startTime = PlatformService.currentTimeMillis();
					for (int i = 0; i < currentMusic.listeners.items.size(); i++)
					{
						currentMusic.listeners.get(i).triggered = false;
					}
				}
			}
		}
	}

	/**
	 * Unlike stopMusic, this keeps the player and its music for later use.
	 */
	public static void pauseMusic()
	{
		if (currentMusic != null)
		{
			currentMusic.stop();
		}
	}

	/**
	 * Has no effect when no player exists.
	 */
	public static void setVolume(float x)
	{
		if (currentMusic != null)
		{
			Logger.info("---------------------------------------------------------------------------Volume " + x);
			currentMusic.music.setVolume(x);
		}
	}
}
