/*
 * Shows one helpdesk ticket, fetched by its ticketid extra. The user can change its status,
 * service center and assignee, and the update is sent through SOAP calls built with ksoap2.
 * onCreate restores a draft action and status from preferanceshelpdesk and runs
 * GetHelpdeskDetails; that task fills the screen and, when getcanforward is "true", runs
 * GetServiceCenter, which can run GetAssignedToByRegionID. Both of those, on success, run GetCount
 * to enable or hide the editors. Tasks and dialogs share the activity's fields, so the selected
 * IDs and webstatusID hold whatever the last callback wrote. Drafts are saved before leaving for
 * observations or photos and cleared on Cancel, Back or a successful update.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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

import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * Every task below is an inner class, so it reads and writes these fields directly and calls
 * startActivity and finish() on this activity.
 */
public class HelpdeskDetailsActivity extends AppCompatActivity {

    Button btnAddObservation, btnAddPhotos,btnSubmit,btnCancel;
    ImageView imageStart, imageEnd;
    TextView textHeader,textCmplnNo,textCustNm,textStation,textContactNo,textAdd,
            textSrNo,textProType,textModelType,textInvoiceNo,textInvoiceDt,textComplainRemarks;
    EditText edtActionTaken,edtStatus,edtassignTo,edtServiceCenter;
    /**
     * Kept as a field so the four option listeners, created inside the status click handler, can
     * dismiss the dialog after it has been built.
     */
    AlertDialog statusDialog;
    RadioGroup rgComplainHandling;
    RadioButton rbServiceCenter,rbSiteVisit,rbApproval;
    /**
     * STATUS and statusID start as the draft saved in preferanceshelpdesk, while webstatusID holds
     * the server's TicketStatusID. statusID is always a numeric string, because each write is
     * either String.valueOf of an int or one of "0", "1", "2", "3" and "5", so Integer.parseInt
     * can read it when drafts are saved.
     */
    String STATUS="",ticketID,complainNo,customerName,station,contactNo,address,serialNo,productType,modelType,invoiceNo,
            invoiceDate,complainRemarks,status,actionTaken,productTypeID,ActionTaken="",webstatusID,custmobno="",statusID;
    RelativeLayout ll_root;
    ArrayList<String> Hstatus = new ArrayList<>();
    ArrayList<Integer> HstatusID = new ArrayList<>();
    /**
     * complainhandlingid comes from the server's ComplainHandling, where 1, 2 or 3 checks a radio
     * button. assignUserID first holds the server's AssignUserID and is overwritten with a service
     * center ID before GetAssignedToByRegionID sends it as RegionID. channelID picks the service
     * center to preselect, and counts keeps the last Count read by GetCount, across runs too.
     */
    int complainhandlingid = 0,assignUserID=0,channelID=0,counts=0;
    /**
     * Parallel lists: the name at index i belongs to the ID at index i. After GetServiceCenter
     * succeeds, index 0 is a placeholder with ID 0; before that both lists are empty, so the
     * picker shows no items.
     */
    private ArrayList<String> sercentername = new ArrayList<>();
    private ArrayList<Integer> sercenternameID = new ArrayList<>();
    /**
     * ID of the chosen service center, sent as RegionID by UpdateTicket. It stays 0 until a name
     * is picked or channelID matches a loaded center.
     */
    private int tempSerCenterNameID = 0;
    /**
     * Built like the service center lists by GetAssignedToByRegionID, with the same placeholder
     * and ID 0 at index 0.
     */
    private ArrayList<String> assigntoname = new ArrayList<>();
    private ArrayList<Integer> assigntonameID = new ArrayList<>();
    /**
     * Sent as AssignTo on update. It is 0 before any assignee is loaded and when the placeholder
     * is chosen.
     */
    private int tempAssignToNameID = 0;

