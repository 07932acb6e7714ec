/*
 * Shows a list of announcement names, where each row reuses a cached holder for its text view and
 * the text blinks without stopping.
 */
package talronix.lubi.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import talronix.lubi.Holder.Announcementholder;
import talronix.lubi.Model.Announcement;
import talronix.lubi.R;

public class AnnouncementAdapter extends BaseAdapter {
    Context mContext;
    private ArrayList<Announcement> arraylist;
    LayoutInflater inflater;

    /**
     * The list is kept by reference, so the caller's changes to it show once the adapter is
     * notified.
     */
    public AnnouncementAdapter(Context context, ArrayList<Announcement> objList) {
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

        Announcementholder holder;

        // A row is inflated only when no recycled view is offered. The holder stored in the tag
        // means later binds skip the findViewById lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.announcement_list_item, null);


            TextView title = (TextView) convertView.findViewById(R.id.txt_announcements);

            holder = new Announcementholder(title);
            convertView.setTag(holder);

        } else {
            holder = (Announcementholder) convertView.getTag();
        }


        holder.getTitle().setText(arraylist.get(position).getAnnouncementName());


        // Endless fade in/out blink of the announcement text
        Animation anim = new AlphaAnimation(0, 1);
        // Alpha runs from 0 to 1 over 1000 ms after a 20 ms offset. REVERSE makes every other
        // repeat run back from 1 to 0.
        anim.setDuration(1000);
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);

        // A new animation starts on every bind and replaces whatever animation a recycled row was
        // running.
        holder.getTitle().startAnimation(anim);

        return convertView;
    }
}
