/*
 * Status view that inflates its own layout into itself and keeps the message text and action
 * button, which setMessage and setActionButton then fill.
 */
package la.xinghui.hailuo.ui.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.R;

import la.xinghui.hailuo.videoplayer.widget.StatusView;

public class PortraitVideoStatusView extends StatusView {
    public PortraitVideoStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private TextView statusButton;
    private TextView messageView;

    @Override
    protected void initViews() {
        View statusView = LayoutInflater.from(getContext()).inflate(2131559174, this);
        messageView = statusView.findViewById(R.id.message);
        statusButton = statusView.findViewById(R.id.status_btn);
        ImageView closeBtn = statusView.findViewById(R.id.btn_close);
    }

    @Override
    public void setActionButton(String text, OnClickListener clickListener) {
        // The null checks skip the update when the button was not found or initViews has not yet
        // run.
        if (statusButton != null) {
            statusButton.setText(text);
            statusButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setMessage(String message) {
        // Same guard as setActionButton, for the message text.
        if (messageView != null) {
            messageView.setText(message);
        }
    }
}
