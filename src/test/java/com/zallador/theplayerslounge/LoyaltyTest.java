/*
 * Drives the loyalty tab through the tab shell, with ServerStub recording what the app sends. Each
 * test starts from AppRun.fresh(), opens the card with a tab-bar click and then acts only by
 * clicks and dialog buttons. The private helpers follow one pattern: click, idle the main looper,
 * then read the latest alert dialog's message or title, so each assertion sees the dialog the
 * previous step opened. Stamps are counted from the drawable each of the six box images was
 * created from, not from stored values. Tests that need a particular location's document pick it
 * first in the home screen's location dialog and wait until its data flag is saved.
 */
package com.zallador.theplayerslounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.screens.AcCheckIn;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.screens.AcVoucherList;
import com.zallador.theplayerslounge.server.ServerStub;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9 and 10: the loyalty card (scan or enter a code), the full card's reward and its redeeming. */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyTest {

    @Before
    public void fresh() {
        // Runs before every test, so each one starts from AppRun.fresh() and not from whatever the
        // previous test left behind.
        AppRun.fresh();
    }

    @Test
    public void scannedCodeFillsABox() {
        AcTabMenu tabs = AppRun.tabs();
        ServerStub server = ServerStub.start();
        // loyalty() clicks the tab and returns whatever AppRun.shown() gives, which is inferred
        // here to be AcCheckIn.
        AcCheckIn card = loyalty(tabs);
        assertEquals("Collect 6 stamps for a free blow dry", ((TextView) card.findViewById(R.id.txv_title)).getText());
        // The default card has six boxes: box 6 is shown, box 7 is hidden, and the next assertion
        // finds none of them stamped.
        assertEquals(View.VISIBLE, card.findViewById(R.id.img_checkIn6).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.img_checkIn7).getVisibility());
        assertEquals(0, stamps(card));
        card.findViewById(R.id.btn_terms).performClick();
        assertTrue(message().startsWith("One stamp per visit."));

        // The scan request is read from the tab shell's shadow and not from the card's, because
        // the card runs inside the shell.
        card.findViewById(R.id.btn_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf((Activity) tabs).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        assertEquals("QR_CODE", scan.intent.getStringExtra("SCAN_FORMATS"));
        // The request code is checked as it stands, because the result delivered below must carry
        // the same code.
        assertEquals(49374, scan.requestCode);
        // The scanner's answer, as it reaches the tab's group.
        Activity group = tabs.getLocalActivityManager().getCurrentActivity();
        // The result goes to the group activity that the tab's LocalActivityManager currently
        // shows; the stamp count rising from 0 to 1 shows that the group forwarded it to the card.
        shadowOf(group).callOnActivityResult(scan.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "HLSSTAMP"));
        assertEquals("You just checked in!", message());
        assertEquals(1, stamps(card));
        // A result handed to the screen itself returns at once: nothing waits on the main thread.
        long begin = System.nanoTime();
        // A cancelled result with null data, handed straight to the card, must come back within
        // 5_000_000_000 ns (five seconds); a blocking wait on the main thread would go past that.
        shadowOf(card).callOnActivityResult(1, Activity.RESULT_CANCELED, null);
        assertTrue(System.nanoTime() - begin < 5_000_000_000L);
        String id = new GlobalConfigManager(tabs).getString("INSTANCE_ID", "");
        // waitFor polls until the server has a registration with action "checkin" under this
        // install's INSTANCE_ID.
        AppRun.waitFor(() -> server.registrations(id).stream().anyMatch(r -> "checkin".equals(r.get("action"))));
    }

    @Test
    public void codesAreCheckedAndCountOncePerDay() {
        AcTabMenu tabs = AppRun.tabs();
        choose("Harbour Lane Salon Quayside"); // its document has loyalty_once_daily
        AcCheckIn card = loyalty(tabs);
        // An unknown code is refused and adds no stamp, as the next line checks.
        assertEquals("This code is not valid!", enter(card, "hlsstamp2"));
        assertEquals(0, stamps(card));
        // Leading and trailing spaces are ignored, so the padded code is accepted and adds the
        // first stamp.
        assertEquals("You just checked in!", enter(card, " Harbour2027 "));
        // A second valid code on the same day is refused by the once-daily rule, so the count
        // stays at 1.
        assertEquals("Already checked in today, check in is only permitted once per day.", enter(card, "hlsstamp"));
        assertEquals(1, stamps(card));
    }

    @Test
    public void fullCardEarnsAVoucherThatIsRedeemedOnce() {
        AcTabMenu tabs = AppRun.tabs();
        ServerStub server = ServerStub.start();
        GlobalConfigManager config = new GlobalConfigManager(tabs);
        String id = config.getString("INSTANCE_ID", "");
        // Seeds one unredeemed and one redeemed voucher. After the sixth stamp earns a third, the
        // list shows 2 rows: the stored unredeemed one plus the new one, because the redeemed one
        // is left out.
        config.saveString("vouchers", "[{\"title\":\"Free fringe trim\",\"voucher_code\":\"77\",\"redeemed\":\"0\"},"
                + "{\"title\":\"Used trim\",\"voucher_code\":\"78\",\"redeemed\":\"1\"}]");
        choose("Harbour Lane Salon Old Town"); // no once-a-day limit
        AcCheckIn card = loyalty(tabs);
        // Six valid codes fill all six boxes; the card then empties, so the next line expects 0
        // stamps.
        for (int i = 0; i < 6; i++) {
            enter(card, "hlsstamp");
        }
        assertEquals(0, stamps(card));
        // The full card opens the voucher list by itself; waitFor returns it once the tab shows an
        // AcVoucherList.
        AcVoucherList vouchers = AppRun.waitFor(() -> AppRun.shown(tabs) instanceof AcVoucherList ? AppRun.shown(tabs) : null);
        // The server holds exactly one voucher for this install, the one just earned.
        assertEquals(1, server.vouchers(id).size());
        ServerStub.Voucher earned = server.vouchers(id).get(0);
        AppRun.waitFor(() -> "You have a new reward!".equals(ShadowToast.getTextOfLatestToast()));
        ListView list = vouchers.findViewById(R.id.listView_vouchers);
        assertEquals(2, list.getAdapter().getCount());

        // Back on the tab, a refresh adds nothing twice.
        tabs.findViewById(R.id.layout_home).performClick();
        tabs.findViewById(R.id.layout_loyalty).performClick();
        AppRun.waitFor(() -> "No new rewards.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, list.getAdapter().getCount());

        // populateItems creates the row views, so that a row can be found by its title.
        shadowOf(list).populateItems();
        shadowOf(list).findItemContainingText(earned.title).findViewById(R.id.txv_redeem_voucher).performClick();
        assertTrue(message().contains("you will have 2 minutes"));
        // Confirming starts the redeem screen, which shows the validator code and sends the claim
        // to the server.
        ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.voucher_redeem_screen).getVisibility());
        assertEquals("Validator: " + earned.code,
                ((TextView) vouchers.findViewById(R.id.txv_voucher_redeem_validator)).getText().toString());
        AppRun.waitFor(() -> server.vouchers(id).get(0).redeemed);
        // 100 of the 120 seconds pass. The countdown's latest toast reads 19, and the redeem
        // screen is still up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals("Seconds Remaining: 19", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, vouchers.findViewById(R.id.voucher_redeem_screen).getVisibility());
        // Away from the tab the countdown pauses; back on it, it goes on.
        tabs.findViewById(R.id.layout_home).performClick();
        // The countdown pauses away from the tab. After coming back, 20 more seconds make 120 in
        // all, which closes the screen and drops the redeemed voucher, leaving 1 row.
        tabs.findViewById(R.id.layout_loyalty).performClick();
        AppRun.drain();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(View.GONE, vouchers.findViewById(R.id.voucher_redeem_screen).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        // Back on the card: the claim was settled, nothing is retried.
        vouchers.findViewById(R.id.btn_back).performClick();
        assertTrue(vouchers.isFinishing());
        // Back shows the same card instance, and no "Unclaimed" dialog appears, because the claim
        // was settled.
        assertTrue(AppRun.shown(tabs) == card);
        assertFalse(title().startsWith("Unclaimed"));
    }

    @Test
    public void refusedCheckInIsRetriedOnReturn() {
        AcTabMenu tabs = AppRun.tabs();
        new GlobalConfigManager(tabs).saveString("INSTANCE_ID", ""); // the server answers -1 for it
        choose("Harbour Lane Salon Old Town");
        AcCheckIn card = loyalty(tabs);
        for (int i = 0; i < 6; i++) {
            // The sixth stamp completes the card, but the server refuses the claim for the empty
            // id, so an error dialog follows.
            enter(card, "hlsstamp");
        }
        AppRun.waitFor(() -> "An error occurred".equals(title()));
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        ok(refused);
        tabs.findViewById(R.id.layout_home).performClick();
        // Coming back to the tab retries the refused claim. It first warns that a connection is
        // needed, and its OK button starts the retry.
        tabs.findViewById(R.id.layout_loyalty).performClick();
        assertEquals("We will now attempt to validate. An internet connection is needed.", message());
        ok(ShadowAlertDialog.getLatestAlertDialog());
        // Requires a new dialog, not the first refused one, with the same error title; this shows
        // the retry ran and failed again.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != refused && "An error occurred".equals(title()));
    }

    @Test
    public void vouchersSayWhenTheServerCannotBeReached() {
        AcTabMenu tabs = AppRun.tabs();
        AcCheckIn card = loyalty(tabs);
        // No connection: the venue's hosts lead to a closed port.
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress(InetAddress.getLoopbackAddress(), 1)));
        try {
            card.findViewById(R.id.btn_get_vouchers).performClick();
            AppRun.waitFor(() -> "Error checking for rewards - do you have internet access?".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // ServerStub.start() sits in finally, so it runs even when the expected toast never
            // appears.
            ServerStub.start();
        }
    }

    private static AcCheckIn loyalty(AcTabMenu tabs) {
        tabs.findViewById(R.id.layout_loyalty).performClick();
        return AppRun.shown(tabs);
    }

    /** Picks a location in the home screen's dialog and waits until its document is applied. */
    private static void choose(String location) {
        // Reads the newest dialog, so choose() must run while the location dialog opened by
        // AppRun.tabs() is still the latest one.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview_location);
        shadowOf(list).populateItems();
        shadowOf(list).findItemContainingText(location).performClick();
        GlobalConfigManager config = new GlobalConfigManager(list.getContext());
        // GET_DATA_FROM_XML turning true is the sign that the chosen location's document has been
        // applied.
        AppRun.waitFor(() -> config.getBoolean("GET_DATA_FROM_XML", false));
    }

    /** Types the code into the "Enter Code" dialog and returns what the card answers. */
    private static String enter(AcCheckIn card, String code) {
        card.findViewById(R.id.btn_check_code).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(code);
        // ok() idles the looper, so the card's answer dialog already exists when message() reads
        // it.
        ok(dialog);
        return message();
    }

    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work the click posted, including any dialog it opens, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static String title() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    private static int stamps(AcCheckIn card) {
        int n = 0;
        for (int i = 1; i <= 6; i++) {
            // The six box ids are looked up by the names img_checkIn1 to img_checkIn6, because
            // they differ only in their number.
            ImageView box = card.findViewById(card.getResources().getIdentifier("img_checkIn" + i, "id", card.getPackageName()));
            // A box counts as stamped only if its drawable was created from check_in_active.
            n += shadowOf(box.getDrawable()).getCreatedFromResId() == R.drawable.check_in_active ? 1 : 0;
        }
        return n;
    }
}
