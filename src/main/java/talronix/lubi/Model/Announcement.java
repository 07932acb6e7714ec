/*
 * Carries one announcement as three strings: an ID, a name and a priority. No value is parsed or
 * checked, so the priority stays as text and any ordering by it is done elsewhere.
 */
package talronix.lubi.Model;

public class Announcement {

    String ID;
    String AnnouncementName;
    String Priority;

    /**
     * The argument order is ID, then name, then priority. All three are Strings, so a swap
     * compiles without error.
     */
    public Announcement(String ID, String announcementName, String priority) {
        this.ID = ID;
        AnnouncementName = announcementName;
        Priority = priority;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getAnnouncementName() {
        return AnnouncementName;
    }

    public void setAnnouncementName(String announcementName) {
        AnnouncementName = announcementName;
    }

    public String getPriority() {
        return Priority;
    }

    public void setPriority(String priority) {
        Priority = priority;
    }
}
