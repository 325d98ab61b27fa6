/*
 * Divides a rectangular world into fixed 960 by 576 cells and maps rectangles to the indices of
 * the cells they cover. Entities and colliders are clamped into the world bounds and then
 * registered in each covered cell. The indices used are saved on the object (gridIndices,
 * linkedIds) so a later update or removal can reach the same cells. Queries take their rectangle
 * from CameraManager.setViewport.
 */
package com.taltavik.cache;

import com.taltavik.debug.Logger;

public final class SpatialGrid {
	public int			cellWidth	= 960;
	public int			cellHeight	= 576;
	public GridCell[]	cells;
	public float		originX;
	public float		originY;
	public float		height;
	public float		width;
	public int			rows		= 1;
	public int			columns		= 1;
	Rectangle			query		= new Rectangle();
	public SpatialGrid(float _originX, float _originY, float _width, float _height){
		originX = _originX;
		originY = _originY;
		height = _height;
		width = _width;
		// ceil rounds partial cells up: a world 2000 wide gets 3 columns, spanning 2880 units.
		rows = (int)Math.ceil(_height/cellHeight);
		columns = (int)Math.ceil(_width/cellWidth);
		cells = new GridCell[rows*columns];
		for(int k=0;k<cells.length;k++)
			cells[k] = new GridCell(k, columns, cellWidth, cellHeight, originX, originY);
	}

	private int[] cellIndicesInRect(float left, float right, float bottom, float top){
		int indexBL = cellIndexAt(left, bottom);
		int indexTL = cellIndexAt(left, top);
		int indexBR = cellIndexAt(right, bottom);
		int[] indices;
		if(indexBL == indexTL && indexTL == indexBR){
			indices = new int[]{indexBL};
		}else{
			int nColumns = Math.abs(indexBL-indexBR)+1;
			// Columns are counted from the two bottom corners on one row, and rows from the index
			// gap divided by columns. For example, with 3 columns, BL 4, BR 5 and TL 10 give 2
			// columns and 3 rows, filled as 4, 7, 10, 5, 8, 11.
			int nRows = Math.abs(indexBL-indexTL)/columns+1;
			indices = new int[nColumns*nRows];
			// Each column starts at its bottom cell and steps up one grid row at a time
			for(int i=0,p=0; i<nColumns; i++,indexBL++){
				indices[p] = indexBL;
				p++;
				int index = indexBL;
				for(int j=1;j<nRows;j++,p++){
					index+=columns;
					indices[p] = index;
				}
			}
		}
		return indices;
	}
	public final int cellIndexAt(float x, float y){
		// The casts truncate toward zero. With the origin at 0,0, the point x = 1000, y = 0 gives
		// column 1, row 0, index 1.
		return ( (int)( (x-originX)/cellWidth ) + (int)( (y-originY)/cellHeight )*columns );
	}

	public final int[] cellsForQuery(){
		com.taltavik.newgameproject.camera.CameraManager.setViewport(query);
		// Arguments go in left, right, bottom, top order, read from the viewport just written into
		// query.
		return cellIndicesInRect(query.getX(), query.getRight(), query.getY(), query.getTop());
	}

	public final int[] cellsAt(float x, float y){
		com.taltavik.newgameproject.camera.CameraManager.setViewport(query);
		query.setScaleBoth(x, y);
		return cellIndicesInRect(query.getX(), query.getRight(), query.getY(), query.getTop());
	}
	public final void addEntity(GameObject entity){
		// Each bound is pulled one unit inside the world so its corners land within the grid's
		// area.
		if(entity.boundsLeft<originX){
			entity.boundsLeft = originX+1;
		}
		if(entity.boundsRight>originX+width){
			entity.boundsRight = originX+width-1;
		}
			
		if(entity.boundsBottom<originY){
			entity.boundsBottom = originY+1;
		}
			
		if(entity.boundsTop>originY+height){
			entity.boundsTop = originY+height-1;
		}
		int[] cellIndices = cellIndicesInRect(entity.boundsLeft, entity.boundsRight, entity.boundsBottom, entity.boundsTop);
		for(int b=0;b<cellIndices.length;b++){
			// An index past the last cell throws here. The entity is then logged and marked for
			// removal instead of being added; negative indices are skipped.
			try{
				if(cellIndices[b]>=0)
					cells[cellIndices[b]].entityList.add(entity);
			}catch(Exception e){
				Logger.info("Not inside grid Name "+entity.name);
				entity.isMarkedForRemoval = true;
			}
		}
	}
	
	/**
	 * Registers the entity, keyed by itself, in entitiesByKey of each covered in-range cell.
	 * Bounds are not clamped here, so out-of-range indices are skipped. The indices are saved in
	 * gridIndices so updateEntity can unregister them.
	 */
	public final void removeEntity(GameObject entity){
		int[] cellIndices = cellIndicesInRect(entity.boundsLeft, entity.boundsRight, entity.boundsBottom, entity.boundsTop);
		entity.gridIndices = cellIndices;
		for(int b=0;b<cellIndices.length;b++){
			if(cellIndices[b]>=0 && cellIndices[b]<cells.length)
				cells[cellIndices[b]].entitiesByKey.put(entity, entity);
		}
	}

	/**
	 * Takes a grid-tracked entity out of the cells it was registered in, then registers it again
	 * in the cells its bounds cover now.
	 */
	public final void updateEntity(GameObject entity){
		// A null gridIndices means nothing was registered yet, so only the registration step runs.
		if(entity.gridIndices != null){
			for(int b=0;b<entity.gridIndices.length;b++){
				if(entity.gridIndices[b]>=0 && entity.gridIndices[b]<cells.length)
					cells[entity.gridIndices[b]].entitiesByKey.remove(entity);
			}
		}
		removeEntity(entity);
	}

	public final void addCollider(PolygonCollider collider){
		
		if(collider.minX<originX){
			collider.minX = originX+1;
		}
		
		if(collider.maxX>originX+width)
			collider.maxX = originX+width-1;
	
		if(collider.minY<originY){
			collider.minY = originY+1;
		}
			
		if(collider.maxY>originY+height){
			collider.maxY = originY+height-1;
		}
			
			
		
		int[] cellIndices = cellIndicesInRect(collider.minX, collider.maxX, collider.minY, collider.maxY);
		// linkedIds lets removeCollider find the same cells and remove the collider by instanceId.
		collider.linkedIds = cellIndices;
		for(int b=0;b<cellIndices.length;b++){
			if(cellIndices[b]>=0)
				cells[cellIndices[b]].colliders.put(collider.instanceId, collider);
		}
	}

	/**
	 * Takes the collider out of the cells addCollider linked it to.
	 */
	public final void removeCollider(PolygonCollider collider){
		for(int b=0;b<collider.linkedIds.length;b++){
			if(collider.linkedIds[b]>=0)
				cells[collider.linkedIds[b]].colliders.remove(collider.instanceId);
		}
	}
}
