/*
 * Shows one helpdesk ticket, loaded by the "ticketid" extra, and lets the user change its status,
 * action text, service center and assignee before sending the update. onCreate binds views,
 * restores the draft status and action text from preferanceshelpdesk and starts
 * GetHelpdeskDetails, whose status and permission rules may start GetServiceCenter. That task can
 * start GetAssignedToByRegionID, and both then run GetCount, which locks or unlocks fields for
 * repeated complaints. UpdateTicket sends the form and LogoutTask ends the session. Listeners and
 * tasks share fields such as statusID, webstatusID, assignUserID and the selected ids, and saved
 * drafts let the screen be rebuilt after the observation or photo screens.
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * Each button or back press that leaves this screen starts the next activity and calls finish().
 * Coming back therefore means a new instance, which rebuilds its state from the intent extras, the
 * drafts stored in preferanceshelpdesk and a fresh server load.
 */
public class HelpdeskDetailsActivityNew1502 extends AppCompatActivity {

    /**
     * Read-only ticket fields. The header is set in onCreate and the station comes from the
     * intent; the rest are filled from the ticket row in GetHelpdeskDetails. Each of those is set
     * only when its value is non-empty, so an empty server value leaves the layout's text in
     * place.
     */
    TextView textHeader, textCmplnNo, textCustNm, textStation, textContactNo, textAdd, textSrNo, textProType, textModelType, textInvoiceNo, textInvoiceDt,
            textComplainRemarks;
    ImageView imageStart, imageEnd;
    /**
     * edtStatus is a tap target: a click opens the status dialog, and UpdateTicket maps its text
     * back to a status id. The service-center and assign-to fields also open pick lists when
     * clicked. setEnabled on these fields is how the permission rules lock or unlock each step.
     */
    EditText edtActionTaken, edtStatus, edtServiceCenter, edtassignTo;
    /**
     * The radio buttons mirror the server's ComplainHandling value (1 service center, 2 site
     * visit, 3 approval). Their checked state decides which status options and routing rules
     * apply. The value sent on submit is complainhandlingid as loaded; it is not read back from
     * these buttons.
     */
    RadioGroup rgComplainHandling;
    RadioButton rbServiceCenter, rbSiteVisit, rbApproval;
    Button btnAddObservation, btnAddPhotos, btnSubmit, btnCancel;
    LinearLayout ll_root;
    /**
     * Held as a field because the option listeners in the status dialog are created before the
     * dialog exists. They read this field when tapped, by which time create() has assigned it.
     */
    AlertDialog statusDialog;
    /**
     * Values copied from the ticket row. webstatusID is the server's TicketStatusID as text, and
     * it is compared with "1" and "5" to pick status options and permissions. status only records
     * the last option chosen in the dialog.
     */
    String complainNo, customerName, contactNo, address, serialNo, productType, modelType, invoiceNo, invoiceDate, complainRemarks, status, webstatusID;

    /**
     * STATUS is the draft status text restored in onCreate and written back into edtStatus after
     * the load. ActionTaken is the server's text, and when it is non-empty it replaces the
     * restored draft in edtActionTaken.
     */
    String STATUS = "", ActionTaken = "";

    ArrayList<String> Hstatus = new ArrayList<>();
    ArrayList<Integer> HstatusID = new ArrayList<>();
    /**
     * statusID holds a numeric status id as a string. It starts as the stored draft id, where "0"
     * means no draft; dialog options and the load branches change it, and UpdateTicket overwrites
     * it from the edtStatus text. It only ever holds digits from an int or a literal in this
     * class, so the Integer.parseInt calls on it succeed. ticketID is the row's ID, forwarded to
     * the observation and photo screens.
     */
    String statusID, actionTaken, ticketID, station;
    /**
     * The server's ComplainHandling value, 0 until loaded. A value of 0 leaves all three radio
     * buttons unchecked, so no branch of the load starts GetServiceCenter and GetCount never runs.
     */
    int complainhandlingid = 0;
    /**
     * Customer mobile number from the row. It is also saved in preferanceshelpdesk, and
     * UpdateTicket sends that saved copy rather than this field.
     */
    String custmobno = "";

    /**
     * First holds the server's AssignUserID. It is then overwritten with the chosen or preselected
     * service-center id, because GetAssignedToByRegionID sends this field as its RegionID. After
     * that, the original assignee survives only as the saved old-assign id.
     */
    int assignUserID = 0;

    /**
     * The server's ChannelID. When it is non-zero, GetServiceCenter preselects the center with
     * this id and loads that center's assignees.
     */
    int channelID = 0;

    /**
     * Product type id from the row, passed only to the observation screen.
     */
    String productTypeID;

    /**
     * The last Count value read by GetCount. A value above 0 is treated as a repeated complaint,
     * which triggers the locking rules and the repeated-complaint alert.
     */
    int counts = 0;

    // For Service Center
    private ArrayList<String> sercentername = new ArrayList<>();
    /**
     * Parallel lists: the name at index i belongs to the id at index i. GetServiceCenter rebuilds
     * both with a placeholder name at index 0 paired with id 0, so picking the placeholder yields
     * id 0.
     */
    private ArrayList<Integer> sercenternameID = new ArrayList<>();
    /**
     * The selected service-center id, sent as RegionID on submit. It is 0 when nothing was chosen
     * or preselected.
     */
    private int tempSerCenterNameID = 0;

