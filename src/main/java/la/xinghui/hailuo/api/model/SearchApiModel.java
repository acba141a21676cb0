/*
 * Fetches hot search keywords and paged search results from the home service and hands each
 * outcome to the caller's RequestInf. Both methods follow one pattern. The request is subscribed
 * on the io scheduler and its result is observed on the Android main thread. A failure first goes
 * through the ErrorAction base handling and then to loadFailed. The Disposable is registered with
 * the RequestInf so the caller can cancel it.
 */
package la.xinghui.hailuo.api.model;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import la.xinghui.hailuo.api.ErrorAction;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.RestClient;
import la.xinghui.hailuo.api.service.HomeService;
import la.xinghui.hailuo.entity.response.SearchResponse;
import la.xinghui.hailuo.entity.ui.search.SearchHotKey;

public class SearchApiModel extends BaseModel {

    private HomeService homeService = RestClient.getInstance().getHomeService();

    public SearchApiModel(Context context) {
        super(context);
    }

    public void getHotKeys(RequestInf<List<SearchHotKey>> requestInf) {
        // subscribeOn affects the upstream subscription wherever it appears in the chain, so
        // placing it after observeOn still runs the call on the io scheduler.
        io.reactivex.disposables.Disposable disposable = homeService.getHotSearchKeys()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        // super.onError runs first so the shared ErrorAction handling, built with
                        // false, happens before the caller is told through loadFailed.
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(disposable);
    }

    public void search(int skip, String keyword, String type, RequestInf<SearchResponse> requestInf) {
        Disposable subscription = homeService.search(skip, keyword, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(requestInf::loadSuccess, new ErrorAction(context, false) {
                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        requestInf.loadFailed(throwable);
                    }
                });
        requestInf.addDispose(subscription);
    }
}
