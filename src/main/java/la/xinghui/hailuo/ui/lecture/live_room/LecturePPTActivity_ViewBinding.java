/*
 * Binds the views of the lecture slide-playback screen into fields of a LecturePPTActivity and
 * wires three playback buttons to the activity's single onClick handler. The constructor looks up
 * each view in source by resource id and assigns it to the matching target field. Three of those
 * views also get a debouncing click listener and are kept in fields of this class. unbind may be
 * called at most once, after construction, and reverses both steps: it nulls every target field
 * and detaches the three listeners.
 */
package la.xinghui.hailuo.ui.lecture.live_room;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.view.VisualizerView;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundFrameLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundLinearLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import la.xinghui.hailuo.ui.lecture.view.AudioPlaySettingView;
import la.xinghui.hailuo.ui.lecture.view.LecturePptVoteView;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.SwitchButton;
import la.xinghui.hailuo.ui.view.danmu.ui.BarrageView;

/**
 * Holds the target activity and the three clickable views from construction until unbind. A null
 * target marks the binding as already cleared.
 */
public class LecturePPTActivity_ViewBinding implements Unbinder {
    private LecturePPTActivity target;

    /**
     * Kept only so unbind can remove the click listener from the play button. The target's own
     * ivPlay field is cleared separately.
     */
    private View viewIvPlay;

    /**
     * Same role as viewIvPlay, for the 15-second backward button. viewForward15sImg does the same
     * for the forward button.
     */
    private View viewBackward15sImg;

    private View viewForward15sImg;

