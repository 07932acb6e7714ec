/*
 * Lets a user pick complaint observations for a ticket's product and saves them through a SOAP web
 * service. On start, FetchObservations loads the selectable list for the serial number and then
 * chains FetchCheckedObservations. When that second call succeeds with rows, its saved rows and
 * their status replace the list. Submit runs DeleteObservationTask, whose parsed reply chains
 * InsertObservationTask to send the chosen IDs and return to the help-desk details screen. For
 * product type "2" there are two steps: Next captures the first screen's selection, refetches, and
 * moves the flag field from 0 to 1 to 2, so that Submit merges it with a selection read from
 * preferences.
 */
package talronix.lubi.Activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Adapter.ObservationAdapter;
import talronix.lubi.Model.Observation;
import talronix.lubi.Model.ProductPump;
import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

public class ObservationActivityNew extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * View used as the anchor for the Snackbars in the logout paths.
     */
    LinearLayout ll_root;
    ImageView imageStart, imageEnd;
    TextView textHeader, textName;
    ListView listObservation;
    Button btnSubmit, btnCancel, btnNext;
    /**
     * Overwritten for each row while the fetch tasks parse a reply, so after a parse they hold the
     * last row's values.
     */
    String productName, SetName, SetID;
    /**
     * Comma-joined IDs of saved rows whose status is "1", built by FetchCheckedObservations with
     * the cnt field deciding whether a comma is needed; it is never reset, so each fetch appends
     * to it.
     */
    String str_PrevObservation = "";
    /**
     * strPumpSelectedObs holds the first screen's selection captured on Next, strMotorSelectedObs
     * is built from preferences on Submit, and strMergedObs joins the two; when it is non-empty,
     * InsertObservationTask sends it instead of the adapter's list.
     */
    String strPumpSelectedObs = "", strMotorSelectedObs = "", strMergedObs = "";
    ArrayList<Observation> observationArrayList = new ArrayList<>();
    ArrayList<ProductPump> observationArrayListDB = new ArrayList<>();
    ArrayList<Observation> observationArrayListSet = new ArrayList<>();
    /**
     * Step of the two-screen flow: 0 at start, 1 once Next or Submit asks for the second list, 2
     * after FetchObservations then succeeds; only at 2 does Submit merge selections.
     */
    int flag = 0;
    /**
     * Counts the status "1" rows appended to str_PrevObservation so far; it is used only to decide
     * whether a comma goes first.
     */
    int cnt = 0;
    Boolean boolStatus = false;
    String Status;
    /**
     * Serial number from the intent, sent as SRNo by both fetch tasks; onCreate sets it before
     * starting the first fetch.
     */
    String serialNo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation);

        textHeader = findViewById(R.id.header_tv);
        textName = findViewById(R.id.textName);
        imageStart = findViewById(R.id.header_iv_start);
        imageEnd = findViewById(R.id.header_iv_end);
        ll_root = findViewById(R.id.ll_root);
        // The second lookup replaces the first, so from here on ll_root refers to the ll_buttons
        // view.
        ll_root = findViewById(R.id.ll_buttons);

        listObservation = findViewById(R.id.list_observation);
        btnSubmit = findViewById(R.id.leave_btn_submit);
        btnCancel = findViewById(R.id.leave_btn_cancel);
        btnNext = findViewById(R.id.leave_btn_next);

        // Replaces the lists from the field initializers; the fetch tasks replace them again on
        // each successful reply.
        observationArrayList = new ArrayList<>();
        observationArrayListDB = new ArrayList<>();
        observationArrayListSet = new ArrayList<>();


        textHeader.setText("Complain Observation");



        // Without connectivity no fetch starts, so the list stays empty and Submit would send an
        // empty selection.
        if (!Utility.isInternetConnected(this)) {
            Toast.makeText(ObservationActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
        } else {
            // Product type "2" uses the two-step flow: Submit stays hidden and Next is shown until
            // the second list is requested.
            if (((getIntent().getStringExtra("productid")).equalsIgnoreCase("2"))) {
                btnSubmit.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                serialNo = getIntent().getStringExtra("serialNo");
                new FetchObservations().execute();

            } else {
                serialNo = getIntent().getStringExtra("serialNo");
                new FetchObservations().execute();
            }
        }

        productName = getIntent().getStringExtra("productname");
        textName.setText("Select Observation After Dismanting : " + productName);

        // Logout is confirmed in a non-cancelable dialog; YES checks connectivity before starting
        // LogoutTask and otherwise shows a Snackbar.
        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog exitDialog = new AlertDialog.Builder(ObservationActivityNew.this).create();
                exitDialog.setTitle("Warning");
                exitDialog.setMessage("\n" + "Are you sure you want to Logout ? ");
                exitDialog.setCancelable(false);

                exitDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        if (Utility.isInternetConnected(ObservationActivityNew.this.getApplicationContext())) {
                            new LogoutTask().execute();
                        } else {
                            Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }

                    }
                });

                exitDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                exitDialog.show();
            }
        });


        // Goes to the dashboard and finishes this screen, without resetting the adapter's static
        // selection string.
        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ObservationActivityNew.this.getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("SELECTEDOBS", "" + preferances.getselectedobs(getApplicationContext()));

                // At flag 2 the second list for product type "2" is loaded, so the selection
                // stored in preferences is merged with the first screen's before saving; if
                // preferences hold nothing, the click does nothing.
                if (flag == 2) {
                    if (!preferances.getselectedobs(getApplicationContext()).isEmpty()) {
                        strMotorSelectedObs = "";
                        // Builds a comma-terminated list: stored selections [8, 9] give "8,9,".
                        // The preference list is read again on every pass.
                        for (int i = 0; i < preferances.getselectedobs(getApplicationContext()).size(); i++) {
                            if (strMotorSelectedObs != null && !strMotorSelectedObs.equalsIgnoreCase("")) {
                                strMotorSelectedObs = strMotorSelectedObs + String.valueOf(preferances.getselectedobs(getApplicationContext()).get(i)) + ",";
                            } else {
                                strMotorSelectedObs = String.valueOf(preferances.getselectedobs(getApplicationContext()).get(i)) + ",";
                            }
                        }

                        Log.e("PUMPSELECTEDOBS", "" + strPumpSelectedObs);
                        // With strPumpSelectedObs "3,5" and the example above, strMergedObs
                        // becomes "3,5,8,9,"; DeleteObservationTask then chains the insert that
                        // sends it.
                        strMergedObs = strPumpSelectedObs + "," + strMotorSelectedObs;

                        Log.e("MOTORSELECTEDOBS", "" + strMotorSelectedObs);

                        new DeleteObservationTask().execute();

                    }
                } else if (((getIntent().getStringExtra("productid")).equalsIgnoreCase("2"))) {
                    flag = 1;
                    new FetchObservations().execute();
                } else {
                    // Other product types save directly: delete the ticket's observations on the
                    // server, then insert the current selection.
                    new DeleteObservationTask().execute();
                }
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the static selection string so the next list screen does not start with
                // this one's choices.
                ObservationAdapter.str_Observation = "";

                // Returns to the help-desk screen with the same ticket, customer and station
                // extras this activity received.
                Intent intent = new Intent(ObservationActivityNew.this.getApplicationContext(), HelpdeskDetailsActivityNew.class);
                intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
                intent.putExtra("custname", getIntent().getStringExtra("custname"));
                intent.putExtra("station", getIntent().getStringExtra("station"));

                startActivity(intent);
                finish();
            }
        });


        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without connectivity the click is ignored and the buttons keep their state.
                if (Utility.isInternetConnected(ObservationActivityNew.this.getApplicationContext())) {
                    flag = 1;

                    btnNext.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);


                    new FetchObservations().execute();


                    // Read right after execute(): onPostExecute is posted to the main thread and
                    // cannot run before this handler returns, so this captures the first screen's
                    // selection before a new adapter is set.
                    strPumpSelectedObs = ObservationAdapter.str_Observation;
                    Log.e("PUMPSELECTEDOBS", "" + strPumpSelectedObs);
                }
            }
        });
        listObservation.setOnItemClickListener(this);
    }

    /**
     * Shows a toast with the row's name and check state, read from the TextView and CheckBox
     * stored as tags on the row view under these ids; the selection itself is not changed here.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        //get text and check box
        TextView textView = (TextView) view.getTag(R.id.textName);
        CheckBox checkBox = (CheckBox) view.getTag(R.id.checkSetname);

        Toast.makeText(view.getContext(),
                textView.getText().toString() + " "+ isCheckedOrNot(checkBox), Toast.LENGTH_LONG).show();

    }


    //check checked unchecked
    private String isCheckedOrNot(CheckBox checkBox) {
        if (checkBox.isChecked()) {
            return "is checked";
        } else {
            return "is not checked";
        }
    }

    /**
     * Removes the ticket's stored observations on the server; its reply only decides whether
     * InsertObservationTask is started.
     */
    private class DeleteObservationTask extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it, so the
            // buttons cannot start a second task meanwhile.
            progress = new ProgressDialog(ObservationActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // Sends Token and TicketID; the SOAP action is the namespace followed by the method
            // name, the same pattern as the other tasks.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.DELETE_OBSERVATION_DETAILS);


            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivityNew.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);
            try {
                // Transport errors are logged and bodyIn is still read: it is null if nothing was
                // parsed, and if it is not a SoapObject the cast throws, the outer catch logs it,
                // and null is returned.
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.DELETE_OBSERVATION_DETAILS, envelope);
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


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            progress.dismiss();

            try {
                // Connectivity is checked only after the call. A failed call with the network up
                // gives a null response, which shows the same message, and no insert is started.
                if (!Utility.isInternetConnected(ObservationActivityNew.this) || response == null) {
                    Toast.makeText(ObservationActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    // Both IsSucceed values lead to the insert, so a failed delete still attempts
                    // the save; an exception while reading the reply is caught and then no insert
                    // starts.
                    SoapObject response1 = (SoapObject) response.getProperty(0);
                    System.out.println(response1.getProperty("IsSucceed"));
                    String msg = response1.getProperty("IsSucceed").toString();
                    if (msg.equals("true")) {
                        new InsertObservationTask().execute();

                    } else {
                        new InsertObservationTask().execute();
                    }


                }
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Sends the selected observation IDs for the ticket and product type, and on success returns
     * to the help-desk screen.
     */
    private class InsertObservationTask extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;
        String str_product="";
        /**
         * Task-local counter for the first-item test in the join below, separate from the
         * activity's cnt; each execution uses a new task, so it starts at 0.
         */
        int cnt=0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_OBSERVATION_DETAILS);

            str_product="";
            // Joins the non-zero entries of the adapter's static list: [0, 12, 0, 15] gives
            // "12,15", and an empty or all-zero list gives an empty string.
            for (int i=0;i<ObservationAdapter.str_Observations.size();i++){



                if (ObservationAdapter.str_Observations.get(i)!=0){

                    cnt++;
                    if (cnt==1){
                        str_product = str_product+
                                String.valueOf(ObservationAdapter.str_Observations.get(i));

                    }else {
                        str_product = str_product + "," +
                                String.valueOf(ObservationAdapter.str_Observations.get(i));


                    }
                }

            }



            Log.e("STRRR", "" + str_product);

            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivityNew.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            // The product type from the intent is sent as it was received, for example "2".
            request.addProperty("ProductTypeIDs", getIntent().getStringExtra("productid"));


            // strMergedObs is only filled by the flag-2 Submit path, so other saves send
            // str_product; both inner branches send the same value, so str_PrevObservation does
            // not change what is sent.
            if (!strMergedObs.isEmpty()) {
                if (!str_PrevObservation.isEmpty()) {
                    request.addProperty("ObservationIDs", strMergedObs);
                } else {

                    request.addProperty("ObservationIDs", strMergedObs);
                }
            } else {
                if (!str_PrevObservation.isEmpty()) {
                    request.addProperty("ObservationIDs", str_product);
                } else {

                    request.addProperty("ObservationIDs", str_product);

                }
            }

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);
            try {
                // Same error handling as in DeleteObservationTask: a failed call leaves the result
                // null.
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.INSERT_OBSERVATION_DETAILS, envelope);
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


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            progress.dismiss();

            try {
                // A null reply or no connectivity shows the connection message and keeps the
                // adapter's selection string, so Submit can be pressed again.
                if (!Utility.isInternetConnected(ObservationActivityNew.this) || response == null) {
                    Toast.makeText(ObservationActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    SoapObject response1 = (SoapObject) response.getProperty(0);
                    System.out.println(response1.getProperty("IsSucceed"));
                    String msg = response1.getProperty("IsSucceed").toString();
                    if (msg.equals("true")) {
                        Toast.makeText(ObservationActivityNew.this.getApplicationContext(), "Observations added successfully", Toast.LENGTH_SHORT)
                                .show();

                        Intent intent = new Intent(ObservationActivityNew.this.getApplicationContext(), HelpdeskDetailsActivityNew.class);
                        intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
                        intent.putExtra("custname", getIntent().getStringExtra("custname"));
                        intent.putExtra("station", getIntent().getStringExtra("station"));

                        startActivity(intent);
                        finish();

                        // finish() does not end this method, so the selection string is still
                        // reset after the next screen is started.
                        ObservationAdapter.str_Observation = "";
                    } else {
                     // On a server-side failure the selection string is reset, the server's
                     // ErrorMessage is shown, and the screen stays open.
                     ObservationAdapter.str_Observation="";
                        Toast.makeText(ObservationActivityNew.this.getApplicationContext(), response1.getPropertySafelyAsString("ErrorMessage").
                                toString(), Toast.LENGTH_LONG).show();
                    }


                }
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads the observations already saved for this ticket and serial number, each with a Status;
     * rows with status "1" are also collected into str_PrevObservation.
     */
    private class FetchCheckedObservations extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_OBSERVATION_BYID);


            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivityNew.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            // Relies on serialNo, which onCreate sets before the first fetch that chains this
            // task.
            request.addProperty("SRNo", serialNo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_OBSERVATION_BYID, envelope);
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


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            progress.dismiss();

            try {
                // Only connectivity is checked here; a null reply throws at getProperty, the catch
                // below logs it, and the list from FetchObservations stays in place.
                if (!Utility.isInternetConnected(ObservationActivityNew.this)) {
                    Toast.makeText(ObservationActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    SoapObject response1 = (SoapObject) response.getProperty(0);
                    System.out.println(response1.getProperty("IsSucceed"));
                    String msg = response1.getProperty("IsSucceed").toString();
                    if (msg.equals("true")) {

                        // Both lists are rebuilt on success, but a new adapter is set only if at
                        // least one row arrives; otherwise the previous adapter keeps its own
                        // list.
                        observationArrayList = new ArrayList<>();
                        observationArrayListSet = new ArrayList<>();

                        // Rows are the children of Data, then property 1, then property 0; a reply
                        // of another shape throws, the catch logs it, and no new adapter is set.
                        SoapObject response2 = (SoapObject) response1.getProperty("Data");
                        System.out.println("Result1 is : " + response2.toString());

                        SoapObject response3 = (SoapObject) response2.getProperty(1);
                        System.out.println("Result3 is : " + response3.toString());

                        SoapObject response4 = (SoapObject) response3.getProperty(0);
                        System.out.println("Result4 is : " + response4.toString());

                        int cnt1 = response4.getPropertyCount();
                        System.out.println(cnt1);

                        for (int i = 0; i < cnt1; i++) {

                            SoapObject response5 = (SoapObject) response4.getProperty(i);

                            SetID = response5.getPropertySafelyAsString("ObservationID").toString();
                            Status = response5.getPropertySafelyAsString("Status").toString();
                            SetName = response5.getPropertySafelyAsString("SetName").toString();
                            // ProductTypeID must parse as an int; otherwise NumberFormatException
                            // leaves the loop through the catch below and no adapter is set for
                            // this reply.
                            int productID = Integer.parseInt(response5.getPrimitivePropertySafelyAsString("ProductTypeID").toString());


                            // With saved IDs 4 and 7 at status "1" and cnt starting at 0,
                            // str_PrevObservation becomes "4,7"; since cnt keeps counting, a later
                            // run appends ",4,7".
                            if (Status.equalsIgnoreCase("1")) {
                                cnt++;
                                if (cnt == 1) {
                                    str_PrevObservation = str_PrevObservation + SetID;
                                } else {
                                    str_PrevObservation = str_PrevObservation + "," + SetID;
                                }
                                boolStatus = true;
                            }
                            if (Status.equalsIgnoreCase("0")) {
                                boolStatus = false;
                            }


                            Log.e("SETID", "" + SetID);
                            observationArrayList.add(new Observation(SetID, SetName, Status, productID));
                            observationArrayListSet.add(new Observation(SetID, SetName, Status, productID));

                        }

                        // This adapter replaces the one FetchObservations set, so the list shown
                        // is built from the saved rows with their Status.
                        if (observationArrayList.size() > 0) {
                            listObservation.setAdapter(new ObservationAdapter
                                    (ObservationActivityNew.this.getApplicationContext(), observationArrayList));
                        }
                    }

                }
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Loads the selectable observations for the serial number, each given status "0"; on a parsed
     * reply it sets the list and then starts FetchCheckedObservations, which may replace it.
     */
    private class FetchObservations extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivityNew.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_FAILURE_REASON_BY_PRODID);


            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivityNew.this));
            // Only Token and SRNo are sent; the ticket ID is not part of this request.
            request.addProperty("SRNo", serialNo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.GET_FAILURE_REASON_BY_PRODID, envelope);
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


            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject response) {
            super.onPostExecute(response);

            progress.dismiss();

            try {
                // Only connectivity is checked; with a null reply the NullPointerException is
                // caught and FetchCheckedObservations is not started.
                if (!Utility.isInternetConnected(ObservationActivityNew.this)) {
                    Toast.makeText(ObservationActivityNew.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    SoapObject response1 = (SoapObject) response.getProperty(0);
                    System.out.println(response1.getProperty("IsSucceed"));
                    String msg = response1.getProperty("IsSucceed").toString();
                    if (msg.equals("true")) {

                        observationArrayList = new ArrayList<>();
                        observationArrayListDB = new ArrayList<>();


                        SoapObject response2 = (SoapObject) response1.getProperty("Data");
                        System.out.println("Result1 is : " + response2.toString());

                        SoapObject response3 = (SoapObject) response2.getProperty(1);
                        System.out.println("Result3 is : " + response3.toString());

                        SoapObject response4 = (SoapObject) response3.getProperty(0);
                        System.out.println("Result4 is : " + response4.toString());

                        int cnt1 = response4.getPropertyCount();
                        System.out.println(cnt1);

                        for (int i = 0; i < cnt1; i++) {

                            SoapObject response5 = (SoapObject) response4.getProperty(i);

                            SetName = response5.getPropertySafelyAsString("SetName").toString();
                            // This reply names the ID element "ID", while FetchCheckedObservations
                            // reads "ObservationID".
                            SetID = response5.getPropertySafelyAsString("ID").toString();
                            int productID = Integer.parseInt(response5.getPrimitivePropertySafelyAsString("ProductTypeID").toString());

                            observationArrayList.add(new Observation(SetID, SetName, "0", productID));
                        }

                        if (observationArrayList.size() > 0) {
                            listObservation.setAdapter(new ObservationAdapter
                                    (ObservationActivityNew.this.getApplicationContext(), observationArrayList));
                        }

                        // Moves the two-step flow to 2 only after the second list has loaded, so
                        // Submit merges selections only once it is shown.
                        if (flag == 1) {
                            flag = 2;
                        }

                        // Started from both IsSucceed branches, so the saved rows are requested
                        // even when this call reports failure.
                        new FetchCheckedObservations().execute();


                    } else {

                        // A reply with IsSucceed other than "true" leaves the current list in
                        // place and still asks for the saved rows.
                        new FetchCheckedObservations().execute();

                    }

                }
            } catch (java.lang.ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; then the help-desk screen is opened with the
        // ticket extras. Unlike Cancel, this does not reset the adapter's selection string.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
        intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
        intent.putExtra("custname", getIntent().getStringExtra("custname"));
        intent.putExtra("station", getIntent().getStringExtra("station"));
        startActivity(intent);
        finish();
    }


    //Logout API call
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        private ProgressDialog progress;

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivityNew.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            //Creating SOAP request
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);
            // Sends the device id from preferences as MachineCode along with the token.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            System.out.println(Utility.URL);
            try {
                // Transport errors, including ArrayIndexOutOfBoundsException, are logged; a failed
                // call returns null, which onPostExecute shows as a connection Snackbar.
                try {
                    HttpTransportSE transport = new HttpTransportSE(Utility.URL);
                    transport.call("http://tempuri.org/" + Utility.LOGOUT, envelope);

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
            progress.dismiss();

            if (result != null) {
                try {
                    SoapObject response2 = (SoapObject) result.getProperty(0);
                    System.out.println(response2.getProperty("IsSucceed"));

                    SoapObject response1 = (SoapObject) result.getProperty(0);

                    // Boolean.parseBoolean accepts only "true", in any letter case, as success;
                    // any other value goes to the error checks.
                    boolean IsSuccess = Boolean.parseBoolean(response1.getProperty("IsSucceed").toString());
                    System.out.println(IsSuccess);

                    if (IsSuccess) {
                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        Intent intent2 = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent2);
                        finish();
                    } else if (response1.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        // onPostExecute runs on the main thread, so this Handler posts to the main
                        // looper and the login screen opens 2000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                //open activity
                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);
                    } else {
                        // Any other error leaves the session data as it is and only shows the
                        // server's message.
                        Toast.makeText(getBaseContext(), response1.getPrimitivePropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A null result means the call or its parse failed; the Snackbar is anchored to
                // ll_root, which holds the ll_buttons view.
                Snackbar snackbar = Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT);
                snackbar.setAction("Action", null).show();
            }
        }
    }
}
