/*
 * Shows one helpdesk ticket for editing and sends the edited status, action taken, assignments and
 * technician back to a SOAP web service. onCreate wires the views and listeners, restores edits
 * saved in preferanceshelpdesk, and starts GetHelpdeskDetails. When that task succeeds, its
 * onPostExecute starts two chains of tasks, GetServiceCenter → GetAssignedToByRegionID →
 * getAssignSupportTechnician → GetCount and GetImagesDetails → FetchCheckedObservations →
 * GetCount. Each step is started from the previous step's onPostExecute on the UI thread. The
 * chosen status, status ID, action text and technician ID are kept in preferences across visits to
 * the observation and photo screens, and are reset on cancel, back and a successful update. Submit
 * runs UpdateTicket, which sends the IDs picked in the dialogs.
 */
package talronix.lubi.Activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Model.Observation;
import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * Activity whose fields hold both the values parsed from the server and the user's working
 * choices. The nested AsyncTasks read and write these fields directly, with no copies. The order
 * in which the tasks finish therefore decides what a later task, a picker dialog or the submit
 * button sees. For example, submit uses whatever imageCount and observationArrayList hold at the
 * moment of the click.
 */
public class HelpdeskDetailsActivityNew extends AppCompatActivity {

    TextView textHeader, textCmplnNo, textCustNm, textStation, textContactNo, textAdd, textSrNo, textProType,
            textModelType, textInvoiceNo, textInvoiceDt, textComplainRemarks, textState;
    /**
     * The three picker fields open list dialogs when clicked. Their text is only the label shown
     * to the user. The IDs that UpdateTicket actually sends are kept in tempSerCenterNameID,
     * tempAssignToNameID and tempAssignSupportTechnicianID, so changing the text alone does not
     * change what is submitted.
     */
    EditText edtActionTaken, edtStatus, edtServiceCenter, edtassignTo,edtAssignSupportTechnician;
    ImageView imageStart, imageEnd;
    RadioGroup rgComplainHandling;
    RadioButton rbServiceCenter, rbSiteVisit, rbApproval;
    LinearLayout ll_root;
    Button btnAddObservation, btnAddPhotos, btnSubmit, btnCancel;
    /**
     * Kept as a field so the option listeners built inside the status dialog can dismiss it. A new
     * dialog is created and assigned here each time the status field is clicked.
     */
    AlertDialog statusDialog;

    String defaultValue = "new String";
    /**
     * Ticket values copied from the server row by GetHelpdeskDetails. An empty string means the
     * value was not received, and the matching label is then left as it is. actionTaken is filled
     * only when UpdateTicket builds its request, and status is written only by the status dialog.
     */
    String complainNo = "", customerName = "", station = "", contactNo = "", address = "", serialNo = "", productType = "",
            modelType = "", invoiceNo = "", invoiceDate = "", complainRemarks = "", stateName = "", status = "", actionTaken = "";

    /**
     * ticketID and productTypeID come from the server row and are passed on to the observation and
     * photo screens. They are null until GetHelpdeskDetails parses a row. Most requests read the
     * ID from the launch intent's ticketid extra instead; GetImagesDetails is the exception and
     * uses ticketID.
     */
    String ticketID, productTypeID;
    /**
     * Status label restored from preferences in onCreate. The status handlers write it back into
     * edtStatus before their own branch overwrites it.
     */
    String STATUS = "";
    /**
     * Action text from the server's ActionTaken field. When it is non-empty it replaces the text
     * that onCreate restored from preferences.
     */
    String ActionTaken = "";
    /**
     * Working status ID as a digit string: "1" Open, "2" In Process, "3" Completed, "5"
     * Authorized, and "0" when nothing is saved. It is seeded from preferences in onCreate. A
     * value of "0" makes the detail and count handlers fall back to webstatusID; any other value
     * means a status was saved earlier, and that saved value wins over the server's.
     */
    String statusID;
    /**
     * Customer mobile number from the server. It is also stored in preferences, and UpdateTicket
     * reads it back from there as MobileNo.
     */
    String custmobno = "";
    /**
     * Status ID exactly as sent in the server's TicketStatusID field. It is null until
     * GetHelpdeskDetails parses a row. The status dialog uses it to choose which options to show,
     * and the status handlers use it when no status is saved.
     */
    String webstatusID;

    ArrayList<String> Hstatus = new ArrayList<>();
    ArrayList<Integer> HstatusID = new ArrayList<>();

    /**
     * complainhandlingid follows the radio mapping in GetHelpdeskDetails: 1 service center, 2 site
     * visit, 3 approval, 0 none. channelID is the ticket's own center, which GetServiceCenter
     * preselects. stateID is sent back unchanged on submit. imageCount is set by GetImagesDetails
     * and is checked by submit.
     */
    int complainhandlingid = 0, assignUserID = 0, channelID = 0, stateID = 0,imageCount=0;
    /**
     * Last Count value parsed by GetCount. A value above zero makes GetCount take its
     * repeated-complaint branch, which locks or hides fields.
     */
    int counts = 0;
    boolean flagStatusChanged = false;


    /**
     * Parallel lists: entry i of the name list pairs with entry i of the ID list. After each
     * successful load, entry 0 is a placeholder with ID 0. The chosen ID is sent as RegionID and
     * also drives the assign-to reload.
     */
    private ArrayList<String> sercentername = new ArrayList<String>();
    private ArrayList<Integer> sercenternameID = new ArrayList<Integer>();
    private int tempSerCenterNameID = 0;

    /**
     * Same parallel-list layout for assignees. GetAssignedToByRegionID rebuilds these lists
     * whenever a region is loaded. The chosen ID goes out as AssignTo on submit.
     */
    private ArrayList<String> assigntoname = new ArrayList<String>();
    private ArrayList<Integer> assigntonameID = new ArrayList<Integer>();
    private int tempAssignToNameID = 0;


    /**
     * Same layout for service technicians, rebuilt by getAssignSupportTechnician. The chosen ID is
     * sent as AssignServiceTechnicianID. It is also written to preferences before leaving for the
     * observation or photo screen, so a later load can reselect it.
     */
    private ArrayList<String> assignSupportTechnicianName = new ArrayList<String>();
    private ArrayList<Integer> assignSupportTechnicianID = new ArrayList<Integer>();
    private int tempAssignSupportTechnicianID = 0;

    /**
     * Observation rows for this ticket and serial number, replaced by FetchCheckedObservations on
     * each successful call. Submit counts the entries whose status is "1".
     */
    ArrayList<Observation> observationArrayList =new ArrayList<>();

    /**
     * cnt counts the rows with status "1" whose IDs were added to str_PrevObservation. boolStatus
     * is true or false after the last row seen whose status is "1" or "0".
     */
    int flag=0,cnt=0;
    Boolean boolStatus=false;
    /**
     * Comma-joined IDs of observations with status "1", built in the order the rows arrive. The
     * first ID gets no leading comma because cnt is then 1.
     */
    String str_PrevObservation="";

