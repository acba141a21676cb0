/*
 * Adapter for a vertical list of tag categories, where each row shows a category title and a
 * horizontal list of that category's tags. Each row's data is a map from title to tags. Binding
 * gives the row a new TagChildOptionsAdapter and routes its item clicks through onChildItemClick.
 * That method can refresh the clicked cell and then reports both the row position and the tag
 * position to the registered OnCategoryClickListener.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.itemDecoration.VerticalDividerItemDecoration;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class TagOptionsAdapter extends BaseRecycerViewAdapter<Map<String,List<Tag>>> {

  private OnCategoryClickListener categoryClickListener;

  /**
   * When true, the clicked child cell is marked as changed so that it rebinds on the next layout
   * pass. The two-argument constructor leaves this false.
   */
  private boolean notifyOnChange;

  public TagOptionsAdapter(Context context, List<Map<String,List<Tag>>> data) {
    this(context, data, false);
  }

  public TagOptionsAdapter(Context context, List<Map<String,List<Tag>>> data, boolean notifyOnChange) {
    super(context, data);
    this.notifyOnChange = notifyOnChange;
  }

  private void setupRecyclerView(RecyclerView recyclerView) {
    recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).colorResId(com.avoscloud.leanchatlib.R.color.bgColorLightBlue).sizeResId(R.dimen.commom_margin_extra).build());
    recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
  }

  private void onChildItemClick(int parentPosition, RecyclerView.Adapter adapter, RecyclerView.ViewHolder viewHolder, int childPosition) {
    if (notifyOnChange) {
      // Only the tapped cell of the child list is redrawn, not the whole row.
      adapter.notifyItemChanged(childPosition);
    }
    if (categoryClickListener != null) {
      categoryClickListener.onItemClick(this, viewHolder, parentPosition, childPosition);
    }
  }

  public void setCategoryClickListener(OnCategoryClickListener clickListener) {
    categoryClickListener = clickListener;
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder,  int position) {
    super.onBindViewHolder(holder, position);

    BaseRecycerViewAdapter adapter = null;
    ChildViewHolder viewHolder = (ChildViewHolder) holder;
    Map<String,List<Tag>> tagOptions = data.get(position);
    // Each entry replaces the title and adapter set by the previous one, so the row ends up
    // showing the last entry the iterator returns.
    Iterator iterable = tagOptions.entrySet().iterator();
    while (iterable.hasNext()) {
      Map.Entry entry = (Map.Entry) iterable.next();
      viewHolder.tvTagCategory.setText((String) entry.getKey());
      adapter = new TagChildOptionsAdapter(context, (List<Tag>) entry.getValue());
      viewHolder.rvCategories.setAdapter(adapter);
    }
    // adapter stays null for an empty map. In that case no click listener is attached, and the row
    // keeps whatever adapter it had from an earlier binding.
    if (null != adapter) {
      // The row position is captured at bind time and passed as parentPosition with every child
      // click.
      adapter.setOnItemClickListener((childAdapter, viewHolder1, childPosition) ->
          onChildItemClick(position, childAdapter, viewHolder1, childPosition));
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    View v = inflater.inflate(com.avoscloud.leanchatlib.R.layout.item_tag_options, null);
    ChildViewHolder vh = new ChildViewHolder(v);
    // Done once per row view here rather than in onBindViewHolder, so the divider decoration is
    // not added again each time a recycled row is rebound.
    setupRecyclerView(vh.rvCategories);
    return vh;
  }


  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.avoscloud.leanchatlib.R.id.tv_tag_category) TextView tvTagCategory;
    @BindView(com.avoscloud.leanchatlib.R.id.rv_categories) RecyclerView rvCategories;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface OnCategoryClickListener {
    void onItemClick(TagOptionsAdapter adapter, RecyclerView.ViewHolder viewHolder, int parentPosition, int childPosition);
  }
}
