package com.vallevan.vishal.weathersecure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import servicestub.ServiceStub;

/** What the tests share: the service stand-in, the main looper, the app's start, dialogs and texts. */
public final class Harness {

    /** Starts the service stand-in once and points the app's URLs at it through the proxy setting. */
    public static ServiceStub services() throws IOException {
        if (ServiceStub.running == null) {
            ServiceStub.running = new ServiceStub(0, Paths.get("stubs/service/data.txt"));
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(ServiceStub.running.port()));
        return ServiceStub.running;
    }

    /** Runs the main looper, where Volley answers, until the condition holds; 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Marks the server's version as the stored one, so that no UPDATE dialog comes up on start. */
    public static void knownVersion() {
        RuntimeEnvironment.getApplication().getSharedPreferences("version", Context.MODE_PRIVATE)
                .edit().putString("version", "2.1").commit();
    }

    /** Launches SplashScreen as the launcher does and follows it into MainActivity. */
    public static MainActivity startApp() {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        return next(splash, MainActivity.class);
    }

    /** Starts the activity that the given one asked for last, which must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until no progress dialog shows, that is until the requests answered. */
    public static void settle() {
        waitFor(() -> !(showingDialog() instanceof ProgressDialog));
    }

    /** Taps the view, then lets the main looper run what the tap started. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the checkboxes of these rows of the dialog's list, then taps its Done. */
    public static void pick(Dialog dialog, int... rows) {
        ListView list = (ListView) dialog.findViewById(R.id.list_crop);
        shadowOf(Looper.getMainLooper()).idle();
        for (int row : rows) {
            list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(R.id.checkBox1).performClick();
        }
        dialog.findViewById(R.id.done_addpopup).performClick();
        settle();
    }

    /** Taps a button of the showing alert dialog, of either AlertDialog kind. */
    public static void tap(int which) {
        Dialog dialog = showingDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last dialog shown that is still showing, or null. */
    public static Dialog showingDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Every text shown under the view, in order, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
