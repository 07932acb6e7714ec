/*
 * Backs a drop-down list of strings that narrows as the user types. It starts from the caller's
 * list, and the inner filter swaps that list out. On its first run the filter copies the full
 * list, and then each query returns either that copy or a new list of case-insensitive substring
 * matches. publishResults replaces the list that getCount, getItem and getView read from, and then
 * notifies the attached view.
 */
package talronix.lubi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import talronix.lubi.R;

public class CommonDropDownAdapter extends ArrayAdapter {
    Context context;
    private int itemLayout;
    /**
     * One filter instance is reused for the adapter's whole life, so the snapshot from its first
     * run persists.
     */
    private ListFilter listFilter = new ListFilter();
    /**
     * Holds the full list copied on the first filter pass, and stays null until then.
     */
    private List<String> dataListAllItems;
    LayoutInflater inflator;
    List<String> arrayList;

    public CommonDropDownAdapter(Context context, int itemLayout, List<String> arrayList) {
        super(context, itemLayout, arrayList);
        this.context = context;
        this.itemLayout = itemLayout;
        this.arrayList = arrayList;
        inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * The count comes from arrayList rather than the superclass's storage, so it follows whatever
     * list the filter last published.
     */
    public int getCount() {
        return arrayList.size();

    }

    public Object getItem(int i) {
        return arrayList.get(i);

    }

    public long getItemId(int i) {
        return i;

    }

    public View getView(final int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(itemLayout, parent, false);
        }

        // The item layout passed to the constructor must contain a TextView with id
        // txt_spinner_item.
        TextView textView = (TextView) view.findViewById(R.id.txt_spinner_item);
        textView.setText(arrayList.get(position));

        return view;
    }

    @Override
    public Filter getFilter() {
        return listFilter;
    }

    public class ListFilter extends Filter {
        private Object lock = new Object();

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // Keep a copy of the full list the first time a filter runs
            if (dataListAllItems == null) {
                synchronized (lock) {
                    dataListAllItems = new ArrayList<String>(arrayList);
                }
            }

            // A null or empty query restores every item by handing back the snapshot list object
            // itself.
            if (prefix == null || prefix.length() == 0) {
                synchronized (lock) {
                    results.values = dataListAllItems;
                    results.count = dataListAllItems.size();
                }
            } else {
                String searchStrLowerCase = prefix.toString().toLowerCase();

                ArrayList<String> matchValues = new ArrayList<>();

                for (String dataItem : dataListAllItems) {
                    // Matching finds the query anywhere in the text, not only at the start. For
                    // example, "an" matches both "Annual" and "Plan".
                    if (dataItem.toLowerCase().contains(searchStrLowerCase)) {
                        matchValues.add(dataItem);
                    }
                }

                results.values = matchValues;
                results.count = matchValues.size();
            }

            return results;
        }

        /**
         * Runs on the main thread and swaps in the new list. A count of zero invalidates the data
         * set instead of only reporting a change.
         */
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            if (results.values != null) {
                arrayList = (ArrayList<String>) results.values;
            } else {
                arrayList = null;
            }

            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }

    }
}
