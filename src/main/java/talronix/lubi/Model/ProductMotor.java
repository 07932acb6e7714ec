package talronix.lubi.Model;

/**
 * A motor row of the offline tables, kept as ProductPump keeps a pump row.
 */
public class ProductMotor {

    int id;
    String name;
    String Status;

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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
