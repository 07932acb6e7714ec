/*
 * Runs the signed-in user's home screen: a ticket-count badge, an announcement list fetched over
 * SOAP, logout, a helpdesk link and a one-time submit of the current position. Each server call is
 * an AsyncTask that builds a ksoap2 request with the stored token, posts it to Utility.URL and
 * walks nested SoapObjects in onPostExecute on the UI thread. Startup runs a version check, the
 * ticket count (which then starts the announcement fetch) and a permission fetch that enables or
 * greys the location button. Submitting a location goes from the permission check to a fused or
 * GPSTracker fix, then through a geocoding Handler and a confirmation dialog to
 * InsertUserLocation. The fields latitude, longitude, locationAddress and parampass carry data
 * between these steps.
 */
package talronix.lubi.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.google.android.material.snackbar.Snackbar;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Adapter.AnnouncementAdapter;
import talronix.lubi.Model.Announcement;
import talronix.lubi.R;
import talronix.lubi.Utility.GPSTracker;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;
import talronix.lubi.Utility.preferanceshelpdesk;

/**
 * Implements the permission-result callback, the GoogleApiClient connection interfaces and the
 * fused LocationListener, so this one instance receives the permission answer, client connection
 * events and location updates.
 */
public class DashboardActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        LocationListener{

    ImageView imageStart,imageEnd;
    TextView textHeader;
    TextView textCount;
    RelativeLayout ll_root;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Static, so the value is shared by every instance of the class. onCreate sets it,
     * getlatlongandinsert re-reads it, and the connectivity receiver calls isProviderEnabled on it
     * before refreshing it, which relies on onCreate having run first.
     */
    private static LocationManager manager;
    /**
     * Static context set to this activity just before a GPSTracker is built in
     * getlatlongandinsert, and also used there as the toast context when no usable fix is found.
     */
    private static Context mContext;
    Button btnAddAddress;
    String deviceId;
    /**
     * prefix, pageIndex and pageSize are sent by GetTicketCountTask as SearchString, PageIndex and
     * PageSize, so with these values the request carries "", 0 and 10; Count holds the last badge
     * value parsed from that task's reply.
     */
    String prefix = "";
    int Count = 0,pageIndex = 0,pageSize = 10;
    /**
     * Both coordinates start at 0.0. The submit path treats a latitude of exactly 0.0 as no fix,
     * so these defaults block an upload until a real reading replaces them.
     */
    private Double latitude = 0.0;
    private Double longitude = 0.0;
    /**
     * Written by whichever geocoder handler answers last; GeocoderHandler2 copies it into the
     * upload payload as LocationName.
     */
    private String locationAddress = "";
    /**
     * Static flag read only inside getLocationPermission: when that method finds the permission
     * already held, a true flag makes it go on to getlatlongandinsert. insertLocation sets it, and
     * updateLocationUI clears it whenever permission is missing.
     */
    private static Boolean flagInsertData = false;
    /**
     * JSON payload built by GeocoderHandler2 and sent by InsertUserLocation as paramList. It is
     * reset to an empty string before each build, so a JSONException leaves it empty rather than
     * holding the previous payload.
     */
    private String parampass = "";
    /**
     * Timestamp of the most recent upload payload, in the pattern yyyy-MM-dd HH:mm with the
     * device's default locale.
     */
    private static String insertLocationTime = "";
    /**
     * Version string from the server. FetchVersionCode sets it immediately before each call to
     * compareVersioncode, which reads it.
     */
    String versioncode;

    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Starts false, so the first tap on the location button goes through getLocationPermission
     * even when the system permission is already held.
     */
    private Boolean mLocationPermissionGranted = false;
    private String TAG = "";
    private GPSTracker gps;
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; if the
     * two differ, a grant from the prompt is ignored.
     */
    private int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 0;
    /**
     * Latest known fix, filled by the fused provider, a GPSTracker or onLocationChanged. While it
     * is null and permission is held, each updateLocationUI call starts another lookup.
     */
    private Location mLastKnownLocation = null;
    /**
     * Intervals in milliseconds used by createLocationRequest: updates every 10000 ms, never
     * delivered faster than every 5000 ms, and batched for at most 30000 ms (three update
     * intervals).
     */
    private static final long UPDATE_INTERVAL = 10*1000;
    private static final long FASTEST_UPDATE_INTERVAL = 5*1000;
    private static final long MAX_WAIT_TIME = UPDATE_INTERVAL * 3;

    SwipeRefreshLayout swipe_refresh_layout;
    /**
     * Replaced with a new list by each successful GetAnnouncement reply, and the list adapter is
     * then built on that new list.
     */
    ArrayList<Announcement> announcementArrayList;
    ListView lst_announcements;
    ImageView ivHelpdesk;

