/*
 * Drives the new-complaint form end to end against the SOAP server the tests run, using helpers
 * inherited from ServerTestBase. openForm logs in, opens the ticket list and taps its add button,
 * then waits for the form's startup loads. pickFromList answers the form's searchable-list
 * dialogs, and invoiceDate answers its date picker. The tests cover a full submission checked in
 * the list and the details screen, the order of validation messages, district loading per state,
 * the insert permission, and the ways back out of the form.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.HelpdeskDetailsActivityNew;
import talronix.lubi.Activities.HelpdeskListActivity;
import talronix.lubi.Utility.preferances;

/** Job 8: raise a new complaint. */
@RunWith(RobolectricTestRunner.class)
public class AddNewComplainTest extends ServerTestBase {

    /**
     * The closing waitForLoads matters because callers assert the prefilled state and status at
     * once, and those are only set after the form's startup requests return.
     */
    protected AddNewComplainActivity openForm(String user, String password) {
        HelpdeskListActivity list = openList(user, password);
        click(list, R.id.fab_addnewcomplain);
        AddNewComplainActivity form = follow(list, AddNewComplainActivity.class);
        waitForLoads();
        return form;
    }

    /** Picks from one of the form's searchable lists (customers, districts). */
    static void pickFromList(String item) {
        // Finds the shown dialog that contains a view with this id, so the same helper works for
        // both the customer popup and the district popup.
        Dialog dialog = dialogWith(R.id.List);
        ListView list = dialog.findViewById(R.id.List);
        // Items are compared with equals against the exact text, so the match is case-sensitive
        // and works only if the adapter holds strings.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).equals(item)) {
                // The row view is passed as null, so the form's item listener has to work from the
                // position alone.
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reaching this line means the dialog had no such entry; the error message names the
        // missing item.
        throw new AssertionError("no " + item);
    }

