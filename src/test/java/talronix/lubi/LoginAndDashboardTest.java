/*
 * Covers logging in, reopening a saved session, the dashboard's permissions, its version check and
 * announcements, and opening one announcement. Most tests start from login, a ServerTestBase
 * helper that returns the dashboard. They then wait on the background loads each screen runs.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talronix.lubi.Activities.AnnouncementActivity;
import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.LoginActivity;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/** Jobs 1 to 3: log in, the dashboard, and reading an announcement. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDashboardTest extends ServerTestBase {

    @Test
    public void loginOpensTheDashboardWithTheSessionSaved() {
        DashboardActivity dashboard = login("ravi", "ravi@123");

        // A successful login saves the user id, user name, full name, state id and a non-empty
        // token for later screens.
        assertEquals("2", preferances.getUserid(app));
        assertEquals("ravi", preferances.getUserName(app));
        assertEquals("Ravi Kulkarni", preferances.getFullName(app));
        assertEquals(1, preferances.getStateId(app));
        assertTrue(preferances.getAuthenticationToken(app).length() > 0);
        assertEquals("Dashboard", text(dashboard, R.id.header_tv));
        // The badge shows 5, the same number of tickets the ticket list shows for ravi.
        assertEquals("5", text(dashboard, R.id.badge_notification_1));
        assertEquals(3, ((ListView) dashboard.findViewById(R.id.list_announcements)).getAdapter().getCount());
    }

    @Test
    public void loginNeedsBothFieldsAndShowsTheServersRefusal() {
        LoginActivity login = start(LoginActivity.class);
        // The user name is checked before the password, each with its own toast.
        click(login, R.id.login_btn_login);
        assertEquals("Please enter user name", toast());

        type(login, R.id.login_edt_username, "ravi");
        click(login, R.id.login_btn_login);
        assertEquals("Please enter password", toast());

        type(login, R.id.login_edt_password, "wrong");
        click(login, R.id.login_btn_login);
        waitForToast("Invalid User Name or Password");
        // A refused login starts no activity and never saves a token. The token therefore stays
        // null, unlike the empty string that logout leaves.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(preferances.getAuthenticationToken(app));
    }

    @Test
    public void aSavedSessionOpensTheDashboardAtOnce() {
        // Both a token and the login status true are saved before the login screen starts.
        preferances.saveAuthenticationToken(app, "saved-token");
        preferances.saveLoginStatus(app, "true");

        LoginActivity login = start(LoginActivity.class);

        assertEquals(DashboardActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes itself as it forwards, so it is not left behind the dashboard.
        assertTrue(login.isFinishing());
    }

    @Test
    public void dashboardSavesPermissionsAndEnablesTheLocationButtonByIsUserLocation() {
        DashboardActivity dashboard = login("meena", "meena@123");
        // Permissions arrive after the dashboard opens, so the test waits for the insert flag
        // before checking the others.
        waitUntil("permissions", () -> "false".equals(preferanceshelpdesk.getcaninsertTicket(app)));

        assertEquals("true", preferanceshelpdesk.getcanforward(app));
        assertEquals("false", preferanceshelpdesk.getcanauthorize(app));
        // The location button is enabled for meena.
        assertTrue(((Button) dashboard.findViewById(R.id.dash_btn_adaddress)).isEnabled());
    }

    @Test
    public void anotherServerVersionShowsTheUpdateDialog() throws Exception {
        // The server is restarted to report version 2, which makes the app offer the update.
        restartServer("2");
        login("ravi", "ravi@123");

        waitForDialog("Version 2 is available");
    }

    @Test
    public void pullToRefreshReloadsTheAnnouncements() throws Exception {
        DashboardActivity dashboard = login("ravi", "ravi@123");
        ListView list = dashboard.findViewById(R.id.list_announcements);
        // A refresh installs a new adapter instead of changing the old one, so the adapters are
        // compared by identity.
        ListAdapter before = list.getAdapter();

        SwipeRefreshLayout swipe = pullToRefresh(dashboard);

        waitUntil("a new announcement list", () -> list.getAdapter() != before);
        assertNotSame(before, list.getAdapter());
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void tappingAnAnnouncementShowsItThenBackReturnsToTheDashboard() {
        DashboardActivity dashboard = login("ravi", "ravi@123");
        ListView list = dashboard.findViewById(R.id.list_announcements);
        // Position 2 is the holiday announcement.
        shadowOf(list).performItemClick(2);

        AnnouncementActivity announcement = follow(dashboard, AnnouncementActivity.class);
        // The announcement loads after its screen opens, so the test waits for the title.
        waitUntil("the announcement", () -> !text(announcement, R.id.announcement_tv_title).isEmpty());
        assertEquals("Holiday on 25 Dec", text(announcement, R.id.announcement_tv_title));
        assertTrue(text(announcement, R.id.announcement_tv_description).startsWith("Service centers stay closed on 25 December"));

        // Back from the announcement returns to the dashboard.
        announcement.onBackPressed();
        follow(announcement, DashboardActivity.class);
    }
}
