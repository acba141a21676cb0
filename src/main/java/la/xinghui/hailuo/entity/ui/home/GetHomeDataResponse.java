/*
 * Home data reply: timestamps, paging and new-timeline flags, top ad, hot search keys, ongoing
 * lectures, anchor heads and items; hasNewTimeline stays true unless the reply sets it.
 */
package la.xinghui.hailuo.entity.ui.home;

import java.util.List;

import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

public class GetHomeDataResponse {
    public long ts;
    public long latestTs;
    public boolean hasNewTimeline = true;
    public boolean hasMore;
    public AdvHomeTop topAdv;
    public List<SearchHotKey> hotKeys;
    public List<LectureOngoingView> ongoings;
    public List<Head> anchorItems;
    public List<HomeItem> list;
}
