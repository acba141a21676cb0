/*
 * Checkable tag cell that inflates the tag item layout into itself and keeps references to its
 * label, container, selection icon and icon view. Callers fill it with setText and setTagImgView
 * and control selection through the Checkable methods. Checking the cell shows the icon and dims
 * the image to 60% opacity.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.utils.ImageSizeConstants;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.Tag;

public class TagItemView extends RelativeLayout implements Checkable {
  private Context context;
  private boolean checked;
  private TextView textView = null;
  private ImageView selectIcon = null;
  private RelativeLayout tagContainer;
  private SimpleDraweeView tagImgView;

  public TagItemView(final Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TagItemView(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.item_user_tag, this);
    textView = (TextView) findViewById(R.id.item_txt);
    tagContainer = (RelativeLayout) findViewById(R.id.re_tag_view);
    selectIcon = (ImageView)findViewById(R.id.select);
    tagImgView = (SimpleDraweeView) findViewById(R.id.tagImgView);
  }

  @Override
  public boolean isChecked() {
    return this.checked;
  }

  /**
   *
   * 设置 Tag View的 参数
   */
  public void set(ViewGroup.LayoutParams params) {
    tagContainer.setLayoutParams(params);
  }

  @Override
  public void setChecked(boolean checked) {
    this.checked = checked;
    // Each state sets both the icon visibility and the alpha, so repeated toggles always return to
    // the same look.
    if (checked) {
      selectIcon.setVisibility(View.VISIBLE);
      tagImgView.setAlpha(0.6f);
    } else {
      selectIcon.setVisibility(View.GONE);
      tagImgView.setAlpha(1f);
    }
  }

  public void setTagImgView(Tag tag) {
    QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, tagImgView)
        .configWidth(ImageSizeConstants.TAG_W)
        .configHeight(ImageSizeConstants.TAG_H)
        .addOriUrl(tag.iconUrl)
        .mode(1)
        .display();

  }
  public void setText(String text) {
    textView.setText(text);
  }

  @Override
  public void toggle() {
    // Flips the stored flag through setChecked so that the visuals follow the new state.
    setChecked(!checked);
  }
}
