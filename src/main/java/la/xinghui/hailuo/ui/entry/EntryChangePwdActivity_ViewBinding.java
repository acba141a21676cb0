/*
 * Connects the password-change layout to EntryChangePwdActivity. The constructor looks up each
 * view by id, stores it in the activity's fields, and attaches click listeners for the two eye
 * icons, the next button and the forgotten-password link, which forward to the activity's
 * handlers. The clickable views are also kept here so unbind can detach their listeners and drop
 * every reference. unbind works once, and a second call throws.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;

public class EntryChangePwdActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and cleared by unbind. A null value marks the bindings as already
     * released.
     */
    private EntryChangePwdActivity target;

    /**
     * Each clickable view is held here only so that unbind can remove its listener.
     */
    private View oldPwdEyeIconView;

    private View newPwdEyeIconView;

    private View nextBtnView;

    private View forgetPwdView;

    @UiThread
    public EntryChangePwdActivity_ViewBinding(EntryChangePwdActivity entryChangePwdActivity, View view) {
        this.target = entryChangePwdActivity;
        entryChangePwdActivity.headerLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        entryChangePwdActivity.pwdTitleView = Utils.findRequiredViewAsType(view, R.id.pwdTitleView, "field 'pwdTitleView'", TextView.class);
        entryChangePwdActivity.pwdDescView = Utils.findRequiredViewAsType(view, R.id.pwdDescView, "field 'pwdDescView'", TextView.class);
        entryChangePwdActivity.oldPwdEt = Utils.findRequiredViewAsType(view, R.id.oldPwdEt, "field 'oldPwdEt'", EditText.class);
        // Looked up first as a plain View because it backs both a field and a click handler, then
        // cast to ImageView for the field.
        View oldEyeIcon = Utils.findRequiredView(view, R.id.oldPwdEyeIcon, "field 'oldPwdEyeIcon' and method 'toggleOldPwdEyeIcon'");
        entryChangePwdActivity.oldPwdEyeIcon = Utils.castView(oldEyeIcon, R.id.oldPwdEyeIcon, "field 'oldPwdEyeIcon'", ImageView.class);
        this.oldPwdEyeIconView = oldEyeIcon;
        // DebouncingOnClickListener drops clicks that arrive before the previous one has been
        // handled, so a rapid double tap toggles the icon only once.
        oldEyeIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                entryChangePwdActivity.toggleOldPwdEyeIcon();
            }
        });
        entryChangePwdActivity.llPwdOne = Utils.findRequiredViewAsType(view, R.id.ll_pwd_one, "field 'llPwdOne'", RelativeLayout.class);
        entryChangePwdActivity.newPwdEt = Utils.findRequiredViewAsType(view, R.id.newPwdEt, "field 'newPwdEt'", EditText.class);
        View newEyeIcon = Utils.findRequiredView(view, R.id.newPwdEyeIcon, "field 'newPwdEyeIcon' and method 'toggleNewPwdEyeIcon'");
        entryChangePwdActivity.newPwdEyeIcon = Utils.castView(newEyeIcon, R.id.newPwdEyeIcon, "field 'newPwdEyeIcon'", ImageView.class);
        this.newPwdEyeIconView = newEyeIcon;
        newEyeIcon.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                entryChangePwdActivity.toggleNewPwdEyeIcon();
            }
        });
        entryChangePwdActivity.llPwdTwo = Utils.findRequiredViewAsType(view, R.id.ll_pwd_two, "field 'llPwdTwo'", RelativeLayout.class);
        View next = Utils.findRequiredView(view, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
        entryChangePwdActivity.nextBtn = Utils.castView(next, R.id.nextBtn, "field 'nextBtn'", RoundTextView.class);
        this.nextBtnView = next;
        // Debounced like the icons, which keeps a rapid double tap from calling onViewClicked
        // twice.
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                entryChangePwdActivity.onViewClicked();
            }
        });
        // Bound only for its click handler. The activity has no field for it, so this class holds
        // the only reference needed to clear the listener.
        View forget = Utils.findRequiredView(view, R.id.forgetPwdView, "method 'goToForgetPwd'");
        this.forgetPwdView = forget;
        forget.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                entryChangePwdActivity.goToForgetPwd();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target once. A non-null value means the bindings are live, so target is cleared
        // first and then every activity field and listener is nulled.
        EntryChangePwdActivity entryChangePwdActivity = this.target;
        if (entryChangePwdActivity != null) {
            this.target = null;
            entryChangePwdActivity.headerLayout = null;
            entryChangePwdActivity.pwdTitleView = null;
            entryChangePwdActivity.pwdDescView = null;
            entryChangePwdActivity.oldPwdEt = null;
            entryChangePwdActivity.oldPwdEyeIcon = null;
            entryChangePwdActivity.llPwdOne = null;
            entryChangePwdActivity.newPwdEt = null;
            entryChangePwdActivity.newPwdEyeIcon = null;
            entryChangePwdActivity.llPwdTwo = null;
            entryChangePwdActivity.nextBtn = null;
            this.oldPwdEyeIconView.setOnClickListener(null);
            this.oldPwdEyeIconView = null;
            this.newPwdEyeIconView.setOnClickListener(null);
            this.newPwdEyeIconView = null;
            this.nextBtnView.setOnClickListener(null);
            this.nextBtnView = null;
            this.forgetPwdView.setOnClickListener(null);
            this.forgetPwdView = null;
            return;
        }
        // Reached on a second call, after target was already cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
