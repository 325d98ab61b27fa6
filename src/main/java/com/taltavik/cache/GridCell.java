/*
 * One cell of a uniform grid, with its row, column and world-space bounds derived from its index.
 * With width 4, index 9 gives row 2, column 1 and left = w + originX.
 */
package com.taltavik.cache;

import com.taltavik.animation.ObjectList;
import com.taltavik.animation.Properties;

public final class GridCell {
	ObjectList<GameObject>			entityList	= new ObjectList<GameObject>();
	Properties<Object,PolygonCollider>			colliders	= new Properties<Object,PolygonCollider>();
	public Properties<Object,GameObject>		entitiesByKey	= new Properties<Object,GameObject>();
	public float					left, right, top, bottom;
	GameObject[]					entities;
	public int						row, column, index;
	public GridCell(int _index, int width, int w, int h, float originX, float originY){
		index = _index;
		row = index/width;
		column = index%width;
		left = column*w + originX;
		right = left + w;
		top = row*h + originY ;
		bottom = top + h;
	}
	/**
	 * Copies the pending entityList into a fresh array, then clears the list for the next round.
	 */
	public final void flushEntities(){
		entities = new GameObject[entityList.items.size()];
		for(int f=0;f<entities.length;f++)
			entities[f] = entityList.get(f);
		entityList.items.clear();
	}
}
