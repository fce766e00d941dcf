/*
 * Robolectric tests of the data layer: switches read from the loaded envelope, parsing of bundled,
 * server and sparse documents, and which published version is applied. Each test gets a stub
 * server holding the bundled documents and empty static data, so the tab menu built in a test
 * parses anew. version() makes a variant of the bundled document with another version number and
 * app name. asserts either read the static instance directly or drain background work first.
 */
package com.zallador.theplayerslounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.zallador.theplayerslounge.dataparser.DataParse;
import com.zallador.theplayerslounge.entities.EnDay;
import com.zallador.theplayerslounge.entities.EnMenuItem;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.entities.NetMasterDataInstance;
import com.zallador.theplayerslounge.screens.AcHome;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.server.ServerStub;
import com.zallador.theplayerslounge.utilities.SwitchManager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: the switches, the data format and which server version is applied. */
@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

    /**
     * JUnit makes a new instance per test, so this initializer gives every test a fresh server and
     * emptied master data.
     */
    private final ServerStub server = AppRun.fresh();

    /**
     * Reads the static instance, so it reflects whichever document was applied last, bundled or
     * from the server.
     */
    private static String appName() {
        return MasterDataInstance.getMasterDataInstance().getAppName();
    }

    @Test
    public void switchesValuesNumbersAndColoursComeFromTheLoadedEnvelope() {
        AppRun.tabs();
        assertTrue(SwitchManager.GetSwitch("tab_req"));
        assertFalse(SwitchManager.GetSwitch("tab_gal"));
        assertEquals("hlsstamp,harbour2027", SwitchManager.GetValue("vcs"));
        // Missing keys give null from GetValue and the passed default from GetInt and GetColor, as
        // the next lines check.
        assertNull(SwitchManager.GetValue("nokey"));
        assertEquals(6, SwitchManager.GetInt("checkinsrequired", 0));
        assertEquals(4, SwitchManager.GetInt("nokey", 4));
        assertEquals(Color.DKGRAY, SwitchManager.GetColor("nokey", Color.DKGRAY));
        // The side menu of the next start takes the first colour of col_sidebar_bg.
        Robolectric.buildActivity(AcTabMenu.class).setup();
        // The side menu is reached through the static slidingMenu left by the AcTabMenu just
        // built.
        ColorDrawable bg = (ColorDrawable) AcTabMenu.slidingMenu.getMenu().findViewById(R.id.sidemenu_bg).getBackground();
        assertEquals(Color.parseColor("#1f3a4d"), bg.getColor());
    }

    @Test
    public void documentsParseBundledFromTheServerAndWithFieldsMissing() throws Exception {
        AppRun.tabs();
        MasterDataInstance bundled = MasterDataInstance.getMasterDataInstance();
        assertEquals("hls00", bundled.getAppID());
        assertEquals("hls02", bundled.getListMultiLocations().get(1).getMappid());
        EnDay wednesday = bundled.getListDays().get(2);
        assertEquals("Wednesday", wednesday.getDayName());
        assertEquals("13:00", wednesday.getListSession().get(1).getOpen());
        assertEquals("Beauty", bundled.getListMenu().get(2).getName());
        EnMenuItem cut = bundled.getListMenu().get(0).getListMenuItem().get(0);
        assertEquals("101 Cut and Finish 32.0", cut.getId() + " " + cut.getName() + " " + cut.getPrice());
        assertEquals("Deep conditioning", cut.getListItemOption().get(1).getName());
        assertEquals("hello@harbourlanesalon.example", bundled.getObjInfo().getEmail());
        assertEquals("12 Harbour Lane", bundled.getObjInfo().getObjLocation().getStreet());
        assertEquals("Try Harbour Lane Salon", bundled.getObjReferral().getEmail().getSubject());
        assertEquals(6, bundled.getCheckInsRequired());

        // The &amp; entity added to the name checks that entities are decoded; the app name comes
        // back with a plain "&".
        DataParse.instance.getMemberList(AppRun.read("raw/_hls02.xml").replace("Old Town</string>", "Old Town &amp; Barbers</string>"));
        NetMasterDataInstance net = NetMasterDataInstance.getMasterDataInstance();
        assertEquals("Harbour Lane Salon Old Town & Barbers", net.getAppName());
        assertEquals("01632 960200", net.getObjInfo().getTelephone());
        assertNull(net.getObjInfo().getTelephone2());
        assertEquals("21:00", net.getListDays().get(1).getListSession().get(1).getClose());
        assertEquals("Beard oil", net.getListMenu().get(0).getListMenuItem().get(0).getListItemOption().get(1).getName());

        // A document with only appid checks what missing fields become: an empty telephone string,
        // empty menu and day lists, and a check-in count of 6.
        DataParse.instance.getMemberList("<plist><dict><key>appid</key><string>hls09</string></dict></plist>");
        net = NetMasterDataInstance.getMasterDataInstance();
        assertEquals("hls09", net.getAppID());
        assertEquals("", net.getObjInfo().getTelephone());
        assertTrue(net.getListMenu().isEmpty() && net.getListDays().isEmpty());
        assertEquals(6, net.getCheckInsRequired());

        // A newer document without an envelope is applied with every switch off, now and on the next start.
        server.publish("hls00", version("2", "No Envelope").replaceAll("<key>envelope</key><string>[^<]*</string>", ""));
        // shown() returns the home screen inside the current tab's group; the server's version 2
        // reaches it through background work.
        AcHome home = AppRun.shown(Robolectric.buildActivity(AcTabMenu.class).setup().get());
        // drain waits for queued AsyncTasks and their main-thread results, so the newer document
        // is applied before the asserts.
        AppRun.drain();
        assertEquals("No Envelope", appName());
        assertEquals(View.GONE, home.findViewById(R.id.layout_call).getVisibility());
        assertEquals(View.GONE, AcTabMenu.layoutBar.getVisibility());
        // The next start must still open the home screen in its tab under the switch-off state.
        assertTrue(AppRun.shown(Robolectric.buildActivity(AcTabMenu.class).setup().get()) instanceof AcHome);
    }

    private static String version(String version, String name) {
        // Both replace calls need the exact texts appversion 1 and Harbour Lane Salon in the
        // bundled file; if either differs, that part is left unchanged.
        return AppRun.read("xml/app.xml").replace("appversion</key><string>1<", "appversion</key><string>" + version + "<")
                .replace("<string>Harbour Lane Salon</string>", "<string>" + name + "</string>");
    }

    @Test
    public void onlyANewerPublishedVersionIsApplied() {
        // Version 1 matches the bundled document, so it is not newer and the bundled name stays.
        server.publish("hls00", version("1", "Same Version"));
        AppRun.tabs();
        AppRun.drain();
        assertEquals("Harbour Lane Salon", appName());

        server.publish("hls00", version("10", "Version Ten"));
        Robolectric.buildActivity(AcTabMenu.class).setup();
        // waitFor polls because the fetch runs in the background; 10 is above 1, so it is applied.
        AppRun.waitFor(() -> "Version Ten".equals(appName()));

        server.publish("hls00", version("9", "Version Nine"));
        Robolectric.buildActivity(AcTabMenu.class).setup();
        // 9 is below 10 as a number, though "9" sorts after "10" as text, so keeping Version Ten
        // shows versions compare as numbers.
        AppRun.drain();
        assertEquals("Version Ten", appName());
    }
}
