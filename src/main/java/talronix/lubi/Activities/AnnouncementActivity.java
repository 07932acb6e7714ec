/*
 * Fetches the announcement list from the SOAP service and shows the entry matching the
 * "announceid" extra. onCreate reads the ID and starts GetAnnouncement when a connection is
 * available. The task sends the request in the background, and onPostExecute parses the reply on
 * the main thread, either filling the title and description or handling the error. A reply of
 * "UnAuthorized User" clears the stored token and login status and opens LoginActivity.
 */
package talronix.lubi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

/**
 * Shows the title and text of the announcement whose ID DashboardActivity sends as
 * "announceid". Back and home return to the dashboard, which finished when it opened this screen.
 */
public class AnnouncementActivity extends AppCompatActivity {

    TextView textHeader, textTitle, textDescription;
    ImageView imageStart;
    /**
     * Compared as a string with each row's ID, so it must match the server's text exactly: "7"
     * matches "7" but not "07".
     */
    String announceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announcement);
        textHeader = (TextView) findViewById(R.id.header_tv);
        imageStart = (ImageView) findViewById(R.id.header_iv_start);
        textTitle = (TextView) findViewById(R.id.announcement_tv_title);
        textDescription = (TextView) findViewById(R.id.announcement_tv_description);

        textHeader.setText("Announcement");
        announceId = getIntent().getStringExtra("announceid");

        // Offline, the screen stays blank apart from the toast, and nothing retries the load.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new GetAnnouncement().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
        }

        imageStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen; a new DashboardActivity is started so that
        // back still leads to the dashboard.
        super.onBackPressed();
        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
        finish();
    }

    /**
     * Loads every announcement (searchValue "") and shows the row whose ID is announceId.
     */
    class GetAnnouncement extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Stays null when building the transport or casting bodyIn throws; onPostExecute turns a
         * null result into the connection toast.
         */
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AnnouncementActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_ANNOUNCEMENTS);
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // The server returns the full list; the match on announceId happens on the device in
            // onPostExecute.
            request.addProperty("searchValue", "");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);
                try {
                    // Transport errors are only printed, and bodyIn is read regardless.
                    httpTransport.call("http://tempuri.org/" + Utility.GET_ANNOUNCEMENTS, envelope);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                } catch (SocketException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                result = (SoapObject) envelope.bodyIn;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            // Dismissed first, so the dialog closes on every outcome, including a parse exception.
            progress.dismiss();

            if (resultData != null) {
                try {
                    SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);

                    if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                        SoapObject Result1 = (SoapObject) resultSoapObj.getProperty("Data");
                        // Data's second property holds the table, and its first child lists the
                        // rows.
                        SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);

                        // There is no break, so every row is checked. If two rows share the ID,
                        // the last one's text stays; with no match, the views keep the text from
                        // the layout.
                        for (int i = 0; i < Result4.getPropertyCount(); i++) {
                            SoapObject row = (SoapObject) Result4.getProperty(i);
                            if (row.getPrimitivePropertySafelyAsString("ID").equals(announceId)) {
                                textTitle.setText(row.getPrimitivePropertySafelyAsString("ShortTitle"));
                                textDescription.setText(row.getPrimitivePropertySafelyAsString("Description"));
                            }
                        }
                    } else if (resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage").equalsIgnoreCase("UnAuthorized User")) {
                        Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
                        preferances.saveAuthenticationToken(getApplicationContext(), "");
                        preferances.saveLoginStatus(getApplicationContext(), "false");
                        // LoginActivity opens 2000 ms later, and this screen finishes at the same
                        // moment.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                                finish();
                            }
                        }, 2000);
                    } else {
                        Toast.makeText(getBaseContext(), resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
