/*
 * Fetches categories, elite question pages, a home timeline and lecture lists from FiccService,
 * and delivers each result to a RequestInf on the main thread. The category list, the all-category
 * lecture list and the home timeline go through a disk cache kept per user, so those calls need a
 * model built with useCache true. Paging state lives in the inherited skipCount and hasMore, which
 * every listing here shares. Each page result writes its skip back, and the next request sends
 * whatever offset the previous load left. Lecture results pass through mergeLectures, which puts
 * ongoing lectures ahead of the regular list.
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
import la.xinghui.hailuo.api.service.FiccService;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.entity.ui.post.PostListView;
import la.xinghui.hailuo.util.AppHelper;

public class FiccServiceApiModel extends BaseModel {
    /**
     * Category value that listLectures treats as the all-category listing, the only lecture list
     * it sends through the cache.
     */
    public static final String ALL_SEARCH_KEY = "";
    private static final String ALL = "全部";

    private FiccService lectureService;
    /**
     * Stays null unless the constructor got useCache true, and every cached call goes through it.
     */
    private RxCache rxCache;

    public FiccServiceApiModel(Context context, boolean useCache) {
        super(context);
        lectureService = RestClient.getInstance().create(FiccService.class);

        if (useCache) {
            // The directory name ends with the current user id, so each user gets a separate cache
            // and no user reads another's cached data.
            rxCache = new RxCache.Builder()
                    .appVersion(7)
                    .debug(false)
                    .diskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + AppHelper.getCurrentUserId()))
                    .diskConverter(new CacheConverter())
                    .build();
        }
    }

    /**
     * Category list cached under one fixed key with the cached-list strategy; the wrapper is
     * dropped, so the caller sees only the response.
     */
    public void listFiccCategories(RequestInf<LectureService.ListCategoryResponse> requestInf) {
        requestInf.addDispose(lectureService.listFiccCategories()
                .compose(rxCache.transformer("All_Ficc_Categories",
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
                        // Overrides onError without calling super, so ErrorAction's own handling
                        // is skipped and the only effect is the loadFailed callback.
                        requestInf.loadFailed(throwable);
                    }
                }));
    }

    /**
     * Elite questions are paged with the shared skipCount, so they move the same offset the
     * lecture listings use.
     */
    public void listEliteQas(RequestInf<PageResponse<PostListView>> requestInf) {
        requestInf.addDispose(
                lectureService.listEliteQuestions(skipCount)
                        .doOnNext(new Consumer<PageResponse>() {
                            @Override
                            public void accept(PageResponse response) throws Exception {
                                updateQaPaging(response);
                            }
                        })
                        .compose(RxUtils.io_main())
                        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    private void updateQaPaging(PageResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
    }

    /**
     * isCache picks the first-load or the reload cache strategy for the Ficc_Home key; the request
     * itself is the same either way.
     */
    public void loadFiccHome(boolean isCache, RequestInf<GetHomeDataResponse> requestInf) {
        final Observable<CacheDataMapper<GetTimelineResponse>> timelineResult = lectureService.home()
                .compose(rxCache.transformer("Ficc_Home",
                        GetTimelineResponse.class,
                        isCache ? CacheStrategies.forFirstLoad() : CacheStrategies.forReload()));
        requestInf.addDispose(timelineResult
                .map(this.<GetTimelineResponse>convertToHomeData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<GetHomeDataResponse>() {
                    @Override
                    public void accept(GetHomeDataResponse response) throws Exception {
                        onFiccHomeLoaded(requestInf, response);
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
     * Takes only hasMore and the HomeItems from the timeline; no cursor is copied, because this
     * home view is not paged through ts.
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
     * Stores hasMore before delivering, so the caller sees the new paging state inside
     * loadSuccess.
     */
    private void onFiccHomeLoaded(RequestInf<GetHomeDataResponse> requestInf, GetHomeDataResponse response) throws Exception {
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    /**
     * Lectures for one category from the current skipCount; only the all-category value is cached,
     * and every other category goes straight to the network.
     */
    public void listLectures(final String category, final RequestInf<ListLectureResponse> requestInf) {
        Observable<ListLectureResponse> listLectureObservable = lectureService.loadByCategory(category, skipCount);
        if ("".equals(category)) {
            listLectureObservable = listLectureObservable.compose(rxCache.transformer("All_Ficc_Lectures",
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
        // Every lecture result, cached or fresh, is merged before delivery, so the caller always
        // gets a filled mergeList.
        requestInf.addDispose(
                listLectureObservable
                        .map(FiccServiceApiModel::mergeLectures)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<ListLectureResponse>() {
                            @Override
                            public void accept(ListLectureResponse content) throws Exception {
                                onLecturesLoaded(requestInf, content);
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
    static ListLectureResponse mergeLectures(ListLectureResponse response) throws Exception {
        // Clearing first keeps the merge repeatable: a response merged twice, such as one read
        // back from the cache, does not list its items twice.
        response.mergeList.clear();
        List<LectureHomeView> goings = response.goings;
        // goings may be null, and then mergeList holds only the regular list; with goings [A, B]
        // and list [C], mergeList becomes [A, B, C], with A and B marked onGoing.
        if (goings != null) {
            for (LectureHomeView view : goings) {
                view.onGoing = true;
                response.mergeList.add(view);
            }
        }
        response.mergeList.addAll(response.list);
        // Runs after mergeList is complete, so the display data is built from the merged order.
        response.buildShowData();
        return response;
    }

    /**
     * Only the offset is stored here; hasMore keeps the value that an earlier paging call left.
     */
    private void onLecturesLoaded(RequestInf<ListLectureResponse> requestInf, ListLectureResponse content) throws Exception {
        skipCount = content.skip;
        requestInf.loadSuccess(content);
    }

    /**
     * Next lecture page with no cache, starting from the offset the previous page stored.
     */
    public void listMoreLectures(final String category, final RequestInf<ListLectureResponse> requestInf) {
        requestInf.addDispose(
                lectureService.loadByCategory(category, skipCount)
                        .doOnNext(new Consumer<ListLectureResponse>() {
                            @Override
                            public void accept(ListLectureResponse response) throws Exception {
                                updateLecturePaging(response);
                            }
                        })
                        .compose(RxUtils.<ListLectureResponse>io_main())
                        .subscribe(requestInf::loadSuccess, getNoToastErrorAction(context, requestInf))
        );
    }

    /**
     * Stores both the next offset and hasMore, so the caller can check whether another page
     * exists.
     */
    private void updateLecturePaging(ListLectureResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
    }
}
