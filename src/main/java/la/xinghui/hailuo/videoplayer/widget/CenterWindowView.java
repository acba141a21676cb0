/*
 * Builds a centered overlay from one layout, holding an icon, a percent text and a progress bar,
 * with one setter for each part. Hiding the overlay also starts an exit animation.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import la.xinghui.hailuo.videoplayer.R;

public class CenterWindowView extends LinearLayout {
    private ImageView iconView;
    private TextView percentView;
    private ProgressBar progressBar;

    public CenterWindowView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGravity(Gravity.CENTER);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as the root attaches the layout to this view and returns this view, so the
        // lookups below search its children.
        View contentView = inflater.inflate(R.layout.layout_center_window, this);
        iconView = contentView.findViewById(R.id.iv_icon);
        percentView = contentView.findViewById(R.id.tv_percent);
        progressBar = contentView.findViewById(R.id.pro_percent);
    }

    /**
     * Each setter skips its update when the layout had no matching id, because findViewById then
     * left the field null.
     */
    public void setIcon(int res){
        if(iconView != null) {
            iconView.setImageResource(res);
        }
    }

    public void setProPercent(int percent){
        if(progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    public void setProVisibility(int visibility){
        if(progressBar != null) {
            progressBar.setVisibility(visibility);
        }
    }

    public void setTextView(String text){
        if(percentView != null) {
            percentView.setText(text);
        }
    }

    /**
     * Any change to INVISIBLE or GONE starts the anim_alpha_out animation after the visibility is
     * applied; showing the view starts nothing.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility != VISIBLE) {
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_alpha_out));
        }
    }
}
