/*
 * Base for lecture material fragments. Once the activity is created, it registers on the default
 * EventBus, reads the lecture id from the arguments, then runs setupViews, loadData and onReload
 * in that order. It unregisters in onDestroyView. Recording voice level events are forwarded to
 * onRecordingVoiceLevel for subclasses to override.
 */
package la.xinghui.hailuo.ui.lecture.material;

import android.os.Bundle;

import com.avoscloud.leanchatlib.event.RecordingVoiceLvlEvent;

import la.xinghui.hailuo.ui.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseMaterialFragment extends BaseFragment {
    protected String lectureId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventBus.getDefault().register(this);
        readArguments();
        setupViews();
        loadData();
        onReload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected void readArguments() {
        if (getArguments() != null) {
            // lectureId stays null when there are no arguments or no LECTURE_ID key.
            lectureId = getArguments().getString("LECTURE_ID");
        }
    }

    protected void setupViews() {

    }

    protected void loadData() {

    }

    protected void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    protected void onRecordingVoiceLevel(RecordingVoiceLvlEvent event) {

    }

    @Subscribe
    public void onEvent(RecordingVoiceLvlEvent event) {
        onRecordingVoiceLevel(event);
    }
}
