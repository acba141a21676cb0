/*
 * Fills a ShareConfigView for a team and opens CustomShareBoard with it. The item string is
 * compared with the same two labels that showSharePicker offers. One label shares the team name
 * with its brief, or the name again when the brief is empty. The other shares texts formatted with
 * the current user's name and the joined organisation and team names. The two configs carry the
 * same title, text and image and differ only in actionURL.
 */
package la.xinghui.hailuo.ui.team.share;

import android.app.Activity;
import android.text.TextUtils;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.share.ShareConfigView;
import la.xinghui.hailuo.entity.ui.team.TeamDetailView;
import la.xinghui.hailuo.ui.view.CustomShareBoard;
import la.xinghui.hailuo.util.AppHelper;

public class TeamShareHelper {
    public static void shareTeam(String item,Activity activity, TeamDetailView team){

        ShareConfigView shareConfigView = new ShareConfigView();
        shareConfigView.snsType = 7;
        shareConfigView.type = 0;
        ShareConfigView.ShareConfigItem commonConfig = new ShareConfigView.ShareConfigItem();
        shareConfigView.common = commonConfig;
        commonConfig.imageURL = team.album;
        // The web link is built from teamDetailUrl, with the team id and then the current user id
        // filled in.
        commonConfig.actionURL = String.format(AppConstants.WebUrls.teamDetailUrl,team.teamId, AppHelper.getCurrentUserId());
        if (item.equals(activity.getResources().getString(2131821410))){
            commonConfig.title = team.name;
            commonConfig.shareText = TextUtils.isEmpty(team.brief)?team.name:team.brief;

        }else if(item.equals(activity.getResources().getString(2131821019))){
            commonConfig.title = activity.getString(2131821456, AppHelper
                    .getCurrentUserEntity().getUsername(), AppHelper.joinOptionalSuffix(team.orgName, team.name));
            commonConfig.shareText = activity.getString(2131821455, AppHelper
                    .getCurrentUserEntity().getUsername(), AppHelper.joinOptionalSuffix(team.orgName, team.name));
        }
        ShareConfigView.ShareConfigItem inAppConfig = new ShareConfigView.ShareConfigItem();
        shareConfigView.obleto = inAppConfig;
        inAppConfig.title = commonConfig.title;
        inAppConfig.shareText = commonConfig.shareText;
        inAppConfig.imageURL = commonConfig.imageURL;
        inAppConfig.actionURL = String.format("example://app.example/team_detail?teamId=%s",team.teamId);
        new CustomShareBoard(activity, shareConfigView).show();
    }
}