    /**
     * Everything after setContentView depends on the layout ids looked up below. The two try
     * blocks keep a failure in the device id or location setup from stopping the listener wiring
     * further down.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        ll_root = (RelativeLayout) findViewById(R.id.dash_ll_root);
        textHeader = (TextView) findViewById(R.id.header_tv);
        textCount = (TextView) findViewById(R.id.badge_notification_1);
        imageStart = (ImageView) findViewById(R.id.header_iv_start);
        imageEnd = (ImageView) findViewById(R.id.header_iv_end);
        btnAddAddress = (Button) findViewById(R.id.dash_btn_adaddress);
        ivHelpdesk = (ImageView) findViewById(R.id.dash_iv_helpdesk);
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        lst_announcements = (ListView) findViewById(R.id.list_announcements);

        // This welcome text is overwritten in the next try block by the headerdashboard string
        // resource, so only that resource remains once onCreate ends.
        textHeader.setText("Welcome "+ preferances.getUserName(getApplicationContext())+"!");

        try {
            // ANDROID_ID is saved before any task starts, because InsertUserLocation and
            // LogoutTask send it back as MachineCode through preferances.getdeviceid.
            deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            preferances.savedeviceid(getApplicationContext(), deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            imageEnd.setImageResource(R.drawable.logout);
            textHeader.setText(getResources().getString(R.string.headerdashboard));
            imageStart.setVisibility(View.INVISIBLE);

            announcementArrayList = new ArrayList<>();

            // The location manager, fused client and GoogleApiClient must exist before
            // updateLocationUI runs, since that method reads mGoogleApiClient whenever permission
            // is recorded as held.
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
            buildGoogleApiClient();
            // With mLocationPermissionGranted still false at this point, updateLocationUI clears
            // flagInsertData and asks for the location permission at startup, without submitting
            // anything.
            updateLocationUI();

            // AsyncTask.execute runs tasks one after another on a shared background thread, so the
            // version check, ticket count and permission fetch reach the server in this order.
            // GetAnnouncement is queued later from the ticket-count result, and none of them start
            // while offline.
            if(Utility.isInternetConnected(getApplicationContext())) {
                new FetchVersionCode().execute();
                new GetTicketCountTask().execute();
                new GetUserPermission().execute();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is turned off at once rather than when the fetch ends, so it does
                // not stay visible while GetAnnouncement runs or after an offline toast.
                swipe_refresh_layout.setRefreshing(false);

                if(Utility.isInternetConnected(getApplicationContext())) {
                    new GetAnnouncement().execute();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection),Toast.LENGTH_SHORT).show();
                }
            }
        });
        swipe_refresh_layout.setNestedScrollingEnabled(true);

        ivHelpdesk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this dashboard instance from the back stack, so pressing back
                // in the helpdesk list cannot return to it.
                Intent intent = new Intent(getApplicationContext(),HelpdeskListActivity.class);
                startActivity(intent);
                finish();
            }
        });

        imageEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog ignores back presses and outside taps. Only YES with a connection
                // starts LogoutTask; YES while offline shows a snackbar and keeps the session
                // stored.
                AlertDialog alertDialog = new AlertDialog.Builder(DashboardActivity.this).create();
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

        lst_announcements.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // The adapter holds Announcement objects, so the clicked row casts back to one.
                // Its id goes to AnnouncementActivity under the announceid key, and the dashboard
                // then finishes.
                Announcement item = (Announcement) l.getItemAtPosition(position);
                String annoucementid = item.getID();

                Intent intent = new Intent(getApplicationContext(), AnnouncementActivity.class);
                intent.putExtra("announceid",annoucementid);
                startActivity(intent);
                finish();
            }
        });

        btnAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The connection check only gates the start. insertLocation can still stop at
                    // the permission or GPS step before anything is sent to the server.
                    if (Utility.isInternetConnected(getApplicationContext())) {

                        insertLocation();
                    } else {
                        Toast.makeText(DashboardActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Compares the server version string with this package's integer versionCode as text. For
     * example, a server value of "12" matches versionCode 12, but "12.0" or " 12" does not and
     * shows the update dialog. Both dialog buttons finish the activity, so on a mismatch the user
     * can only update or leave. When the versions match and preferances.isFirstime is true, the
     * stored login status becomes "logout". A null versioncode or any other exception is swallowed
     * by the empty catch.
     */
    @SuppressLint("LongLogTag")
    public void compareVersioncode(){

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int code = pInfo.versionCode;
            String name = pInfo.versionName;
            System.out.println("Version code from package is : " + code);
            System.out.println("Version code from server is : " + versioncode);

            if(!versioncode.equals(String.valueOf(code))){
                new AlertDialog.Builder(this)
                        .setTitle("New Version Available!")
                        .setMessage("Version " + versioncode + " is available , Please Install new one!")
                        .setCancelable(false)
                        .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the app's store listing with ACTION_VIEW, and the
                                // dashboard finishes whether or not a handler for the link exists.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=talronix.lubi"));
                                startActivity(intent);
                                finish();
                            }})
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).create().show();
            }
            else {
                if(preferances.isFirstime(getApplicationContext())) {
                    preferances.saveLoginStatus(getApplicationContext(), "logout");
                }
            }
        }
        catch (Exception e) {
        }

    }

    /**
     * Entry point for the location button. Without a recorded grant, it sets flagInsertData so
     * that getLocationPermission continues to the fix if the permission turns out to be held
     * already. If the system prompt is shown instead, a later grant only refreshes the location,
     * and the user taps again to submit.
     */
    public void insertLocation() {

            if(!mLocationPermissionGranted) {
                System.out.println("getpermission");
                flagInsertData = true;
                getLocationPermission();
            }
            else
            {
                getlatlongandinsert();
            }
    }

    /**
     * Needs the GPS provider switched on; otherwise it only shows a toast. updateLocationUI may
     * start a fused lookup, but that lookup's listener runs on the main thread after this method
     * returns, so the null check below sees the fix as it stood before this call. With no stored
     * fix a new GPSTracker is asked; with one, the stored fix is reused. A nonzero latitude then
     * goes to LocationAddress with GeocoderHandler2, which performs the upload step.
     */
    public void getlatlongandinsert() {

        try {
            System.out.println("INSIDEgetlatlongandinsert");
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

                Toast.makeText(getApplicationContext(), "Please Turn on the GPS First", Toast.LENGTH_LONG).show();
            }
            else {

                updateLocationUI();

                if (mLastKnownLocation == null) {
                    mContext = this;
                    gps = new GPSTracker(mContext , this);

                    if (gps.canGetLocation()) {

                        mLastKnownLocation = gps.getLocation();
                        latitude = gps.getLatitude();
                        longitude = gps.getLongitude();

                        // A latitude of exactly 0.0 counts as no fix. For example, a reading of
                        // latitude 0.0 and longitude 35.2 is rejected with the toast even though
                        // the longitude is set.
                        if (latitude != null && latitude != 0d) {

                            LocationAddress locationAddress = new LocationAddress();
                            locationAddress.getAddressFromLocation(latitude, longitude,getApplicationContext(), new GeocoderHandler2());
                        }
                        else {
                            Toast.makeText(mContext, "Could Not Get Your Location", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        gps.showSettingsAlert();
                    }
                }
                else {
                    // Reuses the stored fix without checking its age, so the coordinates come from
                    // the most recent fused, tracker or onLocationChanged reading.
                    latitude =  mLastKnownLocation.getLatitude();
                    longitude = mLastKnownLocation.getLongitude();

                    if (latitude != null && latitude != 0d) {
                        LocationAddress locationAddress = new LocationAddress();
                        locationAddress.getAddressFromLocation(latitude, longitude,getApplicationContext(), new GeocoderHandler2());
                    }
                    else {
                        Toast.makeText(mContext, "Could Not Get Your Location", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void getLocationPermission() {
        /*
         * Request location permission, so that we can get the location of the
         * device. The result of the permission request is handled by a callback,
         * onRequestPermissionsResult.
         */
        try {
            System.out.println("INSIDE PERMISSION");
            // When the permission is already granted, it records that and proceeds to
            // getlatlongandinsert only if flagInsertData is set. Otherwise it shows the system
            // prompt, whose answer arrives in onRequestPermissionsResult under request code 0.
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                mLocationPermissionGranted = true;

                if (flagInsertData) {
                    getlatlongandinsert();
                }
                System.out.println("INSIDE PERMISSION TRUE");

            }
            else {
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
     * A cancelled prompt gives empty grantResults, which is treated as denied. Only a grant goes
     * on to updateLocationUI; a denial asks no more until the user taps again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        try {
            // If request is cancelled, the result arrays are empty.
            if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION
                    && grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The grant is recorded before updateLocationUI because that method branches on
                // this flag; with the flag still false it would clear the state and ask again.
                mLocationPermissionGranted = true;
                updateLocationUI();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With permission held and no stored fix, it makes sure a GoogleApiClient exists and starts
     * getDeviceLocation; with a stored fix it does nothing. Without permission, it drops any
     * stored fix and flagInsertData and requests the permission. The catch blocks repeat the same
     * lookup steps, so a failure on the first attempt gets one more attempt from here.
     */
    private void updateLocationUI() {

        try {

            if (mLocationPermissionGranted) {
                try {
                    if(mLastKnownLocation == null) {
                        // buildGoogleApiClient returns early when a client object already exists,
                        // so this call only creates one when none was built before.
                        if(!mGoogleApiClient.isConnected()) {
                            buildGoogleApiClient();
                        }
                        if(mLastKnownLocation == null) {
                            getDeviceLocation();
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    if(mLastKnownLocation == null) {
                        if(!mGoogleApiClient.isConnected()) {
                            buildGoogleApiClient();
                        }
                        if(mLastKnownLocation == null) {
                            getDeviceLocation();
                        }
                    }
                }
            }
            else {

                // Clearing flagInsertData keeps this permission request from submitting a
                // location. If the system reports the permission as already held,
                // getLocationPermission only records that.
                mLastKnownLocation = null;
                flagInsertData = false;
                getLocationPermission();
            }
        }catch (SecurityException e)  {
            Log.e("Exception: %s", e.getMessage());
            if(mLastKnownLocation == null) {
                if(!mGoogleApiClient.isConnected()) {
                    buildGoogleApiClient();
                }
                if(mLastKnownLocation == null) {
                    getDeviceLocation();
                }
            }
        }
    }

    /**
     * Asks the fused provider for its last known location. The listener is bound to this activity,
     * so it runs on the main thread and is dropped when the activity stops. A non-null result is
     * stored and ends the chain. A null result or a failed task falls back to a GPSTracker; if
     * that yields nothing, the client and request are rebuilt and updateLocationUI is called,
     * which calls this method again while the fix is still null. The lookup therefore repeats
     * until some source returns a location.
     */
    private void getDeviceLocation() {

        try {

            if (mLocationPermissionGranted) {

                mFusedLocationProviderClient.getLastLocation()
                        .addOnCompleteListener(DashboardActivity.this, new OnCompleteListener() {
                            @SuppressLint("MissingPermission")
                            @Override
                            public void onComplete(@NonNull Task task) {

                                if (task.isSuccessful()) {
                                    mLastKnownLocation = (Location) task.getResult();
                                    // A successful task can still carry a null location; that case
                                    // falls back to a GPSTracker before any retry.
                                    if (mLastKnownLocation == null) {

                                        try {

                                            if (mLastKnownLocation == null) {

                                                GPSTracker tracker = new GPSTracker(getApplicationContext(), DashboardActivity.this);
                                                if (tracker.canGetLocation()) {
                                                    mLastKnownLocation = tracker.getLocation();
                                                    if (mLastKnownLocation == null) {
                                                        buildGoogleApiClient();
                                                        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                                                        createLocationRequest();
                                                        updateLocationUI();
                                                    }
                                                } else {
                                                    // Here, unlike the catch and failure branches below,
                                                    // a tracker that cannot locate shows its settings
                                                    // alert and the retry chain stops.
                                                    tracker.showSettingsAlert();
                                                }
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            if (mLastKnownLocation == null) {

                                                GPSTracker tracker = new GPSTracker(getApplicationContext(), DashboardActivity.this);
                                                if (tracker.canGetLocation()) {
                                                    mLastKnownLocation = tracker.getLocation();
                                                    if (mLastKnownLocation == null) {
                                                        buildGoogleApiClient();
                                                        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                                                        createLocationRequest();
                                                        updateLocationUI();
                                                    }
                                                } else {
                                                    // On this exception path, a tracker that cannot
                                                    // locate triggers another round through
                                                    // updateLocationUI instead of the settings alert.
                                                    buildGoogleApiClient();
                                                    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                                                    createLocationRequest();
                                                    updateLocationUI();
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // A failed task uses the same tracker fallback, and both
                                    // tracker branches retry through updateLocationUI when no
                                    // location comes back.
                                    Log.d(TAG, "Current location is null. Using defaults.");
                                    Log.e(TAG, "Exception: %s", task.getException());
                                    try {

                                        if (mLastKnownLocation == null) {

                                            GPSTracker tracker = new GPSTracker(getApplicationContext(), DashboardActivity.this);
                                            if (tracker.canGetLocation()) {
                                                mLastKnownLocation = tracker.getLocation();
                                                if (mLastKnownLocation == null) {
                                                    buildGoogleApiClient();
                                                    mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                                                    createLocationRequest();
                                                    updateLocationUI();
                                                }
                                            } else {
                                                buildGoogleApiClient();
                                                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                                                createLocationRequest();
                                                updateLocationUI();
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        }  catch(SecurityException e)  {
            // A SecurityException thrown while starting the request takes the same fallback
            // synchronously, before any completion listener has been registered.
            Log.e("Exception: %s", e.getMessage());
            try {
                if (mLastKnownLocation == null) {

                    GPSTracker tracker = new GPSTracker(getApplicationContext(), DashboardActivity.this);
                    if (tracker.canGetLocation()) {
                        mLastKnownLocation = tracker.getLocation();
                        if (mLastKnownLocation == null) {
                            buildGoogleApiClient();
                            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                            createLocationRequest();
                            updateLocationUI();
                        }
                    } else {
                        buildGoogleApiClient();
                        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                        createLocationRequest();
                        updateLocationUI();
                    }
                }
            }catch ( Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Builds the client only once: a later call returns before creating anything, so
     * createLocationRequest also runs only on that first build. This activity is registered for
     * the client's connection callbacks.
     */
    private void buildGoogleApiClient() {

        try {
            if(mGoogleApiClient != null) return;
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addApi(LocationServices.API)
                    .build();

            createLocationRequest();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Replaces mLocationRequest with a new high-accuracy request on each call, using a 10000 ms
     * interval, a 5000 ms fastest interval and a 30000 ms maximum wait. It only fills the field;
     * onConnected and each retry in getDeviceLocation rebuild it.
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
     * When the client connects, the fused client and the request are refreshed, and
     * updateLocationUI starts a lookup if permission is held and no fix is stored.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onConnected(Bundle bundle) {
        Log.i(TAG, "GoogleApiClient connected");
        try {

            mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
            createLocationRequest();
            updateLocationUI();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only logs the cause; a suspended connection leaves mLastKnownLocation and the request
     * unchanged.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onConnectionSuspended(int cause) {
        Log.w(TAG, "Connection suspended: Error code: " + cause);
    }

    /**
     * Only logs the error message from ConnectionResult; no retry starts from here.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.w(TAG, "Exception while connecting to Google Play services: " + connectionResult.getErrorMessage());

    }

    /**
     * True only when GooglePlayServicesUtil reports SUCCESS. Any other status, such as a missing
     * or outdated services package, gives false.
     */
    private boolean servicesConnected(){

        // Check that Google Play services is available
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }
    /**
     * Builds the client only when none exists, the same guard that buildGoogleApiClient applies
     * itself.
     */
    private void setUpLocationClientIfNeeded()
    {
        if (mGoogleApiClient == null)
            buildGoogleApiClient();
    }

    /**
     * Stores the fix and its coordinates, then reverse-geocodes with GeocoderHandler, which only
     * records the address; no dialog or upload follows from this path. A null location is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            try {

                mLastKnownLocation = location;

                latitude = location.getLatitude();
                longitude = location.getLongitude();

                System.out.println("LATITUDE" + location.getLatitude());
                System.out.println("LONGITUDE" + location.getLongitude());
                LocationAddress locationAddress = new LocationAddress();
                locationAddress.getAddressFromLocation(latitude, longitude,getApplicationContext(), new GeocoderHandler());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mGoogleApiClient must be non-null here, which the buildGoogleApiClient call in onCreate
        // provides. Because of the guard in that method, this call does nothing when a client
        // object already exists.
        if (!mGoogleApiClient.isConnected()) {
            buildGoogleApiClient();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects only a connected client, and the client object is kept for reuse on the next
        // start.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registers for connectivity changes only while the screen is in the foreground;
            // onPause removes the registration.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(LocationChangeReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // If registration failed in onResume, unregistering throws IllegalArgumentException,
            // which the catch absorbs.
            unregisterReceiver(LocationChangeReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //broadcast receiver for connectivity change, refreshes location when GPS is on
    private BroadcastReceiver LocationChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("app", "Location connectivity change");
            // Reads the static manager set in onCreate. When GPS is on, it refreshes the manager
            // and the fused client and asks updateLocationUI for a new fix, which does nothing if
            // a fix is already stored.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(DashboardActivity.this);
                buildGoogleApiClient();
                updateLocationUI();
            }catch (Exception e){
                e.printStackTrace();
            }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // onPause runs before onDestroy and has already unregistered the receiver, so this
            // call throws IllegalArgumentException, which the catch absorbs.
            unregisterReceiver(LocationChangeReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so back leaves the app's screens instead of returning to an earlier one.
        super.onBackPressed();
        finish();
        finishAffinity();
    }

    /**
     * Receives the geocoder result for onLocationChanged: what == 1 carries the text under the
     * address key, and any other code clears locationAddress to an empty string.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    Bundle bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    break;
                default:
                    locationAddress = "";
            }
            System.out.print(locationAddress);
        }
    }

    /**
     * Decodes the result the same way as GeocoderHandler, then starts the submit step. It builds
     * the JSON payload from the stored user id, the current time, the coordinates and the address,
     * and shows a non-cancelable reminder whose OK button runs InsertUserLocation when still
     * online. The payload is built before the dialog, so parampass is ready when the task reads
     * it.
     */
    private class GeocoderHandler2 extends Handler {
        @Override
        public void handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1:
                        Bundle bundle = message.getData();
                        locationAddress = bundle.getString("address");
                        break;
                    default:
                        locationAddress = "";
                }
                System.out.print(locationAddress);

                if (Utility.isInternetConnected(getApplicationContext())) {
                    try {
                        Calendar cn = Calendar.getInstance();
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                        JSONObject jsonObject = new JSONObject();
                        parampass = "";
                        try {

                            insertLocationTime = dateFormat.format(cn.getTime());

                            System.out.println(insertLocationTime + "%%%%%%%%%%%%%%%");
                            jsonObject.put("UserID", preferances.getUserid(getApplicationContext()));
                            jsonObject.put("Date", insertLocationTime);
                            // Coordinates are joined as latitude,longitude with Double.toString;
                            // for example, 23.5 and 72.25 become "23.5,72.25".
                            jsonObject.put("Location", String.valueOf(latitude) + "," + String.valueOf(longitude));
                            jsonObject.put("LocationName", locationAddress);
                            parampass = jsonObject.toString();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        AlertDialog alertDialog = new AlertDialog.Builder(DashboardActivity.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("Make sure you are at your correct office(Service Station) location.");
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();

                                        // Connectivity is checked again when OK is tapped, because
                                        // the dialog can stay open for a while; offline, the tap
                                        // only closes it without sending anything.
                                        if (Utility.isInternetConnected(getApplicationContext())) {
                                            new InsertUserLocation().execute();
                                        }
                                    }
                                });
                        alertDialog.show();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(DashboardActivity.this, "Please Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts parampass together with the token and the device id as MachineCode, behind a
     * non-cancelable progress dialog. The result is null when no SoapObject body was parsed, and a
     * null result leads to the connection toast below.
     */
    class InsertUserLocation extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(DashboardActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.INSERT_USERLOCATION);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode", preferances.getdeviceid(getApplicationContext()));
            request.addProperty("paramList", parampass);


            // dotNet makes ksoap2 encode parameters the way ASP.NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try {
                // Uses the transport's default timeout, unlike the 240000 ms passed by the fetch
                // tasks.
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);
                try {

                    httpTransport.call("http://tempuri.org/" + Utility.INSERT_USERLOCATION, envelope);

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

                // Read after the inner catches, so a transport failure still reaches this line.
                // bodyIn is then null or a SoapFault; a fault fails the cast, and the outer catch
                // leaves result null.
                result = (SoapObject) envelope.bodyIn;

                System.out.println("exec in try");

            } catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if(result != null){

                progress.dismiss();

                try {
                    if (!Utility.isInternetConnected(getApplicationContext())) {
                        Toast.makeText(getApplicationContext(), "Please Check Your Internet Connection", Toast.LENGTH_LONG).show();
                    }
                    else {
                        // The reply is read as result.getProperty(0) holding IsSucceed and
                        // ErrorMessage. Success needs the exact text "true", so a reply of "True"
                        // takes the failure branch.
                        SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                        System.out.println(resultSoapObj.getProperty("IsSucceed"));

                        if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                            boolean isSuccess = Boolean.parseBoolean(resultSoapObj.getProperty("IsSucceed").toString());

                            // A successful upload greys out and disables the button, the same look
                            // GetUserPermission gives it when IsUserLocation is true.
                            btnAddAddress.setEnabled(false);
                            btnAddAddress.setBackground(getResources().getDrawable(R.drawable.greybtn));
                            Toast.makeText(DashboardActivity.this, "Your Location Is Added!", Toast.LENGTH_SHORT).show();
                        } else {

                            // An UnAuthorized User error (compared ignoring case) clears the token
                            // and login status. LoginActivity opens after 2000 ms, which leaves
                            // the toast on screen before the switch.
                            if(resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                                Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                                preferances.saveAuthenticationToken(getApplicationContext(), "");
                                preferances.saveLoginStatus(getApplicationContext(), "false");
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);
                            }
                            else
                                progress.dismiss();
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else {
                progress.dismiss();
                Toast.makeText(getApplicationContext(),"Check your Internet Connection" , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the token and MachineCode to the logout method. Only a parsed reply can sign the user
     * out; a null body shows a snackbar and keeps the stored session.
     */
    public class LogoutTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(DashboardActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGOUT);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("MachineCode",preferances.getdeviceid(getApplicationContext()));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);

                try {

                    httpTransport.call("http://tempuri.org/" + Utility.LOGOUT, envelope);

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 3");
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    System.out.println("IO Exception 2");
                }
                result = (SoapObject) envelope.bodyIn;

            }catch (Exception e){
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            // The dialog is dismissed before the branches, so every path below runs with it
            // already closed.
            progress.dismiss();

            if (resultData != null) {
                try {
                    SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);
                    System.out.println(resultSoapObj.getProperty("IsSucceed"));

                    SoapObject resultsoap = (SoapObject) resultData.getProperty(0);

                    // Boolean.parseBoolean ignores case, so "True" counts as success here, unlike
                    // the exact equals("true") checks in the other tasks. Any other text, or null,
                    // gives false.
                    boolean isSuccess = Boolean.parseBoolean(resultsoap.getProperty("IsSucceed").toString());
                    System.out.println(isSuccess);

                    if (isSuccess) {

                        Toast.makeText(getBaseContext(), "Logout successfully", Toast.LENGTH_LONG).show();
                        // Both stored credentials are cleared before LoginActivity starts, so
                        // preferances no longer holds the old token when that screen opens.
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        finish();
                    } else {

                        if(resultsoap.getPrimitivePropertySafelyAsString("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                            Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                            preferances.saveAuthenticationToken(getApplicationContext(), "");
                            preferances.saveLoginStatus(getApplicationContext(), "false");

                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, 2000);
                        }
                        else{
                            // Any other failure shows the server's ErrorMessage and leaves the
                            // stored session in place.
                            Toast.makeText(getBaseContext(), resultsoap.getPrimitivePropertySafelyAsString("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }
        }
    }

    /**
     * Fetches the user's helpdesk flags and the IsUserLocation value. The reply is unpacked as
     * result, then its property 0 (IsSucceed and Data), then Data's property 1, then that node's
     * property 0, whose children are rows. Each row overwrites the same four preferanceshelpdesk
     * values and the button state, so with several rows the last one wins; with zero rows nothing
     * changes.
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
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try {
                // The second argument is the transport timeout of 240000 ms, which is four
                // minutes.
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL,240000);
                try {

                    httpTransport.call("http://tempuri.org/" + Utility.GET_USER_PERMISSION, envelope);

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

            } catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if(result != null){
                try {
                    // A reply that arrives after the device has gone offline is dropped with a
                    // toast instead of being parsed.
                    if (!Utility.isInternetConnected(DashboardActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_LONG).show();
                    }
                    else {
                        SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                        System.out.println(resultSoapObj.getProperty("IsSucceed"));

                        if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject Result1 = (SoapObject) resultSoapObj.getProperty("Data");
                            System.out.println("Result1 is : " + Result1.toString());

                            SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                            System.out.println("Result3 is : " + Result3.toString());

                            SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                            System.out.println("Result4 is : " + Result4.toString());

                            int count = Result4.getPropertyCount();
                            System.out.println("Count is : " + count);

                            for (int i = 0; i < count; i++) {
                                SoapObject row = (SoapObject) Result4.getProperty(i);

                                String canSeeOPenTicket = row.getPrimitivePropertySafelyAsString("CanSeeOpenTicket");
                                String canForward = row.getPrimitivePropertySafelyAsString("CanForward");
                                String canAuthorize = row.getPrimitivePropertySafelyAsString("CanAuthorize");
                                String canInsertTicket = row.getPrimitivePropertySafelyAsString("CanInsertTicket");
                                String isUserLocation = row.getPrimitivePropertySafelyAsString("IsUserLocation");

                                preferanceshelpdesk.savecanseeopen(getApplicationContext(), canSeeOPenTicket);
                                preferanceshelpdesk.savecanforward(getApplicationContext(), canForward);
                                preferanceshelpdesk.savecanauthorize(getApplicationContext(), canAuthorize);
                                preferanceshelpdesk.savecaninsertTicket(getApplicationContext(), canInsertTicket);


                                // Boolean.valueOf gives true only for "true" in any letter case.
                                // Any other text enables the button and restores its accent
                                // background.
                                boolean isUserLoc = Boolean.valueOf(isUserLocation);
                                if(isUserLoc){
                                    btnAddAddress.setEnabled(false);
                                    btnAddAddress.setBackground( getResources().getDrawable(R.drawable.greybtn));
                                }
                                else {
                                    btnAddAddress.setEnabled(true);
                                    btnAddAddress.setBackground(getResources().getDrawable(R.drawable.btncoloraccent));
                                }
                            }

                        } else {

                            // A failed reply shows the server's ErrorMessage. Unlike the
                            // ticket-count, upload and logout tasks, an UnAuthorized User error
                            // here does not clear the session.
                            Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (NullPointerException e) {
                    // Missing nodes surface as NullPointerException or
                    // ArrayIndexOutOfBoundsException during the walk. All of these are only
                    // logged, and the button keeps its previous state.
                    e.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(DashboardActivity.this,getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the announcement list with an empty searchValue. Rows come from the same nesting that
     * GetUserPermission reads and become Announcement objects built from the ID, ShortTitle and
     * Priority fields.
     */
    class GetAnnouncement extends AsyncTask<Void, Void, SoapObject> {

        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected SoapObject doInBackground(Void... params) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ANNOUNCEMENTS);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("searchValue", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            System.out.println(Utility.URL);
            System.out.println(request);
            envelope.setOutputSoapObject(request);

            try {
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL,240000);
                try {
                    httpTransport.call("http://tempuri.org/" + Utility.GET_ANNOUNCEMENTS, envelope);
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

            } catch(Exception e){
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            if(result != null){
                try {
                    if (!Utility.isInternetConnected(DashboardActivity.this)) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_LONG).show();
                    }
                    else {
                        SoapObject resultSoapObj = (SoapObject) result.getProperty(0);
                        System.out.println(resultSoapObj.getProperty("IsSucceed"));

                        if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject Result1 = (SoapObject) resultSoapObj.getProperty("Data");
                            System.out.println("Result1 is : " + Result1.toString());

                            SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                            System.out.println("Result3 is : " + Result3.toString());

                            SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                            System.out.println("Result4 is : " + Result4.toString());

                            int count = Result4.getPropertyCount();
                            System.out.println("Count is : " + count);

                            // Each successful reply gets a fresh list, so repeated refreshes do
                            // not duplicate rows.
                            announcementArrayList = new ArrayList<>();

                            for (int i = 0; i < count; i++) {
                                SoapObject row = (SoapObject) Result4.getProperty(i);

                                String title = (row.getPrimitivePropertySafelyAsString("ShortTitle").toString());
                                String id = (row.getPrimitivePropertySafelyAsString("ID").toString());
                                String priority = (row.getPrimitivePropertySafelyAsString("Priority").toString());

                                announcementArrayList.add(new Announcement(id,title, priority ));
                            }

                            // The adapter is replaced only when at least one row arrived, so an
                            // empty reply keeps the previous list on screen.
                            if (announcementArrayList.size() > 0) {
                                lst_announcements.setAdapter(new AnnouncementAdapter(getApplicationContext(),announcementArrayList));
                            }

                        } else {

                            Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                }catch (NullPointerException e) {
                    e.printStackTrace();
                }catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            else {
                Toast.makeText(DashboardActivity.this,getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the badge count behind a non-cancelable progress dialog. Every reply that reaches
     * the IsSucceed check, whether success or failure, then starts GetAnnouncement, so the list
     * loads after the badge. A null reply or an exception before that check does not start it.
     */
    private class GetTicketCountTask extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(DashboardActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();

        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TOTAL_TICKET_COUNT);

            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));

            // Fixed query values: Type "A1" and resultType 1, plus the page fields prefix,
            // pageIndex and pageSize, which nothing in this class changes from "", 0 and 10.
            request.addProperty("Type", "A1");
            request.addProperty("PageIndex", pageIndex);
            request.addProperty("PageSize", pageSize);
            request.addProperty("SearchString", prefix);
            request.addProperty("resultType", 1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);
            System.out.println(request);
            try {

                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL,240000);
                try {

                    httpTransport.call("http://tempuri.org/" + Utility.GET_TOTAL_TICKET_COUNT, envelope);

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
            }catch (Exception e){
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            try {
            // Dismissed first, so an exception later in the parse does not leave the
            // non-cancelable dialog up; the later dismiss calls repeat this one.
            progress.dismiss();

            if(resultData != null) {

                SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);
                System.out.println(resultSoapObj.getProperty("IsSucceed"));

                if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {

                    // This task reaches Data by index 1 rather than by name, then takes property 1
                    // and its property 0, as the other fetches do.
                    SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                    System.out.println("Result1 is : " + Result1.toString());

                    SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                    System.out.println("Result3 is : " + Result3.toString());

                    // A node with no children means there are no count rows. That branch still
                    // loads announcements and toasts the server's ErrorMessage.
                    if (Result3.getPropertyCount() != 0) {
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        System.out.println("Result4 is : " + Result4.toString());

                        int count = Result4.getPropertyCount();
                        System.out.println("Count is : " + count);
                        for (int i = 0; i < count; i++) {
                            SoapObject child = (SoapObject) Result4.getProperty(i);

                            // Each row overwrites Count, so the badge shows the last row's value;
                            // for example, rows with 3 and 5 display 5. A missing Count yields "",
                            // parseInt throws NumberFormatException, and the outer catch skips
                            // both the badge update and the GetAnnouncement call.
                            Count = Integer.parseInt(child.getPropertySafelyAsString("Count", ""));

                        }

                        textCount.setText(Integer.toString(Count));

                        new GetAnnouncement().execute();
                    }
                    else
                        {
                        // no ticket found --> Toast it
                            new GetAnnouncement().execute();

                        progress.dismiss();
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();

                    }
                }
                else {

                    new GetAnnouncement().execute();

                    // Compared ignoring case. This path clears the token and login status and
                    // opens LoginActivity after 2000 ms; the announcement fetch was already queued
                    // just above.
                    if(resultSoapObj.getProperty("ErrorMessage").toString().equalsIgnoreCase("UnAuthorized User")){
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }, 2000);
                    }
                    else {
                        Toast.makeText(getBaseContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }else {
                progress.dismiss();
                Snackbar.make(ll_root, getResources().getString(R.string.checkconnection), Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
            }

            }catch (Exception e){
                e.printStackTrace();
            }
        }


    }

    /**
     * Reads the server's VersionNo rows and calls compareVersioncode once per row, so several
     * mismatching rows can raise several dialogs and zero rows does nothing.
     */
    private class FetchVersionCode extends AsyncTask<Void, Void, SoapObject> {
        SoapObject result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected SoapObject doInBackground(Void... arg0) {

            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_VERSION);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            System.out.println(Utility.URL);

            try {

                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);

                try {
                    httpTransport.call("http://tempuri.org/" + Utility.GET_VERSION, envelope);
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
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            try {
                // Runs before any look at the reply, so whenever the device is offline at
                // completion, the dashboard closes 4000 ms after the toast, whatever the reply
                // holds.
                if (!Utility.isInternetConnected(DashboardActivity.this)) {
                    Toast.makeText(getApplicationContext(), "Please Check your Internet Connection and come again!", Toast.LENGTH_LONG).show();

                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {

                            finish();
                        }
                    }, 4000);
                }
                else {
                    try {
                        // A null resultData throws NullPointerException here, which the catch
                        // below absorbs; a failed call while online therefore leaves the dashboard
                        // open with no message.
                        SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);
                        System.out.println(resultSoapObj.getProperty("IsSucceed"));

                        if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                            SoapObject Result1 = (SoapObject) resultSoapObj.getProperty(1);
                            System.out.println("Result1 is : " + Result1.toString());
                            SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                            System.out.println("Result3 is : " + Result3.toString());
                            SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                            System.out.println("Result4 is : " + Result4.toString());

                            int count = Result4.getPropertyCount();
                            System.out.println("Count is : " + count);
                            for (int i = 0; i < count; i++) {
                                SoapObject child = (SoapObject) Result4.getProperty(i);
                                // getProperty by name is used rather than a safe accessor. A row
                                // without VersionNo throws in ksoap2, one of the catch blocks
                                // absorbs it, and the exception ends the loop.
                                versioncode = child.getProperty("VersionNo").toString();

                                compareVersioncode();

                            }
                        } else {

                            Toast.makeText(getApplicationContext(), resultSoapObj.getProperty("ErrorMessage").toString(), Toast.LENGTH_LONG).show();
                        }


                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
