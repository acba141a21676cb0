/*
 * Handles the server reply to approving one pending applicant in OrgTeamInVerifedActivity. The
 * record's counts are refreshed from the response. Once approvals reach the total, the row is
 * removed, the empty view is shown if nothing is left, and a TeamMemberUnveriedCountEvent is
 * posted with the remaining count and a member built from the record. Otherwise only the row is
 * redrawn. A result dialog with the counts is shown in both cases.
 */
package la.xinghui.hailuo.ui.team.verify;

import io.reactivex.disposables.Disposable;

import la.xinghui.hailuo.api.service.TeamService;
import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.event.TeamMemberUnveriedCountEvent;
import la.xinghui.hailuo.entity.ui.team.ApplicationRecordView;
import la.xinghui.hailuo.entity.ui.team.TeamMemberView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.dialog.TeamMemberVerifiedResultDialog;

import org.greenrobot.eventbus.EventBus;

class ApproveCallback extends BaseActivity.LoadingRequestCallback<TeamService.ApproveResponse> {

    final OrgTeamInVerifedActivity owner;
    final ApplicationRecordView record;
    final int position;

    ApproveCallback(OrgTeamInVerifedActivity owner, ApplicationRecordView record, int position){
        // LoadingRequestCallback is an inner class of BaseActivity, so owner.super() makes the
        // given activity its enclosing instance.
        owner.super();
        this.owner = owner;
        this.record = record;
        this.position = position;
    }
    @Override
    public void loadSuccess(TeamService.ApproveResponse response) {
        super.loadSuccess(response);
        this.record.approvedByMe = true;
        record.approveCount = response.current;
        record.totalCount = response.total;
        // Example: current 2 with total 3 keeps the row and redraws it, while current 3 of 3
        // removes it.
        if (record.approveCount >= record.totalCount) {
            owner.adapter.removeItem(position);
            if (owner.adapter.getItemCount() == 0) {
                owner.loadingManager.showEmpty();
            }
            TeamMemberView memberView = new TeamMemberView();
            memberView.avatar = new QNFile();
            memberView.avatar.fileUrl = record.avatar;
            memberView.name = record.name;
            memberView.userId = record.userId;
            memberView.vip = record.vip;
            EventBus.getDefault().post(new TeamMemberUnveriedCountEvent(owner.adapter.getItemCount(), memberView));
        } else {
            owner.adapter.notifyItemChanged(position);
        }
        new TeamMemberVerifiedResultDialog(owner.context,record.approveCount, record.totalCount).show();
    }

    @Override
    public void addDispose(Disposable disposable) {
        owner.disposables.add(disposable);
    }
}
