package com.gardelix.s11.keyboard.activity;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Starts Splesh_screen as the launcher does, with or without the settings server's stand-in. */
final class TestApp {
    static HttpServer server;

    /**
     * Splesh_screen's static fields outlive an activity: each test starts from a new process's
     * values, with the settings fetch held back until serve() is called.
     */
    static void reset() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        Splesh_screen.interstitialAd = null;
        Splesh_screen.ginterstitialAd = null;
        Splesh_screen.counter = 0;
        Splesh_screen.increment = 1;
        Splesh_screen.ads = false;
        Splesh_screen.ads_bool = true;
        Splesh_screen.adtype = null;
        Splesh_screen.tc = null;
        Splesh_screen.exit_count = 0;
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
    }

    /**
     * Serves the shipped settings from stubs/server, with key set to value (null removes it), from
     * dir; the settings fetch runs at once and reaches this server.
     */
    static void serve(Path dir, String key, Object value) throws Exception {
        JSONObject settings = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server/config/com.gardelix.s11.keyboard.json")), StandardCharsets.UTF_8));
        if (key != null) {
            settings.put(key, value);
        }
        Files.write(dir.resolve("com.gardelix.s11.keyboard.json"), settings.toString().getBytes(StandardCharsets.UTF_8));
        // ConfigServer stands in the unnamed package of stubs/server, which only reflection reaches.
        server = (HttpServer) Class.forName("ConfigServer").getMethod("start", int.class, Path.class).invoke(null, 0, dir);
        Splesh_screen.config_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/addmob_admin/api.php";
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    static Splesh_screen launch() {
        Splesh_screen screen = Robolectric.buildActivity(Splesh_screen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }
}
