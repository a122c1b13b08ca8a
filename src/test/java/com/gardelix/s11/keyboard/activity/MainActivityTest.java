/*
 * Checks the back key on the main screen: with an interstitial loaded it is shown and its close
 * opens Exit, and with none loaded Exit opens at once and its button finishes the app.
 */
package com.gardelix.s11.keyboard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.gardelix.s11.keyboard.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        TestApp.reset();
    }

    @Test
    public void backShowsTheLoadedInterstitialAndItsCloseOpensExitOnce() throws Exception {
        // Runs once per network; "ad mob" is the served spelling that yields admob.
        for (String adtype : new String[] {"facebook", "ad mob"}) {
            TestApp.reset();
            TestApp.serve(folder.getRoot().toPath(), "adtype", adtype);
            Splesh_screen screen = TestApp.launch();
            Robolectric.buildActivity(MainActivity.class).setup().get().onBackPressed();
            // The interstitial's listener in Splesh_screen opens Exit.
            assertEquals(Exit.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // A second null start shows Exit opened only once.
            assertNull(shadowOf(screen).getNextStartedActivity());
            // The flag set by onBackPressed has been cleared again after the close.
            assertEquals(0, Splesh_screen.exit_count);
            // After idling, the network's interstitial is loaded again, so a new load was
            // requested once the first closed.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(adtype.equals("facebook") ? Splesh_screen.interstitialAd.isAdLoaded()
                    : Splesh_screen.ginterstitialAd.isLoaded());
        }
    }

    @Test
    public void backWithNoLoadedAdOpensExitWhoseButtonClosesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // reset left both interstitials null and nothing was served, so back takes the direct path
        // to Exit.
        main.onBackPressed();
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(Exit.class.getName(), exit.getComponent().getClassName());
        Exit screen = Robolectric.buildActivity(Exit.class, exit).setup().get();
        screen.findViewById(R.id.exit).performClick();
        assertTrue(screen.isFinishing());
    }
}
