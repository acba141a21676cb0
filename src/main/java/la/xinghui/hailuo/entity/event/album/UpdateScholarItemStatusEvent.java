/*
 * Reports an update for one exercise id: either a result status or a bonus value, depending on
 * which constructor is used, while the other field keeps its default.
 */
package la.xinghui.hailuo.entity.event.album;

import la.xinghui.hailuo.entity.ui.album.scholarship.ExerciseResultStatus;

public class UpdateScholarItemStatusEvent {
    public String exerciseId;
    public ExerciseResultStatus status;
    /**
     * -1 means no bonus was supplied, e.g. new UpdateScholarItemStatusEvent(id, status).bonus is
     * -1, while the bonus constructor leaves status null.
     */
    public int bonus = -1;

    public UpdateScholarItemStatusEvent(String exerciseId, ExerciseResultStatus status) {
        this.exerciseId = exerciseId;
        this.status = status;
    }

    public UpdateScholarItemStatusEvent(String exerciseId, int bonus) {
        this.exerciseId = exerciseId;
        this.bonus = bonus;
    }

}
