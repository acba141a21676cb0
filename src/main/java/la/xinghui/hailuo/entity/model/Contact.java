package la.xinghui.hailuo.entity.model;

/**
 * A phone contact matched against the app's users. detail and status are present only for a
 * contact who is a registered user; isInvite marks one already invited by SMS.
 */
public class Contact {

    /**
     * Where uploaded contacts come from.
     */
    public enum Source {
        Mobile
    }

    public String contactId;
    public String name;
    public String mobile;
    public UserSummary detail;
    public Recommendation.Status status;
    public boolean isInvite;
}
