/*
 * Holds the five TextViews that show one helpdesk list row: company name, status, help ID, date
 * and reply count. The constructor fills all five at once, and each getter or setter reads or
 * replaces a single reference. The class keeps references only and never reads or sets the text in
 * the views.
 */
package talronix.lubi.Holder;

import android.widget.TextView;

public class HelpdeskListHolder {

    /**
     * These fields are package-private, so other classes in talronix.lubi.Holder can read them
     * directly without the accessors.
     */
    TextView textCmpnynm, textStatus, textHelpID, textDate, textRepCnt;

    /**
     * Accessors for the count view are spelled with a capital "Text" after get/set, while those
     * for the other four use a lowercase "text", so callers must use each exact spelling.
     */
    public TextView getTextRepCnt() {
        return textRepCnt;
    }

    public void setTextRepCnt(TextView textRepCnt) {
        this.textRepCnt = textRepCnt;
    }

    /**
     * The arguments are all TextViews, so the compiler will not catch two of them passed in the
     * wrong order.
     */
    public HelpdeskListHolder(TextView textCmpnynm, TextView textStatus, TextView textHelpID, TextView textDate, TextView textRepCnt) {
        this.textCmpnynm = textCmpnynm;
        this.textStatus = textStatus;
        this.textHelpID = textHelpID;
        this.textDate = textDate;
        this.textRepCnt = textRepCnt;
    }

    public TextView gettextCmpnynm() {
        return textCmpnynm;
    }

    public void settextCmpnynm(TextView textCmpnynm) {
        this.textCmpnynm = textCmpnynm;
    }

    public TextView gettextStatus() {
        return textStatus;
    }

    public void settextStatus(TextView textStatus) {
        this.textStatus = textStatus;
    }

    public TextView gettextHelpID() {
        return textHelpID;
    }

    public void settextHelpID(TextView textHelpID) {
        this.textHelpID = textHelpID;
    }

    public TextView gettextDate() {
        return textDate;
    }

    public void settextDate(TextView textDate) {
        this.textDate = textDate;
    }
}
