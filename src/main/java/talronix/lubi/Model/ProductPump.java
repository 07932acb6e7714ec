/*
 * Describes a pump product by int ID and name, with an optional selected flag and status text.
 * Three constructors set different subsets, and the flag starts false unless one passes it.
 * Getters and setters read and write each field directly, with no checks.
 */
package talronix.lubi.Model;

public class ProductPump {

    int id;

    public boolean isselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }

    /**
     * The false initialiser matters for the Status constructor and the no-argument constructor,
     * which do not set the flag.
     */
    boolean isselected = false;

    public ProductPump(int id, String name, boolean isselected) {
        this.id = id;
        this.name = name;
        this.isselected = isselected;
    }

    /**
     * Leaves isselected at its false initialiser.
     */
    public ProductPump(int id, String name, String Status) {
        this.id = id;
        this.name = name;
        this.Status = Status;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    String Status;

    /**
     * Builds an empty pump: id 0, name and Status null, and isselected false. Each field must then
     * be filled through the setters.
     */
    public ProductPump() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    String name;
}
