/*
 * Lets a user post a question to a circle, either free while remainFreeCount is above zero or paid
 * otherwise. The text is limited to 200 characters, and an anonymous checkbox is sent as 0 or 1.
 * Submitting calls addQuestion, with a null cost in free mode or the chosen fee in paid mode.
 * After success, the free path finishes at once, while the paid path requests an order and then
 * starts WeChat Pay. Every successful submit broadcasts the server's remaining free-question
 * count. The free path, a failed order and each WeChat Pay callback also broadcast
 * CircleUnRepliedRefreshEvent and close the screen.
 */
package la.xinghui.hailuo.ui.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avoscloud.leanchatlib.base.LimitCountTextWatcher;
import com.avoscloud.leanchatlib.utils.DialogUtils;
import com.avoscloud.leanchatlib.utils.ToastUtils;
import com.avoscloud.leanchatlib.widget.dialog.CustomSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.avoscloud.leanchatlib.R;
import la.xinghui.hailuo.api.RequestInf;
import la.xinghui.hailuo.api.model.CircleApiModel;
import la.xinghui.hailuo.entity.event.circle.CircleRemainFreeQuestionEvent;
import la.xinghui.hailuo.entity.event.circle.CircleUnRepliedRefreshEvent;
import la.xinghui.hailuo.entity.response.GenOrderResponse;
import la.xinghui.hailuo.entity.response.QuestionResponse;
import la.xinghui.hailuo.entity.ui.circle.view.CircleSettingView;
import la.xinghui.hailuo.ui.base.BaseActivity;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.util.UiUtils;
import la.xinghui.umeng_lib.pay.wechat.WechatPay;

import org.greenrobot.eventbus.EventBus;

public class CircleAddQuestionActivity extends BaseActivity {

  @BindView(R.id.header_layout) HeaderLayout headerLayout;
  @BindView(R.id.edit_content) EditText editContent;
  @BindView(R.id.cb_anonymous) CheckBox cbAnonymous;
  @BindView(R.id.remail_count_tv) TextView remailCountTv;
  @BindView(R.id.pay_fee_tv) TextView payFeeTv;
  @BindView(R.id.ll_choose_fee) LinearLayout llChooseFee;
  @BindView(R.id.remain_free_tips_tv) TextView remainFreeTipsTv;
  @BindView(R.id.pay_fee_tips_tv) TextView payFeeTipsTv;
  @BindView(R.id.ll_pay_fee) RelativeLayout llPayFee;

  private CircleApiModel apiModel;
  private CircleSettingView circleSettings;
  private String circleId;
  /**
   * Read once from the intent. It fixes free or paid mode for the labels, the visible views and
   * the submit logic.
   */
  private int remainFreeCount;
  private int maxContentLength = 200;
  /**
   * Sent to the server as an int: 1 when the checkbox is ticked, 0 otherwise.
   */
  private int isAnonymous;
  /**
   * The question price passed to addQuestion and to the order request. It stays 0 when the circle
   * settings could not be loaded.
   */
  private int payFee = 0;

  public static void startAddQuestion(Context context, String circleId, int remainFreeCount) {
    Intent intent = new Intent(context, CircleAddQuestionActivity.class);
    intent.putExtra("CIRCLE_ID", circleId);
    intent.putExtra("REMAIN_FREE_POST_QUESTION_COUNT", remainFreeCount);
    context.startActivity(intent);
  }

  /**
   * The pay service is set up only in paid mode. circleSettings may be null, so the submit
   * listener checks it before a paid submit.
   */
  private void initData() {
    if (getIntent() != null) {
      circleId = getIntent().getStringExtra("CIRCLE_ID");
      remainFreeCount = getIntent().getIntExtra("REMAIN_FREE_POST_QUESTION_COUNT", 0);
      apiModel = new CircleApiModel(this, circleId);
      if (remainFreeCount <= 0) {
        apiModel.initPayService();
      }

      circleSettings = apiModel.getCircleSettings();
    }
  }

  private void initHeader() {
    headerLayout.setBackButtonListener(this::onHeaderBackClick);
    headerLayout.setTitle("提问");
    if (remainFreeCount > 0) {
      headerLayout.setRightButton("发布", submitListener);
    } else {
      headerLayout.setRightButton("支付并发布", submitListener);
    }
    headerLayout.setRightButtonColor(getResources().getColor(R.color.blueLight));
  }

