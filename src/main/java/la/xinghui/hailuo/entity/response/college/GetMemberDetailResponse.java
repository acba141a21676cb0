/*
 * Response payload pairing a student's study view with a list of study record views.
 */
package la.xinghui.hailuo.entity.response.college;

import java.util.List;

import la.xinghui.hailuo.entity.ui.college.StudentStudyView;
import la.xinghui.hailuo.entity.ui.college.StudyRecordView;

public class GetMemberDetailResponse {

    public StudentStudyView study;
    public List<StudyRecordView> records;
}
