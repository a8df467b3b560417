/*
 * Covers Splash's startup checks: with the default settings it stores the served notices, ids and
 * task switch, looks up the country, and opens Login_Activity. Other tests serve an edited copy of
 * the settings file to reach the logged-in, maintenance and update branches, and one test removes
 * the network. The maintenance and update branches show an alert instead of opening a screen.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends BackendTestBase {
    /**
     * Holds each test's edited data folder; JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Serves the settings file with one value changed, as an admin would edit it. */
    void settings(String from, String to) throws Exception {
        Path data = folder.getRoot().toPath();
        // The lookup table is copied unchanged, so only the settings differ from the default
        // folder.
        Files.copy(Path.of("stubs/backend/geoip.tsv"), data.resolve("geoip.tsv"));
        // A plain text replace: from must match the file verbatim, spacing included, or the file
        // is served unchanged.
        Files.writeString(data.resolve("app-api.json"),
                Files.readString(Path.of("stubs/backend/app-api.json")).replace(from, to));
        // Restarts the backend on the copied folder in place of the one from @Before.
        startBackend(data);
    }

    Splash start() {
        return Robolectric.buildActivity(Splash.class).setup().get();
    }

    @Test
    public void storesSettingsAndCountryThenOpensLogin() throws Exception {
        // The manifest's application class must be YourAppClass.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YourAppClass);
        Splash splash = start();
        assertOpens(Login_Activity.class, splash);
        // The country is stored on its own schedule, so it is awaited after Login_Activity has
        // opened.
        waitFor(() -> prefs.getCountry().equals("Bangladesh"));
        assertEquals("Payouts are paid within 3 days.", prefs.getPaymentNotice());
        assertEquals("Earn coins every day: watch ads and take the bonus offers.", prefs.getNotice());
        assertEquals("YOUR_UNITY_GAME_ID", prefs.getUnityId());
        assertTrue(prefs.isTask1());
    }

    @Test
    public void loggedInOpensHome() throws Exception {
        // Also turns the task switch off, to check that isTask1 follows "task_on_of".
        settings("\"task_on_of\": \"1\"", "\"task_on_of\": \"0\"");
        prefs.setLoggedIn(true);
        Splash splash = start();
        assertOpens(Home_Menu.class, splash);
        assertTrue(splash.isFinishing());
        assertTrue(!prefs.isTask1());
    }

    @Test
    public void maintenanceShowsDialogWhoseOkCloses() throws Exception {
        // A maintenance flag of 1 shows a dialog instead of opening a screen.
        settings("\"maintan\": \"0\"", "\"maintan\": \"1\"");
        Splash splash = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" we Maintenance Our Apps !", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK only closes Splash; no screen is started.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void newVersionShowsUpdateDialogWhoseOkOpensTheLink() throws Exception {
        // Raising the served version from 1 to 2 brings up the update dialog.
        settings("\"version\": \"1\"", "\"version\": \"2\"");
        Splash splash = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent browse = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        // OK opens the served update link in a viewer.
        assertEquals("https://example.com/realmoney.apk", browse.getDataString());
    }

    @Test
    public void noNetworkShowsToast() {
        ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class);
        // Network info must be cleared before setup(), since the check runs in onCreate.
        shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        controller.setup();
        assertEquals("Please Check your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
