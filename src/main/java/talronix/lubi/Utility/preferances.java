/*
 * Stores and reads the app's session and settings values in Android SharedPreferences. Most
 * members are static pairs: a save method writes one value under a fixed key and commits it at
 * once, and a get method reads the same key with a default of null, 0 or false. Both methods in
 * each pair open the file named by the app_name string resource, so they share one store. Two
 * integer lists go through Gson as JSON text, and the password is kept only as a salted PBKDF2
 * digest. An instance built from a Context keeps its own "welcome" file and editor for a
 * first-launch flag, while two static first-run checks use the default preferences file.
 */
package talronix.lubi.Utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import talronix.lubi.R;

import static android.content.Context.MODE_PRIVATE;

/**
 * The static members use no instance state, and each static call looks up its own
 * SharedPreferences by name; only the constructor-built instance uses the fields below.
 */
public class preferances {

    /**
     * Handle on the "welcome" file, opened by the constructor and read by isFirstTimeLaunch.
     */
    SharedPreferences pref;

    /**
     * Context passed to the constructor and used only to open the preferences file.
     */
    Context _context;


    /**
     * One editor created in the constructor and reused by every setFirstTimeLaunch call on this
     * instance.
     */
    SharedPreferences.Editor editor;

    /**
     * File name for the instance-level store, separate from the app_name file the static methods
     * use, so keys here never clash with theirs.
     */
    private static final String PREF_NAME = "welcome";


    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    /**
     * Opens the file and its editor once, so later calls on this instance need no Context.
     */
    public preferances(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        editor = pref.edit();
    }

      /**
       * Writes the login status text. This and the other String savers accept null, which
       * putString treats as removing the key, so the matching getter then returns its default of
       * null.
       */
      public static void saveLoginStatus(Context ctx, String Status)

    {
        // Every static saver and getter opens the file named by the app_name resource, so they all
        // share one file; if that string resource changes, values saved under the old name can no
        // longer be read.
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("loginstatus", Status);
        // commit blocks until the value is written, so a get call made right afterwards returns
        // the new value.
        prefsEditor.commit();
    }

    public static String getLoginStatus(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        // Returns null when nothing has been saved under "loginstatus", so callers must handle
        // null.
        return (myPrefs.getString("loginstatus", null));
    }

    /**
     * Saves the obs selection as plain text under "obs", a different key from the JSON list that
     * saveselectobs writes under "selctobs".
     */
    public static void saveSelectedObs(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("obs", Status);
        prefsEditor.commit();
    }

