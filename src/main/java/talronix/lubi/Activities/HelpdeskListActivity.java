package talronix.lubi.Activities;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Adapter.CommonDropDownAdapter;
import talronix.lubi.AddNewComplainActivity;
import talronix.lubi.Model.CheckInOutDetailsClass;
import talronix.lubi.Model.DropdownClass;
import talronix.lubi.Model.HelpdeskListclass;
import talronix.lubi.R;
import talronix.lubi.Utility.GPSTracker;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * The activity is itself the listener for Play services connection events and location updates. It
 * also receives the fine-location permission result through onRequestPermissionsResult, so all of
 * those callbacks act on this instance's fields.
 */
public class HelpdeskListActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{

    /**
     * Sent as PageIndex on every list request. Its only other assignment, in beforeTextChanged,
     * sets it back to 1, so each request asks for the first page; the PageSize of 100000 is what
     * lets that one page carry the whole result.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    /**
     * Search text sent as SearchString. The empty string means no search; the search box listeners
     * replace it before each load.
     */
    private String prefix = "";
    private boolean flag_loading = false;
    /**
     * Set by GetHideButton and GetUserPermission. While it is false, the keyboard layout listener
     * leaves fb_add alone, so a button the server hid stays hidden when the keyboard closes.
     */
    private boolean showFbAddButton = true;

    private RelativeLayout ll_root;
    private TextView textHeader,textErrorMessage;
    private ListView listHelpdesk;
    private ImageView imageStart, imageEnd;
    private AutoCompleteTextView edtFilter;
    private Button fb_add;
    private EditText edtSearch;
    private ImageView imgCloseSearch;
    private ImageView imgSearch;
    private ProgressDialog progress;
    /**
     * Shared by every ticket load: createFilterList gives it a new row list and reattaches it to
     * listHelpdesk each time.
     */
    public AlphabetListHelpDeskListAdapter adapter = new AlphabetListHelpDeskListAdapter();
    /**
     * Adapter for the check-in history dialog; createFilterListMyCheckIns fills it and binds it to
     * the dialog's list.
     */
    private AlphaetListMyCheckinsAdapter adapterMyCheckins=new AlphaetListMyCheckinsAdapter();
    /**
     * Replaced with a new list, not cleared, before each parse. Rows already handed to the adapter
     * therefore keep their own Item copies until createFilterList rebuilds them.
     */
    private ArrayList<HelpdeskListclass> list_helpdesk = new ArrayList<>();
    /**
     * Holds every section header text that either row builder creates, each mapped to 0; the
     * ticket builder and the check-in builder write into the same map.
     */
    private HashMap<String, Integer> sections = new HashMap<>();
    /**
     * Both row builders append one entry per pass, each made of an upper-cased label, a first row
     * and a last row.
     */
    private List<Object[]> alphabet = new ArrayList<>();
    /**
     * Carries the JSON text from GeocoderHandler2 to ApplyCheckin or ApplyCheckout, so it must be
     * filled before those tasks are executed. GeocoderHandler2 empties it before building.
     */
    private String parampass = "";
    /**
     * Both start at 0.0, because the second initializer also assigns the first; a latitude of 0 is
     * later read as having no location.
     */
    private Double latitude, longitude = latitude = 0.0;
    /**
     * Becomes true only after checkSelfPermission or the permission dialog reports a grant.
     * insertLocation and updateLocationUI branch on it to choose between asking for permission and
     * locating.
     */
    private Boolean mLocationPermissionGranted = false;
    private String TAG = "";
    /**
     * Replaced on several retry paths; getDeviceLocation reads whichever client was assigned last.
     */
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Last reverse-geocoded address from either handler. GeocoderHandler2 also passes the same
     * text straight into the JSON it builds.
     */
    private String locationAddress = "";
    private Map<String, Integer> mapIndex;
    /**
     * Rebuilt by both populate methods as the 29 labels "#", "^", "$" and A to Z, which the second
     * loop of each row builder walks.
     */
    private ArrayList<String> list_AlphbetsAll;
    /**
     * Built once by buildGoogleApiClient and then reused. onStart and onStop test its connection,
     * so it must exist before onStart runs.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Fallback location source, used when the fused provider has not yet produced a location.
     */
    private GPSTracker gps;
    /**
     * Scroll position saved after a successful check-in and restored by createFilterList through
     * setSelectionFromTop. Both start at 0, so loads before any check-in open at the top.
     */
    int index = 0;
    int top = 0;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; results
     * with any other code are ignored there.
     */
    private int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;
    /**
     * Cached location shared by the fused provider callback, the GPSTracker fallbacks and
     * onLocationChanged. Null means no location yet, which makes updateLocationUI start another
     * lookup.
     */
    private Location mLastKnownLocation = null;
    /**
     * Id of the selected filter entry, sent as resultType: 1 for All, 2 for General and 3 for
     * Industrial, as bindFilter defines them.
     */
    private int resultType = 0;
    /**
     * Display names shown in edtFilter's dropdown. The item click listener indexes this list by
     * position, so it must stay in the same order as arrFilter.
     */
    private ArrayList<String> strFilterNames = new ArrayList<>();
    private ArrayList<DropdownClass> arrFilter = new ArrayList<>();
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Clock snapshot taken in GeocoderHandler2; check-in and check-out times are formatted from
     * it.
     */
    private Calendar c;

    /**
     * Millisecond values used by createLocationRequest: updates every 10 s, never faster than
     * every 5 s, and batched for at most 30 s.
     */
    private static final long UPDATE_INTERVAL = 10000, FASTEST_UPDATE_INTERVAL = 5000, MAX_WAIT_TIME = 30000; // milliseconds
    private FloatingActionButton fab;

