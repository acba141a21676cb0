/*
 * Lets the user pick or type the value of one card field. onCreate reads the field type and
 * candidate list, fills the list and sets a hint for that type, and initViews wires the search
 * box. Typing filters the candidates and switches the cancel button to a done button, while
 * tapping a candidate copies it into the box. Done or Enter posts a CardEditResultEvent with the
 * field type and the text, hides the keyboard and finishes; cancel finishes without posting.
 */
package la.xinghui.hailuo.ui.entry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.BindView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.utils.SoftInputUtils;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.CardEditResultEvent;
import la.xinghui.hailuo.ui.discover.StringListAdapter;

import org.greenrobot.eventbus.EventBus;

public class CardResultEditActivity extends EntryBaseActivity {
  @BindView(R.id.search_txt)
  EditText searchTxt;
  @BindView(R.id.btn_cancel)
  Button cancelBtn;
  @BindView(R.id.compared_list_view)
  ListView comparedListView;

  private ArrayList<String> options;
  /**
   * Field type given by the caller, or -1 when the extra is missing; it is sent back unchanged in
   * the result event.
   */
  private int textType;

  private StringListAdapter optionsAdapter;

  /**
   * Keeps the list filtered and switches the button between cancel, when the box is empty, and
   * done, when it holds text.
   */
  class SearchTextWatcher implements TextWatcher {

    private void hideAndFinish(View v) {
      SoftInputUtils.hideSoftInput(context, searchTxt);
      finish();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    private void sendResultAndFinish(View v) {
      EventBus.getDefault().post(new CardEditResultEvent(textType, searchTxt.getText().toString()));
      SoftInputUtils.hideSoftInput(context, searchTxt);
      finish();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      // Filtering runs on every change; an empty string matches every option.
      optionsAdapter.setItems(filterOptions(charSequence.toString()));
      if (charSequence.length() == 0) {
        cancelBtn.setTextColor(getResources().getColor(R.color.app_theme_second_text_color));
        cancelBtn.setText(R.string.cancel);
        cancelBtn.setOnClickListener(v -> {
          hideAndFinish(v);
        });
      } else {
        cancelBtn.setText(R.string.done);
        cancelBtn.setTextColor(getResources().getColor(R.color.vip_bg_color));
        cancelBtn.setOnClickListener(v -> {
          sendResultAndFinish(v);
        });
      }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
  }

  /**
   * Keeps the options that contain the text, in their original order, and skips null entries.
   * Example: with the options "Sales" and "Sales Dept", typing "Dept" leaves only "Sales Dept",
   * and clearing the box brings both back.
   */
  private List<String> filterOptions(String filterTxt) {
    List<String> rst = new ArrayList<>();
    for (String option : options) {
      if (option != null && option.contains(filterTxt)) {
        rst.add(option);
      }
    }
    return rst;
  }

  private void readOptionExtras() {
    Intent intent = getIntent();
    if (intent != null) {
      textType = intent.getIntExtra("TEXT_TYPE_KEY", -1);
      options = intent.getStringArrayListExtra("OPTIONS_KEY");
    }
  }

  public static void launch(Context context, int textType, ArrayList<String> options) {
    Intent intent = new Intent(context, CardResultEditActivity.class);
    intent.putExtra("TEXT_TYPE_KEY", textType);
    intent.putStringArrayListExtra("OPTIONS_KEY", options);
    context.startActivity(intent);
  }

  @Override
  protected void initViews() {
    searchTxt.addTextChangedListener(new SearchTextWatcher());
    searchTxt.setOnKeyListener((view, keyCode, keyEvent) -> {
      // Enter is handled on key release, so one press posts one result, and the event is consumed.
      if ((keyCode == KeyEvent.KEYCODE_ENTER)
        && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
        // 提交结果
        EventBus.getDefault().post(new CardEditResultEvent(textType, searchTxt.getText().toString()));
        SoftInputUtils.hideSoftInput(context, searchTxt);
        finish();
        return true;
      }
      return false;
    });
    comparedListView.setOnItemClickListener((adapterView, view, position, id) -> {
      String item = optionsAdapter.getItem(position);
      // Setting the text fires the watcher, which narrows the list and arms the done button.
      searchTxt.setText(item);
    });
    // The watcher sets a button handler only after the text changes, so an empty box needs this
    // cancel handler from the start.
    if (searchTxt.getText().length() == 0) {
      cancelBtn.setOnClickListener(this::onCancelClicked);
    }
  }

  private void onCancelClicked(View cancelButton) {
    finish();
  }

  private void setupAdapterAndHint() {
    optionsAdapter = new StringListAdapter(context, R.layout.item_search_input_hints, options);
    searchTxt.setHint(AppConstants.InputHints.getInputPrompt(textType));
    comparedListView.setAdapter(optionsAdapter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run first, because the adapter and the hint need options and textType.
    readOptionExtras();
    setupAdapterAndHint();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_inputhint_search;
  }
}