    static void invoiceDate(int year, int month, int day) {
        DatePickerDialog picker = null;
        // Keeps the last showing DatePickerDialog, so when several have been opened the most
        // recent one is answered.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DatePickerDialog && d.isShowing()) {
                picker = (DatePickerDialog) d;
            }
        }
        // The month is zero-based as in Calendar: (2026, 10, 5) is 5 November, shown as
        // 05/11/2026. If no picker is showing, picker is still null here and the test fails.
        picker.updateDate(year, month, day);
        press(picker, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void aCompleteFormCreatesTheTicketWhichShowsInTheListAndDetails() {
        AddNewComplainActivity form = openForm("ravi", "ravi@123");
        // State and status are already filled before any input.
        assertEquals("Maharashtra", text(form, R.id.addcom_edt_state));
        assertEquals("Open", text(form, R.id.addcom_edt_status));

        click(form, R.id.addcom_edt_servicecenter);
        // Choosing a service center loads its assignees, and the first one, priya, fills Assign
        // To. That is why waitForLoads comes before the check.
        pick("Select Service Center", "Ahmedabad Service Center");
        waitForLoads();
        assertEquals("priya", text(form, R.id.addcom_edt_assignticketto));
        click(form, R.id.addcom_edt_assignticketto);
        pick("Select Assign To", "meena");
        // Complaint handling is chosen with a radio button, not a picker; the details screen later
        // shows the same button checked.
        click(form, R.id.addcom_rb_approval);
        click(form, R.id.addcom_edt_customername);
        pickFromList("Krishna Textiles");
        // Changing the state reloads its districts, so the district list is opened only after
        // waitForLoads.
        click(form, R.id.addcom_edt_state);
        pick("Select State", "Gujarat");
        waitForLoads();
        click(form, R.id.addcom_edt_district);
        pickFromList("Surat");
        type(form, R.id.addcom_edt_contactno, "9876511111");
        type(form, R.id.addcom_edt_serailno, "MB9001");
        click(form, R.id.addcom_edt_producttype);
        pick("Select Product Type", "Monoblock Pump");
        type(form, R.id.addcom_edt_invoiceno, "INV-900");
        click(form, R.id.addcom_edt_invoicedate);
        invoiceDate(2026, 10, 5);
        assertEquals("05/11/2026", text(form, R.id.addcom_edt_invoicedate));
        type(form, R.id.addcom_edt_address, "Ring Road, Surat");
        type(form, R.id.addcom_edt_complainremraks, "Pump vibrates");

        // Submitting shows a progress dialog that cannot be cancelled, then opens the list with a
        // success toast.
        click(form, R.id.addcom_btn_submit);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof android.app.ProgressDialog && !shadowOf(wait).isCancelable());
        HelpdeskListActivity list = follow(form, HelpdeskListActivity.class);
        assertEquals("Complain Added Sucessfully", toast());
        // The list reloads in the background, so the test waits for it. TKT00006 follows the five
        // seeded tickets. Index 1 is read because index 0 is the date header above the new ticket.
        waitUntil("the new ticket", () -> HelpdeskListTest.rows(list).contains("TKT00006 Open"));
        assertEquals("TKT00006 Open", HelpdeskListTest.rows(list).get(1));

        HelpdeskListTest.row(list, "TKT00006").findViewById(R.id.lih_ll_main).performClick();
        HelpdeskDetailsActivityNew details = follow(list, HelpdeskDetailsActivityNew.class);
        waitForLoads();
        assertEquals("TKT00006", text(details, R.id.lih_tv_ticketid));
        assertEquals("Krishna Textiles", text(details, R.id.lih_tv_custname));
        assertEquals("Surat", text(details, R.id.lih_tv_station));
        assertEquals("9876511111", text(details, R.id.lih_tv_contactno));
        assertEquals("Ring Road, Surat", text(details, R.id.lih_tv_address));
        assertEquals("MB9001", text(details, R.id.lih_tv_serialno));
        assertEquals("Monoblock Pump", text(details, R.id.lih_tv_prodtype));
        // The form has no model type field filled in, so the details show it empty.
        assertEquals("", text(details, R.id.lih_tv_modeltype));
        assertEquals("INV-900", text(details, R.id.lih_tv_invoiceno));
        // The invoice date comes back in the same dd/MM/yyyy form in which it was entered.
        assertEquals("05/11/2026", text(details, R.id.lih_tv_invoicedt));
        assertEquals("Gujarat", text(details, R.id.lih_tv_state));
        assertEquals("Ahmedabad Service Center", text(details, R.id.lih_edt_servicecenter));
        assertEquals("meena", text(details, R.id.lih_edt_assignto));
        assertTrue(((android.widget.RadioButton) details.findViewById(R.id.lih_rb_approval)).isChecked());
    }

    /**
     * Each submit shows only the first rule that fails, so filling the fields one at a time walks
     * through the checks in their fixed order.
     */
    @Test
    public void eachEmptyRequiredFieldHasItsMessageInOrder() {
        AddNewComplainActivity form = openForm("ravi", "ravi@123");

        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select Service Center");
        click(form, R.id.addcom_edt_servicecenter);
        // With Nagpur chosen, Assign To stays empty, so the next message asks for it; picking Pune
        // then supplies an assignee.
        pick("Select Service Center", "Nagpur Service Center");
        waitForLoads();
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select Assign To");
        click(form, R.id.addcom_edt_servicecenter);
        pick("Select Service Center", "Pune Service Center");
        waitForLoads();
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select Complain Handling");
        click(form, R.id.addcom_rb_servicecenter);
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Enter Customer Name");
        // The customer name can be typed directly instead of picked from the list.
        type(form, R.id.addcom_edt_customername, "New Customer");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Enter Contact No.");
        type(form, R.id.addcom_edt_contactno, "9000000000");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Enter Serial No.");
        type(form, R.id.addcom_edt_serailno, "SN1");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select Product Type");
        click(form, R.id.addcom_edt_producttype);
        pick("Select Product Type", "Industrial Motor");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Enter Address");
        type(form, R.id.addcom_edt_address, "Somewhere");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select Invoice Date");
        click(form, R.id.addcom_edt_invoicedate);
        // Month 0 is January.
        invoiceDate(2026, 0, 1);
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Enter Complain Remarks");
        type(form, R.id.addcom_edt_complainremraks, "Noise");
        // State is prefilled, so it is cleared last, which shows that the state check comes after
        // the remarks check.
        type(form, R.id.addcom_edt_state, "");
        clickForSnackbar(form, R.id.addcom_btn_submit, "Please Select State");
    }

    @Test
    public void theSavedStatesDistrictsLoadAndAStateWithoutDistrictsSaysSo() {
        AddNewComplainActivity form = openForm("ravi", "ravi@123");
        // The districts of the prefilled state can be opened without choosing a state first.
        click(form, R.id.addcom_edt_district);
        pickFromList("Nashik");
        assertEquals("Nashik", text(form, R.id.addcom_edt_district));

        click(form, R.id.addcom_edt_state);
        pick("Select State", "Goa");
        waitForLoads();
        click(form, R.id.addcom_edt_district);

        // A state with no districts shows this toast instead of an empty list.
        assertEquals("No Districts Found", toast());
    }

    @Test
    public void aUserWithoutTheInsertPermissionMayNotSubmit() {
        // The form is started directly because the list hides the add button from this user.
        // waitForLoads lets the dashboard store her permissions before the form starts.
        login("meena", "meena@123");
        waitForLoads();
        AddNewComplainActivity form = start(AddNewComplainActivity.class);
        waitForLoads();

        click(form, R.id.addcom_btn_submit);

        assertEquals("You do not have permisiion to add a new ticket. Kindly contact your admin.", toast());
        // The permission is stored as the text false, and the submit ends at the refusal toast.
        assertEquals("false", talronix.lubi.Utility.preferanceshelpdesk.getcaninsertTicket(app));
    }

    @Test
    public void cancelAndBackReturnToTheListAndHomeToTheDashboard() {
        AddNewComplainActivity form = openForm("ravi", "ravi@123");
        // Cancel, the back key and the header's start icon are each checked on a separate form.
        click(form, R.id.addcom_btn_cancel);
        follow(form, HelpdeskListActivity.class);

        AddNewComplainActivity again = start(AddNewComplainActivity.class);
        again.onBackPressed();
        follow(again, HelpdeskListActivity.class);

        AddNewComplainActivity third = start(AddNewComplainActivity.class);
        click(third, R.id.header_iv_start);
        follow(third, DashboardActivity.class);
        // The session survives all three moves: ravi's saved user id is still 2.
        assertEquals("2", preferances.getUserid(app));
    }
}
