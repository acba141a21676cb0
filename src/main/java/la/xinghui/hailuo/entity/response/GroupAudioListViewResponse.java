/*
 * Flat list of audio views, as built by AudioListResponse.toAudioListViewResponse, with paging
 * fields, an ad and share config.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.AdView;
import la.xinghui.hailuo.entity.ui.home.AudioListView;

public class GroupAudioListViewResponse {
    public List<AudioListView> list = new ArrayList<>();
    public boolean hasMore = false;
    public int skip;
    public AdView ad;
    public ShareConfigView shareConfig;

    /**
     * True only when the ad exists and has both an id and an image.
     */
    public boolean hasAd() {
        return ad != null && ad.adId != null && ad.image != null;
    }
}
