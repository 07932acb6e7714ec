package talronix.lubi.Model;

/**
 * Element type of the helpdesk contact list that preferanceshelpdesk keeps as JSON.
 */
public class HelpDeskcotactClass {
}
