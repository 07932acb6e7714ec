package talronix.lubi.Model;

/**
 * Element type of the helpdesk solution list that preferanceshelpdesk keeps as JSON.
 */
public class HelpdeskSolutionClass {
}
