/*
 * Runs pairwise collision checks over the grid cells listed in MapWorld.updateSectors for the
 * current level. For each in-range cell it reads the keyed entities and compares each active actor
 * with every later one in the same cell. When their behaviours overlap, it calls collidesWith on
 * both actors, then reports the number of tested pairs to the debug overlay.
 */
package com.taltavik.cache;

import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;
import com.taltavik.debug.DebugOverlay;
import com.taltavik.newgameproject.GameController;

public final class CollisionManager {
	private static Properties<Object, GameObject>	entityMap			= new Properties<Object, GameObject>();
	public static ObjectList<Actor>					entities;
	public static TransitionTable					listener;
	private static Object[]							keys;
	private static Actor							currentEntity, otherEntity;
	private static int[]							gridIndices;
	public static void reset() {
		entities = null;
		listener = null;
	}
	public static void checkCollisions() {
		int in = 0;
		MapWorld area = GameController.level;
		gridIndices = MapWorld.updateSectors;
		for (int k = 0; k < gridIndices.length; k++) {
			// Sector indices outside 0..cells.length-1 are skipped rather than read.
			if (gridIndices[k] < 0 || gridIndices[k] > area.gridSystem.cells.length - 1) {
				continue;
			}
			entityMap = area.gridSystem.cells[gridIndices[k]].entitiesByKey;
			keys = entityMap.keys();

			for (int x = 0; x < keys.length; x++) {
				currentEntity = entityMap.get(keys[x]).linkedActor;
				if(currentEntity.behaviour == null || currentEntity.isShown || currentEntity.isPaused) continue;
				// Starting y at x+1 tests each unordered pair once per cell. A pair that shares
				// two cells is tested in each of them.
				for (int y = x + 1; y < keys.length; y++) {
					otherEntity = entityMap.get(keys[y]).linkedActor;
					if(otherEntity.behaviour == null || currentEntity.behaviour == null||otherEntity.isShown || otherEntity.isPaused) continue;
					// An actor with typeId 304 is only tested against typeId 100. Two actors that
					// both have typeId 496 are never tested.
					if((currentEntity.typeId==304 && otherEntity.typeId!=100)||(otherEntity.typeId==304 && currentEntity.typeId!=100))
						continue;
					if(otherEntity.typeId==currentEntity.typeId && currentEntity.typeId==496)
						continue;
						in++;
					if (currentEntity.behaviour.overlaps(otherEntity.behaviour)) {
						currentEntity.collidesWith(otherEntity);
						// The reverse callback is skipped if the first callback cleared either
						// behaviour.
						if(currentEntity.behaviour != null && otherEntity.behaviour != null)
							otherEntity.collidesWith(currentEntity);
					}
				}
			}

		}

		// in counts the pairs that reached the overlap test, not the pairs that overlapped.
		DebugOverlay.putDebugValue("collisionCount",in);
	}
}
