/*
 * Shows the house ad full screen, built from the intent's text and link and ServerSideAd's static
 * bitmap. The game is paused while the ad is open; when the ad is destroyed, the bitmap is cleared
 * and the game resumes.
 */
package com.taltavik.admanager.implementations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltavik.admanager.AdManagerListener;

/**
 * Full-screen house ad: the image ServerSideAd left in lastBitmap and/or the ad text. A tap opens
 * the ad's link; Back closes the ad and the game goes on.
 */
public class ServerSideAdActivity extends Activity implements View.OnClickListener
{
    String clickUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        clickUrl = getIntent().getStringExtra("clickUrl");
        String text = getIntent().getStringExtra("text");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setOnClickListener(this);
        if(ServerSideAd.lastBitmap != null)
        {
            ImageView image = new ImageView(this);
            image.setImageBitmap(ServerSideAd.lastBitmap);
            // A height of 0 with a weight of 1 gives the image whatever space the text below
            // leaves.
            layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        if(text != null)
        {
            TextView textView = new TextView(this);
            textView.setText(text);
            layout.addView(textView);
        }
        setContentView(layout);
        // Pauses the game once the layout is set. onDestroy makes the matching resume call.
        AdManagerListener.onAdShown();
    }

    @Override
    public void onClick(View v)
    {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl)));
        // Finishing after opening the link leads to onDestroy, so the game resumes.
        finish();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Cleared so that the next ad does not show this image.
        ServerSideAd.lastBitmap = null;
        AdManagerListener.onAdHidden();
    }
}
