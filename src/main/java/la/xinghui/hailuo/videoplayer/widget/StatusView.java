/*
 * A black status panel that shows a message and one action button. It stays clickable so touches
 * do not fall through to views below, and it negotiates touch interception with its parent.
 * Callers set the text with setMessage, and the button label and handler with setActionButton.
 */
package la.xinghui.hailuo.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import la.xinghui.hailuo.videoplayer.R;

public class StatusView extends LinearLayout {

    private TextView messageView;
    private TextView actionButton;
    private float downX;
    private float downY;

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View contentView = inflater.inflate(R.layout.layout_status_view, this);
        messageView = contentView.findViewById(R.id.message);
        actionButton = contentView.findViewById(R.id.status_btn);
        ImageView closeButton = contentView.findViewById(R.id.btn_close);
        setBackgroundResource(android.R.color.black);
        // Being clickable makes this view consume taps that miss its children, instead of passing
        // them to views behind it.
        setClickable(true);
    }

    public void setActionButton(String text, OnClickListener onClickListener){
        if(actionButton != null) {
            actionButton.setText(text);
            actionButton.setOnClickListener(onClickListener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // On touch down, forbids the parent from intercepting, so this panel receives the
                // whole gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float changeX = Math.abs(ev.getX() - downX);
                float changeY = Math.abs(ev.getY() - downY);
                // Once movement from the down point exceeds the touch slop on either axis, the
                // parent may intercept again, so scrolling or dragging gestures reach it.
                if(changeX > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || changeY > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }


    public void setMessage(String message){
        if(messageView != null) {
            messageView.setText(message);
        }
    }
}
