package talronix.lubi.Utility;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import talronix.lubi.Model.HelpDeskcotactClass;
import talronix.lubi.Model.HelpdeskProductClass;
import talronix.lubi.Model.HelpdeskSolutionClass;
import talronix.lubi.Model.HelpdeskcustomerClass;
import talronix.lubi.R;

/**
 * Static helpers that each save or read one value in a single private SharedPreferences file. That
 * file is named by the app_name string resource, so every method here shares it. Renaming that
 * resource switches to a new, empty file, and all previously saved values stop being found.
 */
public class preferanceshelpdesk {
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context _context;
    // shared pref file name
    private static final String PREF_NAME = "welcome";

    // All Shared Preferences Keys
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";


    /**
     * Returns null when "actiontaken" has never been saved or was saved as null.
     */
    public static String getactiontaken(Context context) {

        SharedPreferences sharedpreferences;

        // getSharedPreferences returns the same cached instance for a given name within the
        // process, so calling it on every get or set does not reopen the file.
        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("actiontaken", null);


    }
    /**
     * Writes "actiontaken". Passing null removes the key, so the getter then returns null again.
     */
    public static void saveactiontaken(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("actiontaken", data);


        // commit() writes to disk before returning, so it blocks the calling thread. Its boolean
        // result is ignored, so a failed write goes unnoticed. A getter called afterwards in the
        // same process sees the new value either way.
        myEdit.commit();


    }


    /**
     * Reads the key "observation", which savestrobservation writes. Both methods must use the same
     * literal, or saved values will not be found.
     */
    public static String getstrobservation(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("observation", null);


    }


    public static void savestrobservation(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("observation", data);


        myEdit.commit();


    }

    /**
     * The login status is stored as a String, not a boolean. Callers must agree on its text
     * values, and the getter returns null when nothing has been saved.
     */
    public static void saveLoginStatus(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("loginstatus", data);


        myEdit.commit();


    }

    public static String getLoginStatus(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("loginstatus", null);


    }

    /**
     * Serializes the given list to JSON and stores it under "customerhelpdesk". Elements are
     * converted at call time, so later changes to the list are not persisted until it is saved
     * again. A null list is stored as the text "null". An empty list is stored as "[]".
     */
    public static void savecustomerhelpdesk(Context context, ArrayList<HelpdeskcustomerClass> object) {

        Gson gson = new Gson();
        // Gson reads the runtime fields of each element. The stored JSON therefore has the shape
        // of whatever element class the caller passed.
        String json = gson.toJson(object);

        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
// Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

// Storing the key and its value
        myEdit.putString("customerhelpdesk", json);

        myEdit.commit();

    }

    /**
     * Parses "customerhelpdesk" as a list of HelpdeskcustomerClass. The JSON's field names must
     * match that class for values to be filled in. Fields that are absent stay at their Java
     * defaults.
     */
    public static ArrayList<HelpdeskcustomerClass> getcustomerhelpdesk(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        Gson gson = new Gson();
        // A missing key yields null here. Gson then returns null for null input, so callers get
        // null, not an empty list, before the first save.
        String json = sharedpreferences.getString("customerhelpdesk", null);

        // The anonymous TypeToken subclass keeps the element type, which generics erasure would
        // otherwise drop. Without it Gson would build generic maps instead of model objects, and
        // reading an element as the model class would throw ClassCastException.
        Type type = new TypeToken<ArrayList<HelpdeskcustomerClass>>() {
        }.getType();
        ArrayList<HelpdeskcustomerClass> arrayList = new ArrayList<>();
        // The empty list assigned above is always replaced by the parse result. The method returns
        // whatever Gson produces, including null.
        arrayList = gson.fromJson(json, type);

        return arrayList;

    }

    /**
     * Stores the contact list as JSON under "contacthelpdesk". It follows the same rules as the
     * other list savers: the list is converted when this runs, and "[]" round-trips to an empty
     * list.
     */
    public static void savecontacthelpdesk(Context context, ArrayList<HelpDeskcotactClass> object) {

        Gson gson = new Gson();
        String json = gson.toJson(object);

        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
// Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

// Storing the key and its value
        myEdit.putString("contacthelpdesk", json);

        myEdit.commit();

    }

    /**
     * Returns null until savecontacthelpdesk has run. A stored "null" also reads back as null.
     */
    public static ArrayList<HelpDeskcotactClass> getcontacthelpdesk(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedpreferences.getString("contacthelpdesk", null);

        Type type = new TypeToken<ArrayList<HelpDeskcotactClass>>() {
        }.getType();
        ArrayList<HelpDeskcotactClass> arrayList = new ArrayList<>();
        arrayList = gson.fromJson(json, type);

        return arrayList;

    }









    /**
     * Each String value uses its own key, separate from the matching "...id" int key. The display
     * text and the id are saved and cleared independently.
     */
    public static void saveseviriry(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("seviriry", data);


        myEdit.commit();


    }