    /**
     * Wires views and listeners, restores the edits saved in preferences, and starts the detail
     * load only when a connection is reported. When offline, the form shows only the restored
     * values and the intent's station. Every picker list stays empty, because all lists are loaded
     * by tasks started from GetHelpdeskDetails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk_details);
        // Asks for storage read access before anything else. The rest of onCreate runs straight
        // away whether or not access is granted.
        requestStoragePermission();

        ll_root = (LinearLayout) findViewById(R.id.hl_ll_root);
        textHeader = (TextView) findViewById(R.id.header_tv);
        imageStart = (ImageView) findViewById(R.id.header_iv_start);
        imageEnd = (ImageView) findViewById(R.id.header_iv_end);

        textHeader.setText(getResources().getString(R.string.headertct));
        imageEnd.setImageResource(R.drawable.logout);
        imageStart.setImageResource(R.drawable.home);

        textCmplnNo = (TextView) findViewById(R.id.lih_tv_ticketid);
        textCustNm = (TextView) findViewById(R.id.lih_tv_custname);
        textStation = (TextView) findViewById(R.id.lih_tv_station);
        textContactNo = (TextView) findViewById(R.id.lih_tv_contactno);
        textAdd = (TextView) findViewById(R.id.lih_tv_address);
        textSrNo = (TextView) findViewById(R.id.lih_tv_serialno);
        textProType = (TextView) findViewById(R.id.lih_tv_prodtype);
        textModelType = (TextView) findViewById(R.id.lih_tv_modeltype);
        textInvoiceNo = (TextView) findViewById(R.id.lih_tv_invoiceno);
        textInvoiceDt = (TextView) findViewById(R.id.lih_tv_invoicedt);
        textComplainRemarks = (TextView) findViewById(R.id.lih_tv_cmplnrmrk);
        textState = (TextView) findViewById(R.id.lih_tv_state);
        edtActionTaken = (EditText) findViewById(R.id.lih_edt_actiontaken);
        edtStatus = (EditText) findViewById(R.id.lih_edt_status);
        edtServiceCenter = (EditText) findViewById(R.id.lih_edt_servicecenter);
        edtassignTo = (EditText) findViewById(R.id.lih_edt_assignto);
        edtAssignSupportTechnician = (EditText) findViewById(R.id.lih_edt_assignsupporttechnician);
        rgComplainHandling = (RadioGroup) findViewById(R.id.lih_rg_comhandling);
        rbServiceCenter = (RadioButton) findViewById(R.id.lih_rb_sercenter);
        rbSiteVisit = (RadioButton) findViewById(R.id.lih_rb_sitevisit);
        rbApproval = (RadioButton) findViewById(R.id.lih_rb_approval);
        btnAddObservation = (Button) findViewById(R.id.leave_btn_observation);
        btnAddPhotos = (Button) findViewById(R.id.leave_btn_photos);
        btnSubmit = (Button) findViewById(R.id.leave_btn_submit);
        btnCancel = (Button) findViewById(R.id.leave_btn_cancel);

        // A stored technician ID of 0 hides the technician picker and writes 0 back, since
        // tempAssignSupportTechnicianID is still 0 at this point. A nonzero ID shows the picker
        // and becomes the working ID. This way a choice made before leaving for the observation or
        // photo screen is still used here.
        if (preferanceshelpdesk.getServiceTechbnicianID(getApplicationContext()) == 0) {
            edtAssignSupportTechnician.setVisibility(View.GONE);
            preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),tempAssignSupportTechnicianID);
        } else {
            edtAssignSupportTechnician.setVisibility(View.VISIBLE);
            tempAssignSupportTechnicianID = preferanceshelpdesk.getServiceTechbnicianID(getApplicationContext());
        }

        // Name and station come from the launch intent. GetHelpdeskDetails may later replace the
        // name with the server's EndUser value.
        if (getIntent().hasExtra("custname")) {
            customerName = getIntent().getStringExtra("custname");
        }
        if (getIntent().hasExtra("station")) {
            station = getIntent().getStringExtra("station");
            textStation.setText(station);
        }

        // Restores the action text and status label saved before leaving for another screen. The
        // server's ActionTaken replaces this text later if it is non-empty.
        String s = preferanceshelpdesk.getactiontaken(getApplicationContext());
        edtActionTaken.setText(s);
        STATUS = preferanceshelpdesk.getstatus(getApplicationContext());
        edtStatus.setText(STATUS);
        // getstatusid returns an int, so statusID becomes a string such as "0" or "5". "0" later
        // sends the handlers down the server-status path.
        statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
        Log.e("StatusID", "" + statusID);

        // The lists, counts, images and observations are all loaded by tasks chained from this
        // one. Without a connection here, none of them run.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new GetHelpdeskDetails().execute();
        }

        // Home goes to the dashboard without clearing the saved edits, unlike Cancel, Back and a
        // successful update.
        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });



        // Logout asks for confirmation first. The logout request runs only when a connection is
        // reported; otherwise a snackbar is shown and the session is kept.
        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alert = new AlertDialog.Builder(HelpdeskDetailsActivityNew.this).create();
                alert.setTitle("Warning");
                alert.setMessage("\nAre you sure you want to Logout ? ");
                alert.setCancelable(false);
                alert.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (Utility.isInternetConnected(getApplicationContext())) {
                            new LogoutTask().execute();
                        } else {
                            Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }

                    }
                });

                alert.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //do nothing
                    }
                });
                alert.show();
            }
        });

        edtServiceCenter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    // The array is copied from sercentername at click time. Before
                    // GetServiceCenter finishes, the dialog therefore has no rows.
                    String[] names = sercentername.toArray(new String[sercentername.size()]);
                    alertForServiceCenter(names,view,edtServiceCenter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Assignees depend on the chosen region, so this dialog lists the result of the most
        // recent GetAssignedToByRegionID run.
        edtassignTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                try {

                    String[] names = assigntoname.toArray(new String[assigntoname.size()]);
                    alertForAssignTo(names,view,edtassignTo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike the other pickers, an empty technician list shows a toast instead of an empty
        // dialog. After a successful load the list holds at least the placeholder row.
        edtAssignSupportTechnician.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (assignSupportTechnicianName.size() > 0) {
                        String[] names = assignSupportTechnicianName.toArray(new String[assignSupportTechnicianName.size()]);
                        alertAssignSupportTechnician(names, view, edtAssignSupportTechnician);
                    }else{
                        Toast.makeText(HelpdeskDetailsActivityNew.this, "No Users Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Saves the current edits before leaving, because this activity finishes and the edits
        // would otherwise exist only in its views. Empty fields are not saved, so an earlier
        // stored value for that field remains.
        btnAddObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtActionTaken.getText().toString().isEmpty()) {
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), edtActionTaken.getText().toString());
                }

                if (!edtStatus.getText().toString().isEmpty()) {

                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                    // statusID is a digit string whenever this runs. It is set from an int in
                    // onCreate, and it is only ever assigned digit literals elsewhere.
                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                }

                // The working technician ID is saved even when it is 0. In that case the picker is
                // hidden on return, because of the check in onCreate.
                preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),tempAssignSupportTechnicianID);

                // Passes ticket, product and serial details to the observation screen. ticketID
                // and productTypeID are null here if the detail load has not succeeded.
                Intent intent = new Intent(getApplicationContext(), ObservationsListActivity.class);
                intent.putExtra("ticketid", ticketID);
                intent.putExtra("productid",productTypeID);
                intent.putExtra("productname",productType);
                intent.putExtra("custname", customerName);
                intent.putExtra("station", station);
                intent.putExtra("serialNo", serialNo);
                startActivity(intent);
                finish();
            }
        });

        // Same save-then-leave sequence as the observation button. Only the ticket ID, customer
        // name and station are passed on.
        btnAddPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtActionTaken.getText().toString().isEmpty()) {
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), edtActionTaken.getText().toString());
                }
                if (!edtStatus.getText().toString().isEmpty()) {
                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                }
                preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),tempAssignSupportTechnicianID);
                Intent intent = new Intent(getApplicationContext(), AddPhototsHelpdeskActivity.class);
                intent.putExtra("ticketid", ticketID);
                intent.putExtra("custname", customerName);
                intent.putExtra("station", station);
                startActivity(intent);
                finish();
            }
        });

        // Submit does anything only when a connection is reported. Offline, the click has no
        // visible effect.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        // Counts the observations whose status string is "1". For example,
                        // statuses "1", "0", "1" give 2, and an empty list gives 0.
                        int countStatus =0;
                        if(observationArrayList.size()>0){
                            for (int arrPos = 0; arrPos < observationArrayList.size(); arrPos++) {
                                if(observationArrayList.get(arrPos).getStatus().equalsIgnoreCase("1")){
                                    countStatus++;
                                }
                            }
                        }else{
                            countStatus =0;
                        }


                        // The photo and observation checks apply only when the status-changed
                        // preference is "true", which any choice in the status dialog sets.
                        // Example: a status was picked and imageCount is 0, so the photo message
                        // shows. With 3 images but no status-"1" observation, the observation
                        // message shows. With the status untouched, UpdateTicket runs whatever the
                        // counts are.
                        if (imageCount <= 0 && preferanceshelpdesk.getstatusChanged(getApplicationContext()).equalsIgnoreCase("true")) {
                            Snackbar.make(ll_root, "Please Add Atleast One Photo", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        } else if (countStatus<=0 && preferanceshelpdesk.getstatusChanged(getApplicationContext()).equalsIgnoreCase("true")) {
                            Snackbar.make(ll_root, "Please Add Atleast One Observation", Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }

                        else {
                            new UpdateTicket().execute();
                        }


                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        });

        // Cancel returns to the list and clears every saved edit, so the next ticket opened does
        // not inherit this one's status, action or technician. The clearing can follow finish()
        // because finish only schedules the close.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                startActivity(intent);
                finish();
                preferanceshelpdesk.savestatus(getApplicationContext(), "");
                preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
                preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),0);

            }
        });

        // Builds a new status dialog on each click. webstatusID "1" shows Open and Authorized. "5"
        // hides Open and offers Authorized, plus Completed when service center or approval
        // handling is checked, or In Process otherwise. Any other value, including null before the
        // details load, shows all four options.
        edtStatus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HelpdeskDetailsActivityNew.this);
                LayoutInflater inflater = getLayoutInflater();
                // The dialog layout is inflated with a null parent because the AlertDialog
                // supplies its own container once setView is called.
                final View dialogView = inflater.inflate(R.layout.status_dialog, null);
                builder.setView(dialogView);

                final TextView textOpen = dialogView.findViewById(R.id.textOpen);
                final TextView textInProcess = dialogView.findViewById(R.id.textInPro);
                final TextView textAuthorized = dialogView.findViewById(R.id.textAutho);
                final TextView textCompleted = dialogView.findViewById(R.id.textCompleted);


                // equalsIgnoreCase is called on the literal, so a null webstatusID just fails the
                // test instead of throwing.
                if("1".equalsIgnoreCase(webstatusID)) {
                    textInProcess.setVisibility(View.GONE);
                    textCompleted.setVisibility(View.GONE);
                }else {
                    textInProcess.setVisibility(View.VISIBLE);
                    textCompleted.setVisibility(View.VISIBLE);
                }

                // Example: server status 5 with site visit checked leaves In Process and
                // Authorized. With service center checked it leaves Authorized and Completed.
                if("5".equalsIgnoreCase(webstatusID)){
                    textOpen.setVisibility(View.GONE);

                    if(rbServiceCenter.isChecked()||rbApproval.isChecked()){
                        textCompleted.setVisibility(View.VISIBLE);
                        textInProcess.setVisibility(View.GONE);
                    }
                    else {
                        textInProcess.setVisibility(View.VISIBLE);
                        textCompleted.setVisibility(View.GONE);
                    }

                }else{
                    textOpen.setVisibility(View.VISIBLE);
                }

                // Each option stores the label, its numeric ID and a "true" changed flag in one
                // step. Leaving the screen right afterwards therefore keeps the choice, and submit
                // will then require a photo and an observation.
                textOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status = "Open";
                        statusID = "1";

                        edtStatus.setText("Open");
                        edtStatus.setEnabled(true);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "true");

                        statusDialog.dismiss();
                    }
                });

                // Choosing In Process also disables the status field. The dialog then cannot be
                // opened again from this field until another handler enables it.
                textInProcess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        status = "In Process";
                        statusID = "2";

                        edtStatus.setText("In Process");
                        edtStatus.setEnabled(false);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "true");

                        statusDialog.dismiss();
                    }
                });

                // Authorized is stored as ID 5, the value the dialog and status handlers compare
                // against.
                textAuthorized.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status = "Authorized";
                        statusID = "5";

                        edtStatus.setText("Authorized");
                        edtStatus.setEnabled(true);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "true");

                        statusDialog.dismiss();

                    }
                });
                // Completed is stored as ID 3. The status handlers later compare this with the
                // server's webstatusID.
                textCompleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status = "Completed";
                        statusID = "3";

                        edtStatus.setText("Completed");
                        edtStatus.setEnabled(true);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "true");

                        statusDialog.dismiss();

                    }
                });
                // The dialog is created and kept in statusDialog before it is shown. The option
                // listeners dismiss it through that field.
                builder.setTitle("Select Status");
                statusDialog = builder.create();
                statusDialog.show();

            }

        });
    }

    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's storage
     * request.
     */
    private static final int STORAGE_PERMISSION_CODE = 1;