  private void initViews() {
    editContent.addTextChangedListener(new LimitCountTextWatcher(this, editContent, maxContentLength) {
      @Override public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        remailCountTv.setText(s.length() + "/" + maxContentLength);
      }
    });
    cbAnonymous.setOnCheckedChangeListener(this::onAnonymousChanged);

    // Free mode shows the remaining-count tip and hides the fee rows. Paid mode shows the fee rows
    // and preselects questionCosts[defaultCostIndex]. Without settings the fee stays 0 and the fee
    // row gets no click listener.
    if (remainFreeCount > 0) {
      remainFreeTipsTv.setVisibility(View.VISIBLE);
      remainFreeTipsTv.setText(Html.fromHtml(getString(R.string.tips_question_remain_free_count, remainFreeCount)));
      llPayFee.setVisibility(View.GONE);
      payFeeTipsTv.setVisibility(View.GONE);
    } else {
      remainFreeTipsTv.setVisibility(View.GONE);
      llPayFee.setVisibility(View.VISIBLE);
      payFeeTipsTv.setVisibility(View.VISIBLE);
      if (circleSettings != null) {
        payFee = circleSettings.questionCosts.get(circleSettings.defaultCostIndex);
        payFeeTv.setText(UiUtils.formatYuan(payFee));
        llChooseFee.setOnClickListener(this::onFeeClick);
      }
    }
  }

  /**
   * A field initializer, so the listener already exists when initHeader attaches it during
   * onCreate.
   */
  private View.OnClickListener submitListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      final String content = editContent.getText().toString();
      if (TextUtils.isEmpty(content)) {
        ToastUtils.showToast(context, "请输入提问内容");
        return;
      }
      // Paid mode needs the settings for the goods id and the fee used in requestPayOrder.
      if (remainFreeCount <= 0 && circleSettings == null) {
        ToastUtils.showToast(context, "圈子设置加载失败，请稍后重试");
        return;
      }
      showProgressDialogWithText("正在发布，请稍候...");

      // Example: with remainFreeCount 2, costs is null. With 0, costs is the current payFee.
      Integer costs = (remainFreeCount > 0) ? null : payFee;

      apiModel.addQuestion(content, isAnonymous, costs, new RequestInf<QuestionResponse>() {
        @Override public void addDispose(Disposable disposable) {
          disposables.add(disposable);
        }

        @Override public void loadSuccess(QuestionResponse response) {
          // Broadcast on every successful submit, in both modes.
          EventBus.getDefault().post(new CircleRemainFreeQuestionEvent(response.remainFreeQuestionCount));
          // The branch follows the count passed in at launch, not the count in the response.
          if (remainFreeCount > 0) {
            EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
            finish();
            hideProgress();
            ToastUtils.showToast(context, "提问成功");

          } else {
            // The progress dialog stays open until the order request finishes.
            requestPayOrder(response);
          }
        }

        @Override public void loadFailed(Throwable t) {
          hideProgress();
        }
      });
    }
  };

  /**
   * Creates a payment order for the new question's postId, using the circle's question goods id
   * and the chosen fee. On success it hides the progress dialog and starts WeChat Pay. On failure
   * it refreshes the list, closes the screen and shows a payment-failed toast.
   */
  private void requestPayOrder(QuestionResponse response) {
    apiModel.getPayOrderInfo(response.detail.postId, circleSettings.questionGoodsId, payFee, 1, new RequestInf<GenOrderResponse>() {
      @Override public void addDispose(Disposable disposable) {
        disposables.add(disposable);
      }

      @Override public void loadSuccess(GenOrderResponse response) {
        hideProgress();
        launchWeChatPay(response);
      }

      @Override public void loadFailed(Throwable t) {
        EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
        hideProgress();
        finish();
        ToastUtils.showToast(context, "支付失败!");
      }
    });
  }

  private void launchWeChatPay(GenOrderResponse res) {
    // With no order the progress dialog is hidden and the screen stays open.
    if (res == null) {
      hideProgress();
      return;
    }
    WechatPay.init(context, "YOUR_WECHAT_APP_ID");
    WechatPay.getInstance().pay(res.genWeChatParams(), new WechatPay.PayCallback() {
      @Override public void onSuccess() {
        EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
        finish();
        ToastUtils.showToast(context, "支付成功!");
      }

      // Each known error code maps to its own toast, and unknown codes fall back to the generic
      // payment-failed message. The screen closes in every case.
      @Override public void onError(int errCode) {
        EventBus.getDefault().post(new CircleUnRepliedRefreshEvent());
        switch (errCode) {
          case -5:
            ToastUtils.showToast(context, "当前版本微信不支持该功能!");
            break;
          case -1:
            ToastUtils.showToast(context, "支付失败!");
            break;
          case 4:
            ToastUtils.showToast(context, "未安装微信!");
            break;
          case 6:
            ToastUtils.showToast(context, "支付参数错误!");
            break;
          case -2:
            ToastUtils.showToast(context, "已取消付款!");
            break;
          default:
            ToastUtils.showToast(context, "支付失败!");
            break;
        }
        finish();
      }
    });
  }

  private void dismissDialogAndFinish(NormalDialog dialog) {
    dialog.superDismiss();
    finish();
  }

  private void onHeaderBackClick(View view) {
    confirmExit();
  }

  private void onAnonymousChanged(CompoundButton buttonView, boolean isChecked) {
    isAnonymous = isChecked ? 1 : 0;
  }

  private void onFeeClick(View view) {
    showFeeOptions(circleSettings.questionCosts);
  }

  private void setPayFee(int fee) {
    payFee = fee;
    payFeeTv.setText(UiUtils.formatYuan(fee));
  }

  /**
   * The custom-amount label is appended after all fee labels, so the last position opens
   * PayfeeCustomDialog, whose result goes through setPayFee. Any other position picks the fee at
   * the same index, because the labels were built in fee order. Example: fees [100, 200] give
   * three labels, so position 1 picks 200 and position 2 opens the custom dialog.
   */
  private void onFeeItemSelected(CustomSheetDialog dialog, List labelList, int defaultFee, List feeList, AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    if (position == labelList.size() - 1) {
      // 最后一个custom
      PayfeeCustomDialog customDialog = new PayfeeCustomDialog(context, defaultFee, this::setPayFee);
      customDialog.show();
    } else {
      payFee = (int) feeList.get(position);
      payFeeTv.setText(UiUtils.formatYuan(payFee));
    }
  }

  private void showFeeOptions(List<Integer> fees) {
    List<String> labelList = new ArrayList<>();
    for (int fee : fees) {
      labelList.add("￥" + UiUtils.formatMoney(fee));
    }
    // The custom dialog starts from the first listed fee, or from 1 when the list is empty.
    int defaultFee = !fees.isEmpty() ? fees.get(0) : 1;
    labelList.add("其他金额");
    CustomSheetDialog dialog = new CustomSheetDialog(context, labelList, null);
    dialog.isTitleShow(false);
    dialog.itemTextColor(context.getResources().getColor(com.avoscloud.leanchatlib.R.color.Y1));
    dialog.setOnOperItemClickL((parent, view, position, id) -> onFeeItemSelected(dialog, labelList, defaultFee, fees, parent, view, position, id));
    dialog.show();
  }

  /**
   * The views are bound before initData, initHeader and initViews run, and the intent data is read
   * before the header and views use remainFreeCount.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_circle_add_question);
    ButterKnife.bind(this);
    initData();
    initHeader();
    initViews();
  }

  /**
   * A back-key press is consumed, so the screen only closes through confirmExit.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        confirmExit();
        return true;
      }
      else
        return super.onKeyDown(keyCode, event);
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Only the text counts here: empty text closes at once. Otherwise the first dialog button closes
   * the dialog and the screen, and the second only closes the dialog.
   */
  public void confirmExit() {
    final String content = editContent.getText().toString();

    if (TextUtils.isEmpty(content))
      finish();
    else {
      final NormalDialog twoBtnsDialog =
        DialogUtils.getTwoBtnsDialog(context, getResources().getString(R.string.dialog_title_exit_friendcircle),
          getResources().getString(R.string.dialog_exit_friendcircle), getResources().getString(R.string.give_up));
      twoBtnsDialog.setOnBtnClickL(() -> dismissDialogAndFinish(twoBtnsDialog), twoBtnsDialog::dismiss);
    }
  }
}
