/*
 * Manages one helpdesk ticket's photos against the SOAP service. onCreate reads the ticket ID from
 * the intent and starts GetPhotos, which rebuilds photosArrayList and binds a PhotosAdapter.
 * Picking an image runs onActivityResult, which saves the file name, extension and base64 bytes in
 * preferances; PhotoTask then reads them back on its background thread to insert the photo. Each
 * row's delete button starts PhotoTask with that row's DocID. Both tasks send through call and
 * judge the reply through succeeded, and a successful insert or delete runs GetPhotos again, so
 * the list is reloaded from the server rather than edited locally.
 */
package talronix.lubi.Activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import talronix.lubi.Holder.PhotosListHolder;
import talronix.lubi.Model.HelpdeskPhotosClass;
import talronix.lubi.R;
import talronix.lubi.Utility.Utility;
import talronix.lubi.Utility.preferances;

/**
 * The photos of one ticket: lists them, uploads a picked image and deletes one. Back returns to
 * HelpdeskDetailsActivityNew, which finished when it opened this screen.
 */
public class AddPhototsHelpdeskActivity extends AppCompatActivity {

    /**
     * Request code that links the picker started by btnAdd to the check in onActivityResult; a
     * result with any other code is ignored there.
     */
    private static final int PICK_IMAGE = 1;

