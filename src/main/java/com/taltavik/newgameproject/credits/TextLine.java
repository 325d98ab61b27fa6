package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFont;

/**
 * An instance of <code>TextLine</code> represents a single line
 * in the UI.
 *
 */
public final class TextLine extends LayoutNode
{
	/**
	 * Single line of text.
	 */
	private String text;
	/**
	 * Set by CreditsScreen before any layout or draw, and shared by every line.
	 */
	static SpriteFont font;
	static int gap;

	/**
	 * Creates a <code>TextLine</code> with the given text specified.
	 *
	 * @param	text String text.
	 */
	public TextLine(String text)
	{
		this.text = text.toUpperCase();
	}

	public final void layout(float start)
	{
		this.start = start;
		// A line takes its font height plus its gap. Starting at 200 with lineHeight 20 and gap 5,
		// it ends at 225.
		end = font.lineHeight + gap + this.start;
	}

	final void draw(PolygonSpriteBatch r)
	{
		int x = ((GameManager.screenWidth/2)) - (int)(font.measureWidth(text)/2);
		font.drawText(text, r, x, (int)getStart(), 255,255,255,255);
	}
}
