/*
 * Loads the discovery timeline for a list that can be refreshed and paged, and reports each result
 * both to a RequestInf callback and to the RefreshLoadListener. firstLoad and loadData send the
 * same request from timestamp 0 through the disk cache, each with its own cache strategy. loadMore
 * asks for the next page from the ts cursor left by the last success and does not use the cache.
 * Each refresh result first stores a latest timestamp in per-user preferences and posts an
 * UpdateTimelineEvent, then becomes a GetHomeDataResponse on its way to the main thread. Until a
 * refresh succeeds, ts is still 0, so loadMore would request the first page again.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.RefreshLoadListener;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.event.UpdateTimelineEvent;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.util.AppHelper;

import org.greenrobot.eventbus.EventBus;

public class DiscoveryApiModel extends BaseModel {
    private DiscoveryService discoveryService;
    private RxCache rxCache;
    /**
     * Paging cursor holding the ts of the last successful refresh or load-more response; loadMore
     * sends it as the start of the next page, e.g. a refresh answering ts 500 makes the next
     * loadMore request from 500.
     */
    public long ts;
    /**
     * Called on every refresh and load-more success, and on load-more failure, so it must be set
     * before any request is made.
     */
    public RefreshLoadListener loadListener;

    public DiscoveryApiModel(Context context, RefreshLoadListener listener) {
        super(context);
        // Built once per model, so every refresh reads and writes the same disk cache under the
        // Discovery key.
        rxCache = new RxCache.Builder()
                .appVersion(7)
                .debug(false)
                .diskDir(AppHelper.getDataCacheFile(context))
                .diskConverter(new CacheConverter())
                .build();
        loadListener = listener;
        discoveryService = RestClient.getInstance().getDiscoveryService();
    }

    public void firstLoad(RequestInf<List<HomeItem>> requestInf) {
        reqData(true, requestInf);
    }

    public void loadData(RequestInf<List<HomeItem>> requestInf) {
        reqData(false, requestInf);
    }

    /**
     * isCache only chooses the cache strategy; both paths request timestamp 0 and use the same
     * Discovery cache key.
     */
    private void reqData(boolean isCache, RequestInf<List<HomeItem>> requestInf) {
        final Observable<CacheDataMapper<GetTimelineResponse>> resultFlowable = discoveryService
                .getDiscoveryData(0)
                .compose(rxCache.transformer("Discovery",
                        GetTimelineResponse.class,
                        isCache ? CacheStrategies.forFirstLoad() : CacheStrategies.forReload()));
        // The subscription goes to requestInf so the caller can dispose it; subscribeOn runs the
        // request on the io scheduler wherever it sits in the chain, while observeOn delivers
        // results and errors on the main thread.
        requestInf.addDispose(resultFlowable
                .doOnNext(new Consumer<CacheDataMapper<GetTimelineResponse>>() {
                    @Override
                    public void accept(CacheDataMapper<GetTimelineResponse> resultData) throws Exception {
                        saveLatestTimestamp(resultData);
                    }
                })
                .map(new Function<CacheDataMapper<GetTimelineResponse>, GetTimelineResponse>() {
                    @Override
                    public GetTimelineResponse apply(CacheDataMapper<GetTimelineResponse> cacheData) throws Exception {
                        return cacheData.getData();
                    }
                })
                .map(convertToHomeData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetHomeDataResponse>() {
                    @Override
                    public void accept(GetHomeDataResponse response) throws Exception {
                        onRefreshSuccess(requestInf, response);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // ErrorAction handles the error first, then the caller is told the load
                        // failed.
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    /**
     * Copies the paging and timeline fields one by one and turns the timeline into HomeItems; ts
     * must be copied because the load-more cursor is read from it.
     */
    private <T> Function<GetTimelineResponse, GetHomeDataResponse> convertToHomeData() {
        return new Function<GetTimelineResponse, GetHomeDataResponse>() {
            @Override
            public GetHomeDataResponse apply(GetTimelineResponse timelineResponse) throws Exception {
                GetHomeDataResponse response = new GetHomeDataResponse();
                response.hasMore = timelineResponse.hasMore;
                response.hasNewTimeline = timelineResponse.hasNewTimeline;
                response.hotKeys = timelineResponse.hotKeys;
                response.latestTs = timelineResponse.latestTs;
                response.ts = timelineResponse.ts;
                response.list = timelineResponse.toHomeItems();
                return response;
            }
        };
    }

    // Data served from the cache stores -1 instead of a real timestamp
    private void saveLatestTimestamp(CacheDataMapper<GetTimelineResponse> resultData) throws Exception {
        if (resultData.getFrom() == ResultFrom.Cache) {
            AppPreferences.ofCurrentUser(context).putLong("Discovery_Latest_TS", -1);
        } else {
            AppPreferences.ofCurrentUser(context).putLong("Discovery_Latest_TS", resultData.getData().latestTs);
        }
        // Posted only after the timestamp is stored, once for each emitted result, whether it came
        // from the cache or the network.
        EventBus.getDefault().post(new UpdateTimelineEvent());
    }

    /**
     * Ends the refresh indicator, moves the cursor and hasMore to this response, and turns
     * load-more back on before the list goes to the caller.
     */
    private void onRefreshSuccess(RequestInf<List<HomeItem>> requestInf, GetHomeDataResponse response) throws Exception {
        loadListener.completeRefresh();
        ts = response.ts;
        hasMore = response.hasMore;
        loadListener.enableLoadMore(true);
        loadListener.loadMoreCompleted(hasMore, false);
        requestInf.loadSuccess(response.list);
    }

    /**
     * Next page from the current ts cursor, sent straight to the network with no cache; the ts and
     * hasMore of the result replace the current ones.
     */
    public void loadMore(RequestInf<List<HomeItem>> requestInf) {
        requestInf.addDispose(discoveryService.getDiscoveryData(ts)
                .map(convertToHomeData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetHomeDataResponse>() {
                    @Override
                    public void accept(GetHomeDataResponse response) throws Exception {
                        onLoadMoreSuccess(requestInf, response);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                        // A failure reports no more pages and passes true as the second flag,
                        // where the success paths pass false.
                        loadListener.loadMoreCompleted(false, true);
                    }
                })
        );
    }

    private void onLoadMoreSuccess(RequestInf<List<HomeItem>> requestInf, GetHomeDataResponse response) throws Exception {
        ts = response.ts;
        hasMore = response.hasMore;
        loadListener.loadMoreCompleted(hasMore, false);
        requestInf.loadSuccess(response.list);
    }
}
