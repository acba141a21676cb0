/*
 * Handles the work-list response for ViewWorkExpsActivity: on success it builds a WorkExpAdapter
 * from the returned list, sets it on the list view, and only then binds the activity's listeners.
 */
package la.xinghui.hailuo.ui.profile;

import la.xinghui.hailuo.entity.response.GetWorkExpResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class WorkExpLoadCallback extends BaseActivity.LoadingRequestCallback<GetWorkExpResponse> {
    final ViewWorkExpsActivity activity;

    WorkExpLoadCallback(ViewWorkExpsActivity activity) {
        // activity.super() runs the inner superclass constructor with this activity as its
        // enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetWorkExpResponse response) {
        super.loadSuccess(response);
        activity.adapter = activity.new WorkExpAdapter(activity.context,
                2131559341,
                response.workExps);
        activity.expListView.setAdapter(activity.adapter);
        activity.bindListeners();
    }
}
