/*
 * Gives every test a fresh Backend built on a data folder, and sends the app's requests to it
 * through two system properties. prefs wraps the Robolectric application context, so it sees what
 * the screens store. The static helpers let tests wait for Volley replies by repeatedly running
 * the main looper.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import backend.Backend;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Starts the backend stand-in on a free loopback port and points the app's ApiConfig at it. */
public abstract class BackendTestBase {
    Backend backend;
    /**
     * Uses the same preferences the activities write, so tests can seed or inspect the session.
     */
    PrefsManager prefs;

    @Before
    public void startBackend() throws Exception {
        // Default data folder, relative to the working directory the tests run in.
        startBackend(Path.of("stubs/backend"));
        prefs = new PrefsManager(RuntimeEnvironment.getApplication());
    }

    void startBackend(Path dataFolder) throws Exception {
        // Stops any earlier backend first, so a test that restarts with another folder never
        // leaves two running.
        stopBackend();
        // Port 0 asks for any free port, which port() then reports.
        backend = new Backend(0, dataFolder);
        String url = "http://127.0.0.1:" + backend.port();
        // Both URLs share this address and differ only in path prefix.
        System.setProperty("realmoney.baseUrl", url + "/realmoney74/api/v1");
        System.setProperty("realmoney.geoIpUrl", url + "/json/");
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /** Calls the stand-in directly, as another client would, and parses its answer. */
    JSONObject call(String path, String... keysAndValues) throws Exception {
        Map<String, String> form = new HashMap<>();
        // Arguments are read as key, value pairs; an odd count throws on the last key, and a
        // repeated key keeps its last value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // handle is called in-process with a loopback client address, with no HTTP involved.
        return new JSONObject(backend.handle(path, form, "127.0.0.1"));
    }

    /** Signs a user up and in on the stand-in, and stores the session as Login_Activity does. */
    void loggedIn(String email) throws Exception {
        call("userRegister.php", "email", email, "password", "secret1", "fname", "Ann");
        // Sets the same three values as a successful app login, except the name.
        prefs.setLoggedIn(true);
        prefs.setEmail(email);
        prefs.setHash(call("userLogin.php", "email", email, "password", "secret1").getString("hash"));
    }

    /** Runs the main looper, where Volley answers, until the condition holds (10 s at most). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 500 rounds of a 20 ms sleep plus one main-looper idle. The sleep gives Volley's
        // network thread time, and the idle runs whatever reply it has posted.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more, so success in the last round still counts.
        if (!condition.call()) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits until the activity starts its next screen, and checks that it is the given one. */
    static void assertOpens(Class<?> screen, Activity from) throws Exception {
        // peek leaves the intent in place; get then consumes it, so a later check sees the
        // following one.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }
}
