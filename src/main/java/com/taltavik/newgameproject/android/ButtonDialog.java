/*
 * Custom dialog shown by shareMessage: a transparent, untitled window from layout_dialog_box with
 * a title, a message and one inflated button per label, all in a font loaded from the app's
 * assets. A click plays the button animation and then takes one of two paths. While
 * GameManager.instance.loaded is true, the click counts as the rate-app answer: the flag is
 * cleared, a "rateApp" event is registered, and the first button opens the store page. Otherwise
 * the button index goes to the current canvas and to the logger. Either way the dialog closes
 * about 200 ms later.
 */
package com.taltavik.newgameproject.android;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.newgameproject.R;
import com.taltavik.animation.GameManager;
import com.taltavik.animation.Properties;
import com.taltavik.animation.Storage;
import com.taltavik.debug.Logger;
import com.taltavik.animation.PlatformService;
import com.taltavik.log.Registry;

public final class ButtonDialog extends Dialog implements View.OnClickListener {

    Context context;
    Typeface typeface;
    TextView titleView, messageView;
    Animation buttonAnimation;
    String[] labels;
    Button[] buttons;


    public ButtonDialog(Context context, String title, String message, String[] buttonLabels) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_box);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Loading the font throws if the asset is missing, so the dialog cannot be built without
        // it.
        typeface = Typeface.createFromAsset(context.getAssets(), "donotdelete/dialog_font.ttf");
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        titleView.setTypeface(typeface, Typeface.BOLD);
        messageView.setTypeface(typeface);
        titleView.setText(title);
        messageView.setText(message);

        buttonAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_button);
        buttons = new Button[buttonLabels.length];
        labels = buttonLabels;

        addButtons();
    }

    private void addButtons() {
        LinearLayout buttonPanel = (LinearLayout) findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(10, 10, 10, 10);
        // All buttons share these params, so each gets the same margins and the same weight in the
        // panel.
        lp.weight = 0.5f;

        buttons = new Button[labels.length];
        for (int i = 0; i < labels.length; i++) {
            buttons[i] = (Button) Button.inflate(context, R.layout.layout_button, null);
            // The id is the button's index, which onClick compares against to find the chosen
            // label.
            buttons[i].setId(i);
            buttons[i].setTypeface(typeface);
            buttons[i].setText(labels[i]);
            buttons[i].setLayoutParams(lp);
            buttons[i].setOnClickListener(this);
            buttonPanel.addView(buttons[i]);
        }
    }

    @Override
    public void onClick(View v) {
        // Example: with labels Rate and Later, pressing Later gives id 1, so i is 1.
        int clickId = v.getId();
        for (int i = 0; i < buttons.length; i++) {
            if (clickId == buttons[i].getId()) {
                v.startAnimation(buttonAnimation);
                GameManager game = GameManager.instance;
                if (game.loaded) {
                    game.loaded = false;
                    Properties map = new Properties();
                    // selection is true only for the first button, which also opens the store page
                    // below.
                    map.put("selection", i == 0);
                    map.put("launchCount", Storage.getString("launchCount"));

                    Registry.register("rateApp", map);
                    if (i == 0) {
                        game.platform.onPause();
                    }
                } else {
                    try {
                        if (com.taltavik.cache.GameManager.currentCanvas != null) {
                            // Errors from the forwarded selection are logged and reported, not
                            // thrown, so the dialog still closes.
                            com.taltavik.cache.GameManager.currentCanvas.userSelectionReceived(i);
                        } else {
                            Logger.log("Game.onBackKey:->currentCanvas null", (short) 64);
                        }
                        Logger.getInstance().onScroll(i);
                    } catch (Exception e) {
                        Logger.logException("GameManager->userSelectionReceived", e);
                        PlatformService.reportError("GameManager->userSelectionReceived", e);
                    }
                }

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Waits 200 ms on a worker thread before dismissing, giving the press
                            // animation time to play; an interrupt only shortens the wait.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                        }
                        ButtonDialog.this.dismiss();
                    }
                }).start();
                // Stops at the first matching button.
                break;
            }
        }
    }
}
