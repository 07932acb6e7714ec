/*
 * Records one check-in/check-out entry: an int ID plus times, locations, total time, remarks for
 * each side and a creation date, all as strings. The only constructor takes every value, and the
 * setters replace them one at a time. No value is parsed, compared or computed here.
 */
package talronix.lubi.Model;

public class CheckInOutDetailsClass {

    int ID=0;

    /**
     * Every field is assigned from an argument, so a null passed here replaces the field's ""
     * default with null.
     */
    public CheckInOutDetailsClass(int ID, String checkInTime, String checkOutTime, String checkInLocation, String checkOutLocation, String totalTime, String checkInRemarks, String checkOutRemarks, String createdDate) {
        this.ID = ID;
        CheckInTime = checkInTime;
        CheckOutTime = checkOutTime;
        CheckInLocation = checkInLocation;
        CheckOutLocation = checkOutLocation;
        TotalTime = totalTime;
        CheckInRemarks = checkInRemarks;
        CheckOutRemarks = checkOutRemarks;
        CreatedDate = createdDate;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCheckInTime() {
        return CheckInTime;
    }

    public void setCheckInTime(String checkInTime) {
        CheckInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return CheckOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        CheckOutTime = checkOutTime;
    }

    public String getCheckInLocation() {
        return CheckInLocation;
    }

    public void setCheckInLocation(String checkInLocation) {
        CheckInLocation = checkInLocation;
    }

    public String getCheckOutLocation() {
        return CheckOutLocation;
    }

    public void setCheckOutLocation(String checkOutLocation) {
        CheckOutLocation = checkOutLocation;
    }

    /**
     * TotalTime is stored as given. It is not worked out from the check-in and check-out times, so
     * it can disagree with them if the caller supplies inconsistent values.
     */
    public String getTotalTime() {
        return TotalTime;
    }

    public void setTotalTime(String totalTime) {
        TotalTime = totalTime;
    }

    public String getCheckInRemarks() {
        return CheckInRemarks;
    }

    public void setCheckInRemarks(String checkInRemarks) {
        CheckInRemarks = checkInRemarks;
    }

    public String getCheckOutRemarks() {
        return CheckOutRemarks;
    }

    public void setCheckOutRemarks(String checkOutRemarks) {
        CheckOutRemarks = checkOutRemarks;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    /**
     * These "" initialisers run before the constructor body, even though they appear below it.
     * Because the constructor overwrites all of them, they only show through when a caller passes
     * "" itself.
     */
    String CheckInTime="";
    String CheckOutTime="";
    String CheckInLocation="";
    String CheckOutLocation="";
    String TotalTime="";
    String CheckInRemarks="";
    String CheckOutRemarks="";
    String CreatedDate="";
}
