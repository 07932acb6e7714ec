/*
 * Drives the app through Robolectric from login to dashboard. It fills in the username and
 * password fields on LoginActivity, clicks the login button and waits for the activity that screen
 * starts. It then builds DashboardActivity from that intent, waits for its announcement list to
 * get an adapter, and prints the header, the ticket badge and each announcement name.
 */
package talronix.lubi.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.LoginActivity;
import talronix.lubi.Model.Announcement;
import talronix.lubi.R;

/**
 * The app's start, as the README shows it: the launcher LoginActivity under Robolectric, against
 * the stand-in server already running at Utility.URL's default address. It logs in as ravi and
 * prints what the dashboard shows. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void logInAndShowTheDashboard() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_edt_username)).setText("ravi");
        ((EditText) login.findViewById(R.id.login_edt_password)).setText("ravi@123");
        login.findViewById(R.id.login_btn_login).performClick();

        Intent next = null;
        // Each pass first idles the main looper so that work posted to it runs, then checks
        // whether the login screen has started an activity. At most 500 passes with a 20 ms sleep
        // give roughly 10 seconds of waiting.
        for (int i = 0; i < 500 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            Thread.sleep(20);
        }
        // Robolectric only records startActivity and does not launch the target, so the dashboard
        // is built here from the recorded intent.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        ListView announcements = dashboard.findViewById(R.id.list_announcements);
        // This is the same bounded wait, ending once the list has an adapter. If the list still
        // has none afterwards, the getAdapter() calls below throw NullPointerException.
        for (int i = 0; i < 500 && announcements.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        System.out.println("Screen: " + dashboard.getClass().getSimpleName());
        System.out.println("Header: " + ((TextView) dashboard.findViewById(R.id.header_tv)).getText());
        System.out.println("Tickets: " + ((TextView) dashboard.findViewById(R.id.badge_notification_1)).getText());
        for (int i = 0; i < announcements.getAdapter().getCount(); i++) {
            System.out.println("Announcement: " + ((Announcement) announcements.getAdapter().getItem(i)).getAnnouncementName());
        }
    }
}
