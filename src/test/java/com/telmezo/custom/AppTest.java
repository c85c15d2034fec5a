/*
 * Base for Robolectric tests that run against a local stub API on port 18080, serving files from
 * stubs/api-data. Before each test it clears Glide's static state, registers playable audio for
 * episode ids 1 and 2, and waits until the app data has loaded. await runs the main looper while
 * polling a condition. startPlayer launches PlayerActivity through its full create-to-visible
 * sequence with the given episode ids.
 */
package com.telmezo.custom;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.sun.net.httpserver.HttpServer;
import com.telmezo.api.ApiServer;
import com.telmezo.custom.player.PlayerActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String API = "http://127.0.0.1:18080/";
    /**
     * Shared by every test class in the JVM; started once and replaced only by serve.
     */
    protected static HttpServer _server;

    @BeforeClass
    public static void startApi() throws IOException {
        // The null check keeps one server across test classes, since the port can be bound only
        // once.
        if (_server == null) _server = ApiServer.start(Paths.get("stubs/api-data"), 18080);
    }

    @Before
    public void setUp() throws Exception {
        // Glide outlives each test's app: a load a test left unfinished would hold its URL forever.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // tearDown is private, hence the reflection. Clearing applicationManager makes the
        // retriever build a new manager for the new test application.
        Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        manager.setAccessible(true);
        manager.set(RequestManagerRetriever.get(), null);

        for (int id = 1; id <= 2; id++) {
            // Robolectric's media player needs registered info for each data source the app will
            // build: here a 60000 ms duration and a 0 ms preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(API + "audio/" + id + ".wav"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Each test gets a new Application whose onCreate started the load, so the test waits for
        // the data before using it.
        await(() -> Application.injector().dataManager().getApplication() != null);
    }

    protected static void serve(Path data) throws IOException {
        // The old server is stopped first to free the port for the new one.
        _server.stop(0);
        _server = ApiServer.start(data, 18080);
    }

    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about ten seconds. Each round idles the main looper so that
        // observeOn(mainThread) callbacks run.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more so that a condition met in the last round still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static PlayerActivity startPlayer(int... ids) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra(PlayerActivity.EXTRA_EPISODE_IDS, ids);
        // setup() runs create, start, postCreate, resume and visible, so the activity's onStart
        // analytics call has already happened.
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }
}
