/*
 * Fetches roadshow and lecture lists from LectureService and reports them through RequestInf,
 * adding each subscription to the callback's disposables. When built with enableCache, an RxCache
 * in a per-user cache directory backs the category list and the roadshow list for the
 * ALL_SEARCH_KEY category. The cache output is unwrapped with CacheDataMapper, and an empty cache
 * result is turned into an error. Paged calls send the inherited skipCount and overwrite skipCount
 * and hasMore from each response, so listRoadShow or a previous page must run before
 * listMoreRoadShow.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import com.avoscloud.leanchatlib.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.LectureService;
import la.xinghui.hailuo.cache.RxCache;
import la.xinghui.hailuo.cache.data.CacheDataMapper;
import la.xinghui.hailuo.cache.converter.CacheConverter;
import la.xinghui.hailuo.cache.strategy.CacheStrategies;
import la.xinghui.hailuo.entity.response.lecture.LecturesResponse;
import la.xinghui.hailuo.entity.response.lecture.ListLectureResponse;
import la.xinghui.hailuo.entity.ui.home.LectureHomeView;
import la.xinghui.hailuo.util.AppHelper;

/**
 * Lecture and roadshow listing. The unfiltered roadshow list and the category list can go through
 * an RxCache. Other calls page by skipCount with no cache.
 */
public class LectureApiModel extends BaseModel {

  /**
   * Empty category key that selects the cached roadshow list in listRoadShow.
   */
  public static final String ALL_SEARCH_KEY = "";
  private static final String ALL = "全部";
  private RxCache rxCache;

  private LectureService lectureService;

  /**
   * rxCache stays null when enableCache is false. listRoadCategories and the ALL_SEARCH_KEY path
   * of listRoadShow both use it, so those calls need a model built with enableCache true.
   */
  public LectureApiModel(Context context, boolean enableCache) {
    super(context);
    lectureService = RestClient.getInstance().getLectureService();
    if (enableCache) {
      RxCache.Builder builder = new RxCache.Builder();
      // The disk directory is per user.
      builder.appVersion(7);
      builder.debug(false);
      builder.diskDir(new File(context.getCacheDir().getPath() + File.separator + "data-cache-" + AppHelper.getCurrentUserId()));
      builder.diskConverter(new CacheConverter());
      rxCache = builder.build();
    }
  }

