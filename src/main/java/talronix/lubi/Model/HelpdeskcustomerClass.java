package talronix.lubi.Model;

/**
 * Element type of the helpdesk customer list that preferanceshelpdesk keeps as JSON.
 */
public class HelpdeskcustomerClass {
}
