/*
 * Wraps the study service calls behind the user's study screens: study detail, browsed history,
 * favourites, search, albums, circles, lectures and lecture topics, plus record removal and
 * history clearing. Each public method builds an Rx chain, subscribes it on the io scheduler with
 * callbacks observed on the Android main thread, and gives the Disposable to requestInf.addDispose
 * so the listener can cancel it. Successful list responses go through a private on...Loaded
 * handler that stores the response's skip in the inherited skipCount before calling loadSuccess,
 * and the "more" methods send that value back as the next offset. Failures reach an ErrorAction
 * subclass whose onError runs the base handling first and then requestInf.loadFailed. The study
 * detail and the first pages of albums, circles and lectures can be served through the
 * per-instance RxCache.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.api.service.StudyService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.strategy.CacheStrategy;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.study.StudyRecordView;
import la.xinghui.hailuo.util.AppHelper;

import okhttp3.ResponseBody;

/**
 * Each instance owns one RxCache and one StudyService proxy. The skipCount cursor from BaseModel
 * is shared by every list method here, so a "more" call continues from whichever list response
 * last succeeded on this instance, not only from the list it belongs to.
 */
public class MyStudyApiModel extends BaseModel {

    /**
     * Built once in the constructor and used only by getMyStudyDetail and the four first-page list
     * methods listMyAlbums, listMyCircles, listMyLectures and listMyOwnLectures.
     */
    private RxCache rxCache;
    /**
     * Obtained from the RestClient singleton when the model is constructed; every request in this
     * class goes through it.
     */
    private StudyService studyService = RestClient.getInstance().create(StudyService.class);

    public MyStudyApiModel(Context context) {
        super(context);
        // The cache is stored under the directory that AppHelper.getDataCacheFile returns for this
        // context, with CacheConverter as the disk converter; appVersion and debug are fixed
        // values passed to the builder.
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(AppHelper.getDataCacheFile(context));
        builder.diskConverter(new CacheConverter());
        rxCache = builder.build();
    }

