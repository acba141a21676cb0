/*
 * Work history: a free-text description plus structured work experiences, in a list that starts
 * empty.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.WorkExperience;

public class GetWorkExpResponse {
    public String workExpStr; //用户自定义的工作简历
    public List<WorkExperience> workExps = new ArrayList<>(); //用户结构化工作简历
}
