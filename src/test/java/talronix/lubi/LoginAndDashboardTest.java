package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Utility.preferances;

/** Jobs 1 and 2: log in, and the dashboard that follows. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndDashboardTest extends ServerTestBase {

    @Test
    public void loginOpensTheDashboardWithTheSessionSaved() {
        DashboardActivity dashboard = login("ravi", "ravi@123");

        assertEquals("2", preferances.getUserid(app));
        assertEquals("ravi", preferances.getUserName(app));
        assertEquals("Ravi Kulkarni", preferances.getFullName(app));
        assertEquals(1, preferances.getStateId(app));
        assertTrue(preferances.getAuthenticationToken(app).length() > 0);
        assertEquals("5", text(dashboard, R.id.badge_notification_1));
        assertEquals(3, ((ListView) dashboard.findViewById(R.id.list_announcements)).getAdapter().getCount());
    }
}
