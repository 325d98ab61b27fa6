/*
 * Shows a paged tutorial of six spine animations laid side by side one screen width apart, with
 * index naming the page in view. Each update advances the current page and its neighbours, builds
 * their captions from the animation names through toDisplayName, and eases scrollX toward minus
 * index times screenWidth before placing every page again. drawOverlay draws the background, three
 * planks, the three animations, their captions and the back button. Drags and onBack codes change
 * index and restart the easing. The back button or back key sets finished, and the next update
 * leaves through GameFlow.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.AnimationCallback;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.SpineAnimator;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameAssets;
import com.taltavik.newgameproject.GameFlow;

import java.io.IOException;

/**
 * Help screen with a series of animations and text overlay.
 *
 */
public final class HelpScreen extends Scene implements AnimationCallback
{
	private Bitmap2 menuBg, backImage;
	/**
	 * Set by the back button or back key; update checks it first.
	 */
	private boolean finished;

	/**
	 * Multi-spine animator.
	 */
	private SpineAnimator tutorials[];

	/**
	 * Plank image drawn behind the animations and text.
	 */
	private Bitmap2 plankImage;

	/**
	 * Back Button.
	 */
	private SpriteFrame backButton;
	/**
	 * Current horizontal offset of page 0 in pixels; positionTutorials adds it to every page.
	 */
	private float scrollX;
	/**
	 * Rises by easeStep on each update up to 1, and is reset to 0 on each page change so that the
	 * slide starts slowly.
	 */
	private float easeT;
	private final float easeStep = 0.01f;
	private float alpha;
	/**
	 * Scale applied to each plank around its centre.
	 */
	float scaleX = 1.5f, scaleY = 1.00f;
	/**
	 * index is the page in view, from 0 to tutorials.length - 1.
	 */
	int frameCount, index = 0;
	private String currentText, nextText, prevText;
	/**
	 * Caption anchor relative to a plank's corner: half the plank width across and 10% of its
	 * height down.
	 */
	private Vector3 textOffset;
	/**
	 * Pointer of the last touch-down; onBack sets it to -999 so drags stop turning pages until the
	 * next touch-down.
	 */
	int touchId;

	public HelpScreen()
	{
		mode = 504;

		menuBg = new Bitmap2("Images/GUI/Menu/menubg.png");
		backImage = new Bitmap2("Images/GUI/Help/back");
		plankImage = new Bitmap2("Images/GUI/Help/plank");

		// One tutorial per page. Page i sits i * screenWidth across.
		tutorials = new SpineAnimator[6];

		for (int i = 0; i < tutorials.length; i++)
		{
			// Every page loads the same skeleton; only the animation chosen below differs.
			tutorials[i] = new SpineAnimator("Images/GameObjects/Tutorial/Scene/", "skeleton", this);
		}

		//
		// Select each tutorial's animation and align them to the screen.
		//
		tutorials[0].setAnimationByName("doubleJump");
		tutorials[1].setAnimationByName("pickUp");
		tutorials[2].setAnimationByName("jumpOver");
		tutorials[3].setAnimationByName("switch");
		tutorials[4].setAnimationByName("glide");
		tutorials[5].setAnimationByName("cannon");

		// Place the pages before the first frame, with page i centred at i * screenWidth +
		// screenWidth / 2.
		positionTutorials(0);

		// At 10% of the width and 83.333% of the height, for example (80, 399) on an 800 by 480
		// screen after truncation.
		backButton = SpriteFrame.createImage(0,
				(int)(GameManager.screenWidth*0.1f),
				(int)(GameManager.screenHeight*0.83333f),
				backImage);

		try
		{
			// The shared HUD font is used for the captions. If loading fails, only the trace is
			// printed.
			GameAssets.hudFont = new SpriteFont("/Images/GUI/HUD/fonts");
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}

		// Measured from the plank bitmap loaded above.
		textOffset = new Vector3(plankImage.getWidth()/2, plankImage.getHeight()*0.1f);

		PlatformService.initTouchInput();

		finished= false;
		// Empty until the first update fills them.
		nextText = "";
		currentText = "";
		prevText = "";
	}

	@Override
	public final void update()
	{
		if (finished)
		{
			GameFlow.goToState(501);
		}
		else
		{
			frameCount++;
			// Only the page in view and its two neighbours animate; the bounds checks keep index -
			// 1 and index + 1 inside the array.
			if (index > 0)
			{
				tutorials[index-1].update();
			}
			tutorials[index].update();
			if (index < tutorials.length-1)
			{
				tutorials[index+1].update();
			}

			// Cleared each frame so the first page has no previous caption and the last page no
			// next caption.
			prevText = ""; nextText = ""; currentText = "";
			if (index > 0)
			{
				// Maps the animation name stored under the animator's animationIndex to a caption
				// through toDisplayName.
				prevText = toDisplayName(PlatformService.getCachedString(tutorials[index-1].animationIndex));
			}
			currentText = toDisplayName(PlatformService.getCachedString(tutorials[index].animationIndex));

			if (index < tutorials.length-1)
			{
				nextText = toDisplayName(PlatformService.getCachedString(tutorials[index+1].animationIndex));
			}

			alpha = 1.0f;
			easeT += easeStep;
			// Capped so that the step below can reach its target exactly.
			easeT = (easeT > 1) ? 1 : easeT;
			// scrollX moves a fraction easeT of the way toward -index * screenWidth. From 0
			// toward -800 with easeT 0.01, the first step is -8. When easeT reaches 1, it lands
			// exactly.
			scrollX += (-index*GameManager.screenWidth-scrollX)*easeT;
			// Pages not in view are moved too, so every page stays one screen width from its
			// neighbour.
			positionTutorials(scrollX);
		}
	}

