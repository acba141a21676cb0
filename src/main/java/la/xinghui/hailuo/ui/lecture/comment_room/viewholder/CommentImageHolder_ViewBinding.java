/*
 * Binds the image view of a CommentImageHolder by id and clears it again on unbind. The
 * constructor assigns the field from the given source view and fails if that id is absent or has
 * the wrong type.
 */
package la.xinghui.hailuo.ui.lecture.comment_room.viewholder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;

import com.avoscloud.leanchatlib.R;

public class CommentImageHolder_ViewBinding implements Unbinder {
    private CommentImageHolder target;

    @UiThread
    public CommentImageHolder_ViewBinding(CommentImageHolder target, View source) {
        this.target = target;

        target.commentAnswersItemImg = Utils.findRequiredViewAsType(source, R.id.comment_answers_item_img, "field 'commentAnswersItemImg'", SimpleDraweeView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentImageHolder target = this.target;
        // Because target is nulled on the first unbind, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.commentAnswersItemImg = null;
    }
}
