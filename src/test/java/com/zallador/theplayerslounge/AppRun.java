package com.zallador.theplayerslounge;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallador.theplayerslounge.entities.MasterDataInstance;
import com.zallador.theplayerslounge.screens.AcSpashScreen;
import com.zallador.theplayerslounge.screens.AcTabMenu;
import com.zallador.theplayerslounge.server.ServerStub;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app as a user starts it: from the launcher intent, through the splash, into the tabs. */
public final class AppRun {

    public static Application prepare() {
        ServerStub.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return app;
    }

    /** Launches the splash and follows its hand-over to the tab menu. */
    public static AcTabMenu start() {
        Application app = prepare();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AcSpashScreen splash = Robolectric.buildActivity(AcSpashScreen.class, launch).setup().get();
        Intent next = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        return Robolectric.buildActivity(AcTabMenu.class, next).setup().get();
    }

    /**
     * As a new process of the app meets it: the static data starts empty (the next home screen
     * parses the bundled document), and the venue's server holds the bundled documents.
     */
    public static ServerStub fresh() {
        ServerStub server = ServerStub.start();
        server.publish("hls00", read("xml/app.xml"));
        server.publish("hls01", read("raw/_hls01.xml"));
        server.publish("hls02", read("raw/_hls02.xml"));
        MasterDataInstance.getMasterDataInstanceToParse();
        return server;
    }

    /** A bundled document, by its path under src/main/res. */
    public static String read(String res) {
        try {
            return new String(Files.readAllBytes(Paths.get("src/main/res", res)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the AsyncTasks queued so far have run and their results reached the main thread. */
    public static void drain() {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        waitFor(() -> done.getCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the tab menu directly, as the splash's hand-over does (without its 3-second wait). */
    public static AcTabMenu tabs() {
        prepare();
        return Robolectric.buildActivity(AcTabMenu.class).setup().get();
    }

    /** The screen shown in the current tab: the top child of that tab's group. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T shown(AcTabMenu tabs) {
        ActivityGroup group = (ActivityGroup) tabs.getLocalActivityManager().getCurrentActivity();
        return (T) group.getLocalActivityManager().getCurrentActivity();
    }

    /** Runs the main looper until the condition gives a value (or true), for up to 20 seconds. */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** Lets background work and the main looper run for the given time. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown TextViews (buttons and edits included), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Lays out and draws the view into a PNG file (needs native graphics). */
    public static void render(View root, File file) throws Exception {
        int width = root.getResources().getDisplayMetrics().widthPixels;
        int height = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
