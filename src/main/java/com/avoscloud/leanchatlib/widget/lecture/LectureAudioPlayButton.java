/*
 * A round audio control that shows a play icon, a pause icon or a loading indicator, chosen by one
 * of three states. The constructors inflate a layout into the view itself, draw a 1.5 dp outlined
 * oval with a transparent fill behind it, and then apply the current state. setStatus is the one
 * entry point for changing the display afterwards.
 */
package com.avoscloud.leanchatlib.widget.lecture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.PixelUtils;

public class LectureAudioPlayButton extends FrameLayout {

    public enum Status{
        PLAYING,
        PAUSE,
        LOADING
    }

    /**
     * Starts as PAUSE, so a freshly built button shows the play icon.
     */
    private Status status=Status.PAUSE;
    private ImageView playOrPauseIv;
    private View loadingView;

    public LectureAudioPlayButton(@NonNull Context context) {
        this(context,null,0);
    }

    public LectureAudioPlayButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public LectureAudioPlayButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With this view as the root and attachment on, inflate returns this button itself, so the
        // background below lands on the button and findViewById can see the inflated children.
        View view=LayoutInflater.from(getContext()).inflate(R.layout.lecture_audio_play_button,this);
        GradientDrawable background=new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setStroke(PixelUtils.dp2px(1.5f), Color.parseColor("#40ffffff"));
        background.setColor(Color.TRANSPARENT);
        view.setBackground(background);
        playOrPauseIv=findViewById(R.id.play_pause_iv);
        loadingView=findViewById(R.id.play_loading_progress_bar);
        // Must come after both lookups, because setStatus dereferences both views.
        setStatus(status);
    }

    /**
     * The status must not be null, since a switch on null throws NullPointerException. PAUSE shows
     * the play drawable and PLAYING the pause drawable.
     */
    public void setStatus(Status status){
        this.status=status;
        switch (status){
            case PAUSE:{
                playOrPauseIv.setImageResource(R.drawable.icon_live_voice_play);
                playOrPauseIv.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            }
            case LOADING:{
                // The last image set stays on the hidden icon and is replaced when the state
                // leaves LOADING.
                playOrPauseIv.setVisibility(GONE);
                loadingView.setVisibility(VISIBLE);
                break;
            }
            case PLAYING:{
                playOrPauseIv.setImageResource(R.drawable.icon_live_voice_pause);
                playOrPauseIv.setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                break;
            }
            default:
                break;
        }
    }


}
