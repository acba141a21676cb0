/*
 * Education history: a free-text description plus structured experiences, in a list that starts
 * empty.
 */
package la.xinghui.hailuo.entity.response;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.entity.model.EducationExperience;

public class GetEduExpResponse {
    public String eduExpStr; //用户自定义的学历
    public List<EducationExperience> eduExps = new ArrayList<>(); //学历结构化信息
}
