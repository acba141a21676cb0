package la.xinghui.ptr_lib.recyclerview;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import la.xinghui.hailuo.AppRun;

/** Header rows of the wrapper changed while the list is shown, as a post's question header put above its post header. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerAdapterWithHFTest {

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /** A header put above the first while the user is down the list shows above it once the user is back at the top. */
    @Test
    public void headerInsertedAboveAnotherShowsAboveIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        RecyclerAdapterWithHF adapter = new RecyclerAdapterWithHF(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 40;
            }
        });
        View post = new View(host);
        adapter.addHeader(post);
        list.setAdapter(adapter);
        host.setContentView(list);
        AppRun.run(100);
        list.scrollToPosition(40);
        AppRun.run(100);

        View question = new View(host);
        adapter.addHeader(0, question);
        list.scrollToPosition(0);
        AppRun.run(300);
        assertSame(question, list.getLayoutManager().findViewByPosition(0));
        assertSame(post, list.getLayoutManager().findViewByPosition(1));
    }
}
