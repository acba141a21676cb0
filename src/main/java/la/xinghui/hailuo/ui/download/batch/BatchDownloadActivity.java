/*
 * Shows a flat list of downloadable audio items passed in the launch intent and lets the user pick
 * several for download. initView builds the adapter first. onPostInit then copies the intent items
 * into the shared BatchDownloadViewModel, hands its list to the adapter and starts the status
 * queries that fill each row's flag and progress. Row taps add items to or remove them from the
 * view model's selectedItems, and the bottom margin follows that selection.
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
import com.avoscloud.leanchatlib.base.adapter.single.SingleBindAdapter;
import com.avoscloud.leanchatlib.utils.PixelUtils;

import java.util.ArrayList;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.databinding.BatchDownloadActiviyBinding;
import la.xinghui.hailuo.databinding.DownloadItemAdapterBinding;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.ui.base.BaseDataBindingActivity;
import la.xinghui.ptr_lib.recyclerview.RecyclerAdapterWithHF;

public class BatchDownloadActivity extends BaseDataBindingActivity<BatchDownloadActiviyBinding, BatchDownloadViewModel> {

  /**
   * 批量下载适配器
   */
  private SingleBindAdapter<BatchDownloadItem, DownloadItemAdapterBinding> bindAdapter;
  private RecyclerAdapterWithHF adapterWithHeaders;

  /**
   * The list must hold BatchDownloadItem parcelables, which onPostInit reads back under the same
   * "DOWNLOAD_ITEMS" key.
   */
  public static void start(Context context, ArrayList<BatchDownloadItem> items) {
    Intent intent = new Intent(context, BatchDownloadActivity.class);
    intent.putExtra("DOWNLOAD_ITEMS", items);
    context.startActivity(intent);
  }

  @Override
  public void onPostInit() {
    if (getIntent() != null) {
      ObservableArrayList<BatchDownloadItem> items = new ObservableArrayList<>();
      items.addAll(getIntent().getParcelableArrayListExtra("DOWNLOAD_ITEMS"));
      getViewModel().setItems(items);
      bindAdapter.setDatas(getViewModel().items);
      // Runs after setDatas so the status results land on the same item objects the adapter
      // already shows; items rebuilt from the parcel arrive without flag or progress.
      getViewModel().refreshDownloadStates();
    }
  }

  @Override
  public void initView() {
    bindAdapter = new SingleBindAdapter<BatchDownloadItem, DownloadItemAdapterBinding>(R.layout.batch_download_item, new ArrayList<>()) {

      @Override
      public void convert(BatchDownloadItem item, int position, DownloadItemAdapterBinding binding, BaseBindViewHolder<DownloadItemAdapterBinding> holder) {
        binding.setItem(item);
        // Hides the divider under the last data row only; for example, with 5 items only the row
        // at position 4 gets none.
        if (bindAdapter.getItemCount() > 0)
          binding.setShowDivider(position != bindAdapter.getItemCount() - 1);
      }

      @Override
      public void onItemClick(View v, BatchDownloadItem item, int position) {
        // Rows whose flag does not allow download ignore taps, so a tap never adds such an item to
        // selectedItems.
        if (DownloadFlagUtils.canDownload(item.getDownloadFlag())){
          item.setSelected(!item.isSelected());
          if (item.isSelected())
            getViewModel().selectedItems.add(item);
          else getViewModel().selectedItems.remove(item);
          getViewModel().updateListPadding();
        }
      }

    };

    adapterWithHeaders = new RecyclerAdapterWithHF(bindAdapter);
    Space footerSpace = new Space(this);
    // Adds a blank 52dp footer, the same height updateListPadding requests as bottom margin
    // whenever something is selected.
    footerSpace.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PixelUtils.dp2px(52)));
    adapterWithHeaders.addFooter(footerSpace);

    getBinding().setLayoutManager(new LinearLayoutManager(context));
    getBinding().setAdapter(adapterWithHeaders);
  }

  @Override
  public void initViewModel() {
    getBinding().setViewModel(getViewModel());
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_batch_download;
  }
}
