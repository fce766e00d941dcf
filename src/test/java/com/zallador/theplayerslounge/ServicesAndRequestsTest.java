/*
 * Tests browsing the Services tab, the search box, the order list, the request form, and sending
 * and polling requests against ServerStub. Every test calls open() first; open() sets the shared
 * tabs field, which screen(), bookings() and add() then use. Each navigation step clicks and idles
 * the main looper, and screen() then polls until the tab shell shows an activity of the expected
 * type. The order is read from MasterDataInstance's static list, not from any screen. Before rows
 * are searched, a list is measured and laid out 720 by 5000 pixels, so that its row views exist.
 */
package com.zallador.theplayerslounge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallador.theplayerslounge.entities.EnOrder;
import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.network.GlobalConfigManager;
import com.zallador.theplayerslounge.screens.AcAppointmentHistoy;
import com.zallador.theplayerslounge.screens.AcBookings;
import com.zallador.theplayerslounge.screens.AcItemDetail;
import com.zallador.theplayerslounge.screens.AcServiceDetail;
import com.zallador.theplayerslounge.screens.AcServices;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.server.ServerStub;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6 (services) and 7 (requests), then the search, the order list and the request form. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndRequestsTest {

    /**
     * Set by open(); the helpers that read it must not run before open().
     */
    private AcTabMenu tabs;

    @Test
    public void servicesOpenAHeaderAndAnItemAndAddItToTheOrder() {
        open();
        tap(tabs.findViewById(R.id.layout_services));
        // row() finds the header row by its text after laying out the list, and tap() idles so
        // that the detail screen opens.
        tap(row(screen(AcServices.class), R.id.listView_menu, "Hair"));
        AcServiceDetail header = screen(AcServiceDetail.class);
        assertEquals("Hair", text(header, R.id.txv_header));
        tap(row(header, R.id.listView_menu, "Cut and Finish"));
        AcItemDetail item = screen(AcItemDetail.class);
        assertEquals("Cut and Finish", text(item, R.id.txv_item_name));
        tap(row(item, R.id.listView_option, "Long hair"));
        // Only the option just tapped shows its check mark; the others are INVISIBLE rather than
        // GONE.
        assertEquals(View.VISIBLE, row(item, R.id.listView_option, "Long hair").findViewById(R.id.img_check).getVisibility());
        assertEquals(View.INVISIBLE, row(item, R.id.listView_option, "Deep conditioning").findViewById(R.id.img_check).getVisibility());
        tap(item.findViewById(R.id.btn_add_order));

        assertEquals("Cut and Finish added to your request", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders().size());
        assertEquals("Cut and Finish", orders().get(0).getName());
        // The order entry keeps only the option that was picked.
        assertEquals(Arrays.asList("Long hair"), orders().get(0).getOptionName());
    }

    @Test
    public void searchMatchesNameDescriptionOrOptionAndSaysWhenNothingMatches() {
        open();
        tap(tabs.findViewById(R.id.layout_services));
        AcServices services = screen(AcServices.class);
        // Case does not matter. "pedicure" matches an item name, "WAX" finds Eyebrow Shape, and
        // "gel polish" finds Manicure through its option.
        assertEquals(Arrays.asList("Pedicure"), search(services, "pedicure"));
        assertEquals(Arrays.asList("Eyebrow Shape"), search(services, "WAX"));
        assertEquals(Arrays.asList("Manicure"), search(services, "gel polish"));
        // A term that matches nothing gives an empty list and shows the "none found" layout.
        assertEquals(new ArrayList<String>(), search(services, "massage"));
        assertEquals(View.VISIBLE, services.findViewById(R.id.layout_search_none_result).getVisibility());

        tap(services.findViewById(R.id.btn_cancel_search));
        assertEquals(View.GONE, services.findViewById(R.id.layout_search_none_result).getVisibility());
        // After cancel, search(null) types nothing and reads the list back as all three headers.
        assertEquals(Arrays.asList("Hair", "Nails", "Beauty"), search(services, null));
        search(services, "gel polish");
        // The search results are item rows, so tapping one opens the item detail directly.
        tap(row(services, R.id.listView_menu, "Manicure"));
        assertEquals("Manicure", text(screen(AcItemDetail.class), R.id.txv_item_name));
    }

    @Test
    public void theOrderListShowsOptionsRemovesTheTappedRowAndClearsAll() {
        open();
        add("Hair", "Cut and Finish", "Long hair");
        add("Nails", "Manicure", "Gel polish");
        // A null option adds the item without picking one.
        add("Nails", "Pedicure", null);
        AcBookings bookings = bookings();
        // The picked option is shown in brackets in the item's row.
        assertTrue(AppRun.texts(row(bookings, R.id.listView_total_order, "Manicure")).contains("(Gel polish)"));

        // The clear icon on the Manicure row removes only that entry. The model and the adapter
        // both drop to 2.
        tap(row(bookings, R.id.listView_total_order, "Manicure").findViewById(R.id.img_clear_order));
        assertEquals(Arrays.asList("Cut and Finish", "Pedicure"), names());
        assertEquals(2, ((ListView) bookings.findViewById(R.id.listView_total_order)).getAdapter().getCount());

        tap(bookings.findViewById(R.id.btn_clear_order));
        // Clear all asks for confirmation first; the positive button empties the order and swaps
        // in the empty layout.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(orders().isEmpty());
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.layout_none_order).getVisibility());
        assertEquals(View.GONE, bookings.findViewById(R.id.layout_have_order).getVisibility());
    }

    @Test
    public void theRequestFormWantsEveryFieldTheAddressAndADate() {
        open();
        add("Hair", "Cut and Finish", null);
        AcBookings bookings = bookings();
        Dialog form = form(bookings);

        // An empty address is refused with a toast.
        details(form, "Ann Lee", "ann@example.com", "01632 960999", "");
        assertEquals("Please fill the all fields correctly", ShadowToast.getTextOfLatestToast());
        // The toasts are reset, so the next check cannot pass on the previous toast.
        ShadowToast.reset();
        // An email of only a space is refused too. The form stays on the details step, and
        // BOOKING_NAME is not saved.
        details(form, "Ann Lee", " ", "01632 960999", "1 Quay Street");
        assertEquals("Please fill the all fields correctly", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_enter_infomation).getVisibility());
        assertEquals("", new GlobalConfigManager(bookings).getString("BOOKING_NAME", ""));

        // Sending before a date and time are set is refused with an alert.
        tap(form.findViewById(R.id.btn_request_booking));
        assertEquals("Please set appointment date and time.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Once every field is valid, the form switches to the appointment layout and shows the
        // saved address.
        details(form, "Ann Lee", "ann@example.com", "01632 960999", "1 Quay Street");
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_display_apointment).getVisibility());
        assertEquals("1 Quay Street", text(form.findViewById(R.id.txv_address)));
    }

    @Test
    public void aRequestIsSentPolledAnnouncedOnceAndListedInTheHistory() {
        ServerStub stub = open();
        add("Hair", "Cut and Finish", "Long hair");
        AcBookings bookings = bookings();
        Dialog form = form(bookings);
        details(form, "Ann Lee", "ann@example.com", "01632 960999", "1 Quay Street");
        ViewGroup people = form.findViewById(R.id.btn_appointment_people_number);
        // Tapping child index 2 of the people selector is what makes numberofpeople "2" in the
        // sent JSON.
        tap(people.getChildAt(2));
        // DatePicker months count from zero, so month 2 is shown and sent as 3.
        send(form, 2027, 2, 5, 14, 30);
        assertEquals("5-3-2027", text(form.findViewById(R.id.btn_appointment_date)));
        assertEquals("14:30", text(form.findViewById(R.id.btn_appointment_time)));
        // The booking button's text turns to "Placed" once the server has answered.
        AppRun.waitFor(() -> "Placed".equals(text(bookings.findViewById(R.id.btn_request_booking))));

        // lastRequest() is the raw body of the latest request; its order array holds the item with
        // its picked options.
        JsonObject sent = JsonParser.parseString(stub.lastRequest()).getAsJsonObject();
        JsonObject order = sent.getAsJsonArray("order").get(0).getAsJsonObject();
        assertEquals("Cut and Finish", order.get("name").getAsString());
        assertEquals("Long hair", order.getAsJsonArray("options").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("2", sent.get("numberofpeople").getAsString());
        assertEquals("5/3/2027 14:30", sent.get("appointmentDate").getAsString());
        assertEquals("off", sent.get("collect").getAsString()); // the box left unticked
        GlobalConfigManager config = new GlobalConfigManager(bookings);
        // BOOKING_ITEM0 holds the first request's id, which the stub knows as Pending.
        String first = config.getString("BOOKING_ITEM0", "");
        assertEquals("Pending", stub.requestStatus(first));
        AppRun.waitFor(() -> text(bookings.findViewById(R.id.txv_appoint_status)).contains("Pending"));
        // The history button stays hidden after the first request and shows later, once the second
        // request is placed.
        assertEquals(View.GONE, bookings.findViewById(R.id.btn_histoty_booking).getVisibility());

        // Another item makes the booking button open the form again, already filled with the saved
        // name.
        add("Nails", "Manicure", null);
        bookings();
        assertEquals(View.VISIBLE, bookings.findViewById(R.id.layout_apointment).getVisibility());
        form = form(bookings);
        assertEquals("Ann Lee", text(form.findViewById(R.id.txv_name)));
        // Ticking Collect changes the sent "collect" value from "off" to "on".
        tap(form.findViewById(R.id.checkBox_Collect));
        // The answer is held back while the user dismisses the "Sending" wait: it is still kept.
        CountDownLatch answer = new CountDownLatch(1);
        // Runs a task on AsyncTask.SERIAL_EXECUTOR that waits on the latch, so the request task
        // queued behind it cannot finish until countDown() below.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        send(form, 2027, 2, 6, 10, 0);
        // The latest dialog here is the "Sending" wait, which is cancelled while the answer is
        // still held back.
        ShadowDialog.getLatestDialog().cancel();
        answer.countDown();
        // BOOKING_NUMBER reaching 2 shows the answer was saved even though its wait dialog was
        // cancelled.
        AppRun.waitFor(() -> config.getInt("BOOKING_NUMBER", 0) == 2);
        assertEquals("on", JsonParser.parseString(stub.lastRequest()).getAsJsonObject().get("collect").getAsString());
        String second = config.getString("BOOKING_ITEM1", "");
        // The appointment is shown as day/month/year, with the month again shifted from zero.
        AppRun.waitFor(() -> text(bookings.findViewById(R.id.txv_appoint_date_time)).startsWith("6/3/2027"));

        stub.setStatus(second, "Confirmed");
        // Ten seconds of looper time let the status poll run and pick up the stub's change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.waitFor(() -> text(bookings.findViewById(R.id.txv_appoint_status)).contains("Confirmed"));
        AlertDialog changed = ShadowAlertDialog.getLatestAlertDialog();
        // A status change is announced in a dialog that quotes the new status.
        assertTrue(shadowOf(changed).getMessage().toString().contains("Status was changed to:\n\nConfirmed"));
        tap(tabs.findViewById(R.id.layout_services));
        bookings();
        AppRun.drain();
        // Switching tabs and back must not announce the same change again, so the latest dialog is
        // still the same instance.
        assertSame(changed, ShadowAlertDialog.getLatestAlertDialog());

        assertEquals(View.VISIBLE, bookings.findViewById(R.id.btn_histoty_booking).getVisibility());
        tap(bookings.findViewById(R.id.btn_histoty_booking));
        // The history lists both requests in the order they were placed.
        assertEquals(Arrays.asList("Pending", "Confirmed"), history());
        AcTabMenu.slidingMenu.toggle();
        tap(row(AcTabMenu.slidingMenu.getMenu().findViewById(R.id.listView_menu), "History"));
        // The side menu's History entry switches the shell to tab index 13, showing the same
        // history.
        assertEquals(13, AcTabMenu.tabHost.getCurrentTab());
        assertEquals(Arrays.asList("Pending", "Confirmed"), history());
    }

    @Test
    public void theHistorySaysWhenThereIsNothingToList() {
        open();
        AcTabMenu.slidingMenu.toggle();
        tap(row(AcTabMenu.slidingMenu.getMenu().findViewById(R.id.listView_menu), "History"));
        AcAppointmentHistoy history = screen(AcAppointmentHistoy.class);
        // The progress view hides once loading ends; with no requests, a toast says so.
        AppRun.waitFor(() -> history.findViewById(R.id.layout_progress).getVisibility() == View.GONE);
        assertEquals("You have no requests yet.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the tabs on the bundled data parsed afresh (no order, no option picked: both live in the
     * static master data), with the venue's original document on the server.
     */
    private ServerStub open() {
        // AppRun.fresh() returns the stub that the caller uses to read requests and set statuses.
        ServerStub stub = AppRun.fresh();
        tabs = AppRun.tabs();
        return stub;
    }

    private static List<EnOrder> orders() {
        // This list lives in the static master data, so it outlives screens, and open() starts
        // each test from fresh data.
        return MasterDataInstance.getMasterDataInstance().getListOrder();
    }

    private static List<String> names() {
        List<String> names = new ArrayList<>();
        for (EnOrder order : orders()) {
            names.add(order.getName());
        }
        return names;
    }

    /** Adds an item (with one option, or none) from the Services tab, then goes back to the headers. */
    private void add(String header, String item, String option) {
        tap(tabs.findViewById(R.id.layout_services));
        tap(row(screen(AcServices.class), R.id.listView_menu, header));
        AcServiceDetail detail = screen(AcServiceDetail.class);
        tap(row(detail, R.id.listView_menu, item));
        AcItemDetail screen = screen(AcItemDetail.class);
        if (option != null) {
            tap(row(screen, R.id.listView_option, option));
        }
        tap(screen.findViewById(R.id.btn_add_order));
        // Two backs leave the item and header screens; screen(AcServices.class) then waits until
        // the headers show again.
        back(screen);
        back(detail);
        screen(AcServices.class);
    }

    /** Taps the back button, whose finish() the tab group takes: the screen before shows again. */
    private static void back(Activity screen) {
        tap(screen.findViewById(R.id.btn_back));
        // The tab group handles finish(), so the screen only has to be finishing.
        assertTrue(screen.isFinishing());
    }

    private AcBookings bookings() {
        tap(tabs.findViewById(R.id.layout_bookings));
        return screen(AcBookings.class);
    }

    private static Dialog form(AcBookings bookings) {
        tap(bookings.findViewById(R.id.btn_request_booking));
        // The form is whatever dialog the booking button opened last.
        return ShadowDialog.getLatestDialog();
    }

    private static void details(Dialog form, String name, String email, String telephone, String address) {
        ((EditText) form.findViewById(R.id.edt_name)).setText(name);
        ((EditText) form.findViewById(R.id.edt_email)).setText(email);
        ((EditText) form.findViewById(R.id.edt_telephone)).setText(telephone);
        ((EditText) form.findViewById(R.id.edt_address)).setText(address);
        // Saving validates all four fields and either toasts an error or moves the form to the
        // appointment step.
        tap(form.findViewById(R.id.btn_save_info));
    }

    /** Picks the date and time with the form's pickers and sends the request. */
    private static void send(Dialog form, int year, int month, int day, int hour, int minute) {
        tap(form.findViewById(R.id.btn_appointment_date));
        // The cast fails unless the date button has just opened a date picker.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        tap(form.findViewById(R.id.btn_appointment_time));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        tap(time.getButton(DialogInterface.BUTTON_POSITIVE));
        // The booking button on the form sends the request with the chosen people count, date and
        // time.
        tap(form.findViewById(R.id.btn_request_booking));
    }

    /** Types the term and presses Enter; gives the names listed (all rows when term is null). */
    private static List<String> search(AcServices services, String term) {
        EditText box = services.findViewById(R.id.txv_search_criteria);
        if (term != null) {
            box.setText(term);
            // A full Enter press, down then up, is what starts the search.
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        }
        return AppRun.texts(laidOut(services.findViewById(R.id.listView_menu)));
    }

    /** The statuses listed by the history screen shown, once loaded. */
    private List<String> history() {
        AcAppointmentHistoy history = screen(AcAppointmentHistoy.class);
        ListView list = history.findViewById(R.id.list_appointment);
        // The history loads asynchronously, so the code waits until exactly two entries are
        // present before reading them.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);
        List<String> statuses = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            statuses.add(text(laidOut(list).getChildAt(i).findViewById(R.id.txv_appoint_status)));
        }
        return statuses;
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T screen(Class<T> type) {
        // waitFor polls until the lambda returns non-null, which happens only once the shown
        // activity is an instance of type, so the cast matches.
        return (T) AppRun.waitFor(() -> type.isInstance(AppRun.shown(tabs)) ? AppRun.shown(tabs) : null);
    }

    private static View row(Activity screen, int list, String text) {
        return row(screen.findViewById(list), text);
    }

    /** The row of a list that shows the text. */
    private static View row(View list, String text) {
        ViewGroup rows = laidOut(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppRun.texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        // On failure, the message lists every text in the list, which shows which rows did exist.
        throw new AssertionError(text + " not in " + AppRun.texts(rows));
    }

    /** Lays the list out tall enough for all its rows to exist. */
    private static ViewGroup laidOut(View list) {
        // EXACTLY specs force a 720 by 5000 pixel size, tall enough for every row of these lists
        // to get a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 5000);
        return (ViewGroup) list;
    }

    private static void tap(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling after each click lets posted work, such as opening screens or dialogs, finish
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
