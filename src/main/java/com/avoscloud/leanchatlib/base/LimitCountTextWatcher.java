/*
 * Caps an EditText's length: after every edit, if the text is longer than the limit, it shows a
 * toast and deletes everything past the limit.
 */
package com.avoscloud.leanchatlib.base;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.avoscloud.leanchatlib.utils.ToastUtils;

/**
 * 输入框输入字数限制监听器
 */

public class LimitCountTextWatcher implements TextWatcher {
  private CharSequence temp;//监听前的文本
  private int editStart;//光标开始位置
  private int editEnd;//光标结束位置
  private EditText content;
  private Context context;
  private int limitCount; //限制输入字符数量

  public LimitCountTextWatcher(Context context, EditText text, int limit) {
    super();
    this.context = context;
    content = text;
    limitCount = limit;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count,
                                int after) {
    temp = s;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    editStart = content.getSelectionStart();
    editEnd = content.getSelectionEnd();

    //超过字数限制 去除超出范围的字符
    if (s.length() > limitCount) {
      ToastUtils.showToast(context, "最多允许输入" + limitCount + "个字符！");
      // This deletion re-enters afterTextChanged, but the length then equals limitCount, so no
      // second toast appears. For example, with a limit of 10 and 14 characters, indices 10 to 13
      // are removed, which is the end of the text and not necessarily what was just typed.
      content.getText().delete(limitCount, s.length());
    }
  }
}
