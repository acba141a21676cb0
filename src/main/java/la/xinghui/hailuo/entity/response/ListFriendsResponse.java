/*
 * One page of friends with ts, skip and hasMore, which default to zero, zero and false.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserFriend;

public class ListFriendsResponse {
    public List<UserFriend> list;
    public long ts = 0;
    public boolean hasMore = false;
    public int skip = 0;
}
