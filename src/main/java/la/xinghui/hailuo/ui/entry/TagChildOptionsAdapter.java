/*
 * Adapter for a grid of selectable tags. Each cell shows the tag's icon, loaded at a fixed size
 * from its URL, and the tag's name, and adds a check mark and a darkening overlay when the tag is
 * checked. Cells are square, one quarter of the screen width left after 65dp of margins. Views are
 * reached through the ButterKnife-bound ChildViewHolder.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Tag;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;

public class TagChildOptionsAdapter extends BaseRecycerViewAdapter<Tag> {
  public TagChildOptionsAdapter(Context context, List<Tag> data) {
    super(context, data);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    super.onBindViewHolder(holder, position);
    Tag tag = data.get(position);

    ChildViewHolder viewHolder = (ChildViewHolder) holder;
    // The icon is requested at TAG_W by TAG_H from tag.iconUrl and drawn into the holder's drawee
    // view.
    QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, viewHolder.tagImgView)
        .configWidth(ImageSizeConstants.TAG_W)
        .configHeight(ImageSizeConstants.TAG_H)
        .addOriUrl(tag.iconUrl)
        .mode(1)
        .display();

    viewHolder.itemTxt.setText(tag.name);
    // Both branches set the visibility and the overlay, so a recycled holder that last showed a
    // checked tag does not carry its mark or dark overlay into an unchecked one.
    if (tag.isChecked) {
      viewHolder.select.setVisibility(View.VISIBLE);
      viewHolder.tagImgView.getHierarchy().setOverlayImage(new ColorDrawable(context.getResources().getColor(R.color.black_alpha20)));
    } else {
      viewHolder.select.setVisibility(View.GONE);
      viewHolder.tagImgView.getHierarchy().setOverlayImage(null);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    // Inflated without a parent, so the root layout parameters of the item layout are not applied;
    // the cell size is set explicitly below instead.
    View v = inflater.inflate(com.avoscloud.leanchatlib.R.layout.item_user_tag, null);
    // Side length in pixels. For example, a 1080px-wide screen at 3x density gives (1080 - 195) /
    // 4 = 221 after integer division.
    int size = (ScreenUtils.getScreenWidth(context) - PixelUtils.dp2px(65)) / 4 ;
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
    v.setLayoutParams(layoutParams);
    return new ChildViewHolder(v);
  }


  class ChildViewHolder extends RecyclerView.ViewHolder {
    @BindView(com.avoscloud.leanchatlib.R.id.tagImgView) SimpleDraweeView tagImgView;
    @BindView(com.avoscloud.leanchatlib.R.id.select) ImageView select;
    @BindView(com.avoscloud.leanchatlib.R.id.item_txt) TextView itemTxt;
    @BindView(com.avoscloud.leanchatlib.R.id.re_tag_view) RelativeLayout reTagView;

    public ChildViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
