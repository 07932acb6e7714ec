/*
 * Builds a form for a new helpdesk complaint and sends it to a SOAP web service. When online at
 * start, it chains lookups: service centers, then states, then districts (only when a saved state
 * matches), customer names and product types. Each task starts the next from its onPostExecute.
 * Picks in the dialogs store IDs in the temp fields; the submit handler checks them and
 * InsertComplain sends them. Picking a service center reloads assignees, and picking a state
 * reloads districts. Any reply reporting "UnAuthorized User" marks the user logged out and opens
 * the login screen.
 */
package talronix.lubi;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.HelpdeskListActivity;
import talronix.lubi.Activities.LoginActivity;
import talronix.lubi.Adapter.UserDropDownAdapter;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * Selection state lives in the temp*ID fields, where 0 means nothing chosen. The submit handler
 * rejects 0 for service center, assignee, complaint handling and product type, so every picker
 * must write a non-zero ID before a complaint can be sent.
 */
public class AddNewComplainActivity extends AppCompatActivity {

    /**
     * The service center, assign to, product type, state, invoice date, customer name and district
     * fields get click listeners in onCreate that open pickers or dialogs. The remaining fields
     * are read as typed text when the complaint is sent.
     */
    EditText edt_servicecenter,edt_assignto,edt_customername,edt_district,edt_contactno,edt_address,edt_serailno,edt_producttype,edt_invoiceno,edt_invoicedate,edt_complainremarks,edt_state,edt_sttaus;

    RadioGroup rg_compianhandling;
    RadioButton rb_servicecenter,rb_prroval;
    Button btn_submit,btn_cancel;
    /**
     * Shared by the invoice date picker. It seeds the picker's start date and is overwritten with
     * each picked date, so reopening the picker starts on the last choice rather than on today.
     */
    private  Calendar c;

    /**
     * Filled by GetCustomerName with display names only, with no IDs beside them. Until that
     * lookup succeeds it stays empty, and tapping the customer field shows "No Customers Found"
     * instead of opening the dialog.
     */
    private ArrayList<String> arrCustomerNames;
    FloatingActionButton fab;
    LinearLayout ll_root;
    TextView textHeader;
    /**
     * Only InsertComplain uses this dialog. Every other task declares its own progress field,
     * which hides this one inside that task, so dismissing there never touches the insert's
     * dialog.
     */
    private ProgressDialog progress;
    ImageView imageStart, imageEnd;
    /**
     * Sent unchanged as the prefix property of the GetCustomerName request; nothing in this class
     * assigns it another value.
     */
    String prefix = "";
    boolean flag_loading = false;
    /**
     * tempcomplainhandlingID is 0 until a radio button is checked, then 1 or 3. assignUserID
     * carries the region ID that GetAssignedToByRegionID sends and is copied from
     * tempSerCenterNameID. tempStateID and tempDistrictID hold the chosen state and district IDs
     * that the insert sends.
     */
    int complainhandlingid = 0,assignUserID = 0,channelID = 0,tempcomplainhandlingID = 0,tempStateID = 0,tempDistrictID = 0;
    int counts = 0;
    /**
     * Names and IDs come in pairs of lists kept index-aligned: each lookup replaces both lists of
     * a pair together, so the ID at index i belongs to the name at index i. The pickers rely on
     * this when they turn a chosen name into an ID.
     */
    private ArrayList<String> sercentername, stateNames,districtNames,producttypename,assigntoname;
    private ArrayList<Integer> sercenternameID, stateNameID,districtIDS,producttypeID,assigntonameID;
    /**
     * Set by the service center picker and sent as RegionID by the insert; 0, including the
     * placeholder entry's ID, fails validation.
     */
    private int tempSerCenterNameID = 0;

