/*
 * Loads the album question list for AllQuestionsFragment through apiModel and hands each page back
 * to the fragment, while exposing loadState and showContent as observables to the layout binding.
 * refreshQuestions resets skipCount and replaces the list, loadMoreQuestions appends a page, and
 * reload first resets loadState and then refreshes. Each request's Disposable is added to
 * getDisposables(). The fragment must assign apiModel before any of these methods runs.
 */
package la.xinghui.hailuo.ui.album.question.all;

import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.databinding.album.question.AlbumPointDescHeaderBinding;
import la.xinghui.hailuo.databinding.album.question.AllQuesitonFragmentBinding;
import la.xinghui.hailuo.ui.album.question.AddQaActivity;
import la.xinghui.hailuo.ui.base.FragmentHelper;

public class AllQuestionsViewModel extends FragmentHelper<AllQuestionsFragment,AllQuesitonFragmentBinding> {
    /**
     * Starts at 4, the same value reload sets. A successful refresh sets it to 0 and a failed one
     * sets it to 2.
     */
    public ObservableInt loadState = new ObservableInt(4);
    public ObservableBoolean showContent = new ObservableBoolean(true);
    public AlbumPointDescHeaderBinding headerBinding;
    public AlbumApiModel apiModel;
    /**
     * Taken from the last successful refresh, and false until one arrives, so before that a click
     * on add question only shows a toast.
     */
    public boolean isSub;
    /**
     * Opens AddQaActivity for the album only when isSub is true; otherwise it shows the
     * has_not_sub_msg string.
     */
    public void onAddQuestionClick(View view){
        if(!isSub){
            ToastUtils.showToast(view.getContext(),view.getContext().getResources().getString(R.string.has_not_sub_msg));
        }else {
            AddQaActivity.startForAlbum(view.getContext(),apiModel.albumId);
        }
    }

    protected void refreshQuestions(){
        // Reset before the request so the list starts from its first page again.
        apiModel.skipCount=0;
        apiModel.listQuestions(0, new RequestInf<AlbumService.GetQuestionListResponse>() {
            @Override
            public void loadSuccess(AlbumService.GetQuestionListResponse data) {
                isSub = data.isSub;
                getFragment().finishRefresh();
                // On success it ends the refresh, turns load-more on, sets refresh from
                // data.hasMore and replaces the rows.
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(data.hasMore);
                getFragment().setQuestions(data.list);
                loadState.set(0);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable error) {
                getFragment().finishRefresh();
                loadState.set(2);
            }
        });
    }
    protected void loadMoreQuestions(){
        // Appends the returned page. On failure it only ends the refresh and leaves loadState
        // alone, so rows already shown stay visible.
        apiModel.listQuestions(0, new RequestInf<AlbumService.GetQuestionListResponse>() {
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
            public void loadFailed(Throwable error) {
                getFragment().finishRefresh();
            }
        });
    }

    /**
     * Setting loadState to 4 before the request returns the bound layout to its starting state
     * until the response sets 0 or 2.
     */
    public void reload() {
        loadState.set(4);
        refreshQuestions();
    }
}
