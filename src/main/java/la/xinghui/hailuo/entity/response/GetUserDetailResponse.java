/*
 * User profile with the user's teams and lectures; LectureView holds a lecture's id, name, time
 * and action URL as strings.
 */
package la.xinghui.hailuo.entity.response;

import java.util.List;

import la.xinghui.hailuo.entity.model.UserProfile;
import la.xinghui.hailuo.entity.ui.team.TeamSummaryView;

public class GetUserDetailResponse {
    public UserProfile detail;
    public List<TeamSummaryView> teams;
    public List<LectureView> lectures;

    public static class LectureView {
        public String lectureId;
        public String name;
        public String time;
        public String actionUrl;
    }
}
