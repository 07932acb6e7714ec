/*
 * Lists observations, each with a checkbox, and records which ones the user ticks. Selections live
 * in two static lists shared by every instance: one of IDs and one of product type IDs at matching
 * positions. Each change saves both lists through preferances. Tapping a box updates the row's
 * model flag and adds or removes its IDs. Binding a row sets the box from that flag, or forces it
 * on when the observation's status is "1".
 */
package talronix.lubi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import talronix.lubi.Holder.Observationholder;
import talronix.lubi.Model.Observation;
import talronix.lubi.R;
import talronix.lubi.Utility.preferances;

public class ObservationAdapter extends BaseAdapter {


    public static String str_Observation = "";

    /**
     * str_Observations and str_ObservationsProductTypeID are parallel: entry n of one belongs with
     * entry n of the other, so they are added to and removed from together.
     */
    public static ArrayList<Integer> str_Observations = new ArrayList<>();
    public static ArrayList<Integer> str_ObservationsProductTypeID = new ArrayList<>();
    public static ArrayList<Observation> listproduct = new ArrayList<>();
    int cnt = 0;

    Context mContext;
    private ArrayList<Observation> arraylist;
    LayoutInflater inflater;

    public ObservationAdapter(Context context, ArrayList<Observation> objList) {
        this.mContext = context;
        this.arraylist = objList;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each new adapter resets the static listproduct, and every instance sees that reset.
        listproduct = new ArrayList<>();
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

        Observationholder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_observation, null);
            CheckBox chkSetname = (CheckBox) convertView.findViewById(R.id.checkSetname);
            TextView textName = (TextView) convertView.findViewById(R.id.textName);

            holder = new Observationholder(textName, chkSetname);
            // listproduct is reset again each time a row view is inflated.
            listproduct = new ArrayList<>();
            convertView.setTag(holder);

        } else {
            holder = (Observationholder) convertView.getTag();
        }

        final Observationholder item = holder;

        holder.getTitle().setText(arraylist.get(position).getSetName());
        // The row's position is stored on the checkbox so the click listener can read which item
        // was tapped, even after the view is recycled.
        holder.getChkCheck().setTag(position);
        holder.getChkCheck().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int i = (int) v.getTag();
                int imid = Integer.valueOf(arraylist.get(i).getID());
                int imProducttypeid = Integer.valueOf(arraylist.get(i).getProductTypeID());

                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state.
                boolean status = item.getChkCheck().isChecked();
                arraylist.get(i).setIsselected(status);
                if (status) {
                    // Store the selected ID and its product type ID and persist both lists
                    if (!str_Observations.contains(imid)) {
                        // The contains check keeps each ID to one entry; an ID already present is
                        // neither added nor saved again.
                        str_Observations.add(imid);
                        str_ObservationsProductTypeID.add(imProducttypeid);
                        preferances.saveselectobs(mContext, str_Observations);
                        preferances.saveselectobsProducttypeid(mContext,str_ObservationsProductTypeID);

                        Toast.makeText(mContext,"C",Toast.LENGTH_SHORT).show();
                    }


                } else {
                    // The ID's index in the ID list also picks the product type entry to drop. For
                    // example, IDs [4, 9] with types [2, 3] become [4] and [2] when 9 is unticked.
                    for (int s = 0; s < str_Observations.size(); s++) {
                        if (str_Observations.get(s).equals(imid)) {
                            str_Observations.remove(s);
                            str_ObservationsProductTypeID.remove(s);

                            preferances.saveselectobs(mContext, str_Observations);
                            preferances.saveselectobsProducttypeid(mContext, str_ObservationsProductTypeID);

                            Toast.makeText(mContext,"UC",Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
        // The box is set from the model first, so a status of "1" shows as ticked even when
        // isselected is false, and that forced tick adds nothing to the lists.
        holder.getChkCheck().setChecked(arraylist.get(position).isselected());

        if (arraylist.get(position).getStatus().equalsIgnoreCase("1")) {
            holder.getChkCheck().setChecked(true);
        }
        return convertView;
    }
}
