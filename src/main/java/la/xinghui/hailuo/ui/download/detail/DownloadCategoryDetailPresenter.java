/*
 * Drives the category detail list: it reads the category from the launch intent, loads its
 * download records off the main thread, wraps each in a DownloadItemViewModel and shows them in a
 * RecyclerView with a spacer footer. In edit mode an item click toggles its selection; otherwise
 * resolveType picks the player to open, and the play button starts or pauses audio through
 * PlayService. Deletion runs asynchronously for each selected item, and each success lowers the
 * category's file count, stores it, posts DownloadCategoryChangeEvent and removes the item from
 * both items and the adapter. selectedItems, editMode and allSelected hold the edit state that the
 * layout binds to.
 */
package la.xinghui.hailuo.ui.download.detail;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.ObservableArrayList;
import androidx.databinding.ObservableBoolean;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.base.itemDecoration.HorizontalDividerItemDecoration;
import com.avoscloud.leanchatlib.utils.LogUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.RecyclerViewUtils;
import com.avoscloud.leanchatlib.utils.RxUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.databinding.CategoryDownloadedItemBinding;
import la.xinghui.hailuo.databinding.DownloadCategoriesDetailActiviyBinding;
import la.xinghui.hailuo.entity.event.DownloadCategoryChangeEvent;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.filedownload.function.DownloadFunction;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.album.AlbumVideoActivity;
import la.xinghui.hailuo.ui.base.ActivityHelper;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPlayerActivity;
import la.xinghui.hailuo.ui.download.detail.downloaded.DownloadCategoryView;
import la.xinghui.hailuo.ui.lecture.replay.LecturePlaybackActivity;
import la.xinghui.hailuo.ui.main.eachdayaudio.AudioDetailPlayActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.DownloadMapper;
import la.xinghui.hailuo.util.DownloadStatusUtil;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

import org.greenrobot.eventbus.EventBus;

public class DownloadCategoryDetailPresenter extends ActivityHelper<DownloadCategoryDetailActivity, DownloadCategoriesDetailActiviyBinding> {


    /**
     * Set in onCreate from the intent extra; resolveType, loadItems, onTaskDeleted and
     * openCategoryPage read it afterwards.
     */
    public DownloadCategoryView category;
    /**
     * Source for play lists and edit actions; the adapter receives it in refreshItems, and
     * deletion removes from both.
     */
    public ObservableArrayList<DownloadItemViewModel> items = new ObservableArrayList<>();
    protected SingleBindAdapter<DownloadItemViewModel, CategoryDownloadedItemBinding> itemAdapter;
    protected RecyclerAdapterWithHF wrapperAdapter;
    /**
     * Items currently ticked in edit mode, in click order; deleteSelected walks this list.
     */
    public ObservableArrayList<DownloadItemViewModel> selectedItems = new ObservableArrayList<>();
    public ObservableBoolean editMode = new ObservableBoolean();
    public ObservableBoolean allSelected = new ObservableBoolean();

