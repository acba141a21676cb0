/*
 * Groups the enums for a circle member's role, a payment's status and a post's kind.
 */
package la.xinghui.hailuo.entity.ui.circle;

public class CircleEnums {

    /**
     * CircleBasicUserView stores Role as its ordinal in parcels, so the writer and the reader must
     * share this constant order.
     */
    public enum Role{
        Common,
        Guest,
        Principal,
        Visitor
    }

    public enum PayStatus{
        Pending,
        Success,
        Refunding,
        Refund
    }

    public enum PostType{
        Question,
        Post
    }
}
