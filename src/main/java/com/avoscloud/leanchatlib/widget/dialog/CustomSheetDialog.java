/*
 * Shows a bottom sheet of tappable text rows, each with an optional icon, under an optional title
 * and above an optional cancel button. The builder-style setters only store values in fields.
 * onCreateView builds an unstyled vertical layout of title, divider line, list and cancel view,
 * and setUiBeforShow then styles those views from the fields, so it must run after onCreateView,
 * and the setters must be called before it. Rows come either from a caller-supplied adapter or
 * from the inner ListDialogAdapter over mContents, which also reads the item settings and the
 * per-row color overrides. A row tap goes to the registered OnOperItemClickL, and the cancel view
 * dismisses the dialog unless a custom listener replaces that.
 */
package com.avoscloud.leanchatlib.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomSheetDialog extends BottomBaseDialog<CustomSheetDialog> {
  /**
   * Backs the default adapter; it stays empty when a BaseAdapter is passed in, because that
   * adapter then supplies the rows.
   */
  private ArrayList<DialogMenuItem> mContents = new ArrayList<DialogMenuItem>();
  /**
   * The corner radius and the heights below are in dp and are converted with dp2px when applied;
   * text sizes are applied in sp.
   */
  private float mCornerRadius = 0;
  private com.flyco.dialog.listener.OnOperItemClickL mOnOperItemClickL;
  private int mTitleBgColor = Color.parseColor("#ffffff");
  private String mTitle = "提示";
  private float mTitleHeight = 44;
  private int mTitleTextColor = Color.parseColor("#8F8F8F");
  private float mTitleTextSize = 15;
  private TextView mTvTitle, mTvCancel;
  private View mVLineTitle;
  private int mLvBgColor = Color.parseColor("#ffffff");
  private int mDividerColor = Color.parseColor("#D7D7D9");
  private float mDividerHeight = 0.6f;
  private int mItemPressColor = Color.parseColor("#ffcccccc");
  private int mItemTextColor = Color.parseColor("#44A2FF");


  private float mItemTextSize = 15;
  private float mItemHeight = 52;
  private BaseAdapter mAdapter;
  private ListView mLv;
  private boolean mHideCancel;
  private boolean mIsTitleShow = true;
  private String mCancelText = "取消";
  private int mCancelTextColor = Color.parseColor("#828282");
  private float mCancelTextSize = 15;

  /**
   * When set, this replaces the default dismiss action of the cancel view.
   */
  private View.OnClickListener cancelListener;

  /**
   * Maps a row position to a text color and is filled by itemTextColor(int, int); rows without an
   * entry use mItemTextColor.
   */
  private SparseIntArray itemColorArray;

  /**
   * Appends the given items to the initially empty list; a null list makes addAll throw
   * NullPointerException.
   */
  public CustomSheetDialog(Context context, ArrayList<DialogMenuItem> content, View animateView) {
    super(context, animateView);
    mContents.addAll(content);
    init();
  }

  /**
   * Each string becomes an item with resource id 0, so its row shows no icon.
   */
  public CustomSheetDialog(Context context, String[] content, View animateView) {
    super(context, animateView);
    mContents = new ArrayList<DialogMenuItem>();
    for (String s : content) {
      mContents.add(new DialogMenuItem(s, 0));
    }
    init();
  }

  public CustomSheetDialog(Context context, List<String> content, View animateView) {
    super(context, animateView);
    mContents = new ArrayList<DialogMenuItem>();
    for (String s : content) {
      mContents.add(new DialogMenuItem(s, 0));
    }
    init();
  }

  /**
   * Rows come from this adapter, so the item color, size and height settings matter only if the
   * adapter itself applies them.
   */
  public CustomSheetDialog(Context context, BaseAdapter adapter, View animateView) {
    super(context, animateView);
    mAdapter = adapter;
    init();
  }

  private void dismissDialog(View view) {
    dismiss();
   }

  /**
   * Does nothing when no listener is registered; position is the row index in the list.
   */
  private void notifyItemClick(AdapterView parent, View view, int position, long rowId) {
    if (null != mOnOperItemClickL) {
      mOnOperItemClickL.onOperItemClick(parent, view, position, rowId);
   }
  }

  private void init() {
    widthScale(1);
   }

  /**
   * 取消按钮文字
   */
  public CustomSheetDialog cancelText(String cancelText) {
    this.mCancelText = cancelText;
    return this;
  }

  /**
   * 取消按钮字体大小
   */
  public CustomSheetDialog cancelTextSize(float cancelTextSize) {
    this.mCancelTextSize = cancelTextSize;
    return this;
  }

  /**
   * 圆角大小
   */
  public CustomSheetDialog cornerRadius(float cornerRadius) {
    this.mCornerRadius = cornerRadius;
    return this;
  }

  /**
   * 分割线颜色
   */
  public CustomSheetDialog dividerColor(int dividerColor) {
    this.mDividerColor = dividerColor;
    return this;
  }

  /**
   * 分割线高度
   */
  public CustomSheetDialog dividerHeight(float dividerHeight) {
    this.mDividerHeight = dividerHeight;
    return this;
  }

  /**
   * 是否隐藏取消按钮
   */
  public CustomSheetDialog hideCancel(boolean hideCancel) {
    this.mHideCancel = hideCancel;
    return this;
  }

  /**
   * 是否显示标题
   */
  public CustomSheetDialog isTitleShow(boolean isTitleShow) {
    this.mIsTitleShow = isTitleShow;
    return this;
  }

  /**
   * 每条item高
   */
  public CustomSheetDialog itemHeight(float itemHeight) {
    this.mItemHeight = itemHeight;
    return this;
  }

  /**
   * item点击背景色
   */
  public CustomSheetDialog itemPressColor(int itemPressColor) {
    this.mItemPressColor = itemPressColor;
    return this;
  }

  /**
   * item字体颜色
   */
  public CustomSheetDialog itemTextColor(int itemTextColor) {
    this.mItemTextColor = itemTextColor;
    return this;
  }

  /**
   * item字体大小
   */
  public CustomSheetDialog itemTextSize(float itemTextSize) {
    this.mItemTextSize = itemTextSize;
    return this;
  }

  /**
   * 列表背景色
   */
  public CustomSheetDialog lvBgColor(int lvBgColor) {
    this.mLvBgColor = lvBgColor;
    return this;
  }

  @Override
  public View onCreateView() {
    LinearLayout ll = new LinearLayout(mContext);
    ll.setOrientation(LinearLayout.VERTICAL);
    ll.setBackgroundColor(Color.parseColor("#efeff4"));

    mTvTitle = new TextView(mContext);
    mTvTitle.setGravity(Gravity.CENTER);
    mTvTitle.setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(8));
    ll.addView(mTvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    mVLineTitle = new View(mContext);
    ll.addView(mVLineTitle);

    mLv = new ListView(mContext);
    // WRAP_CONTENT height with weight 1 lets the list take only the height the other children
    // leave, so a long list scrolls while the cancel view below it stays in the layout.
    mLv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    mLv.setCacheColorHint(0);
    mLv.setFadingEdgeLength(0);
    mLv.setVerticalScrollBarEnabled(false);
    mLv.setSelector(new ColorDrawable(Color.TRANSPARENT));
    ll.addView(mLv);

    mTvCancel = new TextView(mContext);
    mTvCancel.setGravity(Gravity.CENTER);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    // The 7dp margin leaves a strip of the layout's own background between the list and the cancel
    // view.
    lp.topMargin = dp2px(7);
    mTvCancel.setLayoutParams(lp);
    ll.addView(mTvCancel);

    return ll;
   }

  public CustomSheetDialog setCancelListener(View.OnClickListener listener) {
    this.cancelListener = listener;
    return this;
   }

  public void setOnOperItemClickL(com.flyco.dialog.listener.OnOperItemClickL onOperItemClickL) {
    this.mOnOperItemClickL = onOperItemClickL;
   }

  @Override
  public void setUiBeforShow() {
    // Converted once here and reused for the title, list and cancel backgrounds.
    float cornerRadius = dp2px(mCornerRadius);
    mTvTitle.setMinHeight(dp2px(mTitleHeight));
    // Only the first four radius entries are nonzero here; when the title shows, the list
    // background below uses the reverse array, so the two pieces are rounded at opposite ends.
    mTvTitle.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(mTitleBgColor, new float[] {
        cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0
     }));
    mTvTitle.setText(mTitle);
    mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
    mTvTitle.setTextColor(mTitleTextColor);
    mTvTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

    mVLineTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp2px(mDividerHeight)));
    mVLineTitle.setBackgroundColor(mDividerColor);
    // The divider follows the title's visibility, so hiding the title also removes the line above
    // the list.
    mVLineTitle.setVisibility(mIsTitleShow ? View.VISIBLE : View.GONE);

    if (mHideCancel) {
      mTvCancel.setVisibility(View.GONE);
    } else {
      mTvCancel.setVisibility(View.VISIBLE);
      mTvCancel.setHeight(dp2px(mItemHeight));
      mTvCancel.setText(mCancelText);
      mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, mCancelTextSize);
      mTvCancel.setTextColor(mCancelTextColor);

      // single item selector: one item in total, at position 0
      mTvCancel.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.listItemSelector(cornerRadius, mLvBgColor, mItemPressColor, 1, 0));
    }

    // A custom listener replaces dismissal: tapping cancel then only runs it, so it must dismiss
    // the dialog itself if that is wanted. It is attached even when the cancel view is hidden.
    if(cancelListener!=null) {
      mTvCancel.setOnClickListener(cancelListener);
    } else {
      mTvCancel.setOnClickListener(v->dismissDialog(v));
    }

    mLv.setDivider(new ColorDrawable(mDividerColor));
    mLv.setDividerHeight(dp2px(mDividerHeight));

    if (mIsTitleShow) {
      mLv.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(mLvBgColor, new float[] {
          0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius
       }));
    } else {
      mLv.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.cornerDrawable(mLvBgColor, cornerRadius));
    }

    // Kept in mAdapter, so a later call reuses the same default adapter instead of creating
    // another.
    if (null == mAdapter) {
      mAdapter = new ListDialogAdapter();
    }
    mLv.setAdapter(mAdapter);
    mLv.setOnItemClickListener((parent, view, position, rowId)->notifyItemClick(parent, view, position, rowId));
   }

  /**
   * getView builds a fresh row on each call without reusing convertView, so every row reflects the
   * settings current at that moment.
   */
  class ListDialogAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return mContents.size();
     }

    @Override
    public Object getItem(int position) {
      return null;
     }

    @Override
    public long getItemId(int position) {
      return position;
     }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      DialogMenuItem item = mContents.get(position);
      LinearLayout ll = new LinearLayout(mContext);
      ll.setOrientation(LinearLayout.HORIZONTAL);
      ll.setGravity(Gravity.CENTER_VERTICAL);

      ImageView image = new ImageView(mContext);
      image.setPadding(0, 0, dp2px(15), 0);
      ll.addView(image);

      TextView textView = new TextView(mContext);
      textView.setPadding(dp2px(10), dp2px(8), dp2px(10), dp2px(8));
      textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
      textView.setGravity(Gravity.CENTER);
      textView.setSingleLine();
      textView.setEllipsize(TextUtils.TruncateAt.END);

      //设置单独颜色
      if(itemColorArray!=null) {
        // -1 marks "no override" here, so a row falls back to mItemTextColor when the array has no
        // entry for its position; e.g. after itemTextColor(2, c), row 2 gets c and row 0 gets
        // mItemTextColor.
        int color = itemColorArray.get(position,-1);
        if(color!=-1){
          textView.setTextColor(color);
        } else {
          textView.setTextColor(mItemTextColor);
        }
      } else {
        textView.setTextColor(mItemTextColor);
      }
      textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mItemTextSize);
      textView.setMinHeight(dp2px(mItemHeight));
      ll.addView(textView);

      float cornerRadius = dp2px(mCornerRadius);
      if (mIsTitleShow) {
        // With a title above, only whether this row is the last one is passed; with 3 items this
        // is true just for position 2.
        ll.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.listItemSelector(cornerRadius, 0x00000000, mItemPressColor, (position == mContents.size() - 1)));
      } else {
        // Without a title, the selector gets the total count and this row's position, e.g. 3 and 0
        // for the top row of three.
        ll.setBackgroundDrawable(com.flyco.dialog.utils.CornerUtils.listItemSelector(cornerRadius, 0x00000000, mItemPressColor, mContents.size(), position));
      }

      image.setImageResource(item.mResId);
      textView.setText(item.mOperName);

      // Resource id 0 means no icon; hiding the ImageView also removes its 15dp right padding from
      // the row.
      image.setVisibility(item.mResId == 0 ? View.GONE : View.VISIBLE);

      return ll;
     }
   }

  public CustomSheetDialog title(String title) {
    this.mTitle = title;
    return this;
   }

  public CustomSheetDialog titleBgColor(int titleBgColor) {
    this.mTitleBgColor = titleBgColor;
    return this;
   }

  /**
   * 标题高
   */
  public CustomSheetDialog titleHeight(float titleHeight) {
    this.mTitleHeight = titleHeight;
    return this;
   }

  /**
   * 标题字体颜色
   */
  public CustomSheetDialog titleTextColor(int titleTextColor) {
    this.mTitleTextColor = titleTextColor;
    return this;
   }

  /**
   * 标题字体大小
   */
  public CustomSheetDialog titleTextSize_SP(float titleTextSize) {
    this.mTitleTextSize = titleTextSize;
    return this;
   }

  /**
   * 取消按钮字体颜色
   */
  public CustomSheetDialog cancelText(int cancelColor) {
    this.mCancelTextColor = cancelColor;
    return this;
  }

  /**
   * 设置改变某一行的颜色高亮
   */
  public CustomSheetDialog itemTextColor(int index,int color) {
    if(itemColorArray == null) {
      itemColorArray = new SparseIntArray();
    }
    itemColorArray.put(index,color);
    return this;
  }
}