    @Override
    public void onCreate() {
        Intent intent = getActivity().getIntent();
        category = intent.getParcelableExtra("CATEGORY_VIEW");
        getBinding().setCategoryView(category);
        HeaderLayout headerLayout = getBinding().headerLayout;
        // A launch without the CATEGORY_VIEW extra leaves category null, and this dereference
        // throws.
        headerLayout.setTitle(category.title);
        headerLayout.showBackButton();
        itemAdapter = new SingleBindAdapter<DownloadItemViewModel, CategoryDownloadedItemBinding>(R.layout.category_download_item, new ArrayList<>()) {


            private void onPlayButtonClick(DownloadItemViewModel item, int position, View v) {
                // With no running service the state counts as 0, which starts playback.
                int playState = PlayService.getInstance() != null
                        ? PlayService.getInstance().getPlayStateFor(item.record.getTaskId()) : 0;
                // States 0, 3 and 4 start the whole list from this position; any other state, e.g.
                // 1 for this item, sends a pause instead.
                if (playState == 0 || playState == 3 || playState == 4) {
                    PlayService.startPlayList(getContext(), DownloadMapper.toAudioViews(items), position);
                } else {
                    PlayService.sendPause(getContext());
                }
            }

            @Override
            public void convert(DownloadItemViewModel item, int position, CategoryDownloadedItemBinding binding, BaseBindViewHolder<CategoryDownloadedItemBinding> holder) {
                // The stored duration is multiplied by 1000 before formatting, e.g. a stored 90 is
                // passed as 90000.
                item.sizeText.set(DownloadStatusUtil.getDownloadProgressText(getActivity(), item.record.getTaskId(), item.getDurationMillis() * 1000));
                int type = resolveType(item);
                binding.setItemType(type);
                binding.setItem(item);
                // video items open their player instead of the inline play button
                if (!(type == 21 || type == 5 || type == 31)) {
                    binding.playButton.setOnClickListener(v -> onPlayButtonClick(item, position, v));
                }
            }

            @Override
            public void onItemClick(View view, DownloadItemViewModel item, int position) {
                // In edit mode a click only flips the item's selection and mirrors it in
                // selectedItems; nothing opens.
                if (item.editable.get()) {
                    item.selected.set(!item.selected.get());
                    if (item.selected.get()) {
                        selectedItems.add(item);
                    } else {
                        selectedItems.remove(item);
                    }
                } else {
                    int type = resolveType(item);
                    if (type == 21) {
                        // The play list is built from the adapter data with the clicked position,
                        // so the player starts at this item.
                        AlbumVideoActivity.start(getActivity(), DownloadMapper.toVideoPlayList(getDatas(), position), true);
                    } else if (type == 5) {
                        String videoUid = VideoView.extractId(item.record.getTaskId());
                        CollegeVideoPlayerActivity.start(getActivity(), videoUid, DownloadMapper.toVideoPlayList(getDatas(), position));
                    } else if (type == 31) {
                        LecturePlaybackActivity.launch(getActivity(), category.categoryId, DownloadMapper.toVideoView(item.record));
                    } else {
                        // If audio is playing and it is another track, the list restarts at this
                        // item; if this item already plays, it is left alone. When nothing plays,
                        // sendViewAudio hands the list over, and the audio detail screen opens in
                        // every audio case.
                        if (PlayService.getInstance() != null && PlayService.getInstance().isPlaying()) {
                            if (PlayService.getInstance() != null && !PlayService.getInstance().isCurrentAudio(item.record.getTaskId())) {
                                PlayService.startPlayList(getActivity(), DownloadMapper.toAudioViews(items), position);
                            }
                        } else {
                            PlayService.sendViewAudio(getActivity(), DownloadMapper.toAudioViews(items), position);
                        }
                        AudioDetailPlayActivity.launch(getActivity());
                    }
                }
            }

        };
        // The wrapper allows a footer; the 52dp Space keeps room below the last row.
        wrapperAdapter = new RecyclerAdapterWithHF(itemAdapter);
        Space emptyView = new Space(getActivity());
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52.0F));
        emptyView.setLayoutParams(layoutParams);
        wrapperAdapter.addFooter(emptyView);
        RecyclerViewUtils.applyNoCangeAnim(getBinding().recyclerView);
        getBinding().recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .marginResId(2131165364, 2131165364)
                .colorResId(R.color.app_divider_color)
                .build());
        getBinding().setLayoutManager(new LinearLayoutManager(getActivity()));
        getBinding().setAdapter(wrapperAdapter);
        // Loading starts last, after the adapter is attached, because refreshItems writes into
        // itemAdapter.
        loadItems();
    }

    // falls back to the category's type when the record has none
    private int resolveType(DownloadItemViewModel item) {
        if (item.record.getStatus() == null) {
            return category.categoryType;
        }
        return item.record.getStatus();
    }

    @SuppressLint("CheckResult")
    public void deleteSelected(View view) {
        DownloadFunction downloadFunction = new DownloadFunction(getActivity());
        Observable.fromIterable(selectedItems)
                .subscribe(item -> deleteItem(downloadFunction, item));
        allSelected.set(false);
        editMode.set(true);
        selectedItems.clear();
    }

    @SuppressLint("CheckResult")
    private void deleteTask(DownloadFunction downloadFunction, DownloadItemViewModel item) {
        // The delete runs on an IO thread and its result arrives on the main thread, where
        // onTaskDeleted changes list state; an error is only logged and the item stays listed.
        DownloadMapper.getDownloadManager(getActivity())
                .deleteTask(item.record.getTaskId(), true)
                .compose(RxUtils.io_main())
                .subscribe(result -> onTaskDeleted(downloadFunction, item, result), LogUtils::logException);
    }

    private void onTaskDeleted(DownloadFunction downloadFunction, DownloadItemViewModel item, Object result) throws Exception {
        // The count never goes below 0: 3 becomes 2, and 0 stays 0.
        int count = category.fileCount.get() > 0 ? category.fileCount.get() - 1 : 0;
        category.fileCount.set(count);
        // The stored count is keyed by the record's own category id.
        downloadFunction.updateCategoryFileCount(item.record.getCategoryId(), count);
        // Tells other screens that this category changed so they can refresh.
        EventBus.getDefault().post(new DownloadCategoryChangeEvent(category.categoryId));
        items.remove(item);
        itemAdapter.removeItem(item);
    }

    private void deleteItem(DownloadFunction downloadFunction, DownloadItemViewModel item) throws Exception {
        deleteTask(downloadFunction, item);
    }

    public void openCategoryPage(View v) {
        if (category != null) {
            // Types 21 and 2 open the album page, 5 the college page, and 3 and 31 the lecture
            // playback page, each with categoryId as the query value; any other type does nothing.
            switch (category.categoryType) {
                case 21:
                case 2:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sampleapp://app.example/album_detail?albumId=%s", category.categoryId));
                    break;
                case 5:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sampleapp://app.example/college_main?classId=%s", category.categoryId));
                    break;
                case 3:
                case 31:
                    SysUtils.sendUrlIntent(getActivity(), String.format("sampleapp://app.example/lecture_playback?lectureId=%s", category.categoryId));
                    break;
            }
        }
    }

    private void refreshItems(List<DownloadItemViewModel> records) throws Exception {
        // Replaces the contents instead of appending, so a reload does not duplicate rows.
        items.clear();
        items.addAll(records);
        itemAdapter.setDatas(items);
    }

    private void loadItems() {
        getDisposable().add(
                DownloadMapper
                        .getDownloadManager(getActivity())
                        .getCategoryDownloads(category.categoryId, category.categoryType)
                        .flatMapIterable(ListToIterableMapper.INSTANCE)
                        .map(record -> {
                            DownloadItemViewModel item = new DownloadItemViewModel();
                            item.record = record;
                            return item;
                        }).toList()
                        .toObservable()
                        .compose(RxUtils.io_main())
                        .subscribe(this::refreshItems, LogUtils::logException)
        );
    }

    public void toggleEditMode(View view) {
        // Switching mode clears every selection and selectedItems, and sets each item's editable
        // flag to the new mode.
        editMode.set(!editMode.get());
        allSelected.set(false);
        for (DownloadItemViewModel item : items) {
            item.selected.set(allSelected.get());
            item.editable.set(editMode.get());
        }
        selectedItems.clear();
    }

    public void toggleSelectAll(View view) {
        // Does nothing outside edit mode. Selecting all copies every item into selectedItems and
        // deselecting empties it, e.g. with 4 items the list ends with 4 or 0 entries.
        if (editMode.get()) {
            allSelected.set(!allSelected.get());
            for (DownloadItemViewModel item : items) {
                item.selected.set(allSelected.get());
            }
            selectedItems.clear();
            if (allSelected.get()) {
                selectedItems.addAll(items);
            }
        }
    }

    public void updatePlayState(AudioView audioView, int status) {
        if (itemAdapter != null) {
            // Matches rows whose task id equals audioView.audioId; every matching row gets the new
            // state and is redrawn, and the others are left unchanged.
            for (int i = 0; i < itemAdapter.getItemCount(); i++) {
                DownloadItemViewModel model = itemAdapter.getItem(i);
                if (model.record.getTaskId().equals(audioView.audioId)) {
                    model.playState.set(status);
                    // For states 3 and 0, the size text is recomputed from the record's duration
                    // (seconds, kept in created time), as in convert.
                    if (status == 3 || status == 0) {
                        model.sizeText.set(DownloadStatusUtil.getDownloadProgressText(getActivity(), model.record.getTaskId(), model.getDurationMillis() * 1000));
                    }
                    itemAdapter.notifyItemChanged(i);
                }
            }
        }
    }
}
