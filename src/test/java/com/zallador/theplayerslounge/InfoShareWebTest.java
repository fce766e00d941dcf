/*
 * Robolectric tests that drive the tab menu, info, share and geofence screens by clicks and taps.
 * They check what each action loads or starts: a WebView's last URL, the intents handed to the
 * system, or what the stub server received. Each test starts from empty static data and the
 * bundled documents. url() finds the first WebView under a root and reads its last loaded URL from
 * Robolectric's shadow. row() builds every adapter row and matches by text prefix. tap() sends a
 * down and an up touch at a view's centre from the window root.
 */
package com.zallador.theplayerslounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.screens.AcInfo;
import com.zallador.theplayerslounge.screens.AcMapView;
import com.zallador.theplayerslounge.screens.AcRecommendFriend;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.screens.AcVoucherList;
import com.zallador.theplayerslounge.server.ServerStub;
import com.zallador.theplayerslounge.utilities.GeoFenceIntentService;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 8 (offers, gallery, web tabs), 11 (info), 12 (share), 14 (geofences) and the stored fence ids. */
@RunWith(RobolectricTestRunner.class)
public class InfoShareWebTest {

    /**
     * Runs before each test, so every one starts with empty master data and the bundled documents
     * published.
     */
    @Before
    public void fresh() {
        AppRun.fresh();
    }

    @Test
    public void offersGalleryAndWebTabsLoadTheirPages() {
        // A cached document with four bar web tabs and one side-menu web tab.
        Application app = AppRun.prepare();
        GlobalConfigManager config = new GlobalConfigManager(app);
        // The cached copy has three more bar tabs, Events 22, Team 23 and Prices 24, before the
        // Careers side-menu entry. With GET_DATA_FROM_XML true, the tab menu built next works from
        // it.
        config.saveString("DATA_FROM_SHARE_PREFER", AppRun.read("xml/app.xml").replace("News#21#tab$Careers#31#mnu",
                "News#21#tab$Events#22#tab$Team#23#tab$Prices#24#tab$Careers#31#mnu"));
        config.saveBoolean("GET_DATA_FROM_XML", true);
        AcTabMenu tabs = Robolectric.buildActivity(AcTabMenu.class).setup().get();
        // Read after setup so the stored instance id exists; every expected URL below embeds it.
        String id = config.getString("INSTANCE_ID", "?");
        String web = "https://api.tabservice.example/webtab.aspx?appid=hls00&tabid=";

        // tap dispatches through the window root, so the tab bar's own touch handling is
        // exercised, not just a click listener.
        tap(tabs, tabs.findViewById(R.id.txv_offers_tabbutton));
        assertEquals("https://api.tabservice.example/offers.aspx?instanceid=" + id + "&appid=hls00", url(tabs));

        // The fifth bar web tab (index 10) shows webtabid 5's page, not the fourth's.
        tap(tabs, tabs.findViewById(R.id.txv_webtab_tabbutton5));
        assertEquals("Prices", ((TextView) tabs.findViewById(R.id.txv_webtab_tabbutton5)).getText().toString());
        assertEquals(10, AcTabMenu.tabHost.getCurrentTab());
        assertEquals(web + "24&instanceid=" + id, url(tabs));
        tap(tabs, tabs.findViewById(R.id.txv_webtab_tabbutton2));
        // Button 2 loads id 21, News, the first entry in the web tab list.
        assertEquals(web + "21&instanceid=" + id, url(tabs));

        // The menu list is taken once from the static sliding menu and used for both rows below.
        ListView menu = (ListView) AcTabMenu.slidingMenu.getMenu().findViewById(R.id.listView_menu);
        tap(tabs, tabs.findViewById(R.id.txv_home_tab));
        // The burger button lives on the screen shown in the current tab, so the home tab is
        // opened first.
        AppRun.<Activity>shown(tabs).findViewById(R.id.btn_burger).performClick();
        row(menu, "Gallery").performClick();
        assertEquals("https://api.appbuilder.example/gallery.aspx?instanceid=" + id + "&appid=hls00", url(tabs));
        AppRun.<Activity>shown(tabs).findViewById(R.id.btn_burger).performClick();
        row(menu, "Careers").performClick();
        // Careers, the side-menu entry with id 31, loads the same web tab page as the bar tabs,
        // with its own id.
        assertEquals(web + "31&instanceid=" + id, url(tabs));
    }

