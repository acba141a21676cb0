package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.l;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.SubscribeService;
import la.xinghui.hailuo.api.service.SubscribeService.GetAlbumListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetCircleListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetEBookListResponse;
import la.xinghui.hailuo.api.service.SubscribeService.GetMyLectureListResponse;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheData;
import la.xinghui.hailuo.cache.policy.CachePolicies;
import la.xinghui.hailuo.cache.serializer.CacheSerializer;
import la.xinghui.hailuo.util.CacheFolders;

/**
 * One skipCount is shared by every list here, so each listMore call must follow the first-page
 * call of the same list. Mixing them sends one list's offset to another.
 */
public class MySubscribeApiModel extends BaseModel {
    private SubscribeService subscribeService = RestClient.getInstance().create(SubscribeService.class);
    private RxCache rxCache;

    public MySubscribeApiModel(Context context) {
        super(context);
        rxCache = new RxCache.Builder()
                .version(3)
                .debug(false)
                .directory(CacheFolders.getCacheDir(context))
                .serializer(new CacheSerializer())
                .build();
    }

    /**
     * The first page always asks from offset 0. Each cached list uses its own key because it is
     * read back as a different response class, so keep the keys distinct.
     */
    public void listMyCircles(boolean fromServer, final RequestInf<GetCircleListResponse> inf) {
        l<GetCircleListResponse> ob = subscribeService.listCircle(0);
        ob = ob.a(rxCache.transform("My_Sub_Circles", GetCircleListResponse.class, fromServer ? CachePolicies.remoteFirst() : CachePolicies.cacheFirst()))
                .c(CacheData::getData)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        // skipCount is set only on success, so after a failure the next listMore call repeats the
        // same offset. A response coming through the cache sets it too.
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    /**
     * Load-more requests bypass rxCache, so only the first page goes through the cache.
     */
    public void listMoreMyCircles(final RequestInf<GetCircleListResponse> inf) {
        l<GetCircleListResponse> ob = subscribeService.listCircle(skipCount)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMyLectures(boolean fromServer, final RequestInf<GetMyLectureListResponse> inf) {
        l<GetMyLectureListResponse> ob = subscribeService.listMyLectures(0);
        ob = ob.a(rxCache.transform("My_Sub_Lectures", GetMyLectureListResponse.class, fromServer ? CachePolicies.remoteFirst() : CachePolicies.cacheFirst()))
                .c(CacheData::getData)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyLectures(final RequestInf<GetMyLectureListResponse> inf) {
        l<GetMyLectureListResponse> ob = subscribeService.listMyLectures(skipCount)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMyAlbums(boolean fromServer, final RequestInf<GetAlbumListResponse> inf) {
        l<GetAlbumListResponse> ob = subscribeService.listMyAlbums(0);
        ob = ob.a(rxCache.transform("My_Sub_Album", GetAlbumListResponse.class, fromServer ? CachePolicies.remoteFirst() : CachePolicies.cacheFirst()))
                .c(CacheData::getData)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyAlbums(final RequestInf<GetAlbumListResponse> inf) {
        l<GetAlbumListResponse> ob = subscribeService.listMyAlbums(skipCount)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    /**
     * The first e-book page has no fromServer choice and does not use rxCache, but it still resets
     * skipCount.
     */
    public void listMyEbooks(final RequestInf<GetEBookListResponse> inf) {
        l<GetEBookListResponse> ob = subscribeService.listMyEbooks(0)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }

    public void listMoreMyEbooks(final RequestInf<GetEBookListResponse> inf) {
        l<GetEBookListResponse> ob = subscribeService.listMyEbooks(skipCount)
                .a(io.reactivex.a.b.a.a())
                .b(io.reactivex.h.a.b());
        inf.addDispose(ob.a(response -> {
            this.skipCount = response.skip;
            inf.loadSuccess(response);
        }, inf::loadFailed));
    }
}
