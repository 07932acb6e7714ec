/*
 * Pairs a product ID and name with an optional selected flag and status string. The two-argument
 * constructor leaves the flag false and the status null. The four-argument one sets all four, and
 * setIsselected lets callers toggle the flag later.
 */
package talronix.lubi.Model;

public class HelpdeskProductClass {

    int productid;
    String productname,status;
    boolean isselected;

    /**
     * Leaves isselected at false and status at null, so callers of getStatus must allow for null.
     */
    public HelpdeskProductClass(int productid, String productname) {
        this.productid = productid;
        this.productname = productname;
    }

    public HelpdeskProductClass(int productid, String productname, boolean isselected, String status) {
        this.productid = productid;
        this.productname = productname;
        this.isselected = isselected;
        this.status = status;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    /**
     * The getter for the flag is named isselected(), not isIsselected(), and it returns the same
     * field that setIsselected writes.
     */
    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