    @Test
    public void infoRowsCallMailBrowseMapAndRegister() {
        // The tab menu here runs on the bundled document, so the rows checked below come from its
        // info block.
        AcTabMenu tabs = AppRun.tabs();
        Application app = tabs.getApplication();
        GlobalConfigManager config = new GlobalConfigManager(app);
        AppRun.<Activity>shown(tabs).findViewById(R.id.btn_info).performClick();
        AcInfo info = AppRun.shown(tabs);
        ListView list = (ListView) info.findViewById(R.id.listview_info);
        for (String text : new String[]{"12 Harbour Lane, Seabridge, Westshire, SB1 2HL", "01632 960124 (Beauty room)",
                "@harbourlanesalon", "Hours", "Wednesday", "09:00-12:00, 13:00-20:00", "Extra Info", "Parking"}) {
            // row throws when no row starts with the text, so this loop asserts each line is
            // listed.
            row(list, text);
        }
        // Empties the queue of started activities, so each getNextStartedActivity below returns
        // only the intent from that click.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        row(list, "01632 960123 (Bookings)").findViewById(R.id.layout_general_info).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI keeps the spaces in the number and drops the bracketed label shown in the
        // row.
        assertEquals("tel:01632 960123", call.getData().toString());
        row(list, "hello@harbourlanesalon.example").findViewById(R.id.layout_general_info).performClick();
        // The mail intent arrives wrapped in a chooser; the real intent is its EXTRA_INTENT extra.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("hello@harbourlanesalon.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        row(list, "www.harbourlanesalon.example").findViewById(R.id.layout_general_info).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.harbourlanesalon.example", web.getData().toString());

        // Choosing a location from the info screen registers it with the stored push token.
        String token = AppRun.waitFor(() -> config.getString("gcmregid", null));
        info.findViewById(R.id.btn_location).performClick();
        // The location picker is a dialog, so its list is searched in the latest dialog, not in
        // the activity.
        ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview_location);
        row(places, "Harbour Lane Salon Quayside").performClick();
        String instance = config.getString("INSTANCE_ID", "?");
        // Polls the stub server until a registration for this instance names hls01 and carries the
        // stored token.
        AppRun.waitFor(() -> ServerStub.start().registrations(instance).stream()
                .anyMatch(r -> "hls01".equals(r.get("appid")) && token.equals(r.get("devicetoken"))));

