/*
 * Covers recording the user's office location from the dashboard, the location permission request,
 * and logging out. It also covers a logout that is refused because the same user has logged in on
 * another device. call and send build raw SOAP 1.1 requests to Utility.URL outside the app. That
 * lets a test act as a second device, or check whether a token still works after the app has
 * logged out.
 */
package talronix.lubi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import talronix.lubi.Activities.DashboardActivity;
import talronix.lubi.Activities.LoginActivity;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

/** Jobs 4 and 5: record the office location, and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServerTestBase.PuneGeocoder.class)
public class LocationAndLogoutTest extends ServerTestBase {

    @Test
    public void theOfficeLocationIsStoredAndTheButtonGreyed() {
        gps(true);
        DashboardActivity dashboard = login("ravi", "ravi@123");
        Button button = dashboard.findViewById(R.id.dash_btn_adaddress);
        assertTrue(button.isEnabled());

        click(dashboard, R.id.dash_btn_adaddress);
        // The location is sent only after the confirmation dialog is accepted.
        press(waitForDialog("Make sure you are at your correct office"), DialogInterface.BUTTON_POSITIVE);

        waitForToast("Your Location Is Added!");
        // Once the location is stored the button is disabled. A fresh login keeps it disabled,
        // because the dashboard loads that state from the server.
        assertFalse(button.isEnabled());
        DashboardActivity again = login("ravi", "ravi@123");
        waitUntil("IsUserLocation", () -> !((Button) again.findViewById(R.id.dash_btn_adaddress)).isEnabled());
    }

    @Test
    public void withGpsOffTheLocationIsNotSent() {
        gps(false);
        DashboardActivity dashboard = login("ravi", "ravi@123");

        click(dashboard, R.id.dash_btn_adaddress);

        assertEquals("Please Turn on the GPS First", toast());
        assertTrue(((Button) dashboard.findViewById(R.id.dash_btn_adaddress)).isEnabled());
    }

    @Test
    public void aRefusedLocationPermissionIsNotAskedForAgain() {
        // The dashboard asks for fine location when it opens.
        DashboardActivity dashboard = login("ravi", "ravi@123");
        ShadowActivity.PermissionsRequest asked = shadowOf(dashboard).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);

        // After a refusal the last request is still the same object, which shows the dashboard did
        // not ask again.
        dashboard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        assertSame(asked, shadowOf(dashboard).getLastRequestedPermission());
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        DashboardActivity dashboard = login("ravi", "ravi@123");
        // The token is kept before logout so the test can show afterwards that the server no
        // longer accepts it.
        String token = preferances.getAuthenticationToken(app);

        click(dashboard, R.id.header_iv_end);
        press(waitForDialog("Are you sure you want to Logout"), DialogInterface.BUTTON_POSITIVE);

        follow(dashboard, LoginActivity.class);
        assertEquals("Logout successfully", toast());
        // Logout leaves an empty token and the text false as the login status.
        assertEquals("", preferances.getAuthenticationToken(app));
        assertEquals("false", preferances.getLoginStatus(app));
        assertEquals("UnAuthorized User", call(Utility.GET_USER_PERMISSION, token).getPropertySafelyAsString("ErrorMessage"));
    }

    @Test
    public void aLoginElsewhereSendsTheUserBackToLogin() throws Exception {
        DashboardActivity dashboard = login("ravi", "ravi@123");
        // A second login for ravi with a different MachineCode, sent outside the app, replaces the
        // session the app holds.
        SoapObject elsewhere = new SoapObject("http://tempuri.org/", Utility.LOGIN)
                .addProperty("UserName", "ravi").addProperty("Password", "ravi@123").addProperty("MachineCode", "other-phone");
        assertEquals("true", send(elsewhere).getPropertySafelyAsString("IsSucceed"));

        click(dashboard, R.id.header_iv_end);
        press(waitForDialog("Are you sure you want to Logout"), DialogInterface.BUTTON_POSITIVE);

        // The app's logout is then refused with this message, and its saved token is cleared
        // anyway.
        waitForToast("Seems you are login from more than one device! You need to Login Again");
        assertEquals("", preferances.getAuthenticationToken(app));
        advance(2);
        // The login screen is checked for only after advance(2).
        follow(dashboard, LoginActivity.class);
    }

    private static SoapObject call(String method, String token) throws Exception {
        // Sends a request whose only property is the token.
        return send(new SoapObject("http://tempuri.org/", method).addProperty("Token", token));
    }

    /** Another device's request, through the same SOAP transport. */
    private static SoapObject send(SoapObject request) throws Exception {
        // Uses SOAP 1.1. The action is the service namespace followed by the request's method
        // name.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        envelope.setOutputSoapObject(request);
        new HttpTransportSE(Utility.URL).call("http://tempuri.org/" + request.getName(), envelope);
        // The first property of the reply body is the result object, from which fields such as
        // IsSucceed and ErrorMessage are read.
        return (SoapObject) ((SoapObject) envelope.bodyIn).getProperty(0);
    }
}
