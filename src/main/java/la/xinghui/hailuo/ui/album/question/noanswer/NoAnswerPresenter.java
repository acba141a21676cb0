/*
 * Loads pages of questions for NoAnswerFragment through apiModel, which the fragment assigns
 * before any call. loadFirstPage resets skipCount to 0 and replaces the whole list, while loadMore
 * appends the next page without resetting it. reload sets status to 4 before running
 * loadFirstPage. status is an observable field for the data-bound layout, and each request's
 * Disposable is added to the view model's collection.
 */
package la.xinghui.hailuo.ui.album.question.noanswer;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.databinding.album.question.NoAnswerFragmentBinding;
import la.xinghui.hailuo.ui.base.BaseViewModel;

public class NoAnswerPresenter extends BaseViewModel<NoAnswerFragment, NoAnswerFragmentBinding> {
    /**
     * Starts at 4; reload sets it to 4 again, a loaded first page sets it to 0 and a failed first
     * page sets it to 2.
     */
    public ObservableInt status = new ObservableInt(4);

    public AlbumApiModel apiModel;

    protected void loadFirstPage() {
        apiModel.skipCount = 0;
        // Both requests here pass 1 as the first argument, where MyQuestionPresenter passes 4.
        apiModel.listQuestions(1, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse data) {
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
        apiModel.listQuestions(1, new RequestInf<AlbumService.GetQuestionListResponse>() {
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
