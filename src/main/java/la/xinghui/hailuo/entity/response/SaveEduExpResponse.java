/*
 * Education save result: a completeness flag and the saved experience id.
 */
package la.xinghui.hailuo.entity.response;

public class SaveEduExpResponse {
    public boolean isComplete = false;
    public SaveEduExpView detail;

    public class SaveEduExpView {
        public String expId;
    }
}
