/*
 * Renders a lecture tip as plain text with no user info and no time stamp; bindData fills the text
 * only for a LectureTipsMessage and leaves other messages untouched.
 */
package la.xinghui.hailuo.ui.alive.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avoscloud.leanchatlib.adapter.LectureTipsMessage;
import com.avoscloud.leanchatlib.viewholder.ChatItemHolder;

import java.util.List;

public class LectureTipsTextHolder extends ChatItemHolder {
    private View rootView;
    protected TextView messageView;

    public LectureTipsTextHolder(Context context, ViewGroup root, boolean left, boolean showtime) {
        super(context, root, left, showtime, 2131558647);
    }

    @Override
    public void initView() {
        super.initView();
        rootView = View.inflate(getContext(), 2131558628, null);
        conventLayout.addView(rootView);
        messageView = rootView.findViewById(2131362257);
    }

    @Override
    protected void showUserInfo() {
        //do nothing
    }

    /**
     * Overridden with an unconditional hide, so this step never shows a time stamp for a tip,
     * whatever showtime was passed to the constructor.
     */
    @Override
    protected void setTimeTextView() {
        timeView.setVisibility(View.GONE);
    }

    @Override
    public void bindData(List msgList, int position) {
        super.bindData(msgList, position);
        if (!(message instanceof LectureTipsMessage)) {
            return;
        }
        LectureTipsMessage message = (LectureTipsMessage) this.message;
        // The tip text is shown as is, with no markdown or link conversion.
        messageView.setText(message.getText());
    }
}
