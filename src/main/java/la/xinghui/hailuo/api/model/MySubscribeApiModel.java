/*
 * Loads the user's subscribed circles, lectures, albums and e-books in pages from
 * SubscribeService. Requests run on the io scheduler and results reach the RequestInf on the main
 * thread. First-page calls ask for skip 0, load-more calls pass skipCount, and each success stores
 * the response's skip back into skipCount. skipCount is one field shared by all four lists, so a
 * load-more call must follow the first-page call for the same list. The first pages of circles,
 * lectures and albums go through a disk-backed RxCache.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.Observable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.SubscribeService;
import la.xinghui.hailuo.api.service.SubscribeService.GetAlbumListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetCircleListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetEBookListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetMyLectureListResponse;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.util.AppHelper;

public class MySubscribeApiModel extends BaseModel {
    /**
     * Created once per model from the shared RestClient instance.
     */
    private SubscribeService subscribeService = RestClient.getInstance().create(SubscribeService.class);
    private RxCache rxCache;

    public MySubscribeApiModel(Context context) {
        super(context);
        // Disk cache stored under AppHelper.getDataCacheFile(context) and serialized by
        // CacheConverter. The three cached first-page loads use separate keys in it.
        rxCache = new RxCache.Builder()
                .appVersion(3)
                .debug(false)
                .diskDir(AppHelper.getDataCacheFile(context))
                .diskConverter(new CacheConverter())
                .build();
    }

    public void listMyCircles(boolean fromServer, final RequestInf<GetCircleListResponse> inf) {
        Observable<GetCircleListResponse> ob = subscribeService.listCircle(0);
        // fromServer true tries the network first and false tries the cached copy first.
        // CacheDataMapper::getData maps the cache result back to GetCircleListResponse.
        ob = ob.compose(rxCache.transformer("My_Sub_Circles", GetCircleListResponse.class, fromServer ? CacheStrategies.networkFirst() : CacheStrategies.cacheFirst()))
                .map(CacheDataMapper::getData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        // skipCount is set before loadSuccess runs, so a load-more started from that callback
        // already sees the new cursor.
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyCircles(final RequestInf<GetCircleListResponse> inf) {
        // No cache is used here. Later pages always come from the network, starting at the skip
        // from the last success.
        Observable<GetCircleListResponse> ob = subscribeService.listCircle(skipCount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMyLectures(boolean fromServer, final RequestInf<GetMyLectureListResponse> inf) {
        // Same flow as circles, under its own cache key, so lecture and circle pages never
        // overwrite each other on disk.
        Observable<GetMyLectureListResponse> ob = subscribeService.listMyLectures(0);
        ob = ob.compose(rxCache.transformer("My_Sub_Lectures", GetMyLectureListResponse.class, fromServer ? CacheStrategies.networkFirst() : CacheStrategies.cacheFirst()))
                .map(CacheDataMapper::getData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyLectures(final RequestInf<GetMyLectureListResponse> inf) {
        // Reads the shared skipCount, which is this list's cursor only if the last success came
        // from a lecture load.
        Observable<GetMyLectureListResponse> ob = subscribeService.listMyLectures(skipCount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMyAlbums(boolean fromServer, final RequestInf<GetAlbumListResponse> inf) {
        // Same flow again with the album cache key; fromServer chooses network-first or
        // cache-first.
        Observable<GetAlbumListResponse> ob = subscribeService.listMyAlbums(0);
        ob = ob.compose(rxCache.transformer("My_Sub_Album", GetAlbumListResponse.class, fromServer ? CacheStrategies.networkFirst() : CacheStrategies.cacheFirst()))
                .map(CacheDataMapper::getData)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyAlbums(final RequestInf<GetAlbumListResponse> inf) {
        // Continues from skipCount, which is valid for albums only after listMyAlbums or an
        // earlier album page succeeded.
        Observable<GetAlbumListResponse> ob = subscribeService.listMyAlbums(skipCount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMyEbooks(final RequestInf<GetEBookListResponse> inf) {
        // E-books take no fromServer flag and skip the cache even for the first page, which always
        // starts at 0.
        Observable<GetEBookListResponse> ob = subscribeService.listMyEbooks(0)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyEbooks(final RequestInf<GetEBookListResponse> inf) {
        // As with the other lists, call listMyEbooks first so that skipCount holds this list's
        // cursor.
        Observable<GetEBookListResponse> ob = subscribeService.listMyEbooks(skipCount)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
        inf.addDispose(ob.subscribe(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }
}
