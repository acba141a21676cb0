/*
 * Holds question text and a source link, shown only when its title is non-empty.
 */
package la.xinghui.hailuo.entity.ui.post;

import android.text.TextUtils;

import la.xinghui.hailuo.entity.ui.Link;

public class QuestionView {
    public String question;
    public Link source;

    public boolean showSource() {
        return source != null && !TextUtils.isEmpty(source.title);
    }
}
