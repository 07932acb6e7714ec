/*
 * Groups the views of one observation row: a title, an optional product-type label, a checkbox and
 * an enclosing LinearLayout. Four constructors each fill a different subset of these. Any view a
 * constructor does not take stays null until its setter is called, so callers must know which
 * constructor built the holder before using a getter.
 */
package talronix.lubi.Holder;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Observationholder {

    CheckBox chkCheck;
    TextView title, textNameProductType;

    /**
     * Leaves textNameProductType null, so getTextNameProductType returns null for holders built
     * this way.
     */
    public Observationholder(TextView title, CheckBox chkCheck, LinearLayout llMain) {
        this.title = title;
        this.chkCheck = chkCheck;
        this.llMain = llMain;
    }

    public Observationholder(TextView title, TextView textNameProductType, CheckBox chkCheck, LinearLayout llMain) {
        this.title = title;
        this.textNameProductType = textNameProductType;
        this.chkCheck = chkCheck;
        this.llMain = llMain;
    }

    public TextView getTextNameProductType() {
        return textNameProductType;
    }

    public void setTextNameProductType(TextView textNameProductType) {
        this.textNameProductType = textNameProductType;
    }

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
     * Leaves textNameProductType and llMain null.
     */
    public Observationholder(TextView title, CheckBox chkCheck) {
        this.title = title;
        this.chkCheck = chkCheck;
    }

    /**
     * Only the checkbox is set, so getTitle, getTextNameProductType and getLlMain all return null
     * until their setters are called.
     */
    public Observationholder(CheckBox chkCheck) {
        this.chkCheck = chkCheck;
    }

    /**
     * Declared below the constructors, but it is still an ordinary instance field and is assigned
     * by the two constructors that take a layout.
     */
    LinearLayout llMain;

    public LinearLayout getLlMain() {
        return llMain;
    }

    public void setLlMain(LinearLayout llMain) {
        this.llMain = llMain;
    }
}