  /**
   * Only the ALL_SEARCH_KEY category goes through the cache, under the "All_Roadshow" key; other
   * categories go straight to the network. Either way buildMergeList reshapes the response,
   * skipCount and hasMore are set in the subscriber, and errors reach requestInf.loadFailed.
   */
  public void listRoadShow(String category, RequestInf<ListLectureResponse> requestInf) {
    Observable<ListLectureResponse> listObservable = lectureService.listRoadsShow(category, skipCount);
    if (ALL_SEARCH_KEY.equals(category)) {
      // If the cache transformer completes without an item, switchIfEmpty emits a plain Exception.
      // The error consumer then calls loadFailed, so the callback is still told the request ended.
      listObservable = listObservable
          .compose(rxCache.<ListLectureResponse>transformer("All_Roadshow",
              ListLectureResponse.class, CacheStrategies.defaultStrategy()))
          .map(CacheDataMapper::getData)
          .switchIfEmpty(new Observable<ListLectureResponse>() {
                           @Override
                           protected void subscribeActual(Observer<? super ListLectureResponse> observer) {
                             observer.onError(new Exception());
                             observer.onComplete();
                           }
                         }
          );
    }
    // The map to buildMergeList sits upstream of observeOn and below subscribeOn(io), so merging
    // and buildShowData run on the io scheduler. Only the final callback runs on the main thread.
    requestInf.addDispose(listObservable.map(LectureApiModel::buildMergeList)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<ListLectureResponse>() {
          @Override
          public void accept(ListLectureResponse responseList) throws Exception {
            applyRoadShowListResponse(requestInf, responseList);
          }
        }, new ErrorAction(context, false) {
          @Override public void onError(Throwable error) {
            requestInf.loadFailed(error);
          }
        }));
  }

  /**
   * Unlike listRoadShow, this updates the page offset in doOnNext before the response is
   * delivered. It never uses the cache or buildMergeList, and it reports errors through
   * getNoToastErrorAction.
   */
  public void listMoreRoadShow(String category, RequestInf<ListLectureResponse> requestInf) {
    Observable<ListLectureResponse> listObservable =
        lectureService.listRoadsShow(category, skipCount)
            .doOnNext(new Consumer<ListLectureResponse>() {
              @Override
              public void accept(ListLectureResponse response) throws Exception {
                applyRoadShowPage(response);
              }
            })
            .compose(RxUtils.io_main());
    requestInf.addDispose(listObservable.subscribe(new Consumer<ListLectureResponse>() {
      @Override
      public void accept(ListLectureResponse response) throws Exception {
        requestInf.loadSuccess(response);
      }
    }, getNoToastErrorAction(context, requestInf)));
  }

  /**
   * Always goes through rxCache under the "All_Roadshow_Categories" key, and gets the service from
   * RestClient rather than the lectureService field. An empty cache result becomes an Exception
   * passed to loadFailed.
   */
  public void listRoadCategories(RequestInf<LectureService.ListCategoryResponse> requestInf) {
    Observable<LectureService.ListCategoryResponse> listObservable =
        RestClient.getInstance().getLectureService().listRoadshowCategories();
    Disposable disposable = listObservable
        .compose(rxCache
            .<LectureService.ListCategoryResponse>transformer("All_Roadshow_Categories",
                LectureService.ListCategoryResponse.class, CacheStrategies.defaultStrategy()))
        .map(CacheDataMapper::getData)
        .switchIfEmpty(new Observable<LectureService.ListCategoryResponse>() {
                           @Override
                           protected void subscribeActual(Observer<? super LectureService.ListCategoryResponse> observer) {
                             observer.onError(new Exception());
                             observer.onComplete();
                           }
                         }
        )
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Consumer<LectureService.ListCategoryResponse>() {
          @Override
          public void accept(LectureService.ListCategoryResponse response) throws Exception {
            requestInf.loadSuccess(response);
          }
        }, new ErrorAction(context, false) {
          @Override
          public void onError(Throwable error) {
            requestInf.loadFailed(error);
          }
        });
    requestInf.addDispose(disposable);
  }

  /**
   * Pages lectures for one tag from the current skipCount; doOnNext updates skipCount and hasMore
   * before loadSuccess is called.
   */
  public void listLecturesByTag(String tag, final RequestInf<LecturesResponse> requestInf) {
    Observable<LecturesResponse> listObservable = lectureService.listLecturesByTag(tag, skipCount)
        .doOnNext(new Consumer<LecturesResponse>() {
          @Override
          public void accept(LecturesResponse response) throws Exception {
            applyLecturesPage(response);
          }
        })
        .compose(RxUtils.io_main());
    requestInf.addDispose(listObservable.subscribe(new Consumer<LecturesResponse>() {
      @Override
      public void accept(LecturesResponse response) throws Exception {
        requestInf.loadSuccess(response);
      }
    }, getNoToastErrorAction(context, requestInf)));
  }

  // Puts the ongoing lectures in front of the listed ones and rebuilds the display data
  static ListLectureResponse buildMergeList(ListLectureResponse response) throws Exception {
    // Clearing first keeps a repeated call on the same response from doubling entries. Goings [A]
    // and list [B, C] give mergeList [A, B, C] with A flagged onGoing; null goings give just [B,
    // C].
    response.mergeList.clear();
    List<LectureHomeView> goings = response.goings;
    if (goings != null) {
      for (LectureHomeView view : goings) {
        view.onGoing = true;
        response.mergeList.add(view);
      }
    }
    response.mergeList.addAll(response.list);
    response.buildShowData();
    return response;
  }

  /**
   * Only updates paging state. The callback is invoked by the subscriber in listLecturesByTag.
   */
  private void applyLecturesPage(LecturesResponse response) throws Exception {
    this.skipCount = response.skip;
    this.hasMore = response.hasMore;
  }

  /**
   * skipCount and hasMore are both taken from the response.
   */
  private void applyRoadShowListResponse(RequestInf<ListLectureResponse> requestInf, ListLectureResponse response) throws Exception {
    this.skipCount = response.skip;
    this.hasMore = response.hasMore;
    requestInf.loadSuccess(response);
  }

  private void applyRoadShowPage(ListLectureResponse listRoadshowResponse) throws Exception {
    this.skipCount = listRoadshowResponse.skip;
    this.hasMore = listRoadshowResponse.hasMore;
  }

}
