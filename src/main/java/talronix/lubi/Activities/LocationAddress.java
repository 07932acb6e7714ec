/*
 * Reverse-geocodes a latitude and longitude on a new thread and reports back through a Message to
 * the caller's Handler, so the result arrives on that handler's thread. Only the first match is
 * used, with its address lines joined by ", ". A Geocoder IOException and an empty result both
 * give what 0.
 */
package talronix.lubi.Activities;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position with the Geocoder, off the main thread. The handler gets
 * what 1 with the address under "address", or what 0 when there is none.
 */
public class LocationAddress {

    public void getAddressFromLocation(final double latitude, final double longitude,
                                       final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder text = new StringBuilder();
                        // The index runs up to getMaxAddressLineIndex inclusive, so lines "12 Main
                        // St" and "Springfield" give "12 Main St, Springfield". A maximum of -1
                        // means no lines, which yields an empty string that still counts as found.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            text.append(i > 0 ? ", " : "").append(address.getAddressLine(i));
                        }
                        result = text.toString();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // obtain(handler) sets the target, so sendToTarget delivers the message on the
                // handler's own thread.
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();
    }
}
