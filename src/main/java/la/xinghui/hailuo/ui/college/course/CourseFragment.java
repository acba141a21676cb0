/*
 * CourseFragment shows the chapters of a class's course catalogue in a list. It takes the class id
 * and a parcelable CourseCatalogView from its arguments under "CLASS_ID" and "CATALOG_VIEW".
 * onCreateView inflates the layout and binds the list view, and onActivityCreated then reads the
 * arguments and builds the adapter from the catalogue's chapters. The arguments bundle and the
 * catalogue must both be present, because initList reads catalogView.chapters directly.
 */
package la.xinghui.hailuo.ui.college.course;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.entity.ui.college.CourseCatalogView;
import la.xinghui.hailuo.ui.base.BaseFragment;

public class CourseFragment extends BaseFragment {
    @BindView(R.id.course_rv)
    RecyclerView courseRv;
    private String classId;
    private CourseCatalogView catalogView;
    private CourseItemAdapter adapter;

    private void readArguments() {
        classId = getArguments().getString("CLASS_ID");
        catalogView = getArguments().getParcelable("CATALOG_VIEW");
    }

    private void initList() {
        // With nested scrolling off, the list does not take part in a surrounding scrolling
        // parent's nested scroll.
        courseRv.setNestedScrollingEnabled(false);
        courseRv.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new CourseItemAdapter(activity, classId, catalogView.chapters);
        courseRv.setAdapter(adapter);
    }

    @Override
    protected void onReload() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments are read before initList, because the adapter needs both classId and
        // catalogView.
        readArguments();
        super.onActivityCreated(savedInstanceState);
        initList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558799, container, false);
        // The unbinder is kept in the base class field, so the bound views can be released later.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
