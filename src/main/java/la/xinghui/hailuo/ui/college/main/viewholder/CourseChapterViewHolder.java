/*
 * Binds one chapter row of the course tree, which shows a video, an exam, a rating entry or
 * another link, all from one layout. bind first disposes the last download subscription and then
 * picks a bind method by the chapter's type. Each bind method hides the views of the other kinds
 * and shows its own, so a recycled row carries nothing over. Published chapters get a click
 * handler that opens their target, and unpublished ones are grayed with an empty listener. For
 * published videos, download events update the download label and play button as they arrive.
 */
package la.xinghui.hailuo.ui.college.main.viewholder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.college.CourseChapterView;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.college.video.CollegeVideoPlayerActivity;
import la.xinghui.hailuo.ui.view.tree.ItemToggler;
import la.xinghui.hailuo.ui.view.tree.TreeItemHolder;
import la.xinghui.hailuo.ui.view.tree.TreeNode;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.hailuo.util.DataBindingAdapters;
import la.xinghui.hailuo.util.DownloadMapper;

public class CourseChapterViewHolder extends TreeItemHolder<CourseChapterView> {
    private TextView downloadView;
    private ImageView playButton;


    private RoundTextView otherTitleView;
    private Group videoGroup;
    private TextView titleView;
    private TextView progressView;
    private ImageView statusIcon;

    private Group examGroup;
    private TextView mainTitleView;
    private TextView statusView;
    private ImageView ratedIcon;


    private RoundTextView rateButton;

    /**
     * Download stream of the last published video this row bound; null until the first such bind.
     */
    private Disposable subscription;

    /**
     * Told after an exam link is opened; may be null, which onExamClick checks.
     */
    private CourseChapterViewHolder.ExamActionListener listener;

    /**
     * Every sub-view is found once here, so the bind methods only change visibility, text and
     * listeners.
     */
    public CourseChapterViewHolder(String classId, ItemToggler toggler, View itemView, ExamActionListener listener) {
        super(toggler, itemView);
        statusIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        progressView = (TextView) itemView.findViewById(R.id.tv_progress);
        playButton = (ImageView) itemView.findViewById(R.id.iv_play);
        downloadView = (TextView) itemView.findViewById(R.id.tv_download);
        mainTitleView = (TextView) itemView.findViewById(R.id.tv_title_main);
        statusView = (TextView) itemView.findViewById(R.id.tv_status);
        rateButton = (RoundTextView) itemView.findViewById(R.id.btn_rate);
        ratedIcon = (ImageView) itemView.findViewById(R.id.rated_icon);
        videoGroup = (Group) itemView.findViewById(R.id.group_video);
        examGroup = (Group) itemView.findViewById(R.id.group_exam);
        otherTitleView = (RoundTextView) itemView.findViewById(R.id.tv_title_other);
        this.listener = listener;
    }

    /**
     * Starts a download of the chapter's video through DownloadMapper; the context is cast to
     * Activity, so the holder must be built with an Activity context.
     */
    private void playVideo(CourseChapterView chapterView,View v) {
        DownloadMapper.downloadVideo((Activity) context, chapterView.video.video, chapterView.video.video.type);
    }

