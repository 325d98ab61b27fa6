/*
 * Keeps the current world, level and part in static fields and turns them into a level code, a map
 * file path, a theme, a level type and a boss flag. setLevel and setLevelWithStage are the two
 * entry points, and both end in loadLevelType, which pushes gravity, fall speed, lives and bubble
 * settings into Player and GameController through applyLevelType. reloadLevel and nextLevel go
 * back through setLevel, so they always produce the non-stage path form. MusicManager reads the
 * getters and flags afterwards to choose a track, so a level must be set before music is picked.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.DebugLog;
import com.taltavik.debug.Logger;
import com.taltavik.newgameproject.gamestate.MapSettings;
import com.taltavik.newgameproject.gamestate.Player;

public final class LevelManager
{
	private static boolean customLoaded;
	private static int mapMode;

	public static int defaultTheme;
	/**
	 * The chained assignment gives defaultTheme and theme the same starting value, DESERT, before
	 * any level is set.
	 */
	public static int theme = defaultTheme = ControlMode.DESERT;
	public static int levelType;

	/**
	 * -99 marks a position that has not been set; getTheme and loadLevelType index arrays of size
	 * 8 with these values, so they must be called only after a real position in 0..7 is stored.
	 */
	private static int world = -99;
	private static int level = -99;
	private static int part = -99;
	private static int levelCode = -99;

	private static String mapPath;
	private static int stage = -99;

	private static boolean bossLevel;

	public static boolean levelReady;

	/**
	 * Stores the position, derives levelCode and mapPath, copies the current MapSettings.mode and
	 * recomputes theme and level type; getTheme and loadLevelType read the fields written in the
	 * first three lines, so that order must stay.
	 */
	public static void setLevel(int world, int level, int part)
	{
		LevelManager.world = world;
		LevelManager.level = level;
		LevelManager.part = part;
		// Part 1 of a level maps to world*100 + level*10 + 1, for example world 2, level 3 gives
		// 231, and extra parts reuse their level's part-1 code; world 5 level 7 is the exception,
		// giving 562 for part 1 and 563 for part 2.
		if (world == 0 && level == 0 && part == 0)
		{
			levelCode = 0;
		}
		else if (world == 1 && level == 1 && part == 1)
		{
			levelCode = 111;
		}
		else if (world == 1 && level == 2 && part == 1)
		{
			levelCode = 121;
		}
		else if (world == 1 && level == 3 && part == 1)
		{
			levelCode = 131;
		}
		else if (world == 1 && level == 4 && part == 1)
		{
			levelCode = 141;
		}
		else if (world == 1 && level == 5 && part == 1)
		{
			levelCode = 151;
		}
		else if (world == 1 && level == 6 && part == 1)
		{
			levelCode = 161;
		}
		else if (world == 2 && level == 1 && part == 1)
		{
			levelCode = 211;
		}
		else if (world == 2 && level == 2 && part == 1)
		{
			levelCode = 221;
		}
		else if (world == 2 && level == 3 && part == 1)
		{
			levelCode = 231;
		}
		else if (world == 2 && level == 4 && part == 1)
		{
			levelCode = 241;
		}
		else if (world == 2 && level == 4 && part == 2)
		{
			levelCode = 241;
		}
		else if (world == 2 && level == 5 && part == 1)
		{
			levelCode = 251;
		}
		else if (world == 2 && level == 6 && part == 1)
		{
			levelCode = 261;
		}
		else if (world == 3 && level == 1 && part == 1)
		{
			levelCode = 311;
		}
		else if (world == 3 && level == 2 && part == 1)
		{
			levelCode = 321;
		}
		else if (world == 3 && level == 3 && part == 1)
		{
			levelCode = 331;
		}
		else if (world == 3 && level == 4 && part == 1)
		{
			levelCode = 341;
		}
		else if (world == 3 && level == 4 && part == 2)
		{
			levelCode = 341;
		}
		else if (world == 3 && level == 5 && part == 1)
		{
			levelCode = 351;
		}
		else if (world == 3 && level == 6 && part == 1)
		{
			levelCode = 361;
		}
		else if (world == 4 && level == 1 && part == 1)
		{
			levelCode = 411;
		}
		else if (world == 4 && level == 2 && part == 1)
		{
			levelCode = 421;
		}
		else if (world == 4 && level == 3 && part == 1)
		{
			levelCode = 431;
		}
		else if (world == 4 && level == 4 && part == 1)
		{
			levelCode = 441;
		}
		else if (world == 4 && level == 5 && part == 1)
		{
			levelCode = 451;
		}
		else if (world == 4 && level == 5 && part == 2)
		{
			levelCode = 451;
		}
		else if (world == 4 && level == 6 && part == 1)
		{
			levelCode = 461;
		}
		else if (world == 5 && level == 1 && part == 1)
		{
			levelCode = 511;
		}
		else if (world == 5 && level == 2 && part == 1)
		{
			levelCode = 521;
		}
		else if (world == 5 && level == 2 && part == 2)
		{
			levelCode = 521;
		}
		else if (world == 5 && level == 2 && part == 3)
		{
			levelCode = 521;
		}
		else if (world == 5 && level == 3 && part == 1)
		{
			levelCode = 531;
		}
		else if (world == 5 && level == 4 && part == 1)
		{
			levelCode = 541;
		}
		else if (world == 5 && level == 5 && part == 1)
		{
			levelCode = 551;
		}
		else if (world == 5 && level == 5 && part == 2)
		{
			levelCode = 551;
		}
		else if (world == 5 && level == 5 && part == 3)
		{
			levelCode = 551;
		}
		else if (world == 5 && level == 6 && part == 1)
		{
			levelCode = 561;
		}
		else if (world == 5 && level == 7 && part == 1)
		{
			levelCode = 562;
		}
		else if (world == 5 && level == 7 && part == 2)
		{
			levelCode = 563;
		}
		else
		{
			// Any combination not listed, including a valid array index such as world 1 level 2
			// part 2, logs and falls back to -99 while the rest of setLevel still runs.
			DebugLog.log("UNKNOWN LEVEL");
			levelCode = -99;
		}
		// Set to true even when the level was unknown.
		levelReady = true;
		// For world 1, level 2, part 1 this builds "W1L2P1" and the path "maps/W1L2P1/W1L2P1.map";
		// world 0 skips the subfolder and gives "maps/W0L0P0.map".
		String l = "W" + world + "L" + level + "P" + part;
		if (world != 0)
		{
			mapPath = "maps/" + l + "/" + l + ".map";
		}
		else
		{
			mapPath = "maps/" + l + ".map";
		}
		mapMode = MapSettings.mode;
		theme = getTheme();

		loadLevelType();
	}

	public static int getLevelCode()
	{
		return levelCode;
	}

	/**
	 * Index 0 of the part dimension holds a setting for the whole level, which wins over the
	 * per-part entry; entries never written stay 0 and fall back to NORMAL. For world 2, level 4,
	 * part 2, types[2][4][0] is 0, so types[2][4][2] gives BUBBLES; for world 1, level 3, any part
	 * gives UNDERWATER from index 0.
	 */
	private static void loadLevelType()
	{
		int i = world;
		int j = level;
		int k = part;
		int types[][][] = new int[8][8][8];
		types[1][5][0] = LevelType.ALTERNATE;
		types[2][1][0] = LevelType.BUBBLES;
		types[2][2][0] = LevelType.BUBBLES;
		types[2][4][2] = LevelType.BUBBLES;
		types[1][3][0] = LevelType.UNDERWATER;
		types[2][4][1] = LevelType.UNDERWATER;
		types[2][6][1] = LevelType.UNDERWATER;

		//get levelType
		int lvlType = types[i][j][0];
		if (lvlType == 0)
		{
			lvlType = types[i][j][k];
			if (lvlType == 0)
			{
				lvlType = LevelType.NORMAL;
			}
		}
		levelType = lvlType;
		// Levels 6 and 7 count as boss levels.
		bossLevel = level > 5;
		applyLevelType(levelType);
	}

	/**
	 * Like setLevel, but the file name carries a stage suffix and, outside world 0, sits under a
	 * theme folder. It leaves levelCode, mapMode and levelReady as they were. For world 3, level
	 * 3, part 1, stage 2 with theme SKY the path is "maps/sky/W3L3P1S2/W3L3P1S2.map"; a theme of 0
	 * keeps the plain "maps/" prefix.
	 */
	public static void setLevelWithStage(int world, int level, int part, int stage)
	{
		LevelManager.world = world;
		LevelManager.level = level;
		LevelManager.part = part;
		LevelManager.stage = stage;
		String l = "W" + world + "L" + level + "P" + part + "S" + stage;
		if (world != 0)
		{
			String type = "maps/";
			theme = getTheme();

			if (theme != 0)
			{
				if (theme == ControlMode.JUNGLE)
				{
					type = "maps/jungle/";
				}
				else if (theme == ControlMode.WATER)
				{
					type = "maps/water/";
				}
				else if (theme == ControlMode.ICE)
				{
					type = "maps/ice/";
				}
				else if (theme == ControlMode.DESERT)
				{
					type = "maps/desert/";
				}
				else if (theme == ControlMode.SKY)
				{
					type = "maps/sky/";
				}
				else if (theme == ControlMode.CAVE)
				{
					type = "maps/cave/";
				}
				else if (theme == ControlMode.CASTLE)
				{
					type = "maps/castle/";
				}
			}

			mapPath = type + l + "/" + l + ".map";
		}
		else
		{
			theme = getTheme();
			mapPath = "maps/" + l + ".map";
		}

		// Nothing in this class clears this flag, so after one stage load it stays true for later
		// setLevel calls too.
		customLoaded = true;
		loadLevelType();
	}

	/**
	 * Looks the theme up in a fixed table indexed by world, level and part; any combination not
	 * written returns 0. Both writes below hit the same slot and the second one wins, so world 0,
	 * level 0, part 0 gets JUNGLE.
	 */
	private static int getTheme()
	{
		int i = world;
		int j = level;
		int k = part;
		int types[][][] = new int[8][8][8];
		types[0][0][0] = defaultTheme;
		types[0][0][0] = ControlMode.JUNGLE;
		//World 1
		types[1][1][1] = ControlMode.JUNGLE;
		types[1][2][1] = ControlMode.JUNGLE;
		types[1][3][1] = ControlMode.WATER;
		types[1][4][1] = ControlMode.JUNGLE;
		types[1][5][1] = ControlMode.JUNGLE;
		types[1][6][1] = ControlMode.JUNGLE;

		//World 2
		types[2][1][1] = ControlMode.ICE;
		types[2][2][1] = ControlMode.ICE;
		types[2][3][1] = ControlMode.ICE;
		types[2][4][1] = ControlMode.ICE;
		types[2][4][2] = ControlMode.ICE;
		types[2][5][1] = ControlMode.CASTLE;
		types[2][6][1] = ControlMode.ICE;

		//World 3
		types[3][1][1] = ControlMode.DESERT;
		types[3][2][1] = ControlMode.DESERT;
		types[3][3][1] = ControlMode.SKY;
		types[3][4][1] = ControlMode.CAVE;
		types[3][4][2] = ControlMode.CAVE;
		types[3][5][1] = ControlMode.CAVE;
		types[3][6][1] = ControlMode.CAVE;

		//World 4
		types[4][1][1] = ControlMode.JUNGLE;
		types[4][2][1] = ControlMode.JUNGLE;
		types[4][3][1] = ControlMode.JUNGLE;
		types[4][4][1] = ControlMode.CAVE;
		types[4][5][1] = ControlMode.CASTLE;
		types[4][5][2] = ControlMode.CASTLE;
		types[4][6][1] = ControlMode.CASTLE;

		//World 5
		types[5][1][1] = ControlMode.DESERT;
		types[5][2][1] = ControlMode.ICE;
		types[5][2][2] = ControlMode.ICE;
		types[5][2][3] = ControlMode.ICE;
		types[5][3][1] = ControlMode.CASTLE;
		types[5][4][1] = ControlMode.CASTLE;
		types[5][5][1] = ControlMode.CAVE;
		types[5][5][2] = ControlMode.CAVE;
		types[5][5][3] = ControlMode.CAVE;
		types[5][6][1] = ControlMode.CAVE;
		types[5][7][1] = ControlMode.CASTLE;

		//get theme
		int theme = types[i][j][k];
		return theme;
	}

	public static int getWorld()
	{
		return world;
	}

	public static int getLevel()
	{
		return level;
	}

	public static int getPart()
	{
		return part;
	}

	/**
	 * Writes the player and controller globals for the given type; only UNDERWATER differs in
	 * gravity, fall speed 6 and 10 lives. A type of 0 is logged and matches no branch, so the
	 * previous globals stay in place.
	 */
	private static void applyLevelType(int type)
	{
		if (type == 0)
		{
			Logger.log("LEVEL TYPE NOT SET", (short) 4);
		}
		if (type == LevelType.NORMAL)
		{
			GameController.bubblesEnabled = false;
			Player.isGravityInverted = false;
			Player.maxFallSpeed = 8;
			Player.maxLives = 6;
			levelType = LevelType.NORMAL;
		}
		else if (type == LevelType.UNDERWATER)
		{
			GameController.bubblesEnabled = false;
			Player.isGravityInverted = true;
			Player.maxFallSpeed = 6;
			Player.maxLives = 10;
			levelType = LevelType.UNDERWATER;
		}
		else if (type == LevelType.BUBBLES)
		{
			GameController.bubblesEnabled = true;
			Player.isGravityInverted = false;
			Player.maxFallSpeed = 8;
			Player.maxLives = 6;
			levelType = LevelType.BUBBLES;
		}
		else if (type == LevelType.ALTERNATE)
		{
			GameController.bubblesEnabled = false;
			Player.isGravityInverted = false;
			Player.maxFallSpeed = 8;
			Player.maxLives = 6;
			levelType = LevelType.ALTERNATE;
		}
	}

	/**
	 * Pushes the stored levelType back into the globals without recomputing it from the position.
	 */
	public static void reapplyLevelType()
	{
		applyLevelType(levelType);
	}

	public static void reloadLevel()
	{
		setLevel(world, level, part);
	}

	public static String getMapPath()
	{
		return mapPath;
	}

	public static int getLevelMode()
	{
		return mapMode;
	}

	public static void setMode(int mode)
	{
		mapMode = mode;
	}

	public static boolean isCustomLoaded()
	{
		return customLoaded;
	}

	public static boolean isBossLevel()
	{
		return bossLevel;
	}

	/**
	 * Worlds 1 to 4 always move to level 1 of the next world, whatever the current level: world 2,
	 * level 3 becomes world 3, level 1, part 1. World 5 level 6 goes to level 7 part 1, level 7
	 * goes to its part 2, and every other case, including world 0, returns to world 0, level 0,
	 * part 0.
	 */
	public static void nextLevel()
	{
		int nextWorld = 0;
		int nextLevel = 0;
		int nextPart = 1;
		//Always increase world if not last world
		if (world > 0 && world <= 4)
		{
			nextWorld = world + 1;
			nextLevel = 1;
		}
		else if (world == 5 && level == 6)
		{
			nextWorld = world;
			nextLevel = level + 1;
		}
		else if (world == 5 && level == 7)
		{
			nextWorld = world;
			nextLevel = level;
			nextPart = 2;
		}
		else
		{
			nextWorld = 0;
			nextLevel = 0;
			nextPart = 0;
		}
		setLevel(nextWorld, nextLevel, nextPart);
	}

	/**
	 * Level 6 in worlds 1 to 5 and any level 7 get a fixed name; everything else is "world)level",
	 * plus ")part" when part is above 1, so world 2, level 4, part 2 gives "2)4)2". A level 6
	 * outside worlds 1 to 5 falls through to the numeric form.
	 */
	public static String getLevelName()
	{
		if (level == 6)
		{
			if (world == 1)
			{
				return "URAKA BOSS";
			}
			else if (world == 2)
			{
				return "SHARK BOSS";
			}
			else if (world == 3)
			{
				return "SCAAR BOSS";
			}
			else if (world == 4)
			{
				return "OWL BOSS";
			}
			else if (world == 5)
			{
				return "DINO BOSS";
			}
		}
		else if (level == 7)
		{
			return "WIZARD BOSS";
		}
		String name = world + ")" + level;
		if (part > 1)
		{
			name = name + ")" + part;
		}
		return name;
	}
}
