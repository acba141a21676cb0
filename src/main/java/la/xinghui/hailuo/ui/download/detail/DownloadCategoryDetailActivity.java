/*
 * Lists the downloaded items of one category, which start passes in through the intent. The layout
 * binds to DownloadCategoryDetailPresenter as its view model, and the audio callbacks inherited
 * from the base class forward play-state codes to it: 0 when attached, 1 when played, 3 when
 * paused, and any other change except state 4 as given. It also listens on EventBus for saved
 * video progress of its own category and redraws the list.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.content.Context;
import android.content.Intent;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.album.AlbumVideoProgressSavedEvent;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadCategoryDetailActivity extends BaseDataBindingActivity<DownloadCategoriesDetailActiviyBinding, DownloadCategoryDetailPresenter> {


    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so events reach only a live screen.
        EventBus.getDefault().register(this);
    }

    public static void start(Context context, DownloadCategoryView view) {
        Intent intent = new Intent(context, DownloadCategoryDetailActivity.class);
        // Travels as a parcelable extra under "CATEGORY_VIEW", which the presenter reads back in
        // onCreate.
        intent.putExtra("CATEGORY_VIEW", view);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_downloaded_category_items;
    }

    @Override
    public void initViewModel() {
        getBinding().setViewModel(getViewModel());
    }

    @Override
    protected void onAudioPaused(AudioView audioView) {
        super.onAudioPaused(audioView);
        getViewModel().updatePlayState(audioView, 3);
    }

    @Override
    protected void onAudioStateChanged(AudioView audioView, int playState, int errorType) {
        super.onAudioStateChanged(audioView, playState, errorType);
        // State 4 is never forwarded here, so a row keeps its previous state for it.
        if (playState != 4) {
            getViewModel().updatePlayState(audioView, playState);
        }
    }

    @Override
    protected void onAudioAttached(AudioView audioView, boolean playing) {
        super.onAudioAttached(audioView, playing);
        getViewModel().updatePlayState(audioView, 0);
    }

    @Override
    protected void onAudioPlayed(AudioView audioView) {
        super.onAudioPlayed(audioView);
        getViewModel().updatePlayState(audioView, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateVideoPlayProgress(AlbumVideoProgressSavedEvent event) {
        // Only an event whose albumId equals this category's id causes a redraw; a null category
        // or id never matches.
        if (getViewModel().category != null && getViewModel().category.categoryId != null && getViewModel().category.categoryId.equals(event.albumId)) {
            if (getViewModel().itemAdapter != null) {
                // A full redraw rebinds every row, so convert recomputes each item's progress
                // text.
                getViewModel().itemAdapter.notifyDataSetChanged();
            }
        }
    }
}
