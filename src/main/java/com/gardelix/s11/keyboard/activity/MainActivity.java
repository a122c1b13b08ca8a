/*
 * Hosts the main screen and decides what the back key does: a loaded interstitial from either ad
 * network is shown first, and only when neither is loaded does back open the Exit screen directly.
 */
package com.gardelix.s11.keyboard.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gardelix.s11.keyboard.R;

public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    @Override
    public void onBackPressed() {
        // exit_count 1 tells the interstitial listeners in Splesh_screen to open the Exit screen
        // once the ad closes.
        if (Splesh_screen.interstitialAd != null && Splesh_screen.interstitialAd.isAdLoaded()) {
            Splesh_screen.exit_count = 1;
            Splesh_screen.interstitialAd.show();
        } else if (Splesh_screen.ginterstitialAd != null && Splesh_screen.ginterstitialAd.isLoaded()) {
            Splesh_screen.exit_count = 1;
            Splesh_screen.ginterstitialAd.show();
        } else {
            startActivity(new Intent(MainActivity.this, Exit.class));
        }
    }
}
