/*
 * Binds application records to list rows. Each row shows the applicant's avatar, name,
 * organization with title, an approval progress bar and an approved/total count. Rows flagged
 * approvedByMe hide the verify and reject buttons and show a done label. Other rows route button
 * taps to an ActionListener, passing the record and its bound position. A tap anywhere on a row
 * opens the applicant's contact detail screen through the record's userId. Each row's views live
 * in ChildViewHolder, whose fields are filled by its ViewBinding class when the holder is built in
 * onCreateViewHolder.
 */
package la.xinghui.hailuo.ui.team.verify;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.view.progress.RoundCornerProgressBar;
import com.avoscloud.leanchatlib.view.roundview.RoundTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.model.Tuple;
import la.xinghui.hailuo.entity.ui.team.ApplicationRecordView;
import la.xinghui.hailuo.ui.base.BaseRecycerViewAdapter;
import la.xinghui.hailuo.ui.contact.ContactDetailActivity;
import la.xinghui.hailuo.util.AppHelper;

public class OrgTeamUnverifiedItemAdapter  extends BaseRecycerViewAdapter<ApplicationRecordView> {
    /**
     * Receiver of verify and reject taps. It may be null, and then those taps do nothing.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onVerify(ApplicationRecordView entity, int position);

        void onReject(ApplicationRecordView entity, int position);
    }

    /**
     * Passes null as the base adapter's initial data; rows are read later from the inherited data
     * list.
     */
    public OrgTeamUnverifiedItemAdapter(Context context, ActionListener listener) {
        super(context, null);
        this.listener = listener;
    }
    private void onVerifyClick(ApplicationRecordView view, int position, View v) {
        if (listener != null) {
            listener.onVerify(view, position);
        }
    }
    private void onRejectClick(ApplicationRecordView view, int position, View v) {
        if (listener != null) {
            listener.onReject(view, position);
        }
    }

    /**
     * Uses the adapter's context and the record's userId; the tapped view is not used.
     */
    private void openUserDetail(ApplicationRecordView view, View v) {
        ContactDetailActivity.start(context, view.userId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        ChildViewHolder viewHolder = (ChildViewHolder) holder;
        // This record instance is captured by every click lambda below, so they act on the record
        // bound at this position.
        final ApplicationRecordView view = data.get(position);
        QNImageLoaderFactory.getInstance()
                .createQNImageLoader(context, viewHolder.imgUserAvatar)
                .addUserAvatarUrl(view.avatar).display();
        // The VIP badge is hidden on every row of this list.
        viewHolder.imgVip.setVisibility(View.GONE);
        viewHolder.tvUserName.setText(view.name);

        Tuple org = view.org;
        if (org != null) {
            // With an org, its value and the title are joined by AppHelper.joinNullableWithSpace.
            // A null org sets empty text, so a recycled row does not keep the previous applicant's
            // organization.
            viewHolder.userOrg.setText(AppHelper.joinNullableWithSpace(org.value, view.title));
        } else {
            viewHolder.userOrg.setText("");
        }
        int totalCount = view.totalCount;
        // Progress is a percentage. For 3 approvals out of 4, 1.0f * 3 / 4 = 0.75, and the bar
        // gets 75. The float factor prevents integer division, which would give 0. A total of 0
        // skips the ratio and sets the bar to 0.
        if (totalCount != 0) {
            int approveCount = view.approveCount;
            float value = (float) 1.0 * approveCount / totalCount;
            viewHolder.verifyPgr.setProgress(value * 100);
        } else {
            viewHolder.verifyPgr.setProgress(0);
        }
        // Shows the raw counts, for example "3/4", even when the total is 0.
        viewHolder.targetNumberTv.setText(view.approveCount + "/" + view.totalCount);
        // INVISIBLE rather than GONE keeps the buttons' space, so the row layout does not shift
        // between the two states. No click listeners are set on this branch.
        if (view.approvedByMe) {
            viewHolder.verifyBtn.setVisibility(View.INVISIBLE);
            viewHolder.rejectBtn.setVisibility(View.INVISIBLE);
            viewHolder.hasVerifedTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.verifyBtn.setVisibility(View.VISIBLE);
            viewHolder.rejectBtn.setVisibility(View.VISIBLE);
            viewHolder.hasVerifedTv.setVisibility(View.GONE);
            // The listeners capture the position from this bind. A row that moves without being
            // rebound still reports the position it had when bound.
            viewHolder.verifyBtn.setOnClickListener(v -> onVerifyClick(view, position, v));
            viewHolder.rejectBtn.setOnClickListener(v -> onRejectClick(view, position, v));
        }
        viewHolder.itemView.setOnClickListener(v -> openUserDetail(view, v));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.team_verify_unverified_item, parent, false);
        return new ChildViewHolder(v);
    }

    static class ChildViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_user_avatar)
        SimpleDraweeView imgUserAvatar;
        @BindView(R.id.img_vip)
        ImageView imgVip;
        @BindView(R.id.rl_user_avatar)
        RelativeLayout rlUserAvatar;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.user_org)
        TextView userOrg;
        @BindView(R.id.ll_txt_details)
        RelativeLayout llTxtDetails;
        @BindView(R.id.rl_user_info)
        RelativeLayout rlUserInfo;
        @BindView(R.id.target_label_tv)
        TextView targetLabelTv;
        @BindView(R.id.target_number_tv)
        TextView targetNumberTv;
        @BindView(R.id.verify_btn)
        RoundTextView verifyBtn;
        @BindView(R.id.reject_btn)
        RoundTextView rejectBtn;
        @BindView(R.id.verify_pgr)
        RoundCornerProgressBar verifyPgr;
        @BindView(R.id.has_verifed_tv)
        TextView hasVerifedTv;

        public ChildViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
