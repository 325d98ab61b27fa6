/*
 * Lays out and draws a row of sprite buttons as one layout node. Layout moves every button to the
 * given vertical start and keeps each button's own x.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.cache.SpriteFrame;

public final class ButtonRow extends LayoutNode
{
	SpriteFrame buttons[];
	float offset = 5;

	public ButtonRow(SpriteFrame buttons[])
	{
		this.buttons = buttons;
	}

	final void layout(float start)
	{
		this.start = start;
		for (SpriteFrame button : buttons) {
			button.setPosition(button.x, (int)start);
		}
		// The row height comes only from the first button's height plus offset, so an empty array
		// throws here.
		this.end = start + buttons[0].height + offset;
	}

	final void draw(PolygonSpriteBatch r)
	{
		for (SpriteFrame button : buttons) {
			button.draw(r);
		}
	}
}