    /**
     * Wires the views, restores the saved draft, starts the details download and installs every
     * click handler. The handlers read fields that the async tasks fill later, so what they do
     * depends on how far those tasks have got.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk_details);

        // The request is made on each creation while READ_EXTERNAL_STORAGE is not granted; the
        // answer arrives in onRequestPermissionsResult.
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


        // The custname extra is only a starting value: GetHelpdeskDetails overwrites customerName
        // with EndUser when the server row has it, and the name is then passed on to the
        // observation and photo screens.
        if(getIntent().hasExtra("custname")){
            customerName =getIntent().getStringExtra("custname");
        }
        // station is shown at once and is never replaced from the server, so it is passed to the
        // next screens unchanged.
        if(getIntent().hasExtra("station")){
            station=getIntent().getStringExtra("station");
            textStation.setText(station);
        }

        // Restores action text saved before leaving for observations or photos. GetHelpdeskDetails
        // replaces it only if the server row has a non-empty ActionTaken.
        String s = preferanceshelpdesk.getactiontaken(getApplicationContext());
        edtActionTaken.setText(s);

        // An empty saved status text, as written by Cancel, Back or a successful update, means
        // there is no draft.
        STATUS=preferanceshelpdesk.getstatus(getApplicationContext());
        edtStatus.setText(STATUS);

        // statusID "0" marks the no-draft case, because every clearing path saves status ID 0;
        // GetHelpdeskDetails branches on it.
        statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
        Log.e("StatusID", ""+statusID);

        // Without a connection nothing is fetched and no message is shown, so the ticket fields
        // stay unfilled.
        if (Utility.isInternetConnected(getApplicationContext())){
            //calling async task method
            new GetHelpdeskDetails().execute();
        }

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Home goes to DashboardActivity and finishes this screen without clearing the
                // saved draft, unlike Cancel and Back.
                Intent intent = new Intent(getApplicationContext(),DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout asks for confirmation first. The dialog is not cancelable, so it closes
                // only through YES or NO.
                AlertDialog alertDialog = new AlertDialog.Builder(HelpdeskDetailsActivity.this).create();
                alertDialog.setTitle("Warning");
                alertDialog.setMessage("\nAre you sure you want to Logout ? ");
                alertDialog.setCancelable(false);

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // LogoutTask runs only when online; offline, the session is left
                                // as it is and a snackbar is shown.
                                if (Utility.isInternetConnected(getApplicationContext())){
                                    new LogoutTask().execute();
                                }
                                else {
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

        edtServiceCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The array is built from the list at click time, so the choices are whatever
                    // GetServiceCenter loaded last, including its placeholder.
                    String[] names = new String[sercentername.size()];
                    names = sercentername.toArray(names);
                    alertForServiceCenter(names, v, edtServiceCenter);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        edtassignTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Works like the service center picker, using the assignees from the last
                    // successful GetAssignedToByRegionID.
                    String[] names = new String[assigntoname.size()];
                    names = assigntoname.toArray(names);
                    alertForAssignTo(names, v, edtassignTo);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        btnAddObservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty fields are not saved, so an earlier draft value stays in
                // preferanceshelpdesk. The status ID is saved with the text so that, on return,
                // onCreate reads it back into statusID and GetHelpdeskDetails can tell a draft
                // exists.
                if (!edtActionTaken.getText().toString().isEmpty()) {
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), edtActionTaken.getText().toString());
                }
                if (!edtStatus.getText().toString().isEmpty()) {
                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                }
                // ticketID here is the server ID read by GetHelpdeskDetails, not the incoming
                // extra. Because of finish(), coming back rebuilds this screen and reloads the
                // ticket.
                Intent intent = new Intent(getApplicationContext(),ObservationsListActivity.class);
                intent.putExtra("ticketid",ticketID);
                intent.putExtra("productid",productTypeID);
                intent.putExtra("productname",productType);
                intent.putExtra("custname",customerName);
                intent.putExtra("station",station);
                startActivity(intent);
                finish();
            }
        });

        btnAddPhotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the draft the same way as the observation button before moving to the
                // photo screen.
                if (!edtActionTaken.getText().toString().isEmpty()) {
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), edtActionTaken.getText().toString());
                }
                if (!edtStatus.getText().toString().isEmpty()) {
                    preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                    preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(statusID));
                }

                Intent intent = new Intent(getApplicationContext(),AddPhototsHelpdeskActivity.class);
                intent.putExtra("ticketid",ticketID);
                intent.putExtra("custname",customerName);
                intent.putExtra("station",station);
                startActivity(intent);
                finish();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submitting offline does nothing and shows nothing. The status, assignee and
                // region that are sent are worked out inside UpdateTicket.
                if (Utility.isInternetConnected(getApplicationContext())){
                    //calling async task method
                    new UpdateTicket().execute();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears all four draft keys, including savestatusChanged, so the next
                // ticket opened starts from the server's values. The writes still run after
                // finish(), which only schedules the close.
                Intent intent = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                startActivity(intent);
                finish();
                preferanceshelpdesk.savestatus(getApplicationContext(), "");
                preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
            }
        });

        edtStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh dialog is built on each click so the visible options match the current
                // webstatusID and radio buttons.
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpdeskDetailsActivity.this);
                LayoutInflater layoutInflater= getLayoutInflater();
                View view1 = layoutInflater.inflate(R.layout.status_dialog,null);
                builder.setView(view1);
                final TextView textOpen = view1.findViewById(R.id.textOpen);
                final TextView textIN = view1.findViewById(R.id.textInPro);
                final TextView textauth= view1.findViewById(R.id.textAutho);
                final TextView textcompleted = view1.findViewById(R.id.textCompleted);


                // Trace for webstatusID "1": In Process and Completed are hidden, and because the
                // next check fails, Open stays shown, leaving Open and Authorized. For "2" all
                // four options are shown. Before the details load, webstatusID is null and
                // equalsIgnoreCase returns false, so all four show.
                if ("1".equalsIgnoreCase(webstatusID)){
                    textIN.setVisibility(View.GONE);
                    textcompleted.setVisibility(View.GONE);
                }else {
                    textIN.setVisibility(View.VISIBLE);
                    textcompleted.setVisibility(View.VISIBLE);
                }

                // For "5", Open is hidden. With service center or approval checked the choices are
                // Authorized and Completed; otherwise they are Authorized and In Process.
                if ("5".equalsIgnoreCase(webstatusID)){
                    textOpen.setVisibility(View.GONE);
                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()){
                        textcompleted.setVisibility(View.VISIBLE);
                        textIN.setVisibility(View.GONE);
                    }else {
                        textcompleted.setVisibility(View.GONE);
                        textIN.setVisibility(View.VISIBLE);
                    }
                }else {
                    textOpen.setVisibility(View.VISIBLE);
                }


                // Each option writes the display text and statusID and saves nothing. UpdateTicket
                // later maps the text back to an ID.
                textOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status="Open";
                        statusID= "1";
                        edtStatus.setText("Open");
                        edtStatus.setEnabled(true);
                        statusDialog.dismiss();
                    }
                });

                textIN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Choosing In Process disables the status field, so the choice can't be
                        // changed again until the screen is rebuilt or a task enables the field.
                        status="In Process";
                        statusID= "2";
                        edtStatus.setText("In Process");
                        edtStatus.setEnabled(false);
                        statusDialog.dismiss();
                    }
                });
                // Authorized is never hidden by the rules above, so it is offered for every
                // status.
                textauth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status="Authorized";
                        statusID= "5";
                        edtStatus.setText("Authorized");
                        edtStatus.setEnabled(true);
                        statusDialog.dismiss();
                    }
                });
                textcompleted.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        status="Completed";
                        statusID= "3";
                        edtStatus.setText("Completed");
                        edtStatus.setEnabled(true);
                        statusDialog.dismiss();
                    }
                });
                builder.setTitle("Select Status");
                statusDialog= builder.create();
                statusDialog.show();

            }
        });

    }


    //starting storage permission setup
    private void requestStoragePermission() {
        // Returns early when the permission is granted, so calls from onCreate and from a denial
        // do not prompt again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            //If the user has denied the permission previously your code will come to this block
            //Here you can explain why you need this permission
        }

        // Request code 1 is the value onRequestPermissionsResult checks; any other code is ignored
        // there.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Handles only request code 1; a grant needs no further action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as a denial and shows the toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                //Displaying another toast if permission is not granted
                Toast.makeText(this, "Storage permission is necessary.", Toast.LENGTH_LONG).show();
                // Every denial shows the toast; it asks again unless "don't ask again" was chosen.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestStoragePermission();
                }
            }
        }
    }

    //setting alert for service center
    private void alertForServiceCenter(final String[] names, View view
            , final TextView tvName){
        // Uses the framework AlertDialog rather than the AppCompat one used elsewhere; the list
        // items are the names passed in.
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
        mBuilder.setTitle("Select Service Center")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ID is found by matching the picked name against the list, and the
                        // last match wins, so two centers with the same name resolve to the later
                        // one's ID. Picking the placeholder gives ID 0.
                        for (int i = 0;i<sercentername.size();i++){
                            if(sercentername.get(i).toString().equals(names[which])){
                                tempSerCenterNameID = sercenternameID.get(i);
                            }
                        }
                        tvName.setText(names[which]);
                        dialog.dismiss();
                        // assignUserID is reused as the region for the assignee lookup. Picking a
                        // center therefore reloads the assignees and, on success, runs GetCount
                        // again.
                        assignUserID = tempSerCenterNameID;
                        Log.e("LTI", ""+tempSerCenterNameID);
                        //Calling Assigned To  WebService
                        new GetAssignedToByRegionID().execute();
                    }
                });
        mBuilder.show();
    }

    //setting alert for Assign To
    private void alertForAssignTo(final String[] names, View view
            , final TextView tvName){
        android.app.AlertDialog.Builder mBuilder = new android.app.AlertDialog.Builder(this);
        mBuilder.setTitle("Select Assign To")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same name-to-ID lookup as for service centers: the last equal name wins
                        // and the placeholder maps to 0. Only tempAssignToNameID changes, so no
                        // request is made.
                        for (int i = 0;i<assigntoname.size();i++){
                            if(assigntoname.get(i).toString().equals(names[which])){
                                tempAssignToNameID = assigntonameID.get(i);
                            }
                        }
                        tvName.setText(names[which]);
                        dialog.dismiss();
                        Log.e("LTI", ""+tempAssignToNameID);
                    }
                });
        mBuilder.show();
    }

    /**
     * Goes to HelpdeskListActivity rather than the previous screen, and clears the same draft keys
     * as Cancel.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent  = new Intent(getApplicationContext(),HelpdeskListActivity.class);
        startActivity(intent);
        finish();
        preferanceshelpdesk.savestatus(getApplicationContext(), "");
        preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
        preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
        preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
    }

    //AsyncTask for Logout
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            progress =new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();



        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {

            // The request carries the stored authentication token and the device ID as
            // MachineCode.
            SoapObject Auth = new SoapObject("http://tempuri.org/", Utility.LOGOUT);

            // Property is a Token WS,sets property name and value
            Auth.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));

            //Machine code
            Auth.addProperty("MachineCode",preferances.getdeviceid(getApplicationContext()));

            // SOAP 1.1 with dotNet set, the ksoap2 switch for .NET-style services; every task here
            // builds its envelope the same way.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Auth);

            System.out.println(Utility.URL);

            HttpTransportSE androidHttpTransport = null;
            try {
                androidHttpTransport = new HttpTransportSE(Utility.URL);
                // Transport and parse errors are only logged, and execution falls through to read
                // bodyIn. A null bodyIn casts to null, and a failing cast lands in the outer
                // catch; either way result stays null, which onPostExecute reports as a connection
                // problem.
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" +  Utility.LOGOUT, envelope);

                }
                catch (XmlPullParserException e)
                {

                    e.printStackTrace();

                } catch (SocketTimeoutException eg)
                {

                    eg.printStackTrace();
                } catch (SocketException es)
                {

                    es.printStackTrace();
                }

                catch (IOException em)
                {

                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                } catch (ArrayIndexOutOfBoundsException ek)
                {
                    ek.printStackTrace();
                    System.out.println("IO Exception 2");

                }
                result = (SoapObject)envelope.bodyIn;
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }
        @Override
        protected void onPostExecute(SoapObject result2)
        {
            super.onPostExecute(result2);
            progress.dismiss();
            // A null result means no usable reply and is shown as the connection snackbar.
            if (result2!=null){
                try {
                    // The reply's first property is the wrapper holding IsSucceed and
                    // ErrorMessage. It is fetched twice, into Result1 and result3, and both name
                    // the same property.
                    SoapObject Result1 = (SoapObject) result2.getProperty(0);

                    System.out.println(Result1.getProperty("IsSucceed"));

                    SoapObject result3 = (SoapObject) result2.getProperty(0);

                    //Success
                    boolean presonse =Boolean.parseBoolean(result3.getProperty("IsSucceed").toString());
                    System.out.println(presonse);

                    if(presonse){
                        Toast.makeText(getBaseContext(), "Logout successfully",
                                Toast.LENGTH_LONG).show();

                        // Clearing the token and login status before leaving makes LoginActivity
                        // the next entry point.
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                        final String response= result3.getPrimitivePropertySafelyAsString("ErrorMessage").toString();

                        // This exact message means the token was rejected. The session is cleared
                        // and LoginActivity opens after 2000 ms so the toast is seen first. Any
                        // other message is shown as it is.
                        if (response.equalsIgnoreCase("UnAuthorized User")){
                            Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                    ,Toast.LENGTH_SHORT).show();

                            //Getting shared preferences deleted
                            preferances.saveAuthenticationToken(getApplicationContext(),"");
                            preferances.saveLoginStatus(getApplicationContext(),"false");
                            //Waiting for 2 second after executing Toast and navigating to Login Activity
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }
                        else {
                            Toast.makeText(getBaseContext(), response,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    }

    //AsyncTask to fetch Total Count of Sr no for helpdesk
    private class GetCount extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        /**
         * Decides which editors the user may change, using the Count the server returns for this
         * serial number, the rights stored in preferanceshelpdesk, webstatusID and the radio
         * buttons.
         */
        @Override
        protected void onPostExecute(SoapObject result2) {
            super.onPostExecute(result2);
            if (result2!=null){
                // Property 0 is the wrapper. The rows are reached through its property 1, then
                // that object's property 1, then property 0, the same path every list task here
                // uses.
                SoapObject Result1 = (SoapObject)result2.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                System.out.println(Result1.getProperty("IsSucceed"));

                //Success
                if(Result1.getProperty("IsSucceed").toString().equals("true")){

                    SoapObject Result2 = (SoapObject)Result1.getProperty(1);
                    System.out.println("Result1 is : "+Result2.toString());

                    SoapObject Result3 = (SoapObject)Result2.getProperty(1);
                    System.out.println("Result3 is : "+Result3.toString());

                    // An empty table leaves every editor as GetHelpdeskDetails set it.
                    if(Result3.getPropertyCount() != 0) {
                        SoapObject Result5 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result5.toString());
                        int count = Result5.getPropertyCount();
                        System.out.println("Count is : " + count);

                        // counts takes the Count of the last row that has one. If no row has it,
                        // the value from an earlier run is kept, since the field is never reset.
                        for (int i = 0; i < count; i++) {
                            SoapObject Result6 = (SoapObject) Result5.getProperty(i);

                            if (Result6.hasProperty("Count")) {
                                counts =Integer.parseInt(Result6.getPrimitivePropertyAsString("Count"));
                            }
                            Log.e("Count", ""+counts);
                        }

                        // A positive count takes this branch. The user name CMSManager unlocks all
                        // three editors; any other user goes through the canforward checks.
                        if (counts>0){
                            if (preferances.getUserName(getApplicationContext()).equalsIgnoreCase("CMSManager")){
                                edtStatus.setEnabled(true);
                                edtassignTo.setEnabled(true);
                                edtServiceCenter.setEnabled(true);
                            }else {
                                // A null canforward hides the service center and assignee fields
                                // and leaves only status editable. This check also keeps the
                                // equalsIgnoreCase calls below from running on null.
                                if (preferanceshelpdesk.getcanforward(getApplicationContext())==null){
                                    edtServiceCenter.setVisibility(View.GONE);
                                    edtassignTo.setVisibility(View.GONE);
                                    edtStatus.setEnabled(true);
                                }else {
                                    // With status "5", a site visit keeps status editable and
                                    // locks the other two. Any other handling locks status and
                                    // shows the cannot-be-updated dialog, while service center and
                                    // assignee keep their earlier state.
                                    if (webstatusID.equalsIgnoreCase("5")){
                                        if (rbSiteVisit.isChecked()){
                                            edtStatus.setEnabled(true);
                                            edtServiceCenter.setEnabled(false);
                                            edtassignTo.setEnabled(false);
                                        }else {
                                            edtStatus.setEnabled(false);
                                            try {
                                                android.app.AlertDialog.Builder builder = null;
                                                builder = new android.app.AlertDialog.Builder(HelpdeskDetailsActivity.this);
                                                builder.setMessage("This complain is repeated. So cannot be updated").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                android.app.AlertDialog alertDialog = builder.create();
                                                alertDialog.show();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }else if (webstatusID.equalsIgnoreCase("1") && rbServiceCenter.isChecked()){
                                        // Example: Count 2, webstatusID "1", service center
                                        // checked, canforward "true". This test comes before the
                                        // canforward one, so status stays editable and the other
                                        // two lock.
                                        edtStatus.setEnabled(true);
                                        edtServiceCenter.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                    }else if (webstatusID.equalsIgnoreCase("1")&& preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")){
                                        // Open with canforward "true" and no service center
                                        // handling locks all three without a message. Every
                                        // remaining case locks them and shows the dialog.
                                        edtStatus.setEnabled(false);
                                        edtServiceCenter.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                    } else {
                                        edtStatus.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                        edtServiceCenter.setEnabled(false);
                                        try {
                                            android.app.AlertDialog.Builder builder = null;
                                            builder = new android.app.AlertDialog.Builder(HelpdeskDetailsActivity.this);
                                            builder.setMessage("This complain is repeated. So cannot be updated").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            android.app.AlertDialog alertDialog = builder.create();
                                            alertDialog.show();
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }

                            }

                        }else {
                            // With a zero count, the canforward rules run first and the
                            // canauthorize block below runs after, so where both touch a field the
                            // canauthorize result wins.
                            if (preferanceshelpdesk.getcanforward(getApplicationContext())==null){
                                edtServiceCenter.setVisibility(View.GONE);
                                edtassignTo.setVisibility(View.GONE);
                                edtStatus.setEnabled(true);
                            }else {
                                // Open with canforward "true": service center handling locks the
                                // other two but leaves status as it was; any other handling
                                // unlocks all three.
                                if (webstatusID.equalsIgnoreCase("1") && preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")){
                                    if (rbServiceCenter.isChecked()){
                                        edtServiceCenter.setEnabled(false);
                                        edtassignTo.setEnabled(false);
                                    }else {
                                        edtStatus.setEnabled(true);
                                        edtServiceCenter.setEnabled(true);
                                        edtassignTo.setEnabled(true);
                                    }
                                }
                                else if (webstatusID.equalsIgnoreCase("5") && preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")){
                                    // Authorized with canforward "true" unlocks all three.
                                    edtStatus.setEnabled(true);
                                    edtServiceCenter.setEnabled(true);
                                    edtassignTo.setEnabled(true);
                                }else if(webstatusID.equalsIgnoreCase("1") && preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("false")){
                                    // Open with canforward "false" leaves only status editable.
                                    edtStatus.setEnabled(true);
                                    edtServiceCenter.setEnabled(false);
                                    edtassignTo.setEnabled(false);
                                }else if (webstatusID.equalsIgnoreCase("1") && rbSiteVisit.isChecked() && preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")){
                                    edtStatus.setEnabled(true);
                                    edtServiceCenter.setEnabled(true);
                                    edtassignTo.setEnabled(true);
                                }else {
                                    // Every other combination locks all three editors.
                                    edtServiceCenter.setEnabled(false);
                                    edtassignTo.setEnabled(false);
                                    edtStatus.setEnabled(false);
                                }
                            }

                            // Example: canforward "true", webstatusID "5", canauthorize "false".
                            // The block above enables all three, then the final else here disables
                            // status and hides the other two.
                            if (preferanceshelpdesk.getcanauthorize(getApplicationContext())==null){
                                edtStatus.setEnabled(false);
                                edtServiceCenter.setVisibility(View.GONE);
                                edtassignTo.setVisibility(View.GONE);
                            }else {

                                // Open with canauthorize "true" shows the fields and enables
                                // status only for service center or approval handling. A site
                                // visit leaves the earlier result unchanged.
                                if (webstatusID.equalsIgnoreCase("1")&& preferanceshelpdesk.getcanauthorize(getApplicationContext()).equalsIgnoreCase("true")){
                                    if (rbServiceCenter.isChecked() || rbApproval.isChecked()){
                                        edtStatus.setEnabled(true);
                                        edtServiceCenter.setVisibility(View.VISIBLE);
                                        edtassignTo.setVisibility(View.VISIBLE);
                                    }
                                }
                                else {
                                    edtStatus.setEnabled(false);
                                    edtServiceCenter.setVisibility(View.GONE);
                                    edtassignTo.setVisibility(View.GONE);
                                }
                            }
                        }

                    }
                }

                else {
                    // Same failure handling as in LogoutTask: the UnAuthorized User message clears
                    // the session and opens LoginActivity after 2000 ms.
                    String response= Result1.getProperty("ErrorMessage").toString();
                    if (response.equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                ,Toast.LENGTH_SHORT).show();

                        //Getting shared preferences deleted
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        //Waiting for 2 second after executing Toast and navigating to Login Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), response,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }else{
                // A null reply only closes the dialog; no message is shown and the editors keep
                // their state.
                if (progress.isShowing()) {
                    progress.dismiss();
                }

            }
        }
        @Override
        protected SoapObject doInBackground(Void... params) {

            // serialNo comes from GetHelpdeskDetails, which is why GetCount is only started from
            // tasks that run after it.
            SoapObject Auth =  new SoapObject("http://tempuri.org/", Utility.GET_SRNO_COUNT_FOR_TICKET);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            Auth.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));
            Auth.addProperty("SrNo",serialNo);
            Auth.addProperty("TicketID",getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(Auth);

            HttpTransportSE androidHttpTransport;
            try {

                androidHttpTransport = new HttpTransportSE(Utility.URL);
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_SRNO_COUNT_FOR_TICKET, envelope);
                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                } catch (SocketTimeoutException eg)
                {
                    eg.printStackTrace();
                } catch (SocketException es)
                {
                    es.printStackTrace();
                }
                catch (IOException em)
                {
                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike the logout dialog, this one can be cancelled with Back, so onPostExecute
            // dismisses it only while it is still showing.
            progress =new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }

    //AsyncTask to fetch list of helpdesk details
    private class GetHelpdeskDetails extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        /**
         * Copies the ticket row into the fields and views, settles the status text and the saved
         * draft, then applies the canseeopen and canforward rights.
         */
        @Override
        protected void onPostExecute(SoapObject result2) {
            super.onPostExecute(result2);
            if (result2!=null){
                SoapObject Result1 = (SoapObject)result2.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                System.out.println(Result1.getProperty("IsSucceed"));

                //Success
                if(Result1.getProperty("IsSucceed").toString().equals("true")){

                    SoapObject Result2 = (SoapObject)Result1.getProperty(1);
                    System.out.println("Result1 is : "+Result2.toString());

                    SoapObject Result3 = (SoapObject)Result2.getProperty(1);
                    System.out.println("Result3 is : "+Result3.toString());
                    if(Result3.getPropertyCount() != 0) {
                        SoapObject Result5 = (SoapObject)Result3.getProperty(0);
                        System.out.println("Result4 is : "+Result5.toString());

                        int count = Result5.getPropertyCount();
                        System.out.println("Count is : "+count);

                        ArrayList<String>status = new ArrayList<>();

                        // Each property found overwrites its field, so with several rows the last
                        // row holding a property decides its value.
                        for(int i =0;i<count; i++){
                            SoapObject Result6 = (SoapObject) Result5.getProperty(i);

                            if (Result6.hasProperty("ID")) {
                                // This server ticketID is what the observation and photo buttons
                                // pass on; the update request uses the incoming extra instead.
                                ticketID = Result6.getPrimitivePropertyAsString("ID");
                            }
                            if (Result6.hasProperty("TicketCode")) {
                                complainNo = Result6.getPrimitivePropertySafelyAsString("TicketCode").toString();
                            }
                            if (Result6.hasProperty("CustomerMobileNo")){
                                contactNo = Result6.getPrimitivePropertySafelyAsString("CustomerMobileNo").toString();
                            }
                            if (Result6.hasProperty("CustomerAddress")){
                                address = Result6.getPrimitivePropertySafelyAsString("CustomerAddress").toString();
                            }
                            if (Result6.hasProperty("SrNo")){
                                serialNo = Result6.getPrimitivePropertySafelyAsString("SrNo").toString();
                            }
                            if (Result6.hasProperty("ProductTypeName")){
                                productType = Result6.getPrimitivePropertySafelyAsString("ProductTypeName").toString();
                            }
                            if (Result6.hasProperty("productType")){
                                productTypeID = Result6.getPrimitivePropertySafelyAsString("productType").toString();
                            }if (Result6.hasProperty("ModelType")){
                                modelType = Result6.getPrimitivePropertySafelyAsString("ModelType").toString();
                            }if (Result6.hasProperty("InvoiceNo")){
                                invoiceNo = Result6.getPrimitivePropertySafelyAsString("InvoiceNo").toString();
                            }if (Result6.hasProperty("InvoiceDate")){
                                invoiceDate = Result6.getPrimitivePropertySafelyAsString("InvoiceDate").toString();
                            }if (Result6.hasProperty("IssueDescription")){
                                complainRemarks = Result6.getPrimitivePropertySafelyAsString("IssueDescription").toString();
                            }
                            // TicketStatusID drives the status dialog options and the editor rules
                            // in GetCount.
                            if (Result6.hasProperty("TicketStatusID")){
                                webstatusID = Result6.getPrimitivePropertySafelyAsString("TicketStatusID").toString();
                            }
                            if (Result6.hasProperty("ActionTaken")){
                                ActionTaken = Result6.getPrimitivePropertyAsString("ActionTaken").toString();
                            }
                            if (Result6.hasProperty("EndUser")){
                                customerName = Result6.getPrimitivePropertyAsString("EndUser").toString();
                            }
                            if (Result6.hasProperty("ComplainHandling")){
                                complainhandlingid = Integer.parseInt(Result6.getPrimitivePropertyAsString("ComplainHandling").toString());
                            }
                            // The mobile number and the old assignee are also saved to
                            // preferanceshelpdesk, because UpdateTicket reads them from there and
                            // not from these fields.
                            if (Result6.hasProperty("CustomerMobileNo")){
                                custmobno = Result6.getPrimitivePropertyAsString("CustomerMobileNo").toString();
                                preferanceshelpdesk.savecustmobno(getApplicationContext(),custmobno);
                            }
                            if (Result6.hasProperty("AssignUserID")){
                                // assignUserID holds this user ID only until a service center is
                                // chosen or preselected, which replaces it before any assignee
                                // lookup.
                                assignUserID = Integer.parseInt(Result6.getPrimitivePropertyAsString("AssignUserID").toString());
                                preferanceshelpdesk.saveoldassignid(getApplicationContext(),assignUserID);
                            }
                            if (Result6.hasProperty("ChannelID")){
                                // channelID picks the service center to preselect once
                                // GetServiceCenter has loaded the list.
                                channelID = Integer.parseInt(Result6.getPrimitivePropertyAsString("ChannelID").toString());
                            }

                        }

                        // Views are only set for non-empty values, so an empty server value leaves
                        // the view's current text.
                        if (!complainNo.isEmpty()){
                            textCmplnNo.setText(complainNo);
                        }
                        if (!contactNo.isEmpty()){
                            textContactNo.setText(contactNo);
                        }
                        if (!customerName.isEmpty()){
                            textCustNm.setText(customerName);
                        }
                        if (!address.isEmpty()){
                            textAdd.setText(address);
                        }
                        if (!serialNo.isEmpty()){
                            textSrNo.setText(serialNo);
                        }
                        if (!productType.isEmpty()){
                            textProType.setText(productType);
                        }
                        if (!modelType.isEmpty()){
                            textModelType.setText(modelType);
                        }
                        if (!invoiceNo.isEmpty()){
                            textInvoiceNo.setText(invoiceNo);
                        }
                        // The invoice date is expected as year-month-day, a T, then a time, and is
                        // shown as day/month/year. If there is no T or too few date parts, the
                        // exception is logged and the view gets an empty string.
                        if (!invoiceDate.isEmpty() || !invoiceDate.equalsIgnoreCase("")){
                            String startTime="";
                            try {
                                String[] inotdate =invoiceDate.split("T");
                                String pickdate = inotdate[0];
                                String pickTime = inotdate[1];

                                String[] splitdate = pickdate.split("-");
                                String pickYear = splitdate[0];
                                String pickMonth = splitdate[1];
                                String pickDate = splitdate[2];

                                String time = String.valueOf(pickTime.substring(0, 5));
                                startTime = pickDate +"/"+pickMonth+"/"+pickYear;
                            }
                            catch (Exception e){
                                Log.e("Exceptionnnnnnnn", ""+e.toString());
                                e.printStackTrace();
                            }
                            textInvoiceDt.setText(startTime);
                        }
                        if (!complainRemarks.isEmpty()){
                            textComplainRemarks.setText(complainRemarks);
                        }
                        // A non-empty ActionTaken from the server replaces the restored draft; an
                        // empty one keeps the draft.
                        if (!ActionTaken.isEmpty()){
                            edtActionTaken.setText(ActionTaken);
                        }
                        // ComplainHandling 1, 2 and 3 check service center, site visit and
                        // approval; any other value clears all three.
                        if (complainhandlingid == 1){
                            rbServiceCenter.setChecked(true);
                        }else if (complainhandlingid == 2) {
                            rbSiteVisit.setChecked(true);
                        }else if (complainhandlingid == 3) {
                            rbApproval.setChecked(true);
                        }else {
                            rbServiceCenter.setChecked(false);
                            rbSiteVisit.setChecked(false);
                            rbApproval.setChecked(false);
                        }

                        // A statusID other than "0" means a draft was saved before leaving for
                        // observations or photos. In both branches the server's status still
                        // decides the final text and overwrites the saved draft.
                        if (!statusID.equalsIgnoreCase("0")){
                            edtStatus.setText(STATUS);
                            statusID = String.valueOf(preferanceshelpdesk.getstatusid(getApplicationContext()));
                            if (statusID.equalsIgnoreCase("5") || statusID.equalsIgnoreCase("1")){
                                edtStatus.setEnabled(true);
                            }else {
                                edtStatus.setEnabled(false);
                            }

                            // Here Authorized also enables the service center and assignee fields,
                            // which the no-draft branch below does not.
                            if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")){
                                edtStatus.setText("Authorized");
                                webstatusID = "5";
                                edtServiceCenter.setEnabled(true);
                                edtassignTo.setEnabled(true);
                                edtStatus.setEnabled(true);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("1")){
                                edtStatus.setText("Open");
                                webstatusID = "1";
                                edtStatus.setEnabled(true);
                                // INVISIBLE hides the observation button for Open tickets but
                                // keeps its space in the layout.
                                btnAddObservation.setVisibility(View.INVISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }
                            else {
                                // Any status other than "1" or "5" is shown as In Process, with
                                // webstatusID forced to "2". Example: a server value of "3" ends
                                // as In Process with status locked, and 2 is saved as the draft
                                // ID.
                                edtStatus.setText("In Process");
                                webstatusID = "2";
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }
                        }else {

                            // Same mapping without a draft, but status "5" leaves the service
                            // center and assignee fields as they were.
                            if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("5")){
                                edtStatus.setText("Authorized");
                                webstatusID = "5";
                                edtStatus.setEnabled(true);
                                Log.e("Exceptionnnnnnnn", "FFFFFFF");
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }else if (!webstatusID.isEmpty() && webstatusID.equalsIgnoreCase("1")){
                                edtStatus.setText("Open");
                                webstatusID = "1";
                                Log.e("Exceptionnnnnnnn", "EEEEE");
                                edtStatus.setEnabled(true);
                                btnAddObservation.setVisibility(View.INVISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }
                            else {
                                edtStatus.setText("In Process");
                                webstatusID = "2";
                                Log.e("Exceptionnnnnnnn", "GGGGGGGG");
                                edtStatus.setEnabled(false);
                                btnAddObservation.setVisibility(View.VISIBLE);
                                preferanceshelpdesk.savestatus(getApplicationContext(), edtStatus.getText().toString());
                                preferanceshelpdesk.savestatusid(getApplicationContext(), Integer.parseInt(webstatusID));
                            }

                        }

                        // The rights checks run last. With canseeopen "false", only the case where
                        // canauthorize and canforward are both "false" changes anything: the extra
                        // fields hide and status locks.
                        if ("false".equalsIgnoreCase(preferanceshelpdesk.getcanseeopen(getApplicationContext()))){

                            if ("false".equalsIgnoreCase(preferanceshelpdesk.getcanauthorize(getApplicationContext())) && "false".equalsIgnoreCase(preferanceshelpdesk.getcanforward(getApplicationContext())) ){
                                edtServiceCenter.setVisibility(View.GONE);
                                edtassignTo.setVisibility(View.GONE);
                                edtStatus.setEnabled(false);
                            }
                        }else {

                            // canseeopen "true" locks status; null or any other value enables it.
                            // The same rule is repeated in the else branch below.
                            if (preferanceshelpdesk.getcanforward(getApplicationContext()) == null) {
                                edtServiceCenter.setVisibility(View.GONE);
                                edtassignTo.setVisibility(View.GONE);
                                Log.e("hdkhgdskfh", ""+preferanceshelpdesk.getcanseeopen(getApplicationContext()));
                                if (preferanceshelpdesk.getcanseeopen(getApplicationContext()) == null) {
                                    edtStatus.setEnabled(true);
                                } else {
                                    if (preferanceshelpdesk.getcanseeopen(getApplicationContext()).equalsIgnoreCase("true")) {
                                        edtStatus.setEnabled(false);
                                    } else {
                                        edtStatus.setEnabled(true);
                                    }
                                }
                            } else {

                                // GetServiceCenter is started only here, and through it the
                                // assignee lookup and GetCount, so the count-based rules apply
                                // only when canforward is "true" and canseeopen is not "false".
                                if (preferanceshelpdesk.getcanforward(getApplicationContext()).equalsIgnoreCase("true")) {
                                    edtServiceCenter.setVisibility(View.VISIBLE);
                                    edtassignTo.setVisibility(View.VISIBLE);
                                    new GetServiceCenter().execute();
                                } else {
                                    edtServiceCenter.setVisibility(View.GONE);
                                    edtassignTo.setVisibility(View.GONE);
                                    if (preferanceshelpdesk.getcanseeopen(getApplicationContext()) == null) {
                                        edtStatus.setEnabled(true);
                                    } else {
                                        if (preferanceshelpdesk.getcanseeopen(getApplicationContext()).equalsIgnoreCase("true")) {
                                            edtStatus.setEnabled(false);
                                        } else {
                                            edtStatus.setEnabled(true);
                                        }
                                    }

                                }
                            }
                        }

                    }
                }
                else {
                    // Same UnAuthorized User handling as the other tasks.
                    String response= Result1.getProperty("ErrorMessage").toString();
                    if (response.equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                ,Toast.LENGTH_SHORT).show();

                        //Getting shared preferences deleted
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        //Waiting for 2 second after executing Toast and navigating to Login Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), response,
                                Toast.LENGTH_SHORT).show();

                    }
                }
            }else{
                // A null reply closes the dialog without any message.
                if (progress.isShowing()) {
                    progress.dismiss();
                }

            }
        }
        @Override
        protected SoapObject doInBackground(Void... params) {

            // Requests the ticket by the incoming ticketid extra, with the stored token.
            SoapObject Auth =  new SoapObject("http://tempuri.org/", Utility.GET_TICKET_DETAIL_BYID);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            Auth.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));
            Auth.addProperty("ID",getIntent().getStringExtra("ticketid"));

            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(Auth);

