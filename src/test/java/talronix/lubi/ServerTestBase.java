package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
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
        server = new SoapServer(serverVersion());
        server.start(0);
        Utility.URL = "http://127.0.0.1:" + server.port() + "/Service.asmx";
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected String serverVersion() {
        return "1";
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
        ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ZERO);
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
        waitUntil(screen.getSimpleName() + " to be started", () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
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

    /** The latest dialog that is showing, once it is one with the given title or message. */
    protected static androidx.appcompat.app.AlertDialog waitForDialog(String message) {
        waitUntil("dialog " + message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()
                    && String.valueOf(shadowOf(d).getTitle() + " " + message(d)).contains(message);
        });
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        TextView text = dialog.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    protected static void press(androidx.appcompat.app.AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