    /**
     * Reads only the plain-text "obs" key, not the list kept by saveselectobs.
     */
    public static String getSelectedObs(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("obs", null));
    }

    /**
     * Reads the JSON list that saveselectobs stores under "selctobs"; the key spelling must match
     * the saver exactly.
     */
    public static ArrayList<Integer>getselectedobs(Context context){
        ArrayList<Integer> value;
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
        Gson gson = new Gson();
        String json = myPrefs.getString("selctobs", null);
        // The TypeToken subclass captures the generic type so Gson builds Integer elements; with a
        // raw list type, numbers would come back as Double.
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        value= new ArrayList<Integer>();
        // Gson returns null for null input, so before any save this method returns null rather
        // than an empty list; for stored text "[3,7]" it returns a list holding 3 and 7.
        value = gson.fromJson(json, type);
        return value;
    }

    public static void saveselectobs(Context ctx, ArrayList<Integer> MyArray){
        Gson gson = new Gson();

        // Serialises the list as a JSON array, for example a list of 3 and 7 becomes "[3,7]"; a
        // null list becomes the text "null", which the getter turns back into null.
        String json = gson.toJson(MyArray);
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("selctobs", json);
        prefsEditor.commit();
    }

    /**
     * Follows the same pattern as getselectedobs but uses its own key, "selectedobsproducttypeid",
     * so the two lists are stored independently.
     */
    public static ArrayList<Integer>getselectedobsProducttypeid(Context context){
        ArrayList<Integer> value;
        SharedPreferences myPrefs = context.getSharedPreferences(context.getString(R.string.app_name), MODE_PRIVATE);
        Gson gson = new Gson();
        String json = myPrefs.getString("selectedobsproducttypeid", null);
        Type type = new TypeToken<ArrayList<Integer>>() {}.getType();
        value= new ArrayList<Integer>();
        value = gson.fromJson(json, type);
        return value;
    }

    /**
     * Writes the list that getselectedobsProducttypeid reads; the key strings in the two methods
     * must stay identical.
     */
    public static void saveselectobsProducttypeid(Context ctx, ArrayList<Integer> MyArray){
        Gson gson = new Gson();

        String json = gson.toJson(MyArray);
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("selectedobsproducttypeid", json);
        prefsEditor.commit();
    }


    /**
     * Uses the key "isadmin", while saveisadmin further down uses "admin", so the two pairs store
     * separate values and a value saved through one is not visible through the other.
     */
    public static void saveIsAdmin(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("isadmin", Status);
        prefsEditor.commit();
    }

    public static String getIsAdmin(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("isadmin", null));
    }

    /**
     * Stores the device id text under "deviceid"; a null from getdeviceid means none has been
     * saved.
     */
    public static void savedeviceid(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("deviceid", Status);
        prefsEditor.commit();
    }

    public static String getdeviceid(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("deviceid", null));
    }

    /**
     * Stores the user id as text under "userid", which is unrelated to the int key
     * "selecteduserid".
     */
    public static void saveUserid(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("userid", Status);
        prefsEditor.commit();
    }

    public static String getUserid(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("userid", null));
    }
    /**
     * Stores an int, and getStateId returns 0 when the key is absent, so a saved 0 and a missing
     * value read the same.
     */
    public static void saveStateId(Context ctx, int Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt("stateId", Status);
        prefsEditor.commit();
    }

    public static int getStateId(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
       // getInt throws ClassCastException if this key ever holds a value of another type; here it
       // is only written with putInt.
       return (myPrefs.getInt("stateId", 0));
    }

    public static void saveEmpid(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("empid", Status);
        prefsEditor.commit();
    }

    public static String getEmpid(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("empid", null));
    }

    /**
     * Stores the mobile number under the short key "mno", the same key getUserMobileNo reads.
     */
    public static void saveUserMobileno(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("mno", Status);
        prefsEditor.commit();
    }

    public static String getUserMobileNo(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("mno", null));
    }

    /**
     * Stores the name under "uname"; saveSelectedUsername uses "username", a separate key.
     */
    public static void saveUserName(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("uname", Status);
        prefsEditor.commit();
    }

    public static String getUserName(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("uname", null));
    }

    /**
     * Each call hashes with a fresh salt, so saving the same password twice gives two different
     * stored strings. A null Status throws NullPointerException inside hashPassword before
     * anything is written.
     */
    public static void savePassword(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        // Only a salted PBKDF2 hash is kept, as "salt:hash" in Base64, never the password itself.
        prefsEditor.putString("pwd", hashPassword(Status));
        prefsEditor.commit();
    }

    /**
     * Derives a 256-bit key with PBKDF2 over HMAC-SHA1 and returns the salt and key as Base64
     * joined by a colon.
     */
    private static String hashPassword(String password) {
        try {
            // Draws 16 random bytes on every call, so checking a password against the stored value
            // means splitting off this salt and deriving again with the same iteration count and
            // key length.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            // Runs 10000 iterations for a 256-bit output; changing either setting gives different
            // hashes, so values already stored would no longer match a recomputation.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            // NO_WRAP keeps each part on one line: 16 salt bytes encode to 24 characters and 32
            // hash bytes to 44, giving a 69-character string with the colon at index 24.
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // GeneralSecurityException is checked, so it is rethrown unchecked, and savePassword
            // then fails without committing anything.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the "salt:hash" text that savePassword stored, not the password.
     */
    public static String getPassword(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("pwd", null));
    }


    public static void saveFullName(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("fullname", Status);
        prefsEditor.commit();
    }

    public static String getFullName(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("fullname", null));
    }

    public static void saveUserEmail(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("email", Status);
        prefsEditor.commit();
    }

    public static String getUserEmail(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("email", null));
    }

    /**
     * Stores the login name under "loginname", separate from both "uname" and "username".
     */
    public static void saveloginname(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("loginname", Status);
        prefsEditor.commit();
    }

    public static String getloginname(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("loginname", null));
    }

    /**
     * Writes "admin"; see saveIsAdmin for the separate "isadmin" key.
     */
    public static void saveisadmin(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("admin", Status);
        prefsEditor.commit();
    }

    public static String getisadmin(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("admin", null));
    }
    /**
     * Stores the token text as given, in the same app_name file as the other session values.
     */
    public static void saveAuthenticationToken(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("token", Status);
        prefsEditor.commit();
    }

    public static String getAuthenticationToken(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("token", null));
    }

    /**
     * Stores the verification code under "vcode"; getVerificationCode returns null until one is
     * saved.
     */
    public static void saveVerificationCode(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("vcode", Status);
        prefsEditor.commit();
    }

    public static String getVerificationCode(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("vcode", null));
    }

    /**
     * Stores the company id as text, so numeric ids must be converted by the caller.
     */
    public static void saveCompanyId(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("companyid", Status);
        prefsEditor.commit();
    }

    public static String getCompanyId(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("companyid", null));
    }

   /**
    * Stores only the path text of the logo image, not the image data.
    */
   public static void saveCompanyLogoImagePath(Context ctx, String Status)

   {
       SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
       SharedPreferences.Editor prefsEditor = myPrefs.edit();
       prefsEditor.putString("cmpnyimg", Status);
       prefsEditor.commit();
   }

    public static String getCompanyLogoImagePath(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("cmpnyimg", null));
    }

    public static void savecompanyName(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("cname", Status);
        prefsEditor.commit();
    }

    public static String getcompanyName(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("cname", null));
    }

    /**
     * Stores the format id as text under "unameformat"; the getter returns null when it is unset.
     */
    public static void saveUserNameFormatID(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("unameformat", Status);
        prefsEditor.commit();
    }

    public static String getUserNameFormatID(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("unameformat", null));
    }

    /**
     * Stores the value as a String, not a boolean, so callers compare text.
     */
    public static void saveIsRegisterartionVerification(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("regveri", Status);
        prefsEditor.commit();
    }

    public static String getIsRegisterartionVerification(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("regveri", null));
    }



    /**
     * Stores an int under "usertype", which reads back as 0 when absent.
     */
    public static void saveUsertype(Context ctx, int Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt("usertype", Status);
        prefsEditor.commit();
    }

    public static int getUsertype(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getInt("usertype", 0));
    }

    /**
     * Saves a boolean flag, and getisverifiedforgotpass returns false until true has been saved.
     */
    public static void saveisverifiedforgotpass(Context ctx, boolean Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putBoolean("isvforgot", Status);
        prefsEditor.commit();
    }

    public static boolean getisverifiedforgotpass(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getBoolean("isvforgot", false));
    }

    /**
     * Stores an int id that reads as 0 when absent and is unrelated to the String "userid" key.
     */
    public static void saveSelectedUserid(Context ctx, int Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putInt("selecteduserid", Status);
        prefsEditor.commit();
    }

    public static int getSelectedUserid(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getInt("selecteduserid", 0));
    }

    /**
     * The key "username" belongs to this selected-user pair, not to saveUserName, which uses
     * "uname".
     */
    public static void saveSelectedUsername(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("username", Status);
        prefsEditor.commit();
    }

    public static String getSelectedUsername(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("username", null));
    }

    /**
     * Returns true only on the first call against the default preferences file, and records that
     * call by setting "first" to true.
     */
    public static boolean isFirstime(Context context) {

        // Uses the default preferences file rather than the app_name file, so clearing one file
        // leaves the other's values intact.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // A missing key reads as false, meaning the check has not run before.
        boolean ranBefore = preferences.getBoolean("first", false);

        boolean x = false;

        if (!ranBefore) {

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("first", true);

            // The flag is committed before true is returned, so a second call, even immediately
            // after, sees it and returns false.
            editor.commit();
            x = true;

        }
        return x;
    }


    /**
     * Reads and sets the same "first" key as isFirstime, so only the first call across both
     * methods returns true; on a fresh install, calling isFirstime and then isFirstimewelcome
     * gives true and then false.
     */
    public static boolean isFirstimewelcome(Context context) {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        boolean ranBefore = preferences.getBoolean("first", false);

        boolean x = false;

        if (!ranBefore) {

            SharedPreferences.Editor editor = preferences.edit();

            editor.putBoolean("first", true);

            editor.commit();
            x = true;

        }
        return x;
    }

    /**
     * Writes through the shared editor and commits at once; passing false marks the first launch
     * as done.
     */
    public void setFirstTimeLaunch(boolean isFirstTime) {

        editor.putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime);

        editor.commit();

    }


    public boolean isFirstTimeLaunch() {

        // Defaults to true, so a fresh install counts as a first launch until
        // setFirstTimeLaunch(false) is called.
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);

    }



    /**
     * Stores the file name text under "filename"; saveextension and saveencodebase keep their
     * pieces under their own keys, and each is read back independently.
     */
    public static void savefilename(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("filename", Status);
        prefsEditor.commit();
    }

    public static String getfilename(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("filename", null));
    }

    public static void saveextension(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("extension", Status);
        prefsEditor.commit();
    }

    public static String getextension(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("extension", null));
    }

    /**
     * Stores the given text under "encoded" unchanged, with no encoding done here; the whole
     * string sits in the same file as the session values.
     */
    public static void saveencodebase(Context ctx, String Status)

    {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = myPrefs.edit();
        prefsEditor.putString("encoded", Status);
        prefsEditor.commit();
    }

    /**
     * Returns null if no encoded text has been saved.
     */
    public static String getencodebase(Context ctx) {
        SharedPreferences myPrefs = ctx.getSharedPreferences(ctx.getString(R.string.app_name), MODE_PRIVATE);
        return (myPrefs.getString("encoded", null));
    }

}
