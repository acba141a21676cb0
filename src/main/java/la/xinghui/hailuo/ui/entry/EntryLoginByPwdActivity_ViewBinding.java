/*
 * Connects EntryLoginByPwdActivity to its layout. The constructor fills the header, the mobile and
 * password fields, the agreement checkbox, the buttons and the eye icon. It routes clicks on
 * next_btn, forget_pwd_btn and pwd_eye_icon to onViewClicked through debouncing listeners. unbind
 * nulls every field it assigned and detaches the three listeners, and it throws if called after
 * the bindings are cleared.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginByPwdActivity_ViewBinding implements Unbinder {
    /**
     * This field is set in the constructor and set back to null by unbind, which uses null to
     * detect a repeated call.
     */
    private EntryLoginByPwdActivity target;

    /**
     * Only the three clickable views are kept here, because unbind must remove exactly the
     * listeners the constructor attached.
     */
    private View nextBtnView;
    private View forgetPwdBtnView;
    private View pwdEyeIconView;

    @UiThread
    public EntryLoginByPwdActivity_ViewBinding(EntryLoginByPwdActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has the wrong type, so layout
        // mismatches fail as soon as the screen binds.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field \'headerLayout\'", HeaderLayout.class);
        target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field \'loginMobile\'", PhoneEditText.class);
        target.pwd = Utils.findRequiredViewAsType(source, R.id.pwd, "field \'pwd\'", EditText.class);
        target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreement_tv, "field \'agreementTv\'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.next_btn, "field \'nextBtn\' and method \'onViewClicked\'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field \'nextBtn\'", RoundTextView.class);
        nextBtnView = view;
        // The debouncing listener ignores rapid repeat taps, which keeps a double tap from sending
        // two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // pwd_reg_btn is bound as a field only, so it gets no click listener here and nothing to
        // remove in unbind.
        target.pwdRegBtn = Utils.findRequiredViewAsType(source, R.id.pwd_reg_btn, "field \'pwdRegBtn\'", TextView.class);
        view = Utils.findRequiredView(source, R.id.forget_pwd_btn, "field \'forgetPwdBtn\' and method \'onViewClicked\'");
        target.forgetPwdBtn = Utils.castView(view, R.id.forget_pwd_btn, "field \'forgetPwdBtn\'", TextView.class);
        forgetPwdBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        // The eye icon is both a field, read for its selected state, and a click source that
        // toggles that state.
        view = Utils.findRequiredView(source, R.id.pwd_eye_icon, "field \'pwdEyeIcon\' and method \'onViewClicked\'");
        target.pwdEyeIcon = Utils.castView(view, R.id.pwd_eye_icon, "field \'pwdEyeIcon\'", ImageView.class);
        pwdEyeIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryLoginByPwdActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared before anything else, so a second unbind reaches the exception
            // branch instead of running twice.
            this.target = null;
            target.headerLayout = null;
            target.loginMobile = null;
            target.pwd = null;
            target.agreementTv = null;
            target.nextBtn = null;
            target.pwdRegBtn = null;
            target.forgetPwdBtn = null;
            target.pwdEyeIcon = null;
            // Removing the listeners lets the buttons stop holding references to the activity
            // through their click handlers.
            this.nextBtnView.setOnClickListener((View.OnClickListener)null);
            this.nextBtnView = null;
            this.forgetPwdBtnView.setOnClickListener((View.OnClickListener)null);
            this.forgetPwdBtnView = null;
            this.pwdEyeIconView.setOnClickListener((View.OnClickListener)null);
            this.pwdEyeIconView = null;
        }
    }
}
