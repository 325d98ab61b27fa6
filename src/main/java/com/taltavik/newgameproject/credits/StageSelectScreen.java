/*
 * Lets the player pick a world, level and part number from three rows of buttons labelled 1 to 7,
 * then start that stage. The constructor lays out the rows, sets alternateIntro and the profile
 * zoom, and restores the last choice from Storage. draw highlights the chosen button in each row,
 * and onTouchDrag handles every tap. START passes the choice to LevelManager, saves it back to
 * Storage and switches to state 506; CLEAR zeroes it, and MENU switches to state 501.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.cache.SpriteFrame;
import com.taltavik.newgameproject.GameFlow;
import com.taltavik.newgameproject.GameController;
import com.taltavik.newgameproject.LevelManager;
import com.taltavik.newgameproject.MusicManager;

public final class StageSelectScreen extends Scene
{
    /**
     * Row y values used both by the buttons and by the W, L and P labels drawn beside them.
     */
    private int worldRowY;
    private int levelRowY;
    private int partRowY;
    private SpriteFrame startButton;
    private SpriteFrame clearButton;
    private SpriteFrame menuButton;
    private SpriteFrame[] worldButtons;
    private SpriteFrame[] levelButtons;
    private SpriteFrame[] partButtons;
    /**
     * Current choice, 1 to 7 from a button id, or 0 for none; 0 highlights nothing in its row.
     */
    private int selectedWorld;
    private int selectedLevel;
    private int selectedPart;
    public StageSelectScreen()
    {
        // Row positions are fractions of screenHeight on the y axis. Buttons take their x from
        // screenWidth.
        worldRowY = (int)(GameManager.screenHeight * 0.4f);
        levelRowY = (int)(GameManager.screenHeight * 0.55f);
        partRowY = (int)(GameManager.screenHeight * 0.7f);
        // Constructing this screen always sets alternateIntro and resets profile zoom to 1.0.
        GameFlow.alternateIntro = true;
        GameManager.profile.setZoom(1.0f);
        // The bottom buttons sit at 90% of screenHeight, sized to their text plus 10 pixels of
        // padding.
        startButton = SpriteFrame.createTextSprite(mode, "START", GameManager.screenWidth / 2, (int)(GameManager.screenHeight * 0.9f), Bitmap2.font.measureWidth("START") + 10, Bitmap2.font.lineHeight + 10);
        clearButton = SpriteFrame.createTextSprite(mode, "CLEAR", (int)(GameManager.screenWidth * 0.3f), (int)(GameManager.screenHeight * 0.9f), Bitmap2.font.measureWidth("CLEAR") + 10, Bitmap2.font.lineHeight + 10);
        menuButton = SpriteFrame.createTextSprite(mode, "MENU", (int)(GameManager.screenWidth * 0.1f), (int)(GameManager.screenHeight * 0.9f), Bitmap2.font.measureWidth("MENU") + 10, Bitmap2.font.lineHeight + 10);
        worldButtons = new SpriteFrame[7];
        levelButtons = new SpriteFrame[7];
        partButtons = new SpriteFrame[7];
        // All buttons share the width of "4" plus 10. Each sits at index * (width + 40) +
        // screenWidth / 5; with width 30 and screenWidth 800 that is 160, 230, 300 and so on.
        float buttonWidth = Bitmap2.font.measureWidth("4") + 10;
        float buttonHeight = Bitmap2.font.lineHeight + 10;
        // Button ids are index + 1, the same number shown as the label; onTouchDrag copies the id
        // straight into the selection.
        for (int index = 0; index < worldButtons.length; index++)
        {
            worldButtons[index] = SpriteFrame.createTextSprite(index + 1, "" + (index + 1), (int)(index * (buttonWidth + 40.0f) + GameManager.screenWidth / 5), worldRowY, (int)buttonWidth, (int)buttonHeight);
        }
        for (int index = 0; index < levelButtons.length; index++)
        {
            levelButtons[index] = SpriteFrame.createTextSprite(index + 1, "" + (index + 1), (int)(index * (buttonWidth + 40.0f) + GameManager.screenWidth / 5), levelRowY, (int)buttonWidth, (int)buttonHeight);
        }
        for (int index = 0; index < partButtons.length; index++)
        {
            partButtons[index] = SpriteFrame.createTextSprite(index + 1, "" + (index + 1), (int)(index * (buttonWidth + 40.0f) + GameManager.screenWidth / 5), partRowY, (int)buttonWidth, (int)buttonHeight);
        }
        // Restores the last started stage, with 0 when nothing was saved; a stored value that is
        // not an integer makes parseInt throw here.
        selectedWorld = Integer.parseInt(Storage.getStringOr("lastLoadedW", "0"));
        selectedLevel = Integer.parseInt(Storage.getStringOr("lastLoadedL", "0"));
        selectedPart = Integer.parseInt(Storage.getStringOr("lastLoadedP", "0"));
    }

    @Override
    public final void update()
    {
    }

    @Override
    public final void draw(PolygonSpriteBatch batch)
    {
        // Each row draws a green rectangle under the selected button before the button itself; the
        // rectangle is centred on the sprite's x and y, and because the index is selected - 1, a
        // choice of 0 draws none.
        Bitmap2.clearFrame();
        for (int index = 0; index < worldButtons.length; index++)
        {
            if (index == selectedWorld - 1)
            {
                Bitmap2.drawRect(batch, worldButtons[index].x - worldButtons[index].width / 2, worldButtons[index].y - worldButtons[index].height / 2, worldButtons[index].width, worldButtons[index].height, 0, 255, 0, 255);
            }
            worldButtons[index].draw(batch);
        }
        for (int index = 0; index < levelButtons.length; index++)
        {
            if (index == selectedLevel - 1)
            {
                Bitmap2.drawRect(batch, levelButtons[index].x - levelButtons[index].width / 2, levelButtons[index].y - levelButtons[index].height / 2, levelButtons[index].width, levelButtons[index].height, 0, 255, 0, 255);
            }
            levelButtons[index].draw(batch);
        }
        for (int index = 0; index < partButtons.length; index++)
        {
            if (index == selectedPart - 1)
            {
                Bitmap2.drawRect(batch, partButtons[index].x - partButtons[index].width / 2, partButtons[index].y - partButtons[index].height / 2, partButtons[index].width, partButtons[index].height, 0, 255, 0, 255);
            }
            partButtons[index].draw(batch);
        }
        // Row labels W, L and P go at the left, and the current numbers at the right, where 0
        // means nothing is chosen.
        Bitmap2.drawText(batch, "Selected", GameManager.screenWidth * 0.8f, worldRowY - Bitmap2.font.lineHeight * 2);
        Bitmap2.drawText(batch, "W", GameManager.screenWidth * 0.1f, worldRowY - Bitmap2.font.lineHeight / 2);
        Bitmap2.drawText(batch, "L", GameManager.screenWidth * 0.1f, levelRowY - Bitmap2.font.lineHeight / 2);
        Bitmap2.drawText(batch, "P", GameManager.screenWidth * 0.1f, partRowY - Bitmap2.font.lineHeight / 2);
        Bitmap2.drawText(batch, "W : " + selectedWorld, GameManager.screenWidth * 0.8f, GameManager.screenHeight * 0.5f);
        Bitmap2.drawText(batch, "L : " + selectedLevel, GameManager.screenWidth * 0.8f, GameManager.screenHeight * 0.58f);
        Bitmap2.drawText(batch, "P : " + selectedPart, GameManager.screenWidth * 0.8f, GameManager.screenHeight * 0.66f);
        startButton.draw(batch);
        clearButton.draw(batch);
        menuButton.draw(batch);
    }

    @Override
    public final void drawOverlay(PolygonSpriteBatch batch)
    {
    }

    @Override
    public final void onKeyPressed(int keyCode)
    {
    }

    @Override
    public final void onKeyUp(int keyCode)
    {
    }

    @Override
    public final void onTouchDown(int pointer, int x, int y)
    {
    }

    @Override
    public final void onTouchDrag(int pointer, int x, int y)
    {
        // Every tap is handled here: a hit in a row updates that row's choice, and if the point
        // lies in several buttons, the last one checked wins.
        for (int index = 0; index < worldButtons.length; index++)
        {
            if (worldButtons[index].containsPoint(x, y))
            {
                selectedWorld = worldButtons[index].id;
            }
        }
        for (int index = 0; index < levelButtons.length; index++)
        {
            if (levelButtons[index].containsPoint(x, y))
            {
                selectedLevel = levelButtons[index].id;
            }
        }
        for (int index = 0; index < partButtons.length; index++)
        {
            if (partButtons[index].containsPoint(x, y))
            {
                selectedPart = partButtons[index].id;
            }
        }
        if (clearButton.containsPoint(x, y))
        {
            selectedWorld = 0;
            selectedLevel = 0;
            selectedPart = 0;
        }
        // START sends the current values as they are, including 0, then saves them under the keys
        // the constructor reads, and stops the music before stats are reset and the state changes.
        if (startButton.containsPoint(x, y))
        {
            LevelManager.setLevel(selectedWorld, selectedLevel, selectedPart);
            Storage.putString("lastLoadedW", "" + selectedWorld);
            Storage.putString("lastLoadedL", "" + selectedLevel);
            Storage.putString("lastLoadedP", "" + selectedPart);
            MusicManager.stopMusic();
            GameController.resetStats();
            GameFlow.goToState(506);
        }
        // Unless MENU was hit, a chosen world fills an unset level and part with 1, so tapping
        // world 3 on a cleared screen gives 3, 1, 1; this runs after START, so it does not change
        // what START just sent.
        if (menuButton.containsPoint(x, y))
        {
            GameFlow.goToState(501);
        }
        else if (selectedWorld > 0)
        {
            if (selectedLevel == 0)
            {
                selectedLevel = 1;
            }
            if (selectedPart == 0)
            {
                selectedPart = 1;
            }
        }
    }

    @Override
    public final void onTouchUp(int pointer, int x, int y)
    {
    }

    @Override
    public final void onBackKey()
    {
    }

    @Override
    public final void onBack(int keyCode)
    {
    }

    @Override
    public final void onHide()
    {
    }

    @Override
    public final void dispose()
    {
    }

    @Override
    public final void onResume()
    {
    }

    @Override
    public final void onMessage(String msgId)
    {
    }

    @Override
    public final void userSelectionReceived(int newOrientation)
    {
    }
}
