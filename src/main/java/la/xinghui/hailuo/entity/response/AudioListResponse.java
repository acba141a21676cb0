/*
 * Holds one page of audio groups, each a labelled list of audio views, with paging fields, an ad
 * and share config. toAudioListViewResponse flattens the groups into one list for display. It
 * changes each audio item in place so that the item records its group label, its sibling list and
 * its position.
 */
package la.xinghui.hailuo.entity.response;

import com.avoscloud.leanchatlib.base.itemDecoration.BaseIndexBean;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

public class AudioListResponse {
    public List<AudioGroupView> list = new ArrayList<>();
    public boolean hasMore = false;
    public int skip;
    public AdView ad;
    public ShareConfigView shareConfig;

    /**
     * Example: group A with two items and group B with one give three items with childIndex 0, 1
     * and 0. Groups with a null list are skipped, and ad and shareConfig are shared by reference.
     */
    public GroupAudioListViewResponse toAudioListViewResponse() {
        GroupAudioListViewResponse resp = new GroupAudioListViewResponse();
        resp.hasMore = hasMore;
        resp.skip = skip;
        resp.ad = ad;
        resp.shareConfig = shareConfig;
        resp.list = new ArrayList<>();
        if (list != null) {
            for (AudioGroupView group : list) {
                if (group.list != null) {
                    for (int i = 0; i < group.list.size(); i++) {
                        AudioListView audio = group.list.get(i);
                        audio.group = group.group;
                        audio.groupList = group.list;
                        audio.childIndex = i;
                        resp.list.add(audio);
                    }
                }
            }
        }
        return resp;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing AudioListResponse; the group
     * label read during flattening is inherited from BaseIndexBean.
     */
    public class AudioGroupView extends BaseIndexBean {
        public List<AudioListView> list = new ArrayList<>();
    }
}
