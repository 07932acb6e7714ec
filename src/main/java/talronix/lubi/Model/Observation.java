/*
 * Models one observation: a string ID, set name and status, plus an optional selected flag,
 * product-type name and product-type ID. Four constructors cover different subsets. Fields a
 * constructor does not take stay false, null or 0. The flag can be read through either of two
 * getters and changed with setIsselected.
 */
package talronix.lubi.Model;

public class Observation {

    String ID;
    String SetName;

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    String Status;

    /**
     * Returns the same field as isselected() further down, so the two getters always agree.
     */
    public boolean isIsselected() {
        return isselected;
    }

    /**
     * Sets the product-type ID but leaves ProductTypeName null and isselected false.
     */
    public Observation(String ID, String setName, String status, int productTypeID) {
        this.ID = ID;
        SetName = setName;
        Status = status;
        ProductTypeID = productTypeID;
    }

    public Observation(String ID, String setName, boolean isselected, String status, String productTypeName, int productTypeID) {
        this.ID = ID;
        SetName = setName;
        this.isselected = isselected;
        Status = status;
        ProductTypeName = productTypeName;
        ProductTypeID = productTypeID;
    }

    public int getProductTypeID() {
        return ProductTypeID;
    }

    public void setProductTypeID(int productTypeID) {
        ProductTypeID = productTypeID;
    }

    public String getProductTypeName() {
        return ProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        ProductTypeName = productTypeName;
    }

    String ProductTypeName;
    int ProductTypeID;

    /**
     * Leaves ProductTypeName null and ProductTypeID at 0.
     */
    public Observation(String ID, String setName, boolean isselected, String status) {
        this.ID = ID;
        SetName = setName;
        this.isselected = isselected;
        Status = status;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    boolean isselected;



    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    /**
     * Leaves isselected false, ProductTypeName null and ProductTypeID 0. This is the smallest
     * constructor.
     */
    public Observation(String ID, String setName, String status) {
        this.ID = ID;
        SetName = setName;
        Status = status;
    }

    public String getSetName() {
        return SetName;
    }

    public void setSetName(String setName) {
        SetName = setName;
    }

    public boolean isselected() {
        return isselected;
    }

}
