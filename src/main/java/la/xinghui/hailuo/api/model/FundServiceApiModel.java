/*
 * Fetches fund categories, lecture lists for a category or an organisation, and a home timeline
 * from FundService, and delivers each result to a RequestInf on the main thread. The category
 * list, the all-category lecture list and the home timeline go through a disk cache kept per user,
 * so those calls need a model built with useCache true. Every lecture listing sends the inherited
 * skipCount and writes the skip of its result back. Because the category and organisation lists
 * share that one offset, the offset sent depends on whichever listing last succeeded. Lecture
 * results are merged so that ongoing lectures come ahead of the regular ones, and the merge clears
 * its output first so it can run again.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.FundService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.util.AppHelper;

public class FundServiceApiModel extends BaseModel{
    /**
     * Category value that listLectures treats as the all-category listing, the only lecture list
     * it caches.
     */
    public static final String ALL_SEARCH_KEY = "";

    private FundService lectureService;
    /**
     * Stays null unless useCache was true; listFundCategories, listLectures for the all-category
     * value and loadFundHome all read it.
     */
    private RxCache rxCache;


    public FundServiceApiModel(Context context, boolean useCache) {
        super(context);
        lectureService = RestClient.getInstance().create(FundService.class);

        if (useCache) {
            // The cache directory name ends with the current user id, so cached fund data is kept
            // apart for each user.
            rxCache = new RxCache.Builder()
                    .appVersion(7)
                    .debug(false)
                    .diskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + AppHelper.getCurrentUserId()))
                    .diskConverter(new CacheConverter())
                    .build();
        }
    }

    /**
     * Category list cached under a fixed key with the cached-list strategy, then taken out of its
     * cache wrapper.
     */
    public void listFundCategories(RequestInf<LectureService.ListCategoryResponse> requestInf) {
        requestInf.addDispose(lectureService.listFundCategories()
                .compose(rxCache.transformer("All_Fund_Categories",
                        LectureService.ListCategoryResponse.class,
                        CacheStrategies.forCachedList()))
                .map(new Function<CacheDataMapper<LectureService.ListCategoryResponse>,
                        LectureService.ListCategoryResponse>() {
                    @Override
                    public LectureService.ListCategoryResponse apply(CacheDataMapper<LectureService.ListCategoryResponse> cacheData) throws Exception {
                        return cacheData.getData();
                    }
                })
                // Fails when neither the cache nor the network produced a result
                .switchIfEmpty(new Observable<LectureService.ListCategoryResponse>() {
                    @Override
                    protected void subscribeActual(Observer<? super LectureService.ListCategoryResponse> observer) {
                        observer.onError(new Exception());
                        observer.onComplete();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<LectureService.ListCategoryResponse>() {
                    @Override
                    public void accept(LectureService.ListCategoryResponse content) throws Exception {
                        requestInf.loadSuccess(content);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        // Does not call super, so ErrorAction's own handling is skipped and only
                        // the caller learns of the failure.
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * Pages lectures for a category from skipCount; only the all-category value adds the cache and
     * its wrapper removal, and other categories are network only.
     */
    public void listLectures(final String category, final RequestInf<ListLectureResponse> requestInf) {
        Observable<ListLectureResponse> listLectureObservable = lectureService.loadByCategory(category, skipCount);
        // The literal check here matches the value of ALL_SEARCH_KEY, so the two must stay equal.
        if ("".equals(category)) {
            listLectureObservable = listLectureObservable.compose(rxCache.transformer("All_Fund_Lectures",
                    ListLectureResponse.class,
                    CacheStrategies.forCachedList()))
                    .map(new Function<CacheDataMapper<ListLectureResponse>, ListLectureResponse>() {
                        @Override
                        public ListLectureResponse apply(CacheDataMapper<ListLectureResponse> cacheData) throws Exception {
                            return cacheData.getData();
                        }
                    })
                    .switchIfEmpty(new Observable<ListLectureResponse>() {
                        @Override
                        protected void subscribeActual(Observer<? super ListLectureResponse> observer) {
                            observer.onError(new Exception());
                            observer.onComplete();
                        }
                    });
        }
        // Both the cached and the network-only branch end in the same merge and delivery steps.
        requestInf.addDispose(
                listLectureObservable
                        .map(FundServiceApiModel::mergeCategoryLectures)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<ListLectureResponse>() {
                            @Override
                            public void accept(ListLectureResponse content) throws Exception {
                                onFundLecturesLoaded(requestInf, content);
                            }
                        }, new ErrorAction(context, false) {
                            @Override
                            public void onError(Throwable throwable) {
                                requestInf.loadFailed(throwable);
                            }
                        })
        );
    }

    // Ongoing lectures are flagged and listed ahead of the regular ones
    static ListLectureResponse mergeCategoryLectures(ListLectureResponse response) throws Exception {
        // Clearing first means a response merged a second time still lists each lecture once.
        response.mergeList.clear();
        List<LectureHomeView> goings = response.goings;
        // A null goings list adds nothing, so mergeList then equals the regular list; otherwise
        // goings [A] and list [B, C] give [A, B, C], with only A marked onGoing.
        if (goings != null) {
            for (LectureHomeView view : goings) {
                view.onGoing = true;
                response.mergeList.add(view);
            }
        }
        response.mergeList.addAll(response.list);
        // Builds the display data from the finished mergeList, so it must come after both adds.
        response.buildShowData();
        return response;
    }

    /**
     * Moves the shared offset forward before delivery; hasMore is left as an earlier call set it.
     */
    private void onFundLecturesLoaded(RequestInf<ListLectureResponse> requestInf, ListLectureResponse content) throws Exception {
        skipCount = content.skip;
        requestInf.loadSuccess(content);
    }

    /**
     * Next category page straight from the network, starting at the offset the last lecture result
     * stored.
     */
    public void listMoreLectures(final String category, final RequestInf<ListLectureResponse> requestInf) {
        requestInf.addDispose(
                lectureService.loadByCategory(category, skipCount)
                        .doOnNext(new Consumer<ListLectureResponse>() {
                            @Override
                            public void accept(ListLectureResponse response) throws Exception {
                                updateFundPaging(response);
                            }
                        })
                        .compose(RxUtils.<ListLectureResponse>io_main())
                        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    /**
     * Updates the offset and hasMore before the subscriber runs, so loadSuccess sees this page's
     * state.
     */
    private void updateFundPaging(ListLectureResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
    }

    /**
     * Fund home timeline under the Fund_Home key; isCache only chooses between the first-load and
     * reload strategies.
     */
    public void loadFundHome(boolean isCache, RequestInf<GetHomeDataResponse> requestInf) {
        final Observable<CacheDataMapper<GetTimelineResponse>> timelineResult = lectureService.home()
                .compose(rxCache.transformer("Fund_Home",
                        GetTimelineResponse.class,
                        isCache ? CacheStrategies.forFirstLoad() : CacheStrategies.forReload()));
        requestInf.addDispose(timelineResult
                .map(this.<GetTimelineResponse>convertToHomeData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetHomeDataResponse>() {
                    @Override
                    public void accept(GetHomeDataResponse response) throws Exception {
                        onFundHomeLoaded(requestInf, response);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * Lectures of one organisation, paged from the same skipCount as the category listings and
     * never cached.
     */
    public void listOrgLectures(String orgId, RequestInf<ListLectureResponse> requestInf) {
        requestInf.addDispose(lectureService.listOrgLectures(orgId, skipCount)
                .map(FundServiceApiModel::mergeOrgLectures)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<ListLectureResponse>() {
                    @Override
                    public void accept(ListLectureResponse content) throws Exception {
                        onOrgLecturesLoaded(requestInf, content);
                    }
                }, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        requestInf.loadFailed(throwable);
                    }
                })
        );
    }

    // Ongoing lectures are flagged and listed ahead of the regular ones
    static ListLectureResponse mergeOrgLectures(ListLectureResponse response) throws Exception {
        // Same merge as the category list: mergeList is rebuilt from scratch with ongoing lectures
        // first.
        response.mergeList.clear();
        List<LectureHomeView> goings = response.goings;
        if (goings != null) {
            for (LectureHomeView view : goings) {
                view.onGoing = true;
                response.mergeList.add(view);
            }
        }
        // Regular lectures follow every ongoing one, so their order after the ongoing block is
        // kept.
        response.mergeList.addAll(response.list);
        response.buildShowData();
        return response;
    }

    /**
     * Stores the organisation list's next offset in the shared skipCount, which a following
     * category request would also send.
     */
    private void onOrgLecturesLoaded(RequestInf<ListLectureResponse> requestInf, ListLectureResponse content) throws Exception {
        skipCount = content.skip;
        requestInf.loadSuccess(content);
    }

    /**
     * Unwraps the cache result and keeps only hasMore and the HomeItems list; no timestamps are
     * carried over.
     */
    private <T> Function<CacheDataMapper<GetTimelineResponse>, GetHomeDataResponse> convertToHomeData() {
        return new Function<CacheDataMapper<GetTimelineResponse>, GetHomeDataResponse>() {
            @Override
            public GetHomeDataResponse apply(CacheDataMapper<GetTimelineResponse> cacheData) throws Exception {
                GetTimelineResponse timelineResponse = cacheData.getData();
                GetHomeDataResponse response = new GetHomeDataResponse();
                response.hasMore = timelineResponse.hasMore;
                response.list = timelineResponse.toHomeItems();
                return response;
            }
        };
    }

    /**
     * hasMore is stored before delivery, matching the order the other success handlers use.
     */
    private void onFundHomeLoaded(RequestInf<GetHomeDataResponse> requestInf, GetHomeDataResponse response) throws Exception {
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }
}
