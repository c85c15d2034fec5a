/*
 * Checks the screen that asks a logged user to accept updated terms: which URL it loads, which
 * menu items it shows, where help leads, and when it closes. Users are set through the user
 * manager. App data is swapped by serving a temporary folder and reloading the data manager, and
 * after each test the default data folder is served again so that later tests see it.
 */
package com.telmezo.custom.tos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import com.telmezo.custom.AppTest;
import com.telmezo.custom.Application;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.data.models.User;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AcceptTosUpdateActivityTest extends AppTest {
    private static final String TERMS = "https://telmezo.example/terms/2";

    private AcceptTosUpdateActivity _open() {
        // Takes the activity that starting the player launched next and rebuilds it from that same
        // intent.
        Intent intent = shadowOf(startPlayer()).getNextStartedActivity();
        return Robolectric.buildActivity(AcceptTosUpdateActivity.class, intent).setup().get();
    }

    private static Menu _menu(AcceptTosUpdateActivity activity) {
        // Reads the toolbar field directly to reach its menu.
        return activity._toolbar.getMenu();
    }

    private static void _serveApp(String json) throws IOException, InterruptedException {
        Path data = Files.createTempDirectory("api");
        Files.write(data.resolve("app.json"), json.getBytes());
        serve(data);
        DataManager dataManager = Application.injector().dataManager();
        dataManager.load();
        // Waits until loading ends, whether it succeeded or not, before the test reads the data.
        await(() -> dataManager.getState() != DataManager.State.LOADING);
    }

    @After
    public void serveDefaults() throws IOException {
        // Runs after every test, so custom app data served by one test never leaks into the next.
        serve(Paths.get("stubs/api-data"));
    }

    @Test
    public void asksTheLoggedUserToAcceptTheNewTerms() throws InterruptedException {
        // A user with a pending terms URL, so the screen has terms to show.
        Application.injector().userManager().setUser(new User(TERMS));
        AcceptTosUpdateActivity activity = _open();

        assertEquals(TERMS, shadowOf(activity.<android.webkit.WebView>findViewById(R.id.tos_webview)).getLastLoadedUrl());
        assertTrue(_menu(activity).findItem(R.id.action_logout).isVisible());
        assertTrue(_menu(activity).findItem(R.id.action_help).isVisible());
        assertTrue(Application.injector().analytics().getScreenViews().contains("/accept-terms"));

        // Help opens a mail chooser, whose start is awaited since it may come after the selection
        // returns.
        activity.onOptionsItemSelected(_menu(activity).findItem(R.id.action_help));
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("help@telmezo.example", mail.getData().getSchemeSpecificPart());

        // Back must not let the user leave without accepting.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // A user with no pending terms URL closes the screen.
        Application.injector().userManager().setUser(new User(null));
        await(activity::isFinishing);
    }

    @Test
    public void hidesLogoutAndHelpWhenTheyHaveNothingToDo() throws Exception {
        // App data with only a primary colour, and no user is set in this test; both items are
        // expected to be hidden.
        _serveApp("{\"primary_color\": \"#000000\"}");
        AcceptTosUpdateActivity activity = Robolectric.buildActivity(AcceptTosUpdateActivity.class).setup().get();

        assertFalse(_menu(activity).findItem(R.id.action_logout).isVisible());
        assertFalse(_menu(activity).findItem(R.id.action_help).isVisible());
    }

    @Test
    public void closesOnLogoutAndExpiryOnly() throws Exception {
        Application.injector().userManager().setUser(new User(TERMS));
        AcceptTosUpdateActivity activity = _open();

        Application.injector().userManager().setUser(new User(TERMS));
        // Idles the main looper so that any reaction to the repeated user has run before checking
        // that the screen stayed open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onOptionsItemSelected(_menu(activity).findItem(R.id.action_logout));
        await(activity::isFinishing);

        Application.injector().userManager().setUser(new User(TERMS));
        AcceptTosUpdateActivity expiring = _open();
        // App data marked expired closes an open screen once the load finishes, so the check needs
        // no await.
        _serveApp("{\"primary_color\": \"#000000\", \"expired\": true}");
        assertTrue(expiring.isFinishing());
    }
}
