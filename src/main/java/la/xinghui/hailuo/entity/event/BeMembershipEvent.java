/*
 * Carries a membership and a long deadline. The no-argument constructor leaves membership null and
 * deadLine at zero.
 */
package la.xinghui.hailuo.entity.event;

import la.xinghui.hailuo.entity.model.UserSummary;

public class BeMembershipEvent {
    public UserSummary.Membership membership;
    public long deadLine;

    public BeMembershipEvent() {
    }

    public BeMembershipEvent(UserSummary.Membership membership, long deadLine) {
        this.membership = membership;
        this.deadLine = deadLine;
    }
}
