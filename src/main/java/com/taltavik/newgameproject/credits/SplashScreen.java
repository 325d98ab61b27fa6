/*
 * Shows a logo centred on a white screen for about four seconds, after loading the saved sound and
 * music settings in the constructor. It then switches to scene 501 with MainMenu.firstRun set, so
 * the menu opens with its title animation.
 */
package com.taltavik.newgameproject.credits;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.taltavik.animation.Bitmap2;
import com.taltavik.animation.PlatformService;
import com.taltavik.animation.Storage;
import com.taltavik.cache.GameManager;
import com.taltavik.cache.Scene;
import com.taltavik.newgameproject.Disposer;
import com.taltavik.newgameproject.GameFlow;

public final class SplashScreen extends Scene {
    private long startTime;
    private Bitmap2 logoImage;

    public SplashScreen(){
        logoImage = new Bitmap2("/Images/GUI/company_logo.png");
        startTime = PlatformService.currentTimeMillis();
        // A missing key counts as "true", and any stored value other than "true" turns the setting
        // off.
        GameFlow.soundEnabled = Storage.getStringOr("isSoundEnabled", "true").equals("true");
        GameFlow.musicEnabled = Storage.getStringOr("isMusicEnabled", "true").equals("true");
    }

    @Override
    public void update() {
        // Once more than 4000 ms have passed since construction, each update requests the switch
        // to the menu.
        if(PlatformService.currentTimeMillis() - startTime > 4000){
            MainMenu.firstRun = true;
            GameFlow.goToState(501);
        }
    }

    @Override
    public void draw(PolygonSpriteBatch spriteBatch) {

    }

    @Override
    public void drawOverlay(PolygonSpriteBatch spriteBatch) {
        Bitmap2.drawColoredPixel(spriteBatch, 0,0, GameManager.screenHeight, GameManager.screenWidth, 255, 255, 255, 255);
        // Centres the logo. For example, screenHeight 800 and a logo 200 wide give an x of 400 -
        // 100 = 300.
        Bitmap2.drawBitmap(spriteBatch, logoImage, GameManager.screenHeight/2 - logoImage.getWidth()/2, GameManager.screenWidth/2 - logoImage.getHeight()/2);
    }

    @Override
    public void onKeyPressed(int i) {

    }

    @Override
    public void onKeyUp(int keyCode) {

    }

    @Override
    public void onTouchDown(int x, int y, int button) {

    }

    @Override
    public void onTouchDrag(int x1, int y1, int pointer) {

    }

    @Override
    public void onTouchUp(int x, int y, int button) {

    }

    @Override
    public void onBackKey() {

    }

    @Override
    public void onBack(int anotherThreadID) {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void dispose() {

    }

    @Override
    public void onResume() {
        // Releases the logo image and drops the reference.
        Disposer.dispose(logoImage);
        logoImage = null;
    }

    @Override
    public void onMessage(String s) {

    }

    @Override
    public void userSelectionReceived(int orientation) {

    }
}
