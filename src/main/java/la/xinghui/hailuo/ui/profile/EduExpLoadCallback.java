/*
 * Handles the education-list response for ViewEduExpsActivity: on success it builds an
 * EduExpAdapter from the returned list, sets it on the list view, and only then binds the
 * activity's listeners.
 */
package la.xinghui.hailuo.ui.profile;

import la.xinghui.hailuo.entity.response.GetEduExpResponse;
import la.xinghui.hailuo.ui.base.BaseActivity;

class EduExpLoadCallback extends BaseActivity.LoadingRequestCallback<GetEduExpResponse> {
    final ViewEduExpsActivity activity;

    EduExpLoadCallback(ViewEduExpsActivity activity) {
        // activity.super() runs the inner superclass constructor with this activity as its
        // enclosing instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void loadSuccess(GetEduExpResponse response) {
        super.loadSuccess(response);
        activity.adapter = activity.new EduExpAdapter(activity.context,
                2131559341,
                response.eduExps);
        activity.expListView.setAdapter(activity.adapter);
        activity.bindListeners();
    }
}
