/*
 * Exercises the helpdesk ticket list and each row's check-in, check-out and check-in history
 * against the tests' SOAP server. rows flattens the list into text, and row returns one ticket's
 * bound view so a test can tap that row's controls. The PuneGeocoder shadow makes reverse-geocoded
 * addresses predictable, which is why the history shows FC Road, Pune. gps and moveTo set whether
 * a location is available and where it is for each check-in or check-out.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.HelpdeskListActivity;

/** Jobs 6 and 7: the ticket list, and check-in, check-out and my check-ins on a ticket. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTestBase.PuneGeocoder.class)
public class HelpdeskListTest extends ServerTestBase {

    /** The row texts, a date header as "# date", a ticket as "code status". */
    static List<String> rows(HelpdeskListActivity list) {
        ListView view = list.findViewById(R.id.hl_lv_helpdesklist);
        List<String> rows = new ArrayList<>();
        // A null adapter, as before the first load finishes, yields an empty list instead of an
        // error, so waitUntil can poll from the start.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            // Passing null as the recycled view makes the adapter inflate and bind a fresh row, so
            // no state from another position carries over.
            View row = view.getAdapter().getView(i, null, view);
            // Header rows are recognised by having textView1; every other row is read as a ticket.
            rows.add(row.findViewById(R.id.textView1) != null ? "# " + ((TextView) row.findViewById(R.id.textView1)).getText()
                    : ((TextView) row.findViewById(R.id.lih_tv_ticketid)).getText() + " " + ((TextView) row.findViewById(R.id.lih_tv_status)).getText());
        }
        return rows;
    }

    /** The row view of a ticket, bound by the list's own adapter. */
    static View row(HelpdeskListActivity list, String ticketCode) {
        // Unlike rows, this expects the adapter to be set already.
        ListView view = list.findViewById(R.id.hl_lv_helpdesklist);
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each call binds a new view that is not attached to the list. A test that opens a
            // row's remarks panel must therefore keep that same View to type into it and submit.
            View row = view.getAdapter().getView(i, null, view);
            TextView code = row.findViewById(R.id.lih_tv_ticketid);
            if (code != null && code.getText().toString().equals(ticketCode)) {
                return row;
            }
        }
        throw new AssertionError("no row " + ticketCode);
    }

    @Test
    public void ticketsShowNewestFirstUnderDateHeaders() {
        HelpdeskListActivity list = openList("ravi", "ravi@123");

        // Ten rows for five tickets: each ticket sits under its own date header, with the newest
        // date first.
        assertEquals(List.of("# 17/12/2026", "TKT00005 Open", "# 16/12/2026", "TKT00004 Authorized",
                "# 14/12/2026", "TKT00003 Completed", "# 12/12/2026", "TKT00002 In Process",
                "# 10/12/2026", "TKT00001 Open"), rows(list));
        assertEquals("Pune Service Center", ((TextView) row(list, "TKT00003").findViewById(R.id.lih_tv_custnm)).getText().toString());
        assertEquals("Repeat Count: 1", ((TextView) row(list, "TKT00003").findViewById(R.id.lih_tv_repcnt)).getText().toString());
        // ravi may add tickets, so the add button is shown.
        assertEquals(View.VISIBLE, list.findViewById(R.id.fab_addnewcomplain).getVisibility());
    }

    @Test
    public void theFilterAndTheSearchReloadTheMatchingTickets() {
        HelpdeskListActivity list = openList("ravi", "ravi@123");
        AutoCompleteTextView filter = list.findViewById(R.id.helpdesk_edt_filter);
        assertEquals("All", filter.getText().toString());

        // The filter's listener is called directly. Position 2 selects the industrial tickets the
        // wait expects, and four rows means two headers with two tickets.
        filter.getOnItemClickListener().onItemClick(null, null, 2, 2);
        waitUntil("industrial tickets", () -> rows(list).size() == 4);
        assertEquals(List.of("# 17/12/2026", "TKT00005 Open", "# 12/12/2026", "TKT00002 In Process"), rows(list));

        // Position 0 is All, which brings back all ten rows.
        filter.getOnItemClickListener().onItemClick(null, null, 0, 0);
        waitUntil("all tickets", () -> rows(list).size() == 10);
        // Part of a code is enough to find a ticket; the two rows are its header and the ticket.
        type(list, R.id.helpdesklist_edt_search, "00004");
        waitUntil("the searched ticket", () -> rows(list).size() == 2);
        assertEquals("TKT00004 Authorized", rows(list).get(1));

        // Closing the search reloads the full list.
        click(list, R.id.helpdesklist_img_closesearch);
        waitUntil("the full list again", () -> rows(list).size() == 10);
        ((EditText) list.findViewById(R.id.helpdesklist_edt_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter ticket number", toast());
    }

    @Test
    public void pullToRefreshReloadsTheTickets() throws Exception {
        HelpdeskListActivity list = openList("ravi", "ravi@123");
        // The adapter is captured before the refresh, and its item at position 1, the first
        // ticket, is compared by identity. A reload therefore has to replace the item objects, not
        // just redraw them.
        ListAdapter adapter = ((ListView) list.findViewById(R.id.hl_lv_helpdesklist)).getAdapter();
        Object firstTicket = adapter.getItem(1);

        SwipeRefreshLayout swipe = pullToRefresh(list);

        waitUntil("reloaded rows", () -> adapter.getItem(1) != firstTicket);
        assertNotSame(firstTicket, adapter.getItem(1));
        assertEquals(10, adapter.getCount());
        // The refresh indicator must be off once the reload has finished.
        assertTrue(!swipe.isRefreshing());
    }

    @Test
    public void theAddButtonIsHiddenFromUsersWhoMayNotAddTicketsAndHomeGoesBack() {
        HelpdeskListActivity list = openList("meena", "meena@123");
        // The button is hidden only after meena's permissions arrive, so the test waits instead of
        // asserting at once.
        waitUntil("the add button hidden", () -> list.findViewById(R.id.fab_addnewcomplain).getVisibility() == View.GONE);

        click(list, R.id.header_iv_start);
        follow(list, DashboardActivity.class);
    }

    @Test
    public void checkInThenCheckOutWithRemarksAndSeeMyCheckIns() {
        // GPS must be on before the check-in tap, otherwise the row refuses it.
        gps(true);
        HelpdeskListActivity list = openList("ravi", "ravi@123");

        row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout).performClick();
        waitUntil("the check-in", () -> String.valueOf(toast()).startsWith("You have Checked-In Successfully at "));
        // Each poll binds a fresh row, so the label it reads reflects the reloaded check-in state.
        waitUntil("the row to offer Check-Out", () -> ((TextView) row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout)).getText().toString().equals("Check-Out"));

        // Moving before checking out makes the out location in the history differ from the in
        // location.
        moveTo(18.5314, 73.8446);
        View row = row(list, "TKT00001");
        row.findViewById(R.id.lih_txt_checkinout).performClick();
        // The first Check-Out tap only opens the remarks panel.
        assertEquals(View.VISIBLE, row.findViewById(R.id.lih_ll_checkoutremarks).getVisibility());
        row.findViewById(R.id.lih_btn_submitcheckout).performClick();
        // Submitting with empty remarks sets an error on the field instead of checking out.
        assertEquals("Enter CheckOut Remarks", String.valueOf(((EditText) row.findViewById(R.id.lih_edt_remarks)).getError()));

        ((EditText) row.findViewById(R.id.lih_edt_remarks)).setText("Replaced the cable");
        row.findViewById(R.id.lih_btn_submitcheckout).performClick();
        waitUntil("the check-out", () -> String.valueOf(toast()).startsWith("You have Checked-Out Successfully at "));
        waitUntil("the row to offer Check-In", () -> ((TextView) row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout)).getText().toString().equals("Check-In"));

        row(list, "TKT00001").findViewById(R.id.lih_txt_mycheckin).performClick();
        Dialog popup = dialogWith(R.id.pcd_listdetails);
        ListView history = popup.findViewById(R.id.pcd_listdetails);
        // The history adapter is set only after its own request returns, so the test polls for
        // both null and the count. The entry at position 1 is the visit checked below.
        waitUntil("my check-ins", () -> history.getAdapter() != null && history.getAdapter().getCount() == 2);
        assertEquals("Ticket No - TKT00001", ((TextView) popup.findViewById(R.id.pcd_txt_heading)).getText().toString());
        View visit = history.getAdapter().getView(1, null, history);
        assertEquals("18.5204,73.8567 - FC Road, Pune", ((TextView) visit.findViewById(R.id.limc_txt_inlocation)).getText().toString());
        assertEquals("18.5314,73.8446 - FC Road, Pune", ((TextView) visit.findViewById(R.id.limc_txt_outlocation)).getText().toString());
        // The visit lasts far less than an hour, so the hours show as zero.
        assertEquals("0.00 Hours", ((TextView) visit.findViewById(R.id.limc_txt_hours)).getText().toString());
        assertEquals("Replaced the cable", ((TextView) visit.findViewById(R.id.limc_txt_checkoutremarks)).getText().toString());
        // The in time has the dd-MMM-yyyy hh:mm a shape that Utility.formatdate produces.
        assertTrue(((TextView) visit.findViewById(R.id.limc_txt_intime)).getText().toString().matches("\\d\\d-\\w{3}-\\d{4} \\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void theRemarksOfOneRowCheckOutThatRowAfterAnotherRowChecksIn() {
        gps(true);
        HelpdeskListActivity list = openList("ravi", "ravi@123");
        row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout).performClick();
        waitUntil("the first check-in", () -> ((TextView) row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout)).getText().toString().equals("Check-Out"));

        View first = row(list, "TKT00001");
        // Opens TKT00001's remarks panel, then lets another row check in before those remarks are
        // submitted.
        first.findViewById(R.id.lih_txt_checkinout).performClick();
        row(list, "TKT00005").findViewById(R.id.lih_txt_checkinout).performClick();
        waitUntil("the second check-in", () -> ((TextView) row(list, "TKT00005").findViewById(R.id.lih_txt_checkinout)).getText().toString().equals("Check-Out"));
        ((EditText) first.findViewById(R.id.lih_edt_remarks)).setText("Done");
        first.findViewById(R.id.lih_btn_submitcheckout).performClick();

        waitUntil("the check-out", () -> String.valueOf(toast()).startsWith("You have Checked-Out Successfully at "));
        waitUntil("the first row to offer Check-In", () -> ((TextView) row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout)).getText().toString().equals("Check-In"));
        // TKT00005 stays checked in.
        assertEquals("Check-Out", ((TextView) row(list, "TKT00005").findViewById(R.id.lih_txt_checkinout)).getText().toString());
    }

    @Test
    public void aTicketWithoutCheckInsShowsTheEmptyPanel() {
        HelpdeskListActivity list = openList("ravi", "ravi@123");

        row(list, "TKT00002").findViewById(R.id.lih_txt_mycheckin).performClick();
        // The popup is found through its empty panel, which it holds alongside the list.
        Dialog popup = dialogWith(R.id.pcd_ll_noremarks);

        // The panel becomes visible only after the history request comes back empty.
        waitUntil("the empty panel", () -> popup.findViewById(R.id.pcd_ll_noremarks).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, popup.findViewById(R.id.pcd_listdetails).getVisibility());
    }

    @Test
    public void withGpsOffACheckInIsNotSent() {
        gps(false);
        HelpdeskListActivity list = openList("ravi", "ravi@123");

        row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout).performClick();

        // With GPS off, the tap ends at a toast and the row keeps offering Check-In.
        assertEquals("Please turn on GPS first", toast());
        assertEquals("Check-In", ((TextView) row(list, "TKT00001").findViewById(R.id.lih_txt_checkinout)).getText().toString());
    }
}
