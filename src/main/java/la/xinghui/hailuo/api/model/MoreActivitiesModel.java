/*
 * Loads an activity list in two phases, ongoing activities first (expired 0) and then expired ones
 * (expired 1), paging each with the inherited skipCount and reporting progress to a
 * RefreshLoadListener. reqData restarts at phase 0 with skip 0 under one cache key.
 * onActivitiesRefreshed switches to phase 1 once the ongoing list runs out, and when the refresh
 * returned fewer than 10 items it fetches the first expired page at once. loadMoreData continues
 * from the current phase and skipCount, and its callback makes the same switch.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.RefreshLoadListener;
import la.xinghui.hailuo.api.service.DiscoveryService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.MemoryCacheStrategy;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.util.AppHelper;

public class MoreActivitiesModel extends BaseModel {
    public RefreshLoadListener loadListener;
    public DiscoveryService discoveryService;
    /**
     * Phase selector: 0 for ongoing activities, 1 for expired ones. It is sent with each request
     * and picks the category name for the results.
     */
    public int expired;
    private RxCache rxCache;

    public MoreActivitiesModel(Context context, RefreshLoadListener loadListener) {
        super(context);
        this.loadListener = loadListener;
        discoveryService = RestClient.getInstance().getDiscoveryService();
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(context));
        builder.diskConverter(new CacheConverter());
        rxCache = builder.build();
    }

    /**
     * requestMoreInf receives the first expired page when the refresh fetches it automatically.
     */
    public void loadData(boolean memoryCache, RequestInf<List<ActivityView>> requestInf, RequestInf<List<ActivityView>> requestMoreInf) {
        reqData(memoryCache, requestInf, 0, requestMoreInf);
    }

    public void loadMoreData(boolean memoryCache, RequestInf<List<ActivityView>> requestInf) {
        Observable<DiscoveryService.ListActivityResponse> observable = discoveryService.getMoreActivities(expired, skipCount);
        if (memoryCache) {
            // Each page is cached under its own key, built from the expired and skip values.
            observable = observable.compose(rxCache.transformer("Hot_Activities_List_MORE_" + expired + "_" + skipCount, DiscoveryService.ListActivityResponse.class, new MemoryCacheStrategy())).map(CacheDataMapper::getData);
        }
        // On failure it only ends load-more with the failure flag. It neither calls super.onError
        // nor fails requestInf.
        Disposable disposable = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onMoreActivitiesLoaded(requestInf, response),
                        new ErrorAction(context) {
                            @Override
                            public void onError(Throwable throwable) {
                                loadListener.loadMoreCompleted(false, true);
                            }
                        });
        requestInf.addDispose(disposable);
    }

    private void onMoreActivitiesLoaded(RequestInf<List<ActivityView>> inf, DiscoveryService.ListActivityResponse response)
            throws Exception {
        // A null response is ignored, which leaves the listener's load-more state as it was.
        if (response != null) {
            skipCount = response.skip;
            inf.loadSuccess(ActivityView.compositActivityCatergory(response.list, ActivityView.getCategoryName(expired)));
            // For example, a last ongoing page (hasMore false, expired 0) switches to expired 1
            // with skip 0 and reports more as available, so the next loadMoreData fetches expired
            // activities.
            if (response.hasMore || expired != 0) {
                loadListener.loadMoreCompleted(response.hasMore, false);
            } else {
                // Ongoing activities are exhausted, continue with the expired ones
                expired = 1;
                loadListener.loadMoreCompleted(true, false);
                skipCount = 0;
            }
        }
    }

    /**
     * The ongoing results are delivered first; the phase switch and any automatic follow-up load
     * happen after.
     */
    private void onActivitiesRefreshed(RequestInf<List<ActivityView>> inf, boolean memoryCache, RequestInf<List<ActivityView>> requestMoreInf, DiscoveryService.ListActivityResponse response) throws Exception{
        loadListener.completeRefresh();
        loadListener.enableLoadMore(true);
        skipCount = response.skip;
        List<ActivityView> result = ActivityView.compositActivityCatergory(response.list, ActivityView.getCategoryName(expired));
        inf.loadSuccess(result);
        if (!response.hasMore && expired == 0) {
            expired = 1;
            skipCount = 0;
            // For example, 4 ongoing items with hasMore false load the first expired page right
            // away, while 12 items only mark more as available.
            if (result.size() < 10) {
                loadMoreData(memoryCache, requestMoreInf);
            } else {
                loadListener.loadMoreCompleted(true, false);
            }
        }
    }

    /**
     * Resets the phase to 0 before the request. loadData always passes skip 0.
     */
    private void reqData(boolean memoryCache, RequestInf<List<ActivityView>> requestInf, int skip, RequestInf<List<ActivityView>> requestMoreInf) {
        this.expired = 0;
        Observable<DiscoveryService.ListActivityResponse> call = discoveryService.getMoreActivities(0, skip);
        // The single key "Hot_Activities_List" holds only this first ongoing page. memoryCache
        // picks MemoryCacheStrategy, otherwise networkFirst.
        Disposable disposable = call.compose(rxCache.transformer("Hot_Activities_List", DiscoveryService.ListActivityResponse.class, memoryCache ? new MemoryCacheStrategy() : CacheStrategies.networkFirst())).map(CacheDataMapper::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        response -> onActivitiesRefreshed(requestInf, memoryCache, requestMoreInf, response),
                        new ErrorAction(context) {
                            @Override
                            public void onError(Throwable throwable) {
                                super.onError(throwable);
                                // Ends the refresh state before failing the callback, so the
                                // listener stops refreshing even on error.
                                loadListener.completeRefresh();
                                requestInf.loadFailed(throwable);
                            }
                        });
        requestInf.addDispose(disposable);
    }
}