            HttpTransportSE androidHttpTransport;
            try {

                // As in LogoutTask, failures are only logged and bodyIn is still read; if it holds
                // no SoapObject, result stays null and onPostExecute takes the null branch.
                androidHttpTransport = new HttpTransportSE(Utility.URL);
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_TICKET_DETAIL_BYID, envelope);
                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                } catch (SocketTimeoutException eg)
                {
                    eg.printStackTrace();
                } catch (SocketException es)
                {
                    es.printStackTrace();
                }
                catch (IOException em)
                {
                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress =new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }

    //AsyncTask to fetch list of Service Centers
    private class GetServiceCenter extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        @Override
        protected void onPostExecute(SoapObject result2) {
            super.onPostExecute(result2);
            if (result2!=null){
                SoapObject Result1 = (SoapObject)result2.getProperty(0);
                progress.dismiss();
                System.out.println(Result1.getProperty("IsSucceed"));
                //Success
                if(Result1.getProperty("IsSucceed").toString().equals("true")){
                    SoapObject Result2 = (SoapObject)Result1.getProperty(1);
                    System.out.println("Result1 is : "+Result2.toString());

                    SoapObject Result3 = (SoapObject)Result2.getProperty(1);
                    System.out.println("Result3 is : "+Result3.toString());

                    SoapObject Result5 = (SoapObject)Result3.getProperty(0);
                    System.out.println("Result4 is : "+Result5.toString());

                    int count = Result5.getPropertyCount();
                    System.out.println("Count is : "+count);


                    // New lists replace the old ones, so the picker shows only the latest load.
                    // The placeholder at index 0 with ID 0 keeps names and IDs at matching
                    // indexes.
                    sercentername = new ArrayList<>();
                    sercenternameID = new ArrayList<>();

                    sercentername.add("----------Select Service Center----------");
                    sercenternameID.add(0);

                    for(int i =0;i<count; i++){
                        SoapObject Result6 = (SoapObject) Result5.getProperty(i);

                        // Each row supplies ChannelName for the list and ID, parsed as an int.
                        sercentername.add(Result6.getProperty("ChannelName").toString());
                        sercenternameID.add(Integer.parseInt(Result6.getProperty("ID").toString()));
                    }
                    try {
                        // The size test is always true once the placeholder is added, so only
                        // channelID decides the preselection.
                        if (sercentername.size() > 0) {
                            // When the ticket's ChannelID matches a loaded ID, that center is
                            // shown and chosen, and its ID becomes the region for the assignee
                            // lookup. channelID 0, or an ID not in the list, preselects nothing.
                            if (channelID != 0) {
                                for (int j = 0; j < sercentername.size(); j++) {
                                    if (channelID
                                            == sercenternameID.get(j)) {
                                        edtServiceCenter.setText(sercentername.get(j));
                                        tempSerCenterNameID = sercenternameID.get(j);
                                        assignUserID = tempSerCenterNameID;
                                        //Calling Assigned To  WebService
                                        new GetAssignedToByRegionID().execute();
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // GetCount runs after every successful load. With a matched channelID, the
                    // assignee task also runs it when it finishes, so the editor rules can be
                    // applied twice.
                    new GetCount().execute();

                }

                else {
                    progress.dismiss();
                    String response= Result1.getProperty("ErrorMessage").toString();

                    if (response.equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                ,Toast.LENGTH_SHORT).show();

                        //Getting shared preferences deleted
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        //Waiting for 2 second after executing Toast and navigating to Login Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), response,
                                Toast.LENGTH_SHORT).show();

                    }

                }
            }else{
                progress.dismiss();
                // Unlike GetCount, a null reply here does show a connection message.
                Toast.makeText(HelpdeskDetailsActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SharedPreferences info = getSharedPreferences(
                    "info", Context.MODE_PRIVATE);

            SoapObject Auth =  new SoapObject("http://tempuri.org/", Utility.GET_SERVICE_CENTER);
            //Property is a Token WS,sets property name and value
            Auth.addProperty("Token",
                    preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Auth);

            HttpTransportSE androidHttpTransport;
            System.out.println(Utility.URL);
            try {
                androidHttpTransport = new HttpTransportSE(Utility.URL);
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_SERVICE_CENTER, envelope);
                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                } catch (SocketTimeoutException eg)
                {
                    eg.printStackTrace();
                }  catch (SocketException es)
                {
                    es.printStackTrace();
                }
                catch (IOException em)
                {
                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress= new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }
    }

    //AsyncTask to fetch list of Assigned to according to Region id
    private class GetAssignedToByRegionID extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        @Override
        protected void onPostExecute(SoapObject result2) {
            super.onPostExecute(result2);
            if (result2!=null){
                SoapObject Result1 = (SoapObject)result2.getProperty(0);
                progress.dismiss();
                System.out.println(Result1.getProperty("IsSucceed"));
                //Success
                if(Result1.getProperty("IsSucceed").toString().equals("true")){
                    SoapObject Result2 = (SoapObject)Result1.getProperty(1);
                    System.out.println("Result1 is : "+Result2.toString());

                    SoapObject Result3 = (SoapObject)Result2.getProperty(1);
                    System.out.println("Result3 is : "+Result3.toString());

                    SoapObject Result5 = (SoapObject)Result3.getProperty(0);
                    System.out.println("Result4 is : "+Result5.toString());

                    int count = Result5.getPropertyCount();
                    System.out.println("Count is : "+count);


                    // Same fresh-list and placeholder scheme as the service centers, filled from
                    // UserName and UserID.
                    assigntoname = new ArrayList<>();
                    assigntonameID = new ArrayList<>();

                    assigntoname.add("----------Select Assigned To----------");
                    assigntonameID.add(0);

                    for(int i =0;i<count; i++){
                        SoapObject Result6 = (SoapObject) Result5.getProperty(i);

                        assigntoname.add(Result6.getProperty("UserName").toString());
                        assigntonameID.add(Integer.parseInt(Result6.getProperty("UserID").toString()));
                    }


                    try {
                        if (assigntoname.size() > 0) {
                            // The old assignee ID saved by GetHelpdeskDetails is preselected when
                            // it appears in the list. A saved ID of 0 shows the placeholder and
                            // sets tempAssignToNameID to 0; an ID not in the list leaves the field
                            // and the chosen ID with their earlier values.
                            if (preferanceshelpdesk.getoldassignid(getApplicationContext()) != 0) {
                                for (int j = 0; j < assigntoname.size(); j++) {
                                    if (preferanceshelpdesk.getoldassignid(getApplicationContext())
                                            == assigntonameID.get(j)) {
                                        edtassignTo.setText(assigntoname.get(j));
                                        tempAssignToNameID = assigntonameID.get(j);
                                    }
                                }
                            } else {
                                edtassignTo.setText(assigntoname.get(0).toString());
                                tempAssignToNameID = assigntonameID.get(0);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Runs GetCount after each successful load, including loads started by picking
                    // a service center.
                    new GetCount().execute();

                }

                else {
                    progress.dismiss();
                    String response= Result1.getProperty("ErrorMessage").toString();

                    if (response.equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                ,Toast.LENGTH_SHORT).show();

                        //Getting shared preferences deleted
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        //Waiting for 2 second after executing Toast and navigating to Login Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), response,
                                Toast.LENGTH_SHORT).show();

                    }

                }
            }else{
                progress.dismiss();
                Toast.makeText(HelpdeskDetailsActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SharedPreferences info = getSharedPreferences(
                    "info", Context.MODE_PRIVATE);

            SoapObject Auth =  new SoapObject("http://tempuri.org/", Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID);
            //Property is a Token WS,sets property name and value
            Auth.addProperty("Token",
                    preferances.getAuthenticationToken(getApplicationContext()));
            // Both branches send the current assignUserID, which both callers set to the chosen
            // service center ID just before execute.
            if (assignUserID != 0){
                Auth.addProperty("RegionID",assignUserID);
            }
            else {
                Auth.addProperty("RegionID",0);
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Auth);

            HttpTransportSE androidHttpTransport;
            System.out.println(Utility.URL);
            try {
                androidHttpTransport = new HttpTransportSE(Utility.URL);
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID, envelope);
                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                } catch (SocketTimeoutException eg)
                {
                    eg.printStackTrace();
                }  catch (SocketException es)
                {
                    es.printStackTrace();
                }
                catch (IOException em)
                {
                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress= new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }
    }

    //AsyncTask to update ticket
    private class UpdateTicket extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;
        SoapObject result;
        /**
         * On success, returns to the ticket list. On failure, the screen and its values stay, so
         * the user can submit again.
         */
        @Override
        protected void onPostExecute(SoapObject result2) {
            super.onPostExecute(result2);
            if (result2!=null){
                SoapObject Result1 = (SoapObject)result2.getProperty(0);
                if (progress.isShowing()) {
                    progress.dismiss();
                }

                System.out.println(Result1.getProperty("IsSucceed"));

                //Success
                if(Result1.getProperty("IsSucceed").toString().equals("true")){
                    Toast.makeText(getApplicationContext(), "Ticket Updated Successfully",
                            Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(getApplicationContext(),HelpdeskListActivity.class);
                    startActivity(intent);
                    finish();
                    // The drafts are cleared as Cancel and Back do, so the next ticket starts
                    // from the server's status.
                    preferanceshelpdesk.saveactiontaken(getApplicationContext(), "");
                    preferanceshelpdesk.savestatus(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusChanged(getApplicationContext(), "");
                    preferanceshelpdesk.savestatusid(getApplicationContext(), 0);
                }
                else {
                    String response= Result1.getProperty("ErrorMessage").toString();
                    if (response.equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again"
                                ,Toast.LENGTH_SHORT).show();

                        //Getting shared preferences deleted
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        //Waiting for 2 second after executing Toast and navigating to Login Activity
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent  = new Intent(getApplicationContext(),LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), response,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // A null reply gets a connection message, as in the list tasks.
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject Auth =  new SoapObject("http://tempuri.org/", Utility.UPDATE_TICKET);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Auth.addProperty("Token",preferances.getAuthenticationToken(getApplicationContext()));
            // The ticket is identified by the incoming ticketid extra, not the ticketID read from
            // the server.
            Auth.addProperty("TicketID",getIntent().getStringExtra("ticketid"));
            // The sent ID is worked out again from the status text, not taken from the statusID
            // the dialog set. "In Process", "Authorized", "Open" and "Completed" map to 2, 5, 1
            // and 3. Any other text is sent as "0".
            if (edtStatus.getText().toString().equalsIgnoreCase("In Process")) {
                statusID = "2";
            }else if (edtStatus.getText().toString().equalsIgnoreCase("Authorized")) {
                statusID = "5";
            }else if (edtStatus.getText().toString().equalsIgnoreCase("Open")) {
                statusID = "1";
            }else if (edtStatus.getText().toString().equalsIgnoreCase("Completed")) {
                statusID = "3";
            }
            else {
                statusID = "0";
            }
            Auth.addProperty("TicketStatusID",statusID);
            // An empty action is sent as an empty string.
            if (edtActionTaken.getText().toString().isEmpty()) {
                actionTaken = "";
            }else {
                actionTaken = edtActionTaken.getText().toString();
            }
            Auth.addProperty("ActionTaken", actionTaken);
            // OldAssignTo is the assignee saved when the ticket loaded, so the server receives
            // both the previous and the new assignee. AssignTo and RegionID are 0 when nothing was
            // chosen or the placeholder was picked.
            Auth.addProperty("OldAssignTo",preferanceshelpdesk.getoldassignid(getApplicationContext()));
            Auth.addProperty("AssignTo",tempAssignToNameID);
            Auth.addProperty("RegionID",tempSerCenterNameID);
            // ComplainHandling is the value loaded from the server. The radio buttons are not read
            // here, so changing them does not change what is sent.
            Auth.addProperty("ComplainHandling",complainhandlingid);
            // MobileNo is the value GetHelpdeskDetails saved while loading the ticket.
            Auth.addProperty("MobileNo",preferanceshelpdesk.getcustmobno(getApplicationContext()));

            Log.e("OldAssignTo", ""+preferanceshelpdesk.getoldassignid(getApplicationContext()));
            Log.e("OAssignTo", ""+tempAssignToNameID);
            Log.e("ORegionID", ""+tempSerCenterNameID);
            Log.e("ComplainHandling", ""+complainhandlingid);
            Log.e("OMobileNo", ""+preferanceshelpdesk.getcustmobno(getApplicationContext()));


            System.out.println(Utility.URL);
            envelope.setOutputSoapObject(Auth);

            HttpTransportSE androidHttpTransport;
            try {

                androidHttpTransport = new HttpTransportSE(Utility.URL);
                try
                {
                    androidHttpTransport.call("http://tempuri.org/" + Utility.UPDATE_TICKET, envelope);
                }
                catch (XmlPullParserException e)
                {
                    e.printStackTrace();
                } catch (SocketTimeoutException eg)
                {
                    eg.printStackTrace();
                } catch (SocketException es)
                {
                    es.printStackTrace();
                }
                catch (IOException em)
                {
                    em.printStackTrace();
                    System.out.println("IO Exception 3");
                }

                result = (SoapObject)envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Cancelable like the GetCount dialog, so onPostExecute dismisses it only while it is
            // still showing.
            progress =new ProgressDialog(HelpdeskDetailsActivity.this);
            progress.setMessage("Please Wait...");
            progress.show();
        }
    }


}
