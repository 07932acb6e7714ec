/*
 * Shows the observation checklist for one product serial on a helpdesk ticket, lets the user tick
 * entries and saves them back through SOAP calls. onCreate starts FetchObservations, which lists
 * every observation set for the serial and then chains FetchCheckedObservations. That task loads
 * the ticket's saved rows with their status and product type and replaces the list. Submit turns
 * the ticked rows into two comma lists, then DeleteObservationTask clears the ticket's saved
 * observations and chains InsertObservationTask, which writes the new ones and returns to the
 * ticket details screen on success. The adapter and the tasks share the list, the selection
 * strings and one progress dialog through the activity's fields.
 */
package talronix.lubi.Activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Holder.Observationholder;
import talronix.lubi.Model.Observation;
import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

/**
 * All AsyncTask callbacks and click listeners below run on the main thread, so the fields here are
 * read and written from there, except the background reads of serialNo and the two selection
 * strings.
 */
public class ObservationsListActivity extends AppCompatActivity {

    LinearLayout llRoot;
    private TextView textHeader, txtName;
    private ListView listObservations;
    /**
     * Rows behind the list view. Each fetch replaces it, and the selection flags on its elements
     * are the only input Submit reads.
     */
    private ArrayList<Observation> mArrObservation = new ArrayList<>();
    /**
     * serialNo comes from the "serialNo" extra and is sent as SRNo. The two strings are rebuilt on
     * Submit and read by InsertObservationTask on its background thread.
     */
    private String productName, strObservations = "", strObservationsProductTypeID = "", serialNo;
    private ImageView imgBack, imgLogout;
    /**
     * Shared dialog: FetchObservations opens it, and FetchCheckedObservations or
     * FetchObservations' error paths close it. The insert, delete and logout tasks declare their
     * own field of the same name, which hides this one inside them.
     */
    private ProgressDialog progress;
    private Button btnSubmit, btnCancel;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_observations_list);
        textHeader = (TextView) findViewById(R.id.header_tv);
        txtName = (TextView) findViewById(R.id.observation_textName);
        listObservations = (ListView) findViewById(R.id.list_observation);
        btnSubmit = (Button) findViewById(R.id.observation_btn_submit);
        btnCancel = (Button) findViewById(R.id.observation_btn_cancel);
        imgBack = (ImageView) findViewById(R.id.header_iv_start);
        imgLogout = (ImageView) findViewById(R.id.header_iv_end);
        llRoot = (LinearLayout) findViewById(R.id.ll_main);


        // Any exception while reading extras or starting the fetch is only printed, leaving an
        // empty list on screen.
        try {
            mArrObservation = new ArrayList<>();

            textHeader.setText("Complain Observation");

            serialNo = getIntent().getStringExtra("serialNo");

            productName = getIntent().getStringExtra("productname");

            txtName.setText("Select Observation After Dismanting : " + productName);

            // When offline only a toast is shown. No fetch runs and nothing retries it, so the
            // list stays empty until the screen is opened again.
            if (!Utility.isInternetConnected(ObservationsListActivity.this)) {
                Toast.makeText(ObservationsListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            } else {
                new FetchObservations().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        imgLogout.setOnClickListener(view -> {

            // The dialog is not cancelable, so only YES or NO close it.
            final AlertDialog alertDialog = new AlertDialog.Builder(ObservationsListActivity.this).create();
            alertDialog.setTitle("Warning");
            alertDialog.setMessage("\nAre you sure you want to Logout ? ");
            alertDialog.setCancelable(false);
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Connectivity is checked again at the moment of confirming, after the dialog
                    // has been open for a while.
                    if (Utility.isInternetConnected(getApplicationContext())) {

                        new LogoutTask().execute();

                    } else {
                        Snackbar.make(llRoot, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    }

                }

            });
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                    (dialog, which) -> dialog.dismiss());
            alertDialog.show();


        });

        // The header back arrow takes the same path as the system back key, including reopening
        // the details screen.
        imgBack.setOnClickListener(view -> onBackPressed());

        btnSubmit.setOnClickListener(view -> {
            // Both strings are cleared and built in the same order, so their positions match.
            // Selected IDs 4 and 9 with product types 2 and 3 give "4,9" and "2,3".
            strObservations = "";
            strObservationsProductTypeID = "";

            for (int i = 0; i < mArrObservation.size(); i++) {
                // Rows count when their flag is set, by the checkbox or by a tap on the row. With
                // nothing ticked both strings stay empty and the delete and insert still run with
                // empty lists.
                if (mArrObservation.get(i).isselected()) {

                    if (strObservations.isEmpty()) {
                        strObservations = mArrObservation.get(i).getID();
                        strObservationsProductTypeID = String.valueOf(mArrObservation.get(i).getProductTypeID());
                    } else {
                        strObservations = strObservations + "," + mArrObservation.get(i).getID();
                        strObservationsProductTypeID = strObservationsProductTypeID + "," + mArrObservation.get(i).getProductTypeID();
                    }
                }
            }

            // Only the delete is started here. It starts the insert from its onPostExecute, so the
            // ticket's earlier observations are removed before the new list is written.
            new DeleteObservationTask().execute();


        });

        btnCancel.setOnClickListener(view -> {
            // Cancel passes the three ticket extras on to the details screen and finishes,
            // dropping any ticks not yet submitted.
            Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
            intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
            intent.putExtra("custname", getIntent().getStringExtra("custname"));
            intent.putExtra("station", getIntent().getStringExtra("station"));
            startActivity(intent);
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity first. The details screen is then started with the same
        // ticket, customer and station extras this screen received. InsertObservationTask also
        // comes here after a successful save.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
        intent.putExtra("ticketid", getIntent().getStringExtra("ticketid"));
        intent.putExtra("custname", getIntent().getStringExtra("custname"));
        intent.putExtra("station", getIntent().getStringExtra("station"));
        startActivity(intent);
        finish();
    }

    /**
     * Loads every observation set for the serial. Its onPostExecute always ends by starting
     * FetchCheckedObservations or by closing the shared dialog itself.
     */
    private class FetchObservations extends AsyncTask<Void, Void, SoapObject> {

        /**
         * Stays null when anything throws before the body is read, and that null is what
         * doInBackground returns.
         */
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the activity field instead of a local one, so the chained
            // FetchCheckedObservations can close the same dialog.
            progress = new ProgressDialog(ObservationsListActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            // The SOAPAction passed to call below is this namespace plus the same method name, so
            // both must change together.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_FAILURE_REASON_BY_PRODID);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationsListActivity.this));
            request.addProperty("SRNo", serialNo);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's .NET mode serializes the request in the form ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            try {

                // Transport errors are only printed. bodyIn is still read afterwards; if it is
                // null the method returns null, and if it is not a SoapObject the cast throws into
                // the outer catch, which also leaves null.
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_FAILURE_REASON_BY_PRODID, envelope);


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
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            try {
                // Connectivity is rechecked here, but a null result is not. A null result while
                // online throws NullPointerException on the next line, and the matching catch
                // closes the dialog without a message.
                if (!Utility.isInternetConnected(ObservationsListActivity.this)) {
                    progress.dismiss();
                    Toast.makeText(ObservationsListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {

                    // The response is read by position: the body's first property holds IsSucceed
                    // and Data. Data's property 1, then that object's property 0, holds one child
                    // per row, and index 0 of Data is skipped.
                    SoapObject jsonvalue = (SoapObject) result.getProperty(0);
                    System.out.println(jsonvalue.getProperty("IsSucceed"));
                    // Exact string match, so only the text "true" counts as success.
                    if (jsonvalue.getProperty("IsSucceed").toString().equals("true")) {

                        mArrObservation = new ArrayList<>();

                        SoapObject Result1 = (SoapObject) jsonvalue.getProperty("Data");
                        System.out.println("Result1 is : " + Result1.toString());


                        SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                        System.out.println("Result3 is : " + Result3.toString());

                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());

                        int count = Result4.getPropertyCount();
                        System.out.println(count);

                        for (int i = 0; i < count; i++) {
                            SoapObject sJson = (SoapObject) Result4.getProperty(i);
                            String strID = "", strSetName;

                            strSetName = sJson.getPrimitivePropertySafelyAsString("SetName").toString();

                            strID = sJson.getPrimitivePropertySafelyAsString("ID").toString();

                            mArrObservation.add(new Observation(strID, strSetName, "0"));
                        }

                        // An empty response leaves the list view without an adapter instead of
                        // showing an empty one.
                        if (mArrObservation.size() > 0) {
                            listObservations.setAdapter(new ObservationAdapter(getApplicationContext(), mArrObservation));
                        }

                        // The checked observations load in both cases; that task dismisses the dialog
                        new FetchCheckedObservations().execute();


                    } else {
                        // The failure branch also chains the second fetch, since that task is what
                        // closes the dialog.
                        new FetchCheckedObservations().execute();

                    }


                }

            } catch (ArrayIndexOutOfBoundsException e) {
                // Each catch closes the dialog itself, because on these paths the second fetch,
                // which would close it, was never started.
                e.printStackTrace();
                progress.dismiss();
            } catch (NullPointerException e) {
                e.printStackTrace();
                progress.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
                progress.dismiss();
            }

        }
    }

    /**
     * Loads the observations already saved for this ticket and serial, with status and product
     * type. When it finds rows, they replace the list built by FetchObservations.
     */
    private class FetchCheckedObservations extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            // No dialog of its own: it relies on the shared one FetchObservations opened and is
            // only started from there.
            super.onPreExecute();

        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_OBSERVATION_BYID);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationsListActivity.this));
            // The ticket id is read from the intent on the background thread, and the serial is
            // sent too, so the rows are scoped to both.
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            request.addProperty("SRNo", serialNo);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            try {

                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_OBSERVATION_BYID, envelope);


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
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Closed before parsing, so the dialog goes away on every outcome, including the
            // exceptions caught below.
            progress.dismiss();
            try {
                // Unlike the first fetch, a null result is handled here with the connection toast.
                if (!Utility.isInternetConnected(ObservationsListActivity.this) || result == null) {
                    Toast.makeText(ObservationsListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {

                    SoapObject jsonvalue = (SoapObject) result.getProperty(0);
                    System.out.println(jsonvalue.getProperty("IsSucceed"));
                    if (jsonvalue.getProperty("IsSucceed").toString().equals("true")) {

                        ArrayList<Observation> checkedObservations = new ArrayList<>();

                        SoapObject Result1 = (SoapObject) jsonvalue.getProperty("Data");
                        System.out.println("Result1 is : " + Result1.toString());


                        SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                        System.out.println("Result3 is : " + Result3.toString());

                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());

                        int count = Result4.getPropertyCount();
                        System.out.println(count);

                        for (int i = 0; i < count; i++) {
                            SoapObject sJson = (SoapObject) Result4.getProperty(i);
                            String ID = "", Status, SetName, strProductTypeName;
                            int strProductTypeId;
                            boolean selected;


                            // The row id comes from ObservationID, not ID as in the first fetch,
                            // and Submit sends it back as the observation id.
                            ID = sJson.getPrimitivePropertySafelyAsString("ObservationID").toString();

                            Status = sJson.getPrimitivePropertySafelyAsString("Status").toString();

                            SetName = sJson.getPrimitivePropertySafelyAsString("SetName").toString();

                            // A non-numeric or empty ProductTypeID throws NumberFormatException.
                            // The generic catch below then ends the loop, and neither the list nor
                            // the adapter is replaced.
                            strProductTypeId = Integer.parseInt(sJson.getPrimitivePropertySafelyAsString("ProductTypeID").toString());
                            strProductTypeName = sJson.getPrimitivePropertySafelyAsString("ProductTypeName").toString();

                            // Only a Status of "1" marks the row as ticked. For example "1" shows
                            // checked, while "0" or "" shows unchecked.
                            selected = Status.equalsIgnoreCase("1");

                            // This constructor also carries the product type id that Submit joins
                            // into the second comma list.
                            checkedObservations.add(new Observation(ID, SetName, selected, Status, strProductTypeName, strProductTypeId));
                        }

                        // The field is replaced only together with the adapter, so the two always
                        // hold the same rows.
                        if (checkedObservations.size() > 0) {
                            mArrObservation = checkedObservations;
                            listObservations.setAdapter(new ObservationAdapter(getApplicationContext(), mArrObservation));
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

    /**
     * Sends the current selection for the ticket. It is started only by DeleteObservationTask and
     * shows its own dialog.
     */
    private class InsertObservationTask extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationsListActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_OBSERVATION_DETAILS);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationsListActivity.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            // Both lists are sent as comma strings in matching order, for example ProductTypeIDs
            // "2,3" with ObservationIDs "4,9".
            request.addProperty("ProductTypeIDs", strObservationsProductTypeID);
            request.addProperty("ObservationIDs", strObservations);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.INSERT_OBSERVATION_DETAILS, envelope);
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
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Closed before parsing, so it is gone on every path.
            progress.dismiss();
            try {
                if (!Utility.isInternetConnected(ObservationsListActivity.this) || result == null) {
                    Toast.makeText(ObservationsListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {

                    SoapObject jsonvalue = (SoapObject) result.getProperty(0);
                    System.out.println(jsonvalue.getProperty("IsSucceed"));
                    if (jsonvalue.getProperty("IsSucceed").toString().equals("true")) {
                        Toast.makeText(getApplicationContext(), "Observations added successfully", Toast.LENGTH_SHORT).show();
                        // On success this leaves the screen through onBackPressed, which finishes
                        // the activity and reopens the ticket details.
                        onBackPressed();
                    } else {
                        // On failure the server's ErrorMessage is shown and the screen stays open
                        // with the ticks intact, so Submit can be pressed again.
                        Toast.makeText(getApplicationContext(), jsonvalue.getPropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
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

    /**
     * Clears the ticket's saved observations using only the token and ticket id, then hands over
     * to InsertObservationTask.
     */
    private class DeleteObservationTask extends AsyncTask<Void, Void, SoapObject> {

        private ProgressDialog progress;
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationsListActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... voids) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.DELETE_OBSERVATION_DETAILS);
            request.addProperty("Token", preferances.getAuthenticationToken(ObservationsListActivity.this));
            request.addProperty("TicketID", getIntent().getStringExtra("ticketid"));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.DELETE_OBSERVATION_DETAILS, envelope);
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
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            progress.dismiss();
            try {
                // When offline or with no response, the insert is not started, so the new
                // selection is not saved and only the toast appears.
                if (!Utility.isInternetConnected(ObservationsListActivity.this) || result == null) {
                    Toast.makeText(ObservationsListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                } else {

                    SoapObject jsonvalue = (SoapObject) result.getProperty(0);
                    System.out.println(jsonvalue.getProperty("IsSucceed"));
                    // The new selection is inserted whether or not the delete succeeded
                    if (jsonvalue.getProperty("IsSucceed").toString().equals("true")) {
                        new InsertObservationTask().execute();
                    } else {
                        new InsertObservationTask().execute();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException e) {
                // A response that cannot be parsed also ends here without starting the insert.
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ends the server session for this token and device id, then clears the local login state on
     * success or on an unauthorized reply.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(ObservationsListActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();


        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // MachineCode is the stored device id, so the server can tie the token to this device.
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {

                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.LOGOUT, envelope);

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

            // A null result is taken as a connection problem and reported in a snackbar anchored
            // to the root layout.
            if (result != null) {
                try {

                    SoapObject jsonvalue = (SoapObject) result.getProperty(0);
                    System.out.println(jsonvalue.getProperty("IsSucceed"));


                    SoapObject jsonvalue1 = (SoapObject) result.getProperty(0);
                    // parseBoolean gives true only for "true" in any letter case, and false for
                    // anything else, including an empty value.
                    boolean IsSucceed = Boolean.parseBoolean(jsonvalue1.getProperty("IsSucceed").toString());
                    System.out.println(IsSucceed);


                    if (IsSucceed) {
                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();

                        // The token is emptied and the login status set to "false" before the
                        // login screen opens, so a restart does not resume the session.
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (jsonvalue1.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();

                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        // The no-argument Handler binds to the main looper here, because
                        // onPostExecute runs on the main thread. The login screen opens 2000 ms
                        // later while the toast is still showing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, 2000);

                    } else {
                        // Any other failure shows the server's message, keeps the stored login,
                        // and leaves the screen open.
                        Toast.makeText(getBaseContext(), jsonvalue1.getPrimitivePropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Snackbar.make(llRoot, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    }

    /**
     * Binds observation rows to checkbox items and writes tick changes straight into the
     * Observation objects that Submit reads.
     */
    public class ObservationAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        /**
         * Both places that set this adapter pass the list held in mArrObservation at that moment,
         * so each flag update below writes the same element through two references.
         */
        private ArrayList<Observation> arraylist;

        ObservationAdapter(Context context,
                           ArrayList<Observation> arraylist) {
            this.mContext = context;
            inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arraylist = arraylist;
        }

        @Override
        public int getCount() {
            return arraylist.size();
        }

        @Override
        public Object getItem(int idx) {
            return arraylist.get(idx);
        }

        @Override
        public long getItemId(int idx) {
            // The position is used as the id, so ids change whenever the list is replaced.
            return idx;
        }

        public View getView(final int i, View view, ViewGroup viewGroup) {
            final Observationholder holder;
            // New views get a holder stored as their tag; recycled views reuse it, so the lookups
            // run once per view, not once per bind.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_observation, null);
                CheckBox chkCheck = (CheckBox) view.findViewById(R.id.checkSetname);
                TextView title = (TextView) view.findViewById(R.id.textName);
                TextView textNameProductType = (TextView) view.findViewById(R.id.textNameproducttype);
                LinearLayout llMain = (LinearLayout) view.findViewById(R.id.listitem_observation_llmain);
                holder = new Observationholder(title, textNameProductType, chkCheck, llMain);
                view.setTag(holder);

            } else {
                holder = (Observationholder) view.getTag();
            }

            // Listeners are set again on every bind and capture position i, so a recycled view
            // always acts on the row it currently shows.
            holder.getChkCheck().setOnClickListener(view1 -> {
                if (((CheckBox) view1).isChecked()) {
                    arraylist.get(i).setIsselected(true);
                    mArrObservation.get(i).setIsselected(true);
                    // This string only grows and is never trimmed on untick. Submit rebuilds it
                    // from the flags, so only the flags decide what is sent.
                    if (strObservations.isEmpty()) {
                        strObservations = mArrObservation.get(i).getID();
                    } else {
                        strObservations = strObservations + "," + mArrObservation.get(i).getID();
                    }
                } else {
                    arraylist.get(i).setIsselected(false);
                    mArrObservation.get(i).setIsselected(false);
                }
            });

            // A tap on the row toggles the flag, and notifyDataSetChanged redraws so the checkbox
            // matches it. A click on the checkbox needs no redraw because the widget already shows
            // its new state.
            holder.getLlMain().setOnClickListener(view12 -> {
                if (arraylist.get(i).isselected()) {
                    arraylist.get(i).setIsselected(false);
                    mArrObservation.get(i).setIsselected(false);
                } else {
                    arraylist.get(i).setIsselected(true);
                    mArrObservation.get(i).setIsselected(true);

                }
                notifyDataSetChanged();
            });


            holder.getTitle().setText(arraylist.get(i).getSetName());
            holder.getTextNameProductType().setText(arraylist.get(i).getProductTypeName());

            // Set after the listeners, but setChecked does not fire an OnClickListener, so binding
            // a row never changes its flag.
            holder.getChkCheck().setChecked(arraylist.get(i).isselected());
            holder.getChkCheck().setTag(i);

            return view;
        }

    }
}