    /**
     * Must run on the UI thread. Every lookup is required, so if the view tree under source lacks
     * any of these ids the constructor throws and the remaining fields stay unassigned. The quoted
     * strings only feed that error message.
     */
    @UiThread
    public LecturePPTActivity_ViewBinding(final LecturePPTActivity target, View source) {
        this.target = target;

        View view;
        // Each findRequiredViewAsType both finds the view and checks that it is of the given
        // class. A layout whose id points at a different widget type therefore fails here rather
        // than at first use.
        target.imgsViewPager = Utils.findRequiredViewAsType(source, R.id.imgs_viewpager, "field 'imgsViewPager'", ViewPager.class);
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", HeaderLayout.class);
        // frContent, and later pptFoldGroup, are looked up without a type check, so any View
        // subclass fits them.
        target.frContent = Utils.findRequiredView(source, R.id.fr_content, "field 'frContent'");
        target.historyRv = Utils.findRequiredViewAsType(source, R.id.history_rv, "field 'historyRv'", RecyclerView.class);
        target.frBottomLayout = Utils.findRequiredViewAsType(source, R.id.fr_bottom_layout, "field 'frBottomLayout'", FrameLayout.class);
        target.recordingWaveView = Utils.findRequiredViewAsType(source, R.id.recordingWaveView, "field 'recordingWaveView'", VisualizerView.class);
        target.audioFrameView = Utils.findRequiredViewAsType(source, R.id.audioFrameView, "field 'audioFrameView'", FrameLayout.class);
        target.sendResultTv = Utils.findRequiredViewAsType(source, R.id.send_result_tv, "field 'sendResultTv'", RoundTextView.class);
        target.sPageIndicator = Utils.findRequiredViewAsType(source, R.id.s_page_indicator, "field 'sPageIndicator'", RoundTextView.class);
        target.pptSyncBtn = Utils.findRequiredViewAsType(source, R.id.ppt_sync_btn, "field 'pptSyncBtn'", SwitchButton.class);
        target.pptSynnDescTv = Utils.findRequiredViewAsType(source, R.id.ppt_sync_desc_tv, "field 'pptSynnDescTv'", TextView.class);
        target.llPptView = Utils.findRequiredViewAsType(source, R.id.ll_ppt_view, "field 'llPptView'", RoundLinearLayout.class);
        target.pptSyncDisIcon = Utils.findRequiredViewAsType(source, R.id.ppt_sync_disable, "field 'pptSyncDisIcon'", ImageView.class);
        // The play button is first found untyped so the same reference can be cast into the field
        // and also kept for unbinding. The description names both the field and the method, so a
        // lookup failure reports both.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClick'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        viewIvPlay = view;
        // All three buttons forward to the same target.onClick, so that method must tell them
        // apart by the clicked view. DebouncingOnClickListener drops further clicks that arrive
        // before the current one has been handled, so a fast double tap yields one call. The
        // anonymous listener captures target, which keeps the activity reachable from the view
        // until unbind removes the listener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.currTime = Utils.findRequiredViewAsType(source, R.id.curr_time, "field 'currTime'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBar.class);
        target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", TextView.class);
        // Same pattern as the play button: find the view, cast it into the field, keep the raw
        // view, then attach a listener that forwards to target.onClick.
        view = Utils.findRequiredView(source, R.id.iv_backward_15s, "field 'backward15sImg' and method 'onClick'");
        target.backward15sImg = Utils.castView(view, R.id.iv_backward_15s, "field 'backward15sImg'", ImageView.class);
        viewBackward15sImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_forward_15s, "field 'forward15sImg' and method 'onClick'");
        target.forward15sImg = Utils.castView(view, R.id.iv_forward_15s, "field 'forward15sImg'", ImageView.class);
        viewForward15sImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The remaining views get no listener here, so any interaction with them has to be wired
        // by the activity itself.
        target.foldIcon = Utils.findRequiredViewAsType(source, R.id.ppt_fold_icon, "field 'foldIcon'", ImageView.class);
        target.foldTv = Utils.findRequiredViewAsType(source, R.id.ppt_fold_tv, "field 'foldTv'", TextView.class);
        target.playerControllerBar = Utils.findRequiredViewAsType(source, R.id.player_controller_bar, "field 'playerControllerBar'", RoundConstrainLayout.class);
        target.audioLoadingPb = Utils.findRequiredViewAsType(source, R.id.ll_loading_pb, "field 'audioLoadingPb'", CircularProgressBar.class);
        target.pptFoldGroup = Utils.findRequiredView(source, R.id.ppt_fold_group, "field 'pptFoldGroup'");
        target.rfPlaySetting = Utils.findRequiredViewAsType(source, R.id.rf_play_setting, "field 'rfPlaySetting'", RoundFrameLayout.class);
        target.rightPptSpace = Utils.findRequiredViewAsType(source, R.id.right_ppt_space, "field 'rightPptSpace'", Space.class);
        target.rfPptDownload = Utils.findRequiredViewAsType(source, R.id.rf_ppt_download, "field 'rfPptDownload'", RoundFrameLayout.class);
        target.pptDownloadIcon = Utils.findRequiredViewAsType(source, R.id.ppt_download_icon, "field 'pptDownloadIcon'", ImageView.class);
        target.llRightActions = Utils.findRequiredViewAsType(source, R.id.ll_right_actions, "field 'llRightActions'", LinearLayout.class);
        target.playSettingView = Utils.findRequiredViewAsType(source, R.id.play_setting_view, "field 'playSettingView'", AudioPlaySettingView.class);
        target.rightDanmuSpace = Utils.findRequiredViewAsType(source, R.id.right_danmu_space, "field 'rightDanmuSpace'", Space.class);
        target.rfDanmu = Utils.findRequiredViewAsType(source, R.id.rf_danmu, "field 'rfDanmu'", RoundFrameLayout.class);
        target.rightVoteSpace = Utils.findRequiredViewAsType(source, R.id.right_vote_space, "field 'rightVoteSpace'", Space.class);
        target.lplVoteTv = Utils.findRequiredViewAsType(source, R.id.lpl_vote_tv, "field 'lplVoteTv'", TextView.class);
        target.rfVote = Utils.findRequiredViewAsType(source, R.id.rf_vote, "field 'rfVote'", RoundLinearLayout.class);
        target.tppVoteView = Utils.findRequiredViewAsType(source, R.id.tpp_vote_view, "field 'tppVoteView'", LecturePptVoteView.class);
        target.barrageView = Utils.findRequiredViewAsType(source, R.id.barrage_container, "field 'barrageView'", BarrageView.class);
        target.lpDanmuIcon = Utils.findRequiredViewAsType(source, R.id.lp_danmu_icon, "field 'lpDanmuIcon'", ImageView.class);
    }

    /**
     * Clears the binding. A second call throws IllegalStateException because target is already
     * null. Subclasses that override it must call super, as CallSuper requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The field is nulled before any view is touched, so the binding counts as cleared from
        // this point on and a repeated call hits the check above.
        LecturePPTActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling these fields drops the activity's references to the view tree. Activity code
        // that runs after unbind and touches any of them gets a NullPointerException.
        target.imgsViewPager = null;
        target.headerLayout = null;
        target.frContent = null;
        target.historyRv = null;
        target.frBottomLayout = null;
        target.recordingWaveView = null;
        target.audioFrameView = null;
        target.sendResultTv = null;
        target.sPageIndicator = null;
        target.pptSyncBtn = null;
        target.pptSynnDescTv = null;
        target.llPptView = null;
        target.pptSyncDisIcon = null;
        target.ivPlay = null;
        target.currTime = null;
        target.seekBar = null;
        target.totalTime = null;
        target.backward15sImg = null;
        target.forward15sImg = null;
        target.foldIcon = null;
        target.foldTv = null;
        target.playerControllerBar = null;
        target.audioLoadingPb = null;
        target.pptFoldGroup = null;
        target.rfPlaySetting = null;
        target.rightPptSpace = null;
        target.rfPptDownload = null;
        target.pptDownloadIcon = null;
        target.llRightActions = null;
        target.playSettingView = null;
        target.rightDanmuSpace = null;
        target.rfDanmu = null;
        target.rightVoteSpace = null;
        target.lplVoteTv = null;
        target.rfVote = null;
        target.tppVoteView = null;
        target.barrageView = null;
        target.lpDanmuIcon = null;

        // Removing each listener breaks the link from the view back to the activity held by the
        // anonymous listener. The view field is nulled afterwards, so unbind leaves no references
        // in this class.
        viewIvPlay.setOnClickListener(null);
        viewIvPlay = null;
        viewBackward15sImg.setOnClickListener(null);
        viewBackward15sImg = null;
        viewForward15sImg.setOnClickListener(null);
        viewForward15sImg = null;
    }
}
