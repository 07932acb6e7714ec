package talronix.lubi.Model;

/**
 * One choice of a drop-down list: the id sent to the server and the name shown.
 */
public class DropdownClass {

    int id;
    String name;

    public DropdownClass(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
