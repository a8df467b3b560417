/*
 * Checks that each home button starts the matching screen, then builds that screen from the very
 * Intent it received to confirm it opens with its layout.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BackendTestBase {
    @Test
    public void eachButtonOpensItsScreen() {
        Home_Menu home = Robolectric.buildActivity(Home_Menu.class).setup().get();
        // The buttons share the history button's parent, and their child order must match screens.
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.historyid).getParent();
        Class<?>[] screens = {History.class, Earn_Money.class, Watch_activity.class, Withdrow.class, Payment_List.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click's Intent is consumed before the next click.
            buttons.getChildAt(i).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Starting from the recorded Intent reproduces what the app would launch, extras
            // included.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertNotNull(screen.findViewById(android.R.id.content));
            // A single child in the content frame shows that setContentView inflated one layout.
            assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
