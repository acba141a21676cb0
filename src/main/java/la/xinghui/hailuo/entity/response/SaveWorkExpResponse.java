/*
 * Work experience save result: a completeness flag and the saved experience id.
 */
package la.xinghui.hailuo.entity.response;

public class SaveWorkExpResponse {
    public boolean isComplete = false;
    public SaveWorkExpView detail;

    public class SaveWorkExpView {
        public String expId;
    }
}
