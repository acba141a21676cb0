/*
 * Connects EntryLoginActivity to its layout. The constructor looks up the mobile field and the
 * three buttons in the source view, assigns the activity's fields, and routes every button click
 * to onViewClicked through debouncing listeners. The button views are kept so unbind can detach
 * their listeners and drop the references. A second unbind throws, because target is already null
 * by then.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.view.roundview.RoundTextView;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.PhoneEditText;

public class EntryLoginActivity_ViewBinding implements Unbinder {
    /**
     * This field is non-null from construction until unbind, and unbind treats null as "already
     * cleared".
     */
    private EntryLoginActivity target;

    /**
     * These views are kept separately because pwd_login_btn and wechat_login_btn have no field on
     * the activity, yet their listeners still have to be removed in unbind.
     */
    private View nextBtnView;
    private View pwdLoginBtnView;
    private View wechatLoginBtnView;

    @UiThread
    public EntryLoginActivity_ViewBinding(EntryLoginActivity target, View source) {
        this.target = target;

        View view;
        // The required-view lookups throw if an id is missing or has the wrong type, so a
        // mismatched layout fails at bind time.
        target.loginMobile = Utils.findRequiredViewAsType(source, R.id.login_mobile, "field 'loginMobile'", PhoneEditText.class);
        view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
        target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", RoundTextView.class);
        nextBtnView = view;
        // DebouncingOnClickListener drops quick repeat taps, so a double tap does not open two
        // dialogs or screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        pwdLoginBtnView = Utils.findRequiredView(source, R.id.pwd_login_btn, "method 'onViewClicked'");
        pwdLoginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        wechatLoginBtnView = Utils.findRequiredView(source, R.id.wechat_login_btn, "method 'onViewClicked'");
        wechatLoginBtnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryLoginActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // target is cleared first, so any later call to unbind takes the exception branch.
            this.target = null;
            target.loginMobile = null;
            target.nextBtn = null;
            this.nextBtnView.setOnClickListener((View.OnClickListener)null);
            this.nextBtnView = null;
            this.pwdLoginBtnView.setOnClickListener((View.OnClickListener)null);
            this.pwdLoginBtnView = null;
            this.wechatLoginBtnView.setOnClickListener((View.OnClickListener)null);
            this.wechatLoginBtnView = null;
        }
    }
}
