/*
 * Paged member response that also carries a teacher list, a total and a limit, and can turn a
 * member list into a generic Object list.
 */
package la.xinghui.hailuo.entity.response.alive;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.response.PageResponse;
import la.xinghui.hailuo.entity.ui.alive.RTCMemberView;

public class GetMemberResponse extends PageResponse<RTCMemberView> {
    public List<RTCMemberView> teachers;
    public int total = 0;
    public int limit;

    /**
     * Copies the list passed in, not this response's page; null or empty input yields a new empty
     * list.
     */
    public List<Object> toChooseMemberData(List<RTCMemberView> totalMemberList) {
        List<Object> data = new ArrayList<>();
        if (totalMemberList != null && !totalMemberList.isEmpty()) {
            data.addAll(totalMemberList);
        }
        return data;
    }

    public static class RtcTeachersView {
        public List<RTCMemberView> teachers;

        /**
         * Keeps only members that are not hosts, in their original order; a null argument throws
         * NullPointerException.
         */
        public RtcTeachersView(List<RTCMemberView> teachers) {
            List<RTCMemberView> filteredTeacher = new ArrayList<>();
            for (RTCMemberView rtcMemberView : teachers) {
                if (!rtcMemberView.isHost()) {
                    filteredTeacher.add(rtcMemberView);
                }
            }
            this.teachers = filteredTeacher;
        }
    }
}