    /**
     * Static so that the static adapter's click code and the instance method
     * createFilterListMyCheckIns reach the same dialog views and data. Each My Check-ins tap
     * reassigns them to the newly opened dialog.
     */
    private static LinearLayout llNoRemarks;
    private static ListView listCheckInOutDetails;
    private static LinearLayoutManager mLayoutManager;
    private static ArrayList<CheckInOutDetailsClass> mArrCheckInOutList;
    /**
     * Set in getlatlongandinsert before GPSTracker is built; the toast in that method's
     * cached-location branch also uses it.
     */
    private static Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helpdesk_list);
        ll_root = (RelativeLayout) findViewById(R.id.helpdesklist_ll_main);
        textHeader = (TextView) findViewById(R.id.header_tv);
        textErrorMessage = (TextView) findViewById(R.id.textErrorMessage);
        listHelpdesk = (ListView) findViewById(R.id.hl_lv_helpdesklist);
        imageStart = (ImageView) findViewById(R.id.header_iv_start);
        imageEnd = (ImageView) findViewById(R.id.header_iv_end);
        edtFilter = (AutoCompleteTextView) findViewById(R.id.helpdesk_edt_filter);
        fb_add = (Button) findViewById(R.id.fab_addnewcomplain);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        edtSearch = (EditText) findViewById(R.id.helpdesklist_edt_search);
        imgCloseSearch = (ImageView) findViewById(R.id.helpdesklist_img_closesearch);
        imgSearch = (ImageView) findViewById(R.id.helpdesklist_img_search);

        // The setup below runs in one try, so a failure skips the rest of it, including the
        // network loads, while the listener wiring after the block still runs.
        try {
            textHeader.setText(getResources().getString(R.string.headerhelpdesk));
            imageEnd.setImageResource(R.drawable.logout);
            imageStart.setImageResource(R.drawable.home);
            list_helpdesk = new ArrayList<>();
            Date currentTime = Calendar.getInstance().getTime();
            System.out.println("Current time => " + currentTime);

            // The dd-MM-yyyy date is computed only to be logged.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
            String formattedDate = df.format(currentTime);
            Log.e("Current Date", "" + formattedDate);

            try{
                // Two statics are set here: manager, which the adapter's check-in tap and
                // LocationChangeReceiver read, and helpDeskListActivity, which getInstance
                // returns. Both must be set before any row is tapped.
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                helpDeskListActivity=this;
                mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
                // buildGoogleApiClient creates the client. updateLocationUI then either starts a
                // location lookup or, on a first launch without permission, asks for
                // ACCESS_FINE_LOCATION.
                buildGoogleApiClient();
                updateLocationUI();
            }catch (Exception e){
                e.printStackTrace();
            }
            // Up to API 23 the window pans above the keyboard; on later versions it resizes, which
            // the keyboard listener below measures.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                );
            } else {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                );
            }

            // The initial loads run only when the device is online at creation. An offline start
            // shows an empty list until a swipe refresh or a search.
            if (Utility.isInternetConnected(getApplicationContext())) {
                // AsyncTask.execute runs tasks one at a time in start order. The hide-button
                // result is therefore applied before the permission result, and GetHelpdeskList
                // from bindFilter runs last.
                new GetHideButton().execute();
                new GetUserPermission().execute();
                bindFilter();
            }
        } catch (Exception e) {
            e.toString();
        }

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once because GetHelpdeskListWithoutProgress shows no
                // progress of its own.
                swipe_refresh_layout.setRefreshing(false);
                if (Utility.isInternetConnected(getApplicationContext())) {
                    new GetHelpdeskListWithoutProgress().execute();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        final View activityRootView = findViewById(R.id.helpdesklist_ll_main);
        // Detects the soft keyboard after each layout pass by comparing the root view height with
        // this layout's height, since the window resizes or pans when the keyboard opens.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    if(showFbAddButton){
                        // Pixels the keyboard takes from the window; this stays near 0 when no
                        // keyboard is shown.
                        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();

                        // The threshold scales with density. At density 2.0, 200 dp is 400 px, so
                        // a 700 px difference counts as keyboard open and hides fb_add.
                        if (heightDiff > dpToPx(HelpdeskListActivity.this, 200)) {
                            //Yes Keyboard is visible
                            fb_add.setVisibility(View.GONE);
                        } else {
                            fb_add.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        edtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are rebuilt from arrFilter on each click so the dropdown matches the
                // current entries. With no entries, the adapter set by bindFilter stays in place.
                strFilterNames = new ArrayList<>();
                if (arrFilter.size() > 0) {

                    for (int i = 0; i < arrFilter.size(); i++) {
                        DropdownClass bankClass = arrFilter.get(i);
                        strFilterNames.add(bankClass.getName());
                    }
                    CommonDropDownAdapter adapter = new CommonDropDownAdapter(HelpdeskListActivity.this, R.layout.dropdown_spinner_item, strFilterNames);
                    edtFilter.setAdapter(adapter);
                }
                edtFilter.showDropDown();
                System.out.println("************" + strFilterNames.size());
            }
        });

        edtFilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes strFilterNames, so its order must match the dropdown
                // adapter built from that same list.
                String selectedname = strFilterNames.get(position);
                edtFilter.setText(selectedname);
                if (arrFilter.size() > 0) {

                    for (int i = 0; i < arrFilter.size(); i++) {
                        DropdownClass bankClass = arrFilter.get(i);
                        // The chosen name is matched back to arrFilter, ignoring case, to get its
                        // id. The first match wins and starts one load behind a progress dialog.
                        if (selectedname.equalsIgnoreCase(bankClass.getName())) {

                            resultType = arrFilter.get(i).getId();
                            new GetHelpdeskList().execute();
                            break;
                        }

                    }
                }


            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs before every edit, so any typing returns paging to the first page.
                pageindex = 1;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon replaces the search icon while the box holds text.
                if (s.length() > 0) {
                    imgCloseSearch.setVisibility(View.VISIBLE);
                    imgSearch.setVisibility(View.GONE);
                } else {
                    imgCloseSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Utility.isInternetConnected(getApplicationContext())) {
                    // Each edit replaces prefix and the list, but a request starts only for empty
                    // text or 3 or more characters. Typing "AB" sends nothing, "ABC" sends a
                    // search, and deleting everything reloads the full list.
                    prefix = s.toString();
                    list_helpdesk = new ArrayList<>();
                    if (prefix.length() == 0 || prefix.length() >= 3) {
                        // The list is made visible before the result arrives; onPostExecute hides
                        // it again if the response is empty.
                        flag_loading = true;
                        listHelpdesk.setVisibility(View.VISIBLE);
                        textErrorMessage.setVisibility(View.GONE);
                        new GetHelpdeskListWithoutProgress().execute();
                    }
                } else {
                    // An edit made while offline only shows the connection message; prefix keeps
                    // the value just typed and no load starts.
                    Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                            .setAction("Action", null).show();
                }
            }
        });

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs a search with a dialog for any non-empty text,
                // including text shorter than the 3 characters the watcher needs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    list_helpdesk = new ArrayList<>();
                    prefix = edtSearch.getText().toString();

                    if (prefix.length() > 0) {
                        new GetHelpdeskList().execute();
                    } else {
                        Toast.makeText(getApplicationContext(),"Please enter ticket number",Toast.LENGTH_SHORT).show();
                    }

                    try {
                        // getCurrentFocus can return null, which the catch absorbs. The keyboard
                        // is hidden whether or not a search started.
                        InputMethodManager imm = (InputMethodManager) (HelpdeskListActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE));
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Returning true consumes only the search action; other editor actions keep
                    // their default handling.
                    return true;
                }

                return false;
            }
        });

        imgCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the TextWatcher with an empty string, which reloads the
                // full list when online.
                edtSearch.setText("");
                imgCloseSearch.setVisibility(View.GONE);
                imgSearch.setVisibility(View.VISIBLE);
            }
        });

        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus, the clear icon comes back only if text remains; losing focus always
                // restores the search icon.
                if (hasFocus) {
                    if (edtSearch.getText().toString().length() > 0) {
                        imgCloseSearch.setVisibility(View.VISIBLE);
                        imgSearch.setVisibility(View.GONE);
                    }
                } else {
                    imgCloseSearch.setVisibility(View.GONE);
                    imgSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        fb_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this list from the back stack, so leaving the new complaint
                // screen depends on that screen's own navigation.
                Intent i = new Intent(getApplicationContext(), AddNewComplainActivity.class);
                startActivity(i);
                finish();


            }
        });

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Home opens the dashboard and finishes this screen, the same as the back key.
                Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
                startActivity(i);
                finish();
            }
        });
        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation cannot be dismissed by tapping outside it, so the user must
                // choose YES or NO.
                final AlertDialog alertDialog = new AlertDialog.Builder(
                        HelpdeskListActivity.this).create();
                alertDialog.setTitle("Warning");
                alertDialog.setMessage("\nAre you sure you want to Logout ? ");
                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "YES",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Logout needs the server call. Offline, the user stays signed in
                                // and sees the connection message.
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new LogoutTask().execute();
                                } else {
                                    Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                                            .setAction("Action", null).show();
                                }
                            }
                        });
                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "NO",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });


    }
    /**
     * TypedValue.applyDimension multiplies dp by the display density; for example, 16 dp at
     * density 3.0 gives 48 px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }
    /**
     * Defines the three fixed filter entries, selects the first and runs the first ticket load. It
     * is called only from onCreate, and only when online.
     */
    private void bindFilter() {
        arrFilter = new ArrayList<>();
        arrFilter.add(new DropdownClass(1, "All"));
        arrFilter.add(new DropdownClass(2, "General"));
        arrFilter.add(new DropdownClass(3, "Industrial"));

        // Names are added in the same order as arrFilter, so dropdown positions map to the same
        // entries.
        strFilterNames = new ArrayList<>();
        strFilterNames.add("All");
        strFilterNames.add("General");
        strFilterNames.add("Industrial");

        if (arrFilter.size() > 0) {

            //common spinner
            CommonDropDownAdapter adapter = new CommonDropDownAdapter(this, R.layout.dropdown_spinner_item, strFilterNames);


            edtFilter.setAdapter(adapter);

        }
        // Selecting entry 0 sets resultType to 1 before GetHelpdeskList reads it in the
        // background.
        edtFilter.setText(strFilterNames.get(0));
        resultType = arrFilter.get(0).getId();
        new GetHelpdeskList().execute();
    }

    /**
     * Writes a blank form state into every helpdesk form preference it names: empty strings, zero
     * ids, "0.0" charges and empty lists.
     */
    public void cleardata() {
        preferanceshelpdesk.saveassignto(getApplicationContext(), "");
        preferanceshelpdesk.saveassigntoid(getApplicationContext(), 0);
        preferanceshelpdesk.savecustomername(getApplicationContext(), "");
        preferanceshelpdesk.savecustomernameid(getApplicationContext(), 0);
        preferanceshelpdesk.savecontactname(getApplicationContext(), "");
        preferanceshelpdesk.savecontactnameid(getApplicationContext(), 0);
        preferanceshelpdesk.saveseviriry(getApplicationContext(), "");
        preferanceshelpdesk.saveseviriryid(getApplicationContext(), 0);
        preferanceshelpdesk.savecurrency(getApplicationContext(), "");
        preferanceshelpdesk.savecurrencyid(getApplicationContext(), 0);
        preferanceshelpdesk.savetypeofcall(getApplicationContext(), "");
        preferanceshelpdesk.savetypeofcallid(getApplicationContext(), 0);
        preferanceshelpdesk.saveprojectname(getApplicationContext(), "");
        preferanceshelpdesk.saveprojectnameid(getApplicationContext(), 0);
        preferanceshelpdesk.savecharges(getApplicationContext(), "0.0");
        preferanceshelpdesk.savedescrption(getApplicationContext(), "");
        preferanceshelpdesk.saveproducthelpdesk(getApplicationContext(), new ArrayList<>());
        preferanceshelpdesk.savesolutionhelpdesk(getApplicationContext(), new ArrayList<>());
        preferanceshelpdesk.savesolutionhelpdeskfordelete(getApplicationContext(), new ArrayList<>());
        preferanceshelpdesk.saveissuesubmit(getApplicationContext(), 0);
        preferanceshelpdesk.savehelpdeskid(getApplicationContext(), 0);
    }


    /**
     * Loads the ticket list behind a blocking progress dialog. It is used for the first load, for
     * filter changes and for the keyboard search action.
     */
    private class GetHelpdeskList extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes into the activity field progress, which this task's onPostExecute,
            // ApplyCheckin, ApplyCheckout and onDestroy dismiss.
            progress = new ProgressDialog(HelpdeskListActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // The request fields are token, Type, PageIndex, PageSize, SearchString and
            // resultType. They are read from the fields when the background work starts, not when
            // the task is created.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TOTAL_TICKET_COUNT);
            HttpTransportSE ht;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("Type", "A2");
            request.addProperty("PageIndex", pageindex);
            // 1000 * 100 is 100000, the number of records one page may carry.
            request.addProperty("PageSize", 1000 * 100);
            request.addProperty("SearchString", prefix);
            request.addProperty("resultType", resultType);
            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    // Transport and parse errors are only logged here, so execution continues to
                    // the bodyIn read.
                    ht.call("http://tempuri.org/" + Utility.GET_TOTAL_TICKET_COUNT, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }
                // bodyIn is null when the call failed before any reply, and a body that is not a
                // SoapObject makes the cast throw into the outer catch. Either way result stays
                // null, and onPostExecute reports a connection problem.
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
            // Clears the loading flag set by the search watcher before any branch returns.
            flag_loading = false;

            if (result != null) {
                // Dismissed before any parsing, so every branch below has the dialog closed: the
                // empty-set return, the unauthorized path and a record that fails to parse.
                progress.dismiss();
                SoapObject Result1, Result2, Result3, Result4;

                // The response is read by position. Property 0 holds IsSucceed and ErrorMessage,
                // its child 1 holds the data, that holds the record set at child 1, and the record
                // set's child 0 holds one child per ticket.
                Result1 = (SoapObject) result.getProperty(0);
                System.out.println(Result1.getProperty("IsSucceed"));

                // IsSucceed is compared as the exact text "true", so "True" or any other value
                // takes the failure branch.
                if (Result1.getProperty("IsSucceed").toString().equals("true")) {
                    list_helpdesk = new ArrayList<>();
                    Result2 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result1 is : " + Result2.toString());

                    Result3 = (SoapObject) Result2.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    // An empty record set hides the list and shows the empty message. The dialog
                    // has already been dismissed above.
                    if (Result3.getPropertyCount() != 0) {

                        Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                    } else {
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                        return;
                    }
                    // Each ticket child is read by field name. getPrimitivePropertySafelyAsString
                    // returns an empty string for a missing field instead of throwing.
                    int cnt = Result4.getPropertyCount();
                    System.out.println("Count is : " + cnt);
                    ArrayList<String> listempty = new ArrayList<>();
                    for (int i = 0; i < cnt; i++) {

                        SoapObject k = (SoapObject) Result4.getProperty(i);
                        String TicketID = k.getPrimitivePropertySafelyAsString("ID").toString();
                        String region = k.getPrimitivePropertySafelyAsString("Region").toString();
                        String ticketStatus = k.getPrimitivePropertySafelyAsString("TicketStatus").toString();
                        // TicketStatusID must be numeric in every record. An empty or non-numeric
                        // value makes parseInt throw, and nothing in onPostExecute catches it.
                        int ticketStatusID = Integer.parseInt(k.getPrimitivePropertySafelyAsString("TicketStatusID").toString());
                        String complaintNo = k.getPrimitivePropertySafelyAsString("TicketCode").toString();
                        String date = k.getPrimitivePropertySafelyAsString("ComplaintDate").toString();
                        String station = k.getPrimitivePropertySafelyAsString("Station").toString();
                        String repeatcnt = k.getPrimitivePropertySafelyAsString("RepeatCnt").toString();
                        String CheckInTime = k.getPrimitivePropertySafelyAsString("CheckInTime");
                        String IsCheckIn = k.getPrimitivePropertySafelyAsString("IsCheckIn");
                        String CheckinId = k.getPrimitivePropertySafelyAsString("CheckInID");

                        Boolean isCheckIn= false;
                        // Only "No", in any letter case, means not checked in. Any other value,
                        // including an empty field, marks the ticket as checked in.
                        if(IsCheckIn.equalsIgnoreCase("No")){
                            isCheckIn= false;
                        }else {
                            isCheckIn= true;
                        }

                        // Reformats yyyy-MM-ddTHH:mm:ss into the date, two spaces and the first
                        // five time characters, so a time part of 14:05:30 becomes 14:05. A value
                        // without "T", with fewer than three date parts or with a short time
                        // throws inside the try and is kept unchanged.
                        if(!CheckInTime.isEmpty()){
                            try {
                                String str[]=CheckInTime.split("T");
                                String date1 = str[0];
                                String time = str[1];
                                String[] arrDate = date1.split("-");
                                String year = arrDate[0];
                                String month = arrDate[1];
                                String dd = arrDate[2];

                                CheckInTime = year+"-"+month+"-"+dd+"  "+time.substring(0,5);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        // CheckInID must be numeric as well; Integer.valueOf throws on an empty
                        // field.
                        list_helpdesk.add(new HelpdeskListclass(region, ticketStatus, TicketID, complaintNo, date, CheckInTime,Integer.valueOf(CheckinId), isCheckIn, repeatcnt, station,ticketStatusID));

                    }


                    if (list_helpdesk.size() > 0) {
                        listHelpdesk.setVisibility(View.VISIBLE);
                        textErrorMessage.setVisibility(View.GONE);
                        // byDate puts the newest ComplaintDate first. createFilterList relies on
                        // equal dates being adjacent so that it emits one header per date.
                        Collections.sort(list_helpdesk, byDate);
                        createFilterList();

                    } else {
                        list_helpdesk = new ArrayList<>();
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                    }
                } else {
                    // When the server rejects the session, the saved token and login flag are
                    // cleared, and LoginActivity opens 2000 ms later, after the toast has
                    // appeared.
                    if(Result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(getApplicationContext(),
                                        LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 2000);

                    }else {
                        // Other failures hide the list and show the error text; list_helpdesk
                        // keeps its previous contents in this task.
                        progress.dismiss();
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                    }
                }


            } else {
                // A null result covers both no reply from the network and a body that could not be
                // read.
                progress.dismiss();
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Sends the same request and parses it the same way as GetHelpdeskList, but shows no dialog.
     * It is used by swipe refresh, by search typing and by the reload after a check-in or
     * check-out.
     */
    private class GetHelpdeskListWithoutProgress extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TOTAL_TICKET_COUNT);
            HttpTransportSE ht;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("Type", "A2");
            request.addProperty("PageIndex", pageindex);
            request.addProperty("PageSize", 1000 * 100);
            request.addProperty("SearchString", prefix);
            request.addProperty("resultType", resultType);
            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_TOTAL_TICKET_COUNT, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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

            // With no dialog to close, parsing starts at once; its rules for empty sets, missing
            // fields and numeric ids match GetHelpdeskList.
            if (result != null) {
                SoapObject Result1, Result2, Result3, Result4;

                Result1 = (SoapObject) result.getProperty(0);
                System.out.println(Result1.getProperty("IsSucceed"));

                if (Result1.getProperty("IsSucceed").toString().equals("true")) {
                    list_helpdesk = new ArrayList<>();
                    Result2 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result1 is : " + Result2.toString());

                    Result3 = (SoapObject) Result2.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    if (Result3.getPropertyCount() != 0) {

                        Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());
                    } else {
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                        return;
                    }
                    int cnt = Result4.getPropertyCount();
                    System.out.println("Count is : " + cnt);
                    ArrayList<String> listempty = new ArrayList<>();
                    for (int i = 0; i < cnt; i++) {

                        SoapObject k = (SoapObject) Result4.getProperty(i);
                        String TicketID = k.getPrimitivePropertySafelyAsString("ID").toString();
                        String region = k.getPrimitivePropertySafelyAsString("Region").toString();
                        String ticketStatus = k.getPrimitivePropertySafelyAsString("TicketStatus").toString();
                        int ticketStatusID = Integer.parseInt(k.getPrimitivePropertySafelyAsString("TicketStatusID").toString());
                        String complaintNo = k.getPrimitivePropertySafelyAsString("TicketCode").toString();
                        String date = k.getPrimitivePropertySafelyAsString("ComplaintDate").toString();
                        String station = k.getPrimitivePropertySafelyAsString("Station").toString();
                        String repeatcnt = k.getPrimitivePropertySafelyAsString("RepeatCnt").toString();

                        String CheckInTime = k.getPrimitivePropertySafelyAsString("CheckInTime");
                        String IsCheckIn = k.getPrimitivePropertySafelyAsString("IsCheckIn");
                        String CheckinId = k.getPrimitivePropertySafelyAsString("CheckInID");

                        Boolean isCheckIn= false;
                        if(IsCheckIn.equalsIgnoreCase("No")){
                            isCheckIn= false;
                        }else {
                            isCheckIn= true;
                        }

                        if(!CheckInTime.isEmpty()){
                            try {
                                String str[]=CheckInTime.split("T");
                                String date1 = str[0];
                                String time = str[1];
                                String[] arrDate = date1.split("-");
                                String year = arrDate[0];
                                String month = arrDate[1];
                                String dd = arrDate[2];

                                CheckInTime = year+"-"+month+"-"+dd+"  "+time.substring(0,5);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        list_helpdesk.add(new HelpdeskListclass(region, ticketStatus, TicketID, complaintNo, date, CheckInTime,Integer.valueOf(CheckinId), isCheckIn, repeatcnt, station,ticketStatusID));

                    }


                    if (list_helpdesk.size() > 0) {
                        listHelpdesk.setVisibility(View.VISIBLE);
                        textErrorMessage.setVisibility(View.GONE);
                        Collections.sort(list_helpdesk, byDate);
                        createFilterList();

                    } else {
                        list_helpdesk = new ArrayList<>();
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                    }
                } else {

                    if(Result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(getApplicationContext(),
                                        LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 2000);

                    }else {
                        // Unlike GetHelpdeskList, this failure branch also replaces list_helpdesk
                        // with an empty list.
                        list_helpdesk = new ArrayList<>();
                        listHelpdesk.setVisibility(View.GONE);
                        textErrorMessage.setVisibility(View.VISIBLE);
                    }

                }


            } else {
                // A null result only shows a snackbar; the list on screen is left as it was.
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }

        }
    }

    /**
     * Turns list_helpdesk into display rows: a Section header whenever the date changes, then one
     * Item per ticket. It then attaches the rows to listHelpdesk.
     */
    private void createFilterList() {
        // populateHelpdesk also resets list_AlphbetsAll, which the second loop below reads, so it
        // must run first.
        List<String> dates = populateHelpdesk();
        // Sorting affects only this returned list; the row order comes from list_helpdesk, as
        // byDate left it.
        Collections.sort(dates);
        List<AlphabetListHelpDeskListAdapter.Row> rows = new ArrayList<>();
        String last = null;
        String mybeforetext = null;
        Pattern p = Pattern.compile("[0-9]");
        for (int i = 0; i < list_helpdesk.size(); i++) {

            String name = list_helpdesk.get(i).getDate();
            if (mybeforetext == "#") {
                name = "#";
            } else if (mybeforetext == "^") {
                name = "^";
            } else if (mybeforetext == "$") {
                name = "$";
            }
            // Headers depend on adjacency, because only a change from the previous date adds one.
            // Dates D1, D1, D2 give Section D1, Item, Item, Section D2, Item.
            if (!name.equalsIgnoreCase(last)) {
                rows.add(new AlphabetListHelpDeskListAdapter.Section(name, this));
                sections.put(name, 0);
            }
            // Each Item copies the ticket fields it shows and gets this activity as its context
            // for starting screens and reading system services.
            rows.add(new AlphabetListHelpDeskListAdapter.Item(list_helpdesk.get(i).getContactPerName(), list_helpdesk.get(i).getStatus(), list_helpdesk.get(i).getID(), list_helpdesk.get(i).getHelpDeskID(), list_helpdesk.get(i).getDate(), list_helpdesk.get(i).getCheckinTime(),
                    list_helpdesk.get(i).getCheckinId(), list_helpdesk.get(i).getStstusId(), list_helpdesk.get(i).getCheckin(), list_helpdesk.get(i).getRepCnt(), list_helpdesk.get(i).getStation(), this));

            last = name;
        }

        // "last" keeps the last date of the list above; "previous" is the previous letter
        String previous = null;
        int sectionStart = 0;
        int sectionEnd = 0;
        // Walks the 29 labels. Whenever a label differs from the last ticket date, it records the
        // previous label with sectionStart and sectionEnd, where sectionEnd is always rows.size()
        // - 1.
        for (int i = 0; i < list_AlphbetsAll.size(); i++) {

            String name = list_AlphbetsAll.get(i);
            Matcher m = p.matcher(name);
            if (m.matches()) {
                if (name == "#") {
                    name = "#";
                } else if (name == "^") {
                    name = "^";
                } else if (name == "$") {
                    name = "$";
                }

            }
            if (previous != null && !name.equalsIgnoreCase(last)) {
                // With 5 rows, the first entry is {"#", 0, 4}, and sectionStart then becomes 5 for
                // the next label.
                sectionEnd = rows.size() - 1;
                Object[] mapping1 = {
                        previous.toUpperCase(Locale.UK),
                        sectionStart, sectionEnd
                };
                alphabet.add(mapping1);
                sectionStart = sectionEnd + 1;
            }

            previous = name;
        }


        // Adds the entry for the final label, "Z", after the loop ends.
        if (previous != null) {
            sectionEnd = rows.size() - 1;
            Object[] mapping1 = {
                    previous.toUpperCase(Locale.UK),
                    sectionStart, sectionEnd
            };
            alphabet.add(mapping1);
        }
        // setRows must come before setAdapter, because getCount reads rows as soon as the list
        // attaches the adapter.
        adapter.setRows(rows);
        listHelpdesk.setAdapter(adapter);
        // Restores the position saved by ApplyCheckin. Before any check-in, index and top are 0
        // and the list opens at the top.
        listHelpdesk.setSelectionFromTop(index, top);

    }


    /**
     * Collects every ticket's date for the caller, and resets both the label list and mapIndex
     * used by the row builder.
     */
    private List<String> populateHelpdesk() {
        List<String> dates = new ArrayList<String>();

        list_AlphbetsAll = new ArrayList<String>();
        mapIndex = new LinkedHashMap<String, Integer>();


        for (int i = 0; i < list_helpdesk.size(); i++) {

            dates.add(list_helpdesk.get(i).getDate());
        }
        list_AlphbetsAll.add("#");
        list_AlphbetsAll.add("^");
        list_AlphbetsAll.add("$");
        list_AlphbetsAll.add("A");
        list_AlphbetsAll.add("B");
        list_AlphbetsAll.add("C");
        list_AlphbetsAll.add("D");
        list_AlphbetsAll.add("E");
        list_AlphbetsAll.add("F");
        list_AlphbetsAll.add("G");
        list_AlphbetsAll.add("H");
        list_AlphbetsAll.add("I");
        list_AlphbetsAll.add("J");
        list_AlphbetsAll.add("K");
        list_AlphbetsAll.add("L");
        list_AlphbetsAll.add("M");
        list_AlphbetsAll.add("N");
        list_AlphbetsAll.add("O");
        list_AlphbetsAll.add("P");
        list_AlphbetsAll.add("Q");
        list_AlphbetsAll.add("R");
        list_AlphbetsAll.add("S");
        list_AlphbetsAll.add("T");
        list_AlphbetsAll.add("U");
        list_AlphbetsAll.add("V");
        list_AlphbetsAll.add("W");
        list_AlphbetsAll.add("X");
        list_AlphbetsAll.add("Y");
        list_AlphbetsAll.add("Z");

        // Logs the first character of each label; the list itself is not changed.
        for (int i = 0; i < list_AlphbetsAll.size(); i++) {
            String ch = list_AlphbetsAll.get(i).substring(0, 1);

            Log.e("Index", ch);

        }

        return dates;
    }

    //my checkins
    public List<String> populateMyCheckIns() {
        // Works like populateHelpdesk but reads the check-in history in mArrCheckInOutList, which
        // must already be filled.
        List<String> dates = new ArrayList<String>();

        list_AlphbetsAll = new ArrayList<String>();
        mapIndex = new LinkedHashMap<String, Integer>();


        for (int i = 0; i < mArrCheckInOutList.size(); i++) {

            dates.add(mArrCheckInOutList.get(i).getCreatedDate());
        }
        list_AlphbetsAll.add("#");
        list_AlphbetsAll.add("^");
        list_AlphbetsAll.add("$");
        list_AlphbetsAll.add("A");
        list_AlphbetsAll.add("B");
        list_AlphbetsAll.add("C");
        list_AlphbetsAll.add("D");
        list_AlphbetsAll.add("E");
        list_AlphbetsAll.add("F");
        list_AlphbetsAll.add("G");
        list_AlphbetsAll.add("H");
        list_AlphbetsAll.add("I");
        list_AlphbetsAll.add("J");
        list_AlphbetsAll.add("K");
        list_AlphbetsAll.add("L");
        list_AlphbetsAll.add("M");
        list_AlphbetsAll.add("N");
        list_AlphbetsAll.add("O");
        list_AlphbetsAll.add("P");
        list_AlphbetsAll.add("Q");
        list_AlphbetsAll.add("R");
        list_AlphbetsAll.add("S");
        list_AlphbetsAll.add("T");
        list_AlphbetsAll.add("U");
        list_AlphbetsAll.add("V");
        list_AlphbetsAll.add("W");
        list_AlphbetsAll.add("X");
        list_AlphbetsAll.add("Y");
        list_AlphbetsAll.add("Z");

        for (int i = 0; i < list_AlphbetsAll.size(); i++) {
            String ch = list_AlphbetsAll.get(i).substring(0, 1);

            Log.e("Index", ch);

        }

        return dates;
    }

    /**
     * Groups the check-in history into date headers and entries the same way createFilterList
     * groups tickets. It then binds them to the dialog list held in the static
     * listCheckInOutDetails.
     */
    public void createFilterListMyCheckIns() {
        // Must be called after getCheckInOutList has filled mArrCheckInOutList and sorted it with
        // byCheckInDate, since headers rely on equal dates being adjacent.
        List<String> dates = populateMyCheckIns();
        Collections.sort(dates);
        List<AlphaetListMyCheckinsAdapter.Row> rows = new ArrayList<>();
        String last = null;
        String mybeforetext = null;
        Pattern p = Pattern.compile("[0-9]");
        for (int i = 0; i < mArrCheckInOutList.size(); i++) {

            String name = mArrCheckInOutList.get(i).getCreatedDate();
            if (mybeforetext == "#") {
                name = "#";
            } else if (mybeforetext == "^") {
                name = "^";
            } else if (mybeforetext == "$") {
                name = "$";
            }
            // A new header appears whenever the created date differs from the previous entry's
            // date.
            if (!name.equalsIgnoreCase(last)) {
                rows.add(new AlphaetListMyCheckinsAdapter.Section(name, this));
                sections.put(name, 0);
            }
            rows.add(new AlphaetListMyCheckinsAdapter.Item(mArrCheckInOutList.get(i).getID(), mArrCheckInOutList.get(i).getCheckInTime()
                    , mArrCheckInOutList.get(i).getCheckOutTime(),mArrCheckInOutList.get(i).getCheckInLocation(),mArrCheckInOutList.get(i).getCheckOutLocation(),mArrCheckInOutList.get(i).getTotalTime(),
                    mArrCheckInOutList.get(i).getCheckInRemarks(),mArrCheckInOutList.get(i).getCheckOutRemarks(),mArrCheckInOutList.get(i).getCreatedDate(), this));

            last = name;
        }

        // "last" keeps the last date of the list above; "previous" is the previous letter
        String previous = null;
        int sectionStart = 0;
        int sectionEnd = 0;
        for (int i = 0; i < list_AlphbetsAll.size(); i++) {

            String name = list_AlphbetsAll.get(i);
            Matcher m = p.matcher(name);
            if (m.matches()) {
                if (name == "#") {
                    name = "#";
                } else if (name == "^") {
                    name = "^";
                } else if (name == "$") {
                    name = "$";
                }

            }
            if (previous != null && !name.equalsIgnoreCase(last)) {
                sectionEnd = rows.size() - 1;
                Object[] mapping1 = {
                        previous.toUpperCase(Locale.UK),
                        sectionStart, sectionEnd
                };
                alphabet.add(mapping1);
                sectionStart = sectionEnd + 1;
            }

            previous = name;
        }


        if (previous != null) {
            sectionEnd = rows.size() - 1;
            Object[] mapping1 = {
                    previous.toUpperCase(Locale.UK),
                    sectionStart, sectionEnd
            };
            alphabet.add(mapping1);
        }
        // The shared adapter is refilled and rebound to whichever dialog list was opened last.
        adapterMyCheckins.setRows(rows);
        listCheckInOutDetails.setAdapter(adapterMyCheckins);


    }

    /**
     * Binds Section rows as date headers and Item rows as ticket cards carrying open, check-in,
     * check-out, remarks and history actions. The class is static, so it reaches the activity only
     * through getInstance and the static fields.
     */
    public static class AlphabetListHelpDeskListAdapter extends BaseAdapter {

        /**
         * Rating widgets read and changed only by funRating.
         */
        TextView edt_feedback;
        ImageView img_star1_empty;
        ImageView img_star1_fill;
        ImageView img_star2_empty;
        ImageView img_star2_fill;
        ImageView img_star3_empty;
        ImageView img_star3_fill;
        ImageView img_star4_empty;
        ImageView img_star4_fill;
        ImageView img_star5_empty;
        ImageView img_star5_fill;
        RelativeLayout rl_star1;
        RelativeLayout rl_star2;
        RelativeLayout rl_star3;
        RelativeLayout rl_star4;
        RelativeLayout rl_star5;
        /**
         * Null until setRows is called; getCount would throw if the adapter were attached first.
         */
        private List<Row> rows;
        int ratingpass = 0;
        AlertDialog alertDialog = null;

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            // Sections report type 1 and items type 0, and getViewTypeCount returns 2. ListView
            // therefore only offers a recycled view taken from a row of the same type, which keeps
            // the inflated layouts matching the casts below.
            return (getItem(position) instanceof Section) ? 1 : 0;
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, so ids change whenever the rows are rebuilt.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;

            // Item rows inflate listitem_helpdesk_new once and then reuse it. Every listener is
            // set again on each bind, so it captures the current item.
            if (getItemViewType(position) == 0) { // Item
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = (LinearLayout) inflater.inflate(R.layout.listitem_helpdesk_new, parent, false);
                } else {
                    view = convertView;
                }

                Item item = (Item) getItem(position);
                LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.lih_ll_main);
                LinearLayout ll_checkoutremarks = (LinearLayout) view.findViewById(R.id.lih_ll_checkoutremarks);
                final EditText edtCheckOutRemarks = (EditText) view.findViewById(R.id.lih_edt_remarks);
                TextView txtname = (TextView) view.findViewById(R.id.lih_tv_custnm);
                TextView txtstatus = (TextView) view.findViewById(R.id.lih_tv_status);
                TextView txtticketid = (TextView) view.findViewById(R.id.lih_tv_ticketid);
                TextView txtdate = (TextView) view.findViewById(R.id.lih_tv_date);
                TextView txtrepcnt = (TextView) view.findViewById(R.id.lih_tv_repcnt);
                TextView txtMyCheckins = (TextView) view.findViewById(R.id.lih_txt_mycheckin);
                TextView txtCheckInOut = (TextView) view.findViewById(R.id.lih_txt_checkinout);
                TextView txtCheckOutRemarks = (TextView) view.findViewById(R.id.lih_txt_checkoutremarks);
                ImageView imgCloseCheckOutRemarks = (ImageView) view.findViewById(R.id.lih_img_closecheckoutremarks);
                Button btnSubmitCheckout = (Button) view.findViewById(R.id.lih_btn_submitcheckout);


                txtstatus.setText(item.Status);
                txtticketid.setText(item.HelpDeskID);
                txtdate.setText((item.Date));
                txtname.setText(item.ContactPerName);
                txtrepcnt.setText("Repeat Count: " + item.RepCnt);

                // A checked-in ticket offers Check-Out on the orange box; any other ticket offers
                // Check-In on the green box.
                if(item.isCheckin){
                    txtCheckInOut.setText("Check-Out");
                    txtCheckInOut.setBackground(item.context.getResources().getDrawable(R.drawable.boxselectororange));
                }else {
                    txtCheckInOut.setText("Check-In");
                    txtCheckInOut.setBackground(item.context.getResources().getDrawable(R.drawable.boxselectorgreen));
                }

                // The remarks panel shows only on the checked-in row whose checkinId equals the
                // static checkinID. Every branch sets visibility because a recycled view may still
                // carry the panel from another row.
                if(item.isCheckin&&checkinID!=0) {
                    if (checkinID == item.checkinId) {
                        ll_checkoutremarks.setVisibility(View.VISIBLE);
                    }else {
                        ll_checkoutremarks.setVisibility(View.GONE);
                    }
                }else {
                    ll_checkoutremarks.setVisibility(View.GONE);
                }
                // Opening a ticket first resets the helpdesk form preferences, then stores this
                // row's status and id, and only then starts the details screen.
                ll_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            preferanceshelpdesk.saveassignto(item.context,"");
                            preferanceshelpdesk.saveassigntoid(item.context,0);
                            preferanceshelpdesk.savecustomername(item.context,"");
                            preferanceshelpdesk.savecustomernameid(item.context,0);
                            preferanceshelpdesk.savecontactname(item.context,"");
                            preferanceshelpdesk.savecontactnameid(item.context,0);
                            preferanceshelpdesk.saveseviriry(item.context,"");
                            preferanceshelpdesk.saveseviriryid(item.context,0);
                            preferanceshelpdesk.savecurrency(item.context,"");
                            preferanceshelpdesk.savecurrencyid(item.context,0);
                            preferanceshelpdesk.savetypeofcall(item.context,"");
                            preferanceshelpdesk.savetypeofcallid(item.context,0);
                            preferanceshelpdesk.saveprojectname(item.context,"");
                            preferanceshelpdesk.saveprojectnameid(item.context,0);
                            preferanceshelpdesk.savestatus(item.context,"");
                            preferanceshelpdesk.savestatusid(item.context,0);
                            preferanceshelpdesk.savestatusChanged(item.context,"");
                            preferanceshelpdesk.savecharges(item.context,"0.0");
                            preferanceshelpdesk.savedescrption(item.context,"");
                            preferanceshelpdesk.saveproducthelpdesk(item.context,new ArrayList<>());
                            preferanceshelpdesk.savesolutionhelpdesk(item.context,new ArrayList<>());
                            preferanceshelpdesk.savesolutionhelpdeskfordelete(item.context,new ArrayList<>());
                            preferanceshelpdesk.saveissuesubmit(item.context,0);
                            preferanceshelpdesk.savehelpdeskid(item.context,0);
                            preferanceshelpdesk.saveServiceTechnicianID(item.context,0);


                            // The row's status is written after the reset, so the details screen
                            // starts with it.
                            preferanceshelpdesk.savestatus(item.context,item.Status);
                            preferanceshelpdesk.savestatusid(item.context,item.statusId);

                            String ticketid = item.ID,
                                    status = item.Status,
                                    custname = item.ContactPerName,
                                    station = item.Station;

                            // item.ID must be numeric. Otherwise Integer.valueOf throws, the catch
                            // logs it and no screen opens.
                            preferanceshelpdesk.savehelpdeskid(item.context,Integer.valueOf(ticketid));
                            Intent i = new Intent(item.context,  HelpdeskDetailsActivityNew.class);
                            i.putExtra("ticketid", ticketid);
                            i.putExtra("status", status);
                            i.putExtra("custname", custname);
                            i.putExtra("station", station);
                            item.context.startActivity(i);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                // Check-in and check-out both need GPS turned on. With it on, the row's state is
                // copied into the statics that GeocoderHandler2 reads.
                txtCheckInOut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            if(!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
                                Toast.makeText(item.context,"Please turn on GPS first",Toast.LENGTH_LONG).show();
                            }else {
                                // Setting checkinID also makes getView keep this row's remarks
                                // panel open across redraws.
                                helpDeskID = Integer.parseInt(item.ID);
                                isCheckin = item.isCheckin;
                                checkinID = item.checkinId;
                                checkintimepass = item.CheckinTime;
                                // Check-out waits for remarks, so only the panel and the keyboard
                                // appear here; check-in starts the location lookup at once.
                                if(item.isCheckin){
                                    ll_checkoutremarks.setVisibility(View.VISIBLE);
                                    edtCheckOutRemarks.requestFocus();
                                    InputMethodManager imgr = (InputMethodManager)item.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imgr.showSoftInput(edtCheckOutRemarks, InputMethodManager.SHOW_IMPLICIT);
                                }else {
                                    ll_checkoutremarks.setVisibility(View.GONE);
                                    // getInstance returns the activity saved in onCreate;
                                    // insertLocation has to run on that instance because the
                                    // adapter is static.
                                    getInstance().insertLocation();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                txtMyCheckins.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // The dialog uses the activity from getInstance as its context and is
                            // sized to fill the screen's width and height.
                            Dialog dialog = new Dialog(getInstance());
                            dialog.setContentView(R.layout.popup_checkinoutdetails);
                            dialog.setCancelable(true);
                            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                            lp.copyFrom(dialog.getWindow().getAttributes());
                            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                            dialog.show();
                            dialog.getWindow().setAttributes(lp);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                            ImageView imgClose = (ImageView) dialog.findViewById(R.id.pcd_img_close);
                            // The dialog's list and empty-state views go into statics, so
                            // createFilterListMyCheckIns, an instance method, can fill them.
                            listCheckInOutDetails = (ListView) dialog.findViewById(R.id.pcd_listdetails);
                            TextView txtHeading = (TextView) dialog.findViewById(R.id.pcd_txt_heading);
                            LinearLayout llClose = (LinearLayout) dialog.findViewById(R.id.pcd_ll_close);
                            llNoRemarks = (LinearLayout) dialog.findViewById(R.id.pcd_ll_noremarks);
                            listCheckInOutDetails.setVisibility(View.VISIBLE);
                            llNoRemarks.setVisibility(View.GONE);

                            txtHeading.setText("Ticket No - " + item.HelpDeskID);
                            llClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                }
                            });

                            // When offline, the dialog stays open with an empty list and nothing
                            // is loaded.
                            if (Utility.isInternetConnected(item.context)) {

                                // Loads the check-in history of this ticket. Its own progress
                                // field keeps its dialog separate from the activity's.
                                class getCheckInOutList extends AsyncTask<Void, Void, SoapObject> {

                                    SoapObject result;
                                    private ProgressDialog progress;

                                    @Override
                                    protected SoapObject doInBackground(Void... params) {
                                        // HeaderID is the ticket id, DetailID is 0, and the
                                        // transaction type is the helpdesk one from Utility: the
                                        // same values the check-in JSON sends.
                                        SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_CHECKINOUT_BYTRANSACTIONTYPEID);
                                        HttpTransportSE ht;
                                        request.addProperty("Token", preferances.getAuthenticationToken(item.context));
                                        // MachineCode is the saved device id, sent along with the
                                        // token.
                                        request.addProperty("MachineCode", preferances.getdeviceid(item.context));
                                        request.addProperty("TransactionTypeID", Utility.CHECKIN_TRANSACTIONTYPEID_HELPDESK);
                                        request.addProperty("HeaderID", item.ID);
                                        request.addProperty("DetailID", 0);
                                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                        envelope.dotNet = true;
                                        envelope.setOutputSoapObject(request);
                                        System.out.println(Utility.URL);
                                        System.out.println(request);

                                        try {
                                            try {
                                                ht = new HttpTransportSE(Utility.URL);
                                                ht.call("http://tempuri.org/" + Utility.GET_CHECKINOUT_BYTRANSACTIONTYPEID, envelope);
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
                                        progress = new ProgressDialog(item.context);
                                        progress.setMessage("Please Wait...");
                                        progress.setCancelable(false);
                                        progress.show();
                                    }

                                    @Override
                                    protected void onPostExecute(SoapObject result) {
                                        super.onPostExecute(result);

                                        if (result != null) {
                                            try {
                                                progress.dismiss();
                                                SoapObject Result2, Result3, Result4;

                                                Result2 = (SoapObject) result.getProperty(0);
                                                System.out.println(Result2.getProperty("IsSucceed"));


                                                // The response is read by position. Property 0 holds
                                                // IsSucceed, its "Data" child holds the record set
                                                // at index 1, and that record set's child 0 holds
                                                // one child per check-in.
                                                if (Result2.getProperty("IsSucceed").toString().equals("true")) {

                                                    if (Result2.hasProperty("Data")) {
                                                        Result3 = (SoapObject) Result2.getProperty("Data");
                                                        System.out.println("Result1 is : " + Result3.toString());

                                                        Result4 = (SoapObject) Result3.getProperty(1);
                                                        System.out.println("Result3 is : " + Result4.toString());

                                                        SoapObject Result5 = (SoapObject) Result4.getProperty(0);
                                                        System.out.println("Result4 is : " + Result5.toString());
                                                        int cnt = Result5.getPropertyCount();
                                                        System.out.println("Count is : " + cnt);

                                                        // A new list is built for each load, so entries from
                                                        // a previously opened ticket never mix in.
                                                        mArrCheckInOutList = new ArrayList<>();
                                                        for (int i = 0; i < cnt; i++) {
                                                            SoapObject k = (SoapObject) Result5.getProperty(i);
                                                            String ID = k.getPrimitivePropertySafelyAsString("ID").toString();
                                                            String checkInDate = k.getPrimitivePropertySafelyAsString("CheckinDate").toString();
                                                            String checkInTime = k.getPrimitivePropertySafelyAsString("CheckInTime").toString();
                                                            String checkInRemarks = k.getPrimitivePropertySafelyAsString("CheckinRemarks").toString();
                                                            String checkOutTime = k.getPrimitivePropertySafelyAsString("CheckOutTime").toString();
                                                            String checkOutRemarks = k.getPrimitivePropertySafelyAsString("CheckoutRemarks").toString();
                                                            String TotalTimeSpend = k.getPrimitivePropertySafelyAsString("TotalTimeSpend").toString();
                                                            String CheckInLocation = k.getPrimitivePropertySafelyAsString("CheckInLocation").toString();
                                                            String CheckOutLocation = k.getPrimitivePropertySafelyAsString("CheckOutLocation").toString();
                                                            String CheckInLocationString = k.getPrimitivePropertySafelyAsString("CheckInLocationName").toString();
                                                            String CheckOuttLocationString = k.getPrimitivePropertySafelyAsString("CheckOutLocationName").toString();

                                                            // Dates and times are reformatted by Utility.
                                                            // byCheckInDate parses the created date as
                                                            // dd-MMM-yyyy, so formatdateWithouttime must produce
                                                            // that form.
                                                            String checkinDate = Utility.formatdateWithouttime(checkInDate);
                                                            String checkinTime = Utility.formatdate(checkInTime);
                                                            String checkoutTime = Utility.formatdate(checkOutTime);

                                                            // Each location is shown as coordinates, then " - ",
                                                            // then the place name, for example "12.5,77.25 - "
                                                            // followed by the name.
                                                            mArrCheckInOutList.add
                                                                    (new CheckInOutDetailsClass
                                                                            (Integer.valueOf(ID), checkinTime, checkoutTime, CheckInLocation + " - " + CheckInLocationString,
                                                                                    CheckOutLocation + " - " + CheckOuttLocationString, TotalTimeSpend, checkInRemarks, checkOutRemarks,checkinDate));
                                                        }


                                                        llNoRemarks.setVisibility(View.GONE);
                                                        listCheckInOutDetails.setVisibility(View.VISIBLE);
                                                        // Sorted newest first, so the row builder can group
                                                        // equal dates together.
                                                        Collections.sort(mArrCheckInOutList, byCheckInDate);

                                                        getInstance().createFilterListMyCheckIns();


                                                    } else {
                                                        // A reply with no "Data" child, a failed call and a
                                                        // missing child all end in the empty-state view with
                                                        // an empty list.
                                                        llNoRemarks.setVisibility(View.VISIBLE);
                                                        listCheckInOutDetails.setVisibility(View.GONE);
                                                        mArrCheckInOutList = new ArrayList<>();
                                                    }

                                                } else {
                                                    llNoRemarks.setVisibility(View.VISIBLE);
                                                    listCheckInOutDetails.setVisibility(View.GONE);
                                                    mArrCheckInOutList = new ArrayList<>();
                                                }
                                            } catch (ArrayIndexOutOfBoundsException ex) {
                                                // A response missing an expected child lands here;
                                                // the dialog closes and the empty state is shown.
                                                progress.dismiss();
                                                ex.printStackTrace();
                                                llNoRemarks.setVisibility(View.VISIBLE);
                                                listCheckInOutDetails.setVisibility(View.GONE);
                                                mArrCheckInOutList = new ArrayList<>();
                                            } catch (NullPointerException n) {
                                                progress.dismiss();
                                                n.printStackTrace();
                                                llNoRemarks.setVisibility(View.VISIBLE);
                                                listCheckInOutDetails.setVisibility(View.GONE);
                                                mArrCheckInOutList = new ArrayList<>();
                                            }

                                        } else {
                                            progress.dismiss();
                                            llNoRemarks.setVisibility(View.VISIBLE);
                                            listCheckInOutDetails.setVisibility(View.GONE);
                                            mArrCheckInOutList = new ArrayList<>();
                                            Toast.makeText(item.context, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                                        }


                                    }
                                }


                                // execute starts the load, while the history dialog is already
                                // showing.
                                new getCheckInOutList().execute();

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });

                // Submitting a check-out requires remarks. An empty box shows an error on the
                // field and sends nothing.
                btnSubmitCheckout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try{
                            if(edtCheckOutRemarks.getText().toString().isEmpty()){
                                edtCheckOutRemarks.setError("Enter CheckOut Remarks");
                            }else {
                                // Stored in a static so GeocoderHandler2 can add it to the
                                // checkout payload, with this row's state, which another row's
                                // tap may have replaced since.
                                checkOutRemarks = edtCheckOutRemarks.getText().toString();
                                helpDeskID = Integer.parseInt(item.ID);
                                isCheckin = item.isCheckin;
                                checkinID = item.checkinId;
                                checkintimepass = item.CheckinTime;
                                try {
                                    InputMethodManager imm = (InputMethodManager) item.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(edtCheckOutRemarks.getWindowToken(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Starts the location lookup; GeocoderHandler2 then builds the
                                // check-out and ApplyCheckout sends it.
                                getInstance().insertLocation();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                imgCloseCheckOutRemarks.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            InputMethodManager imm = (InputMethodManager) item.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(edtCheckOutRemarks.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Clearing checkinID keeps the panel closed when the rows redraw.
                        checkinID = 0;
                        ll_checkoutremarks.setVisibility(View.GONE);
                    }
                });

            } else { // Section
                // Section rows inflate row_section and show the header text.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = (LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
                } else {
                    view = convertView;
                }

                Section section = (Section) getItem(position);
                TextView textView = (TextView) view.findViewById(R.id.textView1);
                textView.setText(section.text);
            }
            return view;
        }

        /**
         * Sets ratingpass to i, shows filled stars 1 through i and hides the filled stars above i.
         * Only star i's empty image is hidden; the other empty images are set visible. Any i
         * outside 1 to 5 changes nothing.
         */
        public void funRating(final int i) {
            if (i == 1) {
                ratingpass = 1;
                img_star1_fill.setVisibility(View.VISIBLE);
                img_star1_empty.setVisibility(View.INVISIBLE);

                img_star2_fill.setVisibility(View.INVISIBLE);
                img_star3_fill.setVisibility(View.INVISIBLE);
                img_star4_fill.setVisibility(View.INVISIBLE);
                img_star5_fill.setVisibility(View.INVISIBLE);

                img_star2_empty.setVisibility(View.VISIBLE);
                img_star3_empty.setVisibility(View.VISIBLE);
                img_star4_empty.setVisibility(View.VISIBLE);
                img_star5_empty.setVisibility(View.VISIBLE);
            } else if (i == 2) {
                ratingpass = 2;

                img_star2_fill.setVisibility(View.VISIBLE);
                img_star2_empty.setVisibility(View.INVISIBLE);

                img_star1_fill.setVisibility(View.VISIBLE);

                img_star3_fill.setVisibility(View.INVISIBLE);
                img_star4_fill.setVisibility(View.INVISIBLE);
                img_star5_fill.setVisibility(View.INVISIBLE);


                img_star1_empty.setVisibility(View.VISIBLE);

                img_star3_empty.setVisibility(View.VISIBLE);
                img_star4_empty.setVisibility(View.VISIBLE);
                img_star5_empty.setVisibility(View.VISIBLE);
            } else if (i == 3) {
                ratingpass = 3;
                img_star3_fill.setVisibility(View.VISIBLE);
                img_star3_empty.setVisibility(View.INVISIBLE);

                img_star2_fill.setVisibility(View.VISIBLE);
                img_star1_fill.setVisibility(View.VISIBLE);

                img_star4_fill.setVisibility(View.INVISIBLE);
                img_star5_fill.setVisibility(View.INVISIBLE);


                img_star2_empty.setVisibility(View.VISIBLE);
                img_star1_empty.setVisibility(View.VISIBLE);
                img_star4_empty.setVisibility(View.VISIBLE);
                img_star5_empty.setVisibility(View.VISIBLE);
            } else if (i == 4) {
                ratingpass = 4;
                img_star4_fill.setVisibility(View.VISIBLE);
                img_star4_empty.setVisibility(View.INVISIBLE);

                img_star3_fill.setVisibility(View.VISIBLE);
                img_star2_fill.setVisibility(View.VISIBLE);
                img_star1_fill.setVisibility(View.VISIBLE);

                img_star5_fill.setVisibility(View.INVISIBLE);


                img_star3_empty.setVisibility(View.VISIBLE);
                img_star2_empty.setVisibility(View.VISIBLE);
                img_star1_empty.setVisibility(View.VISIBLE);
                img_star5_empty.setVisibility(View.VISIBLE);
            } else if (i == 5) {
                ratingpass = 5;
                img_star5_fill.setVisibility(View.VISIBLE);
                img_star5_empty.setVisibility(View.INVISIBLE);


                img_star4_fill.setVisibility(View.VISIBLE);
                img_star3_fill.setVisibility(View.VISIBLE);
                img_star2_fill.setVisibility(View.VISIBLE);
                img_star1_fill.setVisibility(View.VISIBLE);

                img_star4_empty.setVisibility(View.VISIBLE);
                img_star3_empty.setVisibility(View.VISIBLE);
                img_star2_empty.setVisibility(View.VISIBLE);
                img_star1_empty.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Common base type, so one row list can hold both headers and items.
         */
        public static abstract class Row {
        }

        public static final class Section extends Row {
            public final String text;
            public final Context context;

            public Section(String text, Context context) {
                this.text = text;
                this.context = context;

            }
        }

        /**
         * Holds the ticket fields that a card shows and that its actions send; context is the
         * activity that created the row.
         */
        public static final class Item extends Row {
            String ContactPerName = "";
            String Status = "";
            String ID = "";
            String HelpDeskID = "";
            String Date = "";
            String CheckinTime = "";
            int checkinId = 0;
            int statusId = 0;
            Boolean isCheckin = false;
            String RepCnt = "";
            String Station = "";
            Context context;

            public Item(String name, String status, String id, String helpdeskid, String date, String checkintime, int checkinid, int statusid, Boolean isCheckin, String repcnt, String station, Context context) {
                this.ContactPerName = name;
                this.Status = status;
                this.ID = id;
                this.HelpDeskID = helpdeskid;
                this.Date = date;
                this.CheckinTime = checkintime;
                this.checkinId = checkinid;
                this.statusId=statusid;
                this.isCheckin = isCheckin;
                this.RepCnt = repcnt;
                this.Station = station;
                this.context = context;

            }
        }

        public static final int MY_PERMISSIONS_CALL = 2;

    }
    /**
     * Uses the same header-and-item scheme as the ticket adapter, showing check-in history entries
     * inside the dialog.
     */
    public static class AlphaetListMyCheckinsAdapter extends BaseAdapter {

        private List<Row> rows;

        public void setRows(List<Row> rows) {
            this.rows = rows;
        }

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Row getItem(int position) {
            return rows.get(position);
        }

        @Override
        public int getItemViewType(int position) {
            return (getItem(position) instanceof Section) ? 1 : 0;
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Item views reuse listitem_mycheckins, and each bind sets the times, the locations
            // and the remarks panel again.
            if (getItemViewType(position) == 0) { // Item
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = (LinearLayout) inflater.inflate(R.layout.listitem_mycheckins, parent, false);
                } else {
                    view = convertView;
                }

                Item item = (Item) getItem(position);
                LinearLayout ll_main = (LinearLayout) view.findViewById(R.id.limc_ll_main);
                LinearLayout ll_checkoutremarks = (LinearLayout) view.findViewById(R.id.limc_ll_checkoutremarks);
                TextView txtinTime = (TextView) view.findViewById(R.id.limc_txt_intime);
                TextView txtOutTime = (TextView) view.findViewById(R.id.limc_txt_outtime);
                TextView txtTotalTime = (TextView) view.findViewById(R.id.limc_txt_hours);
                TextView txtCheckOutRemarks = (TextView) view.findViewById(R.id.limc_txt_checkoutremarks);
                TextView txtInLocation = (TextView) view.findViewById(R.id.limc_txt_inlocation);
                TextView txtOutLocation = (TextView) view.findViewById(R.id.limc_txt_outlocation);

                txtinTime.setText(item.CheckInTime);
                txtOutTime.setText((item.CheckOutTime));
                txtInLocation.setText(item.CheckInLocation);
                txtOutLocation.setText(item.CheckOutLocation);
                // TotalTime is divided by 100 and shown with two decimals, so "250" shows "2.50
                // Hours". When not empty, the value must parse as a number.
                if(!item.TotalTime.isEmpty()){
                    double totalTime = Double.valueOf(item.TotalTime);
                    totalTime = totalTime/100;
                    txtTotalTime.setText(String.format("%.2f", totalTime)+" Hours");
                }
                // The remarks panel appears only when check-out remarks exist.
                if(item.CheckOutRemarks.isEmpty()){
                    ll_checkoutremarks.setVisibility(View.GONE);
                }else {
                    ll_checkoutremarks.setVisibility(View.VISIBLE);
                    txtCheckOutRemarks.setText(item.CheckOutRemarks);
                }

            } else { // Section
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    view = (LinearLayout) inflater.inflate(R.layout.row_section, parent, false);
                } else {
                    view = convertView;
                }

                Section section = (Section) getItem(position);
                TextView textView = (TextView) view.findViewById(R.id.textView1);
                textView.setText(section.text);
            }
            return view;
        }

        public static abstract class Row {
        }

        public static final class Section extends Row {
            public final String text;
            public final Context context;

            public Section(String text, Context context) {
                this.text = text;
                this.context = context;
            }
        }

        public static final class Item extends Row {

            int ID = 0;
            String CheckInTime="",CheckOutTime="",CheckInLocation="",CheckOutLocation="",TotalTime="",CheckInRemarks="",CheckOutRemarks="",CreatedDate="";
            Context context;

            public Item(int id, String checkintime, String checkouttime,String checkinLocation,String checkoutLocation,String totaltime,String checkinremarks,
            String checkoutremarks,
                        String createddate,
            Context context) {
                this.ID = id;
                this.CheckInTime = checkintime;
                this.CheckOutTime = checkouttime;
                this.CheckInLocation = checkinLocation;
                this.CheckOutLocation = checkoutLocation;
                this.TotalTime = totaltime;
                this.CheckInRemarks = checkinremarks;
                this.CheckOutRemarks = checkoutremarks;
                this.CreatedDate = createddate;

                this.context = context;
            }
        }
    }

    /**
     * Static so the static adapter can read it. It is set in onCreate and refreshed in
     * getlatlongandinsert and LocationChangeReceiver.
     */
    private static LocationManager manager;
    /**
     * State of the last tapped row: true means the next location result sends a check-out, false a
     * check-in.
     */
    private static Boolean isCheckin = false;
    /**
     * Check-in record id of the row being checked out. It also marks which row's remarks panel
     * stays open, where 0 means none. It is reset after a successful check-in or check-out.
     */
    public static int checkinID = 0;
    /**
     * Set by insertLocation, so that getLocationPermission goes on to getlatlongandinsert when
     * permission already exists. updateLocationUI clears it, so its own permission check sends
     * nothing.
     */
    private static Boolean flagInsertData = false;
    /**
     * Timestamps shared by GeocoderHandler2 and the apply tasks. Before a check-out,
     * checkintimepass holds the tapped row's check-in time; for a check-in, it holds the new time
     * in yyyy-MM-dd HH:mm. The apply tasks reformat these values for their toasts.
     */
    private static String checkindatepass = "", checkintimepass = "", chekouttimepass = "";
    private static String checkOutRemarks = "";
    /**
     * Ticket id of the tapped row, sent as HeaderID in the check-in JSON.
     */
    private static int helpDeskID = 0;

    /**
     * Holds the last created instance; the static adapter reaches the activity only through it.
     */
    static HelpdeskListActivity helpDeskListActivity;

    /**
     * Returns null until onCreate has run.
     */
    public static HelpdeskListActivity getInstance() {
        return helpDeskListActivity;
    }

    /**
     * Shared entry point for check-in and check-out once the row state is in the statics. With
     * permission it locates at once; otherwise it asks. After a runtime grant,
     * onRequestPermissionsResult only refreshes location, so the user taps again to send.
     */
    public void insertLocation() {
        if (!mLocationPermissionGranted) {
            System.out.println("getpermission");
            flagInsertData = true;
            getLocationPermission();
        } else {
            getlatlongandinsert();
        }
    }

    /**
     * Requires GPS to be on. It refreshes the location through the fused provider, falls back to
     * GPSTracker, and passes a non-zero latitude to LocationAddress, whose reply reaches
     * GeocoderHandler2.
     */
    public void getlatlongandinsert() {


        try {
            System.out.println("INSIDEgetlatlongandinsert");
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);


            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                Toast.makeText(getApplicationContext(), "Please Turn on the GPS First", Toast.LENGTH_LONG).show();

            } else {

                // Each tap drops the cached location so that a fresh one is sent. GPSTracker gives
                // it when the fused provider has not answered yet.
                mLastKnownLocation = null;
                // updateLocationUI starts an asynchronous lookup, so straight after this call the
                // cache is normally still null and the GPSTracker branch runs.
                updateLocationUI();
                if (mLastKnownLocation == null) {

                    mContext = HelpdeskListActivity.this;
                    gps = new GPSTracker(mContext, this);

                    // Check if GPS enabled
                    if (gps.canGetLocation()) {

                        mLastKnownLocation = gps.getLocation();

                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();

                        // A latitude of exactly 0 counts as having no location; a message is shown
                        // and nothing is sent.
                        if (latitude == null || latitude == 0) {
                            Toast.makeText(mContext, "Could Not Get Your Location",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            // The reverse-geocoding reply goes to GeocoderHandler2, which builds
                            // and sends the check-in or check-out.
                            LocationAddress locationAddress = new LocationAddress();
                            locationAddress.getAddressFromLocation(latitude, longitude,
                                    getApplicationContext(), new GeocoderHandler2());


                        }
                    } else {
                        // Can't get location.
                        // GPS or network is not enabled.
                        // Ask user to enable GPS/network in settings.
                        gps.showSettingsAlert();

                    }
                } else {
                    // Reached only if a location was cached between the clear above and this
                    // check.
                    latitude = mLastKnownLocation.getLatitude();
                    longitude = mLastKnownLocation.getLongitude();


                    if (latitude == null || latitude == 0) {
                        Toast.makeText(mContext, "Could Not Get Your Location",
                                Toast.LENGTH_SHORT).show();
                    } else {

                        LocationAddress locationAddress = new LocationAddress();
                        locationAddress.getAddressFromLocation(latitude, longitude,
                                getApplicationContext(), new GeocoderHandler2());


                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Receives the geocoding reply on the main thread and records the address. When online, it
     * builds the check-in or check-out JSON from the statics and starts the matching task.
     */
    private class GeocoderHandler2 extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                String locationAddress;
                // A message with what == 1 carries the address in its "address" extra; any other
                // value sends an empty location name.
                switch (message.what) {
                    case 1:
                        Bundle bundle = message.getData();
                        locationAddress = bundle.getString("address");
                        break;
                    default:
                        locationAddress = "";
                }

                HelpdeskListActivity.this.locationAddress = locationAddress;
                System.out.print(locationAddress);

                if (Utility.isInternetConnected(getApplicationContext())) {
                    try {
                        c = Calendar.getInstance();
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        SimpleDateFormat timeForma = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        String strLocalTime = "";
                        String strCheckinDate = "";

                        JSONObject jb_TicketObject = new JSONObject();
                        parampass = "";
                        // isCheckin comes from the tapped row: true sends a check-out for
                        // checkinID, false sends a new check-in for helpDeskID.
                        if (isCheckin) {
                            try {
                                chekouttimepass = timeForma.format(c.getTime());
                                System.out.println(checkintimepass + "%%%%%%%%%%%%%%%");
                                Date d1 = null;
                                Date d2 = null;
                                String difference = "";
                                try {
                                    // Both times are parsed with yyyy-MM-dd HH:mm. If the stored
                                    // check-in time does not parse, the catch leaves
                                    // TotalTimeSpend empty and the check-out is still sent.
                                    d1 = timeForma.parse(checkintimepass);
                                    d2 = timeForma.parse(chekouttimepass);

                                    difference = Utility.printDifference(d1, d2);

                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                try {
                                    jb_TicketObject.put("ID", checkinID);
                                    jb_TicketObject.put("UserID", preferances.getUserid(getApplicationContext()));
                                    jb_TicketObject.put("CheckOutTime", chekouttimepass);
                                    jb_TicketObject.put("TotalTimeSpend", difference);
                                    jb_TicketObject.put("CheckoutRemarks", checkOutRemarks);
                                    // Coordinates are sent as "lat,lon" using Double.toString; for
                                    // example, 12.5 and 77.25 give "12.5,77.25".
                                    jb_TicketObject.put("CheckOutLocation", String.valueOf(latitude) + "," + String.valueOf(longitude));
                                    jb_TicketObject.put("CheckOutLocationName", locationAddress);


                                    parampass = jb_TicketObject.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (Utility.isInternetConnected(getApplicationContext())) {
                                    new ApplyCheckout().execute();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                // The new check-in's date and time come from the same Calendar
                                // snapshot, so they always agree.
                                strCheckinDate = df.format(c.getTime());
                                checkindatepass = strCheckinDate;

                                strLocalTime = timeForma.format(c.getTime());
                                checkintimepass = strLocalTime;

                                // DetailID is 0 and CheckinRemarks is empty; a check-in carries no
                                // remarks.
                                jb_TicketObject.put("TransactionTypeID", Utility.CHECKIN_TRANSACTIONTYPEID_HELPDESK);
                                jb_TicketObject.put("HeaderID", helpDeskID);
                                jb_TicketObject.put("DetailID", 0);
                                jb_TicketObject.put("UserID", preferances.getUserid(getApplicationContext()));
                                jb_TicketObject.put("CheckinDate", checkindatepass);
                                jb_TicketObject.put("CheckInTime", checkintimepass);
                                jb_TicketObject.put("CheckinRemarks", "");
                                jb_TicketObject.put("CheckInLocation", String.valueOf(latitude) + "," + String.valueOf(longitude));
                                jb_TicketObject.put("CheckInLocationName", locationAddress);
                                parampass = jb_TicketObject.toString();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (Utility.isInternetConnected(getApplicationContext())) {
                                new ApplyCheckin().execute();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(HelpdeskListActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Used by onLocationChanged; it only stores the address and sends nothing.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            String locationAddress;
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "";
            }

            HelpdeskListActivity.this.locationAddress = locationAddress;
            System.out.print(locationAddress);
        }
    }

    /**
     * Checks ACCESS_FINE_LOCATION. When it is granted and flagInsertData is set, it goes straight
     * on to getlatlongandinsert; otherwise it shows the system permission request.
     */
    private void getLocationPermission() {
        try{
        System.out.println("INSIDE PERMISSION");
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
            if (flagInsertData) {
                getlatlongandinsert();
            }
            System.out.println("INSIDE PERMISSION TRUE");
        } else {
            // The answer to the request arrives later, through onRequestPermissionsResult.
            mLocationPermissionGranted = false;

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
            System.out.println("INSIDE PERMISSION ASK");
        }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records a grant for this request code and starts a location lookup. A denial leaves the flag
     * false, so the next call asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)

    {
        try {
            /*
             * Keep track of whether the location permission was granted,
             * then try to get the location again.
             */
            if (PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION == requestCode) {
                // An interrupted request delivers empty arrays, hence the length check before
                // reading the first result.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    updateLocationUI();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With permission and no cached location, it makes sure a client exists and asks for the last
     * location. Without permission, it clears the cache and asks, with flagInsertData false so
     * nothing is sent.
     */
    private void updateLocationUI() {


        try {
            if (mLocationPermissionGranted) {

                try {
                    if (mLastKnownLocation == null) {
                        // buildGoogleApiClient does nothing once a client exists, so here a
                        // disconnected client is only checked, not rebuilt.
                        if(!mGoogleApiClient.isConnected()){
                            buildGoogleApiClient();
                        }
                        if (mLastKnownLocation == null) {
                            getDeviceLocation();
                        }
                    }

                } catch (Exception e) {
                    // Any error retries the same steps once.
                    e.printStackTrace();
                    if (mLastKnownLocation == null) {
                        if(!mGoogleApiClient.isConnected()){
                            buildGoogleApiClient();
                        }
                        if (mLastKnownLocation == null) {
                            getDeviceLocation();
                        }
                    }

                }
            } else {
                mLastKnownLocation = null;
                flagInsertData = false;
                getLocationPermission();
            }

        } catch (SecurityException e) {
            // A SecurityException, for example after the permission is revoked, falls back to the
            // same lookup.
            Log.e("Exception: %s", e.getMessage());
            if (mLastKnownLocation == null) {
                if(!mGoogleApiClient.isConnected()){
                    buildGoogleApiClient();
                }
                if (mLastKnownLocation == null) {
                    getDeviceLocation();
                }
            }
        }
    }

    /**
     * Asks the fused provider for its last location and tries GPSTracker when that is null or
     * fails. If that also yields nothing, it rebuilds the clients and calls updateLocationUI,
     * which calls this method again, so the lookup repeats while both sources return null.
     */
    private void getDeviceLocation() {

        try {
            /*
             * Get the most recent location of the device, which may be null in rare
             * cases when a location is not available.
             */
            if (mLocationPermissionGranted) {
                Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
                // Passing the activity ties the listener to its lifecycle, so the listener is
                // dropped when the activity stops.
                locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                    @Override
                    public void onComplete(Task<Location> task) {
                        if (task.isSuccessful()) {
                            mLastKnownLocation = task.getResult();

                            if (mLastKnownLocation == null) {
                                try {
                                    if (mLastKnownLocation == null) {
                                        GPSTracker gpsTracker = new GPSTracker(getApplicationContext(), HelpdeskListActivity.this);
                                        if(gpsTracker.canGetLocation()){
                                            mLastKnownLocation = gpsTracker.getLocation();
                                            if (mLastKnownLocation == null) {
                                                buildGoogleApiClient();
                                                mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                                                createLocationRequest();
                                                updateLocationUI();
                                            }
                                        }else {
                                            // When GPSTracker cannot locate in this branch, its
                                            // settings prompt is shown instead of a retry.
                                            gpsTracker.showSettingsAlert();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mLastKnownLocation == null) {
                                        GPSTracker gpsTracker = new GPSTracker(getApplicationContext(), HelpdeskListActivity.this);
                                        if(gpsTracker.canGetLocation()){
                                            mLastKnownLocation = gpsTracker.getLocation();
                                            if (mLastKnownLocation == null) {
                                                buildGoogleApiClient();
                                                mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                                                createLocationRequest();
                                                updateLocationUI();
                                            }
                                        }else {
                                            buildGoogleApiClient();
                                            mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                                            createLocationRequest();
                                            updateLocationUI();
                                        }

                                    }
                                }
                            }


                        } else {
                            // A failed task falls back to GPSTracker; if that cannot locate, the
                            // fused provider is retried without a prompt.
                            Log.d(TAG, "Current location is null. Using defaults.");
                            Log.e(TAG, "Exception: %s", task.getException());


                            try {
                                if (mLastKnownLocation == null) {
                                    GPSTracker gpsTracker = new GPSTracker(getApplicationContext(), HelpdeskListActivity.this);
                                    if(gpsTracker.canGetLocation()){
                                        mLastKnownLocation = gpsTracker.getLocation();
                                        if (mLastKnownLocation == null) {
                                            buildGoogleApiClient();
                                            mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                                            createLocationRequest();
                                            updateLocationUI();
                                        }
                                    }else {
                                        buildGoogleApiClient();
                                        mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                                        createLocationRequest();
                                        updateLocationUI();
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
            try {
                if (mLastKnownLocation == null) {
                    GPSTracker gpsTracker = new GPSTracker(getApplicationContext(), HelpdeskListActivity.this);
                    if(gpsTracker.canGetLocation()){
                        mLastKnownLocation = gpsTracker.getLocation();
                        if (mLastKnownLocation == null) {
                            buildGoogleApiClient();
                            mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                            createLocationRequest();
                            updateLocationUI();
                        }
                    }else {
                        buildGoogleApiClient();
                        mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                        createLocationRequest();
                        updateLocationUI();
                    }

                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }

    /**
     * Runs only while mGoogleApiClient is null. It creates the client with this activity as its
     * connection callback and builds a LocationRequest.
     */
    private void buildGoogleApiClient() {
        try {
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                                .addApi(LocationServices.API)
                        .build();
                createLocationRequest();

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a high-accuracy request from the interval constants; each call replaces the previous
     * object.
     */
    private void createLocationRequest() {
        try {
            mLocationRequest = new LocationRequest();
            mLocationRequest.setInterval(UPDATE_INTERVAL);
            mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL);
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setMaxWaitTime(MAX_WAIT_TIME);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * On connection, refreshes the fused client and the request and tries again to get a location.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "GoogleApiClient connected");
        try {
            mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(this);
            createLocationRequest();
            updateLocationUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "Connection suspended: Error code: " + cause);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // An unresolvable error has occurred and a connection to Google APIs
        // could not be established; only log it

        Log.w(TAG, "Exception while connecting to Google Play services: " +
                result.getErrorMessage());
    }

    /**
     * Verify that Google Play services is available before making a request.
     *
     * @return true if Google Play services is available, otherwise false
     */
    private boolean servicesConnected() {

        // Check that Google Play services is available
        int resultCode = GooglePlayServicesUtil.
                isGooglePlayServicesAvailable(this);

        // Returns true only for SUCCESS; any other availability code gives false.
        if (ConnectionResult.SUCCESS == resultCode) {

            return true;

        }

        return false;
    }

    /**
     * Builds the client only if none exists, a check that buildGoogleApiClient also makes.
     */
    private void setUpLocationClientIfNeeded() {
        if (mGoogleApiClient == null) {
            buildGoogleApiClient();
        }
    }

    /**
     * Caches each non-null update and geocodes it through GeocoderHandler, which only stores the
     * address; a null update is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (location != null) {
                mLastKnownLocation = location;

                latitude = location.getLatitude();
                longitude = location.getLongitude();

                System.out.println("LATITUDE" + location.getLatitude());
                System.out.println("LONGITUDE" + location.getLongitude());

                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(latitude, longitude,
                        getApplicationContext(), new GeocoderHandler());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Assumes onCreate built the client; a client that is already connected is left as it is.
        if (!mGoogleApiClient.isConnected()) {
            buildGoogleApiClient();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting the client invalidates it.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers the receiver for connectivity broadcasts while the screen is in the
            // foreground; onPause unregisters it.
            IntentFilter intent = new IntentFilter();
            intent.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(LocationChangeReceiver, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            unregisterReceiver(LocationChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on each connectivity broadcast registered in onResume. When GPS is on, it rebuilds the
     * fused client and retries the location lookup.
     */
    private BroadcastReceiver LocationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("app", "Location connectivity change");
            // Reads the static manager set in onCreate before replacing it.
            if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                try {
                    mFusedLocationProviderClient = com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(HelpdeskListActivity.this);
                    buildGoogleApiClient();
                    updateLocationUI();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Dismisses the activity-level dialog if a list load still shows it, before the activity's
        // window goes away.
        if (progress != null) {
            progress.dismiss();
        }
        super.onDestroy();
        try {
            // onPause has normally unregistered the receiver already, so this call throws
            // IllegalArgumentException, which the catch absorbs.
            unregisterReceiver(LocationChangeReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the server session. On success, or on an unauthorized reply, it clears the saved token
     * and login state and opens LoginActivity.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;
        /**
         * Its own dialog, separate from the activity's progress field.
         */
        private ProgressDialog progress;

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);
            HttpTransportSE ht;

            // Sends the token and device id that identify the session to end.
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.LOGOUT, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(HelpdeskListActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Dismissed first, so every branch, including a null result, closes it.
            progress.dismiss();

            if (result != null) {
                SoapObject Result2;

                try {
                    Result2 = (SoapObject) result.getProperty(0);
                    System.out.println(Result2.getProperty("IsSucceed"));

                    Result2 = (SoapObject) result.getProperty(0);

                    // parseBoolean accepts "true" in any letter case; any other text gives false.
                    boolean status = Boolean.parseBoolean(Result2.getProperty("IsSucceed").toString());

                    System.out.println(status);

                    if (status) {
                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {
                        // A session the server already rejects is treated like a logout: the same
                        // clearing, with the login screen 2000 ms later.
                        if(Result2.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                            Toast.makeText(getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                            preferances.saveAuthenticationToken(getApplicationContext(),"");
                            preferances.saveLoginStatus(getApplicationContext(),"false");
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent i = new Intent(getApplicationContext(),
                                            LoginActivity.class);
                                    startActivity(i);
                                    finish();
                                }
                            }, 2000);

                        }else {
                            // Any other error text from the server is shown as it is, and the user
                            // stays signed in.
                            Toast.makeText(getBaseContext(), Result2.getPrimitivePropertySafelyAsString("ErrorMessage").toString(),
                                    Toast.LENGTH_SHORT).show();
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

    /**
     * super.onBackPressed finishes the activity, and the dashboard is started explicitly so that
     * back always lands there.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent i = new Intent(getApplicationContext(), DashboardActivity.class);
        startActivity(i);
        finish();

    }

    /**
     * Fetches the user's helpdesk permissions, saves the four flags to preferences and shows
     * fb_add only when CanInsertTicket is "true".
     */
    class GetUserPermission extends AsyncTask<Void, Void, SoapObject> {


        SoapObject result;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }


        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_USER_PERMISSION);
            HttpTransportSE ht;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);

            envelope.dotNet = true;

            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_USER_PERMISSION, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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
                SoapObject Result = null, Result2, Result3;

                try {
                    // A reply that arrives after the device went offline is ignored, apart from
                    // the message.
                    if (!Utility.isInternetConnected(HelpdeskListActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_LONG).show();


                    } else {


                        Result = (SoapObject) result.getProperty(0);
                        System.out.println(Result.getProperty("IsSucceed"));

                        if (Result.getProperty("IsSucceed").toString().equals("true")) {

                            // The response is read by position. Property 0 holds IsSucceed, its
                            // "Data" child holds the record set at index 1, and that record set's
                            // child 0 holds the permission records.
                            Result2 = (SoapObject) Result.getProperty("Data");
                            System.out.println("Result1 is : " + Result2.toString());

                            Result3 = (SoapObject) Result2.getProperty(1);
                            System.out.println("Result3 is : " + Result3.toString());

                            SoapObject result2 = (SoapObject) Result3.getProperty(0);
                            System.out.println("Result4 is : " + result2.toString());
                            int cnt = result2.getPropertyCount();
                            System.out.println("Count is : " + cnt);
                            // Each record overwrites the saved flags, so with several records the
                            // last one decides both the flags and fb_add.
                            for (int i = 0; i < cnt; i++) {
                                SoapObject k = (SoapObject) result2.getProperty(i);
                                String canseeopen = k.getPrimitivePropertySafelyAsString("CanSeeOpenTicket");
                                String canforward = k.getPrimitivePropertySafelyAsString("CanForward");
                                String canauthorize = k.getPrimitivePropertySafelyAsString("CanAuthorize");
                                String caninsertTicket = k.getPrimitivePropertySafelyAsString("CanInsertTicket");

                                preferanceshelpdesk.savecanseeopen(getApplicationContext(),canseeopen);
                                preferanceshelpdesk.savecanforward(getApplicationContext(),canforward);
                                preferanceshelpdesk.savecanauthorize(getApplicationContext(),canauthorize);
                                preferanceshelpdesk.savecaninsertTicket(getApplicationContext(),caninsertTicket);
                                // "true" in any letter case shows the button. A missing or
                                // different value hides it and stops the keyboard listener from
                                // showing it again.
                                if(k.hasProperty("CanInsertTicket")
                                        && k.getPrimitivePropertySafelyAsString("CanInsertTicket").equalsIgnoreCase("true")){
                                    fb_add.setVisibility(View.VISIBLE);
                                    showFbAddButton = true;
                                }else{
                                    fb_add.setVisibility(View.GONE);
                                    showFbAddButton = false;
                                }


                            }


                        } else {
                            // A failure shows the server's message and leaves fb_add as
                            // GetHideButton set it.
                            Toast.makeText(getBaseContext(), Result.getProperty("ErrorMessage").toString(), Toast.LENGTH_LONG).show();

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
                Toast.makeText(HelpdeskListActivity.this, getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Asks the server whether to hide the add button: an IsSucceed of "true" hides fb_add, and
     * anything else shows it. GetUserPermission runs after this task and can override the choice.
     */
    private class GetHideButton extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Also clears the loading flag.
            flag_loading = false;

            if (result != null) {
                SoapObject Result1;

                Result1 = (SoapObject) result.getProperty(0);
                System.out.println(Result1.getProperty("IsSucceed"));

                if (Result1.getProperty("IsSucceed").toString().equals("true")) {

                    fb_add.setVisibility(View.GONE);
                    showFbAddButton = false;


                } else {

                    fb_add.setVisibility(View.VISIBLE);
                    showFbAddButton = true;
                    // An unauthorized reply signs the user out, as the list loads do.
                    if(Result1.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(),"Seems you are login from more than one device! You need to Login Again",Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(),"");
                        preferances.saveLoginStatus(getApplicationContext(),"false");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(getApplicationContext(),
                                        LoginActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }, 2000);

                    }


                }


            } else {
                Toast.makeText(getApplicationContext(), "Please check your internet connection", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_HIDE_BUTTON);
            HttpTransportSE ht;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.GET_HIDE_BUTTON, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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
        }
    }

    /**
     * Sends the check-in JSON built in GeocoderHandler2. On success it reports the time, saves the
     * scroll position and reloads the list without a dialog.
     */
    class ApplyCheckin extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_CHECKINCHEKOUT);
            HttpTransportSE ht;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            if (parampass.endsWith(";")) {
                parampass.substring(0, parampass.length() - 1);
            }
            // paramList carries the whole JSON text as a single string property.
            request.addProperty("paramList", parampass);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.INSERT_CHECKINCHEKOUT, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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
                SoapObject Result2;

                try {
                    // If the device is offline at this point, the reply is ignored, apart from the
                    // message.
                    if (!Utility.isInternetConnected(getApplicationContext())) {

                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                    } else {

                        Result2 = (SoapObject) result.getProperty(0);
                        System.out.println(Result2.getProperty("IsSucceed"));

                        if (Result2.getProperty("IsSucceed").toString().equals("true")) {
                            boolean status = Boolean.parseBoolean(Result2.getProperty("IsSucceed").toString());

                            try {

                                // Converts the check-in time from yyyy-MM-dd HH:mm to dd-MMM-yyyy
                                // HH:mm, so month 05 shows as its short name. If the time does not
                                // parse, the raw text is shown.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                SimpleDateFormat timeForma = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                                try {
                                    Date obj =df.parse(checkintimepass);
                                    checkintimepass = timeForma.format(obj);

                                }
                                catch (Exception ex)
                                {
                                    System.out.println("Excep"+ex);
                                }

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            //now checkinpass has checkin time to be shown to the user
                            Toast.makeText(HelpdeskListActivity.this,"You have Checked-In Successfully at "+checkintimepass,Toast.LENGTH_SHORT).show();
                            // Clears the open-remarks marker before the reload redraws the rows.
                            checkinID = 0;

                            // Saves the first visible row and its offset; createFilterList
                            // restores them after the reload.
                            index = listHelpdesk.getFirstVisiblePosition();
                            View v = listHelpdesk.getChildAt(0);
                            // The offset subtracts the list's top padding: a child top of 40 px
                            // with 16 px padding gives 24. An empty list gives 0.
                            top = (v == null) ? 0 : (v.getTop() - listHelpdesk.getPaddingTop());

                            new GetHelpdeskListWithoutProgress().execute();


                        } else {
                            if (Result2.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                                Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                                preferances.saveAuthenticationToken(getApplicationContext(), "");
                                preferances.saveLoginStatus(getApplicationContext(), "false");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(),
                                                LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 2000);

                            } else {
                                Toast.makeText(getApplicationContext(), Result2.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                                // Dismisses the activity-level dialog from the last list load; the
                                // outer catch absorbs any error raised here.
                                progress.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends the check-out JSON and, on success, reports the time and reloads. It saves no new
     * scroll position, so the reload uses the one saved at the last check-in.
     */
    class ApplyCheckout extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            // Calls the UPDATE_CHECKINCHEKOUT method; the check-in record's id travels inside
            // paramList.
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.UPDATE_CHECKINCHEKOUT);
            HttpTransportSE ht;

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            if (parampass.endsWith(";")) {
                parampass.substring(0, parampass.length() - 1);
            }
            request.addProperty("paramList", parampass);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            System.out.println(Utility.URL);
            System.out.println(request);

            envelope.setOutputSoapObject(request);
            try {
                try {
                    ht = new HttpTransportSE(Utility.URL);
                    ht.call("http://tempuri.org/" + Utility.UPDATE_CHECKINCHEKOUT, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException s) {
                    s.printStackTrace();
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
                SoapObject Result2;

                try {
                    if (!Utility.isInternetConnected(getApplicationContext())) {

                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();

                    } else {
                        Result2 = (SoapObject) result.getProperty(0);
                        System.out.println(Result2.getProperty("IsSucceed"));

                        if (Result2.getProperty("IsSucceed").toString().equals("true")) {
                            boolean status = Boolean.parseBoolean(Result2.getProperty("IsSucceed").toString());

                            try {

                                // Applies the same reformatting as ApplyCheckin, here to the
                                // check-out time.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                SimpleDateFormat timeForma = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                                try {
                                    Date obj =df.parse(chekouttimepass);
                                    chekouttimepass = timeForma.format(obj);

                                }
                                catch (Exception ex)
                                {
                                    System.out.println("Excep"+ex);
                                }

                            }
                            catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }

                            Toast.makeText(HelpdeskListActivity.this,"You have Checked-Out Successfully at "+chekouttimepass,Toast.LENGTH_SHORT).show();
                            // Clearing checkinID closes the remarks panel when the reload redraws
                            // the rows.
                            checkinID = 0;
                            new GetHelpdeskListWithoutProgress().execute();


                        } else {
                            if (Result2.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")) {
                                Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                                preferances.saveAuthenticationToken(getApplicationContext(), "");
                                preferances.saveLoginStatus(getApplicationContext(), "false");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(),
                                                LoginActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }, 2000);

                            } else {
                                Toast.makeText(getApplicationContext(), Result2.getPrimitivePropertySafelyAsString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                                // Dismisses the activity-level dialog, the same way ApplyCheckin
                                // does.
                                progress.dismiss();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Orders tickets newest first by their dd/MM/yyyy date, so that createFilterList can group
     * equal dates.
     */
    static final Comparator<HelpdeskListclass> byDate = new Comparator<HelpdeskListclass>() {
        // One shared SimpleDateFormat; it is used only by the sorts run in the list tasks'
        // onPostExecute, on the main thread.
        SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy");

        @Override
        public int compare(HelpdeskListclass o1, HelpdeskListclass o2) {
            Date d1 = null;
            Date d2 = null;
            try {
                // Both dates must match dd/MM/yyyy. A parse failure is caught and leaves a null
                // Date, so the getTime call below then throws out of the sort.
                d1 = sdf.parse(o1.getDate());
                d2 = sdf.parse(o2.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // x holds the same ordering as the returned value and is only logged.
            int x = d1.getTime() > d2.getTime()?-1 : (d1.getTime()== d2.getTime()?0:1);
            Log.e("Data",""+d1.getTime());
            Log.e("Data",""+d2.getTime());
            Log.e("Data",""+x);
            // Returns a negative number when o1 is later, so a later date sorts before an earlier
            // one. Equal dates return 0 and keep their order, because Collections.sort is stable.
            return d2.compareTo(d1);
        }
    };

    /**
     * Orders history entries newest first by their dd-MMM-yyyy created date, with the same parse
     * rules as byDate.
     */
    static final Comparator<CheckInOutDetailsClass> byCheckInDate = new Comparator<CheckInOutDetailsClass>() {
        SimpleDateFormat sdf= new SimpleDateFormat("dd-MMM-yyyy");

        @Override
        public int compare(CheckInOutDetailsClass o1, CheckInOutDetailsClass o2) {
            Date d1 = null;
            Date d2 = null;
            try {
                d1 = sdf.parse(o1.getCreatedDate());
                d2 = sdf.parse(o2.getCreatedDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int x = d1.getTime() > d2.getTime()?-1 : (d1.getTime()== d2.getTime()?0:1);
            Log.e("Data",""+d1.getTime());
            Log.e("Data",""+d2.getTime());
            Log.e("Data",""+x);
            // Gives the same descending order as byDate.
            return d2.compareTo(d1);
        }
    };
}
