package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

/**
 * <code>LayoutNode</code> represents a line, a group of lines, or a complex
 * layout.
 *
 * Each node has a start and an end.
 *
  */
public abstract class LayoutNode
{
	/**
	 * Positions along the scroll axis, set by layout(). The start is where this node draws, and
	 * the end is where the next sibling's layout begins. Both are zero until layout() first runs.
	 */
	protected float start;
	protected float end;

	/**
	 * Appends a layout node as a child.
	 *
	 * @param	ln an arbitrary layout node.
	 */
	void add(LayoutNode ln) { }

	/**
	 * Get the n-th child. Valid if only the current layout
	 * is a group layout.
	 *
	 * @param	i index of the element.
	 */
	LayoutNode child(int i) { return null; }

	public final float getStart()
	{
		return start;
	}

	/**
	 * Groups chain their children through this: each child's end becomes the next child's start.
	 */
	public final float getEnd()
	{
		return end;
	}

	/**
	 * Performs a recursive layout assuming that the layout
	 * starts at the given point.
	 *
	 * @param	start a real value representing the start position.
	 */
	abstract void layout(float start);

	/**
	 * Draws to the screen.
	 *
	 * @param	r PolygonSpriteBatch reference.
	 */
	abstract void draw(PolygonSpriteBatch r);
}
