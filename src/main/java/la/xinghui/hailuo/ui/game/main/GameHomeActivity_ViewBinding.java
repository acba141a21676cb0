/*
 * Connects GameHomeActivity's view fields to the inflated layout and later disconnects them. The
 * constructor looks up each view by id under the given source view and casts it to the field's
 * type. Utils.findRequiredViewAsType fails with an exception naming the field when that view is
 * absent or of another type. unbind nulls every field and then its own target, so a second call
 * throws.
 */
package la.xinghui.hailuo.ui.game.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundConstrainLayout;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class GameHomeActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; null marks the bindings as cleared.
     */
    private GameHomeActivity target;

    @UiThread
    public GameHomeActivity_ViewBinding(GameHomeActivity target, View source) {
        this.target = target;

        // Each id must exist in the layout the activity sets, and the view there must have the
        // declared type. Keep these lines in step with the @BindView fields of the activity.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'headerLayout'", HeaderLayout.class);
        target.homeBg = Utils.findRequiredViewAsType(source, R.id.home_bg, "field 'homeBg'", ImageView.class);
        target.userAvatarView = Utils.findRequiredViewAsType(source, R.id.user_avatar_view, "field 'userAvatarView'", SimpleDraweeView.class);
        target.userNameView = Utils.findRequiredViewAsType(source, R.id.user_name_view, "field 'userNameView'", TextView.class);
        target.userEnergyView = Utils.findRequiredViewAsType(source, R.id.user_energy_view, "field 'userEnergyView'", TextView.class);
        target.gainEnergyView = Utils.findRequiredViewAsType(source, R.id.gain_energy_view, "field 'gainEnergyView'", RoundTextView.class);
        target.rcUserInfo = Utils.findRequiredViewAsType(source, R.id.rc_user_info, "field 'rcUserInfo'", RoundConstrainLayout.class);
        target.pkPosterView = Utils.findRequiredViewAsType(source, R.id.pk_poster_view, "field 'pkPosterView'", SimpleDraweeView.class);
        target.startPkBtn = Utils.findRequiredViewAsType(source, R.id.start_pk_btn, "field 'startPkBtn'", ImageView.class);
        target.priorStudyTv = Utils.findRequiredViewAsType(source, R.id.prior_study_tv, "field 'priorStudyTv'", TextView.class);
        target.moreTopicsPk = Utils.findRequiredViewAsType(source, R.id.more_topics_pk_view, "field 'moreTopicsPk'", TextView.class);
        target.topicsPkRv = Utils.findRequiredViewAsType(source, R.id.topics_pk_rv, "field 'topicsPkRv'", RecyclerView.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
        target.btnsRv = Utils.findRequiredViewAsType(source, R.id.btns_rv, "field 'btnsRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameHomeActivity target = this.target;
        // Stops a second unbind from running over fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping these references lets the views be released even while the activity object is
        // still reachable.
        target.headerLayout = null;
        target.homeBg = null;
        target.userAvatarView = null;
        target.userNameView = null;
        target.userEnergyView = null;
        target.gainEnergyView = null;
        target.rcUserInfo = null;
        target.pkPosterView = null;
        target.startPkBtn = null;
        target.priorStudyTv = null;
        target.moreTopicsPk = null;
        target.topicsPkRv = null;
        target.loadingLayout = null;
        target.btnsRv = null;

        this.target = null;
    }
}