    public static String getseviriry(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("seviriry", null);


    }

    /**
     * Int values and String values live in the same file. A key must always be written with the
     * same type. Reading "seviriryid" with getString, or a String key with getInt, throws
     * ClassCastException.
     */
    public static void saveseviriryid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("seviriryid", data);


        myEdit.commit();


    }


    /**
     * Returns 0 when "seviriryid" was never saved. A stored 0 cannot be told apart from no value.
     */
    public static int getseviriryid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("seviriryid", 0);


    }



    public static void savecurrency(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("currency", data);


        myEdit.commit();


    }


    public static String getcurrency(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("currency", null);


    }


    public static void savecurrencyid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("currencyid", data);


        myEdit.commit();


    }


    /**
     * Like every int getter here, the default is 0. An id of 0 therefore means "unset" to callers.
     */
    public static int getcurrencyid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("currencyid", 0);


    }


    public static void saveassignto(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("assignto", data);


        myEdit.commit();


    }


    public static String getassignto(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("assignto", null);


    }

    public static void saveassigntoid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("assigntoid", data);


        myEdit.commit();


    }


    public static int getassigntoid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("assigntoid", 0);


    }

    public static void saveprojectname(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("projectname", data);


        myEdit.commit();


    }


    public static String getprojectname(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("projectname", null);


    }


    public static void saveprojectnameid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("projectnameid", data);


        myEdit.commit();


    }


    public static int getprojectnameid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("projectnameid", 0);


    }


    public static void savecustomername(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("customername", data);


        myEdit.commit();


    }


    public static String getcustomername(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("customername", null);


    }

    public static void savecustomernameid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("customernameid", data);


        myEdit.commit();


    }


    public static int getcustomernameid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("customernameid", 0);


    }

    public static void savecontactname(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("contactname", data);


        myEdit.commit();


    }


    public static String getcontactname(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("contactname", null);


    }


    public static void savecontactnameid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("contactnameid", data);


        myEdit.commit();


    }


    public static int getcontactnameid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("contactnameid", 0);


    }
    public static void savetypeofcall(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("typeofcall", data);


        myEdit.commit();


    }
   public static String gettypeofcall(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("typeofcall", null);


    }






    /**
     * Permission-like flags are stored as Strings, not booleans. A missing flag reads as null, so
     * callers comparing the result must handle null.
     */
    public static void savecanseeopen(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("canseeopen", data);


        myEdit.commit();


    }


    public static String getcanseeopen(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("canseeopen", null);


    }

    public static void savecanforward(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("canforward", data);


        myEdit.commit();


    }


    public static String getcanforward(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("canforward", null);


    }


    public static void savecanauthorize(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("canauthorize", data);


        myEdit.commit();


    }


    public static String getcanauthorize(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("canauthorize", null);


    }

    /**
     * The method name says "caninsertTicket", but the stored key is "insertticket". Any other code
     * reading the raw key must use "insertticket".
     */
    public static void savecaninsertTicket(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("insertticket", data);


        myEdit.commit();


    }


    public static String getcaninsertTicket(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("insertticket", null);


    }





    /**
     * Stored under the key "mobno", not a name derived from the method.
     */
    public static void savecustmobno(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("mobno", data);


        myEdit.commit();


    }


    public static String getcustmobno(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("mobno", null);


    }

    /**
     * "oldassignid" and "newassignid" are separate keys. Saving one never changes the other.
     */
    public static void saveoldassignid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("oldassignid", data);


        myEdit.commit();


    }


    public static int getoldassignid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("oldassignid", 0);


    }

    //saving technician id
    public static void saveServiceTechnicianID(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("technicianID", data);


        myEdit.commit();


    }

    /**
     * Reads "technicianID", the key written by saveServiceTechnicianID. It returns 0 when that key
     * is absent.
     */
    public static int getServiceTechbnicianID(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("technicianID", 0);


    }
    public static void savenewassignid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("newassignid", data);


        myEdit.commit();


    }


    public static int getnewassignid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("newassignid", 0);


    }

    public static void savetypeofcallid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("typeofcallid", data);


        myEdit.commit();


    }


    public static int gettypeofcallid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("typeofcallid", 0);


    }
    /**
     * Parses "producthelpdesk" into HelpdeskProductClass objects. It returns null before the first
     * save, and a list with no elements after saving an empty list.
     */
    public static ArrayList<HelpdeskProductClass> getproducthelpdesk(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedpreferences.getString("producthelpdesk", null);

        Type type = new TypeToken<ArrayList<HelpdeskProductClass>>() {
        }.getType();
        ArrayList<HelpdeskProductClass> arrayList = new ArrayList<>();
        arrayList = gson.fromJson(json, type);

        return arrayList;

    }
    /**
     * Overwrites the whole product list at once. There is no merge with what was stored before.
     */
    public static void saveproducthelpdesk(Context context, ArrayList<HelpdeskProductClass> object) {

        Gson gson = new Gson();
        String json = gson.toJson(object);

        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
// Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

// Storing the key and its value
        myEdit.putString("producthelpdesk", json);

        myEdit.commit();

    }
    /**
     * Charges are stored as a String exactly as given. No number parsing or formatting happens
     * here.
     */
    public static void savecharges(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("charges", data);


        myEdit.commit();


    }


    public static String getcharges(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("charges", null);


    }
    public static void savedescrption(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("descrption", data);


        myEdit.commit();


    }


    public static String getdescrption(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("descrption", null);


    }
    /**
     * Reads "solutionhelpdesk", a separate key from "solutionhelpdeskfordelete". The two lists are
     * stored and returned independently.
     */
    public static ArrayList<HelpdeskSolutionClass> getsolutionhelpdesk(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedpreferences.getString("solutionhelpdesk", null);

        Type type = new TypeToken<ArrayList<HelpdeskSolutionClass>>() {
        }.getType();
        ArrayList<HelpdeskSolutionClass> arrayList = new ArrayList<>();
        arrayList = gson.fromJson(json, type);

        return arrayList;

    }
    /**
     * Replaces the stored solution list with a JSON snapshot of the given list. For example,
     * saving a list of 3 solutions and then reading gives a new list of 3 separate objects, not
     * the same instances.
     */
    public static void savesolutionhelpdesk(Context context, ArrayList<HelpdeskSolutionClass> object) {

        Gson gson = new Gson();
        String json = gson.toJson(object);

        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
// Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

// Storing the key and its value
        myEdit.putString("solutionhelpdesk", json);

        myEdit.commit();

    }
    /**
     * "statuschanged" is separate from "statushelpdesk" and "statushelpdeskid". Each getter
     * returns only its own key.
     */
    public static String getstatusChanged(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("statuschanged", null);


    }

    public static void savestatusChanged(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("statuschanged", data);


        myEdit.commit();


    }

    /**
     * The key is "statushelpdesk", not "status". It must match savestatus.
     */
    public static String getstatus(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("statushelpdesk", null);


    }


    public static void savestatus(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("statushelpdesk", data);


        myEdit.commit();


    }

    /**
     * Returns 0 when no status id has been saved.
     */
    public static int getstatusid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("statushelpdeskid", 0);


    }


    public static void savestatusid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("statushelpdeskid", data);


        myEdit.commit();


    }
    public static String getrootcauseanaylsis(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getString("rootcauseanaylsis", null);


    }

    public static void saverootcauseanaylsis(Context context, String data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putString("rootcauseanaylsis", data);


        myEdit.commit();


    }

    public static int getrootcauseanaylsisid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("rootcauseanaylsisid", 0);


    }


    public static void saverootcauseanaylsisid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("rootcauseanaylsisid", data);


        myEdit.commit();


    }

    /**
     * Returns 0 until savehelpdeskid has stored a value.
     */
    public static int gethelpdeskid(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("helpdeskid", 0);


    }


    public static void savehelpdeskid(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("helpdeskid", data);


        myEdit.commit();


    }
    /**
     * "issuesubmit" is stored as an int and returns 0 when absent. Writing it with putString would
     * make this read throw ClassCastException.
     */
    public static int getissuesubmit(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        return sharedpreferences.getInt("issuesubmit", 0);


    }
    public static void saveissuesubmit(Context context, int data) {



        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

        // Storing the key and its value
        myEdit.putInt("issuesubmit", data);


        myEdit.commit();


    }
    /**
     * Reads the "solutionhelpdeskfordelete" list. The rules are the same as for
     * getsolutionhelpdesk: null before the first save, and new objects on each call.
     */
    public static ArrayList<HelpdeskSolutionClass> getsolutionhelpdeskfordelete(Context context) {

        SharedPreferences sharedpreferences;

        sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);

        Gson gson = new Gson();
        String json = sharedpreferences.getString("solutionhelpdeskfordelete", null);

        Type type = new TypeToken<ArrayList<HelpdeskSolutionClass>>() {
        }.getType();
        ArrayList<HelpdeskSolutionClass> arrayList = new ArrayList<>();
        arrayList = gson.fromJson(json, type);

        return arrayList;

    }

    /**
     * Stores this list under its own key, leaving "solutionhelpdesk" unchanged.
     */
    public static void savesolutionhelpdeskfordelete(Context context, ArrayList<HelpdeskSolutionClass> object) {

        Gson gson = new Gson();
        String json = gson.toJson(object);

        SharedPreferences sharedpreferences = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
// Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedpreferences.edit();

// Storing the key and its value
        myEdit.putString("solutionhelpdeskfordelete", json);

        myEdit.commit();

    }



}