    /**
     * Exam rows share the exam group with rating rows, with the rate button and rated icon hidden
     * and a status line telling whether the exam was taken.
     */
    private void bindExam(CourseChapterView chapterView) {
        playButton.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        otherTitleView.setVisibility(View.GONE);

        examGroup.setVisibility(View.VISIBLE);
        rateButton.setVisibility(View.GONE);
        ratedIcon.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
        mainTitleView.setText(buildExamTitle(chapterView.exam.title));
        // getDimensionPixelSize already returns pixels, so the size is set in pixel units; exam
        // titles use 28pt against the 32pt of rating titles.
        mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_28pt));
        // The not-joined branch clears the drawable, so a recycled row never keeps the answered
        // icon.
        if (chapterView.exam.isJoin) {
            statusView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_college_answered, 0, 0, 0);
            statusView.setText("已考试");
            statusView.setTextColor(Color.parseColor("#1CCDA6"));
        } else {
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusView.setText("未考试");
            statusView.setTextColor(context.getResources().getColor(R.color.black_gray));
        }
        // Rating rows may have turned fake bold on, so it is turned off here.
        statusView.getPaint().setFakeBoldText(false);
        if (chapterView.published) {
            mainTitleView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            itemView.setOnClickListener(v -> onExamClick(chapterView, v));
        } else {
            mainTitleView.setTextColor(context.getResources().getColor(R.color.black_gray));
            // An empty listener replaces any handler from an earlier bind, so tapping an
            // unpublished row does nothing.
            itemView.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Other chapters show only the rounded title label; when published, a tap opens the chapter's
     * action URL.
     */
    private void bindOther(CourseChapterView chapterView) {
        downloadView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        statusIcon.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);

        examGroup.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        ratedIcon.setVisibility(View.GONE);

        otherTitleView.setVisibility(View.VISIBLE);
        otherTitleView.setText(chapterView.other.title);
        if (chapterView.published) {
            otherTitleView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            itemView.setOnClickListener(v -> onOtherClick(chapterView, v));
        } else {
            otherTitleView.setTextColor(context.getResources().getColor(R.color.black_gray));
            itemView.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Rating rows reuse the exam group; whether rated decides between a status line and the rate
     * button.
     */
    private void bindRate(CourseChapterView chapterView) {
        playButton.setVisibility(View.GONE);
        downloadView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.GONE);
        videoGroup.setVisibility(View.GONE);
        otherTitleView.setVisibility(View.GONE);

        examGroup.setVisibility(View.VISIBLE);
        mainTitleView.setText(buildRateTitle(chapterView.rate.title));
        mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(com.avoscloud.leanchatlib.R.dimen.text_32pt));
        // Rated shows the rated icon and a bold status; not rated hides the status line and shows
        // the rate button instead.
        if (chapterView.rate.isRate) {
            rateButton.setVisibility(View.GONE);
            ratedIcon.setVisibility(View.VISIBLE);
            statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已评分");
            statusView.setTextColor(context.getResources().getColor(R.color.black_text));
            statusView.getPaint().setFakeBoldText(true);
        } else {
            ratedIcon.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            rateButton.setVisibility(View.VISIBLE);
        }
        if (chapterView.published) {
            mainTitleView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            itemView.setOnClickListener(v -> onRateClick(chapterView, v));
        } else {
            mainTitleView.setTextColor(context.getResources().getColor(R.color.black_gray));
            itemView.setOnClickListener(v -> {
            });
        }
    }

    /**
     * Video rows show the play icon, title and progress text, and for published videos a play
     * button backed by a live download subscription.
     */
    private void bindVideo(CourseChapterView chapterView) {
        statusIcon.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.VISIBLE);
        videoGroup.setVisibility(View.VISIBLE);

        examGroup.setVisibility(View.GONE);
        rateButton.setVisibility(View.GONE);
        otherTitleView.setVisibility(View.GONE);
        ratedIcon.setVisibility(View.GONE);

        titleView.setText(chapterView.video.title);
        int rate = chapterView.video.rate;
        // rate is read as a percent: 0 gives the not-started text, 45 gives the format string
        // filled with 45 plus a percent sign, and 100 or more gives the finished text; a negative
        // value also takes the middle branch.
        if (rate == 0) {
            progressView.setText("未开始");
        } else if (rate < 100) {
            progressView.setText(context.getResources().getString(R.string.format_chapter_progress, chapterView.video.rate) + "%");
        } else {
            progressView.setText("已学完");
        }
        if (chapterView.published) {
            statusIcon.setImageResource(R.drawable.icon_play_video);
            titleView.setTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y3));
            itemView.setOnClickListener(v -> onVideoClick(chapterView, v));
            playButton.setVisibility(View.VISIBLE);
            // The subscription is kept only for published videos. Bind disposes it before binding
            // again, and the screen disposes it when destroyed.
            subscription = DownloadMapper.getDownloadManager(context).observeDownload(chapterView.video.video.videoId).subscribe(info -> {
                onDownloadProgress(chapterView, info);
            });
            ((BaseActivity) context).addDisposable(subscription);
            playButton.setOnClickListener(v -> playVideo(chapterView,v));
        } else {
            // Only this branch hides the download label; for published videos bindVideo leaves it
            // as onDownloadProgress or an earlier bind set it.
            downloadView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.icon_play_video_gray);
            titleView.setTextColor(context.getResources().getColor(R.color.black_gray));
            itemView.setOnClickListener(v -> {
            });
        }
    }

    // The leading spaces leave room for the icon span placed on the first character.
    private CharSequence buildExamTitle(String title) {
        SpannableStringBuilder text = new SpannableStringBuilder("   " + title);
        // The span covers index 0 only, so one space becomes the icon and two pad it from the
        // title; a null title turns into the text null after the spaces.
        text.setSpan(new WeakImageSpan(context, R.drawable.icon_college_exam), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Same layout as buildExamTitle, with the rating icon.
     */
    private CharSequence buildRateTitle(String title) {
        SpannableStringBuilder text = new SpannableStringBuilder("   " + title);
        text.setSpan(new WeakImageSpan(context, R.drawable.icon_college_rate), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    /**
     * Opens the exam's action URL, then notifies the listener if one was given.
     */
    private void onExamClick(CourseChapterView chapterView, View v) {
        SysUtils.sendUrlIntent(context, chapterView.exam.action);
        if(null != listener){
            listener.onAction();
        }
    }

    private void onOtherClick(CourseChapterView chapterView, View v) {
        SysUtils.sendUrlIntent(context, chapterView.other.action);
    }

    private void onRateClick(CourseChapterView chapterView, View v) {
        SysUtils.sendUrlIntent(context, chapterView.rate.action);
    }

    /**
     * Opens the player at this chapter with the play list the chapter view builds.
     */
    private void onVideoClick(CourseChapterView chapterView, View v) {
        CollegeVideoPlayerActivity.start(context, chapterView.chapterId, chapterView.generatePlayList());
    }

    private void onDownloadProgress(CourseChapterView chapterView, DownloadInfo event) throws Exception {
        // Drops the event unless the chapter still holds a valid video whose id equals the event's
        // id.
        if (!chapterView.isValidVideo() || !chapterView.video.video.videoId.equals(event.getId())) {
            return;
        }
        // With no status attached, an empty progress text is passed on.
        String progress = event.getStatus() != null ? event.getStatus().getPercent() : "";
        // The event's flag drives both the download label and, through getDownloadVisibility,
        // whether the play button shows.
        DataBindingAdapters.bindDownloadState(downloadView, event.getFlag(), progress, event.getErrorCode());
        playButton.setVisibility(DataBindingAdapters.getDownloadVisibility(event.getFlag()));
    }

    @SuppressLint("CheckResult")
    @Override
    public void bind(TreeNode<CourseChapterView> node) {
        // Disposing first keeps the download stream of an earlier chapter from writing into this
        // recycled row.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }

        CourseChapterView chapterView = node.value;
        // 1: video, 2: exam, 4: rating, anything else: other
        if (chapterView.type == 1) {
            bindVideo(chapterView);
        } else if (chapterView.type == 2) {
            bindExam(chapterView);
        } else if (chapterView.type == 4) {
            bindRate(chapterView);
        } else {
            bindOther(chapterView);
        }

    }

    @Override
    protected View getClickView() {
        return itemView;
    }

    /**
     * Called after an exam row is tapped and its action URL sent.
     */
    public interface ExamActionListener{
        void onAction();
    }
}