    //Request the storage permission
    private void requestStoragePermission() {

        //If the permission is already granted
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // Nothing to ask for when access is already granted. The method is also re-entered
            // from onRequestPermissionsResult after a denial.
            return;
        }

        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If the app has not the permission then asking for the permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
    }

    //This method will be called when the user will tap on allow or deny
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Asking again if our request was not granted
        if (requestCode == STORAGE_PERMISSION_CODE
                && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "Storage permission is necessary.", Toast.LENGTH_LONG).show();
            // Each denial shows the toast and asks again, unless "don't ask again" was chosen.
            // An empty grant array counts as a denial.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                requestStoragePermission();
            }
        }
    }

    /**
     * Shows the names as a plain list and maps the chosen label back to an ID by scanning
     * sercentername. The loop does not stop at the first match, so with duplicate names the last
     * matching ID is used. Choosing the placeholder row gives ID 0.
     */
    private void alertForServiceCenter(final String[] names, View view, final TextView tvName) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Select Service Center")
                .setItems(names, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        for (int j = 0; j < sercentername.size(); j++) {
                            if (sercentername.get(j)
                                    .toString()
                                    .equals(names[which])) {
                                tempSerCenterNameID = sercenternameID.get(j);
                            }
                        }
                        tvName.setText(names[which]);
                        dialog.dismiss();
                        Log.e("LTI", tempSerCenterNameID + "");

                        // The previous assignee is cleared before the reload. If the reload fails
                        // or finds no match, AssignTo is then sent as 0 rather than a user from
                        // the old region. Choosing the placeholder center reloads with RegionID 0.
                        edtassignTo.setText("");
                        tempAssignToNameID = 0;
                        new GetAssignedToByRegionID().execute();
                    }
                });

        builder.show();

    }

    /**
     * Same name-to-ID lookup, with the last duplicate winning. Only tempAssignToNameID changes;
     * nothing is reloaded.
     */
    private void alertForAssignTo(final String[] names, View view, final TextView tvName) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Select Assign To")
                .setItems(names, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        for (int j = 0; j < assigntoname.size(); j++) {
                            if (assigntoname.get(j)
                                    .toString()
                                    .equals(names[which])) {
                                tempAssignToNameID = assigntonameID.get(j);
                            }
                        }
                        tvName.setText(names[which]);
                        dialog.dismiss();
                        Log.e("LTI", tempAssignToNameID + "");
                    }
                });

        builder.show();

    }


    /**
     * Technician picker. It updates only the field here; preferences receive the ID when the user
     * leaves for the observation or photo screen. The placeholder row gives ID 0.
     */
    private void alertAssignSupportTechnician(final String[] names, View view, final TextView tvName) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);

        builder.setTitle("Select Service Technician")
                .setItems(names, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        for (int j = 0; j < assignSupportTechnicianName.size(); j++) {
                            if (assignSupportTechnicianName.get(j)
                                    .toString()
                                    .equals(names[which])) {
                                tempAssignSupportTechnicianID = assignSupportTechnicianID.get(j);
                            }
                        }
                        tvName.setText(names[which]);
                        dialog.dismiss();
                        Log.e("LTI", tempAssignToNameID + "");
                    }
                });
        builder.show();

    }

    /**
     * super.onBackPressed() already finishes this activity. The list screen is then started
     * explicitly and the saved edits are cleared, the same as Cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(getApplicationContext(), HelpdeskListActivity.class);
        startActivity(intent);
        finish();
        preferanceshelpdesk.savestatus(getApplicationContext(), "");
        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
        preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
        preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
        preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),0);
    }

    /**
     * Sends the auth token and device code to the logout method. The local session is cleared only
     * when the server reports success or an unauthorized user. A null response shows the
     * connection snackbar instead.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            // The method name and the SOAPAction header are both built from Utility.LOGOUT under
            // the same namespace string. The other tasks build their requests the same way.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            // dotNet set to true selects ksoap2's encoding for .NET services. The other requests
            // in this class set the same flag.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            // Transport errors are only logged here. bodyIn is then normally still null, so the
            // task returns null and onPostExecute treats that as no connection. A failed cast is
            // caught by the outer block, which leaves result null too. The other tasks handle
            // errors the same way.
            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);

                    transport.call("http://tempuri.org/" + Utility.LOGOUT, soapEnvelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 2");

                }

                result = (SoapObject) soapEnvelope.bodyIn;

            } catch (Exception e) {
                e.printStackTrace();

            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();

            // The response's first property holds IsSucceed and ErrorMessage. finalResult and
            // result1 both read that same property.
            if (result != null) {
                try {
                    final SoapObject finalResult = (SoapObject) result.getProperty(0);

                    System.out.println(finalResult.getProperty("IsSucceed"));

                    SoapObject result1 = (SoapObject) result.getProperty(0);
                    boolean staus = Boolean.parseBoolean(result1.getProperty(
                            "IsSucceed").toString());
                    System.out.println(staus);
                    // On success, the token and login flag are cleared before the login screen
                    // opens, so the stored session no longer counts as logged in.
                    if (staus == true) {

                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),
                                "Logout successfully", Toast.LENGTH_LONG).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        startActivity(new Intent(getApplicationContext(),
                                LoginActivity.class));
                        finish();
                    } else {
                        // The service reports an invalid token as "UnAuthorized User", compared
                        // here ignoring case. The session is then cleared, and the login screen
                        // opens after 2000 ms. Any other error text is shown as is and the session
                        // is kept.
                        if (finalResult
                                .getPrimitivePropertySafelyAsString("ErrorMessage")
                                .toString().equalsIgnoreCase("UnAuthorized User")) {
                            Toast.makeText(
                                    getBaseContext(),
                                    "Seems you are login from more than one device! You need to Login Again",
                                    Toast.LENGTH_SHORT).show();
                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveLoginStatus(getApplicationContext(), "false");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        } else {
                            Toast.makeText(
                                    getBaseContext(),
                                    finalResult
                                            .getPrimitivePropertySafelyAsString(
                                                    "ErrorMessage").toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    // A missing property or a cast error in the response is only logged, and the
                    // user sees no message.
                    e.printStackTrace();
                }

            } else {
                // A null response, from a failed transport or an unreadable body, keeps the user
                // logged in locally.
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    }


    /**
     * Loads the observation rows for this ticket and serial number, rebuilds observationArrayList
     * and the list of checked IDs, then starts GetCount. It needs serialNo, which
     * GetHelpdeskDetails sets before starting the chain that leads here through GetImagesDetails.
     */
    private class FetchCheckedObservations extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so onPostExecute runs before the user can act on the
            // screen again.
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_OBSERVATION_BYID);

            request.addProperty("Token", preferances.getAuthenticationToken(HelpdeskDetailsActivityNew.this));
            // The ticket ID comes from the launch intent here, not from the parsed ticketID. The
            // serial number is the one parsed by GetHelpdeskDetails.
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            request.addProperty("SRNo",serialNo);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_OBSERVATION_BYID, soapEnvelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();


            try {

                // The connection is checked again after the call. When offline, only a toast is
                // shown and GetCount does not start from this task.
                if (!Utility.isInternetConnected(HelpdeskDetailsActivityNew.this)) {
                    Toast.makeText(HelpdeskDetailsActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();

                } else {
                    // A null result surfaces as a NullPointerException on getProperty, which the
                    // catch below turns into a GetCount run. While online, a failure or an
                    // IsSucceed other than "true" still continues the chain.
                    SoapObject result1 = (SoapObject) result.getProperty(0);

                    System.out.println(result1.getProperty("IsSucceed"));

                    // Here the rows sit under the named Data property, then property 1, then
                    // property 0. Each row carries ObservationID, Status and SetName. The Safely
                    // getter returns an empty value for a missing field instead of throwing.
                    if (result1.getProperty("IsSucceed").toString().equals("true")) {
                        // The list is replaced only on success. A failed call leaves the previous
                        // list, and submit counts that one.
                        observationArrayList=new ArrayList<>();
                        SoapObject Result1 = (SoapObject) result1.getProperty("Data");
                        System.out.println("Result1 is : " + Result1.toString());
                        SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                        System.out.println("Result3 is : " + Result3.toString());

                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                        int n = Result4.getPropertyCount();
                        System.out.println(n);

                        for (int i = 0; i < n; i++) {
                            SoapObject obj = (SoapObject) Result4.getProperty(i);
                            String ObservationId = obj.getPropertySafelyAsString("ObservationID").toString();
                            String Status = obj.getPropertySafelyAsString("Status").toString();
                            String setname = obj.getPropertySafelyAsString("SetName").toString();

                            // Example, on the first run: rows (A,"1"), (B,"0"), (C,"1") give cnt
                            // 2, str_PrevObservation "A,C" and boolStatus true.
                            if (Status.equalsIgnoreCase("1")){
                                cnt=cnt+1;
                                if (cnt==1)
                                    str_PrevObservation=str_PrevObservation+ObservationId;
                                else
                                    str_PrevObservation=str_PrevObservation+","+ObservationId;


                              boolStatus=true;
                            }

                            if(Status.equalsIgnoreCase("0")){
                               boolStatus=false;
                            }
                            Log.e("SETID", "" + ObservationId);
                            observationArrayList.add(new Observation(ObservationId,setname,Status));
                        }

                    }

                    // GetCount runs after both the success and the IsSucceed-false paths. The
                    // serial-number count is therefore applied whether or not observations loaded.
                    new GetCount().execute();
                }

            }catch (ArrayIndexOutOfBoundsException e){
                e.printStackTrace();
                new GetCount().execute();
            }catch (NullPointerException e){
                e.printStackTrace();
                new GetCount().execute();
            }catch(Exception e) {
                e.printStackTrace();
                new GetCount().execute();
            }

        }

    }


    /**
     * Counts the ticket's uploaded images into imageCount, then starts FetchCheckedObservations.
     * Submit requires the count to be positive once the status has changed. The next step also
     * runs after a service error other than an unauthorized user, and after a null response only
     * if the progress dialog is still showing.
     */
    private class GetImagesDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Images use the same nesting as the other list tasks: property 0, then property 1,
            // then property 1, then property 0.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);

                if (progress.isShowing())
                    progress.dismiss();

                System.out.println(result1.getProperty("IsSucceed"));

                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    // An empty table means no images, and imageCount keeps its previous value, 0
                    // on the first load. Otherwise the row count becomes the image count; for
                    // example, 3 image rows give 3.
                    if (Result3.getPropertyCount() != 0) {
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                        int n = Result4.getPropertyCount();
                        imageCount=n;
                    }

                    new FetchCheckedObservations().execute();
                }else if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                    preferances.saveAuthenticationToken(getApplicationContext(),"");
                    preferances.saveLoginStatus(getApplicationContext(),"false");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
                else {
                    // Other service errors show the server's message and still fetch observations,
                    // so the count step can run.
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    new FetchCheckedObservations().execute();

                }

            } else {
                // A null response continues only while the dialog is showing. This dialog can be
                // cancelled, so a user who dismissed it stops the chain here.
                if (progress.isShowing()) {
                    progress.dismiss();
                    new FetchCheckedObservations().execute();
                }

            }
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TICKET_IMAGE_DETAILS_BYID);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // Uses the ticketID parsed from the details rather than the intent extra used by the
            // other requests.
            request.addProperty("TicketID", ticketID);

            System.out.println(Utility.URL);

            soapEnvelope.setOutputSoapObject(request);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_TICKET_IMAGE_DETAILS_BYID, soapEnvelope);
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } catch (SocketTimeoutException e) {

                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        /**
         * Unlike most tasks here, this dialog is left cancellable. That affects the null-result
         * path in onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }


    /**
     * Sends the edited ticket: the status ID derived from the label, the action text, the previous
     * and new assignee, region, handling type, customer mobile, state and technician. Success
     * clears all saved edits and returns to the list. Other failures show the message and keep the
     * screen as it is.
     */
    private class UpdateTicket extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null response closes the dialog in the else branch and asks the user to check the
            // connection. Nothing is cleared, so the user can submit again.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);

                if (progress.isShowing())
                    progress.dismiss();

                System.out.println(result1.getProperty("IsSucceed"));

                if (result1.getProperty("IsSucceed").toString().equals("true")) {

                    // Preferences are cleared only after a confirmed update. The edits survive a
                    // failed submit.
                    Toast.makeText(getApplicationContext(), "Ticket Updated Successfully", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                    startActivity(intent);
                    finish();
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
                    preferanceshelpdesk.savestatus(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                    preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(),0);


                }else if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                    // Same unauthorized handling as the other tasks. The saved ticket edits are
                    // not cleared in this case.
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                    preferances.saveAuthenticationToken(getApplicationContext(),"");
                    preferances.saveLoginStatus(getApplicationContext(),"false");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
                else {
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();

                }

            } else {
                if (progress.isShowing())
                    progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // The update method name comes from Utility.UPDATE_TICKET_V1 and is used both as the
            // method name and, with the namespace, as the action.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_TICKET_V1);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));

            // The status ID is recomputed from the visible label rather than taken from statusID,
            // so the label and the ID sent match. Example: label "Authorized" sends 5, and an
            // empty or unknown label sends 0.
            if (edtStatus.getText().toString().equalsIgnoreCase("In Process")) {
                statusID = "2";
            } else if (edtStatus.getText().toString().equalsIgnoreCase("Authorized")) {
                statusID = "5";
            } else if (edtStatus.getText().toString().equalsIgnoreCase("Open")) {
                statusID = "1";
            } else if (edtStatus.getText().toString().equalsIgnoreCase("Completed")) {
                statusID = "3";
            } else {
                statusID = "0";
            }
            request.addProperty("TicketStatusID", statusID);
            // An empty action field sends an empty string, not the server's earlier ActionTaken.
            if (edtActionTaken.getText().toString().isEmpty()) {
                actionTaken = "";
            } else {
                actionTaken = edtActionTaken.getText().toString();
            }
            request.addProperty("ActionTaken", actionTaken);
            // OldAssignTo is the AssignUserID stored by GetHelpdeskDetails. AssignTo and RegionID
            // are the current picker choices, and they are 0 when nothing was chosen or the lists
            // never loaded.
            request.addProperty("OldAssignTo", preferanceshelpdesk.getoldassignid(getApplicationContext()));
            request.addProperty("AssignTo", tempAssignToNameID);
            request.addProperty("RegionID", tempSerCenterNameID);
            // ComplainHandling and StateID are sent as they were parsed. No code in this activity
            // changes them after GetHelpdeskDetails.
            request.addProperty("ComplainHandling", complainhandlingid);
            // The mobile number is read from preferences, where GetHelpdeskDetails stored it, not
            // from the custmobno field.
            request.addProperty("MobileNo", preferanceshelpdesk.getcustmobno(getApplicationContext()));
            request.addProperty("StateID", stateID);
            // The technician ID is the working value. After a full load it is the one
            // getAssignSupportTechnician preselected, or a later pick from the dialog.
            request.addProperty("AssignServiceTechnicianID", tempAssignSupportTechnicianID);

            Log.e("OldAssignTo", "" + preferanceshelpdesk.getoldassignid(getApplicationContext()));
            Log.e("OAssignTo", "" + tempAssignToNameID);
            Log.e("ORegionID", "" + tempSerCenterNameID);
            Log.e("ComplainHandling", "" + complainhandlingid);
            Log.e("OMobileNo", "" + preferanceshelpdesk.getcustmobno(getApplicationContext()));


            System.out.println(Utility.URL);

            soapEnvelope.setOutputSoapObject(request);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.UPDATE_TICKET_V1, soapEnvelope);
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } catch (SocketTimeoutException e) {

                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }


    /**
     * Loads the users for the region in tempSerCenterNameID, rebuilds the assign-to lists with a
     * placeholder at index 0, preselects an assignee, then starts getAssignSupportTechnician. That
     * next step also runs after a service error, but not after a null response.
     */
    private class GetAssignedToByRegionID extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SharedPreferences sharedpreferences = getSharedPreferences(
                    "info", Context.MODE_PRIVATE);

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            // The region is read when the task runs. A center picked while an earlier load is
            // still running is picked up only by the load that the pick itself starts.
            request.addProperty("RegionID", tempSerCenterNameID);

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);

                    transport.call("http://tempuri.org/" + Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID, soapEnvelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // A null response closes the dialog and shows a toast. The chain stops here, so
            // technicians and the count are not loaded from this path.
            if (result != null) {
                String id = "";
                int intId = 0;
                String name = "";
                SoapObject result1 = (SoapObject) result.getProperty(0);
                progress.dismiss();
                System.out.println(result1.getProperty("IsSucceed"));
                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    // Rows sit under property 1, then property 1, then property 0, the same
                    // nesting as the other list tasks.
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());
                    int n = Result4.getPropertyCount();

                    System.out.println("Count is : " + n);

                    // New list objects replace the old ones, so a dialog that already copied the
                    // old array keeps its own copy.
                    assigntoname = new ArrayList<String>();
                    assigntonameID = new ArrayList<Integer>();

                    assigntoname.add("----------Select Assigned To----------");
                    assigntonameID.add(0);


                    // A TableXYZ element carries one user, whose UserID and UserName are held
                    // aside in intId and name as the default choice. In that case the loop reads
                    // only the first n-1 rows. Example: n = 4 with TableXYZ present adds rows 0 to
                    // 2.
                    if (Result4.hasProperty("TableXYZ")) {

                        SoapObject quoteItem = (SoapObject) Result4.getProperty("TableXYZ");

                        id = quoteItem.getProperty("UserID").toString();
                        intId = Integer.parseInt(id);
                        name = quoteItem.getProperty("UserName").toString();

                        for (int i = 0; i < n - 1; i++) {
                            SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                            assigntoname.add(obj1.getProperty("UserName")
                                    .toString());
                            assigntonameID
                                    .add(Integer.parseInt(obj1.getProperty("UserID")
                                            .toString()));

                        }
                    } else {
                        // Without TableXYZ, every row is added and intId stays 0, so only the
                        // old-assignee rule can preselect.
                        for (int i = 0; i < n; i++) {
                            SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                            assigntoname.add(obj1.getProperty("UserName")
                                    .toString());
                            assigntonameID
                                    .add(Integer.parseInt(obj1.getProperty("UserID")
                                            .toString()));

                        }
                    }

                    // When the loaded region differs from the ticket's channelID and a TableXYZ
                    // user exists, that user is picked. Otherwise a nonzero old assign ID is
                    // looked up in the list. Only when that ID is 0 is the TableXYZ user used.
                    // Example: ticket channel 4, center 7 picked, TableXYZ user 12 gives 12;
                    // reloading center 4 reselects the stored assignee if that user is listed.
                    try {
                        if (assigntoname.size() > 0) {
                            if (channelID != tempSerCenterNameID && intId != 0) {

                                edtassignTo.setText(name);
                                tempAssignToNameID = intId;

                            } else if (preferanceshelpdesk.getoldassignid(getApplicationContext()) != 0) {

                                for (int i = 0; i < assigntoname.size(); i++) {
                                    if (preferanceshelpdesk.getoldassignid(getApplicationContext()) == assigntonameID.get(i)) {

                                        edtassignTo.setText(assigntoname.get(i));
                                        tempAssignToNameID = assigntonameID.get(i);
                                        break;
                                    }

                                }
                            } else if (intId != 0) {

                                edtassignTo.setText(name);
                                tempAssignToNameID = intId;

                            }
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The technician list is requested only after the assignee step, so its
                    // preselection runs last.
                    new getAssignSupportTechnician().execute();

                } else {
                    // Service errors also continue to the technician load, so the chain can reach
                    // GetCount even when assignees fail.
                    progress.dismiss();
                    if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();

                    }
                    new getAssignSupportTechnician().execute();

                }
            } else {
                // No toast distinguishes a transport failure from a bad body; both arrive here as
                // null.
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivityNew.this,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads all service centers as ChannelName and ID, rebuilds the center lists with a
     * placeholder, and starts GetAssignedToByRegionID when the ticket's channelID is among them.
     * With channelID 0 or no match, nothing is preselected and the assignee and technician steps
     * do not start from here.
     */
    private class GetServiceCenter extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SharedPreferences sharedpreferences = getSharedPreferences(
                    "info", Context.MODE_PRIVATE);

            // The request carries only the token, with no ticket or region, so every ticket asks
            // for the same center list.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SERVICE_CENTER);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);

                    transport.call("http://tempuri.org/" + Utility.GET_SERVICE_CENTER, soapEnvelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Any non-null result dismisses the dialog before it is parsed, so a parse error
            // leaves no dialog showing.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);
                progress.dismiss();
                System.out.println(result1.getProperty("IsSucceed"));
                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());
                    int n = Result4.getPropertyCount();

                    System.out.println("Count is : " + n);

                    // The placeholder row with ID 0 is added first, so a chosen index i maps to
                    // sercenternameID entry i.
                    sercentername = new ArrayList<String>();
                    sercenternameID = new ArrayList<Integer>();

                    sercentername.add("----------Select Service Center----------");
                    sercenternameID.add(0);

                    for (int i = 0; i < n; i++) {
                        SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                        sercentername.add(obj1.getProperty("ChannelName")
                                .toString());
                        sercenternameID
                                .add(Integer.parseInt(obj1.getProperty("ID")
                                        .toString()));

                    }

                    try {
                        // Example: channelID 4 with IDs [0, 2, 4, 9] selects index 2 and loads the
                        // users for region 4. Each run of this task that finds a match starts its
                        // own assignee load.
                        if (sercentername.size() > 0 && channelID != 0) {
                            for (int i = 0; i < sercentername.size(); i++) {

                                if (channelID == sercenternameID.get(i)) {

                                    edtServiceCenter.setText(sercentername.get(i));
                                    tempSerCenterNameID = sercenternameID.get(i);

                                    new GetAssignedToByRegionID().execute();

                                }

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // Errors other than an unauthorized user only show the message, and no
                    // assignee load starts.
                    progress.dismiss();
                    if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();

                    }
                }
            } else {
                // A null response ends this chain. The image chain started alongside it is
                // unaffected.
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivityNew.this,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads the user hierarchy as the technician list, preselects the stored technician ID, then
     * starts GetCount. On a service error other than an unauthorized user nothing is shown and the
     * chain stops here.
     */
    private class getAssignSupportTechnician extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SharedPreferences sharedpreferences = getSharedPreferences(
                    "info", Context.MODE_PRIVATE);

            // The request carries only the token, with no ticket or region.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ALLUSER_HIERARCHY);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);

                    transport.call("http://tempuri.org/" + Utility.GET_ALLUSER_HIERARCHY, soapEnvelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, as in the other list tasks.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);
                progress.dismiss();
                System.out.println(result1.getProperty("IsSucceed"));
                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());
                    int n = Result4.getPropertyCount();

                    System.out.println("Count is : " + n);

                    // The placeholder at index 0 with ID 0 is also what gets selected when no
                    // technician is stored.
                    assignSupportTechnicianName = new ArrayList<String>();
                    assignSupportTechnicianID = new ArrayList<Integer>();

                    assignSupportTechnicianName.add("----------Select Assign Support Technician----------");
                    assignSupportTechnicianID.add(0);

                    for (int i = 0; i < n; i++) {
                        SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                        assignSupportTechnicianName.add(obj1.getProperty("UserName")
                                .toString());
                        assignSupportTechnicianID
                                .add(Integer.parseInt(obj1.getProperty("UserID")
                                        .toString()));

                    }
                    // A nonzero stored technician ID shows the matching row. If that ID is not in
                    // the list, the field keeps its text and tempAssignSupportTechnicianID keeps
                    // its value. A stored 0 selects the placeholder row and ID 0.
                    try {
                        if (assignSupportTechnicianName.size() > 0) {
                            if (preferanceshelpdesk.getServiceTechbnicianID(getApplicationContext()) != 0) {
                                for (int i = 0; i < assignSupportTechnicianName.size(); i++) {
                                    if (preferanceshelpdesk.getServiceTechbnicianID(getApplicationContext()) == assignSupportTechnicianID.get(i)) {

                                        edtAssignSupportTechnician.setText(assignSupportTechnicianName.get(i));
                                        tempAssignSupportTechnicianID = assignSupportTechnicianID.get(i);

                                    }

                                }
                            } else {
                                edtAssignSupportTechnician.setText(assignSupportTechnicianName.get(0).toString());
                                tempAssignSupportTechnicianID = assignSupportTechnicianID.get(0);

                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // GetCount runs only after a successful technician load on this chain. The
                    // image chain may already have started its own GetCount.
                    new GetCount().execute();

                } else {
                    // On an unauthorized user the session is cleared as elsewhere. Any other error
                    // is silent and ends this chain.
                    progress.dismiss();
                    if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                }
            } else {
                // A null response shows the connection toast and ends this chain.
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivityNew.this,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Asks for a count for this serial number and ticket, then sets which fields are enabled and
     * visible. A count above zero takes the repeated-complaint branch. Otherwise the same status
     * and permission rules as in GetHelpdeskDetails are applied again, but without reloading
     * service centers. Because it runs after the lists load, its settings override the ones
     * applied at detail time.
     */
    private class GetCount extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The count request sends the parsed serialNo, so a count taken before the details
            // load would use an empty serial. The chains start this task only after that load.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);

                if (progress.isShowing())
                    progress.dismiss();

                System.out.println(result1.getProperty("IsSucceed"));

                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    // An empty table leaves counts at its previous value, 0 until a run finds a
                    // Count.
                    if (Result3.getPropertyCount() != 0) {
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                        int n = Result4.getPropertyCount();
                        System.out.println("Count is : " + n);
                        // If several rows carry Count, the last one wins. Example: rows with Count
                        // 0 and 2 leave counts at 2.
                        for (int i = 0; i < n; i++) {
                            SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                            if (obj1.hasProperty("Count")) {
                                counts = Integer.parseInt(obj1.getPrimitivePropertyAsString("Count"));
                            }
                            Log.e("Count", "" + counts);
                        }

                        // Above zero, the branch below depends only on the user and the
                        // can-forward preference. The saved status plays no part here.
                        if (counts > 0) {

                            // The fixed manager user name, compared ignoring case, keeps status,
                            // assignee and center editable even for a repeated complaint.
                            if (preferances.getUserName(getApplicationContext()).equalsIgnoreCase("CMSManager")) {
                                edtStatus.setEnabled(true);
                                edtassignTo.setEnabled(true);
                                edtServiceCenter.setEnabled(true);
                            } else {
                                // Only whether the can-forward preference is null is tested here,
                                // not its value. Any stored string, "false" included, locks the
                                // status field and shows the repeat notice.
                                if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {

                                    edtStatus.setEnabled(false);
                                    try {
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HelpdeskDetailsActivityNew.this);
                                        builder.setMessage("This complain is repeated. So cannot be updated")
                                                .setCancelable(false)
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });

                                        android.app.AlertDialog alert = builder.create();
                                        alert.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {

                                    // With no can-forward value, the center and assignee pickers
                                    // are removed from the layout (GONE) and the status field
                                    // stays editable.
                                    edtServiceCenter.setVisibility(View.GONE);
                                    edtassignTo.setVisibility(View.GONE);
                                    edtStatus.setEnabled(true);

                                }
                            }

                        } else  {

                            // A saved status ID other than "0" is used first; otherwise the
                            // server's webstatusID decides. The branches below repeat the rules
                            // applied at detail time, without loading service centers.
                            if(!statusID.equalsIgnoreCase("0")) {

                                // The restored label is shown first and then replaced by the
                                // branch below. statusID is re-read from preferences, which each
                                // status-dialog choice updates.
                                edtStatus.setText(STATUS);
                                statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
                                // By default only Open and Authorized stay editable. The handling
                                // branches below can change that.
                                if (statusID.equalsIgnoreCase("5") || statusID.equalsIgnoreCase("1")) {
                                    edtStatus.setEnabled(true);
                                } else {
                                    edtStatus.setEnabled(false);
                                }

                                // Authorized: the can-forward preference decides whether the
                                // center and assignee can be changed. "true" enables both, any
                                // other stored value disables both, and null leaves them as they
                                // are. Site visit handling also shows the technician picker.
                                if (!statusID.isEmpty() && statusID.equalsIgnoreCase("5")) {

                                    edtStatus.setText("Authorized");
                                    statusID = "5";

                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                    // The status field and the Add Observation button are enabled
                                    // for service center or approval handling before the
                                    // preference is consulted.
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("1")) {
                                    // Open uses the can-authorize preference instead. With service
                                    // center or approval handling, any value other than "true"
                                    // also locks the status field. With site visit the status
                                    // field stays editable.
                                    edtStatus.setText("Open");
                                    statusID = "1";

                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                    // Example: Open with approval checked and can-authorize
                                    // "false" disables the center, the assignee and the status.
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("3")) {
                                    // Completed follows the same can-authorize rules as Open on
                                    // this path. No comparison with the server's status is made
                                    // here.
                                    edtStatus.setText("Completed");
                                    statusID = "3";

                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                    // As in the Open branch, can-authorize "true" enables status,
                                    // center and assignee, and any other stored value disables all
                                    // three.
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }

                                    }
                                } else {
                                    // Any other saved ID, such as "2", is shown as In Process with
                                    // the field locked. The Add Observation button is still shown.
                                    edtStatus.setText("In Process");
                                    statusID = "2";
                                    edtStatus.setEnabled(false);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                                }
                            }else{

                                //wen status not changed
                                if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")) {

                                    // The server's status is written into preferences here. From
                                    // then on it counts as a saved status ID wherever statusID is
                                    // read from preferences.
                                    edtStatus.setText("Authorized");
                                    webstatusID = "5";

                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

                                    // Authorized from the server uses the same can-forward rules
                                    // as a saved Authorized.
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {

                                            if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                } else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("1")) {
                                    // Open from the server uses can-authorize. On this path, site
                                    // visit handling with a value other than "true" also locks the
                                    // status field.
                                    edtStatus.setText("Open");
                                    webstatusID = "1";


                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

                                    // Example: server status 1, service center checked and
                                    // can-authorize "true" enable status, center and assignee.
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {

                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {

                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);

                                            } else {
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);
                                            }
                                        }
                                    }
                                } else  {
                                    // Any other server status, "3" included, is shown as In
                                    // Process and locked. webstatusID is rewritten to "2", which
                                    // also changes the options the status dialog offers.
                                    edtStatus.setText("In Process");
                                    webstatusID = "2";
                                    Log.e("Exceptionnnnnnnn","GGGGGGGG");
                                    edtStatus.setEnabled(false);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                                }



                            }
                        }

                    }

                }else if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                    // An unauthorized user clears the session and opens the login screen after
                    // 2000 ms, leaving the fields as they are.
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                    preferances.saveAuthenticationToken(getApplicationContext(),"");
                    preferances.saveLoginStatus(getApplicationContext(),"false");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }else {
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                }


            } else {
                // A null response only closes the dialog. The field states set earlier by
                // GetHelpdeskDetails stay as they were.
                if (progress.isShowing())
                    progress.dismiss();
            }
        }

        /**
         * Builds the count request from the token, the parsed serial number and the intent's
         * ticket ID.
         */
        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SRNO_COUNT_FOR_TICKET);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("SrNo", serialNo);
            request.addProperty("TicketID",getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);

            soapEnvelope.setOutputSoapObject(request);
            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_SRNO_COUNT_FOR_TICKET, soapEnvelope);
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } catch (SocketTimeoutException e) {

                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        /**
         * This dialog is left cancellable, and the success and null paths check isShowing before
         * dismissing it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }

    }


    /**
     * Loads the ticket by the intent's ticketid and copies each known field of every returned row
     * into the activity fields, so a later row overwrites an earlier one. It then fills the
     * labels, sets the handling radio and the status, and starts GetServiceCenter and
     * GetImagesDetails. It also stores the customer mobile, the original assignee and, if none is
     * saved yet, the technician ID in preferences.
     */
    private class GetHelpdeskDetails extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog cannot be cancelled by the user, so a non-null result finds it showing.
            // It is dismissed before parsing.
            if (result != null) {
                SoapObject result1 = (SoapObject) result.getProperty(0);

                if (progress.isShowing())
                    progress.dismiss();

                System.out.println(result1.getProperty("IsSucceed"));

                if (result1.getProperty("IsSucceed").toString().equals("true")) {
                    SoapObject Result1 = (SoapObject) result1.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());
                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    // With no rows the labels keep their defaults and neither follow-up task
                    // starts, so the lists, count and images stay unloaded.
                    if (Result3.getPropertyCount() != 0) {
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                        int n = Result4.getPropertyCount();

                        System.out.println("Count is : " + n);
                        SoapObject obj = null;

                        // obj is reassigned for each row, so the last row's values win for every
                        // field it carries.
                        for (int i = 0; i < n; i++) {
                            obj = (SoapObject) Result4.getProperty(i);
                            // Each field is copied only when present. An absent property keeps the
                            // earlier value, for example the intent's customer name when EndUser
                            // is missing.
                            if (obj.hasProperty("ID")) {
                                ticketID = obj.getPrimitivePropertyAsString("ID");
                            }
                            if (obj.hasProperty("TicketCode")) {
                                complainNo = obj.getPrimitivePropertySafelyAsString("TicketCode").toString();
                            }
                            if (obj.hasProperty("CustomerMobileNo")) {
                                contactNo = obj.getPrimitivePropertySafelyAsString("CustomerMobileNo").toString();
                            }
                            if (obj.hasProperty("CustomerAddress")) {
                                address = obj.getPrimitivePropertySafelyAsString("CustomerAddress").toString();
                            }
                            if (obj.hasProperty("SrNo")) {
                                serialNo = obj.getPrimitivePropertySafelyAsString("SrNo").toString();

                            }
                            if (obj.hasProperty("ProductTypeName")) {
                                productType = obj.getPrimitivePropertySafelyAsString("ProductTypeName").toString();
                            }
                            if (obj.hasProperty("productType")) {
                                productTypeID = obj.getPrimitivePropertySafelyAsString("productType").toString();
                            }

                            if (obj.hasProperty("ModelType")) {
                                modelType = obj.getPrimitivePropertySafelyAsString("ModelType").toString();
                            }
                            if (obj.hasProperty("InvoiceNo")) {
                                invoiceNo = obj.getPrimitivePropertySafelyAsString("InvoiceNo").toString();
                            }
                            if (obj.hasProperty("InvoiceDate")) {
                                invoiceDate = obj.getPrimitivePropertySafelyAsString("InvoiceDate").toString();
                            }
                            if (obj.hasProperty("IssueDescription")) {
                                complainRemarks = obj.getPrimitivePropertySafelyAsString("IssueDescription").toString();
                            }

                            // TicketStatusID is kept as the raw string. The dialog and handlers
                            // compare it with "1", "3" and "5".
                            if(obj.hasProperty("TicketStatusID")){
                                webstatusID=obj.getPrimitivePropertySafelyAsString("TicketStatusID").toString();
                            }
                            if(obj.hasProperty("ActionTaken")){
                                ActionTaken=obj.getPrimitivePropertyAsString("ActionTaken").toString();
                            }
                            if(obj.hasProperty("EndUser")){
                                customerName=obj.getPrimitivePropertyAsString("EndUser").toString();
                            }

                            if (obj.hasProperty("ComplainHandling")) {
                                complainhandlingid = Integer.parseInt(obj.getPrimitivePropertyAsString("ComplainHandling").toString());
                            }

                            // The mobile number is saved to preferences here because UpdateTicket
                            // reads it from there, not from the field.
                            if (obj.hasProperty("CustomerMobileNo")) {
                                custmobno = obj.getPrimitivePropertyAsString("CustomerMobileNo").toString();
                                preferanceshelpdesk.savecustmobno(getApplicationContext(),custmobno);
                            }
                            // The server's current assignee is stored as the old assign ID.
                            // UpdateTicket sends it as OldAssignTo, and GetAssignedToByRegionID
                            // uses it to reselect that user.
                            if (obj.hasProperty("AssignUserID")) {
                                assignUserID = Integer.parseInt(obj.getPrimitivePropertyAsString("AssignUserID").toString());
                                preferanceshelpdesk.saveoldassignid(getApplicationContext(), assignUserID);

                            }
                            // A server technician replaces the working ID, but preferences are
                            // written only when they hold 0. A technician chosen before leaving
                            // for another screen is therefore reselected later by
                            // getAssignSupportTechnician. A row without a technician resets the
                            // stored ID to 0.
                            if (obj.hasProperty("ServiceTechnicianUserID")) {
                                tempAssignSupportTechnicianID = Integer.parseInt(obj.getPrimitivePropertyAsString("ServiceTechnicianUserID").toString());
                                if(preferanceshelpdesk.getServiceTechbnicianID(getApplicationContext()) == 0) {
                                    preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(), tempAssignSupportTechnicianID);
                                }
                            } else {
                                preferanceshelpdesk.saveServiceTechnicianID(getApplicationContext(), 0);
                            }
                            // channelID is the ticket's own center. GetServiceCenter preselects
                            // it, and GetAssignedToByRegionID compares the loaded region against
                            // it.
                            if (obj.hasProperty("ChannelID")) {
                                channelID = Integer.parseInt(obj.getPrimitivePropertyAsString("ChannelID").toString());
                            }

                            if (obj.hasProperty("StateID")) {
                                stateID = Integer.parseInt(obj.getPrimitivePropertyAsString("StateID").toString());
                            }

                            if (obj.hasProperty("StateName")) {
                                stateName = obj.getPrimitivePropertySafelyAsString("StateName").toString();
                            }

                        }

                        // Labels are set only for non-empty values, so the layout's default text
                        // stays for missing fields.
                        if (!complainNo.isEmpty()) {
                            textCmplnNo.setText(complainNo);
                        }
                        if (!contactNo.isEmpty()) {
                            textContactNo.setText(contactNo);
                        }
                        if (!customerName.isEmpty()) {
                            textCustNm.setText(customerName);
                        }
                        if (!address.isEmpty()) {
                            textAdd.setText(address);
                        }
                        if (!serialNo.isEmpty()) {
                            textSrNo.setText(serialNo);
                        }
                        if (!productType.isEmpty()) {
                            textProType.setText(productType);
                        }
                        if (!modelType.isEmpty()) {
                            textModelType.setText(modelType);
                        }
                        if (!invoiceNo.isEmpty()) {
                            textInvoiceNo.setText(invoiceNo);
                        }
                        if (!stateName.isEmpty()) {
                            textState.setText(stateName);
                        }
                        // The value is split at "T" and the date part at "-", then reordered, so
                        // "YYYY-MM-DDThh:mm:ss" becomes "DD/MM/YYYY". A non-empty value without
                        // "T", or with a time part shorter than 5 characters, throws inside the
                        // try and the label is set to an empty string. An empty value skips this
                        // block.
                        if (!invoiceDate.isEmpty() || !invoiceDate.equalsIgnoreCase("")) {

                            String newDate = "";

                            try {
                                String inputDate = invoiceDate;
                                String date_array[] = inputDate.split("T");
                                String ymd = date_array[0];
                                String time = date_array[1];
                                String dateArray[] = ymd.split("-");
                                String year = dateArray[0];
                                String month = dateArray[1];
                                String oday = dateArray[2];
                                String hrMin = time.substring(0, 5);
                                newDate = oday + "/" + month + "/" + year;


                            } catch (Exception e) {
                                Log.e("Exceptionnnnnnnn",""+e.toString());
                                e.printStackTrace();
                            }

                            textInvoiceDt.setText(newDate);

                        }
                        if (!complainRemarks.isEmpty()) {
                            textComplainRemarks.setText(complainRemarks);
                        }
                        // A non-empty server action overwrites the text restored from preferences
                        // in onCreate.
                        if(!ActionTaken.isEmpty()){
                            edtActionTaken.setText(ActionTaken);
                        }

                        // The handling ID maps to the radio buttons: 1 service center, 2 site
                        // visit (which also shows the technician picker), 3 approval. Any other
                        // value unchecks all three, and then no permission block in the status
                        // branches below runs.
                        if (complainhandlingid == 1) {
                            rbServiceCenter.setChecked(true);
                        } else if (complainhandlingid == 2) {
                            rbSiteVisit.setChecked(true);
                            edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                        } else if (complainhandlingid == 3) {
                            rbApproval.setChecked(true);
                        }else{
                            rbServiceCenter.setChecked(false);
                            rbSiteVisit.setChecked(false);
                            rbApproval.setChecked(false);
                        }


                        // Same status rules as in GetCount, but each permission branch here also
                        // starts GetServiceCenter, and the list is requested again after the
                        // branch. Each run rebuilds the center lists and, on a channel match,
                        // starts its own assignee load.
                        if(!statusID.equalsIgnoreCase("0")) {

                            // The restored label is shown first. statusID is then re-read from
                            // preferences, which a status-dialog choice updates.
                            edtStatus.setText(STATUS);
                            statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
                            if (statusID.equalsIgnoreCase("5") || statusID.equalsIgnoreCase("1")) {
                                edtStatus.setEnabled(true);
                            } else {
                                edtStatus.setEnabled(false);
                            }
                            // Authorized gates the center and assignee on can-forward: "true"
                            // enables both and any other stored value disables both. The center
                            // list is loaded in both cases; a null preference loads nothing here.
                            if (!statusID.isEmpty() && statusID.equalsIgnoreCase("5")) {

                                edtStatus.setText("Authorized");
                                statusID = "5";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                // With service center or approval handling, the status field and
                                // the Add Observation button are enabled before the preference is
                                // consulted.
                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        } else {
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                        }
                                    }
                                }
                                if (rbSiteVisit.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        } else {
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                        }
                                    }
                                }
                            } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("1")) {
                                // Open gates on can-authorize. With service center or approval
                                // handling, a value other than "true" also locks the status field.
                                edtStatus.setText("Open");
                                statusID = "1";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                // Example: Open with service center checked and can-authorize
                                // "true" enables status, center and assignee, and loads the
                                // centers.
                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);

                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);

                                            new GetServiceCenter().execute();
                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                            edtStatus.setEnabled(false);
                                        }
                                    }
                                }
                                // With site visit handling the technician picker is shown, and the
                                // status field stays editable whatever can-authorize holds.
                                if (rbSiteVisit.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                        }
                                    }
                                }
                            } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("3")) {
                                // Completed is checked against the server's status before the
                                // can-authorize rules are applied.
                                edtStatus.setText("Completed");
                                statusID = "3";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                // A Completed that matches the server's status follows the
                                // can-authorize rules. A Completed saved locally over a different
                                // server status only enables the status field and loads the
                                // centers. Example: saved "3" with server "2" gives an enabled
                                // field, and the pickers stay as they were.
                                if (webstatusID.equals(statusID)) {
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);

                                                new GetServiceCenter().execute();
                                            }else{
                                                new GetServiceCenter().execute();
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);
                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);

                                                new GetServiceCenter().execute();
                                            }else{
                                                new GetServiceCenter().execute();
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                            }
                                        }
                                    }
                                } else {
                                    // The picker enable states are not touched on this path.
                                    edtStatus.setEnabled(true);
                                    new GetServiceCenter().execute();
                                }
                            } else {
                                // Any other saved ID is shown as In Process with the field locked.
                                // No center list is loaded in this branch itself.
                                edtStatus.setText("In Process");
                                statusID = "2";
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                            }
                        }else{

                            //wen status not changed
                            if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")) {

                                // The server's status is written into preferences here. From then
                                // on it counts as a saved status ID wherever statusID is read from
                                // preferences.
                                edtStatus.setText("Authorized");
                                webstatusID = "5";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

                                // Same can-forward gating as a saved Authorized, including loading
                                // the centers in both outcomes.
                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);

                                    if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {

                                        if(preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            new GetServiceCenter().execute();

                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);

                                        }
                                    }
                                }
                                if (rbSiteVisit.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {

                                        if(preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            new GetServiceCenter().execute();

                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);

                                        }
                                    }
                                }
                            } else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("1")) {
                                // Open from the server follows the can-authorize rules. Here, site
                                // visit handling with a value other than "true" also locks the
                                // status field.
                                edtStatus.setText("Open");
                                webstatusID = "1";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);

                                    // Example: server status 1 with approval checked and
                                    // can-authorize "false" disables status, center and assignee,
                                    // but still loads the centers.
                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);
                                            new GetServiceCenter().execute();

                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                            edtStatus.setEnabled(false);

                                        }
                                    }
                                }
                                // Unlike the saved-Open path, site visit handling here also
                                // switches the status field with can-authorize.
                                if (rbSiteVisit.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);
                                            new GetServiceCenter().execute();

                                        }else{
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                            edtStatus.setEnabled(false);

                                        }
                                    }
                                }
                            } else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("3")) {

                                // Server status Completed also sets statusID to "3", so the
                                // comparison below matches and the can-authorize rules apply.
                                edtStatus.setText("Completed");
                                statusID = "3";

                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                // The branches below mirror the saved-Completed rules, including
                                // the extra center load on each outcome.
                                if (webstatusID.equals(statusID)) {
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);

                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);
                                                new GetServiceCenter().execute();

                                            }else{
                                                new GetServiceCenter().execute();
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);
                                                edtStatus.setEnabled(false);

                                            }
                                        }
                                    }
                                    if (rbSiteVisit.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        edtAssignSupportTechnician.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if(preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                new GetServiceCenter().execute();

                                            }else{
                                                new GetServiceCenter().execute();
                                                edtServiceCenter.setEnabled(false);
                                                edtassignTo.setEnabled(false);

                                            }
                                        }
                                    }
                                } else {
                                    edtStatus.setEnabled(true);
                                    new GetServiceCenter().execute();
                                }
                            } else {
                                // Any other server status, or an empty one, becomes In Process
                                // with the field locked. webstatusID is rewritten to "2", which
                                // also makes the status dialog offer all four options.
                                edtStatus.setText("In Process");
                                webstatusID = "2";
                                Log.e("Exceptionnnnnnnn","GGGGGGGG");
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }


                        }


                        // Both follow-up chains start here once the row is applied, so GetCount
                        // can run once from each chain. With AsyncTask's default serial executor
                        // the background calls run one at a time, but the onPostExecute callbacks
                        // of the two chains can still interleave.
                        new GetServiceCenter().execute();
                        new GetImagesDetails().execute();

                    }
                }else if(result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                    // An unauthorized user clears the session, and the login screen opens after
                    // 2000 ms. Neither follow-up chain starts.
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                    preferances.saveAuthenticationToken(getApplicationContext(),"");
                    preferances.saveLoginStatus(getApplicationContext(),"false");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                }
                else {
                    // Other service errors show the message only. No follow-up task starts, so the
                    // pickers stay empty.
                    Toast.makeText(HelpdeskDetailsActivityNew.this.getBaseContext(), result1.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();

                }

            } else {
                // A null response only closes the dialog. No follow-up task starts, so the lists
                // stay empty and submit would send 0 for the region and assignee.
                if (progress.isShowing())
                    progress.dismiss();
            }
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TICKET_DETAIL_BYID);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // The ID parameter is the launch intent's ticketid. The ID parsed from the reply is
            // stored separately in ticketID for the image request and the next screens.
            request.addProperty("ID", getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);

            soapEnvelope.setOutputSoapObject(request);

            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_TICKET_DETAIL_BYID, soapEnvelope);
                } catch (XmlPullParserException e) {

                    e.printStackTrace();
                } catch (SocketTimeoutException e) {

                    e.printStackTrace();
                } catch (SocketException e) {

                    e.printStackTrace();
                } catch (IOException e) {

                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) soapEnvelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {

                e.printStackTrace();
            }
            return result;
        }

        /**
         * The dialog is left cancellable here. onPostExecute checks isShowing before dismissing it
         * on both the success and the null paths.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }

    }

}
