/*
 * Prints, rather than asserts, what a user sees on launch: the splash screen's start label,
 * privacy link and dialogs, first with the settings fetch held back and then after it has run,
 * followed by the ad fields the fetch filled.
 */
package com.gardelix.s11.keyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardelix.s11.keyboard.activity.Splesh_screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the app as the launcher does, on Robolectric, and prints what Splesh_screen shows: before
 * and after the ad settings arrive. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // A config_url system property points the fetch at another settings server; without it the
        // screen's own value is kept.
        if (System.getProperty("config_url") != null) {
            Splesh_screen.config_url = System.getProperty("config_url");
        }
        // The settings fetch waits until the screen as first shown has been printed.
        PausedExecutorService fetch = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetch);
        Splesh_screen screen = Robolectric.buildActivity(Splesh_screen.class).setup().get();
        System.out.println("Start button: " + ((TextView) ((ViewGroup) screen.findViewById(R.id.start)).getChildAt(0)).getText());
        System.out.println("Link: " + ((TextView) screen.findViewById(R.id.privacy_policy)).getText());
        printDialogs();
        // Runs the queued fetch on this thread; idling the main looper then delivers its result
        // and any ad load posted in turn.
        fetch.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("After the settings fetch:");
        printDialogs();
        System.out.println("adtype: " + Splesh_screen.adtype + ", counter: " + Splesh_screen.counter + ", tc: " + Splesh_screen.tc);
        // Only the id for the chosen network is printed: interstitial_key for admob,
        // fb_interstitial for anything else.
        System.out.println("interstitial id: " + ("admob".equals(Splesh_screen.adtype) ? Splesh_screen.interstitial_key : Splesh_screen.fb_interstitial)
                + ", loaded: " + Splesh_screen.ads + ", ads_bool: " + Splesh_screen.ads_bool);
    }

    private static void printDialogs() {
        boolean progress = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A shown dialog that is not an AlertDialog and is still up counts as the progress
            // dialog.
            progress |= !(dialog instanceof AlertDialog) && dialog.isShowing();
        }
        System.out.println("Progress dialog up: " + progress);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            System.out.println("Alert: " + shadowOf(alert).getMessage());
        }
    }
}
