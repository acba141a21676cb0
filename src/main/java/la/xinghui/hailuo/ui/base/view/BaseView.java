/*
 * Base for custom views built from a layout resource instead of by subclassing View. The
 * constructor inflates the layout without attaching it, then runs initView; attachToParent adds
 * the root to the parent later. registerActivity subscribes the instance to an AbsActivity's
 * lifecycle events. Create, start, restart, save-state and stop forward to LifecycleDispatch,
 * while resume, pause and destroy are left to subclasses.
 */
package la.xinghui.hailuo.ui.base.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import la.xinghui.hailuo.ui.base.AbsActivity;
import la.xinghui.hailuo.ui.base.lifecycle.LifecycleDispatch;
import la.xinghui.hailuo.ui.base.lifecycle.LifecycleListener;

/*
 * 自定义View的基类
 */
public abstract class BaseView implements LifecycleListener {

    protected Context context;
    protected ViewGroup parent;
    protected View rootView;

    public BaseView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        // getLayoutId and initView run inside this constructor, before subclass field
        // initializers, so neither may rely on subclass fields.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), this.parent, false);
        initView();
    }

    public void attachToParent() {
        if (null != parent && null != rootView) {
            parent.addView(rootView);
        }
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * 绑定到activity中
     */
    public void registerActivity() {
        // Any other context, such as an application context, leaves the view unregistered.
        if (context instanceof AbsActivity) {
            ((AbsActivity) context).addLifecycleListener(this);
        }
    }

    @Override
    public void onCreate() {
        LifecycleDispatch.dispatchCreate(this);
    }

    @Override
    public void onStart() {
        LifecycleDispatch.dispatchStart(this);
    }

    @Override
    public void onRestart() {
        LifecycleDispatch.dispatchRestart(this);
    }

    @Override
    public void onSaveState() {
        LifecycleDispatch.dispatchSaveState(this);
    }

    @Override
    public void onStop() {
        LifecycleDispatch.dispatchStop(this);
    }

}
