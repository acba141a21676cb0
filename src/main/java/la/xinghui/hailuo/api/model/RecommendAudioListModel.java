/*
 * Loads a recommended-audio list for one category in pages, sending the category and the reverse
 * flag with a skip offset. loadData starts from 0, and loadMoreData continues from skipCount,
 * which each successful response overwrites with its own skip before loadSuccess.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.schedulers.Schedulers;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;

public class RecommendAudioListModel extends BaseModel {

    private String category;
    /**
     * Sent with every request; it is public, so the caller can change it between loads.
     */
    public boolean reverse = true;

    public RecommendAudioListModel(Context context, String category) {
        super(context);
        this.category = category;
    }

    private void onAudioRecommendListLoaded(RequestInf requestInf, HomeService.AudioRecommendListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Errors go straight to requestInf.loadFailed without an ErrorAction wrapper.
     */
    private void reqData(RequestInf<HomeService.AudioRecommendListResponse> requestInf, int skip) {
        requestInf.addDispose(
                RestClient.getInstance().getHomeService().getAudioRecommendList(this.category,this.reverse, skip)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                response -> onAudioRecommendListLoaded(requestInf, response),
                                requestInf::loadFailed
                        )
        );
    }

    public void loadData(RequestInf<HomeService.AudioRecommendListResponse> requestInf) {
        reqData(requestInf, 0);
    }

    public void loadMoreData(RequestInf<HomeService.AudioRecommendListResponse> requestInf) {
        // Continues from the cursor the last response stored; for example, a first page reporting
        // skip 20 makes this call send 20.
        reqData(requestInf, this.skipCount);
    }
}