    /**
     * Used by listMoreMyAlbums. It stores the response's skip as the cursor for the next album
     * page before handing the response to the listener.
     */
    private void onAlbumListLoaded(RequestInf requestInf, StudyService.GetAlbumListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMyCircles for the first page. Like every handler here it writes the cursor
     * before loadSuccess, so a listener that asks for more from inside loadSuccess already sends
     * the new skip.
     */
    private void onCircleListLoaded(RequestInf requestInf, StudyService.GetCircleListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMyLectures. After this runs, listMoreMyLectures sends the stored skip as its
     * first argument.
     */
    private void onMyLectureListLoaded(RequestInf requestInf, StudyService.GetMyLectureListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMyOwnLectures; the stored skip is what listMoreMyOwnLectures sends next.
     */
    private void onMyOwnLectureListLoaded(RequestInf requestInf, StudyService.GetMyLectureListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    // Builds the tags of every record in the page.
    static PageResponse<StudyRecordView> buildRecordTags(PageResponse<StudyRecordView> response) throws Exception {
        List<StudyRecordView> list = response.list;
        // The page is changed in place and the same object is returned, which lets this serve as a
        // map step; a null list passes through with nothing built.
        if (list != null) {
            for (StudyRecordView view : list) {
                view.buildTags();
            }
        }
        return response;
    }

    // Groups every record by its date and builds its tags.
    static PageResponse<StudyRecordView> groupRecordsByDate(PageResponse<StudyRecordView> response) throws Exception {
        List<StudyRecordView> list = response.list;
        if (list != null) {
            for (StudyRecordView view : list) {
                // Each view's group takes its date value before its tags are built, so records
                // with equal dates share a group; a null list is left as it came.
                view.group = view.date;
                view.buildTags();
            }
        }
        return response;
    }

    // Groups every study record by its date and builds its tags.
    static StudyService.GetMineStudyResponse groupStudyRecordsByDate(StudyService.GetMineStudyResponse response) throws Exception {
        // Same per-record work as groupRecordsByDate, applied to the list inside the study detail
        // response instead of a PageResponse; a null list is skipped.
        List<StudyRecordView> list = response.list;
        if (list != null) {
            for (StudyRecordView view : list) {
                view.group = view.date;
                view.buildTags();
            }
        }
        return response;
    }

    /**
     * Used by searchStudyRecords. The stored skip is sent with the next search, so repeated calls
     * step through the results page by page.
     */
    private void onSearchResultsLoaded(RequestInf requestInf, PageResponse pageResponse) throws Exception {
        this.skipCount = pageResponse.skip;
        requestInf.loadSuccess(pageResponse);
    }

    /**
     * Used by getMyStudyDetail; it replaces the zero that method set before the request with the
     * response's skip.
     */
    private void onStudyDetailLoaded(RequestInf requestInf, StudyService.GetMineStudyResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listBrowsedHistories; the response's skip becomes the cursor that the next
     * listBrowsedHistories call sends as its second argument.
     */
    private void onRecentRecordsLoaded(RequestInf requestInf, PageResponse pageResponse) throws Exception {
        this.skipCount = pageResponse.skip;
        requestInf.loadSuccess(pageResponse);
    }

    /**
     * Used by listFavs; the stored skip is sent as the second argument of the next listFavs call.
     */
    private void onFavsLoaded(RequestInf requestInf, PageResponse pageResponse) throws Exception {
        this.skipCount = pageResponse.skip;
        requestInf.loadSuccess(pageResponse);
    }

    /**
     * Used by listLectureTopics after a first-page request; listMoreLectureTopics then starts from
     * this skip.
     */
    private void onLectureTopicsLoaded(RequestInf requestInf, LectureService.GetSeriesResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMoreLectureTopics; each further page moves the cursor on, for example from 20 to
     * the 40 a second page might report.
     */
    private void onMoreLectureTopicsLoaded(RequestInf requestInf, LectureService.GetSeriesResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMoreMyCircles; the next call sends this skip as the circle offset.
     */
    private void onMoreCirclesLoaded(RequestInf requestInf, StudyService.GetCircleListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMoreMyLectures, keeping the lecture cursor moving after the first page set it.
     */
    private void onMoreMyLecturesLoaded(RequestInf requestInf, StudyService.GetMyLectureListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMoreMyOwnLectures; same cursor update as onMyOwnLectureListLoaded.
     */
    private void onMoreMyOwnLecturesLoaded(RequestInf requestInf, StudyService.GetMyLectureListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMoreRecords, whose pages have already been grouped by date when they arrive
     * here.
     */
    private void onMoreRecordsLoaded(RequestInf requestInf, PageResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Used by listMyAlbums for the first page; listMoreMyAlbums then continues from this skip.
     */
    private void onMyAlbumsLoaded(RequestInf requestInf, StudyService.GetAlbumListResponse response) throws Exception {
        this.skipCount = response.skip;
        requestInf.loadSuccess(response);
    }

    /**
     * Clears the history of one record type. The ResponseBody result goes to loadSuccess as is, and the
     * cursor is not touched.
     */
    public void clearHistoryBrowsedRecord(int recordType, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                studyService.clearBrowsedRecords(recordType)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                requestInf::loadSuccess,
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        // The base ErrorAction handling runs before the listener
                                        // hears of the failure, so loadFailed is called only after
                                        // super.onError returns.
                                        super.onError(throwable);
                                        requestInf.loadFailed(throwable);
                                    }
                                }
                        )
        );
    }

    public void getMyStudyDetail(boolean showCache, RequestInf<StudyService.GetMineStudyResponse> requestInf) {
        // Resets the cursor for a fresh detail load; onStudyDetailLoaded later replaces it with
        // the response's skip.
        this.skipCount = 0;
        Observable<StudyService.GetMineStudyResponse> o = studyService.getStudyDetail();
        RxCache rxCache = this.rxCache;
        // One fixed key for every detail load, whatever showCache is, so cache-first and
        // network-only loads use the same entry key.
        String key = "My_STUDY_Data";
        Type type = StudyService.GetMineStudyResponse.class;
        // showCache true picks cacheFirst and false picks networkOnly; the key and type passed to
        // the transformer are the same either way.
        CacheStrategy strategy = showCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkOnly();
        // CacheDataMapper::getData must come before grouping, so cached and fresh data are grouped
        // alike. Both maps sit before observeOn, so they run where the result is produced, not on
        // the thread that calls onStudyDetailLoaded.
        requestInf.addDispose(
                o.compose(rxCache.transformer(key, type, strategy))
                        .map(CacheDataMapper::getData)
                        .map(MyStudyApiModel::groupStudyRecordsByDate)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onStudyDetailLoaded(requestInf, response),
                                new ErrorAction(this.context, true) {
                                    // This is the only ErrorAction in the class built with true as
                                    // its second argument; every other method passes false.
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }

                        )
        );
    }

    /**
     * Sends the caller's skip and then the current cursor to listRecentStudyRecords, in that
     * order, and builds tags for every record before delivery. onRecentRecordsLoaded then stores
     * the response's skip as the cursor.
     */
    public void listBrowsedHistories(int skip, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        // subscribeOn takes effect wherever it sits in the chain, so the request is subscribed on
        // io even though it is written after observeOn; only the subscriber callbacks move to the
        // main thread.
        requestInf.addDispose(
                this.studyService.listRecentStudyRecords(skip, this.skipCount)
                        .map(MyStudyApiModel::buildRecordTags)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> this.onRecentRecordsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }

                        )
        );
    }

    /**
     * Same shape as listBrowsedHistories: the caller's skip and then the cursor go to listFavs,
     * every record gets its tags, and onFavsLoaded stores the next skip.
     */
    public void listFavs(int skip, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        requestInf.addDispose(
                this.studyService.listFavs(skip, this.skipCount)
                        .map(MyStudyApiModel::buildRecordTags)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> this.onFavsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }

                        )
        );
    }

    /**
     * Sends 0 where the "more" variant sends the cursor, so it starts the topic list afresh; type
     * and skip go through unchanged as the other two arguments, and there is no cache step.
     */
    public void listLectureTopics(boolean showCache, int type, int skip, RequestInf<LectureService.GetSeriesResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listLectureTopic(0, type, skip)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onLectureTopicsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * Same request as listLectureTopics with the cursor in place of 0, so it continues from the
     * skip the last successful response on this instance stored.
     */
    public void listMoreLectureTopics(int type, int skip, RequestInf<LectureService.GetSeriesResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listLectureTopic(this.skipCount, type, skip)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMoreLectureTopicsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * Continues the albums from the cursor, with type and skip passed as the second and third
     * arguments; listMyAlbums makes the same service call starting at 0.
     */
    public void listMoreMyAlbums(int type, int skip, RequestInf<StudyService.GetAlbumListResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listMyAlbums(this.skipCount, type, skip)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> this.onAlbumListLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * The cursor alone selects the next page of circles; unlike listMyCircles, this call has no
     * cache step.
     */
    public void listMoreMyCircles(RequestInf<StudyService.GetCircleListResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listCircle(this.skipCount)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMoreCirclesLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * Pairs with listMyLectures: the same service call with type and visible, but with the cursor
     * instead of 0 and without the cache.
     */
    public void listMoreMyLectures(int type, int visible, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listMyLectures(this.skipCount, type, visible)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMoreMyLecturesLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * Pairs with listMyOwnLectures in the same way: the cursor replaces 0 and the result is not
     * cached.
     */
    public void listMoreMyOwnLectures(int type, int visible, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        requestInf.addDispose(
                this.studyService.listMyOwnLectures(this.skipCount, type, visible)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMoreMyOwnLecturesLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * Every record is grouped by date and tagged before delivery, whereas the browsed, favourite
     * and search lists only build tags.
     */
    public void listMoreRecords(int type, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        requestInf.addDispose(
                this.studyService.moreRecords(type, this.skipCount)
                        .map(MyStudyApiModel::groupRecordsByDate)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMoreRecordsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * First page of albums from offset 0. The cache key is fixed, so calls with different type or
     * visible values share one cache key.
     */
    public void listMyAlbums(boolean showCache, int type, int visible, RequestInf<StudyService.GetAlbumListResponse> requestInf) {
        Observable<StudyService.GetAlbumListResponse> o = this.studyService.listMyAlbums(0, type, visible);
        RxCache rxCache = this.rxCache;
        String key = "My_Sub_Album";
        Type type2 = StudyService.GetAlbumListResponse.class;
        CacheStrategy strategy = showCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkOnly();
        requestInf.addDispose(
                o.compose(rxCache.transformer(key, type2, strategy))
                        .map(CacheDataMapper::getData)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMyAlbumsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * First page of circles from offset 0 under one fixed cache key; showCache chooses cacheFirst
     * or networkOnly as in the other cached methods.
     */
    public void listMyCircles(boolean showCache, RequestInf<StudyService.GetCircleListResponse> requestInf) {
        Observable<StudyService.GetCircleListResponse> o = this.studyService.listCircle(0);
        RxCache rxCache = this.rxCache;
        String key = "My_Sub_Circles";
        Type type2 = StudyService.GetCircleListResponse.class;
        CacheStrategy strategy = showCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkOnly();
        requestInf.addDispose(
                o.compose(rxCache.transformer(key, type2, strategy))
                        .map(CacheDataMapper::getData)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onCircleListLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    public void listMyLectures(boolean showCache, int type, int visible, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        Observable<StudyService.GetMyLectureListResponse> o = this.studyService.listMyLectures(0, type, visible);
        RxCache rxCache = this.rxCache;
        // type 1 gets its own key and every other type shares the second one, so type 0 and type
        // 2, for example, use the same cache key.
        String key = type == 1 ? "My_Study_Lectures" : "My_Sub_Lectures_Not_Sub";
        Type type2 = StudyService.GetMyLectureListResponse.class;
        CacheStrategy strategy = showCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkOnly();
        requestInf.addDispose(
                o.compose(rxCache.transformer(key, type2, strategy))
                        .map(CacheDataMapper::getData)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMyLectureListLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    public void listMyOwnLectures(boolean showCache, int type, int visible, RequestInf<StudyService.GetMyLectureListResponse> requestInf) {
        Observable<StudyService.GetMyLectureListResponse> o = this.studyService.listMyOwnLectures(0, type, visible);
        RxCache rxCache = this.rxCache;
        // Same split as listMyLectures: type 1 or any other type. These keys differ from the
        // listMyLectures keys, so the own-lecture and lecture lists never share a cache key.
        String key = type == 1 ? "My_Own_Study_Lectures" : "My_Own_Lectures_Not_Sub";
        Type type2 = StudyService.GetMyLectureListResponse.class;
        CacheStrategy strategy = showCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkOnly();
        requestInf.addDispose(
                o.compose(rxCache.transformer(key, type2, strategy))
                        .map(CacheDataMapper::getData)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> onMyOwnLectureListLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }

    /**
     * isHistory chooses between removing a browsed-history record and cancelling a favourite for
     * the same id. The ResponseBody goes straight to loadSuccess and the cursor is left as it is.
     */
    public void removeRecord(boolean isHistory, String recordId, RequestInf<ResponseBody> requestInf) {
        requestInf.addDispose(
                (isHistory ? studyService.removeHistoryBrowsedRecord(recordId) : studyService.cancelFav(recordId))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                requestInf::loadSuccess,
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable throwable) {
                                        super.onError(throwable);
                                        requestInf.loadFailed(throwable);
                                    }
                                }
                        )
        );
    }

    /**
     * Sends the keyword with the cursor as it stands, with no reset in this method, and builds
     * tags for every record; onSearchResultsLoaded then stores the next skip.
     */
    public void searchStudyRecords(String keyword, RequestInf<PageResponse<StudyRecordView>> requestInf) {
        requestInf.addDispose(
                studyService.searchStudyRecords(keyword, this.skipCount)
                        .map(MyStudyApiModel::buildRecordTags)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(
                                (response) -> this.onSearchResultsLoaded(requestInf, response),
                                new ErrorAction(this.context, false) {
                                    @Override
                                    public void onError(Throwable th) {
                                        super.onError(th);
                                        requestInf.loadFailed(th);
                                    }
                                }
                        )
        );
    }
}
