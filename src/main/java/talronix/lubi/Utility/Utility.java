/*
 * Holds the SOAP service address and the operation names the screens send, plus a connectivity
 * check and helpers that reshape the server's timestamps for display. URL is a mutable static, so
 * every caller reads whichever address was set last, including the tests' own raw SOAP requests.
 * Each operation name serves as the request's method name and, after the service namespace, as its
 * SOAP action. Both date helpers share one private parse-then-format step.
 */
package talronix.lubi.Utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The web service's address and method names, and the small helpers the screens share.
 */
public class Utility {

    /** The SOAP service. It points at the stand-in server on this machine; tests set their own. */
    public static String URL = "http://127.0.0.1:8095/Service.asmx";

    public static final int CHECKIN_TRANSACTIONTYPEID_HELPDESK = 2;

    /**
     * Each value is the same text as its field name, and that text is what goes to the server as
     * the method name, so a changed value must still match a method the server offers.
     */
    public static final String LOGIN = "LOGIN";
    public static final String LOGOUT = "LOGOUT";
    public static final String GET_VERSION = "GET_VERSION";
    public static final String GET_USER_PERMISSION = "GET_USER_PERMISSION";
    public static final String GET_HIDE_BUTTON = "GET_HIDE_BUTTON";
    public static final String INSERT_USERLOCATION = "INSERT_USERLOCATION";
    public static final String GET_ANNOUNCEMENTS = "GET_ANNOUNCEMENTS";
    public static final String GET_TOTAL_TICKET_COUNT = "GET_TOTAL_TICKET_COUNT";
    public static final String GET_TICKET_DETAIL_BYID = "GET_TICKET_DETAIL_BYID";
    public static final String GET_SRNO_COUNT_FOR_TICKET = "GET_SRNO_COUNT_FOR_TICKET";
    public static final String UPDATE_TICKET = "UPDATE_TICKET";
    public static final String UPDATE_TICKET_V1 = "UPDATE_TICKET_V1";
    public static final String INSERT_COMPLAIN = "INSERT_COMPLAIN";
    public static final String GET_SERVICE_CENTER = "GET_SERVICE_CENTER";
    public static final String GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID = "GET_ASSIGN_TO_USERS_LIST_BY_REGION_ID";
    public static final String GET_ALLUSER_HIERARCHY = "GET_ALLUSER_HIERARCHY";
    public static final String GET_STATES = "GET_STATES";
    public static final String GET_DISTRICT_MASTER = "GET_DISTRICT_MASTER";
    public static final String GET_CUSTOMER = "GET_CUSTOMER";
    public static final String GET_PRODUCTTYPE = "GET_PRODUCTTYPE";
    public static final String GET_FAILURE_REASON_BY_PRODID = "GET_FAILURE_REASON_BY_PRODID";
    public static final String GET_OBSERVATION_BYID = "GET_OBSERVATION_BYID";
    public static final String DELETE_OBSERVATION_DETAILS = "DELETE_OBSERVATION_DETAILS";
    public static final String INSERT_OBSERVATION_DETAILS = "INSERT_OBSERVATION_DETAILS";
    public static final String GET_TICKET_IMAGE_DETAILS_BYID = "GET_TICKET_IMAGE_DETAILS_BYID";
    public static final String INSERT_TICKET_IMAGE = "INSERT_TICKET_IMAGE";
    public static final String DELETE_TICKET_IMAGE = "DELETE_TICKET_IMAGE";
    public static final String INSERT_CHECKINCHEKOUT = "INSERT_CHECKINCHEKOUT";
    public static final String UPDATE_CHECKINCHEKOUT = "UPDATE_CHECKINCHEKOUT";
    public static final String GET_CHECKINOUT_BYTRANSACTIONTYPEID = "GET_CHECKINOUT_BYTRANSACTIONTYPEID";

    /**
     * Local time with a literal T and no zone. Parsing and formatting both use the default time
     * zone, so reformatting never shifts the hour.
     */
    private static final String SERVER_DATE = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Returns false when the system gives no ConnectivityManager or no active network, so a
     * missing service reads as offline instead of throwing.
     */
    public static boolean isInternetConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** The server's yyyy-MM-ddTHH:mm:ss as dd-MMM-yyyy hh:mm a; "" stays "", other text as it is. */
    public static String formatdate(String date) {
        // Example: 2026-12-17T14:05:00 becomes 17-Dec-2026 02:05 PM; hh with a gives a 12-hour
        // clock.
        return reformat(date, "dd-MMM-yyyy hh:mm a");
    }

    /** The server's yyyy-MM-ddTHH:mm:ss as dd-MMM-yyyy. */
    public static String formatdateWithouttime(String date) {
        // Example: 2026-12-17T14:05:00 becomes 17-Dec-2026; the time is parsed and then dropped.
        return reformat(date, "dd-MMM-yyyy");
    }

    /**
     * A new SimpleDateFormat is built on each call because that class keeps mutable state between
     * calls. Locale.ENGLISH keeps month names such as Dec the same on every device. parse(String)
     * does not need to consume the whole text, so anything after the seconds is ignored.
     */
    private static String reformat(String date, String pattern) {
        try {
            Date parsed = new SimpleDateFormat(SERVER_DATE, Locale.ENGLISH).parse(date);
            return new SimpleDateFormat(pattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException e) {
            return date;
        }
    }

    /** Hours from start to end, times 100, as whole-number text: 2 h 30 min gives "250". */
    public static String printDifference(Date startDate, Date endDate) {
        // Counts whole minutes, truncated by integer division: 2 h 29 min 59 s gives 149. An end
        // before the start gives a negative count.
        long minutes = (endDate.getTime() - startDate.getTime()) / 60000;
        // Multiplying before dividing keeps hundredths of an hour: 149 * 100 / 60 = 248, and a
        // single minute gives 1.
        return String.valueOf(minutes * 100 / 60);
    }
}
