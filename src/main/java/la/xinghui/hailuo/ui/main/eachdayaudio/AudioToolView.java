/*
 * Compound LinearLayout that inflates audio_tool_item_layout into itself and exposes an icon and a
 * text label. Both constructors reach initView, so the two child views are found once, at
 * construction, and the setters can be called any time after that.
 */
package la.xinghui.hailuo.ui.main.eachdayaudio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.utils.FrescoImageLoader;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class AudioToolView extends LinearLayout {
  private SimpleDraweeView iconView;
  private TextView textView;

  public AudioToolView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AudioToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    LayoutInflater.from(getContext()).inflate(R.layout.audio_tool_item_layout, this);
    iconView = (SimpleDraweeView) findViewById(R.id.iv_audio_icon);
    textView = (TextView) findViewById(R.id.tv_audio_text);
  }

  public void setToolIcon(String img) {
    // Loads the image through Fresco, sized to 20 by 20 dp.
    FrescoImageLoader.displayImage(iconView, img, PixelUtils.dp2px(20), PixelUtils.dp2px(20));
  }

  public void setToolText(String txt) {
    textView.setText(txt);
  }
}