    // For Assign To
    private ArrayList<String> assigntoname = new ArrayList<>();
    /**
     * Assignee names and user ids, kept in step the same way, with a placeholder at index 0 paired
     * with id 0.
     */
    private ArrayList<Integer> assigntonameID = new ArrayList<>();
    /**
     * The selected assignee user id, sent as AssignTo on submit. It stays 0 unless a list load or
     * a pick sets it.
     */
    private int tempAssignToNameID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk_details);

        // Asked at startup. The answer arrives in onRequestPermissionsResult under request code 1,
        // and the ticket load below goes ahead without waiting for it.
        requestStoragePermission();

        ll_root = findViewById(R.id.hl_ll_root);
        textHeader = findViewById(R.id.header_tv);
        imageStart = findViewById(R.id.header_iv_start);
        imageEnd = findViewById(R.id.header_iv_end);

        textHeader.setText(getResources().getString(R.string.headertct));
        imageEnd.setImageResource(R.drawable.logout);
        imageStart.setImageResource(R.drawable.home);

        textCmplnNo = findViewById(R.id.lih_tv_ticketid);
        textCustNm = findViewById(R.id.lih_tv_custname);
        textStation = findViewById(R.id.lih_tv_station);
        textContactNo = findViewById(R.id.lih_tv_contactno);
        textAdd = findViewById(R.id.lih_tv_address);

        textSrNo = findViewById(R.id.lih_tv_serialno);
        textProType = findViewById(R.id.lih_tv_prodtype);
        textModelType = findViewById(R.id.lih_tv_modeltype);
        textInvoiceNo = findViewById(R.id.lih_tv_invoiceno);
        textInvoiceDt = findViewById(R.id.lih_tv_invoicedt);
        textComplainRemarks = findViewById(R.id.lih_tv_cmplnrmrk);

        edtActionTaken = findViewById(R.id.lih_edt_actiontaken);
        edtStatus = findViewById(R.id.lih_edt_status);
        edtServiceCenter = findViewById(R.id.lih_edt_servicecenter);
        edtassignTo = findViewById(R.id.lih_edt_assignto);

        rgComplainHandling = findViewById(R.id.lih_rg_comhandling);
        rbServiceCenter = findViewById(R.id.lih_rb_sercenter);
        rbSiteVisit = findViewById(R.id.lih_rb_sitevisit);
        rbApproval = findViewById(R.id.lih_rb_approval);

        btnAddObservation = findViewById(R.id.leave_btn_observation);
        btnAddPhotos = findViewById(R.id.leave_btn_photos);
        btnSubmit = findViewById(R.id.leave_btn_submit);
        btnCancel = findViewById(R.id.leave_btn_cancel);

        // customerName is forwarded to the observation and photo screens. After a load, the row's
        // EndUser replaces it, and only then is it shown in textCustNm.
        if (getIntent().hasExtra("custname")) {
            customerName = getIntent().getStringExtra("custname");
        }
        // The station comes only from the intent; the server row never changes it. It is shown at
        // once and forwarded to the next screens.
        if (getIntent().hasExtra("station")) {
            station = getIntent().getStringExtra("station");
            textStation.setText(station);
        }

        // Restores the action text saved before leaving for the observation or photo screen. A
        // non-empty ActionTaken from the server later replaces it.
        String actiontakenreturn = preferanceshelpdesk.getactiontaken(getApplicationContext());
        edtActionTaken.setText(actiontakenreturn);

        // Restores the draft status. The id is stored as an int and kept here as a string. Cancel,
        // Back and a successful submit all save it as 0, and GetHelpdeskDetails reads "0" as no
        // draft and falls back to the server status.
        STATUS = preferanceshelpdesk.getstatus(getApplicationContext());
        edtStatus.setText(STATUS);
        statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
        Log.e("StatusID", "" + statusID);

        // Load ticket details by ticket id
        if (Utility.isInternetConnected(getApplicationContext())) {
            new GetHelpdeskDetails().execute();
        }

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Home returns to the dashboard and closes this screen, but leaves the stored
                // drafts in place, unlike Cancel and Back.
                Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });

        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside cannot dismiss this confirmation, so the user must answer YES or
                // NO. Only YES with a connection starts LogoutTask; YES without a connection shows
                // a snackbar and keeps the session.
                final AlertDialog alertDialog = new AlertDialog.Builder(HelpdeskDetailsActivityNew1502.this).create();
                alertDialog.setTitle("Warning");
                alertDialog.setMessage("\nAre you sure you want to Logout ? ");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                        new DialogInterface.OnClickListener() {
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
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                alertDialog.show();
            }
        });

        // The names are copied to an array at tap time, so the dialog shows whatever
        // GetServiceCenter last loaded. Before that load the list is empty and the dialog has no
        // items. Exceptions are only logged.
        edtServiceCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] names = sercentername.toArray(new String[sercentername.size()]);
                    alertForServiceCenter(names, v, edtServiceCenter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same pattern for assignees. This list is filled by GetAssignedToByRegionID, which runs
        // only after a service center is preselected or picked.
        edtassignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] names = assigntoname.toArray(new String[assigntoname.size()]);
                    alertForAssignTo(names, v, edtassignTo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Drafts are saved before leaving, so the new instance created on return restores them in
        // onCreate. An empty field is not saved, which keeps any value stored earlier.
        btnAddObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edtActionTaken.getText().toString().isEmpty()) {
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), edtActionTaken.getText().toString());
                }

                // The status text and its id are saved together so the restored draft stays
                // consistent. Because statusID is always numeric, parseInt accepts it.
                if (!edtStatus.getText().toString().isEmpty()) {
                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                }

                // Passes the ticket, product, customer and station to the observation screen and
                // finishes this one. Coming back therefore means a fresh load rather than a return
                // to this instance.
                Intent i = new Intent(getApplicationContext(), ObservationActivityNew.class);
                i.putExtra("ticketid", ticketID);
                i.putExtra("productid", productTypeID);
                i.putExtra("productname", productType);
                i.putExtra("custname", customerName);
                i.putExtra("station", station);
                startActivity(i);
                finish();
            }
        });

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

                // The photo screen gets the same ticket, customer and station extras, but no
                // product fields.
                Intent i = new Intent(getApplicationContext(), AddPhototsHelpdeskActivity.class);
                i.putExtra("ticketid", ticketID);
                i.putExtra("custname", customerName);
                i.putExtra("station", station);
                startActivity(i);
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits only when online; offline taps do nothing. UpdateTicket reads the
                // current field texts and selected ids, so it includes any edits made since the
                // load.
                if (Utility.isInternetConnected(getApplicationContext())) {
                    new UpdateTicket().execute();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the list before clearing the drafts. finish() does not end this method, so
                // the four resets below still run, and the next ticket opened starts with no
                // draft.
                Intent i = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                startActivity(i);
                finish();

                preferanceshelpdesk.savestatus(getApplicationContext(), "");
                preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
            }
        });

        // Builds a new dialog on each tap. The options shown depend on the server status and the
        // complaint-handling buttons, not on the current draft.
        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(HelpdeskDetailsActivityNew1502.this);
                final View statusView = getLayoutInflater().inflate(R.layout.status_dialog, null);
                builder.setView(statusView);

                TextView open = statusView.findViewById(R.id.textOpen);
                TextView inProcess = statusView.findViewById(R.id.textInPro);
                TextView authorized = statusView.findViewById(R.id.textAutho);
                TextView completed = statusView.findViewById(R.id.textCompleted);

                // Example: server status "1" hides In Process and Completed, leaving Open and
                // Authorized.
                if ("1".equalsIgnoreCase(webstatusID)) {
                    inProcess.setVisibility(View.GONE);
                    completed.setVisibility(View.GONE);
                } else {
                    inProcess.setVisibility(View.VISIBLE);
                    completed.setVisibility(View.VISIBLE);
                }

                // Server status "5" hides Open. With service center or approval checked, only
                // Authorized and Completed remain; with site visit or nothing checked, Authorized
                // and In Process remain. Any other server status, such as "2", leaves all four
                // options visible.
                if ("5".equalsIgnoreCase(webstatusID)) {
                    open.setVisibility(View.GONE);
                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                        completed.setVisibility(View.VISIBLE);
                        inProcess.setVisibility(View.GONE);
                    } else {
                        completed.setVisibility(View.GONE);
                        inProcess.setVisibility(View.VISIBLE);
                    }
                } else {
                    open.setVisibility(View.VISIBLE);
                }

                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each option sets the field text, statusID and the saved draft together,
                        // so the three stay in step. Open, Authorized and Completed keep the field
                        // enabled for a further change.
                        status = new String("Open");
                        statusID = "1";
                        edtStatus.setText("Open");
                        edtStatus.setEnabled(true);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        statusDialog.dismiss();
                    }
                });

                inProcess.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        status = new String("In Process");
                        statusID = "2";
                        edtStatus.setText("In Process");
                        // In Process disables the field, so the dialog cannot be reopened unless a
                        // later rule enables it again.
                        edtStatus.setEnabled(false);
                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        statusDialog.dismiss();
                    }
                });

                authorized.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        status = new String("Authorized");
                        // Authorized is stored as 5 and Completed as 3, the same pairs
                        // UpdateTicket uses when it maps the text back to an id.
                        statusID = "5";
                        edtStatus.setText("Authorized");
                        edtStatus.setEnabled(true);

                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        statusDialog.dismiss();
                    }
                });

                completed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        status = new String("Completed");
                        statusID = "3";
                        edtStatus.setText("Completed");
                        edtStatus.setEnabled(true);

                        preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                        preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                        statusDialog.dismiss();
                    }
                });

                builder.setTitle("Select Status");
                // create() has to run before any option can be tapped, since each option dismisses
                // the dialog through this field.
                statusDialog = builder.create();
                statusDialog.show();
            }
        });
    }

    /**
     * Returns at once when read access is already granted. Otherwise it requests
     * READ_EXTERNAL_STORAGE with request code 1, which onRequestPermissionsResult checks.
     */
    private void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return;

        //If the app has not the permission then asking for the permission
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }
    /**
     * Each denial shows a toast and asks again, unless "don't ask again" was chosen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //Checking the request code of our request
        if (requestCode == 1) {
            //If permission is granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying a toast if permission is not granted
                Toast.makeText(this, "Storage permission is necessary.", Toast.LENGTH_LONG).show();
                //Requesting storage permission again
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // Each new request leads back into onRequestPermissionsResult, so repeated
                    // denials show the toast and ask again each time.
                    requestStoragePermission();
                }
            }
        }
    }
    // For Service CenterList
    private void alertForServiceCenter(String[] names, final View v, final TextView tvName) {
        // Uses the platform AlertDialog rather than the AppCompat one imported above. The tapped
        // index refers to names, and the id is found by matching that name in sercentername, so if
        // two centers share a name, the later one's id wins.
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(this);
        builder.setTitle("Select Service Center")

                .setItems(names,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int item) {

                                // Example: the names are the placeholder, "A" and "B", with ids 0,
                                // 3 and 7. Tapping "B" (item 2) matches at i = 2 and sets
                                // tempSerCenterNameID to 7; picking the placeholder sets it to 0.
                                for (int i = 0; i < sercentername.size(); i++) {
                                    if (sercentername.get(i).toString().equals(names[item])) {
                                        tempSerCenterNameID = sercenternameID.get(i);
                                    }
                                }

                                tvName.setText(names[item]);
                                dialog.dismiss();

                                // The chosen center id is copied into assignUserID because
                                // GetAssignedToByRegionID sends that field as RegionID. The
                                // assignee list is then reloaded for the new center, and that task
                                // selects the old assignee if the new list contains it.
                                assignUserID = tempSerCenterNameID;
                                Log.e("LTI", "" + tempSerCenterNameID);

                                new GetAssignedToByRegionID().execute();

                            }
                        });
        builder.show();
    }

    // For Assign ToList
    private void alertForAssignTo(String[] names, final View v, final TextView tvName) {
        // Picking an assignee only sets the field text and tempAssignToNameID; nothing is sent
        // until submit.
        android.app.AlertDialog.Builder builder =
                new android.app.AlertDialog.Builder(this);
        builder.setTitle("Select Assign To")

                .setItems(names,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int item) {

                                // The id is found by name, as for service centers, so duplicate
                                // names resolve to the last match.
                                for (int i = 0; i < assigntoname.size(); i++) {
                                    if (assigntoname.get(i).toString().equals(names[item])) {
                                        tempAssignToNameID = assigntonameID.get(i);
                                    }
                                }

                                tvName.setText(names[item]);
                                dialog.dismiss();

                                Log.e("LTI", "" + tempAssignToNameID);
                            }
                        });
        builder.show();
    }


    /**
     * Loads the ticket named by the "ticketid" extra and copies the row into fields and views. It
     * then applies the status and permission rules, which decide which fields are editable and
     * whether the service-center chain starts.
     */
    private class GetHelpdeskDetails extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {

            // The request carries the token and the ticket id. envelope.dotNet makes ksoap2 encode
            // the call for a .NET-style service, and the SOAP action is the namespace followed by
            // the method name.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TICKET_DETAIL_BYID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("ID", getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(request);
            // Transport errors are only logged, and execution still goes on to read bodyIn. If
            // reading or casting it throws, the outer catch leaves result at its initial null,
            // which onPostExecute treats as no response.
            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_TICKET_DETAIL_BYID, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result1) {
            super.onPostExecute(result1);

            // On a null response the progress dialog is closed and nothing else happens; no error
            // message is shown.
            if (result1 != null) {

                // The reply is read by position. Element 0 holds IsSucceed and ErrorMessage; its
                // property 1, then that object's property 1, then property 0 lead to the list of
                // rows. GetServiceCenter, GetAssignedToByRegionID and GetCount read the same
                // shape.
                SoapObject result2 = (SoapObject) result1.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                System.out.println(result2.getProperty("IsSucceed"));

                if (result2.getProperty("IsSucceed").toString().equals("true")) {

                    SoapObject result3 = (SoapObject) result2.getProperty(1);
                    System.out.println("Result1 is : " + result3.toString());

                    SoapObject result4 = (SoapObject) result3.getProperty(1);
                    System.out.println("Result3 is : " + result4.toString());


                    // An empty result leaves every field as it was and applies none of the status
                    // rules below.
                    if (result4.getPropertyCount() != 0) {
                        SoapObject result5 = (SoapObject) result4.getProperty(0);
                        System.out.println("Result4 is : " + result5.toString());

                        int srCount = result5.getPropertyCount();
                        System.out.println("Count is : " + srCount);

                        ArrayList<String> list = new ArrayList<>();

                        // Each row writes the same fields, so with several rows the last one wins.
                        // A property missing from a row leaves its field unchanged.
                        for (int i = 0; i < srCount; i++) {
                            SoapObject result6 = (SoapObject) result5.getProperty(i);

                            if (result6.hasProperty("ID")) {
                                ticketID = (result6.getPrimitivePropertyAsString("ID"));
                            }

                            if (result6.hasProperty("TicketCode")) {
                                complainNo = result6.getPrimitivePropertySafelyAsString("TicketCode").toString();
                            }

                            if (result6.hasProperty("CustomerMobileNo")) {
                                contactNo = result6.getPrimitivePropertySafelyAsString("CustomerMobileNo").toString();
                            }

                            if (result6.hasProperty("CustomerAddress")) {
                                address = result6.getPrimitivePropertySafelyAsString("CustomerAddress").toString();
                            }

                            if (result6.hasProperty("SrNo")) {
                                serialNo = result6.getPrimitivePropertySafelyAsString("SrNo").toString();
                            }

                            if (result6.hasProperty("ProductTypeName")) {
                                productType = result6.getPrimitivePropertySafelyAsString("ProductTypeName").toString();
                            }

                            if (result6.hasProperty("productType")) {
                                productTypeID = result6.getPrimitivePropertySafelyAsString("productType").toString();
                            }

                            if (result6.hasProperty("ModelType")) {
                                modelType = result6.getPrimitivePropertySafelyAsString("ModelType").toString();
                            }

                            if (result6.hasProperty("InvoiceNo")) {
                                invoiceNo = result6.getPrimitivePropertySafelyAsString("InvoiceNo").toString();
                            }

                            if (result6.hasProperty("InvoiceDate")) {
                                invoiceDate = result6.getPrimitivePropertySafelyAsString("InvoiceDate").toString();
                            }

                            if (result6.hasProperty("IssueDescription")) {
                                complainRemarks = result6.getPrimitivePropertySafelyAsString("IssueDescription").toString();
                            }

                            // The server status is used when no draft exists, and also by the
                            // status dialog and by GetCount.
                            if (result6.hasProperty("TicketStatusID")) {
                                webstatusID = result6.getPrimitivePropertySafelyAsString("TicketStatusID").toString();
                            }

                            if (result6.hasProperty("ActionTaken")) {
                                ActionTaken = result6.getPrimitivePropertyAsString("ActionTaken").toString();
                            }

                            if (result6.hasProperty("EndUser")) {
                                customerName = result6.getPrimitivePropertyAsString("EndUser").toString();
                            }

                            // The value must be an integer; parseInt throws NumberFormatException
                            // on any other text. It selects the radio button further down.
                            if (result6.hasProperty("ComplainHandling")) {
                                complainhandlingid = Integer.parseInt(result6.getPrimitivePropertyAsString("ComplainHandling").toString());
                            }

                            // Read a second time so it can be saved to preferences. UpdateTicket
                            // later sends this saved copy as MobileNo.
                            if (result6.hasProperty("CustomerMobileNo")) {
                                custmobno = result6.getPrimitivePropertyAsString("CustomerMobileNo").toString();

                                preferanceshelpdesk.savecustmobno(getApplicationContext(), custmobno);
                            }

                            // Saved as the old assignee id. GetAssignedToByRegionID preselects
                            // this user and UpdateTicket sends it as OldAssignTo, even after
                            // assignUserID has been reused for the region id.
                            if (result6.hasProperty("AssignUserID")) {
                                assignUserID = Integer.parseInt(result6.getPrimitivePropertyAsString("AssignUserID").toString());

                                preferanceshelpdesk.saveoldassignid(getApplicationContext(), assignUserID);
                            }

                            // Kept for GetServiceCenter, which selects the center whose id equals
                            // this value.
                            if (result6.hasProperty("ChannelID")) {
                                channelID = Integer.parseInt(result6.getPrimitivePropertyAsString("ChannelID").toString());
                            }
                        }

                        // Each view is set only for a non-empty value; otherwise it keeps the
                        // layout's text.
                        if (!complainNo.isEmpty())
                            textCmplnNo.setText(complainNo);

                        if (!contactNo.isEmpty())
                            textContactNo.setText(contactNo);

                        if (!customerName.isEmpty())
                            textCustNm.setText(customerName);

                        if (!address.isEmpty())
                            textAdd.setText(address);

                        if (!serialNo.isEmpty())
                            textSrNo.setText(serialNo);

                        if (!productType.isEmpty())
                            textProType.setText(productType);

                        if (!modelType.isEmpty())
                            textModelType.setText(modelType);

                        if (!invoiceNo.isEmpty())
                            textInvoiceNo.setText(invoiceNo);

                        // Converts the invoice date from date, "T", then time, for example
                        // YYYY-MM-DDThh:mm:ss, to DD/MM/YYYY. If there is no "T", fewer than three
                        // date parts or a time shorter than five characters, the exception is
                        // caught before timestamp is built, so the field is set to an empty
                        // string.
                        String timestamp = "";
                        if (!invoiceDate.isEmpty() || !invoiceDate.equalsIgnoreCase("")) {

                            try {
                                String[] split = invoiceDate.split("T");
                                String date = split[0];
                                String time = split[1];

                                String finaldate[] = date.split("-");
                                String yr = finaldate[0];
                                String month = finaldate[1];
                                String day = finaldate[2];

                                String finalTime = time.substring(0, 5);
                                timestamp = day + "/" + month + "/" + yr;
                            } catch (Exception ex) {
                                Log.e("Exceptionnnnnnnn", "" + ex.toString());
                                ex.printStackTrace();
                            }
                            textInvoiceDt.setText(timestamp);
                        }

                        if (!complainRemarks.isEmpty())
                            textComplainRemarks.setText(complainRemarks);

                        if (!ActionTaken.isEmpty())
                            edtActionTaken.setText(ActionTaken);

                        // Any value other than 1, 2 or 3 clears all three buttons.
                        if (complainhandlingid == 1) {
                            rbServiceCenter.setChecked(true);
                        } else if (complainhandlingid == 2) {
                            rbSiteVisit.setChecked(true);
                        } else if (complainhandlingid == 3) {
                            rbApproval.setChecked(true);
                        } else {
                            rbServiceCenter.setChecked(false);
                            rbSiteVisit.setChecked(false);
                            rbApproval.setChecked(false);
                        }

                        // A stored draft (statusID other than "0") takes priority over the server
                        // status. The id is read again from preferences, which normally still
                        // holds the value read in onCreate.
                        if (!statusID.equalsIgnoreCase("0")) {
                            edtStatus.setText(STATUS);
                            statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));

                            // Baseline: Open and Authorized drafts leave the status field editable
                            // and other drafts lock it. The branches below then adjust this.
                            if (statusID.equalsIgnoreCase("5") || statusID.equalsIgnoreCase("1")) {
                                edtStatus.setEnabled(true);
                            } else {
                                edtStatus.setEnabled(false);
                            }

                            // Authorized draft: the text and the saved draft are rewritten. If a
                            // handling mode is checked and a canforward flag is stored, "true"
                            // unlocks the service-center and assignee fields and any other value
                            // locks them. GetServiceCenter starts in both cases, but not when the
                            // flag is null or no button is checked, and then GetCount never runs.
                            if (!statusID.isEmpty() && statusID.equalsIgnoreCase("5")) {
                                edtStatus.setText("Authorized");
                                statusID = "5";
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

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

                                // At most one of these two blocks runs, because the three buttons
                                // share one RadioGroup and checking one unchecks the others.
                                if (rbSiteVisit.isChecked()) {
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
                            } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("1")) {
                                edtStatus.setText("Open");
                                statusID = "1";
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        } else {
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
                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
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
                            } else if (!statusID.isEmpty() && statusID.equalsIgnoreCase("3")) {
                                edtStatus.setText("Completed");
                                statusID = "3";
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

                                if (!statusID.equals(webstatusID)) {
                                    edtStatus.setEnabled(true);
                                } else {
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        btnAddObservation.setVisibility(View.VISIBLE);
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                                edtServiceCenter.setEnabled(true);
                                                edtassignTo.setEnabled(true);
                                                edtStatus.setEnabled(true);
                                                new GetServiceCenter().execute();
                                            } else {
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
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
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
                                }
                            } else {
                                edtStatus.setText("In Process");
                                statusID = "2";
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                            }
                        } else {
                            if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")) {
                                edtStatus.setText("Authorized");
                                webstatusID = "5";
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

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
                            } else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("1")) {
                                edtStatus.setText("Open");
                                webstatusID = "1";
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));

                                if (rbServiceCenter.isChecked() || rbApproval.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);

                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        } else {
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                            edtStatus.setEnabled(false);
                                        }
                                    }
                                }

                                // With server status Open and a site visit, a canauthorize refusal
                                // also locks the status field, as it does for service center and
                                // approval.
                                if (rbSiteVisit.isChecked()) {
                                    edtStatus.setEnabled(true);
                                    btnAddObservation.setVisibility(View.VISIBLE);

                                    if (preferanceshelpdesk.getcanauthorize(getApplicationContext()) != null) {
                                        if (preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtServiceCenter.setEnabled(true);
                                            edtassignTo.setEnabled(true);
                                            edtStatus.setEnabled(true);
                                            new GetServiceCenter().execute();
                                        } else {
                                            new GetServiceCenter().execute();
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                            edtStatus.setEnabled(false);
                                        }
                                    }
                                }
                            } else {
                                edtStatus.setText("In Process");
                                webstatusID = "2";
                                Log.e("Exceptionnnnnnnn", "GGGGGGGG");
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }
                        }
                    }

                } else {
                    // An UnAuthorized User reply clears the saved token and login status at once.
                    // The user is then sent to login after a delay.
                    if (result2.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(),
                                "Seems you are login from more than one device! You need to Login Again",
                                Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        // The 2000 ms delay keeps this screen and its toast up before
                        // LoginActivity opens and this activity finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        // Any other error is shown as the server's own message, and the screen
                        // stays as loaded.
                        Toast.makeText(getBaseContext(),
                                result2.getProperty("ErrorMessage").toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }
    }


    /**
     * Fetches the service-center list using only the token, builds the pick list, preselects the
     * ticket's channel, and then starts GetCount. Its progress dialog cannot be cancelled, so the
     * screen is blocked until the reply is handled.
     */
    private class GetServiceCenter extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SharedPreferences settings = getSharedPreferences("info",
                    Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SERVICE_CENTER);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_SERVICE_CENTER, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result1) {
            super.onPostExecute(result1);

            // A null reply closes the progress dialog and asks the user to check the connection.
            // GetCount is not started, so the count rules are skipped.
            if (result1 != null) {

                SoapObject result2 = (SoapObject) result1.getProperty(0);
                progress.dismiss();
                System.out.println(result2.getProperty("IsSucceed"));

                if (result2.getProperty("IsSucceed").toString().equals("true")) {

                    SoapObject result3 = (SoapObject) result2.getProperty(1);
                    System.out.println("Result1 is : " + result3.toString());

                    SoapObject result4 = (SoapObject) result3.getProperty(1);
                    System.out.println("Result3 is : " + result4.toString());

                    SoapObject result5 = (SoapObject) result4.getProperty(0);
                    System.out.println("Result4 is : " + result5.toString());

                    int srCount = result5.getPropertyCount();
                    System.out.println("Count is : " + srCount);

                    // Both lists are replaced rather than appended to, so a repeated load does not
                    // duplicate entries, and index 0 is the placeholder with id 0.
                    sercentername = new ArrayList<>();
                    sercenternameID = new ArrayList<>();
                    sercentername.add("----------Select Service Center----------");
                    sercenternameID.add(0);

                    for (int i = 0; i < srCount; i++) {
                        SoapObject result6 = (SoapObject) result5.getProperty(i);

                        sercentername.add(result6.getProperty("ChannelName").toString());
                        // Each ID must be an integer; parseInt throws on any other text, and in
                        // that case GetCount is not started.
                        sercenternameID.add(Integer.parseInt(result6.getProperty("ID").toString()));
                    }

                    try {
                        if (sercentername.size() > 0) {
                            // With a non-zero channelID, the matching center is shown, its id
                            // becomes both tempSerCenterNameID and assignUserID, and its assignees
                            // are loaded. The == compares values because the Integer is unboxed to
                            // int. Example: channelID 7 with ids 0, 3 and 7 matches at i = 2. No
                            // match leaves the field and ids unchanged.
                            if (channelID != 0) {
                                for (int i = 0; i < sercentername.size(); i++) {
                                    if (channelID == sercenternameID.get(i)) {
                                        edtServiceCenter.setText(sercentername.get(i));
                                        tempSerCenterNameID = sercenternameID.get(i);

                                        assignUserID = tempSerCenterNameID;
                                        new GetAssignedToByRegionID().execute();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Started whether or not a center was preselected. If GetAssignedToByRegionID
                    // was started above, that task also starts GetCount when it succeeds, so the
                    // count rules may be applied twice.
                    new GetCount().execute();

                } else {
                    progress.dismiss();
                    if (result2.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(),
                                "Seems you are login from more than one device! You need to Login Again",
                                Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(getBaseContext(),
                                result2.getProperty("ErrorMessage").toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivityNew1502.this,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the users for the region id held in assignUserID, builds the assignee pick list,
     * preselects the ticket's earlier assignee, and then starts GetCount. Either the
     * GetServiceCenter preselection or a pick in alertForServiceCenter starts it.
     */
    private class GetAssignedToByRegionID extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SharedPreferences settings = getSharedPreferences("info",
                    Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // assignUserID must already hold a service-center id here; both callers set it just
            // before execute().
            request.addProperty("RegionID", assignUserID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result1) {
            super.onPostExecute(result1);

            if (result1 != null) {

                SoapObject result2 = (SoapObject) result1.getProperty(0);
                progress.dismiss();
                System.out.println(result2.getProperty("IsSucceed"));

                if (result2.getProperty("IsSucceed").toString().equals("true")) {

                    SoapObject result3 = (SoapObject) result2.getProperty(1);
                    System.out.println("Result1 is : " + result3.toString());

                    SoapObject result4 = (SoapObject) result3.getProperty(1);
                    System.out.println("Result3 is : " + result4.toString());

                    SoapObject result5 = (SoapObject) result4.getProperty(0);
                    System.out.println("Result4 is : " + result5.toString());

                    int srCount = result5.getPropertyCount();
                    System.out.println("Count is : " + srCount);

                    // Rebuilt from scratch with the placeholder at index 0, so the positions in
                    // the dialog line up with assigntonameID.
                    assigntoname = new ArrayList<>();
                    assigntonameID = new ArrayList<>();
                    assigntoname.add("----------Select Assigned To----------");
                    assigntonameID.add(0);

                    for (int i = 0; i < srCount; i++) {
                        SoapObject result6 = (SoapObject) result5.getProperty(i);

                        assigntoname.add(result6.getProperty("UserName").toString());
                        assigntonameID.add(Integer.parseInt(result6.getProperty("UserID").toString()));
                    }

                    try {
                        if (assigntoname.size() > 0) {
                            // If an old assignee id is stored, the entry with that user id is
                            // selected. If this region's list does not contain it, the field and
                            // tempAssignToNameID keep their previous values. With no stored id
                            // (0), the placeholder is selected and the id becomes 0.
                            if (preferanceshelpdesk.getoldassignid(getApplicationContext()) != 0) {
                                for (int i = 0; i < assigntoname.size(); i++) {
                                    if (preferanceshelpdesk.getoldassignid(getApplicationContext()) == assigntonameID.get(i)) {
                                        edtassignTo.setText(assigntoname.get(i));
                                        tempAssignToNameID = assigntonameID.get(i);
                                    }
                                }
                            } else {
                                edtassignTo.setText(assigntoname.get(0).toString());
                                tempAssignToNameID = assigntonameID.get(0);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Runs the repeated-complaint check after the assignee list is in place, so
                    // its lock and unlock calls come after the preselection above.
                    new GetCount().execute();

                } else {
                    progress.dismiss();
                    if (result2.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(),
                                "Seems you are login from more than one device! You need to Login Again",
                                Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(getBaseContext(),
                                result2.getProperty("ErrorMessage").toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivityNew1502.this,
                        "Please check your internet connection",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the edited ticket. On success it returns to the list and clears all four drafts; on
     * failure the screen stays as it is, so the user can submit again.
     */
    private class UpdateTicket extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPostExecute(SoapObject result5) {
            super.onPostExecute(result5);

            if (result5 != null) {
                SoapObject result6 = (SoapObject) result5.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                System.out.println(result6.getProperty("IsSucceed"));
                // Any IsSucceed other than "true" either ends the session (UnAuthorized User) or
                // shows the server's message.
                if (result6.getProperty("IsSucceed").toString().equals("true")) {
                    Toast.makeText(getApplicationContext(), "Ticket Updated Successfully", Toast.LENGTH_SHORT).show();

                    Intent i = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                    startActivity(i);
                    finish();
                    // The drafts are cleared only after a success, so the next ticket opened does
                    // not inherit this one's status or action text.
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
                    preferanceshelpdesk.savestatus(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                } else if (result6.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                    Toast.makeText(getBaseContext(),
                            "Seems you are login from more than one device! You need to Login Again",
                            Toast.LENGTH_SHORT).show();

                    preferances.saveAuthenticationToken(getApplicationContext(), "");
                    preferances.saveLoginStatus(getApplicationContext(), "false");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(getBaseContext(),
                            result6.getProperty("ErrorMessage").toString(),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                // A null reply closes the progress dialog and shows a connection message, and the
                // form stays as entered.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_TICKET);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;

            // The ticket id comes from the intent extra, not from the ticketID read from the row.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));

            // The status is read back from the field text, not from statusID. "In Process" sends
            // 2, "Authorized" sends 5, "Open" sends 1 and "Completed" sends 3. Any other text
            // sends 0.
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

            // An empty field sends an empty string. If the user did not edit it, the restored
            // draft or server text is sent unchanged.
            if (edtActionTaken.getText().toString().isEmpty()) {
                actionTaken = "";
            } else {
                actionTaken = edtActionTaken.getText().toString();
            }
            request.addProperty("ActionTaken", actionTaken);
            // OldAssignTo is the assignee loaded with the ticket, AssignTo is the assignee now
            // selected and RegionID is the selected center. The last two are 0 when no list load
            // or pick set them, for example when no handling mode was checked.
            request.addProperty("OldAssignTo", preferanceshelpdesk.getoldassignid(getApplicationContext()));
            request.addProperty("AssignTo", tempAssignToNameID);
            request.addProperty("RegionID", tempSerCenterNameID);

            // Sent as loaded from the server, since no listener updates complainhandlingid from
            // the radio buttons.
            request.addProperty("ComplainHandling", complainhandlingid);
            // The mobile number comes from preferences, saved there during the load, rather than
            // from the row fields in memory.
            request.addProperty("MobileNo", preferanceshelpdesk.getcustmobno(getApplicationContext()));
            Log.e("OldAssignTo", "" + preferanceshelpdesk.getoldassignid(getApplicationContext()));
            Log.e("OAssignTo", "" + tempAssignToNameID);
            Log.e("ORegionID", "" + tempSerCenterNameID);
            Log.e("ComplainHandling", "" + complainhandlingid);
            Log.e("OMobileNo", "" + preferanceshelpdesk.getcustmobno(getApplicationContext()));

            System.out.println(Utility.URL);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.UPDATE_TICKET, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }

    /**
     * Asks the server for a count for this ticket's serial number and applies the editing rules. A
     * positive count is treated as a repeated complaint and locks most fields. Zero re-applies the
     * status rules from GetHelpdeskDetails without starting any further task, which ends the
     * chain.
     */
    private class GetCount extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPostExecute(SoapObject result5) {
            super.onPostExecute(result5);

            if (result5 != null) {
                SoapObject result6 = (SoapObject) result5.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                System.out.println(result6.getProperty("IsSucceed"));

                if (result6.getProperty("IsSucceed").toString().equals("true")) {

                    SoapObject result7 = (SoapObject) result6.getProperty(1);
                    System.out.println("Result1 is : " + result7.toString());

                    SoapObject result8 = (SoapObject) result7.getProperty(1);
                    System.out.println("Result3 is : " + result8.toString());

                    if (result8.getPropertyCount() != 0) {
                        SoapObject result9 = (SoapObject) result8.getProperty(0);
                        System.out.println("Result4 is : " + result9.toString());

                        int hsCount = result9.getPropertyCount();
                        System.out.println("Count is : " + hsCount);

                        for (int i = 0; i < hsCount; i++) {
                            SoapObject result10 = (SoapObject) result9.getProperty(i);

                            // Rows without Count leave counts unchanged, and with several rows the
                            // last Count wins. Because counts is a field, a value from an earlier
                            // run persists if the reply has no Count.
                            if (result10.hasProperty("Count")) {
                                counts = Integer.parseInt(result10.getPrimitivePropertyAsString("Count"));
                            }
                            Log.e("Count", "" + counts);
                        }

                        if (counts > 0) {

                            // The user name "CMSManager" bypasses the repeated-complaint rules and
                            // gets all three fields unlocked.
                            if (!preferances.getUserName(getApplicationContext()).equalsIgnoreCase("CMSManager")) {

                                // If no canforward flag is stored at all, the routing fields are
                                // hidden rather than disabled and the status stays editable.
                                if (preferanceshelpdesk.getcanforward(getApplicationContext()) != null) {
                                    // Server status 5: a site visit may still change the status
                                    // but not the routing. Any other handling mode, or none, locks
                                    // the status too and shows a non-cancellable alert with a
                                    // single OK button.
                                    if (webstatusID.equalsIgnoreCase("5")) {
                                        if (rbSiteVisit.isChecked()) {
                                            edtStatus.setEnabled(true);
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                        } else {
                                            edtStatus.setEnabled(false);

                                            try {
                                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HelpdeskDetailsActivityNew1502.this);
                                                builder.setMessage("This complain is repeated. So cannot be updated")
                                                        .setCancelable(false)
                                                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                            public void onClick(final DialogInterface dialog, final int id) {
                                                                dialog.dismiss();
                                                            }
                                                        });
                                                final android.app.AlertDialog alert = builder.create();
                                                alert.show();
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    } else if (webstatusID.equalsIgnoreCase("1") && rbServiceCenter.isChecked()) {
                                        edtStatus.setEnabled(true);
                                        edtServiceCenter.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                    } else if (webstatusID.equalsIgnoreCase("1") && preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                        edtStatus.setEnabled(false);
                                        edtServiceCenter.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                    } else {
                                        edtStatus.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                        edtServiceCenter.setEnabled(false);

                                        try {
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(HelpdeskDetailsActivityNew1502.this);
                                            builder.setMessage("This complain is repeated. So cannot be updated")
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(final DialogInterface dialog, final int id) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            final android.app.AlertDialog alert = builder.create();
                                            alert.show();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                } else {
                                    edtServiceCenter.setVisibility(View.GONE);
                                    edtassignTo.setVisibility(View.GONE);
                                    edtStatus.setEnabled(true);
                                }

                            } else {
                                edtStatus.setEnabled(true);
                                edtassignTo.setEnabled(true);
                                edtServiceCenter.setEnabled(true);
                            }

                        } else {
                            // Count of 0: the same draft-then-server status branches as in
                            // GetHelpdeskDetails, but without starting GetServiceCenter. One
                            // difference: a Completed draft applies the canauthorize rules without
                            // comparing it with the server status.
                            if (!statusID.equalsIgnoreCase("0")) {
                                edtStatus.setText(STATUS);
                                statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));

                                if (statusID.equalsIgnoreCase("5") || statusID.equalsIgnoreCase("1")) {
                                    edtStatus.setEnabled(true);
                                } else {
                                    edtStatus.setEnabled(false);
                                }

                                if (!statusID.isEmpty() && statusID.equalsIgnoreCase("5")) {
                                    edtStatus.setText("Authorized");
                                    statusID = "5";
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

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
                                    edtStatus.setText("Open");
                                    statusID = "1";
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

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
                                    edtStatus.setText("Completed");
                                    statusID = "3";
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));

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
                                    edtStatus.setText("In Process");
                                    statusID = "2";
                                    edtStatus.setEnabled(false);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                                }
                            } else {
                                // With no draft, statusID is still "0" from onCreate, because the
                                // load branches above changed only webstatusID. So this
                                // server-status path is taken again.
                                if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")) {
                                    edtStatus.setText("Authorized");
                                    webstatusID = "5";
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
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
                                    edtStatus.setText("Open");
                                    webstatusID = "1";
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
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
                                } else {
                                    edtStatus.setText("In Process");
                                    webstatusID = "2";
                                    Log.e("Exceptionnnnnnnn", "GGGGGGGG");
                                    edtStatus.setEnabled(false);
                                    btnAddObservation.setVisibility(View.VISIBLE);
                                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                                }
                            }
                        }
                    }

                } else {
                    // Token rejection and other server errors are handled as in the other tasks;
                    // the fields keep whatever state the earlier rules left.
                    if (result6.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(),
                                "Seems you are login from more than one device! You need to Login Again",
                                Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(getBaseContext(),
                                result6.getProperty("ErrorMessage").toString(),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // A null reply only closes the progress dialog, so the fields keep the state set
                // by GetHelpdeskDetails.
                if (progress.isShowing()) {
                    progress.dismiss();
                }
            }
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SRNO_COUNT_FOR_TICKET);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // serialNo is already set here, because GetCount is started only by tasks that follow
            // a successful ticket load.
            request.addProperty("SrNo", serialNo);
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_SRNO_COUNT_FOR_TICKET, envelope);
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
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }

    /**
     * super.onBackPressed() finishes this activity. The list is then opened explicitly and the
     * drafts are cleared, as with the Cancel button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent i = new Intent(getApplicationContext(), HelpdeskListActivity.class);
        startActivity(i);
        finish();

        preferanceshelpdesk.savestatus(getApplicationContext(), "");
        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
        preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
        preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
    }

    /**
     * Ends the session on the server using the token and the stored device id. It then clears the
     * local token and login status and opens LoginActivity.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskDetailsActivityNew1502.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {
                try {
                    HttpTransportSE ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.LOGOUT, envelope);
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
                result = (SoapObject) envelope.bodyIn;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The progress dialog is closed before any branch, so every outcome, a parse failure
            // included, unblocks the screen.
            progress.dismiss();

            if (result != null) {

                try {
                    SoapObject obj1 = (SoapObject) result.getProperty(0);
                    System.out.println(obj1.getProperty("IsSucceed"));

                    SoapObject obj = (SoapObject) result.getProperty(0);
                    // Boolean.parseBoolean returns true only for "true", ignoring case; any other
                    // text leads to the error branches.
                    Boolean suc = Boolean.parseBoolean(obj.
                            getProperty("IsSucceed").toString());
                    System.out.println(suc);

                    if (suc) {
                        Toast.makeText(getBaseContext(),
                                "Logout successfully", Toast.LENGTH_LONG).
                                show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        // Success navigates at once, while the UnAuthorized branch below waits
                        // 2000 ms with its toast showing.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (obj.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(),
                                "Seems you are login from more than one device! You need to Login Again",
                                Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // This method will be executed once the timer is over
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(
                                getBaseContext(),
                                obj.getPrimitivePropertySafelyAsString(
                                        "ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply is only logged, so the user stays on
                    // this screen with no message.
                    e.printStackTrace();
                }

            } else {
                // A null reply shows the connection snackbar and keeps the local session
                // unchanged.
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }

        }

    }

}
