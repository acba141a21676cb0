/*
 * Loads the album's question list in pages for MyQuestionFragment through apiModel, which the
 * fragment must assign before any call. loadFirstPage resets skipCount to 0 and replaces the whole
 * list, while loadMore appends the next page without resetting it. reload sets status to 4 and
 * then runs loadFirstPage. status and subscribed are observable fields read by the data-bound
 * layout, and each request's Disposable is added to the view model's collection through
 * addDispose.
 */
package la.xinghui.hailuo.ui.album.question.myquestion;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.databinding.album.question.MyQuesitonFragmentBinding;
import la.xinghui.hailuo.ui.base.BaseViewModel;

public class MyQuestionPresenter extends BaseViewModel<MyQuestionFragment, MyQuesitonFragmentBinding> {
    /**
     * Starts at 4; reload sets it to 4 again, a loaded first page sets it to 0 and a failed first
     * page sets it to 2.
     */
    public ObservableInt status = new ObservableInt(4);
    public ObservableBoolean subscribed = new ObservableBoolean();

    public AlbumApiModel apiModel;

    protected void loadFirstPage() {
        apiModel.skipCount = 0;
        apiModel.listQuestions(4, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse data) {
                // subscribed is updated only from the first page, never from loadMore.
                subscribed.set(data.isSub);
                getFragment().finishRefresh();
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(data.hasMore);
                getFragment().replaceQuestions(data.list);
                status.set(0);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                getFragment().finishRefresh();
                status.set(2);
            }
        });
    }

    protected void loadMore() {
        apiModel.listQuestions(4, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse data) {
                getFragment().appendQuestions(data.list);
                getFragment().setRefreshEnabled(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // A failed next page stops the refresh indicator but leaves status and the loaded
                // items as they are.
                getFragment().finishRefresh();
            }
        });
    }

    public void reload() {
        status.set(4);
        loadFirstPage();
    }
}
