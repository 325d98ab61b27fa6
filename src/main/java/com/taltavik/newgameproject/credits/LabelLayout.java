package com.taltavik.newgameproject.credits;

import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.Vector3;

import java.io.IOException;

/**
 * LabelLayout is a view that represents a named layout
 * with bounds, a center and a label.
 *
 */
public final class LabelLayout
{
	String name;
	boolean exists;
	float left, right, bottom, top;

	/**
	 * Vector from World center to the layout's center.
	 */
	Vector3 centerOffset;

	/**
	 * String that represents the layout's label.
	 */
	String label;
	public static SpriteFont headingFont = null;
	Vector3 labelPosition;
	float textScale = 2f;

	public LabelLayout(String name, float left, float right, float bottom, float top)
	{
		this.name = name;
		this.left = left;
		this.right = right;
		this.bottom = bottom;
		this.top = top;

		// Offset of the rectangle's centre from the screen centre. With left 100 and right 300 on
		// an 800-wide screen, x = (400 - 800) / 2 = -200.
		centerOffset = new Vector3(
			(left+right-GameManager.screenWidth)/2,
			(bottom+top-GameManager.screenHeight)/2);

		// Whether a value is stored under this name.
		exists = Storage.getStringOr(name, null) != null;

		// Loaded once and shared by every instance. If loading fails, the font stays null and the
		// measuring below cannot run.
		if (headingFont == null)
		{
			try
			{
				headingFont = new SpriteFont("Images/GUI/Credits/headingFont");
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}

		// Label built from the second and fourth characters of the name.
		label = "" + name.charAt(1) + "-" + name.charAt(3);
		labelPosition = new Vector3();
		// The label is centred horizontally inside the rectangle, using its width at textScale.
		labelPosition.x = (left+right-headingFont.measureWidth(label)*textScale)/2;
		// The label sits 70% of the way from bottom to top. With bottom 0 and top 100, y is 70.
		labelPosition.y = (top - bottom)*0.7f+bottom;
	}
}