        // The prefix matches the full address row, which opens the map screen in the same tab
        // group.
        row(list, "12 Harbour Lane").findViewById(R.id.layout_general_info).performClick();
        AcMapView map = AppRun.shown(tabs);
        // The bundled location's 50.715 and -1.987 must appear as the marker parameters.
        assertTrue(url(map.getWindow().getDecorView()).contains("mlat=50.715&mlon=-1.987"));
    }

    @Test
    public void shareAsksReferralShowsCodeAndShares() {
        AcTabMenu tabs = AppRun.tabs();
        Application app = tabs.getApplication();
        String instance = new GlobalConfigManager(app).getString("INSTANCE_ID", "?");
        AppRun.<Activity>shown(tabs).findViewById(R.id.btn_recomend).performClick();
        AcRecommendFriend share = AppRun.shown(tabs);

        // The referral prompt appears by itself when the share screen opens.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you have a referral code?", shadowOf(prompt).getTitle().toString());
        // Typed with spaces on both sides; the server records "10001", so the entry is trimmed
        // before it is sent.
        find(prompt.getWindow().getDecorView(), EditText.class).setText(" 10001 ");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("10001", AppRun.waitFor(() -> ServerStub.start().referredBy(instance)));
        String code = ServerStub.start().referralCode(instance);
        // Waits until the code the server gave this instance appears in the code view.
        AppRun.waitFor(() -> AppRun.texts(share.findViewById(R.id.txv_unique_code)).contains(code));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        share.findViewById(R.id.send_email).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Email and SMS use different wording, "Quote my code" and "Use my code", each followed by
        // the code and a space.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Quote my code " + code + " "));
        share.findViewById(R.id.send_text).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        // The SMS goes out as ACTION_SENDTO with its text in the sms_body extra, not EXTRA_TEXT.
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains("Use my code " + code + " "));
        for (String svc : new String[]{"facebook", "twitter"}) {
            share.findViewById(svc.equals("twitter") ? R.id.send_twitter : R.id.send_facebook).performClick();
            // Each of Facebook and Twitter opens a dialog whose WebView loads the share page for
            // that service.
            String page = url(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
            assertEquals("https://api.sharelink.example/webshare.aspx?svc=" + svc + "&appid=hls00&instanceid=" + instance, page);
        }

        share.findViewById(R.id.btn_get_vouchers).performClick();
        // The vouchers button replaces the shown screen in the same tab with the voucher list.
        assertTrue(AppRun.shown(tabs) instanceof AcVoucherList);
    }

    @Test
    public void enteringTheFenceIsReported() throws Exception {
        Application app = AppRun.tabs().getApplication();
        LocationClient.reportPosition(50.7151, -1.9871);
        // The reported position is meant to fall inside the fence; the service intent it starts
        // carries instanceid and appid extras.
        Intent entered = shadowOf(app).getNextStartedService();
        assertEquals(GeoFenceIntentService.class.getName(), entered.getComponent().getClassName());
        String instance = entered.getStringExtra("instanceid");
        assertFalse(instance.isEmpty() || entered.getStringExtra("appid").isEmpty());

        // Robolectric only records started services, so the service is built and run here with the
        // captured intent.
        Robolectric.buildService(GeoFenceIntentService.class, entered).create().startCommand(0, 1);
        // Polls until the server holds a geofence action for fence hls01 with the app id taken
        // from the intent.
        AppRun.waitFor(() -> ServerStub.start().registrations(instance).stream().anyMatch(r -> "geofence".equals(r.get("action"))
                && "hls01".equals(r.get("fenceid")) && entered.getStringExtra("appid").equals(r.get("appid"))));
    }

    @Test
    public void storedFenceIdsAreReplacedOnStart() {
        // A fence stored by an earlier run is removed and the current one is stored once.
        GlobalConfigManager config = new GlobalConfigManager(AppRun.prepare());
        // Mimics an earlier run's store: a size count plus keys fence_0 and fence_1.
        config.saveInt("activefences_size", 2);
        config.saveString("fence_0", "old-fence");
        config.saveString("fence_1", "hls01");
        Robolectric.buildActivity(AcTabMenu.class).setup();
        // One entry, hls01 at index 0, shows the stale id was dropped and hls01 was stored once,
        // not twice.
        assertEquals(1, config.getInt("activefences_size", -1));
        assertEquals("hls01", config.getString("fence_0", null));

        // Without the location rights nothing is added, and each later start still opens.
        shadowOf(AppRun.prepare()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(AcTabMenu.class).setup();
        Robolectric.buildActivity(AcTabMenu.class).setup();
    }

    private static String url(AcTabMenu tabs) {
        // Reads the WebView of the screen shown in the current tab.
        return url(AppRun.shown(tabs).getWindow().getDecorView());
    }

    private static String url(View root) {
        // Robolectric's WebView shadow records the last URL passed to loadUrl, so pages are
        // checked without rendering them.
        return shadowOf(find(root, WebView.class)).getLastLoadedUrl();
    }

    /**
     * Depth-first, parent before children; returns the first match, or null when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup check in the loop condition ends the search at leaf views before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row the list shows for that text. */
    private static View row(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes a fresh row each time, so no earlier row's views are
            // reused.
            View row = adapter.getView(i, null, list);
            // Prefix matching lets "12 Harbour Lane" find the full address row; the first row in
            // adapter order wins.
            if (AppRun.texts(row).stream().anyMatch(t -> t.startsWith(text))) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** A finger's tap on the middle of the view, dispatched from the window's root. */
    private static void tap(Activity activity, View view) {
        // Idles first so pending layout runs and the view has a position and size.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is the view's window position plus half its width and height; a view 100 wide
        // at x 40 gives x = 90.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a tap, not a long
        // press.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idles again so work posted by the click handlers finishes before the caller's asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
