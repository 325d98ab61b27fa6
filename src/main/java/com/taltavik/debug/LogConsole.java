/*
 * A singleton debug console that echoes each message to standard output and, when enabled, keeps
 * up to 500 numbered lines and draws 19 of them in a framed overlay. print appends lines and,
 * unless the user holds the view, moves the offset so the newest lines show. Touches in the
 * central strip near the top or bottom set scroll flags, and while one is set, drawOverlay moves
 * the scroll position a fraction of a line per frame.
 */
package com.taltavik.debug;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.ObjectList;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;

public final class LogConsole extends Scene
{
    private static LogConsole instance;

    /**
     * Each entry is prefixed with its lineCount value, which keeps rising as old lines are
     * removed.
     */
    ObjectList<String> lines;
    boolean isDesktop;

    boolean enabled;
    int lineCount;

    /**
     * Index of the first of the 19 visible lines; it is scrollPos truncated to an int.
     */
    int scrollOffset;
    /**
     * Set once the user scrolls up and cleared when scrolling down reaches the end; while it is
     * set, print leaves the offset alone.
     */
    boolean autoScroll = false;
    boolean scrollUp = false;
    boolean scrollDown = false;
    float scrollPos = 0;


    /**
     * When set, print puts the caller's source location before each echoed message.
     */
    static boolean verbose = false;

    private LogConsole(){
        lines = new ObjectList<String>();
    }

    public static LogConsole getInstance()
    {
        if(LogConsole.instance == null)
        {
            LogConsole.instance = new LogConsole();
            LogConsole.instance.isDesktop = com.taltavik.animation.GameManager.instance.platform.getLocale().equals("NewGameProject Desktop");
        }
        return LogConsole.instance;
    }

    public void print(String msg)
    {
        if (verbose)
        {
            StackTraceElement[] ele = Thread.currentThread().getStackTrace();
            String st = null;
            int i = 2;
            // Starts at stack index 3 and skips frames whose location contains "Debug.java"; the
            // substring keeps the text from the last '(' before the last ')', such as
            // "(Foo.java:42)".
            do
            {
                i++;
                st = ele[i].toString().substring(ele[i].toString().lastIndexOf('(', ele[i].toString().lastIndexOf(')')));
            }while (st.contains("Debug.java"));

            System.out.printf(".%-50s  %s\n",st , msg);
        }
        else
        {
            System.out.println(msg);
        }

        if(!enabled)
        {
            return;
        }
        // At 500 lines the oldest is dropped to make room; while the view is held, the new message
        // is dropped instead and lineCount does not advance.
        if (lines.items.size() >= 500)
        {
            if (autoScroll)
            {
                return;
            }
            lines.removeAt(0);
        }
        lines.add(lineCount + " " + msg);
        lineCount++;
        if (!autoScroll)
        {
            // Unless the user has scrolled up, the view follows the newest lines. The offset is
            // clamped at 0 while there are fewer than 19 lines.
            scrollOffset = lines.items.size() - 19;
            if (scrollOffset < 0)
            {
                scrollOffset = 0;
            }
            scrollPos = scrollOffset;
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch)
    {
    }

    @Override
    public void onTouchDown(int pointer, int x, int y)
    {
        // Only the middle 40% to 60% of the width reacts: the top 20% of the height scrolls up and
        // the bottom 20% scrolls down, and starting one direction cancels the other.
        if((x > GameManager.screenWidth*0.4f) && (x < GameManager.screenWidth*0.6f))
        {
            if(y < GameManager.screenHeight*0.2f)
            {
                scrollUp = true;
                scrollDown = false;
            }
            else if(y > GameManager.screenHeight*0.8f)
            {
                scrollDown = true;
                scrollUp = false;
            }
        }
    }

    @Override
    public void onTouchDrag(int pointer, int x, int y)
    {
        // Dragging inside the same zones stops that direction's scrolling.
        if((x > GameManager.screenWidth*0.4f) && (x < GameManager.screenWidth*0.6f))
        {
            if(y < GameManager.screenHeight*0.2f)
            {
                scrollUp = false;
            }
            else if(y > GameManager.screenHeight*0.8f)
            {
                scrollDown = false;
            }
        }
    }

    @Override
    public void update()
    {
    }

    @Override
    public void onKeyPressed(int keyCode)
    {
    }

    @Override
    public void onKeyUp(int keyCode)
    {
    }

    @Override
    public void onTouchUp(int pointer, int x, int y)
    {
    }

    @Override
    public void onBackKey()
    {
    }

    @Override
    public void onBack(int keyCode)
    {
    }

    @Override
    public void onMessage(String message)
    {
    }

    @Override
    public void userSelectionReceived(int orientation)
    {
    }

    @Override
    public void onHide()
    {
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void onResume()
    {
    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch)
    {
        if (enabled)
        {
            Bitmap2.drawRect(spriteBatch, 20, 20,760,440,57,69,49,100);
            Bitmap2.drawRect(spriteBatch, 15, 15,5,450,57,69,49,255);
            Bitmap2.drawRect(spriteBatch, 775,15,5,450,57,69,49,255);
            Bitmap2.drawRect(spriteBatch, 15, 15,760,5,57,69,49,255);
            Bitmap2.drawRect(spriteBatch,15, 460,760,5,57,69,49,255);

            if (scrollUp)
            {
                // At 0.2 per frame the offset moves one line every five frames; scrolling up stops
                // at 0.
                scrollPos -= 0.2f;
                scrollPos = scrollPos < 0 ? 0 : scrollPos;
                scrollOffset = (int)scrollPos;
                autoScroll = true;
            }
            else if (scrollDown)
            {
                scrollPos += 0.2f;
                scrollOffset = (int)scrollPos;
                // Reaching the last full page ends the hold, so print goes back to following new
                // lines.
                if (scrollOffset > lines.items.size() - 19)
                {
                    autoScroll = false;
                    scrollOffset = Math.max(0, lines.items.size() - 19);
                    scrollPos = scrollOffset;
                }
            }
            for(int i=0; i<19; i++)
            {
                final int _i = scrollOffset + i;
                // Drawing stops at the first index past the end, so with fewer than 19 lines the
                // rest of the panel stays empty.
                if (_i >= lines.items.size() || _i < 0)
                {
                    return;
                }
                if (lines.get(_i) != null)
                {
                    // Rows are spaced by Bitmap2.getPixelId(), start 30 pixels down and are drawn
                    // at half scale.
                    Bitmap2.drawTextScaled(spriteBatch, lines.get(_i), 30, Bitmap2.getPixelId() * i + 30, 255, 255, 255, 255, 0.5f);
                }
            }


        }
    }
}
