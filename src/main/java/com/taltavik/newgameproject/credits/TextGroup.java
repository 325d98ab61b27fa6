/*
 * Stacks a header line and its children vertically. Layout places the first child one font line
 * plus the gap below start, starts each later child at the end of the one before, and adds the gap
 * once after the last child. draw centres the upper-cased header at 1.1 scale and then draws the
 * children. font and gap are static, so every group shares them.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.ObjectList;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFont;

/**
 * <code>TextGroup</code> is a group layout node containing a header text
 * and arbitrary number of child nodes.
 *
 */
public final class TextGroup extends LayoutNode
{
	static SpriteFont font;
	static int	gap;
	/**
	 * ObjectList of the children nodes.
	 */
	ObjectList children = new ObjectList();

	/**
	 * Header text.
	 */
	private String text;

	public TextGroup(String text)
	{
		this.text = text.toUpperCase();
	}

	public final void add(LayoutNode ln) { children.add(ln); }
	final LayoutNode child(int i) { return (LayoutNode)children.get(i); }

	public final void layout(float start)
	{
		this.start = start;

		// With line heights of 30, a group gap of 10 and a line gap of 5, a group at 100 holding
		// one TextLine starts it at 140; the line ends at 175 and the group at 185.
		float y = this.start + font.lineHeight + gap;
		for (int i = 0; i < children.items.size(); i++)
		{
			LayoutNode ln = child(i);
			ln.layout(y);
			y = ln.getEnd();

			if ((i == children.items.size()-1))
			{
				y += gap;
			}
		}
		end = y;
	}

	final void draw(PolygonSpriteBatch r)
	{
		// The header is centred using its width at the same 1.1 scale it is drawn at.
		int x = (int)((GameManager.screenWidth/2) - (font.measureWidth(text)*1.1f/2));
		font.drawTextScaled(text, r, x, (int)getStart(), 255,255,255,255, 1.1f);

		for (int i = 0; i < children.items.size(); i++)
		{
			child(i).draw(r);
		}
	}

}
