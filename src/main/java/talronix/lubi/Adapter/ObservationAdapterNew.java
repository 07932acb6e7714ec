/*
 * Lists pump products, each with a checkbox, and keeps the chosen IDs in one static
 * comma-separated string shared by every instance. Binding a row first restores its checkbox from
 * the model's isselected flag while no listener is attached. It then attaches a listener that
 * updates that flag and adds or removes the row's ID in the string. The string grows by appending
 * an ID, and shrinks by cutting out one ID that sits between commas.
 */
package talronix.lubi.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import talronix.lubi.Holder.ObservationholderNew;
import talronix.lubi.Model.ProductPump;
import talronix.lubi.R;

public class ObservationAdapterNew extends BaseAdapter {


    /**
     * Holds the IDs separated by commas, for example "3,7,12". It is static, so it outlives any
     * single adapter, and it stays empty until the first ID is added.
     */
    public static String str_Observation = "";
    /**
     * Counts the IDs appended by this instance.
     */
    int cnt = 0;

    Context mContext;
    private ArrayList<ProductPump> arraylist;
    LayoutInflater inflater;

    public ObservationAdapterNew(Context context, ArrayList<ProductPump> objList) {
        this.mContext = context;
        this.arraylist = objList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ObservationholderNew holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_observation, null);
            CheckBox chkSetname = (CheckBox) convertView.findViewById(R.id.checkSetname);
            TextView textName = (TextView) convertView.findViewById(R.id.textName);

            holder = new ObservationholderNew(textName, chkSetname);
            convertView.setTag(holder);
        } else {
            holder = (ObservationholderNew) convertView.getTag();
        }
        final ObservationholderNew item = holder;


        holder.getTitle().setText(arraylist.get(position).getName());
        // The position is stored as the tag so the listener can find the row it belongs to when it
        // fires.
        holder.getChkCheck().setTag(position);
        // The recycled checkbox's listener is dropped and its state restored from the model
        // before the new listener is attached, so binding fires no callback.
        holder.getChkCheck().setOnCheckedChangeListener(null);
        holder.getChkCheck().setChecked(arraylist.get(position).isselected());

        // For status "1" the box is set again from the same flag, so the state ends up the same as
        // after the line above.
        if (arraylist.get(position).getStatus().equalsIgnoreCase("1")) {
            holder.getChkCheck().setChecked(arraylist.get(position).isselected());
        }
        holder.getChkCheck().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                int getPosition = (Integer) buttonView.getTag();
               Log.e("INT GET POS", "" + getPosition);
                // The model flag is updated before the string, so a recycled row bound later shows
                // this choice.
                arraylist.get(getPosition).setIsselected(buttonView.isChecked());

                if (item.getChkCheck().isChecked()) {
                    // Append the ID to the comma-separated selection string
                    int identityid = Integer.valueOf(arraylist.get(getPosition).getId());
                    // An ID of 0 leaves both the string and cnt unchanged.
                    if (identityid != 0) {
                        cnt++;
                        // The first ID goes in without a comma, so the string never starts with
                        // one.
                        if (str_Observation.isEmpty()) {
                            str_Observation = str_Observation + identityid;
                        } else {
                            str_Observation = str_Observation + "," + identityid;
                        }
                    }

                    Log.e("SELECTID", "" + str_Observation);
                    // The box is already checked here, so setChecked(true) changes nothing and the
                    // listener does not fire again.
                    item.getChkCheck().setChecked(true);
                } else {
                    // Unchecking a row removes only its ID from the string.
                    int identityid = Integer.valueOf(arraylist.get(getPosition).getId());
                    // Wrapping the string in commas lets every ID match as ",id," wherever it
                    // sits. For example, "3,7,12" without 7 becomes ",3,7,12,", then ",3,12,", and
                    // the regex trims the edge commas to "3,12". Matching whole tokens keeps 7
                    // from touching 17.
                    str_Observation = ("," + str_Observation + ",").replace("," + identityid + ",", ",").replaceAll("^,+|,+$", "");
                    Log.e("ELSESELECTID", "" + str_Observation);
                    item.getChkCheck().setChecked(false);
                }
            }
        });

        return convertView;
    }
}
