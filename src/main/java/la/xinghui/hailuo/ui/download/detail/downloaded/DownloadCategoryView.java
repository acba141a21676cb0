/*
 * Parcelable data-binding model for one downloaded category, with static binding adapters that set
 * the icon, the title image, the brief's visibility and the finished-count text from its fields.
 * The numeric categoryType drives each branch: the icon choice, the title span and
 * isMemberCategory. The parcel constructor reads fields in the same order that writeToParcel
 * writes them, so the two must change together.
 */
package la.xinghui.hailuo.ui.download.detail.downloaded;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.databinding.ObservableInt;

import la.xinghui.hailuo.R;
import la.xinghui.hailuo.ui.view.WeakImageSpan;

public class DownloadCategoryView implements Parcelable {
    public String categoryId;
    public String brief;
    public String title;
    public String remark;
    /**
     * Compared against 1, 2, 3, 5, 21 and 31 below; a value in none of these lists gets no icon
     * change and the third title span.
     */
    public int categoryType;

    /**
     * Set to 0 by a delete, and compared with 0 in the downloaded list, where a count of 0 removes
     * the category.
     */
    public ObservableInt fileCount = new ObservableInt();

    @BindingAdapter(value = {"categoryIcon"})
    public static void bindCategoryIcon(ImageView imageView, int categoryType){
        // Types 1, 2 and 3 share one drawable, and 21 and 5 share another; any other type keeps
        // whatever image the reused view last had.
        if (categoryType == 2 || categoryType == 1 || categoryType == 3){
            imageView.setImageResource(R.drawable.bg_download_category);
        } else if (categoryType == 21 || categoryType == 5) {
            imageView.setImageResource(R.drawable.bg_collection_download_category);
        }
    }

    @BindingAdapter(value = {"categoryBrief"})
    public static void bindCategoryBrief(TextView textView, String categoryBrief){
        if (TextUtils.isEmpty(categoryBrief)) {
            textView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(categoryBrief)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(categoryBrief);
        }
    }

    @BindingAdapter(value = {"categoryTitle"})
    public static void bindCategoryTitle(TextView textView, DownloadCategoryView category){
        // Type 1 shows the plain title; every other type gets two leading spaces, and the first
        // space is drawn as an image span.
        if (category.categoryType == 1) {
            textView.setText(category.title);
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder("  " + category.title);
            WeakImageSpan span;
            if (category.categoryType == 2 || category.categoryType == 21) {
                span = new WeakImageSpan(textView.getContext(), 2131231613);
            } else if (category.categoryType == 5) {
                span = new WeakImageSpan(textView.getContext(), 2131231614);
            } else {
                span = new WeakImageSpan(textView.getContext(), 2131231615);
            }

            // The span covers only index 0, the first of the two spaces; the second space stays as
            // the gap between the image and the title.
            builder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }
    }

    @BindingAdapter(value = {"finishedCount"})
    public static void bindFinishedCount(TextView textView, int finishedCount){
        textView.setText(textView.getContext().getResources().getString(R.string.finished_count, finishedCount));
    }

    /**
     * True for types 3, 31, 2, 21 and 5; false for 1 and for any other value.
     */
    public boolean isMemberCategory(){
        return categoryType == 3 ||
        categoryType == 31 ||
        categoryType == 2 ||
        categoryType == 21 ||
        categoryType == 5 ;
    }

    public DownloadCategoryView() {
    }


    public static final Creator<DownloadCategoryView> CREATOR = new Creator<DownloadCategoryView>() {
        @Override
        public DownloadCategoryView createFromParcel(Parcel in) {
            return new DownloadCategoryView(in);
        }

        @Override
        public DownloadCategoryView[] newArray(int size) {
            return new DownloadCategoryView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryId);
        dest.writeString(brief);
        dest.writeString(title);
        dest.writeString(remark);
        dest.writeInt(categoryType);
        // ObservableInt is itself Parcelable, so it is written whole and read back in the
        // constructor with its own class loader.
        dest.writeParcelable(fileCount, flags);
    }

    protected DownloadCategoryView(Parcel in) {
        categoryId = in.readString();
        brief = in.readString();
        title = in.readString();
        remark = in.readString();
        categoryType = in.readInt();
        fileCount = in.readParcelable(ObservableInt.class.getClassLoader());
    }
}
