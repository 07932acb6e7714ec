/*
 * Keeps a checkbox and an optional title TextView for one list row, with plain getters and setters
 * and no further logic.
 */
package talronix.lubi.Holder;

import android.widget.CheckBox;
import android.widget.TextView;

public class ObservationholderNew {

    CheckBox chkCheck;
    TextView title;

    public TextView getTitle() {
        return title;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }

    public CheckBox getChkCheck() {
        return chkCheck;
    }

    public void setChkCheck(CheckBox chkCheck) {
        this.chkCheck = chkCheck;
    }

    /**
     * The title stays null here, so getTitle returns null until setTitle is called.
     */
    public ObservationholderNew(CheckBox chkCheck) {
        this.chkCheck = chkCheck;
    }

    public ObservationholderNew(TextView title, CheckBox chkCheck) {
        this.title = title;
        this.chkCheck = chkCheck;
    }

}
