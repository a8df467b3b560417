/*
 * Runs the withdraw flow end to end: a logged-in user is funded with 50 coins, fills in Withdrow,
 * and presses pay. The test then reads the resulting alert and, where accepted, the Payment_List
 * row. The withdraw helper also asserts that the screen finishes once the result alert's OK is
 * pressed.
 */
package com.galbenia.realmoneyaio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayoutTest extends BackendTestBase {
    static final String EMAIL = "ann@example.com";

    /**
     * Returns the result alert, or null when the empty number is caught before any request.
     */
    AlertDialog withdraw(String number, String amount, int method) throws Exception {
        loggedIn(EMAIL);
        // Gives the account exactly 50 coins, the balance the amounts below are compared with.
        call("updratescor.php", "email", EMAIL, "points", "50", "way", "watch_adsc", "password", prefs.getHash());
        Withdrow screen = Robolectric.buildActivity(Withdrow.class).setup().get();
        // A method of 0 leaves the screen's default method selection untouched.
        if (method != 0) {
            screen.findViewById(method).performClick();
        }
        screen.paymentNumberInput.setText(number);
        screen.amountInput.setText(amount);
        screen.findViewById(R.id.paymentid).performClick();
        if (number.isEmpty()) {
            assertNotNull(screen.paymentNumberInput.getError());
            assertFalse(screen.progressDialog.isShowing());
            return null;
        }
        // ProgressDialog is itself an AlertDialog, so the latest one is the loading dialog until
        // the result alert replaces it.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != screen.progressDialog);
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK must finish Withdrow.
        result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        return result;
    }

    @Test
    public void coveredPayoutIsThankedAndListed() throws Exception {
        // 30 is within the balance of 50, so the request is accepted.
        AlertDialog result = withdraw("01711000000", "30", R.id.paypalid);
        assertEquals(" Thanks... !", shadowOf(result).getTitle().toString());
        assertEquals("Your request for 30 coins by PayPal is received", shadowOf(result).getMessage().toString());

        // The new request must be listed by Payment_List.
        Payment_List list = Robolectric.buildActivity(Payment_List.class).setup().get();
        waitFor(() -> list.recyclerView.getChildCount() == 1);
        View row = list.recyclerView.getChildAt(0);
        assertEquals("30", ((TextView) row.findViewById(R.id.coinid)).getText().toString());
        assertEquals("PayPal", ((TextView) row.findViewById(R.id.paymentmethodid)).getText().toString());
        assertEquals("Pending", ((TextView) row.findViewById(R.id.approveid)).getText().toString());
        // The date is today's in ISO form, such as 2024-01-31.
        assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.dateid)).getText().toString());
        // Tapping the coin text shows the amount in a toast.
        row.findViewById(R.id.coinid).performClick();
        assertEquals("You Got 30", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uncoveredPayoutIsRefusedWithNoMethodPicked() throws Exception {
        // 80 exceeds the balance of 50, so it is refused with both numbers in the message.
        AlertDialog result = withdraw("01711000000", "80", 0);
        assertEquals(" Sorry... !", shadowOf(result).getTitle().toString());
        assertEquals("Your balance of 50 coins does not cover 80", shadowOf(result).getMessage().toString());
    }

    @Test
    public void emptyNumberIsFlagged() throws Exception {
        withdraw("", "30", R.id.paypalid);
        // Nothing reached the server's payment list.
        assertEquals(0, call("userpaymentlist.php", "email", EMAIL).getJSONArray("result").length());
    }
}
