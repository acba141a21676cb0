/*
 * Connects the mobile-entry layout to EntryFillMobileActivity. The constructor looks up the
 * header, title, description, phone field and next button by id and stores them in the activity's
 * fields. It then forwards debounced clicks on next to onViewClicked along with the clicked view.
 * unbind clears those fields and the listener once and throws if called again.
 */
package la.xinghui.hailuo.ui.entry;

import android.view.View;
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

public class EntryFillMobileActivity_ViewBinding implements Unbinder {

    private EntryFillMobileActivity target;

    /**
     * Kept only so that unbind can detach the click listener.
     */
    private View nextBtnView;

    @UiThread
    public EntryFillMobileActivity_ViewBinding(EntryFillMobileActivity entryFillMobileActivity, View view) {
        this.target = entryFillMobileActivity;
        entryFillMobileActivity.headerLayout = Utils.findRequiredViewAsType(view, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        entryFillMobileActivity.mobileTitleView = Utils.findRequiredViewAsType(view, R.id.mobileTitleView, "field 'mobileTitleView'", TextView.class);
        entryFillMobileActivity.mobileDescView = Utils.findRequiredViewAsType(view, R.id.mobileDescView, "field 'mobileDescView'", TextView.class);
        entryFillMobileActivity.loginMobile = Utils.findRequiredViewAsType(view, R.id.loginMobile, "field 'loginMobile'", PhoneEditText.class);
        // Found as a plain View because it serves both the nextBtn field and the click handler,
        // then cast to RoundTextView for the field.
        View next = Utils.findRequiredView(view, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
        entryFillMobileActivity.nextBtn = Utils.castView(next, R.id.nextBtn, "field 'nextBtn'", RoundTextView.class);
        this.nextBtnView = next;
        next.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // The clicked view is passed through because onViewClicked checks its id.
                entryFillMobileActivity.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EntryFillMobileActivity entryFillMobileActivity = this.target;
        // A null target means unbind has already run, and that case ends in the exception below.
        if (entryFillMobileActivity != null) {
            this.target = null;
            entryFillMobileActivity.headerLayout = null;
            entryFillMobileActivity.mobileTitleView = null;
            entryFillMobileActivity.mobileDescView = null;
            entryFillMobileActivity.loginMobile = null;
            entryFillMobileActivity.nextBtn = null;
            this.nextBtnView.setOnClickListener(null);
            this.nextBtnView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
