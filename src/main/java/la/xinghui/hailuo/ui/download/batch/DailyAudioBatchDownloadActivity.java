/*
 * Runs the same selection and download flow as the plain batch screen, but groups the list under
 * sticky section headers. initView builds the sticky adapter with no data, wraps it to add a 52dp
 * footer and attaches a header decoration bound to the same sticky adapter. onPostInit later fills
 * it from the intent through the shared view model and starts the status queries. Taps update the
 * view model's selectedItems and padding exactly as the plain screen does.
 */
package la.xinghui.hailuo.ui.download.batch;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.avoscloud.leanchatlib.base.adapter.base.BaseBindViewHolder;
import com.avoscloud.leanchatlib.base.adapter.sticky.StickyHeaderBindAdapter;
import com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.DailyAudioAdapterTitleBinding;
import la.xinghui.hailuo.databinding.DailyAudioBatchDownloadBinding;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

/**
 * 每日音频-批量下载界面
 */
public class DailyAudioBatchDownloadActivity extends BaseDataBindingActivity<DailyAudioBatchDownloadBinding, BatchDownloadViewModel> {
  /**
   * 每日音频批量下载适配器
   */
  private StickyHeaderBindAdapter<BatchDownloadItem, DailyAudioAdapterTitleBinding, DownloadItemAdapterBinding> stickyAdapter;
  private RecyclerAdapterWithHF headerAdapter;

  /**
   * Callers must set group on each item, since header ids are taken from it; the list travels in
   * the intent under "DOWNLOAD_ITEMS".
   */
  public static void start(Context context, ArrayList<BatchDownloadItem> items) {
    Intent intent = new Intent(context, DailyAudioBatchDownloadActivity.class);
    intent.putExtra("DOWNLOAD_ITEMS", items);
    context.startActivity(intent);
  }

  @Override
  public void onPostInit() {
    if (getIntent() != null) {
      ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
      items.addAll(getIntent().getParcelableArrayListExtra("DOWNLOAD_ITEMS"));
      getViewModel().setItems(items);
      // The adapter receives the view model's own list, so later status updates reach the rows it
      // binds.
      stickyAdapter.setDatas(getViewModel().items);
      getViewModel().refreshDownloadStates();
    }
  }

  @Override
  public void initView() {
    stickyAdapter = new StickyHeaderBindAdapter<BatchDownloadItem, DailyAudioAdapterTitleBinding, DownloadItemAdapterBinding>(R.layout.daily_audio_stick_header,
        R.layout.batch_download_item, null) {

      @Override
      public void convert(BatchDownloadItem item, int position, DownloadItemAdapterBinding binding, BaseBindViewHolder<DownloadItemAdapterBinding> holder) {
        binding.setItem(item);
        // Hides the divider only on the last data row; for example, with 8 items the row at
        // position 7 has none, even when it ends a group.
        if (stickyAdapter.getItemCount() > 0)
          binding.setShowDivider(position != stickyAdapter.getItemCount() - 1);
      }

      @Override
      public void convertHeader(BatchDownloadItem item, DailyAudioAdapterTitleBinding binding, int position) {
        binding.setIndexItem(item);
      }

      @Override
      public int setHeaderHeight() {
        return getResources().getDimensionPixelSize(R.dimen.modify_tab_layout_59_78);
      }

      @Override
      public long getHeaderId(BatchDownloadItem item, int position) {
        // Rows with equal group strings return the same id, so they are shown under one header.
        return item.group.hashCode();
      }

      @Override
      public void onItemClick(View v, BatchDownloadItem item, int position) {
        // Only rows whose flag allows download react to taps.
        if (DownloadFlagUtils.canDownload(item.getDownloadFlag())){
          item.setSelected(!item.isSelected());
          if (item.isSelected())
            getViewModel().selectedItems.add(item);
          else getViewModel().selectedItems.remove(item);
          getViewModel().updateListPadding();
        }
      }

    };

    headerAdapter = new RecyclerAdapterWithHF(stickyAdapter);
    Space footerSpace = new Space(this);
    footerSpace.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52)));
    headerAdapter.addFooter(footerSpace);

    getBinding().setLayoutManager(new LinearLayoutManager(this));
    // The decoration reads headers from stickyAdapter directly, not from the footer wrapper set as
    // the list adapter.
    getBinding().setHeaderDecoration(new StickyRecyclerHeadersDecoration(stickyAdapter));
    getBinding().setAdapter(headerAdapter);
  }

  @Override
  public void initViewModel() {
    getBinding().setViewModel(getViewModel());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_daily_audio_batch_download;
  }
}
