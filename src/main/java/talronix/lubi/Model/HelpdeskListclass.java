/*
 * Carries one helpdesk entry for a list: the contact name, status text, record ID, helpdesk ID,
 * date, station and reply count, plus optional check-in time, check-in ID, check-in flag and
 * numeric status ID. Three constructors fill different subsets, and any field a constructor skips
 * keeps its Java default: null for String and Boolean, 0 for int. Code that reads an entry must
 * allow for the fields its constructor left empty.
 */
package talronix.lubi.Model;

public class HelpdeskListclass {

    String ID;

    /**
     * Leaves ststusId at 0. Note that ID is the third argument here but the first in the
     * seven-argument constructor.
     */
    public HelpdeskListclass(String contactPerName, String status, String ID, String helpDeskID, String date, String checkinTime, int checkinId, Boolean isCheckin, String RepCnt, String station) {
        ContactPerName = contactPerName;
        Status = status;
        this.ID = ID;
        HelpDeskID = helpDeskID;
        Date = date;
        CheckinTime = checkinTime;
        this.checkinId = checkinId;
        this.isCheckin = isCheckin;
        this.RepCnt = RepCnt;
        Station = station;
    }

    /**
     * The only constructor that sets ststusId. For example, passing status_id 3 makes getStstusId
     * return 3, while the other two constructors leave it at 0.
     */
    public HelpdeskListclass(String contactPerName, String status, String ID, String helpDeskID, String date, String checkinTime, int checkinId, Boolean isCheckin, String RepCnt, String station, int status_id) {
        ContactPerName = contactPerName;
        Status = status;
        this.ID = ID;
        HelpDeskID = helpDeskID;
        Date = date;
        CheckinTime = checkinTime;
        this.checkinId = checkinId;
        this.isCheckin = isCheckin;
        this.RepCnt = RepCnt;
        Station = station;
        ststusId = status_id;
    }

    /**
     * Leaves CheckinTime and isCheckin null and both checkinId and ststusId at 0. Its Strings are
     * ordered differently from the other two constructors, so arguments can be swapped without any
     * compile error.
     */
    public HelpdeskListclass(String ID, String contactPerName, String status, String helpDeskID, String date, String station, String RepCnt) {
        this.ID = ID;
        ContactPerName = contactPerName;
        Status = status;
        HelpDeskID = helpDeskID;
        Date = date;
        Station = station;
        this.RepCnt = RepCnt;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public String getRepCnt() {
        return RepCnt;
    }

    public void setRepCnt(String repCnt) {
        RepCnt = repCnt;
    }

    /**
     * The reply count is kept as text and is never parsed into a number in this class.
     */
    String RepCnt;


    public String getStation() {
        return Station;
    }

    public void setStation(String station) {
        Station = station;
    }

    String Station;

    /**
     * Reads the same ID field as getID, and setid below writes it the same way as setID.
     */
    public String getid() {
        return ID;
    }

    public void setid(String id) {
        this.ID = id;
    }

    public String getContactPerName() {
        return ContactPerName;
    }

    public void setContactPerName(String contactPerName) {
        ContactPerName = contactPerName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getHelpDeskID() {
        return HelpDeskID;
    }

    public void setHelpDeskID(String helpDeskID) {
        HelpDeskID = helpDeskID;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    String ContactPerName;
    String Status;

    public String getCheckinTime() {
        return CheckinTime;
    }

    public void setCheckinTime(String checkinTime) {
        CheckinTime = checkinTime;
    }

    String HelpDeskID;
    String Date;
    String CheckinTime;
    int checkinId = 0,ststusId=0;
    /**
     * This is a boxed Boolean. It is null after the seven-argument constructor, and unboxing that
     * null into a boolean throws NullPointerException.
     */
    Boolean isCheckin;

    public int getCheckinId() {
        return checkinId;
    }

    public void setCheckinId(int checkinId) {
        this.checkinId = checkinId;
    }

    public Boolean getCheckin() {
        return isCheckin;
    }

    public void setCheckin(Boolean checkin) {
        isCheckin = checkin;
    }

    public int getStstusId() {
        return ststusId;
    }

    public void setStstusId(int ststusId) {
        this.ststusId = ststusId;
    }
}
