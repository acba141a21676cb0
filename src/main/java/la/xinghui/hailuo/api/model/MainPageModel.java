/*
 * Fetches home, timeline, audio, lecture and pop-up ad data from HomeService and hands each result
 * to a RequestInf callback on the main thread, with most request methods registering their
 * subscription through addDispose so the caller can cancel it. Home and timeline refreshes pass
 * through an RxCache kept in a per-user disk folder. Refresh and load-more share the ts cursor:
 * each successful response stores its ts, and the next moreData call sends it back. Pop-up ads are
 * mirrored into a key-value repository under HOME_AD_KEY. popAd picks one cached ad to show, and
 * once that pick completes it calls downloadAdsData, which syncs the server list and the image
 * files.
 */
package la.xinghui.hailuo.api.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PathUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.model.listener.RefreshLoadListener;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.data.ResultFrom;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.event.HasNewTimelineEvent;
import la.xinghui.hailuo.entity.model.GlueItemView;
import la.xinghui.hailuo.entity.response.AuthorizeResponse;
import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.response.home.GetFavContentResponse;
import la.xinghui.hailuo.entity.ui.audio.AudioPlayerView;
import la.xinghui.hailuo.entity.ui.home.GetHomeDataResponse;
import la.xinghui.hailuo.entity.ui.home.GetTimelineResponse;
import la.xinghui.hailuo.entity.ui.home.Group;
import la.xinghui.hailuo.entity.ui.home.HomeItem;
import la.xinghui.hailuo.entity.ui.home.HomePopAdView;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.service.AppPreferences;
import la.xinghui.hailuo.stats.StatsManager;
import la.xinghui.hailuo.util.AppHelper;
import la.xinghui.hailuo.util.UserSessionHelper;
import la.xinghui.repository.repo.KeyValRepository;
import la.xinghui.repository.repo.RecentConversationRepository;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class MainPageModel extends BaseModel {
    /**
     * Sub-folder given to PathUtils for ad image files; saving, existence checks and deletion all
     * use this same folder, so the three stay in step.
     */
    private static final String HOME_ADS_FOLDER = "home_ads";
    private final HomeService homeService = RestClient.getInstance().getHomeService();
    public RefreshLoadListener loadListener;
    /**
     * Load-more cursor. It stays 0 until a refresh or load-more succeeds and replaces it with the
     * response's ts, which loadMore and loadHomeMore then send to moreData.
     */
    public long ts;
    /**
     * Built in the listener constructor, which every other constructor reaches through this(...),
     * so it is never null after construction.
     */
    private RxCache rxCache;
    /**
     * Only the boolean constructor creates this, and only when useKeyRepo is true. Every ad method
     * reads it (downloadAdImage, emitLocalAd, markAdNotShow and the removal helpers), so a model
     * used for ads must be built that way.
     */
    private KeyValRepository keyValRepository;

    /**
     * Created lazily on the first getMsgUnreadCount call and reused afterwards.
     */
    private RecentConversationRepository recentConversationRepository;

    /**
     * Leaves loadListener null. The refresh and load-more callbacks call the listener without a
     * null check, so callers of those paths should use the listener constructor.
     */
    public MainPageModel(Context context) {
        this(context, null);
    }

    /**
     * Chains through the other constructors first, so the cache is built before the repository is
     * added.
     */
    public MainPageModel(Context context, boolean useKeyRepo) {
        this(context);
        if (useKeyRepo) {
            keyValRepository = new KeyValRepository();
        }
    }

    /**
     * The cache folder combines the app cache dir with the current user id, for example
     * <cacheDir>/data-cache-42, so each signed-in user gets a separate disk cache.
     */
    public MainPageModel(Context context, RefreshLoadListener loadListener) {
        super(context);
        this.loadListener = loadListener;
        RxCache.Builder builder = new RxCache.Builder();
        builder.appVersion(7);
        builder.debug(false);
        builder.diskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + AppHelper.getCurrentUserId()));
        builder.diskConverter(new CacheConverter());
        rxCache = builder.build();
    }

    /**
     * Requests the server's ad list after a 250 ms delay. downloadAdImage runs in doOnNext, before
     * observeOn, so the sync and file work stay on the io thread. The result and any error are
     * discarded, and no disposable is kept.
     */
    @SuppressLint("CheckResult")
    public void downloadAdsData() {
        homeService.popAd()
                .delay(250, TimeUnit.MILLISECONDS)
                .doOnNext(response -> downloadAdImage(response))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> { }, throwable -> { });
    }

    /**
     * delay is in milliseconds. requestInf may be null: the success path (handleProfile) and the
     * error path both check it, and the account is saved either way.
     */
    @SuppressLint("CheckResult")
    public void fetchProfile(int delay, RequestInf<AuthorizeResponse> requestInf) {
        Disposable disposable = RestClient.getInstance().getLoginService().getLoginUserSummary()
                .delay(delay, TimeUnit.MILLISECONDS)
                .compose(RxUtils.io_main())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> handleProfile(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        if (requestInf != null) {
                            requestInf.loadFailed(throwable);
                        }
                    }
                });
        // With a null callback the request still runs but cannot be cancelled by the caller.
        if (requestInf != null) {
            requestInf.addDispose(disposable);
        }
    }

    /**
     * Passes true, which makes reqData use CacheStrategies.cacheFirst. loadData passes false and
     * gets networkFirst; both read and write the same "Home" cache entry.
     */
    public void firstLoadData(RequestInf<GetTimelineResponse> requestInf) {
        reqData(true, requestInf);
    }

    public void firstLoadHomeData(RequestInf<GetHomeDataResponse> requestInf) {
        reqHomeData(true, requestInf);
    }

    /**
     * Delivers only response.detail. On failure it runs ErrorAction's own handling through
     * super.onError before failing the callback; likeAudio skips that step.
     */
    public void getAudioDetail(String audioId, RequestInf<AudioPlayerView> requestInf) {
        Disposable disposable = homeService.getAudioDetail(audioId, false)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> {
                    requestInf.loadSuccess(response.detail);
                }, new ErrorAction(context, true) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * onHotDetailLoaded copies skip and hasMore into the inherited paging fields before delivering
     * the response.
     */
    public void getHotDetailData(int hotId, RequestInf<GetFavContentResponse> requestInf) {
        Disposable disposable = homeService.hotDetail(hotId)
                .compose(RxUtils.io_main())
                .subscribe(response -> onHotDetailLoaded(requestInf, response), getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Returns the unread total across recent conversations, taken from the lazily created
     * repository.
     */
    public int getMsgUnreadCount() {
        if (recentConversationRepository == null) {
            recentConversationRepository = new RecentConversationRepository();
        }
        return recentConversationRepository.getTotalUnreadCount();
    }

    /**
     * Sends the current skipCount, then onHotLecturesLoaded replaces it with response.skip so the
     * next call continues. hotLecturesMore, listLecturers and getHotDetailData all share this one
     * skipCount field, so interleaving them moves a single cursor.
     */
    public void hotLecturesMore(int pageSize, RequestInf<PageResponse<LectureHomeView>> requestInf) {
        Disposable disposable = homeService.hotLecturesMore(pageSize, skipCount).compose(RxUtils.io_main())
                .subscribe(response -> onHotLecturesLoaded(requestInf, response), getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    /**
     * Uploads cached stats right away. If an installer path was saved earlier, it deletes that
     * file on the io thread after 5 seconds and clears the saved path; the subscription is not
     * tracked.
     */
    @SuppressLint("CheckResult")
    public void init() {
        StatsManager.getInstance().uploadCachedStatsData();
        final String lastInstallApkPath = AppPreferences.createDefault(context.getApplicationContext())
                .getStringOrNull("LAST_INSTALL_APK_PATH");
        if (lastInstallApkPath != null) {
            Observable.create(emitter -> {
                deleteInstallApk(lastInstallApkPath, emitter);
            }).delay(5, TimeUnit.SECONDS).compose(RxUtils.io_main())
                    .subscribe();
        }
    }

    /**
     * Passes the raw ResponseBody through to the callback. On error it only fails the callback and
     * does not call super.onError.
     */
    public void likeAudio(String audioId, RequestInf<ResponseBody> requestInf) {
        Disposable disposable = homeService.likeAudio(audioId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, true) {
                    @Override
                    public void onError(Throwable throwable) {
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * Same paging flow as hotLecturesMore: onListLecturersLoaded stores response.skip and hasMore
     * in the shared fields.
     */
    public void listLecturers(int pageSize, RequestInf<PageResponse<GlueItemView>> requestInf) {
        Disposable disposable = homeService.listLecturers(pageSize, skipCount).compose(RxUtils.io_main())
                .subscribe(response -> onListLecturersLoaded(requestInf, response), getNoToastErrorAction(context, requestInf));
        requestInf.addDispose(disposable);
    }

    public void loadData(RequestInf<GetTimelineResponse> requestInf) {
        reqData(false, requestInf);
    }

    public void loadHomeData(RequestInf<GetHomeDataResponse> requestInf) {
        reqHomeData(false, requestInf);
    }

    /**
     * Sends the ts cursor, turns the page into HomeItem rows with convertTimelineData, and on
     * failure ends load-more with the failure flag set (loadMoreCompleted(false, true)).
     */
    public void loadHomeMore(RequestInf<List<HomeItem>> requestInf) {
        Disposable disposable = homeService.moreData(ts)
                .map(convertTimelineData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onHomeMoreLoaded(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                        loadListener.loadMoreCompleted(false, true);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * Uses cache key "Lecture_Hot_Search" with cache-first and delivers only the tags. Errors go
     * straight to loadFailed, without an ErrorAction.
     */
    public void loadLectureHotSearch(RequestInf<List<String>> requestInf) {
        Disposable disposable = homeService.hotSearch()
                .compose(rxCache.transformer("Lecture_Hot_Search",
                        HomeService.GetHotSearchResponse.class,
                        CacheStrategies.cacheFirst()))
                .map(CacheDataMapper::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> requestInf.loadSuccess(response.tags), requestInf::loadFailed);
        requestInf.addDispose(disposable);
    }

    /**
     * Like loadHomeMore but delivers the raw Group list. onTimelineMoreLoaded advances ts and
     * reports hasMore.
     */
    public void loadMore(RequestInf<List<Group>> requestInf) {
        Disposable disposable = homeService.moreData(ts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onTimelineMoreLoaded(requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                        loadListener.loadMoreCompleted(false, true);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * emitLocalAd only applies the count limit when curDate is today. On a later day the ad
     * becomes eligible again, and showing it resets count to 1.
     */
    public void markAdNotShow(HomePopAdView adv) {
        // A count this high keeps the ad from being shown again today
        adv.count = 999;
        keyValRepository.updateItem("HOME_AD_KEY", adv, HomePopAdView.class);
    }

    /**
     * createLocalAd runs on subscription after a 1000 ms delay and emits at most one ad. The ad
     * sync in onComplete therefore runs after every pick, so a newly downloaded ad can only appear
     * on a later call. An error skips the sync.
     */
    public void popAd(RequestInf<HomePopAdView> requestInf) {
        createLocalAd().delay(1000, TimeUnit.MILLISECONDS)
                .compose(RxUtils.io_main())
                .subscribe(new Observer<HomePopAdView>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering here lets the caller cancel both the delay and the local
                        // read.
                        requestInf.addDispose(d);
                    }

                    @Override
                    public void onNext(HomePopAdView value) {
                        requestInf.loadSuccess(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        requestInf.loadFailed(e);
                    }

                    @Override
                    public void onComplete() {
                        // onComplete follows the pick whether or not an ad was emitted.
                        downloadAdsData();
                    }
                });
    }

    /**
     * Copies the paging and flag fields and converts the list. Unlike convertToHomeData it adds no
     * search header row, topAdv or ongoings, which fits appended pages.
     */
    private <T> Function<GetTimelineResponse, GetHomeDataResponse> convertTimelineData() {
        return response -> {
            GetHomeDataResponse homeData = new GetHomeDataResponse();
            homeData.hasMore = response.hasMore;
            homeData.hasNewTimeline = response.hasNewTimeline;
            homeData.hotKeys = response.hotKeys;
            homeData.latestTs = response.latestTs;
            homeData.ts = response.ts;
            homeData.list = response.toHomeItems();
            return homeData;
        };
    }

    /**
     * Builds the refreshed home page from the cached-or-remote wrapper. It puts the search header
     * built from hotKeys at index 0 of the list.
     */
    private <T> Function<CacheDataMapper<GetTimelineResponse>, GetHomeDataResponse> convertToHomeData() {
        return response -> {
            GetTimelineResponse originResponse = response.getData();
            GetHomeDataResponse homeData = new GetHomeDataResponse();
            homeData.hasMore = originResponse.hasMore;
            homeData.hasNewTimeline = originResponse.hasNewTimeline;
            homeData.hotKeys = originResponse.hotKeys;
            homeData.latestTs = originResponse.latestTs;
            homeData.ts = originResponse.ts;
            homeData.topAdv = originResponse.topAdv;
            homeData.list = originResponse.toHomeItems();
            homeData.list.add(0, originResponse.homeSearchTopItem(originResponse.hotKeys));
            // ongoings is copied only from a network result. A result served from cache leaves the
            // new object's default in that field.
            if (response.getFrom() == ResultFrom.Remote) {
                homeData.ongoings = originResponse.ongoings;
            }
            return homeData;
        };
    }

    /**
     * Observable.create defers the repository read until subscription, so the read happens on the
     * io scheduler set by io_main.
     */
    private Observable<HomePopAdView> createLocalAd() {
        return Observable.create(emitter -> emitLocalAd(emitter));
    }

    /**
     * Works only when the file still exists: it deletes the file, removes the stored path and
     * emits once. If the file is already gone, nothing is cleared or emitted.
     */
    private void deleteInstallApk(String lastInstallApkPath, ObservableEmitter emitter) throws Exception {
        File file = new File(lastInstallApkPath);
        if (file.exists()) {
            file.delete();
            AppPreferences.createDefault(context.getApplicationContext()).remove("LAST_INSTALL_APK_PATH");
            emitter.onNext(true);
            emitter.onComplete();
        }
    }

    /**
     * An empty or null server list deletes every cached ad file and the whole HOME_AD_KEY entry.
     * Otherwise each server ad is merged into the local records, and ads currently inside their
     * start..end window get their image downloaded when needed.
     */
    private void downloadAdImage(HomeService.GetHomePopAdResponse response) {
        List<HomePopAdView> localData = keyValRepository.getList("HOME_AD_KEY", HomePopAdView.class);
        if (response == null || response.list == null || response.list.isEmpty()) {
            removeLocalAdCache(localData);
        } else {
            for (HomePopAdView homePopAdView : response.list) {
                long now = System.currentTimeMillis();
                HomePopAdView localItem = getAdItem(localData, homePopAdView.adId);
                if (homePopAdView.start <= now && now <= homePopAdView.end) {
                    boolean toDownload = false;
                    // A download is forced when no local record exists, or when the recorded
                    // downloadUrl is missing or differs from the server ad's url.
                    if ((localItem == null) || localItem.downloadUrl == null || !localItem.downloadUrl.equals(homePopAdView.url)) {
                        toDownload = true;
                    }

                    // localUrl is set before the download. After a successful download, the same
                    // file path is evicted from Fresco's image cache so the old bitmap is not
                    // shown.
                    homePopAdView.localUrl = PathUtils.getFileSavedPath(context, HOME_ADS_FOLDER, homePopAdView.adId);
                    homePopAdView.downloadUrl = homePopAdView.image != null ? homePopAdView.image.url : null;
                    // A missing file triggers a download even when the URL is unchanged, but only
                    // if the ad carries an image.
                    if ((!PathUtils.isFileExisted(context, HOME_ADS_FOLDER, homePopAdView.adId) && (homePopAdView.image != null))
                            || toDownload) {
                        CommonServiceModel.download(homePopAdView)
                                .doOnNext(downloadItem -> Fresco.getImagePipeline().evictFromCache(UriUtil.getUriForFile(new File(homePopAdView.localUrl))))
                                .subscribeOn(Schedulers.io()).subscribe(downloadItem -> { }, throwable -> { });
                    }
                }

                // Carrying count, curDate and localUrl over from the local record keeps the daily
                // show count from resetting on each sync.
                if (localItem != null) {
                    homePopAdView.count = localItem.count;
                    homePopAdView.curDate = localItem.curDate;
                    homePopAdView.localUrl = localItem.localUrl;
                }
                keyValRepository.upsertItem("HOME_AD_KEY", homePopAdView, HomePopAdView.class);
            }
            // Without earlier local data there is nothing to prune.
            if (localData == null) {
                return;
            }
            // Drops local ads that match no currently valid server ad. findIndexByLocalItem also
            // ignores server ads outside their window, so an expired ad loses both its record and
            // its file.
            for (HomePopAdView localItem : localData) {
                int idx = findIndexByLocalItem(response.list, localItem);
                if (idx == -1) {
                    removeLocalItemCache(localItem);
                }
            }
        }
    }

    // Emits one random cached ad that is valid now, has its file on disk and was shown fewer than 3 times today
    private void emitLocalAd(ObservableEmitter emitter) throws Exception {
        long now = System.currentTimeMillis();
        List<HomePopAdView> localData = keyValRepository.getList("HOME_AD_KEY", HomePopAdView.class);
        if (localData != null) {
            List<HomePopAdView> filterData = new ArrayList<>();
            String today = DateUtils.getDate();
            for (HomePopAdView localItem : localData) {
                if ((localItem.start <= now && now <= localItem.end) && PathUtils.isFileExisted(context, HOME_ADS_FOLDER, localItem.adId)) {
                    // For example, with curDate today, count 2 passes and count 3 (or 999 after
                    // markAdNotShow) does not. Any curDate other than today passes.
                    if (!today.equals(localItem.curDate) || localItem.count < 3) {
                        filterData.add(localItem);
                    }
                }
            }
            if (!filterData.isEmpty()) {
                HomePopAdView adView;
                if (filterData.size() == 1) {
                    adView = filterData.get(0);
                } else {
                    // Math.random is in [0, 1), so truncation gives 0..size-1. For example, size 3
                    // and a random value of 0.7 give index 2.
                    int idx = (int) (Math.random() * filterData.size());
                    adView = filterData.get(idx);
                }
                // The ad is emitted only if its local file exists. Otherwise nothing is emitted
                // this time, and no other candidate is tried.
                if (!TextUtils.isEmpty(adView.localUrl) && PathUtils.isExisted(adView.localUrl)) {
                    // Same day: count goes up, for example 2 to 3. New day: count restarts at 1
                    // and curDate becomes today. The update is saved before emitting.
                    if (today.equals(adView.curDate)) {
                        adView.count++;
                    } else {
                        adView.count = 1;
                        adView.curDate = today;
                    }
                    keyValRepository.updateItem("HOME_AD_KEY", adView, HomePopAdView.class);
                    emitter.onNext(adView);
                }
            }
        }

        // Always completes, so popAd's onComplete sync runs whether or not an ad was found.
        emitter.onComplete();
    }

    /**
     * Returns -1 for a null list. It skips null entries and ads outside their start..end window,
     * and matches on HomePopAdView.equals.
     */
    private int findIndexByLocalItem(List<HomePopAdView> list, HomePopAdView localItem) {
        if (list == null) {
            return -1;
        }
        for (int idx = 0; idx < list.size(); idx++) {
            HomePopAdView homePopAdView = list.get(idx);
            if (homePopAdView != null) {
                long now = System.currentTimeMillis();
                if ((homePopAdView.start <= now && now <= homePopAdView.end)) {
                    if (homePopAdView.equals(localItem)) {
                        return idx;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Delivers to the callback first, if any, then saves response.detail as the user account even
     * when inf is null.
     */
    private void handleProfile(RequestInf inf, AuthorizeResponse response) throws Exception {
        if (inf != null) {
            inf.loadSuccess(response);
        }
        UserSessionHelper.saveUserAccount(context, response.detail);
    }

    /**
     * Linear search by adId. adId must be non-null because equals is called on it.
     */
    private HomePopAdView getAdItem(List<HomePopAdView> localData, String adId) {
        if (localData == null) {
            return null;
        }
        for (HomePopAdView item : localData) {
            if (adId.equals(item.adId)) {
                return item;
            }
        }
        return null;
    }

    private void onHotDetailLoaded(RequestInf<GetFavContentResponse> requestInf, GetFavContentResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    private void onHotLecturesLoaded(RequestInf<PageResponse<LectureHomeView>> requestInf, PageResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    private void onListLecturersLoaded(RequestInf<PageResponse<GlueItemView>> requestInf, PageResponse response) throws Exception {
        skipCount = response.skip;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    /**
     * ts is advanced before the listener is notified, so a load-more started from that
     * notification sends the new cursor.
     */
    private void onHomeMoreLoaded(RequestInf<List<HomeItem>> requestInf, GetHomeDataResponse response) throws Exception {
        ts = response.ts;
        hasMore = response.hasMore;
        loadListener.loadMoreCompleted(hasMore, false);
        requestInf.loadSuccess(response.list);
    }

    private void onTimelineMoreLoaded(RequestInf<List<Group>> requestInf, GetTimelineResponse response) throws Exception {
        ts = response.ts;
        hasMore = response.hasMore;
        loadListener.loadMoreCompleted(hasMore, false);
        requestInf.loadSuccess(response.list);
    }

    /**
     * The event is posted only when the server reports a new timeline and the sent ts is
     * non-negative; with the stored default of 0 that condition holds. Unlike onTimelineRefreshed,
     * this neither re-enables load-more nor reports hasMore to the listener.
     */
    private void onHomeDataRefreshed(long reqTs, RequestInf<GetHomeDataResponse> requestInf, GetHomeDataResponse response)
            throws Exception {
        if (response.hasNewTimeline && reqTs >= 0) {
            EventBus.getDefault().post(new HasNewTimelineEvent());
        }
        loadListener.completeRefresh();
        ts = response.ts;
        hasMore = response.hasMore;
        requestInf.loadSuccess(response);
    }

    private void onTimelineRefreshed(long reqTs, RequestInf<GetTimelineResponse> requestInf, GetTimelineResponse response) throws Exception {
        if (response.hasNewTimeline && reqTs >= 0) {
            EventBus.getDefault().post(new HasNewTimelineEvent());
        }
        loadListener.completeRefresh();
        ts = response.ts;
        hasMore = response.hasMore;
        // Re-enables load-more after a refresh and reports whether more pages exist.
        loadListener.enableLoadMore(true);
        loadListener.loadMoreCompleted(response.hasMore, false);
        requestInf.loadSuccess(response);
    }

    /**
     * Reads the "Discovery_Latest_TS" value saved for the current user, defaulting to 0, and sends
     * it with the request. The lambda captures this local value, not the ts field.
     */
    private void reqHomeData(boolean useMemoryCache, RequestInf<GetHomeDataResponse> requestInf) {
        long ts = AppPreferences.ofCurrentUser(context).getLong("Discovery_Latest_TS", 0L);
        Disposable disposable = homeService.home(ts)
                .compose(rxCache.transformer("Home", GetTimelineResponse.class, useMemoryCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkFirst()))
                .map(convertToHomeData())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onHomeDataRefreshed(ts, requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * Same request and cache entry as reqHomeData, but delivers the unconverted timeline.
     */
    private void reqData(boolean useMemoryCache, RequestInf<GetTimelineResponse> requestInf) {
        long ts = AppPreferences.ofCurrentUser(context).getLong("Discovery_Latest_TS", 0L);
        Disposable disposable = homeService.home(ts)
                .compose(rxCache.transformer("Home", GetTimelineResponse.class, useMemoryCache ? CacheStrategies.cacheFirst() : CacheStrategies.networkFirst()))
                .map(CacheDataMapper::getData)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(response -> onTimelineRefreshed(ts, requestInf, response), new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(disposable);
    }

    /**
     * A null list removes nothing, not even the repository key. Null entries are skipped.
     */
    private void removeLocalAdCache(List<HomePopAdView> localData) {
        if (localData != null) {
            for (HomePopAdView adView : localData) {
                if (adView != null) {
                    PathUtils.deleteFile(context, HOME_ADS_FOLDER, adView.adId);
                }
            }
            keyValRepository.remove("HOME_AD_KEY");
        }
    }

    /**
     * Deletes the item's image file and removes only that record from HOME_AD_KEY.
     */
    private void removeLocalItemCache(HomePopAdView localItem) {
        if (localItem != null) {
            PathUtils.deleteFile(context, HOME_ADS_FOLDER, localItem.adId);
            keyValRepository.removeItem("HOME_AD_KEY", localItem, HomePopAdView.class);
        }
    }
}
