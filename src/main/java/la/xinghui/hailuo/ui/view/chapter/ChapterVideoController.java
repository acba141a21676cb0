/*
 * Extends the standard video controller with chapter navigation for a VideoPlayList that
 * setPlayList supplies. In full screen a chapter label opens a ChapterListPopup, which is created
 * once and refreshed with the current list on later taps. After playback completes, a bar offers
 * the next video's title. Picks from the popup and from that bar both go to the single
 * ChapterSelectListener set by setOnSelectedVideoListener. Several playback-state callbacks skip
 * the base handling while currentPlayState equals 5.
 */
package la.xinghui.hailuo.ui.view.chapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.album.VideoView;
import la.xinghui.hailuo.entity.ui.video.VideoPlayList;
import la.xinghui.hailuo.videoplayer.controller.StandardVideoController;

public class ChapterVideoController extends StandardVideoController {
    private TextView chapterTextView;
    private VideoPlayList videoPlayList;
    private TextView titleView;
    private View chapterContainer;
    private ChapterSelectListener selectListener;
    private ChapterListPopup chapterPopup;

    public ChapterVideoController(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_card_tv_controller;
    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (TextView) controllerView.findViewById(R.id.title);
        chapterContainer = controllerView.findViewById(R.id.last_episode_container);
        // Removes the base click handler and makes this view ignore taps.
        clickableView.setOnClickListener(null);
        clickableView.setClickable(false);
        chapterTextView = controllerView.findViewById(R.id.chapter_txt);
        // The chapter label opens the popup; it is only visible in full screen with a list set.
        chapterTextView.setOnClickListener((v)->{ showChapterList(v); });
    }

    /**
     * Joins the next_title prefix with the video title and colours only the title part, since the
     * span runs from the prefix length to the end. Example: a 4-character prefix with the title
     * "Intro" gives a span over indices 4 to 9.
     */
    private CharSequence buildTitleText(String videoTitle){
        String nextTitle = getResources().getString(R.string.next_title);
        SpannableString spannableString = new SpannableString(nextTitle+videoTitle);
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.seek_bar_color));
        spannableString.setSpan(span,nextTitle.length(),spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public void setCompletedLastVideoTxt(String txt) {
    }

    /**
     * Does nothing until setPlayList has supplied a list. On later taps the existing popup gets
     * the current list, so a list changed through setPlayList appears without rebuilding the
     * window.
     */
    private void showChapterList(View v){
        if (videoPlayList !=null){
            if (chapterPopup ==null){
                chapterPopup = new ChapterListPopup(getContext(),videoPlayList);
            }else {
                chapterPopup.updatePlayList(videoPlayList);
            }
            // Attached again on each open; it always forwards to onVideoSelected.
            chapterPopup.setSelectListener((video,position)->{
                onVideoSelected(video,position);
            });
            chapterPopup.show(controllerView);
        }
    }

    private void onVideoSelected(VideoView video, int position){
        if (selectListener !=null) selectListener.onChapterSelected(video,position);
    }

    private void onChapterClicked(VideoView video, int position, View v){
        if (selectListener !=null) selectListener.onChapterSelected(video,position);
    }

    @Override
    protected void onIdle() {
        // While currentPlayState equals 5, the base idle handling is skipped; the same guard wraps
        // the other state callbacks below.
        if (currentPlayState != 5) {
            super.onIdle();
        }
    }

    @Override
    protected void onPlaying() {
        if (currentPlayState != 5) {
            super.onPlaying();
        }
    }

    @Override
    protected void onPaused() {
        if (currentPlayState != 5) {
            super.onPaused();
        }
    }

    @Override
    protected void onPreparing() {
        if (currentPlayState != 5) {
            super.onPreparing();
        }
    }

    @Override
    protected void onPrepared() {
        if (currentPlayState != 5) {
            super.onPrepared();
        }
    }

    @Override
    protected void onCompleted() {
        // Without a list, both the chapter bar and the base completion container are hidden. With
        // a list, the entry after playIndex is offered at playIndex + 1, and showNextVideo hides
        // the bar when nextVideo returns null.
        super.onCompleted();
        if (videoPlayList ==null){
            chapterContainer.setVisibility(GONE);
            completeContainer.setVisibility(GONE);
        }else {
            showNextVideo(videoPlayList.nextVideo(),videoPlayList.playIndex+1);
        }
    }

    @Override
    protected void onFullScreen() {
        super.onFullScreen();
        // The label appears only in full screen with a list set; onNormalScreen hides it
        // unconditionally.
        if (videoPlayList!=null) chapterTextView.setVisibility(VISIBLE);
    }

    @Override
    protected void onBuffering() {
        if (currentPlayState != 5) {
            super.onBuffering();
        }
    }

    @Override
    protected void onNormalScreen() {
        super.onNormalScreen();
        chapterTextView.setVisibility(GONE);
    }

    /**
     * Always hides the completion container, so the next-video bar takes its place. The click
     * listener captures this video and position, replacing the one from any earlier call.
     */
    public void showNextVideo(VideoView video,int position){
        completeContainer.setVisibility(GONE);
        if (video ==null){
            chapterContainer.setVisibility(GONE);
        }else {
            titleView.setText(buildTitleText(video.title));
            chapterContainer.setVisibility(VISIBLE);
            chapterContainer.setOnClickListener((v)->{ onChapterClicked(video,position,v); });
        }
    }

    public void setChapterTvTxt(String text){
        // Guards calls made before initView has found the label.
        if (chapterTextView!=null){
            chapterTextView.setText(text);
        }
    }

    public void setOnSelectedVideoListener(ChapterSelectListener listener){
        this.selectListener = listener;
    }

    public void setPlayList(VideoPlayList videoPlayList) {
        this.videoPlayList = videoPlayList;
    }
}
