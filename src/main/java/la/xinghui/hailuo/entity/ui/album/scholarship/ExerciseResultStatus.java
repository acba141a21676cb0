/*
 * Four exercise result states, which ScholarshipItem maps to action codes.
 */
package la.xinghui.hailuo.entity.ui.album.scholarship;

public enum ExerciseResultStatus {
    None,
    Pending,
    Answered,
    Done
}
