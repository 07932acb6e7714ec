package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.SoapServer;
import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.LoginActivity;
import talronix.lubi.Utility.Utility;

/**
 * Runs the app under Robolectric against the stand-in SOAP server, started fresh on a free port
 * for each test, and drives it as a user does: start a screen, click, follow what it starts.
 */
public abstract class ServerTestBase {

    protected SoapServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = new SoapServer("1");
        server.start(0);
        Utility.URL = "http://127.0.0.1:" + server.port() + "/Service.asmx";
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets every SOAP call the screens still have in flight finish before the next test. */
    @After
    public void stopServer() {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 15000; quiet < 5 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        server.stop();
    }

    /** A fresh server that reports another app version. */
    protected void restartServer(String versionNo) throws Exception {
        server.stop();
        server = new SoapServer(versionNo);
        server.start(0);
        Utility.URL = "http://127.0.0.1:" + server.port() + "/Service.asmx";
    }

    /** A geocoder that names every position "FC Road, Pune" (the stock shadow's answer is set per instance). */
    @Implements(Geocoder.class)
    public static class PuneGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "FC Road, Pune");
            return Collections.singletonList(address);
        }
    }

    /** Location permission granted, GPS on or off; with it on, a fix in Pune. */
    protected void gps(boolean on) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        moveTo(18.5204, 73.8567);
    }

    /** The device's GPS fix moves there. */
    protected void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Idles the main looper (AsyncTask replies land there) until the condition holds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs the delayed posts, such as the 2 s hop to LoginActivity. */
    protected static void advance(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Pulls the screen's swipe_refresh_layout down, as a user's swipe fires its listener. */
    protected static androidx.swiperefreshlayout.widget.SwipeRefreshLayout pullToRefresh(Activity screen) throws Exception {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe_refresh_layout);
        java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(toast()));
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Waits until the screen starts the given activity, then starts it as the system would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent[] next = new Intent[1];
        waitUntil(screen.getSimpleName() + " to be started", () -> {
            // Permission prompts go to the system, not to the app's screens.
            while (next[0] == null && shadowOf(from).peekNextStartedActivity() != null) {
                Intent intent = shadowOf(from).getNextStartedActivity();
                next[0] = intent.getComponent() == null ? null : intent;
            }
            return next[0] != null;
        });
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup().get();
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing alert whose title or message holds the text (Play services may show its own). */
    protected static Dialog waitForDialog(String message) {
        Dialog[] found = new Dialog[1];
        waitUntil("dialog " + message, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && words(d).contains(message)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Title and message of an AppCompat or a platform alert. */
    private static String words(Dialog d) {
        if (d instanceof android.app.AlertDialog) {
            org.robolectric.shadows.ShadowAlertDialog alert = shadowOf((android.app.AlertDialog) d);
            return alert.getTitle() + " " + alert.getMessage();
        }
        return d instanceof androidx.appcompat.app.AlertDialog ? text(d, androidx.appcompat.R.id.alertTitle) + " " + text(d, android.R.id.message) : "";
    }

    protected static void press(Dialog dialog, int button) {
        (dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(button)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until no progress dialog shows: every load the screen chained is done. */
    protected static void waitForLoads() {
        waitUntil("the loads", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof android.app.ProgressDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Picks an item of the showing list dialog with that title, as a tap on it does. */
    protected static void pick(String title, String item) {
        Dialog dialog = waitForDialog(title);
        android.widget.ListView list = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getListView()
                : ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no " + item + " in " + title);
    }

    /** Clicks once any earlier Snackbar has timed out, then waits for the Snackbar with the text. */
    protected static void clickForSnackbar(Activity screen, int id, String text) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(screen, id);
        waitForSnackbar(screen, text);
    }

    /** Waits, letting the Snackbar animations run, until the newest Snackbar shows the text. */
    protected static void waitForSnackbar(Activity screen, String text) {
        waitUntil("snackbar " + text, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text.equals(snackbar(screen));
        });
    }

    /** The text of the newest Snackbar on the screen. */
    protected static String snackbar(Activity screen) {
        List<View> found = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), found);
        return found.isEmpty() ? null : ((TextView) found.get(found.size() - 1)).getText().toString();
    }

    private static void collect(View view, List<View> found) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The last shown dialog that holds the view. */
    protected static Dialog dialogWith(int id) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d;
            }
        }
        assertNotNull(found);
        return found;
    }

    private static String text(Dialog dialog, int id) {
        TextView text = dialog.findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    protected static void press(androidx.appcompat.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in and opens the ticket list from the dashboard's helpdesk icon, its tickets loaded. */
    protected talronix.lubi.Activities.HelpdeskListActivity openList(String user, String password) {
        DashboardActivity dashboard = login(user, password);
        click(dashboard, R.id.dash_iv_helpdesk);
        talronix.lubi.Activities.HelpdeskListActivity list = follow(dashboard, talronix.lubi.Activities.HelpdeskListActivity.class);
        waitForLoads();
        waitUntil("the tickets", () -> ((android.widget.ListView) list.findViewById(R.id.hl_lv_helpdesklist)).getAdapter() != null);
        return list;
    }

    /** Logs in through LoginActivity and returns the dashboard it opens, its first loads done. */
    protected DashboardActivity login(String user, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.login_edt_username, user);
        type(login, R.id.login_edt_password, password);
        click(login, R.id.login_btn_login);
        DashboardActivity dashboard = follow(login, DashboardActivity.class);
        waitUntil("the announcements", () -> ((android.widget.ListView) dashboard.findViewById(R.id.list_announcements)).getAdapter() != null);
        return dashboard;
    }
}
