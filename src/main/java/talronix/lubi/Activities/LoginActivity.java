/*
 * Signs the user in against the SOAP service and stores the session that the other screens send as
 * Token. onCreate first checks the saved login status and token, and goes straight to
 * DashboardActivity when both are set. Otherwise the button validates the fields and runs
 * LoginTask. LoginTask sends the credentials with the device's ANDROID_ID. On success it writes
 * the token, user details, state and device ID to preferances before opening the dashboard.
 */
package talronix.lubi.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * The app's start. A saved session opens the dashboard at once; otherwise the user name and
 * password are sent to LOGIN, and the session it returns is saved in preferances.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edtUserName, edtPassword;
    Button btnLogin;
    String deviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String token = preferances.getAuthenticationToken(getApplicationContext());
        // Both a "true" status and a non-empty token are required. An unauthorised reply on
        // another screen clears both, so coming back here after that shows the form.
        if ("true".equals(preferances.getLoginStatus(getApplicationContext())) && token != null && !token.isEmpty()) {
            startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
            finish();
            // return skips setContentView, so no views are bound for this finished instance.
            return;
        }

        setContentView(R.layout.activity_login);
        edtUserName = (EditText) findViewById(R.id.login_edt_username);
        edtPassword = (EditText) findViewById(R.id.login_edt_password);
        btnLogin = (Button) findViewById(R.id.login_btn_login);

        // Sent as MachineCode and saved to preferances after a successful login.
        deviceId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user name is trimmed for both the empty check and the request. The password
                // is checked and sent untrimmed, so spaces in it count.
                if (edtUserName.getText().toString().trim().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter user name", Toast.LENGTH_SHORT).show();
                } else if (edtPassword.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please enter password", Toast.LENGTH_SHORT).show();
                } else if (Utility.isInternetConnected(getApplicationContext())) {
                    new LoginTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends UserName, Password and MachineCode (ANDROID_ID). The one row of a success holds the
     * session; a failure shows the server's ErrorMessage.
     */
    class LoginTask extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Null when building the transport or casting bodyIn throws; onPostExecute reports that as
         * a connection problem.
         */
        SoapObject result;
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(LoginActivity.this);
            progress.setMessage("Please wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.LOGIN);
            // The EditText values are read at send time, on the background thread.
            request.addProperty("UserName", edtUserName.getText().toString().trim());
            request.addProperty("Password", edtPassword.getText().toString());
            request.addProperty("MachineCode", deviceId);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            try {
                HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);
                try {
                    httpTransport.call("http://tempuri.org/" + Utility.LOGIN, envelope);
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
            progress.dismiss();

            if (resultData != null) {
                try {
                    SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);

                    if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
                        SoapObject Result1 = (SoapObject) resultSoapObj.getProperty("Data");
                        SoapObject Result3 = (SoapObject) Result1.getProperty(1);
                        SoapObject Result4 = (SoapObject) Result3.getProperty(0);
                        // Only the first row is read; its Token becomes the session token that the
                        // other screens send.
                        SoapObject user = (SoapObject) Result4.getProperty(0);

                        preferances.saveAuthenticationToken(getApplicationContext(), user.getPrimitivePropertySafelyAsString("Token"));
                        preferances.saveUserid(getApplicationContext(), user.getPrimitivePropertySafelyAsString("UserID"));
                        preferances.saveUserName(getApplicationContext(), user.getPrimitivePropertySafelyAsString("UserName"));
                        preferances.saveFullName(getApplicationContext(), user.getPrimitivePropertySafelyAsString("FullName"));
                        // StateID must parse as an int. If it doesn't, the exception skips the
                        // remaining saves and the dashboard. The token and user fields above are
                        // already stored, but the login status stays unset, so the next start
                        // still shows the form.
                        preferances.saveStateId(getApplicationContext(), Integer.parseInt(user.getPrimitivePropertySafelyAsString("StateID")));
                        preferances.savedeviceid(getApplicationContext(), deviceId);
                        // Saved last, so onCreate's saved-session check passes only after every
                        // field above has been written.
                        preferances.saveLoginStatus(getApplicationContext(), "true");

                        startActivity(new Intent(getApplicationContext(), DashboardActivity.class));
                        finish();
                    } else {
                        // Every failure here, whatever its ErrorMessage, only shows the message;
                        // no stored session is touched.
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
