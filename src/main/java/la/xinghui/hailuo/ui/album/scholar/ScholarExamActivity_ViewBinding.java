/*
 * Connects ScholarExamActivity's view fields to the views in its layout. The constructor looks up
 * each view by id in the source view and assigns it, cast to the field's type. unbind clears every
 * field and the stored target, so a second unbind throws IllegalStateException.
 */
package la.xinghui.hailuo.ui.album.scholar;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.avoscloud.leanchatlib.loadandretry.LoadingLayout;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.ptr_lib.PtrClassicFrameLayout;

public class ScholarExamActivity_ViewBinding implements Unbinder {
    private ScholarExamActivity target;
    
    @UiThread
    public ScholarExamActivity_ViewBinding(ScholarExamActivity target, View source) {
        this.target = target;
        
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", HeaderLayout.class);
        target.questionTv = Utils.findRequiredViewAsType(source, R.id.questionTv, "field 'questionTv'", TextView.class);
        target.optionsRv = Utils.findRequiredViewAsType(source, R.id.optionsRv, "field 'optionsRv'", RecyclerView.class);
        target.preQaBtn = Utils.findRequiredViewAsType(source, R.id.preQaBtn, "field 'preQaBtn'", TextView.class);
        target.qaIndicatorTv = Utils.findRequiredViewAsType(source, R.id.qaIndicatorTv, "field 'qaIndicatorTv'", TextView.class);
        target.nextQaBtn = Utils.findRequiredViewAsType(source, R.id.nextQaBtn, "field 'nextQaBtn'", TextView.class);
        target.reBottom = Utils.findRequiredViewAsType(source, R.id.re_bottom, "field 'reBottom'", RelativeLayout.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrClassicFrameLayout.class);
    }
    
    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field is nulled first, so a repeated call hits
        // the null check and fails instead of clearing again.
        ScholarExamActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.headerLayout = null;
        target.questionTv = null;
        target.optionsRv = null;
        target.preQaBtn = null;
        target.qaIndicatorTv = null;
        target.nextQaBtn = null;
        target.reBottom = null;
        target.loadingLayout = null;
        target.ptrFrame = null;
    }
}
