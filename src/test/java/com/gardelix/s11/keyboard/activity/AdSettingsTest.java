/*
 * Checks how the served ad settings steer the splash screen: each test writes a settings file
 * through TestApp.serve, with one key changed or removed, launches the screen and asserts the
 * static ad fields, the chosen interstitial and the progress dialog. TestApp.reset runs before
 * each test and again inside loops, because those fields are static and would carry over.
 */
package com.gardelix.s11.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class AdSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void servedSettingsFillTheFieldsAndLoadTheirInterstitial() throws Exception {
        // The unchanged settings file gives facebook with counter 2, and its interstitial has
        // loaded by the time launch returns.
        TestApp.serve(folder.getRoot().toPath(), null, null);
        Splesh_screen screen = TestApp.launch();
        assertEquals("facebook", Splesh_screen.adtype);
        assertEquals(2, Splesh_screen.counter);
        assertEquals("https://www.example.com/privacy-policy", Splesh_screen.tc);
        assertEquals("fb-interstitial-1", Splesh_screen.fb_interstitial);
        assertFalse(screen.hud.isShowing());
        assertTrue(Splesh_screen.interstitialAd.isAdLoaded());
        assertTrue(Splesh_screen.ads);
    }

    @Test
    public void emptyAdtypeIsFacebookAdMobIsAdmobAndAnotherLoadsNoAd() throws Exception {
        // An empty adtype still counts as facebook, while "ad mob" with its space maps to admob
        // and loads only the Google interstitial.
        TestApp.serve(folder.getRoot().toPath(), "adtype", "");
        TestApp.launch();
        assertEquals("facebook", Splesh_screen.adtype);
        assertTrue(Splesh_screen.interstitialAd.isAdLoaded());

        TestApp.reset();
        TestApp.serve(folder.getRoot().toPath(), "adtype", "ad mob");
        TestApp.launch();
        assertEquals("admob", Splesh_screen.adtype);
        assertNull(Splesh_screen.interstitialAd);
        assertTrue(Splesh_screen.ginterstitialAd.isLoaded());
        assertTrue(Splesh_screen.ads);

        TestApp.reset();
        // Any other adtype loads neither interstitial, yet the dialog is still taken down.
        TestApp.serve(folder.getRoot().toPath(), "adtype", "unity");
        Splesh_screen screen = TestApp.launch();
        assertFalse(screen.hud.isShowing());
        assertNull(Splesh_screen.interstitialAd);
        assertNull(Splesh_screen.ginterstitialAd);
    }

    @Test
    public void aMissingKeyOrNoServerTurnsAdsOff() throws Exception {
        // Removing tc turns ads off just as an unreachable server does.
        TestApp.serve(folder.getRoot().toPath(), "tc", null);
        assertAdsOff(TestApp.launch());

        TestApp.reset();
        TestApp.serve(folder.getRoot().toPath(), null, null);
        // Stopping the server after serve leaves the fetch pointed at a closed port.
        TestApp.server.stop(0);
        assertAdsOff(TestApp.launch());
    }

    /**
     * Shared by both cases of the test above, since a missing key and a dead server must end the
     * same way.
     */
    private static void assertAdsOff(Splesh_screen screen) {
        assertFalse(Splesh_screen.ads_bool);
        assertNull(Splesh_screen.interstitialAd);
        assertNull(Splesh_screen.ginterstitialAd);
        assertFalse(screen.hud.isShowing());
    }

    @Test
    public void anEmptyInterstitialIdFailsToLoadAndTurnsAdsOff() throws Exception {
        TestApp.serve(folder.getRoot().toPath(), "fb_interstitial", "");
        // Set beforehand so the final assertion proves the failed load cleared it.
        Splesh_screen.ads = true;
        TestApp.launch();
        assertFalse(Splesh_screen.interstitialAd.isAdLoaded());
        assertFalse(Splesh_screen.ads);
    }

    @Test
    public void offlineAlertOnAWifiOnlyDeviceWaitsForTryAgainOnceConnected() throws Exception {
        TestApp.serve(folder.getRoot().toPath(), null, null);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No mobile network and a disconnected Wi-Fi make the device offline.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        Splesh_screen screen = TestApp.launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please Check Your Internet Connection", shadowOf(alert).getMessage().toString());
        // Not cancelable, so back cannot dismiss the alert; only its button moves on.
        assertFalse(shadowOf(alert).isCancelable());
        // adtype still null shows no settings fetch has run while the alert is up.
        assertNull(Splesh_screen.adtype);
        assertFalse(screen.hud.isShowing());

        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // After the network comes back, the alert's neutral button retries, and idling delivers
        // the fetch and the ad load.
        alert.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("facebook", Splesh_screen.adtype);
        assertTrue(Splesh_screen.interstitialAd.isAdLoaded());
    }
}
