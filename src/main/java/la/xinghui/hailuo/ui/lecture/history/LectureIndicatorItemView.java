/*
 * A thumbnail tile for a note indicator strip that shows an image, a 1-based index label and a
 * selection mark. When selected, it shows the icon and paints the index background with a fixed
 * color. When deselected, it hides the icon while keeping its space and uses the transparent5
 * color resource.
 */
package la.xinghui.hailuo.ui.lecture.history;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class LectureIndicatorItemView extends RelativeLayout {
    private SimpleDraweeView thumbnail;
    private ImageView selectedIcon;
    private TextView indexText;

    public LectureIndicatorItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LectureIndicatorItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        // Inflated into this view and attached, so the children can be found through this view's
        // findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.lecture_note_indicator_item_view, this);
        thumbnail = (SimpleDraweeView) findViewById(R.id.thumbnail);
        selectedIcon = (ImageView) findViewById(R.id.selected_icon_iv);
        indexText = (TextView) findViewById(R.id.index_text_tv);
    }

    public void setImageUri(String url) {
        thumbnail.setImageURI(url);
    }

    public void setIndex(int index) {
        // Position 0 is shown as 1.
        indexText.setText(String.valueOf(index + 1));
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            selectedIcon.setVisibility(VISIBLE);
            indexText.setBackgroundColor(Color.parseColor("#E62E2E"));
        } else {
            // INVISIBLE rather than GONE keeps the tile the same size in both states.
            selectedIcon.setVisibility(INVISIBLE);
            indexText.setBackgroundColor(getResources().getColor(com.avoscloud.leanchatlib.R.color.transparent5));
        }
        // super runs after the styling so that the selected state still reaches the view and its
        // drawable state.
        super.setSelected(selected);
    }
}
