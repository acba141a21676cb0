/*
 * Inflates the status overlay and keeps references to its title, action text and icon. showStatus
 * makes the whole view visible, hides the icon, fills in the title and action text, and attaches
 * the given listener to the action text. One call therefore replaces any earlier message and
 * handler.
 */
package la.xinghui.hailuo.ui.alive.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import la.xinghui.hailuo.R;

public class LPlayerPlayStatusView extends ConstraintLayout {
    private TextView actionTextView;
    private TextView titleView;
    private ImageView iconView;
    public LPlayerPlayStatusView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.layout_lplayer_play_status, this);
        titleView = (TextView) findViewById(R.id.status_title);
        actionTextView = (TextView) findViewById(R.id.status_action_button);
        iconView = (ImageView) findViewById(R.id.status_icon);
    }
    public void showStatus(String title, String actionText, View.OnClickListener clickListener){
        setVisibility(VISIBLE);
        iconView.setVisibility(GONE);
        actionTextView.setVisibility(VISIBLE);
        titleView.setText(title);
        actionTextView.setText(actionText);
        // The listener is set on every call, so passing null removes the handler left by an
        // earlier call.
        actionTextView.setOnClickListener(clickListener);

    }
    public void setOnRetryListener(View.OnClickListener listener){

    }
}
