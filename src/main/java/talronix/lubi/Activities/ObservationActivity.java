/*
 * Lets the user pick the observations for a complaint ticket's product from a checklist and saves
 * them through a SOAP service. Opening the screen runs FetchObservations, which loads the
 * product's observation set and then always chains FetchCheckedObservations. That second task
 * reloads the list with the ticket's stored status per row and collects the IDs already saved.
 * Submit runs DeleteObservationTask, whose completion starts InsertObservationTask, so the
 * ticket's observations are cleared and then rewritten in that order. For product id "2" the
 * screen shows two lists in turn, type "4" first and type "3" after Next, with the field flag
 * tracking the step and the picks of both steps merged at submit; selections pass through static
 * fields of ObservationAdapter that this activity reads and clears.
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

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Adapter.ObservationAdapter;
import talronix.lubi.Model.Observation;
import talronix.lubi.Model.ProductMotor;
import talronix.lubi.Model.ProductPump;
import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

/**
 * The activity is its own item-click listener; the list registers it at the end of onCreate.
 */
public class ObservationActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    TextView textHeader, textName;
    ImageView imageStart, imageEnd;
    LinearLayout ll_root, ll_buttons;
    ListView listObservation;
    Button btnSubmit, btnCancel, btnNext;
    /**
     * Rows currently shown. Each successful fetch builds a new ArrayList and hands it to a new
     * ObservationAdapter, so a list given to an adapter is not changed afterwards by this class.
     */
    ArrayList<Observation> observationArrayList = new ArrayList<Observation>();
    /**
     * Copy of the rows from the last checked-status load, each with its Status, filled alongside
     * observationArrayList in FetchCheckedObservations.
     */
    ArrayList<Observation> observationArrayListSet = new ArrayList<Observation>();
    ArrayList<ProductPump> observationArrayListDB = new ArrayList<ProductPump>();
    ArrayList<ProductPump> list_propump = new ArrayList<ProductPump>();
    ArrayList<ProductMotor> list_promotor = new ArrayList<ProductMotor>();
    /**
     * Scratch values overwritten per row while parsing a response; after a loop they hold the last
     * row's values.
     */
    String SetName, SetID;
    /**
     * Comma-joined IDs the server reports as saved (Status "1") for this ticket, such as "5,9". It
     * is rebuilt on each successful checked-status load and put in front of the IDs that
     * InsertObservationTask sends.
     */
    String str_PrevObservation = "";
    String productName;
    String Status;
    /**
     * The first-step picks captured on Next, the second-step picks read at Submit, and their comma
     * join. strMergedObs stays empty unless both steps ran and the first one had picks.
     */
    String strPumpSelectedObs = "", strMotorSelectedObs = "", strMergedObs = "";
    /**
     * Step marker for the two-list flow: 0 on the first list, 1 once the second list has been
     * requested, 2 after that list has loaded successfully. Only product "2" relies on it at
     * Submit.
     */
    int flag = 0;
    /**
     * Running count of saved IDs while str_PrevObservation is built; it keeps the comma off the
     * first ID.
     */
    int cnt = 0;
    Boolean boolStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observation);
        textHeader = findViewById(R.id.header_tv);
        textName = findViewById(R.id.textName);
        imageStart = findViewById(R.id.header_iv_start);
        imageEnd = findViewById(R.id.header_iv_end);
        ll_root = findViewById(R.id.ll_root);
        ll_buttons = findViewById(R.id.ll_buttons);
        listObservation = findViewById(R.id.list_observation);
        btnSubmit = findViewById(R.id.leave_btn_submit);
        btnCancel = findViewById(R.id.leave_btn_cancel);
        btnNext = findViewById(R.id.leave_btn_next);
        observationArrayList = new ArrayList<Observation>();
        observationArrayListDB = new ArrayList<ProductPump>();
        observationArrayListSet = new ArrayList<Observation>();
        textHeader.setText("Complain Observation");

        /* Get Product's observations */
        if (!Utility.isInternetConnected(ObservationActivity.this)) {
            // Without a connection nothing is fetched, so the list stays empty while the buttons
            // below are still wired.
            Toast.makeText(ObservationActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
        } else {
            // Product "2" starts the two-step flow with Submit hidden until Next. Both branches
            // run the same fetch with flag still 0, which makes FetchObservations request type "4"
            // for this product.
            if ((getIntent().getStringExtra("productid")).equalsIgnoreCase("2")) {
                btnSubmit.setVisibility(View.GONE);
                btnNext.setVisibility(View.VISIBLE);
                new FetchObservations().execute();
            } else {
                new FetchObservations().execute();
            }
        }

        /* Getting the product name */
        productName = getIntent().getStringExtra("productname");
        textName.setText("Select Observation After Dismanting : " + productName);

        /* Logout on click Event */
        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog ignores back and outside taps, so it closes only through YES or NO.
                AlertDialog alertDialog = new AlertDialog.Builder(ObservationActivity.this).create();
                alertDialog.setTitle("Warning");
                alertDialog.setMessage("\nAre you sure you want to Logout ? ");
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // LogoutTask starts only when there is a connection; otherwise a snackbar
                        // on ll_root reports it and the stored login is left as it is.
                        if (Utility.isInternetConnected(getApplicationContext())) {
                            new LogoutTask().execute();
                        } else {
                            Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                                    .setAction("Action", null).show();
                        }
                    }
                });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        /* Start Activity On click Event */
        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home icon: opens the dashboard and finishes this screen. Unlike Cancel, this
                // path leaves ObservationAdapter's static selection string as it is.
                Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        /* Submit button on click Event */
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            // flag is 2 only after Next was tapped and the second list loaded, so the flag == 2
            // branch is the final submit of the two-step flow; otherwise single-list products save
            // at once and product "2" re-requests the second list.
            @Override
            public void onClick(View v) {
                /* When flow is from motor details */
                if (flag == 2) {

                    /* Get motor selected observations */
                    if (!strPumpSelectedObs.isEmpty()) {
                        // In the motor step, pump picks captured on Next are merged with the motor
                        // picks.
                        strMotorSelectedObs = ObservationAdapter.str_Observation;
                        Log.e("PUMPSELECTEDOBS", "" + strPumpSelectedObs);
                        // For example, picks "3,4" from the first step and "8" from the second
                        // give strMergedObs "3,4,8".
                        strMergedObs = strPumpSelectedObs + "," + strMotorSelectedObs;
                        Log.e("MOTORSELECTEDOBS", "" + strMotorSelectedObs);
                    }

                    /* Lets delete observations & then insert; with no pump picks, the insert
                       sends the picks the adapter holds */
                    new DeleteObservationTask().execute();
                } else {
                    /* When flow is from pump details screen */
                    if (getIntent().getStringExtra("productid").equalsIgnoreCase("2")) {
                        // Reached for product "2" when flag is not yet 2, for instance after a
                        // failed second load. It requests the type "3" list again instead of
                        // saving; a successful load then moves flag to 2, so the next Submit
                        // saves.
                        flag = 1;
                        new FetchObservations().execute();
                    } else {
                        // Single-list products clear the ticket's observations first;
                        // DeleteObservationTask then starts the insert.
                        new DeleteObservationTask().execute();
                    }
                }
            }
        });

        /* Cancel button on click Event */
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears the adapter's static selection string and returns to ticket
                // details with the ticket id, customer name and station extras this screen was
                // started with.
                ObservationAdapter.str_Observation = "";
                Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
                intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
                intent.putExtra("custname", getIntent().getStringExtra("custname"));
                intent.putExtra("station", getIntent().getStringExtra("station"));
                startActivity(intent);
                finish();
            }
        });

        /* Next button on click event */
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a connection the tap does nothing: no message is shown, the button stays
                // and the first-step picks are not captured.
                if (Utility.isInternetConnected(getApplicationContext())) {

                    /* Get motor observations */
                    flag = 1;
                    // Next is swapped for Submit before the second list arrives; flag 1 makes
                    // FetchObservations request type "3" for product "2".
                    btnNext.setVisibility(View.GONE);
                    btnSubmit.setVisibility(View.VISIBLE);
                    new FetchObservations().execute();
                    // The first-step picks are read after execute() but still before the new list
                    // arrives, because onPostExecute runs on this main thread only after the click
                    // handler returns. Clearing the static string then gives the second step an
                    // empty selection.
                    strPumpSelectedObs = ObservationAdapter.str_Observation;
                    Log.e("PUMPSELECTEDOBS", "" + strPumpSelectedObs);
                    ObservationAdapter.str_Observation = "";
                }
            }
        });

        /* List view item click listener */
        listObservation.setOnItemClickListener(this);
    }

    /* List view item click event */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the name view and the checkbox stored as tags on the row view under these ids, and
        // shows a toast with that row's name and whether its box is checked.
        TextView userName = (TextView) view.getTag(R.id.textName);
        CheckBox checkBox = (CheckBox) view.getTag(R.id.checkSetname);
        Toast.makeText(view.getContext(), (userName.getText().toString() + " " + isCheckedOrNot(checkBox)), Toast.LENGTH_LONG).show();
    }

    /* Check box event handling function */
    private String isCheckedOrNot(CheckBox checkBox) {
        if (checkBox.isChecked())
            return "is checked";
        else
            return "is not checked";
    }

    /* Override onBackPressed() function */
    @Override
    public void onBackPressed() {
        // Back returns to ticket details with the same three extras as Cancel, but leaves
        // ObservationAdapter's static selection string unchanged.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
        intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
        intent.putExtra("custname", getIntent().getStringExtra("custname"));
        intent.putExtra("station", getIntent().getStringExtra("station"));
        startActivity(intent);
        finish();
    }

    /* AsyncTask for getting product's Obserservations */
    private class FetchObservations extends AsyncTask<Void, Void, SoapObject> {

        /**
         * Set in doInBackground and returned. It stays null when the call or the cast of the
         * response body fails.
         */
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog covers the screen while the request runs, so
            // buttons can't be tapped again mid-request.
            progress = new ProgressDialog(ObservationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = null;

            // Each task builds its request in the same namespace string and passes that namespace
            // plus the method name as the SOAPAction to call().
            request = new SoapObject("http://tempuri.org/", Utility.GET_FAILURE_REASON_BY_PRODID);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivity.this));
            // Maps the product to the type sent: product "2" asks for "4" on the first step and
            // "3" once flag is 1, and any other product id is sent unchanged.
            if ((getIntent().getStringExtra("productid")).equalsIgnoreCase("2") && flag == 1) {
                request.addProperty("ProductTypeID", "3");
            } else if ((getIntent().getStringExtra("productid")).equalsIgnoreCase("2")) {
                request.addProperty("ProductTypeID", "4");
            } else {
                request.addProperty("ProductTypeID", getIntent().getStringExtra("productid"));
            }


            SoapSerializationEnvelope envelope = null;
            envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 namespace-qualify the request parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            HttpTransportSE androidHttpTransport = null;

            try {
                try {

                    androidHttpTransport = new HttpTransportSE(Utility.URL);
                    // Transport and parse errors are only printed. Execution goes on to read
                    // bodyIn, which is null when no response was parsed.
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_FAILURE_REASON_BY_PRODID, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // A body of another type fails this cast; the outer catch prints it and result
                // stays null.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when the code below
            // throws.
            progress.dismiss();
            try {
                /* Checking for internet connection */
                if (!Utility.isInternetConnected(ObservationActivity.this)) {
                    Toast.makeText(ObservationActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    // The first property of the response is the result object holding IsSucceed
                    // and Data. result is not tested for null here, so a failed call throws
                    // NullPointerException, which the catch below prints; the list is left as it
                    // was and the checked-status load does not start.
                    Object resultObject = result.getProperty(0);

                    /* If succeeded, we will get result */
                    SoapObject Result1 = (SoapObject) resultObject;
                    System.out.println(Result1.getProperty("IsSucceed"));
                    // IsSucceed is compared as the exact string "true"; any other value skips
                    // parsing but still starts the checked-status load.
                    if (Result1.getProperty("IsSucceed").toString().equals("true")) {

                        observationArrayList = new ArrayList<Observation>();
                        observationArrayListDB = new ArrayList<ProductPump>();

                        SoapObject Result2 = null, Result3 = null, Result4 = null;
                        // Rows sit at Data, then property 1, then property 0, and each row is a
                        // SoapObject with SetName and ID. A missing layer throws and lands in the
                        // catches below.
                        Result2 = (SoapObject) Result1.getProperty("Data");
                        System.out.println("Result1 is : " + Result2.toString());
                        Result3 = (SoapObject) Result2.getProperty(1);
                        System.out.println("Result3 is : " + Result3.toString());
                        Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());

                        int count = Result4.getPropertyCount();
                        System.out.println(count);

                        for (int i = 0; i < count; i++) {
                            SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                            // getPropertySafelyAsString gives an empty string for a missing field
                            // instead of throwing, so a row without a name is still listed.
                            SetName = obj1.getPropertySafelyAsString("SetName").toString();
                            SetID = obj1.getPropertySafelyAsString("ID").toString();
                            // Every row starts unchecked with "0"; the saved state arrives when
                            // FetchCheckedObservations replaces this list.
                            observationArrayList.add(new Observation(SetID, SetName, "0"));
                        }

                        // An empty result keeps the previous adapter on screen instead of showing
                        // an empty list.
                        if (observationArrayList.size() > 0) {
                            listObservation.setAdapter(new ObservationAdapter(getApplicationContext(), observationArrayList));
                        }

                        // Only the second-step load advances flag. Because this sits inside the
                        // success branch, a failed second load leaves flag at 1.
                        if (flag == 1) {
                            flag = 2;
                        }
                        /* Next AsyncTask - Presetting checked observations */
                        new FetchCheckedObservations().execute();
                    } else {
                        // The checked-status load runs even when this list could not be loaded.
                        new FetchCheckedObservations().execute();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* AsyncTask for getting the Presetting observations of the product */
    private class FetchCheckedObservations extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = null;

            request = new SoapObject("http://tempuri.org/", Utility.GET_OBSERVATION_BYID);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivity.this));
            // ProductTypeID is the intent's product id as given, not the "3" or "4" step type that
            // FetchObservations sends for product "2".
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            request.addProperty("ProductTypeID", getIntent().getStringExtra("productid"));

            SoapSerializationEnvelope envelope = null;
            envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            HttpTransportSE androidHttpTransport = null;

            try {
                try {
                    androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_OBSERVATION_BYID, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                /* Checking for internet connection */
                if (!Utility.isInternetConnected(ObservationActivity.this)) {
                    Toast.makeText(ObservationActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    Object resultObject = result.getProperty(0);

                    /* If succeeded, we will get result */
                    SoapObject Result1 = (SoapObject) resultObject;
                    System.out.println(Result1.getProperty("IsSucceed"));
                    // On failure the rows, str_PrevObservation and cnt all keep their earlier
                    // values.
                    if (Result1.getProperty("IsSucceed").toString().equals("true")) {

                        // The checked list replaces the plain list, so every row carries the
                        // Status returned for the ticket. The saved IDs are collected afresh on
                        // each load.
                        observationArrayList = new ArrayList<Observation>();
                        observationArrayListSet = new ArrayList<Observation>();
                        str_PrevObservation = "";
                        // Resetting cnt is what puts the first saved ID in without a leading
                        // comma.
                        cnt = 0;

                        SoapObject Result2 = null, Result3 = null, Result4 = null;
                        Result2 = (SoapObject) Result1.getProperty("Data");
                        System.out.println("Result1 is : " + Result2.toString());
                        Result3 = (SoapObject) Result2.getProperty(1);
                        System.out.println("Result3 is : " + Result3.toString());
                        Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());

                        int count = Result4.getPropertyCount();
                        System.out.println(count);

                        for (int i = 0; i < count; i++) {
                            SoapObject obj1 = (SoapObject) Result4.getProperty(i);
                            // Rows here name their ID field ObservationID, unlike the plain list's
                            // ID.
                            SetID = obj1.getPropertySafelyAsString("ObservationID").toString();
                            Status = obj1.getPropertySafelyAsString("Status").toString();
                            SetName = obj1.getPropertySafelyAsString("SetName").toString();
                            // Status "1" marks an observation already saved for the ticket. Rows 5
                            // (status "1"), 7 (status "0") and 9 (status "1") give
                            // str_PrevObservation "5,9" and cnt 2.
                            if (Status.equalsIgnoreCase("1")) {

                                cnt++;
                                if (cnt == 1) {
                                    str_PrevObservation = str_PrevObservation + SetID;
                                } else {
                                    str_PrevObservation = str_PrevObservation + "," + SetID;
                                }

                                boolStatus = true;
                            }
                            // Any Status other than "1" or "0" leaves boolStatus as it was, but
                            // the row is still listed with that Status.
                            if (Status.equalsIgnoreCase("0")) {
                                boolStatus = false;
                            }
                            Log.e("SETID", "" + SetID);
                            // Each row gets two new Observation objects, so the adapter's rows and
                            // observationArrayListSet do not share objects.
                            observationArrayList.add(new Observation(SetID, SetName, Status));
                            observationArrayListSet.add(new Observation(SetID, SetName, Status));
                        }

                        // An empty result keeps the list from FetchObservations on screen, while
                        // str_PrevObservation has already been reset to empty above.
                        if (observationArrayList.size() > 0) {
                            listObservation.setAdapter(new ObservationAdapter(getApplicationContext(), observationArrayList));
                        }
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* Insert Observations in the server on 'Submit' button click & on successful 
       insert, we will move back to Helpdesk Details screen */
    private class InsertObservationTask extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        /**
         * Comma-joined non-zero IDs from the adapter's selection list, with str_PrevObservation in
         * front when it is set. A new task is made for each submit, so this and the task's own
         * cnt, which hides the activity field of the same name, start fresh.
         */
        String str_product = "";
        int cnt = 0;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = null;

            request = new SoapObject("http://tempuri.org/", Utility.INSERT_OBSERVATION_DETAILS);

            // Entries equal to 0 are skipped. With str_PrevObservation "5,9" and entries 0, 12, 0,
            // 7 the result is "5,9,12" and then "5,9,12,7"; with it empty the result is "12,7". If
            // every entry is 0, str_product stays empty even when str_PrevObservation is set.
            for (int i = 0; i < ObservationAdapter.str_Observations.size(); i++) {
                if (!(ObservationAdapter.str_Observations.get(i) == 0)) {
                    cnt++;
                    if (cnt == 1) {
                        if (!str_PrevObservation.isEmpty()) {
                            str_product = str_PrevObservation + "," + (String.valueOf(ObservationAdapter.str_Observations.get(i)));
                        } else {
                            str_product = str_product + (String.valueOf(ObservationAdapter.str_Observations.get(i)));
                        }
                    } else {
                        if (!str_PrevObservation.isEmpty()) {
                            str_product = str_product + "," + (String.valueOf(ObservationAdapter.str_Observations.get(i)));
                        } else {
                            str_product = str_product + "," + (String.valueOf(ObservationAdapter.str_Observations.get(i)));
                        }
                    }
                }
            }
            Log.e("STRRR", "" + str_product);

            // Token, ticket id and the intent's product id go with the IDs, so for product "2" the
            // value "2" is sent rather than a step type.
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivity.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            request.addProperty("ProductTypeID", getIntent().getStringExtra("productid"));
            // When a two-step merge exists it is sent instead of str_product, with the saved IDs
            // in front when there are any; in that case the field str_PrevObservation itself is
            // extended. Otherwise str_product is sent in both branches.
            if (!strMergedObs.isEmpty()) {
                if (!str_PrevObservation.isEmpty()) {
                    str_PrevObservation = str_PrevObservation + "," + strMergedObs;
                    request.addProperty("ObservationIDs", str_PrevObservation);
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
            SoapSerializationEnvelope envelope = null;
            envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            HttpTransportSE androidHttpTransport = null;

            try {
                try {
                    androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.INSERT_OBSERVATION_DETAILS, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                /* Checking for internet connection */
                if (!Utility.isInternetConnected(ObservationActivity.this) || result == null) {
                    // Also reached for a null result, which this task tests and the fetch tasks do
                    // not.
                    Toast.makeText(ObservationActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    Object resultObject = result.getProperty(0);

                    /* If succeeded, we will get result */
                    SoapObject Result1 = (SoapObject) resultObject;
                    System.out.println(Result1.getProperty("IsSucceed"));
                    // On success it returns to ticket details with the ticket id, customer name
                    // and station extras and clears the static selection string. On failure the
                    // string is cleared too and the server's ErrorMessage is shown; the adapter's
                    // list of IDs is not cleared in either case.
                    if (Result1.getProperty("IsSucceed").toString().equals("true")) {
                        Toast.makeText(getApplicationContext(), "Observations added successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
                        intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
                        intent.putExtra("custname", getIntent().getStringExtra("custname"));
                        intent.putExtra("station", getIntent().getStringExtra("station"));
                        startActivity(intent);
                        finish();
                        ObservationAdapter.str_Observation = "";
                    } else {
                        ObservationAdapter.str_Observation = "";
                        Toast.makeText(getApplicationContext(), Result1.getPropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* Delete all the previous observations */
    private class DeleteObservationTask extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = null;

            // The request names only the ticket, with no ProductTypeID.
            request = new SoapObject("http://tempuri.org/", Utility.DELETE_OBSERVATION_DETAILS);

            request.addProperty("Token", preferances.getAuthenticationToken(ObservationActivity.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            SoapSerializationEnvelope envelope = null;
            envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            HttpTransportSE androidHttpTransport = null;

            try {
                try {
                    androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.DELETE_OBSERVATION_DETAILS, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // A failed call leaves result null here too, which onPostExecute reports with the
                // connection message.
                result = (SoapObject) envelope.bodyIn;
                System.out.println("exec in try");
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                /* Checking for internet connection */
                if (!Utility.isInternetConnected(ObservationActivity.this) || result == null) {
                    Toast.makeText(ObservationActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {
                    Object resultObject = result.getProperty(0);

                    /* If succeeded, we will get result */
                    SoapObject Result1 = (SoapObject) resultObject;
                    System.out.println(Result1.getProperty("IsSucceed"));
                    // The insert runs whether or not the delete reported success. Only a delete
                    // call with no usable response stops the insert.
                    if (Result1.getProperty("IsSucceed").toString().equals("true")) {

                        /* Insert observations */
                        new InsertObservationTask().execute();
                    } else {

                        /* Insert observations */
                        new InsertObservationTask().execute();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /* Asynctask to call webservice for Logout action */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = null;

            /* Assigning parameters to the respected variables */
            request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);
            // Sends the saved token and the stored device id as MachineCode.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            SoapSerializationEnvelope envelope = null;
            envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            HttpTransportSE androidHttpTransport = null;
            try {
                try {
                    androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.LOGOUT, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (java.net.SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                } catch (java.io.IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 2");
                }
                // Any exception not caught above, including a failed cast of the body, leaves
                // result null.
                result = (SoapObject) envelope.bodyIn;
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            // With no response a snackbar is shown and the stored token and login status stay
            // untouched.
            if (result != null) {
                try {

                    Object resultObject = result.getProperty(0);

                    /* If succeeded, we will get result SoapObject */
                    SoapObject Result1 = (SoapObject) resultObject;
                    System.out.println(Result1.getProperty("IsSucceed"));

                    SoapObject obj = null;

                    // Reads the same first property again; obj and Result1 refer to one object.
                    obj = (SoapObject) result.getProperty(0);
                    // Boolean.parseBoolean accepts "true" in any case and treats every other text
                    // as false.
                    boolean success = Boolean.parseBoolean(obj.getProperty("IsSucceed").toString());
                    System.out.println(success);

                    if (success == true) {
                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                        // A successful logout clears the saved token and sets the login status to
                        // "false" before opening the login screen.
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {
                        // The "UnAuthorized User" error, compared ignoring case, also clears the
                        // token and login status, and the login screen opens 2000 ms later through
                        // a Handler on this thread.
                        if (obj.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                            Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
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
                            // Any other error only shows the message and leaves the stored login
                            // as it is.
                            Toast.makeText(getBaseContext(), obj.getPrimitivePropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    }
}
