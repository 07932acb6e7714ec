/*
 * Pairs a row's file-name TextView with its delete ImageButton. Both are set by the single
 * constructor and can be replaced through the setters.
 */
package talronix.lubi.Holder;

import android.widget.ImageButton;
import android.widget.TextView;

public class PhotosListHolder {

    TextView FileName;

    public TextView getFileName() {
        return FileName;
    }

    public void setFileName(TextView fileName) {
        FileName = fileName;
    }

    /**
     * The name label comes first and the button second, and this order matters because the two
     * parameter types differ.
     */
    public PhotosListHolder(TextView fileName, ImageButton delete) {
        FileName = fileName;
        this.delete = delete;
    }

    ImageButton delete;

    public ImageButton getDelete() {
        return delete;
    }

    public void setDelete(ImageButton delete) {
        this.delete = delete;
    }
}
