package talronix.lubi.Holder;

import android.widget.TextView;

/**
 * Holds the title view of one announcement row.
 */
public class Announcementholder {

    TextView title;

    public Announcementholder(TextView title) {
        this.title = title;
    }

    public TextView getTitle() {
        return title;
    }
}
