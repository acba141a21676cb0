/*
 * Screen for writing either a new album question or an answer to an existing question, chosen by
 * which launcher built the intent. parseArguments sets mode from whether an albumId extra is
 * present, and initHeader and initViews both read that mode, so onCreate must call them in that
 * order after binding views. In question mode, the config fetched at start decides whether
 * submitting first shows a paid-confirmation dialog; in answer mode, submit posts straight away. A
 * successful post publishes an EventBus update event, hides the progress dialog and finishes.
 * Backing out with text in the editor asks for confirmation first.
 */
package la.xinghui.hailuo.ui.album.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.SysUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;

import io.reactivex.disposables.Disposable;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.AlbumApiModel;
import la.xinghui.hailuo.api.service.AlbumService;
import la.xinghui.hailuo.app.AppConstants;
import la.xinghui.hailuo.entity.event.album.AnswerUpdateEvent;
import la.xinghui.hailuo.entity.event.album.QuestionUpdateEvent;
import la.xinghui.hailuo.entity.ui.album.question.AlbumQuestionListView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;

import org.greenrobot.eventbus.EventBus;

public class AddQaActivity extends BaseActivity {
    @BindView(R.id.header_layout)
    HeaderLayout headerLayout;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.remail_count_tv)
    TextView remailCountTv;
    @BindView(R.id.remain_free_tips_tv)
    TextView remainFreeTipsTv;
    @BindView(R.id.point_rule_tv)
    TextView pointRuleTv;

    /**
     * Set only from startForAlbum's extra; null means answer mode.
     */
    private String albumId;
    /**
     * Question being answered, read from a Serializable extra; used only in mode 2.
     */
    private AlbumQuestionListView questionView;
    private AlbumApiModel apiModel;

    // 1: ask a question, 2: answer a question
    public int mode;

    /**
     * Filled by the config request in initViews and null until it succeeds, which onHeaderSubmit
     * treats as zero free count and zero cost.
     */
    private AlbumService.QuestionConfigResponse questionConfig;

    /**
     * Launches question mode; the albumId extra is what parseArguments tests to choose mode 1.
     */
    public static void startForAlbum(Context from, String albumId) {
        Intent it = new Intent(from, AddQaActivity.class);
        it.putExtra("albumId", albumId);
        from.startActivity(it);
    }

    /**
     * Launches answer mode: no albumId extra is set, so parseArguments falls to mode 2 and reads
     * the question under QUESTION_KEY.
     */
    public static void startForAnswer(Context from, AlbumQuestionListView questionView) {
        Intent it = new Intent(from, AddQaActivity.class);
        it.putExtra("QUESTION_KEY", questionView);
        from.startActivity(it);
    }

    /**
     * Decides mode only from the albumId extra and builds the API model to match. It also toggles
     * the point-rule link, so views must already be bound.
     */
    private void parseArguments() {
        Intent it = getIntent();
        albumId = it.getStringExtra("albumId");
        if (albumId == null) {
            mode = 2;
            pointRuleTv.setVisibility(View.GONE);
        } else {
            mode = 1;
            pointRuleTv.setVisibility(View.VISIBLE);
        }
        if (mode == 1) {
            apiModel = new AlbumApiModel(this, albumId);
        } else {
            questionView = (AlbumQuestionListView) getIntent().getSerializableExtra("QUESTION_KEY");
            apiModel = new AlbumApiModel(this);
        }
    }

    private void initHeader() {
        headerLayout.setBackButtonListener(this::onHeaderBack);
        headerLayout.setTitle(mode == 1 ? "提问" : "回答");
        headerLayout.setRightButton(R.string.submit, this::onHeaderSubmit);
    }

    @SuppressLint("DefaultLocale")
    private void initViews() {
        // Questions are capped at 200 characters and answers at 2000. The same maxCount feeds both
        // the watcher limit and the counter label, so 37 typed characters in answer mode show
        // 37/2000.
        int maxCount = mode == 1 ? 200 : 2000;
        remailCountTv.setText(String.format("%d/%d", 0, maxCount));
        editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, maxCount) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                remailCountTv.setText(String.format("%d/%d", s.length(), maxCount));
            }
        });
        if (mode == 1) {
            editContent.setHint("请输入提问内容");
        } else if (mode == 2) {
            editContent.setHint("请输入回答内容");
        }
        // The config is fetched only for questions; the answer path never reads free count or
        // cost.
        if (mode == 1) {
            apiModel.getQuestionConfig(new RequestInf<AlbumService.QuestionConfigResponse>() {
                @Override
                public void addDispose(Disposable disposable) {
                    disposables.add(disposable);
                }

                @Override
                public void loadSuccess(AlbumService.QuestionConfigResponse data) {
                    questionConfig = data;
                    // Free questions take priority over cost. With freeCount 2 and cost 5, the
                    // free-count tip shows; with freeCount 0 and cost 5, the extra-pay tip shows;
                    // with both 0, the tip is hidden.
                    if (data.freeCount > 0) {
                        remainFreeTipsTv.setVisibility(View.VISIBLE);
                        remainFreeTipsTv.setText(Html.fromHtml(getString(R.string.remain_free_num, data.freeCount)));
                    } else if(data.cost > 0){
                        remainFreeTipsTv.setVisibility(View.VISIBLE);
                        remainFreeTipsTv.setText(Html.fromHtml(getString(R.string.extra_pay_tips, data.cost)));
                    }else {
                        remainFreeTipsTv.setVisibility(View.GONE);
                    }
                }

                // A failed config fetch leaves questionConfig null, so later submits go out
                // without confirmation.
                @Override
                public void loadFailed(Throwable error) {

                }
            });
        }
        pointRuleTv.setOnClickListener(this::onPointRuleClick);
    }

    private void onHeaderBack(View view) {
        handleBack();
    }

    private void onHeaderSubmit(View view) {
        final String content = editContent.getText().toString();
        // Empty text never reaches the server; the toast wording depends on mode.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(context, mode == 1 ? getResources().getString(R.string.plz_append) : getResources().getString(R.string.plz_write_answer));
        } else {
            if (mode == 1) {
                int freeCount = 0;
                int cost = 0;
                // With no config yet, both values stay 0 and the question is sent directly.
                if (questionConfig != null) {
                    freeCount = questionConfig.freeCount;
                    cost = questionConfig.cost;
                }
                // Confirmation is needed only when no free questions remain and the cost is
                // positive. For example, freeCount 0 and cost 10 shows the dialog, while freeCount
                // 1 and cost 10 sends at once. questionConfig is non-null in the else branch,
                // because a null config leaves cost at 0.
                if (freeCount > 0 || cost == 0) {
                    sendQuestion(content);
                } else {
                    DialogUtils.comfirm(context, getString(R.string.upload_post_extra_pay, questionConfig.cost), () -> sendAfterConfirm(content));
                }
            } else {
                showProgressDialogWithText("正在发布，请稍候...");
                apiModel.addAnswer(questionView.questionId, content, new RequestInf<AlbumService.AnswerResponse>() {
                    @Override
                    public void addDispose(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void loadSuccess(AlbumService.AnswerResponse data) {
                        // The new answer is put at the front of the question's list and the count
                        // is raised before the event is posted, so subscribers receive the
                        // already-updated question object.
                        questionView.addAnswer(0, data.detail);
                        questionView.count += 1;
                        EventBus.getDefault().post(new AnswerUpdateEvent(questionView, data.detail, AnswerUpdateEvent.ADD));
                        hideProgress();
                        finish();
                        ToastUtils.showToast(context, "添加回答成功");
                    }

                    @Override
                    public void loadFailed(Throwable error) {
                        // On failure the text stays in the editor for another try; only the
                        // progress dialog is dismissed.
                        hideProgress();
                    }
                });
            }
        }
    }

    private void onPointRuleClick(View view) {
        SysUtils.sendUrlIntent(context, AppConstants.WebUrls.creditRulesUrl);
    }

    /**
     * Runs from the cost dialog's confirm action and posts the same request as a free submit.
     */
    private void sendAfterConfirm(String content) {
        sendQuestion(content);
    }

    /**
     * Posts through the album-bound API model. On success, QuestionUpdateEvent.ADD carries the
     * returned detail to EventBus subscribers before the screen closes.
     */
    private void sendQuestion(final String content) {
        showProgressDialogWithText("正在发布，请稍候...");
        apiModel.addQuestion(content, new RequestInf<AlbumService.QuestionResponse>() {
            @Override
            public void addDispose(Disposable disposable) {
                disposables.add(disposable);
            }

            @Override
            public void loadSuccess(AlbumService.QuestionResponse data) {
                EventBus.getDefault().post(new QuestionUpdateEvent(data.detail, QuestionUpdateEvent.ADD));
                hideProgress();
                finish();
                ToastUtils.showToast(context, "发布成功");
            }

            @Override
            public void loadFailed(Throwable error) {
                hideProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before parseArguments, which already touches pointRuleTv. mode must
        // be set before initHeader and initViews read it.
        setContentView(R.layout.add_qa_activity);
        ButterKnife.bind(this);
        parseArguments();
        initHeader();
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through handleBack, so unsent text triggers the same confirmation as
        // the header back button; returning true stops the default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Finishes at once when the editor is empty; otherwise the confirm dialog finishes only on its
     * positive action, discarding the draft.
     */
    public void handleBack() {
        if (TextUtils.isEmpty(editContent.getText().toString())) {
            finish();
        } else {
            DialogUtils.comfirm(context, getResources().getString(R.string.exit_add_task), () -> {
                finish();
            });
        }
    }

}
