/*
 * Edits the text of an existing album question or of one answer to it. The two static starters put
 * the question, and for an answer edit the answer too, into the intent. `initData` sets `editMode`
 * from whether an answer is present, and the header, text box and character limit follow that
 * mode. Publishing sends the edit through `AlbumApiModel`, posts an update event on success and
 * closes the screen. Back, from the header or the hardware key, asks for confirmation while the
 * box holds text.
 */
package la.xinghui.hailuo.ui.album.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumAnswerView;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class EditQaActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.text_count)
    TextView remailCountTv;

    private AlbumApiModel apiModel;
    // 1: 编辑提问, 2: 编辑回答
    public int editMode;
    private AlbumQuestionListView questionView;
    private AlbumAnswerView answerView;

    /**
     * Puts only the question in the intent, which makes `initData` choose mode 1.
     */
    public static void startQuestionEdit(Context ctx, AlbumQuestionListView question) {
        Intent intent = new Intent(ctx, EditQaActivity.class);
        intent.putExtra("QUESTION_KEY", question);
        ctx.startActivity(intent);
    }

    /**
     * Adding the answer extra is what makes `initData` choose mode 2.
     */
    public static void startAnswerEdit(Context ctx, AlbumQuestionListView question, AlbumAnswerView answer) {
        Intent intent = new Intent(ctx, EditQaActivity.class);
        intent.putExtra("QUESTION_KEY", question);
        intent.putExtra("ANSWER_KEY", answer);
        ctx.startActivity(intent);
    }

    /**
     * Mode comes only from the answer extra: a missing `ANSWER_KEY` means a question edit even if
     * the caller meant otherwise.
     */
    private void initData() {
        questionView = (AlbumQuestionListView) getIntent().getSerializableExtra("QUESTION_KEY");
        answerView = (AlbumAnswerView) getIntent().getSerializableExtra("ANSWER_KEY");
        if (answerView == null) {
            editMode = 1;
        } else {
            editMode = 2;
        }
        apiModel = new AlbumApiModel(this);
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(this::onBackClick);
        headerLayout.setTitle(editMode == 1 ? "编辑提问" : "编辑回答");
        headerLayout.setRightButton(R.string.send, this::onPublishClick);
    }

    @SuppressLint("DefaultLocale")
    private void initContent() {
        // Questions are capped at 200 characters and answers at 2000, and the counter uses the
        // same value.
        int maxLength = editMode == 1 ? 200 : 2000;
        // Pre-fills the box with the current text from whichever object the mode points at.
        String content = editMode == 1 ? questionView.question : answerView.answer;
        editContent.setText(content);
        // Counter shows current length over the cap, e.g. a 5-character question shows "5/200".
        remailCountTv.setText(String.format("%d/%d", content.length(), maxLength));
        // Puts the cursor after the last character so typing continues at the end.
        editContent.setSelection(content.length());
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, maxLength) {
            @Override
            public void afterTextChanged(Editable s) {
                // The superclass handles the change first, and `s` is read after it returns, so
                // the counter shows the text as left after that step.
                super.afterTextChanged(s);
                remailCountTv.setText(String.format("%d/%d", s.length(), maxLength));
            }
        });
    }

    private void onBackClick(View v) {
        exitWithConfirm();
    }

    /**
     * `TextUtils.isEmpty` only rejects a zero-length string, so text made of spaces is sent.
     */
    private void onPublishClick(View v) {
        String text = editContent.getText().toString();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(context, editMode == 1 ? getResources().getString(R.string.tips_question_cannot_empty) : getResources().getString(R.string.tips_reply_cannot_empty));
            return;
        }
        if (editMode == 1) {
            doEditQuestion(text);
        } else {
            doEditAnswer(text);
        }
    }

    /**
     * Shows a progress dialog while the request runs; both callbacks hide it.
     */
    private void doEditAnswer(String text) {
        showProgressDialogWithText("正在发布，请稍候...");
        // The answer edit needs both the question id and the answer id.
        apiModel.editAnswer(questionView.questionId, answerView.answerId, text, new RequestInf<AlbumService.AnswerResponse>() {
            @Override
            public void loadSuccess(AlbumService.AnswerResponse response) {
                // The event carries the question and the server's returned answer with the UPDATE
                // kind, so subscribers can replace their copy of the answer.
                EventBus.getDefault().post(new AnswerUpdateEvent(questionView, response.detail, AnswerUpdateEvent.UPDATE));
                hideProgress();
                finish();
                ToastUtils.showToast(context, "发布成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                // Registering the request in the activity's `disposables` lets the base activity
                // cancel it.
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                // On failure the screen stays open with the text intact so the user can publish
                // again.
                hideProgress();
            }
        });
    }

    private void doEditQuestion(String text) {
        showProgressDialogWithText("正在发布，请稍候...");
        apiModel.editQuestion(questionView.questionId, text, new RequestInf<AlbumService.QuestionResponse>() {
            @Override
            public void loadSuccess(AlbumService.QuestionResponse response) {
                // The event carries only the server's returned question detail with the UPDATE
                // kind.
                EventBus.getDefault().post(new QuestionUpdateEvent(response.detail, QuestionUpdateEvent.UPDATE));
                hideProgress();
                finish();
                ToastUtils.showToast(context, "发布成功");
            }

            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadFailed(Throwable e) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before `initHeader` and `initContent` touch them, and `initData`
        // must set `editMode` and the model objects before `initContent` reads them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_question_edit);
        ButterKnife.bind(this);
        initData();
        initHeader();
        initContent();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity closes only through
        // `exitWithConfirm`.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            exitWithConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * An empty box finishes at once. Any text, even unchanged, shows a confirm dialog whose
     * confirm action is `finish`.
     */
    public void exitWithConfirm() {
        if (TextUtils.isEmpty(editContent.getText().toString())) {
            finish();
        } else {
            DialogUtils.comfirm(context, getResources().getString(R.string.tips_sure_give_up_edit), this::finish);
        }
    }
}
