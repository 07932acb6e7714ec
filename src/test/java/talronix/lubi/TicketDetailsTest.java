/*
 * Drives the helpdesk ticket screens end to end against the SOAP server the base class starts: log
 * in, open the ticket list, tap a ticket row, then check the details screen, its status dialog,
 * the photo and observation screens and the update submit. Each change of screen goes through
 * follow and then waitForLoads, so the next step acts on a loaded screen. The list field is
 * reassigned whenever a test lands on the list again, because openFromList taps rows on whichever
 * list it holds. The static helpers read what a user sees: the visible status choices, observation
 * rows with tick marks, and photo names.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import talronix.lubi.Activities.AddPhototsHelpdeskActivity;
import talronix.lubi.Activities.HelpdeskDetailsActivityNew;
import talronix.lubi.Activities.HelpdeskListActivity;
import talronix.lubi.Activities.ObservationsListActivity;

/** Jobs 9 to 11: ticket details and update, observations, photos. */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailsTest extends ServerTestBase {

    /**
     * Set by openTicket, and by tests that return to the list. It must hold the list currently
     * showing before openFromList is called.
     */
    HelpdeskListActivity list;

    /**
     * Logs in afresh on each call, so a second call in one test reaches the ticket through a new
     * login and a new list.
     */
    protected HelpdeskDetailsActivityNew openTicket(String user, String password, String ticketCode) {
        list = openList(user, password);
        return openFromList(ticketCode);
    }

    protected HelpdeskDetailsActivityNew openFromList(String ticketCode) {
        // The click goes to the row's lih_ll_main layout. follow then waits for the details
        // activity that this click starts.
        HelpdeskListTest.row(list, ticketCode).findViewById(R.id.lih_ll_main).performClick();
        HelpdeskDetailsActivityNew details = follow(list, HelpdeskDetailsActivityNew.class);
        // Returns once no progress dialog shows, so assertions on the fields see the loaded
        // ticket.
        waitForLoads();
        return details;
    }

    /** The names offered by the status dialog. */
    static List<String> statusChoices() {
        // Takes the last shown dialog holding textOpen, so a status dialog reopened in the same
        // test is the one read.
        Dialog dialog = dialogWith(R.id.textOpen);
        List<String> shown = new ArrayList<>();
        // Only visible entries count, and they come back in this fixed order. For example, an open
        // ticket yields Open and Authorized because In Process and Completed are hidden.
        for (int id : new int[]{R.id.textOpen, R.id.textInPro, R.id.textAutho, R.id.textCompleted}) {
            if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(((TextView) dialog.findViewById(id)).getText().toString());
            }
        }
        return shown;
    }

    static <T extends Activity> T back(Activity from, Class<T> to) {
        // The back press must start the target activity with an explicit intent for follow to
        // catch it. The returned screen is therefore a new instance.
        from.onBackPressed();
        T screen = follow(from, to);
        waitForLoads();
        return screen;
    }

    static List<String> observations(ObservationsListActivity screen) {
        ListView view = screen.findViewById(R.id.list_observation);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            // Each row is built fresh with a null convertView, so the tick shown comes from the
            // adapter's data and not from a reused view.
            View row = view.getAdapter().getView(i, null, view);
            rows.add((((CheckBox) row.findViewById(R.id.checkSetname)).isChecked() ? "[x] " : "[ ] ")
                    + ((TextView) row.findViewById(R.id.textName)).getText());
        }
        return rows;
    }

    static List<String> photos(AddPhototsHelpdeskActivity screen) {
        ListView view = screen.findViewById(R.id.photos_lv_list);
        List<String> rows = new ArrayList<>();
        // With no adapter set yet, the loop stops at once and the result is empty, which the
        // empty-list assertions compare against.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            rows.add(((TextView) view.getAdapter().getView(i, null, view).findViewById(R.id.listitem_photos_tv_name)).getText().toString());
        }
        return rows;
    }

    @Test
    public void detailsShowTheTicketAsTheServerHasIt() {
        // Each expected value is what the server returns for TKT00002, from customer fields
        // through routing fields.
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00002");

        assertEquals("TKT00002", text(details, R.id.lih_tv_ticketid));
        assertEquals("Shree Agro Industries", text(details, R.id.lih_tv_custname));
        assertEquals("Ahmedabad", text(details, R.id.lih_tv_station));
        assertEquals("9876500002", text(details, R.id.lih_tv_contactno));
        assertEquals("GIDC Estate, Naroda", text(details, R.id.lih_tv_address));
        assertEquals("IM2001", text(details, R.id.lih_tv_serialno));
        assertEquals("Industrial Motor", text(details, R.id.lih_tv_prodtype));
        assertEquals("M15", text(details, R.id.lih_tv_modeltype));
        assertEquals("INV-502", text(details, R.id.lih_tv_invoiceno));
        assertEquals("02/03/2026", text(details, R.id.lih_tv_invoicedt));
        assertEquals("Motor trips on load", text(details, R.id.lih_tv_cmplnrmrk));
        assertEquals("Gujarat", text(details, R.id.lih_tv_state));
        assertEquals("Site inspected", text(details, R.id.lih_edt_actiontaken));
        assertEquals("In Process", text(details, R.id.lih_edt_status));
        // The handling type shows as a checked radio button, not as text.
        assertTrue(((RadioButton) details.findViewById(R.id.lih_rb_sitevisit)).isChecked());
        assertEquals("Ahmedabad Service Center", text(details, R.id.lih_edt_servicecenter));
        assertEquals("priya", text(details, R.id.lih_edt_assignto));
        assertEquals("anil", text(details, R.id.lih_edt_assignsupporttechnician));
    }

    @Test
    public void theStatusDialogOffersWhatTheStatusAndHandlingAllow() {
        HelpdeskDetailsActivityNew open = openTicket("ravi", "ravi@123", "TKT00005");
        click(open, R.id.lih_edt_status);
        // For the open ticket TKT00005, only Open and Authorized are offered.
        assertEquals(List.of("Open", "Authorized"), statusChoices());

        // Going back starts a new list, so the field is reassigned before openFromList taps a row
        // on it.
        list = back(open, HelpdeskListActivity.class);
        HelpdeskDetailsActivityNew authorized = openFromList("TKT00004");
        assertEquals("Authorized", text(authorized, R.id.lih_edt_status));
        click(authorized, R.id.lih_edt_status);
        // Once a ticket is Authorized, the offer moves on to Authorized and Completed, and Open
        // and In Process are hidden.
        assertEquals(List.of("Authorized", "Completed"), statusChoices());
    }

    @Test
    public void detailsThatDidNotLoadStillOpenTheStatusDialog() {
        list = openList("ravi", "ravi@123");
        // The server stops after the list has loaded, so only the details request fails. With
        // nothing loaded, all four choices are expected unfiltered.
        server.stop();
        HelpdeskDetailsActivityNew details = openFromList("TKT00005");

        click(details, R.id.lih_edt_status);

        assertEquals(List.of("Open", "In Process", "Authorized", "Completed"), statusChoices());
    }

    @Test
    public void aStoragePermissionRefusedForGoodIsNotAskedForAgain() {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00005");
        // Opening the details asks for storage permission at once, and the request is captured so
        // a denial can be replayed.
        ShadowActivity.PermissionsRequest asked = shadowOf(details).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);

        // Answers with a denial as the system would. assertSame then shows that no second request
        // was made after the toast.
        details.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Storage permission is necessary.", toast());
        assertSame(asked, shadowOf(details).getLastRequestedPermission());
    }

    @Test
    public void aStatusChangeNeedsAPhotoAndAnObservationThenTheTicketIsUpdated() throws Exception {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00005");
        click(details, R.id.lih_edt_status);
        // Chooses Authorized by clicking its view inside the status dialog.
        dialogWith(R.id.textAutho).findViewById(R.id.textAutho).performClick();
        assertEquals("Authorized", text(details, R.id.lih_edt_status));
        // A status change cannot be submitted without a photo. The photo check comes before the
        // observation check, as the second Snackbar later shows.
        clickForSnackbar(details, R.id.leave_btn_submit, "Please Add Atleast One Photo");

        click(details, R.id.leave_btn_photos);
        AddPhototsHelpdeskActivity photos = follow(details, AddPhototsHelpdeskActivity.class);
        waitForLoads();
        assertEquals(List.of(), photos(photos));
        click(photos, R.id.photos_btn_add);
        // The add button launches an image content picker for a result. The test reads that intent
        // and answers it itself.
        Intent pick = shadowOf(photos).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The temp file's name, not its contents, is what the photo list is later compared to.
        File image = File.createTempFile("motor", ".jpg");
        Files.write(image.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Delivers RESULT_OK with a file Uri as a picker would. The screen then toasts and reloads
        // its list, which is awaited by the file name.
        shadowOf(photos).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        waitForToast("Photo added successfully");
        waitUntil("the new photo", () -> photos(photos).equals(List.of(image.getName())));

        // Back from the photos screen gives a new details screen, and the chosen Authorized status
        // must survive that round trip.
        details = back(photos, HelpdeskDetailsActivityNew.class);
        assertEquals("Authorized", text(details, R.id.lih_edt_status));
        clickForSnackbar(details, R.id.leave_btn_submit, "Please Add Atleast One Observation");

        click(details, R.id.leave_btn_observation);
        ObservationsListActivity observations = follow(details, ObservationsListActivity.class);
        waitForLoads();
        // This ticket offers three observations, none of them ticked yet.
        assertEquals(List.of("[ ] Winding burnt", "[ ] Overheating", "[ ] Low insulation"), observations(observations));
        ListView rows = observations.findViewById(R.id.list_observation);
        // Ticks Overheating through its checkbox. A click on a freshly built row must change the
        // adapter's data for the submit to carry it.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.checkSetname).performClick();
        click(observations, R.id.observation_btn_submit);
        // The observation submit starts a new details screen and shows a toast.
        details = follow(observations, HelpdeskDetailsActivityNew.class);
        assertEquals("Observations added successfully", toast());
        waitForLoads();

        // With a photo and an observation in place, the submit goes through and the list opens.
        click(details, R.id.leave_btn_submit);
        list = follow(details, HelpdeskListActivity.class);
        assertEquals("Ticket Updated Successfully", toast());
        // List rows read as code then status. The wait covers the list's own load after it opens.
        waitUntil("the new status", () -> HelpdeskListTest.rows(list).contains("TKT00005 Authorized"));
    }

    @Test
    public void savedObservationsAreTickedAndTheTicksAreSaved() {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00003");
        click(details, R.id.leave_btn_observation);
        ObservationsListActivity observations = follow(details, ObservationsListActivity.class);
        waitForLoads();
        assertEquals(List.of("[x] Impeller worn", "[ ] Bearing noise", "[ ] Cable damaged"), observations(observations));

        ListView rows = observations.findViewById(R.id.list_observation);
        // Toggles through the row's main layout rather than the checkbox. Row 0 was ticked and
        // becomes unticked, while row 2 becomes ticked.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.listitem_observation_llmain).performClick();
        rows.getAdapter().getView(2, null, rows).findViewById(R.id.listitem_observation_llmain).performClick();
        click(observations, R.id.observation_btn_submit);
        details = follow(observations, HelpdeskDetailsActivityNew.class);
        waitForLoads();

        click(details, R.id.leave_btn_observation);
        ObservationsListActivity again = follow(details, ObservationsListActivity.class);
        waitForLoads();
        // A fresh observations screen reads back the saved ticks: Impeller worn is cleared and
        // Cable damaged is set.
        assertEquals(List.of("[ ] Impeller worn", "[ ] Bearing noise", "[x] Cable damaged"), observations(again));
        back(again, HelpdeskDetailsActivityNew.class);
    }

    @Test
    public void aSubmitThatCannotReachTheServerSaysSo() {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00003");
        click(details, R.id.leave_btn_observation);
        ObservationsListActivity observations = follow(details, ObservationsListActivity.class);
        waitForLoads();
        // The server stops after the observations have loaded, so only the submit fails. The
        // expected toast is the app's checkconnection string.
        server.stop();

        click(observations, R.id.observation_btn_submit);

        waitForToast(app.getString(R.string.checkconnection));
    }

    @Test
    public void aPhotoIsDeletedAndBackReturnsToTheDetails() {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00003");
        click(details, R.id.leave_btn_photos);
        AddPhototsHelpdeskActivity photos = follow(details, AddPhototsHelpdeskActivity.class);
        waitForLoads();
        // TKT00003 starts with one photo on the server.
        assertEquals(List.of("impeller.jpg"), photos(photos));

        ListView rows = photos.findViewById(R.id.photos_lv_list);
        // The row's delete button removes the photo. The list then reloads empty and shows its
        // empty-state text.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.listitem_photos_ib_delete).performClick();

        waitForToast("Photo deleted successfully");
        waitUntil("the empty list", () -> photos(photos).isEmpty());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.photos_tv_empty).getVisibility());
        HelpdeskDetailsActivityNew again = back(photos, HelpdeskDetailsActivityNew.class);
        assertEquals("TKT00003", text(again, R.id.lih_tv_ticketid));
    }

    @Test
    public void aCompletedTicketShowsCompletedAndFollowsTheCanAuthorizeRule() {
        // For meena, the Completed ticket's service center stays disabled. The same holds again
        // after a round trip through the photos screen.
        HelpdeskDetailsActivityNew details = openTicket("meena", "meena@123", "TKT00003");

        assertEquals("Completed", text(details, R.id.lih_edt_status));
        assertFalse(details.findViewById(R.id.lih_edt_servicecenter).isEnabled());

        click(details, R.id.leave_btn_photos);
        AddPhototsHelpdeskActivity photos = follow(details, AddPhototsHelpdeskActivity.class);
        waitForLoads();
        HelpdeskDetailsActivityNew again = back(photos, HelpdeskDetailsActivityNew.class);
        assertEquals("Completed", text(again, R.id.lih_edt_status));
        assertFalse(again.findViewById(R.id.lih_edt_servicecenter).isEnabled());
    }

    @Test
    public void withoutAStatusDraftACompletedTicketTakesItsStatusFromTheServer() {
        // Logs in first so the details screen opens for a signed-in user; the list is skipped.
        login("meena", "meena@123");
        waitForLoads();
        // Opening the details directly with a ticketid extra bypasses earlier navigation. The
        // status shown must therefore come from the server's reply.
        Intent ticket = new Intent(app, HelpdeskDetailsActivityNew.class).putExtra("ticketid", "3");
        HelpdeskDetailsActivityNew details = org.robolectric.Robolectric.buildActivity(HelpdeskDetailsActivityNew.class, ticket).setup().get();
        waitForLoads();

        assertEquals("Completed", text(details, R.id.lih_edt_status));
        assertFalse(details.findViewById(R.id.lih_edt_servicecenter).isEnabled());
    }

    @Test
    public void aRepeatedSerialLocksTheTicketExceptForTheCmsManager() {
        HelpdeskDetailsActivityNew details = openTicket("ravi", "ravi@123", "TKT00001");
        // For TKT00001 this alert shows and the status field is disabled for ravi.
        waitForDialog("This complain is repeated. So cannot be updated");
        assertFalse(details.findViewById(R.id.lih_edt_status).isEnabled());

        // A second login as CMSManager on the same ticket leaves both status and service center
        // enabled.
        HelpdeskDetailsActivityNew manager = openTicket("CMSManager", "cms@123", "TKT00001");
        assertTrue(manager.findViewById(R.id.lih_edt_status).isEnabled());
        assertTrue(manager.findViewById(R.id.lih_edt_servicecenter).isEnabled());
    }

    @Test
    public void theRoutingPickersWorkAndASubmitWithoutAStatusChangeUpdatesAtOnce() {
        HelpdeskDetailsActivityNew details = openTicket("CMSManager", "cms@123", "TKT00002");

        click(details, R.id.lih_edt_servicecenter);
        // Picking a service center starts further loads. Once they finish, assign-to reads ravi.
        pick("Select Service Center", "Pune Service Center");
        waitForLoads();
        assertEquals("ravi", text(details, R.id.lih_edt_assignto));
        click(details, R.id.lih_edt_assignto);
        pick("Select Assign To", "CMSManager");
        click(details, R.id.lih_edt_assignsupporttechnician);
        pick("Select Service Technician", "suresh");
        ((EditText) details.findViewById(R.id.lih_edt_actiontaken)).setText("Motor rewound");

        // The status stays In Process, so no photo or observation check applies and the submit
        // updates at once.
        click(details, R.id.leave_btn_submit);
        list = follow(details, HelpdeskListActivity.class);
        assertEquals("Ticket Updated Successfully", toast());
        waitForLoads();

        // Reopening from the new list shows the routing and the action text the server saved.
        HelpdeskDetailsActivityNew again = openFromList("TKT00002");
        assertEquals("Pune Service Center", text(again, R.id.lih_edt_servicecenter));
        assertEquals("CMSManager", text(again, R.id.lih_edt_assignto));
        assertEquals("suresh", text(again, R.id.lih_edt_assignsupporttechnician));
        assertEquals("Motor rewound", text(again, R.id.lih_edt_actiontaken));
        assertEquals("In Process", text(again, R.id.lih_edt_status));
    }
}
