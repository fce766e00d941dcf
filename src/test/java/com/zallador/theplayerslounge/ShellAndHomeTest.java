/*
 * Tests the start-up splash, the tab shell and its side menu, home screen switches driven by the
 * venue's document, the location choice, the call button and the debug screen. The server field
 * comes from AppRun.fresh() when JUnit creates the test instance, which happens once for each test
 * method. Config values are read each time through a new GlobalConfigManager on the application.
 * find() searches the view tree depth-first for a visible TextView with exactly the given text,
 * and tests use it to click menu and debug entries by their labels.
 */
package com.zallador.theplayerslounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.screens.AcBookings;
import com.zallador.theplayerslounge.screens.AcDebug;
import com.zallador.theplayerslounge.screens.AcHome;
import com.zallador.theplayerslounge.screens.AcServices;
import com.zallador.theplayerslounge.screens.AcSpashScreen;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.server.ServerStub;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1-5 and 13: the start, the tab shell, home, the location pick, the call and the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellAndHomeTest {

    /**
     * Runs as each test instance is built, so every test method starts on a fresh AppRun state
     * with its own stub.
     */
    private final ServerStub server = AppRun.fresh();

    private static GlobalConfigManager config() {
        return new GlobalConfigManager(RuntimeEnvironment.getApplication());
    }

    /** The shown view under root whose text is that, or null. */
    private static View find(View root, String text) {
        // The visibility check applies to the node itself; children of a hidden group are still
        // searched.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // The instanceof check in the loop condition keeps the cast from running on a view that is
        // not a group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void key(Activity screen, int code) {
        // A down and up pair makes a full key press, which the screen reacts to.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void startShowsSplashHandsOnPayloadOpensTabsAndRegistersForPush() {
        Application app = AppRun.prepare();
        // nanoTime makes the payload unique, so a value left by another test cannot match.
        String payload = "offer " + System.nanoTime();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).putExtra("payload", payload);
        AcSpashScreen splash = Robolectric.buildActivity(AcSpashScreen.class, launch).setup().get();
        assertNotNull(splash.findViewById(R.id.imagev));
        // Setting up the splash already copies the payload into the static AcTabMenu.pushPayload.
        assertEquals(payload, AcTabMenu.pushPayload);

        // The splash starts the tab shell after a delay, so the test polls until an intent
        // appears.
        Intent next = AppRun.waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(AcTabMenu.class.getName(), next.getComponent().getClassName());
        AppRun.waitFor(splash::isFinishing);
        // The shell is built from the splash's own intent and opens on the home screen.
        AcTabMenu tabs = Robolectric.buildActivity(AcTabMenu.class, next).setup().get();
        assertTrue(AppRun.shown(tabs) instanceof AcHome);
        // A non-empty gcmregid shows that the push token was stored.
        AppRun.waitFor(() -> config().getString("gcmregid", "").length() > 0);

        // A splash closed during its wait opens nothing.
        AcSpashScreen closed = Robolectric.buildActivity(AcSpashScreen.class, launch).setup().pause().stop().destroy().get();
        AppRun.settle(3500);
        assertNull(shadowOf(closed).getNextStartedActivity());
    }

    @Test
    public void tabBarSideMenuDebugAndBackSwitchTabs() {
        AcTabMenu tabs = AppRun.tabs();
        String instanceId = config().getString("INSTANCE_ID", "");
        assertFalse(instanceId.isEmpty());

        tabs.findViewById(R.id.btn_services_icon).performClick();
        assertTrue(AppRun.shown(tabs) instanceof AcServices);
        // The active tab's icon is fully opaque; the others drop to 0.5.
        assertEquals(1f, tabs.findViewById(R.id.btn_services_icon).getAlpha(), 0);
        assertEquals(0.5f, tabs.findViewById(R.id.btn_home_icon).getAlpha(), 0);
        tabs.findViewById(R.id.layout_bookings).performClick();
        assertTrue(AppRun.shown(tabs) instanceof AcBookings);
        assertEquals(1f, tabs.findViewById(R.id.txv_booking_tabbutton).getAlpha(), 0);
        // Back on a tab screen returns to home, tab 0, and makes its icon active.
        key(AppRun.shown(tabs), KeyEvent.KEYCODE_BACK);
        assertEquals(0, AcTabMenu.tabHost.getCurrentTab());
        assertEquals(1f, tabs.findViewById(R.id.btn_home_icon).getAlpha(), 0);

        AcHome home = AppRun.shown(tabs);
        View menu = AcTabMenu.slidingMenu.getMenu();
        home.findViewById(R.id.btn_burger).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The menu key toggles the side menu: this press closes it and the next one opens it
        // again.
        key(home, KeyEvent.KEYCODE_MENU);
        assertEquals(View.GONE, menu.getVisibility());
        key(home, KeyEvent.KEYCODE_MENU);
        View loyalty = AppRun.waitFor(() -> find(menu, "Loyalty"));
        ((View) loyalty.getParent()).performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(6, AcTabMenu.tabHost.getCurrentTab());
        assertEquals(View.GONE, tabs.findViewById(R.id.layout_bar).getVisibility());

        menu.findViewById(R.id.btn_debug).performClick();
        // Debug switches back to home, toasts the build, and starts AcDebug through the
        // application.
        assertEquals(0, AcTabMenu.tabHost.getCurrentTab());
        assertEquals("Framework Build: 5.0.0.0a", ShadowToast.getTextOfLatestToast());
        assertEquals(AcDebug.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // Launching the shell again keeps the stored INSTANCE_ID unchanged.
        Robolectric.buildActivity(AcTabMenu.class).setup();
        assertEquals(instanceId, config().getString("INSTANCE_ID", ""));
    }

    @Test
    public void homeAppliesSwitchesRefreshesRegistersAndFetchesReferralCode() {
        AcTabMenu tabs = AppRun.tabs();
        AcHome home = AppRun.shown(tabs);
        AppRun.drain();
        // The bundled document shows the share option and the requests tab, hides the gallery, and
        // labels the second web tab "News".
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_recommend).getVisibility());
        assertEquals(View.VISIBLE, AcTabMenu.layoutBookings.getVisibility());
        assertEquals(View.GONE, AcTabMenu.layoutGallery.getVisibility());
        assertEquals("News", AcTabMenu.webTabLabel2.getText().toString());

        String instanceId = config().getString("INSTANCE_ID", "");
        // REF_ID is the referral code that the server issued for this install.
        AppRun.waitFor(() -> config().getString("REF_ID", "").equals(server.referralCode(instanceId)));

        // The venue publishes version 2: no share button, no requests tab, another web tab.
        server.publish("hls00", AppRun.read("xml/app.xml").replace("appversion</key><string>1<", "appversion</key><string>2<")
                .replace("home_but_share,", "").replace("tab_req,", "").replace("News#21", "Journal#21"));
        // A new shell launch fetches the published version 2 and applies its changes to the home
        // screen and tabs.
        AcHome again = AppRun.shown(Robolectric.buildActivity(AcTabMenu.class).setup().get());
        AppRun.waitFor(() -> again.findViewById(R.id.layout_recommend).getVisibility() == View.GONE);
        assertEquals(View.GONE, AcTabMenu.layoutBookings.getVisibility());
        assertEquals("Journal", AcTabMenu.webTabLabel2.getText().toString());
        assertEquals("2", MasterDataInstance.getMasterDataInstance().getAppVersion());

        String token = config().getString("gcmregid", "");
        assertFalse(token.isEmpty());
        // Registration reports the stored push token to the server under this install.
        AppRun.waitFor(() -> server.registrations(instanceId).stream().anyMatch(r -> token.equals(r.get("devicetoken"))));
    }

    @Test
    public void locationDialogLoadsBundledDocumentThenServerCopy() {
        // The server's copy is renamed, so it can be told apart from the bundled one.
        server.publish("hls02", AppRun.read("raw/_hls02.xml").replace("Salon Old Town</string>", "Salon Old Town Online</string>"));
        AppRun.tabs();
        AppRun.drain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View oldTown = AppRun.waitFor(() -> find(dialog.getWindow().getDecorView(), "Harbour Lane Salon Old Town"));
        assertNotNull(find(dialog.getWindow().getDecorView(), "Harbour Lane Salon Quayside"));
        // The server answers only once the bundled copy has been checked.
        synchronized (server) {
            ((View) oldTown.getParent()).performClick();
            // Inside the block, the saved document is still the bundled copy, recognised by the
            // telephone it contains.
            assertTrue(config().getString("DATA_FROM_SHARE_PREFER", "").contains("<string>01632 960200</string>"));
        }
        // The click closes the dialog and saves the location's key. The server copy's name then
        // arrives, while the telephone stays the same.
        assertFalse(dialog.isShowing());
        assertEquals("hls02", config().getString("CHOOSED_LOCATION", ""));
        AppRun.waitFor(() -> "Harbour Lane Salon Old Town Online".equals(MasterDataInstance.getMasterDataInstance().getAppName()));
        assertEquals("01632 960200", MasterDataInstance.getMasterDataInstance().getObjInfo().getTelephone());
    }

    @Test
    public void callButtonAsksDialsAndReportsTheCall() {
        AcTabMenu tabs = AppRun.tabs();
        AcHome home = AppRun.shown(tabs);
        // Without the right to call, Dial asks for it and calls nothing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.btn_call).performClick();
        // Confirming without the permission requests CALL_PHONE through the tab group activity and
        // starts no call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home.getParent()).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);

        home.findViewById(R.id.btn_call).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Call Harbour Lane Salon?", shadowOf(ask).getTitle().toString());
        // With the permission granted, confirming the prompt dials the venue's number with
        // ACTION_CALL.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01632 960123", call.getData().toString());
        String instanceId = config().getString("INSTANCE_ID", "");
        // The call is also reported to the server as a registration with action "call".
        AppRun.waitFor(() -> server.registrations(instanceId).stream().anyMatch(r -> "call".equals(r.get("action"))));
    }

    @Test
    public void debugShowsVersionTogglesScreenshotModeUploadsAndTestsPush() {
        AcTabMenu tabs = AppRun.tabs();
        AcTabMenu.slidingMenu.getMenu().findViewById(R.id.btn_debug).performClick();
        // AcDebug is built from the intent that the menu's debug button started.
        AcDebug debug = Robolectric.buildActivity(AcDebug.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("5.0", ((TextView) debug.findViewById(R.id.versionName)).getText().toString());
        assertEquals("1", ((TextView) debug.findViewById(R.id.versionCode)).getText().toString());
        View root = debug.getWindow().getDecorView();
        // The screenshot button belongs to the tab shell, not to the debug screen.
        View ss = tabs.findViewById(R.id.ssButton);

        find(root, "Screenshot Mode").performClick();
        assertEquals(View.VISIBLE, ss.getVisibility());
        byte[] before = server.upload("Home");
        ss.performClick();
        // upload() returns the stored bytes, so the loop waits until a different array replaces
        // the one read before the tap.
        byte[] shot = AppRun.waitFor(() -> server.upload("Home") != before ? server.upload("Home") : null);
        // Bytes 1 to 3 of a PNG file spell "PNG" in its standard signature.
        assertEquals("PNG", new String(Arrays.copyOfRange(shot, 1, 4)));
        assertEquals("1", server.uploadVersion("Home"));
        find(root, "Screenshot Mode").performClick();
        assertEquals(View.GONE, ss.getVisibility());

        find(root, "Push Test").performClick();
        String instanceId = config().getString("INSTANCE_ID", "");
        // Push Test sends this install's id to the server's push-test endpoint.
        AppRun.waitFor(() -> server.pushTests().contains(instanceId));

        AcDebug other = Robolectric.buildActivity(AcDebug.class).setup().get();
        // A debug screen started without an intent still closes when Close is clicked.
        find(other.getWindow().getDecorView(), "Close").performClick();
        assertTrue(other.isFinishing());
    }
}
