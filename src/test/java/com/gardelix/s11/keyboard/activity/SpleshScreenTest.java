/*
 * Checks the splash screen's own behaviour: the views and dialog shown on launch, the privacy
 * link, where the start button leads depending on whether the app's keyboard is enabled, and on
 * which tap the interstitial shows. Most tests skip TestApp.serve, so the settings fetch never
 * runs and each test sets the static ad fields itself before tapping start.
 */
package com.gardelix.s11.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardelix.s11.keyboard.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SpleshScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Counts opens of interstitials built by loadingAd; zeroed in a test before the taps it
     * checks.
     */
    private int adsShown;

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void launchShowsStartAndPrivacyWithTheDialogUpWhileSettingsLoad() {
        Splesh_screen screen = TestApp.launch();
        assertTrue(screen.findViewById(R.id.start) instanceof RelativeLayout);
        assertEquals("Privacy Policy", ((TextView) screen.findViewById(R.id.privacy_policy)).getText().toString());
        // With the fetch held back by reset, the progress dialog is still up after launch.
        assertTrue(screen.hud.isShowing());
    }

    @Test
    public void privacyLinkOpensTcOnlyWhenSet() {
        Splesh_screen screen = TestApp.launch();
        // Both a null and an empty tc leave the link doing nothing.
        for (String tc : new String[] {null, ""}) {
            Splesh_screen.tc = tc;
            screen.privacy_policy.performClick();
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        Splesh_screen.tc = "https://www.example.com/privacy-policy";
        screen.privacy_policy.performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(Splesh_screen.tc), view.getData());
    }

    @Test
    public void startWithoutTheKeyboardEnabledOpensTheInputMethodSettings() {
        Splesh_screen screen = TestApp.launch();
        assertEquals("Please press the Start Button,And Then Enable App KeyBoad", ShadowToast.getTextOfLatestToast());
        screen.start.performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Tapping start takes the progress dialog down even though no settings arrived.
        assertFalse(screen.hud.isShowing());
    }

    @Test
    public void startWithTheKeyboardEnabledOpensMainActivity() throws Exception {
        enableKeyboard();
        Splesh_screen screen = TestApp.launch();
        screen.start.performClick();
        assertStarted(screen, true);
    }

    @Test
    public void theInterstitialShowsOnTheTapWhereCounterEqualsIncrement() throws Exception {
        // The ad timing is the same whichever screen start leads to.
        for (boolean keyboardEnabled : new boolean[] {false, true}) {
            TestApp.reset();
            if (keyboardEnabled) {
                enableKeyboard();
            }
            Splesh_screen screen = TestApp.launch();
            Splesh_screen.adtype = "admob";
            // counter 2 with increment starting at 1 from reset: the first tap raises increment to
            // 2 without an ad, the second finds counter equal to increment, shows the ad and sets
            // increment back to 1.
            Splesh_screen.counter = 2;
            Splesh_screen.ginterstitialAd = loadingAd();
            // Lets the load complete before any tap, so the ad is ready when its turn comes.
            shadowOf(Looper.getMainLooper()).idle();
            adsShown = 0;

            screen.start.performClick();
            assertStarted(screen, keyboardEnabled);
            assertEquals(0, adsShown);
            assertEquals(2, Splesh_screen.increment);

            screen.start.performClick();
            assertStarted(screen, keyboardEnabled);
            assertEquals(1, adsShown);
            assertEquals(1, Splesh_screen.increment);
        }
    }

    @Test
    public void aTapWaitsForTheLoadingInterstitialAndGoesOnOnceLoaded() throws Exception {
        enableKeyboard();
        Splesh_screen screen = TestApp.launch();
        Splesh_screen.adtype = "admob";
        // counter equals the starting increment of 1, so the first tap is the ad's turn while its
        // load is still pending.
        Splesh_screen.counter = 1;
        Splesh_screen.ginterstitialAd = loadingAd();

        screen.start.performClick();
        // Even after idling, which completes the load, nothing has started and the dialog stays
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.hud.isShowing());
        // Advancing looper time by 1000 ms lets the screen show the now-loaded ad and open
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertStarted(screen, true);
        assertEquals(1, adsShown);
    }

    private void enableKeyboard() throws Exception {
        // Takes the first service answering the input method action, with its meta data, as the
        // keyboard to enable.
        InputMethodInfo keyboard = new InputMethodInfo(context, context.getPackageManager().queryIntentServices(
                new Intent("android.view.InputMethod"), PackageManager.GET_META_DATA).get(0));
        shadowOf((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
    }

    /** An interstitial whose load answers when the main looper next runs; ads are on. */
    private InterstitialAd loadingAd() {
        InterstitialAd ad = new InterstitialAd(context);
        ad.setAdUnitId("interstitial-1");
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                adsShown++;
            }
        });
        ad.loadAd(new AdRequest.Builder().build());
        Splesh_screen.ads = true;
        return ad;
    }

    /**
     * Consumes the next started intent, so each call checks one start.
     */
    private static void assertStarted(Splesh_screen screen, boolean mainActivity) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        if (mainActivity) {
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        } else {
            assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, started.getAction());
        }
    }
}
