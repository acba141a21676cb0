/*
 * Organization detail payload: OrgSummary's id, name and deleted flag, plus summary text, logo and
 * poster files, teams, staff and a hasMoreStaff flag that defaults to false.
 */
package la.xinghui.hailuo.entity.org;

import java.util.List;

import la.xinghui.hailuo.entity.QNFile;
import la.xinghui.hailuo.entity.model.UserList;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;

public class OrgDetail extends OrgList {
    public String summary;
    public QNFile logo;
    public QNFile poster;
    public boolean hasMoreStaff = false;
    public List<TeamSummaryView> teams;
    public List<UserList> staff;
}