    TextView textHeader, textEmpty;
    ImageView imgBack;
    ListView listPhotos;
    Button btnAdd;
    /**
     * Taken from the "ticketid" extra. It is sent as TicketID in the list and insert requests,
     * parsed as an int for every photo row, and passed back in onBackPressed.
     */
    String ticketID;
    /**
     * GetPhotos replaces this with a new list instead of clearing it. PhotosAdapter reads the
     * field on every call, so the adapter sees whichever list the field holds at that moment.
     */
    ArrayList<HelpdeskPhotosClass> photosArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_photos);
        textHeader = (TextView) findViewById(R.id.header_tv);
        imgBack = (ImageView) findViewById(R.id.header_iv_start);
        textEmpty = (TextView) findViewById(R.id.photos_tv_empty);
        listPhotos = (ListView) findViewById(R.id.photos_lv_list);
        btnAdd = (Button) findViewById(R.id.photos_btn_add);

        textHeader.setText("Ticket Photos");
        ticketID = getIntent().getStringExtra("ticketid");

        // Without a connection the list is not loaded, and nothing retries the load later.
        if (Utility.isInternetConnected(getApplicationContext())) {
            new GetPhotos().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen. The details screen is then started anew with
        // ticketid, custname and station copied from the intent this screen received, so it opens
        // on the same ticket.
        super.onBackPressed();
        Intent intent = new Intent(getApplicationContext(), HelpdeskDetailsActivityNew.class);
        intent.putExtra("ticketid", ticketID);
        intent.putExtra("custname", getIntent().getStringExtra("custname"));
        intent.putExtra("station", getIntent().getStringExtra("station"));
        startActivity(intent);
        finish();
    }

    /**
     * Reads the picked image, keeps its name, extension and base64 text in preferances and
     * uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and results without a Uri return here, so nothing
        // stored in preferances changes.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            Uri uri = data.getData();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // try-with-resources closes the stream even when a read throws; the outer catch then
            // shows "Could not read the image".
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream. The
                // whole image is held in memory, and base64 grows it by a third: a 3 MB photo
                // becomes about 4 MB of text.
                for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                    bytes.write(buffer, 0, n);
                }
            }
            String fileName = uri.getLastPathSegment();
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
            // A dot after the first character means the name already has an extension, and that
            // extension wins over the MIME type. For example, "IMG_01.png" sends "png". A name
            // without such a dot, such as "1234", gets the MIME extension appended, giving
            // "1234.jpg" for image/jpeg. If the type maps to no extension, the name stays as it is
            // and extension is null.
            if (fileName.lastIndexOf('.') > 0) {
                extension = fileName.substring(fileName.lastIndexOf('.') + 1);
            } else if (extension != null) {
                fileName = fileName + "." + extension;
            }
            // The three values reach PhotoTask through preferances rather than through fields.
            // They must be saved before execute, because doInBackground reads them back, and each
            // new pick overwrites them.
            preferances.savefilename(getApplicationContext(), fileName);
            preferances.saveextension(getApplicationContext(), extension);
            // NO_WRAP keeps the base64 text on one line, without the line breaks that DEFAULT
            // inserts every 76 characters.
            preferances.saveencodebase(getApplicationContext(), Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));

            if (Utility.isInternetConnected(getApplicationContext())) {
                // The docID of 0 is not sent: doInBackground adds DocID only on the delete branch.
                new PhotoTask(Utility.INSERT_TICKET_IMAGE, 0).execute();
            } else {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception from opening, reading or naming the file lands here before the saves
            // below it, so no upload starts.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not read the image", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the SOAP round trip for both tasks on their background threads. The SOAPAction is the
     * namespace plus the request's name, so each request name must match a service operation.
     * Transport and parse exceptions are only printed and bodyIn is still returned. A body that
     * can't be cast to SoapObject returns null, which succeeded reports as a connection problem.
     */
    private SoapObject call(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet = true sets the envelope to the encoding a .NET web service expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            HttpTransportSE httpTransport = new HttpTransportSE(Utility.URL);
            try {
                httpTransport.call("http://tempuri.org/" + request.getName(), envelope);
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
            } catch (SocketException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * True when the reply succeeded. Otherwise shows its error; "UnAuthorized User" ends the
     * session and opens LoginActivity, as on the other screens.
     */
    private boolean succeeded(SoapObject resultData) {
        if (resultData == null) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
            return false;
        }
        // The reply's first property holds IsSucceed and ErrorMessage, plus Data on success.
        // Callers read Data again themselves after a true result.
        SoapObject resultSoapObj = (SoapObject) resultData.getProperty(0);
        if (resultSoapObj.getProperty("IsSucceed").toString().equals("true")) {
            return true;
        }
        // The token and login status are cleared before LoginActivity opens. LoginActivity's
        // saved-session check therefore fails and it shows the login form instead of jumping to
        // the dashboard.
        if (resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage").equalsIgnoreCase("UnAuthorized User")) {
            Toast.makeText(getBaseContext(), "Seems you are login from more than one device! You need to Login Again", Toast.LENGTH_SHORT).show();
            preferances.saveAuthenticationToken(getApplicationContext(), "");
            preferances.saveLoginStatus(getApplicationContext(), "false");
            // LoginActivity opens 2000 ms after the toast appears, and this screen finishes at
            // that point.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    finish();
                }
            }, 2000);
        } else {
            Toast.makeText(getBaseContext(), resultSoapObj.getPrimitivePropertySafelyAsString("ErrorMessage"), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /**
     * Lists the ticket's photos: one row per DocID and FileName.
     */
    class GetPhotos extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute, whatever the reply.
         */
        private ProgressDialog progress;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddPhototsHelpdeskActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", Utility.GET_TICKET_IMAGE_DETAILS_BYID);
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            request.addProperty("TicketID", ticketID);
            return call(request);
        }

        @Override
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            // Dismissed before parsing, so the dialog closes even when the reply is null or
            // parsing throws.
            progress.dismiss();
            try {
                if (succeeded(resultData)) {
                    // Data's second property wraps the table, and its first child holds one
                    // SoapObject per photo. Two photos give Result4.getPropertyCount() == 2.
                    SoapObject Result1 = (SoapObject) ((SoapObject) resultData.getProperty(0)).getProperty("Data");
                    SoapObject Result4 = (SoapObject) ((SoapObject) Result1.getProperty(1)).getProperty(0);
                    photosArrayList = new ArrayList<>();
                    for (int i = 0; i < Result4.getPropertyCount(); i++) {
                        SoapObject row = (SoapObject) Result4.getProperty(i);
                        // Every row carries this screen's ticketID. Both ticketID and each DocID
                        // must parse as integers; if one doesn't, the exception jumps to the catch
                        // and no new adapter is set for this load.
                        photosArrayList.add(new HelpdeskPhotosClass(Integer.parseInt(ticketID),
                                Integer.parseInt(row.getPrimitivePropertySafelyAsString("DocID")),
                                row.getPrimitivePropertySafelyAsString("FileName")));
                    }
                    listPhotos.setAdapter(new PhotosAdapter());
                    // textEmpty is shown only when the server returned zero rows.
                    textEmpty.setVisibility(photosArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the image kept in preferances (INSERT_TICKET_IMAGE) or deletes docID
     * (DELETE_TICKET_IMAGE), then reloads the list.
     */
    class PhotoTask extends AsyncTask<Void, Void, SoapObject> {
        /**
         * Chooses the operation name, the properties sent and the success toast text.
         */
        private final String method;
        private final int docID;
        private ProgressDialog progress;

        PhotoTask(String method, int docID) {
            this.method = method;
            this.docID = docID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress = new ProgressDialog(AddPhototsHelpdeskActivity.this);
            progress.setMessage("Please Wait...");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected SoapObject doInBackground(Void... params) {
            SoapObject request = new SoapObject("http://tempuri.org/", method);
            request.addProperty("Token", preferances.getAuthenticationToken(getApplicationContext()));
            // Any method other than INSERT_TICKET_IMAGE is handled as a delete and sends only
            // DocID.
            if (method.equals(Utility.INSERT_TICKET_IMAGE)) {
                request.addProperty("TicketID", ticketID);
                // These read the values that onActivityResult saved just before it started this
                // task.
                request.addProperty("FileName", preferances.getfilename(getApplicationContext()));
                request.addProperty("Extension", preferances.getextension(getApplicationContext()));
                request.addProperty("ImageData", preferances.getencodebase(getApplicationContext()));
            } else {
                request.addProperty("DocID", docID);
            }
            return call(request);
        }

        @Override
        protected void onPostExecute(SoapObject resultData) {
            super.onPostExecute(resultData);
            progress.dismiss();
            try {
                if (succeeded(resultData)) {
                    Toast.makeText(getApplicationContext(), method.equals(Utility.INSERT_TICKET_IMAGE) ? "Photo added successfully" : "Photo deleted successfully", Toast.LENGTH_SHORT).show();
                    // Reloads from the server after a success; a failed change leaves the shown
                    // list as it was.
                    new GetPhotos().execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter over photosArrayList; each row's id is simply its position.
     */
    class PhotosAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return photosArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return photosArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            PhotosListHolder holder;
            // Rows are recycled: a row is inflated and its holder tagged only when convertView is
            // null, and otherwise the tagged holder is reused.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_photos, parent, false);
                holder = new PhotosListHolder((TextView) convertView.findViewById(R.id.listitem_photos_tv_name),
                        (ImageButton) convertView.findViewById(R.id.listitem_photos_ib_delete));
                convertView.setTag(holder);
            } else {
                holder = (PhotosListHolder) convertView.getTag();
            }
            holder.getFileName().setText(photosArrayList.get(position).getFileName());
            // The listener is set again on every bind, so a recycled row's delete button acts on
            // the position it now shows.
            holder.getDelete().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utility.isInternetConnected(getApplicationContext())) {
                        // The DocID is looked up when the button is pressed, from the list
                        // photosArrayList holds at that moment.
                        new PhotoTask(Utility.DELETE_TICKET_IMAGE, photosArrayList.get(position).getDocID()).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.checkconnection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }
}
