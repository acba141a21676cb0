/*
 * Drives the joke list screen: it asks JokeApiModel for the first page and for later pages, hands
 * each result to the owning fragment, and tracks load status in loadState for data binding. The up
 * and down vote handlers play a short pop animation at once. On a successful request they swap
 * both icons and adjust the JokeView flags and counts, so a joke is never marked both up and down.
 * Every request's Disposable is added to the helper's shared getDisposables() set.
 */
package la.xinghui.hailuo.ui.joke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

import androidx.databinding.ObservableInt;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.JokeApiModel;
import la.xinghui.hailuo.databinding.joke.JokeListFragmentBinding;
import la.xinghui.hailuo.entity.response.joke.JokeListResponse;
import la.xinghui.hailuo.entity.ui.joke.JokeView;
import la.xinghui.hailuo.ui.base.FragmentHelper;
import la.xinghui.hailuo.util.HighlightUtils;

import okhttp3.ResponseBody;

public class JokeListViewModel extends FragmentHelper<JokeListFragment, JokeListFragmentBinding> {
    /**
     * Shared by every instance; a tension of 4 makes the scale overshoot past its target before it
     * settles.
     */
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(4);
    /**
     * Starts at 4, and refresh() sets it back to 4 before reloading; a successful first load sets
     * 0 and a failed one sets 2.
     */
    public ObservableInt loadState = new ObservableInt(4);
    /**
     * Must be assigned before any load or vote call, because every such method dereferences it
     * without a check.
     */
    public JokeApiModel apiModel;

    /**
     * Cancels any running animation first, so rapid taps restart from 0.8 instead of stacking. It
     * then grows toward 1.1 over 200 ms, and the end listener snaps the scale back to exactly 1 so
     * the icon is not left enlarged.
     */
    private void animateScale(View target) {
        target.animate().cancel();
        target.setScaleX(0.8f);
        target.setScaleY(0.8f);
        target.animate().scaleX(1.1F).scaleY(1.1F).setDuration(200L).setInterpolator(overshootInterpolator).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setScaleX(1f);
                target.setScaleY(1f);
            }
        }).start();

    }

    public void onAddJokeClick(View view) {
        AddNewJokeActivity.start(view.getContext());
    }

    /**
     * Returns early when the joke is already down-voted, so repeat taps send no request.
     */
    public void onDownClick(ImageView upImageView, ImageView downImageView, JokeView jokeView) {
        if (jokeView.isDown()) {
            return;
        }
        // The animation starts before the request, so it plays whether or not the vote succeeds.
        animateScale(downImageView);
        apiModel.downJoke(jokeView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                upImageView.setImageResource(2131230910);
                downImageView.setImageResource(2131230864);
                // Read before the flags change, because afterwards isUp() is always false.
                // Example: up 5, down 2, was up gives down 3 and up 4.
                boolean wasUp = jokeView.isUp();
                jokeView.setDown(true);
                jokeView.setUp(false);
                jokeView.setDownNum(jokeView.getDownNum() + 1);
                // The > 0 guard keeps upNum from going below zero.
                if (wasUp && jokeView.getUpNum() > 0) {
                    jokeView.setUpNum(jokeView.getUpNum() - 1);
                }

            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            // A failed vote leaves the icons, flags and counts as they were.
            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }

    /**
     * Loads the first page and replaces the fragment's whole list, unlike loadMoreJokes, which
     * appends.
     */
    protected void loadJokes() {
        apiModel.loadJokes(new RequestInf<JokeListResponse>() {
            @Override
            public void loadSuccess(JokeListResponse data) {
                getFragment().finishRefresh();
                getFragment().setLoadMoreEnabled(true);
                getFragment().setRefreshEnabled(data.hasMore);
                getFragment().setJokes(data.list);
                loadState.set(0);
                // A positive count fills emptyText with a formatted string that includes the count
                // and shows it as a tip; zero or a negative count hides the view instead.
                if (data.count > 0) {
                    getBinding().emptyText.setText(getFragment().getActivity().getString(2131821475, data.count));
                    // The tip is given the same disposables set that the requests use.
                    HighlightUtils.showTip(getBinding().emptyText, getDisposables());
                } else {
                    getBinding().emptyText.setVisibility(View.GONE);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                // The refresh is ended on failure as well, and then loadState is set to 2.
                getFragment().finishRefresh();
                loadState.set(2);
            }
        });
    }

    /**
     * Appends the next page through addJokes. loadState is never changed here, so a failed page
     * leaves the screen's status as it was.
     */
    protected void loadMoreJokes() {
        apiModel.listMoreJokes(new RequestInf<JokeListResponse>() {
            @Override
            public void loadSuccess(JokeListResponse data) {
                getFragment().addJokes(data.list);
                getFragment().setRefreshEnabled(data.hasMore);
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {
                getFragment().finishRefresh();
            }
        });
    }

    /**
     * Puts loadState back to its starting value of 4 before reloading, so bound views return to
     * their initial state.
     */
    public void refresh() {
        loadState.set(4);
        loadJokes();
    }

    /**
     * Mirrors onDownClick: it skips when the joke is already up-voted, animates the up icon, and
     * on success turns an earlier down vote into an up vote.
     */
    public void onUpClick(ImageView upImageView, ImageView downImageView, JokeView jokeView) {
        if (jokeView.isUp()) {
            return;
        }
        animateScale(upImageView);
        apiModel.upJoke(jokeView.id, new RequestInf<ResponseBody>() {
            @Override
            public void loadSuccess(ResponseBody data) {
                upImageView.setImageResource(2131230909);
                downImageView.setImageResource(2131230865);
                // Example: up 3, down 1, was down gives up 4 and down 0.
                boolean wasDown = jokeView.isDown();
                jokeView.setUp(true);
                jokeView.setDown(false);
                jokeView.setUpNum(jokeView.getUpNum() + 1);

                if (wasDown && jokeView.getDownNum() > 0) {
                    jokeView.setDownNum(jokeView.getDownNum() - 1);
                }
            }

            @Override
            public void addDispose(Disposable disposable) {
                getDisposables().add(disposable);
            }

            @Override
            public void loadFailed(Throwable throwable) {

            }
        });
    }
}
