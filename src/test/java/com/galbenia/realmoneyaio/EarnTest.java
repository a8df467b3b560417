/*
 * Exercises History, Earn_Money and Watch_activity against the local backend, with a session
 * seeded through loggedIn where a test needs one. Timed rewards are driven by advancing the paused
 * main looper's clock with idleFor. The points that reach the server are then read back through
 * history.php, whose "wine" field holds the amount and "type" the earning way. Offer and ad
 * counters are seeded straight into PrefsManager before the screen is built, because each screen
 * reads them when it starts.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnTest extends BackendTestBase {
    static final String EMAIL = "ann@example.com";

    /**
     * The server-side record of earnings for EMAIL, read without the app.
     */
    JSONArray history() throws Exception {
        return call("history.php", "email", EMAIL).getJSONArray("result");
    }

    /**
     * Advances the main looper's clock, firing any delayed callbacks due within the span.
     */
    void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Taps an unlocked offer, then its dialog's bonus button, which starts the 20 s timer. */
    static void takeOffer(Button offer) {
        // The bonus button starts a 20 s timer before the points are posted.
        offer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bonusid).performClick();
    }

    @Test
    public void historyListsEarnings() throws Exception {
        loggedIn(EMAIL);
        // The stored hash is sent as the "password" field, as the app does.
        call("updratescor.php", "email", EMAIL, "points", "5", "way", "watch_ads", "password", prefs.getHash());
        call("updratescor.php", "email", EMAIL, "points", "0.10", "way", "earnmoney1", "password", prefs.getHash());
        History screen = Robolectric.buildActivity(History.class).setup().get();
        // Both rows must be laid out; they appear in the order they were posted.
        waitFor(() -> screen.recyclerView.getChildCount() == 2);
        // The coin text wraps the raw amount, so "5" becomes "+ 5 Coin ".
        assertEquals("+ 5 Coin ", ((TextView) screen.recyclerView.getChildAt(0).findViewById(R.id.coinid)).getText().toString());
        assertEquals("watch_ads", ((TextView) screen.recyclerView.getChildAt(0).findViewById(R.id.wayid)).getText().toString());
        assertEquals("+ 0.10 Coin ", ((TextView) screen.recyclerView.getChildAt(1).findViewById(R.id.coinid)).getText().toString());
    }

    @Test
    public void failedHistoryRequestClosesLoading() throws Exception {
        // With no server, the history request fails.
        stopBackend();
        History screen = Robolectric.buildActivity(History.class).setup().get();
        waitFor(() -> !screen.progressDialog.isShowing());
        // The toast carries the Volley error text.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
    }

    @Test
    public void lockedOfferShowsToast() throws Exception {
        loggedIn(EMAIL);
        // No counter was seeded, so the second offer is locked.
        Robolectric.buildActivity(Earn_Money.class).setup().get().bt2.performClick();
        assertEquals("Please More Play quiz for got this bonus !", ShadowToast.getTextOfLatestToast());
        // A locked offer opens no dialog.
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void infoShowsNoticeAndUpCloses() throws Exception {
        Earn_Money screen = Robolectric.buildActivity(Earn_Money.class).setup().get();
        // The menu item and the home button are handled by the activity's options menu.
        shadowOf(screen).clickMenuItem(R.id.info);
        assertEquals(" Earn Money Notice: !", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unlockedOfferPostsBonusAndResetsCounter() throws Exception {
        loggedIn(EMAIL);
        // A second-offer counter of 10 unlocks bt1 and shows as "100%" in tv1.
        prefs.addOffer2(10);
        Earn_Money screen = Robolectric.buildActivity(Earn_Money.class).setup().get();
        assertEquals("100%", screen.tv1.getText().toString());
        takeOffer(screen.bt1);
        // Nothing is posted at 19 s; after 2 more seconds (21 s in all) the 20 s timer has fired.
        idleFor(19);
        assertEquals(0, history().length());
        idleFor(2);
        waitFor(() -> screen.tv1.getText().toString().equals("0%"));
        // The first offer pays "0.10", recorded as "earnmoney1".
        assertEquals("0.10", history().getJSONObject(0).getString("wine"));
        assertEquals("earnmoney1", history().getJSONObject(0).getString("type"));
        // The counter that unlocked the offer is reset after the bonus.
        assertEquals(0, prefs.getOffer2());
    }

    @Test
    public void thirdOfferFollowsItsOwnCounter() throws Exception {
        loggedIn(EMAIL);
        prefs.addOffer3(10);
        // A third-offer counter alone does not unlock bt3.
        Robolectric.buildActivity(Earn_Money.class).setup().get().bt3.performClick();
        assertEquals("Please More Play quiz for got this bonus !", ShadowToast.getTextOfLatestToast());
        // The fourth counter is the one that unlocks bt3.
        prefs.addOffer4(10);
        Earn_Money screen = Robolectric.buildActivity(Earn_Money.class).setup().get();
        takeOffer(screen.bt3);
        idleFor(21);
        waitFor(() -> screen.tv3.getText().toString().equals("0%"));
        assertEquals("earnmoney3", history().getJSONObject(0).getString("type"));
        // Taking bt3 leaves the third counter at 10.
        assertEquals(10, prefs.getOffer3());
    }

    @Test
    public void refusedOrFailedBonusIsShown() throws Exception {
        // No loggedIn, so no hash is stored and the server refuses the bonus.
        prefs.addOffer2(10);
        prefs.addOffer3(10);
        Earn_Money screen = Robolectric.buildActivity(Earn_Money.class).setup().get();
        takeOffer(screen.bt1);
        idleFor(21);
        waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        takeOffer(screen.bt2);
        // Stopping the server after the tap but before the timer fires turns the second bonus into
        // a network error.
        stopBackend();
        idleFor(21);
        waitFor(() -> !screen.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
    }

    @Test
    public void refusedOrFailedAdPointsAreShown() throws Exception {
        Watch_activity screen = Robolectric.buildActivity(Watch_activity.class).setup().get();
        // Watching an ad posts its points once the timer has run, within 51 s.
        screen.watchAdsLayout.performClick();
        idleFor(51);
        waitFor(() -> "Please log in again".equals(ShadowToast.getTextOfLatestToast()));
        // Same tap, now with no server, to get the error toast.
        stopBackend();
        screen.watchAdsLayout.performClick();
        idleFor(51);
        waitFor(() -> ShadowToast.getTextOfLatestToast().contains("Error"));
    }

    @Test
    public void watchingAnAdPostsFiveCoinsAndCounts() throws Exception {
        loggedIn(EMAIL);
        Watch_activity screen = Robolectric.buildActivity(Watch_activity.class).setup().get();
        // The counter shows watched ads out of 15.
        assertEquals("0/15", screen.counterText.getText().toString());
        screen.watchAdsLayout.performClick();
        idleFor(51);
        assertEquals("1/15", screen.counterText.getText().toString());
        waitFor(() -> history().length() == 1);
        assertEquals("5", history().getJSONObject(0).getString("wine"));
        assertEquals("watch_ads", history().getJSONObject(0).getString("type"));
    }

    @Test
    public void installAtFifteenPostsBonusAndResetsCount() throws Exception {
        loggedIn(EMAIL);
        // 15 watched ads allow the install bonus.
        prefs.addWatchAds(15);
        Watch_activity screen = Robolectric.buildActivity(Watch_activity.class).setup().get();
        screen.findViewById(R.id.installid).performClick();
        // The count resets to 0 at the tap, before anything is posted.
        assertEquals(0, prefs.getWatchAds());
        waitFor(() -> history().length() == 1);
        // The first posting is "0.00"; 11 s later the 50-coin "watch_adsc" bonus follows.
        assertEquals("0.00", history().getJSONObject(0).getString("wine"));
        idleFor(11);
        waitFor(() -> history().length() == 2);
        assertEquals("50", history().getJSONObject(1).getString("wine"));
        assertEquals("watch_adsc", history().getJSONObject(1).getString("type"));
        assertEquals("0/15", screen.counterText.getText().toString());
    }

    @Test
    public void installUnderFifteenAndWatchPastFifteenShowToasts() throws Exception {
        loggedIn(EMAIL);
        // 14 is one short of the 15 the install bonus needs.
        prefs.addWatchAds(14);
        Watch_activity screen = Robolectric.buildActivity(Watch_activity.class).setup().get();
        screen.findViewById(R.id.installid).performClick();
        assertEquals(" Watch All ads got this offer ! ", ShadowToast.getTextOfLatestToast());
        // 14 + 2 = 16 is past 15, so a further ad is refused.
        prefs.addWatchAds(2);
        screen.watchAdsLayout.performClick();
        assertEquals("Please Get Bonus try again after some time !", ShadowToast.getTextOfLatestToast());
        idleFor(51);
        // Neither refusal posted anything.
        assertEquals(0, history().length());
    }
}