    String strcusname = "";
    /**
     * Written by the assignee and product type pickers; GetAssignedToByRegionID may also preselect
     * tempAssignToNameID. Both are sent by the insert and must be non-zero to submit.
     */
    private int tempAssignToNameID = 0,tempProductTypeiD = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_complain);
        // The lists start empty so a picker tapped before its lookup returns shows an empty dialog
        // rather than failing on a null list.
        sercentername = new ArrayList<String>();
        stateNames = new ArrayList<String>();
        districtNames = new ArrayList<String>();
        producttypename = new ArrayList<String>();
        assigntoname = new ArrayList<>();

        sercenternameID = new ArrayList<Integer>();
        stateNameID = new ArrayList<Integer>();
        districtIDS = new ArrayList<Integer>();
        producttypeID = new ArrayList<Integer>();
        assigntonameID = new ArrayList<>();

        edt_servicecenter = (EditText)findViewById(R.id.addcom_edt_servicecenter);
        edt_assignto = (EditText)findViewById(R.id.addcom_edt_assignticketto);
        edt_customername = (EditText)findViewById(R.id.addcom_edt_customername);
        edt_district = (EditText)findViewById(R.id.addcom_edt_district);
        edt_contactno = (EditText)findViewById(R.id.addcom_edt_contactno);
        edt_serailno = (EditText)findViewById(R.id.addcom_edt_serailno);
        edt_producttype = (EditText)findViewById(R.id.addcom_edt_producttype);
        edt_invoiceno = (EditText)findViewById(R.id.addcom_edt_invoiceno);
        edt_invoicedate = (EditText)findViewById(R.id.addcom_edt_invoicedate);
        edt_state = (EditText)findViewById(R.id.addcom_edt_state);
        edt_address = (EditText)findViewById(R.id.addcom_edt_address);
        edt_complainremarks = (EditText)findViewById(R.id.addcom_edt_complainremraks);
        edt_sttaus = (EditText)findViewById(R.id.addcom_edt_status);
        btn_submit = (Button)findViewById(R.id.addcom_btn_submit);
        btn_cancel = (Button)findViewById(R.id.addcom_btn_cancel);
        rb_servicecenter = (RadioButton)findViewById(R.id.addcom_rb_servicecenter);
        rb_prroval = (RadioButton)findViewById(R.id.addcom_rb_approval);
        rg_compianhandling = (RadioGroup)findViewById(R.id.addcom_rg_complainhandling);
        // Starts at the current date and time in the default zone, so the first invoice date
        // picker opens on today.
        c = Calendar.getInstance();

        arrCustomerNames = new ArrayList<String>();
        ll_root = (LinearLayout)findViewById(R.id.ll_root);
        textHeader = (TextView)findViewById(R.id.header_tv);
        imageStart = (ImageView)findViewById(R.id.header_iv_start);
        imageEnd = (ImageView)findViewById(R.id.header_iv_end);
        textHeader.setText(getResources().getString(R.string.headeraddnewcomplain));
        imageEnd.setImageResource(R.drawable.logout);
        imageStart.setImageResource(R.drawable.home);

        // Cancel goes back to the ticket list and finishes this activity, so the half-filled form
        // is not left on the back stack.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent it = new Intent(getApplicationContext(), HelpdeskListActivity.class);
                    startActivity(it);
                    AddNewComplainActivity.this.finish();
                } catch (Exception e) {
                    e.toString();
                }
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The permission flag is compared without regard to case against "true". Any other
                // string shows the permission toast and no field is checked.
                String caninsert = preferanceshelpdesk.getcaninsertTicket(getApplicationContext());
                if(caninsert.equalsIgnoreCase("true")) {
                    // Checks run in a fixed order and only the first failure is reported. For
                    // example, with both service center and customer name empty, only "Please
                    // Select Service Center" appears, and the customer message shows on the next
                    // tap once a center is chosen.
                    if (tempSerCenterNameID == 0) {
                        Snackbar.make(ll_root, "Please Select Service Center", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (tempAssignToNameID == 0) {
                        Snackbar.make(ll_root, "Please Select Assign To", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (tempcomplainhandlingID == 0) {
                        Snackbar.make(ll_root, "Please Select Complain Handling", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_customername.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Enter Customer Name", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_contactno.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Enter Contact No.", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_serailno.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Enter Serial No.", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (tempProductTypeiD == 0) {
                        Snackbar.make(ll_root, "Please Select Product Type", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_address.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Enter Address", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_invoicedate.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Select Invoice Date", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_complainremarks.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Enter Complain Remarks", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (edt_state.getText().toString().isEmpty()) {
                        Snackbar.make(ll_root, "Please Select State", Snackbar.LENGTH_SHORT)
                                .setAction("Action", null).show();
                    } else if (Utility.isInternetConnected(getApplicationContext())) {
                        new InsertComplain().execute();
                    }
                }
                else {
                    Toast.makeText(AddNewComplainActivity.this, "You do not have permisiion to add a new ticket. Kindly contact your admin.", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The service center option maps to 1 and the approval option to 3. These are the values
        // sent as ComplainHandling. Any other checked ID leaves the previous value.
        rg_compianhandling.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the RadioButton selected
                if(checkedId == R.id.addcom_rb_servicecenter)
                {
                    tempcomplainhandlingID  = 1;
                }

                else if(checkedId == R.id.addcom_rb_approval)
                {
                    tempcomplainhandlingID = 3;

                }
            }
        });

        edt_servicecenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The array is a snapshot of the list at tap time. The picker compares the
                    // chosen name back against the live list, which a lookup may have replaced in
                    // the meantime.
                    String[] names = sercentername.toArray(new String[sercentername.size()]);
                    alertForServiceCenter(names, v, edt_servicecenter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edt_producttype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same snapshot pattern as the service center picker; the product type list
                    // starts with its placeholder once GetProductType has run.
                    String[] names = producttypename.toArray(new String[producttypename.size()]);
                    alertForProductype(names, v, edt_producttype);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edt_assignto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The assignee list is only filled after a service center has been picked;
                    // before that the dialog has no items.
                    String[] names = assigntoname.toArray(new String[assigntoname.size()]);
                    alertForAssignTo(names, v, edt_assignto);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edt_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The state list has no placeholder entry, so every item in this dialog maps
                    // to a real state ID.
                    String[] names = stateNames.toArray(new String[stateNames.size()]);
                    alertForState(names, v, edt_state);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        edt_invoicedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DatePickerDialog takes a zero-based month, matching Calendar.MONTH, so c's
                // fields pass straight through without adjustment.
                DatePickerDialog temp = new DatePickerDialog(AddNewComplainActivity.this, InvoiceDate, c
                        .get(Calendar.YEAR), c.get(Calendar.MONTH), c
                        .get(Calendar.DAY_OF_MONTH));
                temp.show();

            }
        });

        // The lookup chain only starts when a connection is present at creation. Offline, every
        // list stays empty and the pickers stay blank until the screen is reopened; only selecting
        // a service center or state later triggers further loads.
        if (Utility.isInternetConnected(getApplicationContext()))
            new GetServiceCenter().execute();

        edt_customername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens only when GetCustomerName has returned at least one name.
                if(arrCustomerNames.size()>0) {
                    // temparrlist is the same list object as arrCustomerNames, not a copy.
                    ArrayList<String> temparrlist = arrCustomerNames;
                    UserListDialog cdd = new UserListDialog(AddNewComplainActivity.this, temparrlist);
                    cdd.show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Customers Found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        edt_district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Districts exist only after getDistrict succeeds. That needs a state, picked or
                // preselected, so before that this shows "No Districts Found".
                if(districtNames.size()>0) {
                    ArrayList<String> temparrlist = districtNames;
                    DistrictListDialog cdd = new DistrictListDialog(AddNewComplainActivity.this, temparrlist);
                    cdd.show();
                }
                else {
                    Toast.makeText(getApplicationContext(), "No Districts Found", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The home icon opens the dashboard and finishes this screen, dropping any unsaved
                // input.
                Intent back = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(back);
                finish();
            }
        });

        imageEnd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(AddNewComplainActivity.this).create();
                alertDialog.setTitle("Warning");

                alertDialog.setMessage("\nAre you sure you want to Logout ? ");
                // Not cancelable, so the user must answer YES or NO; touching outside or pressing
                // back does not close it.
                alertDialog.setCancelable(false);
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Connectivity is checked again at the moment of confirming, not when the
                        // dialog opened.
                        if (Utility.isInternetConnected(getApplicationContext())) {
                            new LogoutTask().execute();
                        } else {
                            Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT).setAction("Action", null).show();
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

        // Only the displayed status is set here. The insert sends TicketStatusID 1 whatever this
        // field shows.
        edt_sttaus.setText("Open");
    }

    /**
     * Instance field initializers run while the activity is constructed, before onCreate, so this
     * listener already exists when the date field's click listener passes it to the picker.
     */
    final DatePickerDialog.OnDateSetListener InvoiceDate = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // Writing the picked values into c makes the next picker open on this date.
            try {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, monthOfYear);
                c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Both formats are identical, so strcusname and the field get the same text.
                // Picking day 5 with monthOfYear 2, which is zero-based, gives "05/03/" followed
                // by the four-digit year.
                SimpleDateFormat din = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                SimpleDateFormat dout = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                strcusname = din.format(c.getTime());
                edt_invoicedate.setText(dout.format(c.getTime()));
            }
            catch (Exception e) {e.printStackTrace();}
        }
    };

    /**
     * Sends the session token and device code to the logout method. On success it clears the saved
     * token and login status before opening the login screen.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            // The namespace plus the method name from Utility form the request element. The same
            // namespace prefixed to the method name is used as the SOAP action in the call below.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the request the way .NET web services expect, which every
            // task in this class sets.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                // Transport errors are only printed. The body is still read afterwards, so a
                // failed call leaves result null and onPostExecute takes its no-connection branch.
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

                // Any exception here, such as a failed cast, is caught by the outer block, leaving
                // result at its initial null.
                result = (SoapObject) envelope.bodyIn;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the reply is parsed, so a parse failure caught below
            // still leaves the screen usable.
            progress.dismiss();
            if (result != null) {
                try {
                    // This local c hides the activity's Calendar field c inside this method.
                    SoapObject c = (SoapObject) result.getProperty(0);
                    System.out.println(c.getProperty("IsSucceed"));

                    SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                    // parseBoolean accepts "true" in any letter case and gives false for anything
                    // else. The other tasks compare with equals("true"), which is case-sensitive.
                    boolean IsSucceed = Boolean.parseBoolean(resultSoapObj.getProperty("IsSucceed").toString());
                    System.out.println(IsSucceed);
                    if (IsSucceed == true) {
                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                        // Emptying the token and setting login status to "false" makes the stored
                        // session unusable before the login screen opens.
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        Intent it=new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(it);
                        finish();
                    } else {
                        // A failed logout with "UnAuthorized User" is treated like a session taken
                        // over elsewhere: the local session is cleared anyway and the login screen
                        // follows.
                        if (resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                            Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveLoginStatus(getApplicationContext(), "false");

                            // Opens the login screen after 2 * 1000 = 2000 ms, while the toast is
                            // still showing, then finishes this activity.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(ResultIntent);
                                    finish();
                                }
                            }, 2 * 1000);
                        } else
                            Toast.makeText(getBaseContext(), resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT).setAction("Action", null).show();
            }
        }
    }

    /**
     * First link of the load chain. It fetches service centers for the token, prepends a
     * placeholder, and in every outcome starts GetStates.
     */
    private class GetServiceCenter extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_SERVICE_CENTER);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_SERVICE_CENTER, envelope);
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
            // A null result means the call failed; a non-null result is expected to hold the
            // response element at index 0 with an IsSucceed child.
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    // The rows sit three levels down: the response's child at index 1, that
                    // element's child at index 1, then its child at index 0. Each row there is a
                    // SoapObject with named columns.
                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);
                    // Both lists are rebuilt together to keep them index-aligned. With a reply of
                    // two rows the lists get three entries, index 0 being the placeholder with ID
                    // 0.
                    sercentername = new ArrayList<String>();
                    sercenternameID = new ArrayList<Integer>();
                    sercentername.add("----------Select Service Center----------");
                    sercenternameID.add(0);
                    for (int i = 0; i < count; i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        sercentername.add(row.getProperty("ChannelName").toString());
                        // A non-numeric ID throws NumberFormatException here, which nothing in
                        // this method catches.
                        sercenternameID.add(Integer.parseInt(row.getProperty("ID").toString()));


                    }

                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The chain continues with states only after the service centers have been
                        // stored.
                        new GetStates().execute();

                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    // States are requested even when this lookup failed, including for
                    // "UnAuthorized User", where GetStates starts before the delayed move to the
                    // login screen.
                    new GetStates().execute();
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else
                    {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                        // Any other failure shows the server's ErrorMessage and leaves the service
                        // center list as it was.
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                // With no reply at all the chain still moves on to states, so one failed lookup
                // does not stop the rest of the form from loading.
                new GetStates().execute();
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The insert holds the form behind a progress dialog while the request is in flight, so a
     * second tap cannot send it again.
     */
    class InsertComplain extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_COMPLAIN);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            // Properties go into the request in the order added here; the token comes first and
            // StateID last.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // Every new complaint is sent with status ID 1, whatever the status field shows.
            request.addProperty("TicketStatusID", 1);
            // The service center ID is sent under the name RegionID; it is the same value that
            // assignee loading sends as RegionID.
            request.addProperty("RegionID", tempSerCenterNameID);
            request.addProperty("AssignUserID", tempAssignToNameID);
            request.addProperty("ComplainHandling", tempcomplainhandlingID);
            request.addProperty("CustomerName", edt_customername.getText().toString());
            // StationID is 0 unless a district was chosen from the list, while Station sends
            // whatever text the district field holds.
            request.addProperty("StationID", tempDistrictID);
            request.addProperty("Station",edt_district.getText().toString());
            request.addProperty("ContactNo", edt_contactno.getText().toString());
            request.addProperty("SerialNo", edt_serailno.getText().toString());
            request.addProperty("ProductType", tempProductTypeiD);
            request.addProperty("InvoiceNo", edt_invoiceno.getText().toString());
            request.addProperty("InvoiceDate", edt_invoicedate.getText().toString());
            request.addProperty("CustomerAddress", edt_address.getText().toString());
            // ModelType, HP and Stage are always sent as empty strings from this screen.
            request.addProperty("ModelType", "");
            request.addProperty("ComplainRemarks", edt_complainremarks.getText().toString());
            request.addProperty("HP", "");
            request.addProperty("Stage", "");
            // tempStateID is non-zero here whenever the state text passed validation, since both
            // are set together.
            request.addProperty("StateID", tempStateID);

            envelope.setOutputSoapObject(request);

            try {
                try {
                    // The 12000 ms timeout bounds the insert call; the lookup tasks use the
                    // transport's default timeout.
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL, 12000);
                    // debug makes ksoap2 keep the raw request and response text on the transport
                    // object; nothing here reads them.
                    androidHttpTransport.debug = true;
                    androidHttpTransport.call("http://tempuri.org/" + Utility.INSERT_COMPLAIN, envelope);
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
                Log.e("Exception1", e.toString() + "");
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Dismissed before any branch, so the form becomes usable again whatever the reply.
            progress.dismiss();
            if (result != null) {
                try {
                    // Connectivity is checked again after the reply arrives. If it is gone, the
                    // reply is not read and only the toast shows, even if the insert went through.
                    if (!Utility.isInternetConnected(AddNewComplainActivity.this)) {
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    } else {

                        SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                        System.out.println(resultSoapObj.getProperty("IsSucceed"));

                        String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                        // On success the activity goes to the ticket list and finishes, so the
                        // submitted form cannot be sent again from the back stack.
                        if (IsSucceed.equals("true")) {
                            Toast.makeText(getApplicationContext(), "Complain Added Sucessfully", Toast.LENGTH_LONG).show();
                            Intent it =new Intent(getApplicationContext(),HelpdeskListActivity.class);
                            startActivity(it);
                            finish();

                        } else {
                            // The empty-string default means a reply without ErrorMessage falls
                            // through to the last branch and shows an empty toast.
                            String errormsg = resultSoapObj.getPropertySafelyAsString("ErrorMessage","");
                            if(errormsg.equalsIgnoreCase("UnAuthorized User"))
                            {
                                // Only the login status is reset here. Unlike the other tasks, the
                                // saved token is left as it is, and the login screen opens at once
                                // with no delay.
                                preferances.saveLoginStatus(getApplicationContext(), "false");
                                Intent it = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(it);
                                AddNewComplainActivity.this.finish();
                            }
                            else if(errormsg.equalsIgnoreCase("VAT amount can not be zero."))
                            {
                                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), errormsg, Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(AddNewComplainActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Second link: it loads all states, preselects the one matching the saved state ID, then
     * starts districts (when a state matched) and customers.
     */
    private class GetStates extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            // Unlike the other lookups, this request carries no token or other property.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_STATES);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_STATES, envelope);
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
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);
                    // No placeholder is added, so state list index i is state row i.
                    stateNames = new ArrayList<String>();
                    stateNameID = new ArrayList<Integer>();

                    for (int i = 0; i < count; i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        stateNames.add(row.getProperty("StateName").toString());
                        stateNameID.add(Integer.parseInt(row.getProperty("ID").toString()));
                        try {
                            // A row whose ID equals the saved state ID fills the state field and
                            // tempStateID. If several rows matched, the last one would win, since
                            // the loop does not stop.
                            if (preferances.getStateId(getApplicationContext()) == Integer.parseInt(row.getProperty("ID").toString())) {
                                tempStateID = Integer.parseInt(row.getProperty("ID").toString());
                                edt_state.setText(row.getProperty("StateName").toString());
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    // Districts load only when a saved state was matched, because getDistrict
                    // sends tempStateID and 0 names no state.
                    if (tempStateID != 0)
                        new getDistrict().execute();
                    // AsyncTask.execute uses a serial executor by default, so the district
                    // background call runs before the customer call, though both progress dialogs
                    // show at once.
                    new GetCustomerName().execute();

                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    // Customer loading starts even when states failed, keeping the chain going.
                    new GetCustomerName().execute();
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                new GetCustomerName().execute();
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads districts for tempStateID into index-aligned name and code lists. It is started by
     * GetStates and by the state picker and starts nothing itself.
     */
    private class getDistrict extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_DISTRICT_MASTER);

            // Only the state ID is sent; there is no token in this request.
            request.addProperty("StateID", tempStateID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_DISTRICT_MASTER, envelope);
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
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);
                    // No placeholder here: the district dialog lists only real districts, and a
                    // picked name maps to the code at the same index.
                    districtNames = new ArrayList<String>();
                    districtIDS = new ArrayList<Integer>();
                    for (int i = 0; i < count; i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        districtNames.add(row.getProperty("Name").toString());
                        // District IDs come from the DistrictCode column, not an ID column like
                        // the other lookups.
                        districtIDS.add(Integer.parseInt(row.getProperty("DistrictCode").toString()));
                    }
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Last link of the load chain. It fills product types behind a placeholder with ID 0 and
     * starts no further task.
     */
    private class GetProductType extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_PRODUCTTYPE);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_PRODUCTTYPE, envelope);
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
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);
                    producttypename = new ArrayList<String>();
                    producttypeID = new ArrayList<Integer>();
                    // The placeholder keeps ID 0, so picking it leaves product type unselected for
                    // validation.
                    producttypename.add("----------Select Product Type----------");
                    producttypeID.add(0);
                    for (int i = 0; i < count; i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        producttypename.add(row.getProperty("ProductTypeName").toString());
                        producttypeID.add(Integer.parseInt(row.getProperty("ID").toString()));
                    }
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads customer display names from the EndUser column and always ends by starting
     * GetProductType, whether the reply succeeded, failed or was missing.
     */
    private class GetCustomerName extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CUSTOMER);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // The prefix is sent with the token; this class always sends the field's value
            // unchanged.
            request.addProperty("prefix", prefix);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_CUSTOMER, envelope);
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
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);

                    // The list is replaced, not appended to. A dialog opened earlier keeps a
                    // reference to the old list, while item picks compare against the new one.
                    arrCustomerNames = new ArrayList<String>();

                    for (int i = 0; i < count; i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        arrCustomerNames.add(row.getProperty("EndUser").toString());
                    }

                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    // Product types are fetched only after customers, keeping one lookup at a time
                    // in the chain.
                    new GetProductType().execute();

                } else {
                    try {
                        progress.dismiss();
                    } catch (Exception e) {
                    }
                    new GetProductType().execute();
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else {
                        try {
                            progress.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                }
                new GetProductType().execute();
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Searchable customer picker. Typing filters the list through the adapter, a pick copies the
     * matching stored name into the customer field, and OK copies the typed filter text as a
     * free-form name.
     */
    public class UserListDialog extends Dialog implements DialogInterface.OnClickListener {
        private static final String TAG = "CityList";
        private Button btnOk = null;
        private EditText filterText = null;
        UserDropDownAdapter adapter = null;
        private ListView list;

        public UserListDialog(Context context, ArrayList<String> arrstates) {

            super(context);
            try {
                // A window feature must be requested before any content is set, so this line has
                // to stay before setContentView.
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.carrierdropdown);
                btnOk = (Button) findViewById(R.id.btnOk);
                filterText = (EditText) findViewById(R.id.EditBox);
                // Instance field initializers run before the constructor body after super(), so
                // filterTextWatcher already exists when it is attached here.
                filterText.addTextChangedListener(filterTextWatcher);
                list = (ListView) findViewById(R.id.List);

                // The adapter is built from the list passed in, which for this dialog is the
                // customer name list itself.
                adapter = new UserDropDownAdapter(AddNewComplainActivity.this, R.layout.listitem_users, arrstates);
                list.setAdapter(adapter);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                        // OK accepts whatever is typed, so a customer not in the list can still be
                        // entered; an empty filter clears the customer name.
                        String str = filterText.getText().toString();
                        edt_customername.setText(str);

                    }
                });

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                        Log.d(TAG, "Selected Item is = " + list.getItemAtPosition(position));
                        dismiss();
                        // The displayed item is matched against stored names ignoring case, and
                        // the first match is written, so the stored spelling replaces the shown
                        // one.
                        if (arrCustomerNames.size() > 0) {
                            for (int i = 0; i < arrCustomerNames.size(); i++) {
                                if (list.getItemAtPosition(position).toString().equalsIgnoreCase(arrCustomerNames.get(i))) {
                                    edt_customername.setText(arrCustomerNames.get(i));
                                    return;
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Each keystroke filters the adapter with the whole current text.
                adapter.getFilter().filter(s);
            }

        };

        @Override
        public void onStop() {
            // The watcher is detached when the dialog stops, so the adapter receives no further
            // filter calls from this field.
            filterText.removeTextChangedListener(filterTextWatcher);
        }

        public void onClick(DialogInterface dialog, int which) {
        }

    }

    /**
     * Searchable list of districts. An item pick sets both the text and tempDistrictID, while OK
     * sets the text and clears tempDistrictID.
     */
    public class DistrictListDialog extends Dialog implements DialogInterface.OnClickListener {
        private static final String TAG = "DistrictList";
        private Button btnOk = null;
        private EditText filterText = null;
        UserDropDownAdapter adapter = null;
        private ListView list;

        public DistrictListDialog(Context context, ArrayList<String> arrstates) {

            super(context);
            try {
                getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.carrierdropdown);
                btnOk = (Button) findViewById(R.id.btnOk);
                filterText = (EditText) findViewById(R.id.EditBox);
                filterText.addTextChangedListener(filterTextWatcher);
                list = (ListView) findViewById(R.id.List);

                // Same layout and adapter as the customer dialog, but over the district names.
                adapter = new UserDropDownAdapter(AddNewComplainActivity.this, R.layout.listitem_users, arrstates);
                list.setAdapter(adapter);

                btnOk.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // OK sets the typed district text, which has no district id.
                        dismiss();
                        String str = filterText.getText().toString();
                        edt_district.setText(str);
                        tempDistrictID = 0;

                    }
                });

                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                        Log.d(TAG, "Selected Item is = " + list.getItemAtPosition(position));
                        dismiss();
                        if (districtNames.size() > 0) {
                            for (int i = 0; i < districtNames.size(); i++) {
                                // The match index i is used to read districtIDS, which relies on
                                // the name and code lists being index-aligned.
                                if (list.getItemAtPosition(position).toString().equalsIgnoreCase(districtNames.get(i))) {
                                    edt_district.setText(districtNames.get(i));
                                    tempDistrictID  = districtIDS.get(i);
                                    return;
                                }
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        private TextWatcher filterTextWatcher = new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                adapter.getFilter().filter(s);
            }

        };

        @Override
        public void onStop() {
            filterText.removeTextChangedListener(filterTextWatcher);
        }

        public void onClick(DialogInterface dialog, int which) {
        }

    }

    /**
     * Shows service center names. The choice's ID is found by comparing its name with the live
     * list, and the assignee selection is reset before reloading assignees for that center.
     */
    private void alertForServiceCenter(String[] names, View v, final TextView tvName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Service Center").setItems(names, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // The loop does not stop at the first match, so if two centers share a name the
                // later one's ID is taken.
                for (int i = 0; i < sercentername.size(); i++) {
                    if (sercentername.get(i).toString().equals(names[which])) {
                        tempSerCenterNameID = sercenternameID.get(i);
                    }
                }
                tvName.setText(names[which]);
                dialog.dismiss();

                    // The chosen center's ID becomes the region sent by the assignee lookup.
                    // Clearing tempAssignToNameID and the text forces a new assignee pick, unless
                    // the reply preselects one.
                    assignUserID = tempSerCenterNameID;
                    tempAssignToNameID = 0;
                    edt_assignto.setText("");
                Log.e("LTI", "" + tempSerCenterNameID);
                // Runs for every pick, including the placeholder, which sends RegionID 0. The
                // previous assignee list stays in place until the reply replaces it.
                new GetAssignedToByRegionID().execute();
            }
        });
        builder.show();
    }

    /**
     * Loads the users who can take a ticket for the region in assignUserID. It may preselect one
     * when the reply carries a TableXYZ entry.
     */
    private class GetAssignedToByRegionID extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddNewComplainActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {
            getSharedPreferences("info", Context.MODE_PRIVATE);
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("RegionID", assignUserID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    HttpTransportSE androidHttpTransport = new HttpTransportSE(Utility.URL);
                    androidHttpTransport.call("http://tempuri.org/" + Utility.GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID, envelope);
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
            if (result != null) {
                SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                // Dismissed as soon as a reply exists, before any check on its content.
                progress.dismiss();
                System.out.println(resultSoapObj.getProperty("IsSucceed"));
                String IsSucceed = resultSoapObj.getProperty("IsSucceed").toString();
                if (IsSucceed.equals("true")) {

                    // This lookup finds its data element by the name "Data" rather than by index,
                    // then walks the same child path as the other lookups.
                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty("Data");
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                    System.out.println("Result4 is : " + Result4.toString());

                    int count = Result4.getPropertyCount();
                    System.out.println("Count is : " + count);
                    assigntoname = new ArrayList<String>();
                    assigntonameID = new ArrayList<Integer>();
                    assigntoname.add("----------Select Assigned To----------");
                    assigntonameID.add(0);

                    // A TableXYZ entry carries the preselected assignee
                    if (Result4.hasProperty("TableXYZ")) {
                        SoapObject preselected = (SoapObject) Result4.getProperty("TableXYZ");
                        int ID = Integer.parseInt(preselected.getProperty("UserID").toString());
                        String IDValues = preselected.getProperty("UserName").toString();

                        // The loop stops one short of count, leaving out the last property, which
                        // this branch takes to be the TableXYZ entry. With count 4, rows 0 to 2
                        // are added, giving four entries with the placeholder.
                        for (int i = 0; i < count - 1; i++) {
                            SoapObject row = (SoapObject) Result4.getProperty(i);
                            assigntoname.add(row.getProperty("UserName").toString());
                            assigntonameID.add(Integer.parseInt(row.getProperty("UserID").toString()));
                        }

                        // A UserID of 0 means no preselected assignee, so the field stays empty
                        // and a manual pick is still required.
                        if (ID != 0) {
                            edt_assignto.setText(IDValues);
                            tempAssignToNameID = ID;
                        }
                    } else {
                        // Without TableXYZ every property is treated as a user row.
                        for (int i = 0; i < count; i++) {
                            SoapObject row = (SoapObject) Result4.getProperty(i);
                            assigntoname.add(row.getProperty("UserName").toString());
                            assigntonameID.add(Integer.parseInt(row.getProperty("UserID").toString()));
                        }
                    }
                } else {
                    progress.dismiss();
                    if (resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent ResultIntent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(ResultIntent);
                                finish();
                            }
                        }, 2 * 1000);
                    } else
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                }
            } else {
                progress.dismiss();
                Toast.makeText(AddNewComplainActivity.this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Assignee picker. The chosen name is mapped back to its ID through the index-aligned assignee
     * lists; picking the placeholder sets the ID to 0, which blocks submission.
     */
    private void alertForAssignTo(String[] names, View v, final TextView tvName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Assign To").setItems(names, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // As with service centers, a duplicate name resolves to the last matching ID.
                for (int i = 0; i < assigntoname.size(); i++) {
                    if (assigntoname.get(i).toString().equals(names[which])) {
                        tempAssignToNameID = assigntonameID.get(i);
                    }
                }
                tvName.setText(names[which]);
                dialog.dismiss();

                Log.e("LTI", "" + tempAssignToNameID);

            }
        });
        builder.show();
    }

    /**
     * State picker. It sets the state ID and text, drops any district choice and district lists
     * from the previous state, and reloads districts for the new state.
     */
    private void alertForState(String[] names, View v, final TextView tvName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select State").setItems(names, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                for (int i = 0; i < stateNames.size(); i++) {
                    if (stateNames.get(i).toString().equals(names[which])) {
                        tempStateID = stateNameID.get(i);
                    }
                }
                tvName.setText(names[which]);
                dialog.dismiss();
                    // Clearing the district lists first means the district dialog cannot offer the
                    // old state's districts while the reload runs. If the reload fails, the dialog
                    // reports no districts.
                    edt_district.setText("");
                    tempDistrictID = 0;
                    districtIDS = new ArrayList<Integer>();
                    districtNames = new ArrayList<String>();

                // Districts reload on every pick, even when the same state is chosen again.
                new getDistrict().execute();
                Log.e("LTI", "" + tempStateID);
            }
        });
        builder.show();
    }

    /**
     * Product type picker. It maps the chosen name back to its ID through the index-aligned lists;
     * the placeholder maps to 0.
     */
    private void alertForProductype(String[] names, View v, final TextView tvName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Product Type").setItems(names, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                for (int i = 0; i < producttypename.size(); i++) {
                    if (producttypename.get(i).toString().equals(names[which])) {
                        tempProductTypeiD = producttypeID.get(i);
                    }
                }
                tvName.setText(names[which]);
                dialog.dismiss();

                Log.e("pt", "" + tempProductTypeiD);

            }
        });
        builder.show();
    }

    /**
     * Back behaves like Cancel: after the default handling, the ticket list opens and this
     * activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent it = new Intent(getApplicationContext(), HelpdeskListActivity.class);
        startActivity(it);
        finish();
    }

}