	@Override
	public final void draw(PolygonSpriteBatch r)
	{
	}

	@Override
	public final void drawOverlay(PolygonSpriteBatch pp)
	{
		Bitmap2.drawBitmap(pp, menuBg,0.0f,0.0f);

		// The plank is centred on the current page's skeleton. Skeleton centres are one screen
		// width apart, so offsetting x by screenWidth puts the other planks under the neighbours.
		float x = tutorials[index].skeleton.getX() - this.plankImage.getWidth()/2;
		float y = tutorials[index].skeleton.getY() - this.plankImage.getHeight()/2;

		// Three planks, one screenWidth apart, sit under the previous, current and next pages.
		Bitmap2.drawBitmapScaled(pp, plankImage, (int)x-GameManager.screenWidth, (int)(y),
			plankImage.getWidth()/2,plankImage.getHeight()/2, 0.0f, scaleX, scaleY);
		Bitmap2.drawBitmapScaled(pp, plankImage, (int)x , (int)(y),
			plankImage.getWidth()/2,plankImage.getHeight()/2, 0.0f, scaleX, scaleY);
		Bitmap2.drawBitmapScaled(pp, plankImage, (int)x + GameManager.screenWidth, (int)(y),
			plankImage.getWidth()/2,plankImage.getHeight()/2, 0.0f, scaleX, scaleY);

		// The same bounds checks as in update keep the neighbour lookups inside the array.
		if (index > 0)
		{
			SpineAnimator.drawDefault(pp, tutorials[index-1].skeleton);
		}

		SpineAnimator.drawDefault(pp, tutorials[index].skeleton);

		if (index < tutorials.length-1)
		{
			SpineAnimator.drawDefault(pp, tutorials[index+1].skeleton);
		}

		// Each caption is centred on its plank's middle by subtracting half its measured width.
		// All three use the same colour and alpha.
		GameAssets.hudFont.drawTextScaled(prevText, pp, (int)x-GameManager.screenWidth + textOffset.x - (int)(GameAssets.hudFont.measureWidth(prevText)/2), textOffset.y + (int)y, 253,232,61,255,alpha);
		GameAssets.hudFont.drawTextScaled(currentText, pp, (int)x + textOffset.x - (int)(GameAssets.hudFont.measureWidth(currentText)/2), textOffset.y + (int)y, 253,232,61,255,alpha);
		GameAssets.hudFont.drawTextScaled(nextText, pp, (int)x + GameManager.screenWidth + textOffset.x - (int)(GameAssets.hudFont.measureWidth(nextText)/2), textOffset.y + (int)y, 253,232,61,255,alpha);

		backButton.draw(pp);
	}

	@Override
	public final void onKeyPressed(int kc)
	{
	}

	@Override
	public final void onKeyUp(int kc) { }

	@Override
	public final void onTouchDown(int pointer, int x, int y)
	{
		// The back button is tested first, but touchId is recorded either way.
		if (backButton.containsPoint(x,y))
		{
			GameFlow.playClick();
			finished = true;
		}
		touchId = pointer;
	}

	@Override
	public final void onTouchDrag(int pointer, int x, int y)
	{
		// Each drag event from the tracked pointer turns one page forward through advance.
		if (touchId == pointer)
		{
			advance();
		}
	}

	@Override
	public final void onTouchUp(int pointer, int x, int y)
	{
	}

	@Override
	public final void userSelectionReceived(int orientation) { }
	@Override
	public final void onMessage(String msg) { }

	@Override
	public final void onBackKey()
	{
		finished = true;
	}

	@Override
	public final void onBack(int type)
	{
		// Clears the tracked pointer so a drag already in progress stops turning pages.
		touchId = -999;

		// Code 118 moves forward one page and code 119 moves back one page.
		if (type == 118)
		{
			advance();
		}
		else if (type == 119)
		{
			// index never goes below 0. The click and easing restart happen only when the page
			// really changes.
			if (index > 0)
			{
				index--;
				easeT = 0;
				GameFlow.playClick();
			}
		}
	}

	@Override
	public final void onHide()
	{
	}

	@Override
	public final void onComplete(int signal)
	{
	}

	@Override
	public final void dispose()
	{
	}

	@Override
	public final void onEvent(int messageId, String attributeName)
	{

	}

	@Override
	public final void onResume()
	{
        // Releases this scene's resources through ResourceDeallocator.
        ResourceDeallocator.deallocate(this,null,false);
	}

	private void positionTutorials(float offset)
	{
		for (int i = 0; i < tutorials.length; i++)
		{
			// Page i is centred at screenWidth * i + offset + screenWidth / 2. With a width of 800
			// and an offset of -800, page 1 sits at 400, mid-screen, and page 0 at -400.
			tutorials[i].skeleton.setPosition(GameManager.screenWidth*i+offset+GameManager.screenWidth/2,
				GameManager.screenHeight/2);
		}
	}

	private void advance()
	{
		// Stops at the last page; the click and easing reset happen only on a real page change.
		if (index < tutorials.length-1)
		{
			index++;
			easeT = 0;
			GameFlow.playClick();
		}
	}

	public static String toDisplayName(String name)
	{
		// Names not listed below give an empty caption, and a null name throws from equals.
		String raw = "";
		if (name.equals("doubleJump"))
		{
			raw = "Double Jump";
		}
		else if (name.equals("pickUp"))
		{
			raw = "Pick Up";
		}
		else if (name.equals("jumpOver"))
		{
			raw = "Jump Over";
		}
		else if (name.equals("switch"))
		{
			raw = "Switch";
		}
		else if (name.equals("glide"))
		{
			raw = "Glide";
		}
		else if (name.equals("cannon"))
		{
			raw = "Cannon";
		}

		return raw;
	}
}
