package la.xinghui.hailuo.entity.ui.college;

/**
 * MsgAuthorView shows a badge for Teacher and Assistant only. Student gets none.
 */
public enum MemberRole {
    Student, // 学生
    Teacher, // 老师 授课老师
    Assistant  // 班主任
}
