/*
 * Builds and runs a scrolling credits screen. The constructor fills the static font and gap fields
 * of TextGroup and TextLine, nests text groups and a row of social buttons into one content tree,
 * and lays the tree out from startScroll. Each update shifts scrollY by the drag delta minus
 * scrollSpeed, lays the tree out again and wraps scrollY back to the screen height once the
 * content leaves the screen. Key and touch handlers change scrollSpeed and dragDelta, open links
 * or leave through GameFlow. onResume unloads the credits images and clears the shared fonts, so
 * no layout or draw may follow it.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.ResourceDeallocator;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFont;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.cache.Vector3;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.MusicManager;

public final class CreditsScreen extends Scene
{
	/**
	 * Pointer of the last touch-down; onTouchUp updates dragDelta only for this pointer, and
	 * onTouchDrag sets it to -99 so the next release is ignored.
	 */
	private int dragPointer;
	/**
	 * Vertical finger travel measured at the last matching touch-up; update adds it to scrollY on
	 * every frame until a touch-down or drag sets it back to zero.
	 */
	private float dragDelta;
	/**
	 * Amount scrollY drops on each update; keys double it or flip its sign, and releasing those
	 * keys restores 1.
	 */
	private float scrollSpeed;
	private float scrollY; // scroll offset.
	/**
	 * Y of the last touch-down or matching touch-up, the base for the next dragDelta.
	 */
	private float lastDragY;
	/**
	 * This screen uses screenHeight for the vertical extent and screenWidth for the horizontal
	 * one. Scrolling starts 70% down.
	 */
	public final static float startScroll = GameManager.screenHeight*0.7f;
	/**
	 * Root of the layout tree; update calls its layout every frame and drawOverlay draws it.
	 */
	private LayoutNode content;
	/**
	 * Kept as its own field so onTouchDown can hit-test the buttons directly.
	 */
	private ButtonRow socialButtons;
	private Bitmap2 backImage, background;
	private Vector3 backPosition;
	private SpriteFrame backButton;

	/**
	 * Set by onBackKey and acted on at the start of the next update.
	 */
	private boolean exitRequested;
	/**
	 * Read only in onResume, where the value 506 also stops the music.
	 */
	public static int returnScene;

    /**
     * Builds the control hierarchy.
     */
    public CreditsScreen()
    {
        mode = 502;
        scrollSpeed = 1;
        // Content begins 70% down the screen, for example at y 336 when screenHeight is 480.
        scrollY = startScroll;
        // Loaded here and unloaded again in onResume.
        Bitmap2.loadPackage("/Images/GUI/Credits/package");

        // Initialize the text engine.

        try
        {
            // The fonts must be set before the first layout call, because TextGroup.layout and
            // TextLine.layout read font.lineHeight. If loading throws, the trace is printed and
            // construction goes on with whatever the fields held.
            TextGroup.font = new SpriteFont("Images/GUI/Credits/headingFont");
            // The group gap is added after a group header and after a group's last child; the line
            // gap is added after every line.
            TextGroup.gap = 10;
            TextLine.font = new SpriteFont("Images/GUI/Credits/contentFont");
            TextLine.gap = 5;

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        //
        // The text nodes are ordered from top to bottom.
        //
        TextGroup titleNode = new TextGroup("Jungle Boy");
        titleNode.add(new TextLine("Version 1"));

        TextGroup cTitle = new TextGroup("Copyright 2017");

        TextGroup gptNode = new TextGroup("Bright Pixel Studio");

        TextGroup leftNode = new TextGroup("Programmer");
        leftNode.add(new TextLine("Jordan Smith"));
        leftNode.add(new TextLine("Thnx For Playing"));

        // Groups and lines with empty text still take up height, so they work as spacers. With a
        // line height of 30 and a gap of 10, an empty TextGroup spans 40 pixels.
        TextGroup rightNode = new TextGroup("");
        rightNode.add(new TextLine(""));
        TextGroup rightNode2 = new TextGroup("");
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));
        rightNode2.add(new TextLine(""));

        // Groups several sections under an empty header so they move together as one node.
        TextGroup p1 = new TextGroup("");

        p1.add(cTitle);
        p1.add(new TextGroup(""));
        p1.add(gptNode);
        p1.add(new TextGroup(""));
        p1.add(leftNode);
        p1.add(new TextGroup(""));
        p1.add(rightNode);
        p1.add(new TextGroup(""));
        p1.add(rightNode2);

        TextGroup p2ColumnL = new TextGroup("");
        p2ColumnL.add(new TextLine(""));
        p2ColumnL.add(new TextLine(""));
        p2ColumnL.add(new TextLine(""));

        TextGroup p2ColumnR = new TextGroup("");
        p2ColumnR.add(new TextLine(""));
        p2ColumnR.add(new TextLine(""));

        TextGroup p3ColumnL = new TextGroup("");
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));
        p3ColumnL.add(new TextLine(""));

        TextGroup p3Right = new TextGroup("");
        p3Right.add(new TextLine(""));
        p3Right.add(new TextLine(""));

        TextGroup p3ColumnR = new TextGroup("");
        p3ColumnR.add(new TextLine(""));
        p3ColumnR.add(new TextLine(""));

        TextGroup p4Left = new TextGroup("");
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));
        p4Left.add(new TextLine(""));

        TextGroup p4Right = new TextGroup("");
        p4Right.add(new TextLine(""));
        p4Right.add(new TextLine(""));
        p4Right.add(new TextLine(""));
        p4Right.add(new TextLine(""));
        p4Right.add(new TextLine(""));

        TextGroup p4Right2 = new TextGroup("");
        p4Right2.add(new TextLine(""));
		p4Right2.add(new TextLine(""));

        TextGroup p4Left3 = new TextGroup("");
        p4Left3.add(new TextLine(""));
        p4Left3.add(new TextLine(""));
        p4Left3.add(new TextLine(""));

        TextGroup p4Right3 = new TextGroup("");
        p4Right3.add(new TextLine(""));
        p4Right3.add(new TextLine(""));
        p4Right3.add(new TextLine(""));

        TextGroup p4ColumnR = new TextGroup("");
        p4ColumnR.add(new TextLine(""));
        p4ColumnR.add(new TextLine(""));

        TextGroup p5Left = new TextGroup("");
        p5Left.add(new TextLine(""));
        p5Left.add(new TextLine(""));
        p5Left.add(new TextLine(""));
        p5Left.add(new TextLine(""));
        p5Left.add(new TextLine(""));

        TextGroup p5Right = new TextGroup("");
        p5Right.add(new TextLine(""));
        p5Right.add(new TextLine(""));

        TextGroup p5Left2 = new TextGroup("");
        p5Left2.add(new TextLine(""));
        p5Left2.add(new TextLine(""));
        p5Left2.add(new TextLine(""));
        p5Left2.add(new TextLine(""));

        TextGroup p5Right2 = new TextGroup("");
        p5Right2.add(new TextLine(""));
        p5Right2.add(new TextLine(""));

		TextGroup p5Left3 = new TextGroup("");
        p5Left3.add(new TextLine(""));
        p5Left3.add(new TextLine(""));
        p5Left3.add(new TextLine(""));
        p5Left3.add(new TextLine(""));

        TextGroup p5Right3 = new TextGroup("");
        p5Right3.add(new TextLine(""));
        p5Right3.add(new TextLine(""));
        p5Right3.add(new TextLine(""));
        p5Right3.add(new TextLine(""));

        TextGroup p5Left4 = new TextGroup("");
        p5Left4.add(new TextLine(""));
        p5Left4.add(new TextLine(""));
        p5Left4.add(new TextLine(""));

        //
        // add contents under credits.
        //
        TextGroup creditsTextNode = new TextGroup("CREDITS");
        creditsTextNode.add(new TextGroup(""));
        creditsTextNode.add(p2ColumnL);
        creditsTextNode.add(p2ColumnR);
        creditsTextNode.add(p3ColumnL);
        creditsTextNode.add(p3Right);
        creditsTextNode.add(p3ColumnR);
        creditsTextNode.add(p4Left);
        creditsTextNode.add(p4Right);
        creditsTextNode.add(p4Right2);
        creditsTextNode.add(p4Left3);
        creditsTextNode.add(p4Right3);
        creditsTextNode.add(p4ColumnR);
        creditsTextNode.add(p5Left);
        creditsTextNode.add(p5Right);
        creditsTextNode.add(p5Right2);
        creditsTextNode.add(p5Left2);
        creditsTextNode.add(p5Left3);
        creditsTextNode.add(p5Right3);
        creditsTextNode.add(p5Left4);

        // Empty group; it takes up one header line of space.
        TextGroup spineActor = new TextGroup("");

        //
        // social network buttons.
        //
        SpriteFrame spriteFrames[] = new SpriteFrame[3];

        spriteFrames[0] = SpriteFrame.createImage(
			0, 300,100, new Bitmap2("Images/GUI/Credits/fb.png"));

        spriteFrames[1] = SpriteFrame.createImage(
			1, 400,100, new Bitmap2("Images/GUI/Credits/gPlus.png"));

        spriteFrames[2] = SpriteFrame.createImage(
			2, 500,100, new Bitmap2("Images/GUI/Credits/twitter.png"));

        // The row becomes part of the content tree and scrolls with the text.
        socialButtons = new ButtonRow(spriteFrames);

        // Top-level node; children run top to bottom and end with trailing spacers after the
        // buttons.
        content = new TextGroup("");
        content.add(titleNode);
        content.add(new TextGroup(""));
        content.add(p1);
        content.add(new TextGroup(""));
        content.add(creditsTextNode);
        content.add(new TextGroup(""));
        content.add(spineActor);
        content.add(new TextGroup(""));
        content.add(socialButtons);
        content.add(new TextGroup(""));
        content.add(new TextGroup(""));

        // Initial layout so that start and end are valid before the first draw; the cast drops any
        // fraction of scrollY.
        content.layout((int)scrollY);

        // background.
        backImage = new Bitmap2("Images/GUI/Help/back");
        background = new Bitmap2("Images/GUI/Credits/creditsBG.png");

        // The back button sits at 10% of the width and 90% of the height, for example (80, 432) on
        // an 800 by 480 screen.
        backPosition = new Vector3();
        backPosition.x = (int) (0.1f * GameManager.screenWidth);
        backPosition.y = (int) (0.9f * GameManager.screenHeight);
        backButton = SpriteFrame.createImageSprite(12, (int)backPosition.x, (int)backPosition.y, backImage, 100f, 100f);

        exitRequested = false;
    }

    // Scrolls the credits.
    @Override
    public final void update()
    {


        // Checked before any scrolling, so the frame in which the exit happens does not lay out
        // the content again.
        if (exitRequested)
        {
            // The screen has let go of its content on leaving, so nothing below may run.
            GameFlow.goToState(501);
            return;
        }

        // The net change per frame is dragDelta minus scrollSpeed. With a speed of 1 and a drag
        // delta of 3, scrollY rises by 2 each frame.
        scrollY-=scrollSpeed;
        scrollY +=dragDelta*1;
        content.layout(scrollY);

        // Once the whole tree has passed above the top edge, scrollY jumps to the screen height so
        // the credits restart from the bottom at the next layout.
        if (content.getEnd() < 0)
        {
            scrollY = GameManager.screenHeight;
        }

        // Likewise, content pushed fully below the bottom edge is brought back to start at the
        // bottom edge.
        if (content.getStart() > GameManager.screenHeight)
        {
            scrollY = GameManager.screenHeight;
        }
    }

    @Override
    public final void draw(final PolygonSpriteBatch r) {
    }

    @Override
    public final void drawOverlay(final PolygonSpriteBatch r) {
        // The background is centred: x is half the screen width minus half the image width, and y
        // is worked out the same way.
        Bitmap2.drawBitmap(r,this.background,GameManager.screenWidth/2-(background.getWidth()/2),GameManager.screenHeight/2-(background.getHeight()/2));

        // Drawn after the background and before the back button, which stays on top.
        content.draw(r);
        backButton.draw(r);



    }

	@Override
	public final void onBackKey()
	{
		// Only sets the flag; update performs the state change.
		exitRequested = true;
	}

    @Override
    public final void onKeyPressed(int kc)
    {
        // Key 114 doubles the speed, 1 to 2 to 4. Key 115 doubles it and flips its sign, 1 to -2,
        // so scrollY grows and the content moves down; a second press gives 4.
        if (kc == 114)
        {
            scrollSpeed*=2;
        }
        else if (kc == 115)
        {
            scrollSpeed = -scrollSpeed * 2;
        }
        else if (kc == 101)
        {
            // Leaves at once, unlike the back key, which waits for update.
            GameFlow.goToState(501);
        }
    }

    @Override
    public final void onKeyUp(int kc)
    {
        // Releasing either speed key resets the speed to 1, however many presses came before.
        if (kc == 114 || kc == 115)
        {
            scrollSpeed = 1;
        }
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y)
    {
		// -999 matches no case below, so a touch outside the buttons opens nothing.
		int id =-999;
        // Check if one of the buttons has been clicked.
        for (SpriteFrame button : socialButtons.buttons)
		{
		    if (button.containsPoint(x,y))
			{
			    id = button.id;
			    break;
			}
		}
        switch (id)
		{
            case 0:
                PlatformService.openURL("");
                break;
            case 1:
                PlatformService.openURL("");
                break;
            case 2:
                PlatformService.openURL("");
                break;
		}
		// Every touch-down stops any drag-driven scrolling and records where the next drag is
		// measured from.
		dragPointer = pointer;
		lastDragY = y;
		dragDelta=0;
    }

    @Override
    public final void onTouchDrag(int pointer, int x, int y)
    {
        // A drag over the back button leaves the screen.
        if (backButton.containsPoint(x,y))
        {
            GameFlow.goToState(501);
        }

        // Any drag event stops drag scrolling and invalidates dragPointer, so the following
        // touch-up leaves dragDelta alone.
        dragDelta=0;
        dragPointer = -99;
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y)
    {
        // Only the pointer of the last touch-down counts, and only if no drag event has reset
        // dragPointer since.
        if (dragPointer == pointer)
        {
            // Ends the drag once the pointer nears a screen edge.
            final float BND = 0.05f;
            // With screenHeight 480, the top and bottom edges are y < 24 and y > 456.
            boolean drag = (y < GameManager.screenHeight*BND ||
                    y > GameManager.screenHeight*(1-BND) ||
                    x < GameManager.screenWidth*BND ||
                    x > GameManager.screenWidth*(1-BND));

            // For a touch-down at y 300 and a release at 260, dragDelta is -40, and update lowers
            // scrollY by 40 more on every frame until the next touch-down.
            dragDelta = y-lastDragY;
            lastDragY = y;
            // A release near any edge goes through onTouchDrag, which clears the delta just set
            // and may take the back button.
            if (drag)
            {
                onTouchDrag(pointer,x,y);
            }
        }
    }

    @Override
    public final void onBack(int code) { }
    @Override
    public final void onMessage(String msg) { }
    @Override
    public final void userSelectionReceived(int orientation) { }

    // Does nothing.
    @Override
    public final void onHide() { }

    @Override
    public final void dispose() { }


    @Override
    public final void onResume()
    {
        // Unloads the credits package loaded by the constructor and clears the shared fonts that
        // layout and draw depend on.
        Bitmap2.unloadPackage("/Images/GUI/Credits/package");
        TextGroup.font = null;
        TextLine.font = null;

        Bitmap2.unloadAllPackages();
        // Music stops only when returnScene is 506.
        if (returnScene == 506)
        {
            MusicManager.stopMusic();
        }
		// Runs last, after the images and fonts have been released.
		ResourceDeallocator.deallocate(this,null,false);
    }
}
