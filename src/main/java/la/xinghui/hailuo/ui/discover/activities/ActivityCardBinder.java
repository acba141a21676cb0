/*
 * Fills one activity card from an ActivityView. The constructor looks up the card's views once
 * through the holder. bind() then puts the activity's poster, title, type, platform and
 * location/time into those views. It also sets a click handler on the item view that opens the
 * activity's action address in a web page. ActivityItemHolder creates a new binder for each bind,
 * so the binder holds only one activity and its views.
 */
package la.xinghui.hailuo.ui.discover.activities;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.multi.holder.BaseHolder;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.facebook.drawee.view.SimpleDraweeView;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.ui.home.ActivityView;
import la.xinghui.hailuo.service.handler.BaseJsHandler;
import la.xinghui.hailuo.ui.base.CommonWebviewActivity;
import la.xinghui.hailuo.util.AppHelper;

public class ActivityCardBinder {
    private ActivityView activity;

    private TextView typeText;
    private TextView titleText;
    private TextView platformText;
    private TextView locationTimeText;
    private LinearLayout rootLayout;
    private SimpleDraweeView posterImage;

    private BaseHolder holder;

    /**
     * Every view id is resolved here, once. bind() later uses these fields with no null checks, so
     * the card layout must contain all of these ids.
     */
    public ActivityCardBinder(BaseHolder holder, ActivityView activity) {
        this.activity = activity;
        this.holder = holder;

        typeText = holder.getTextView(R.id.typeText);
        titleText = holder.getTextView(R.id.titleText);
        platformText = holder.getTextView(R.id.platformText);
        locationTimeText = holder.getTextView(R.id.locationAndTimeText);
        posterImage = holder.getSimpleDrawView(R.id.posterImage);
        rootLayout = (LinearLayout) holder.retrieveView(R.id.root_layout);
    }

    private void openActionPage(View v) {
        if (!TextUtils.isEmpty(activity.action)) {
            String title = activity.title;
            String navScript = BaseJsHandler.buildShareNavScript(title, activity.poster, title, activity.action);
            CommonWebviewActivity.start(holder.getContext(), activity.action, navScript);
        }
    }

    /**
     * Nothing happens when the action is empty. Otherwise the title is passed twice, with the
     * poster and the action, to build the navigation script. The action is then opened in
     * CommonWebviewActivity using the holder's context.
     */
    private void openDetailPage(View v) {
        if (!TextUtils.isEmpty(activity.action)) {
            String title = activity.title;
            String navScript = BaseJsHandler.buildShareNavScript(title, activity.poster, title, activity.action);
            CommonWebviewActivity.start(holder.getContext(), activity.action, navScript);
        }
    }

    //组装地点时间
    public void setLocationAndTime(String location, String time, int color){
        // Location and time are joined with one space only when both are present, and only the
        // location part is coloured. For example, location "Pudong" (6 chars) and time "10:00"
        // give "Pudong 10:00", with the span over indices 0 to 6. With no location, locationLen
        // stays 0 and no span is set.
        StringBuilder builder = new StringBuilder();
        int locationLen = 0;

        if (!TextUtils.isEmpty(location)) {
            builder.append(location);
            locationLen = location.length();
        }

        if (!TextUtils.isEmpty(time)) {
            if (builder.length() > 0)
                builder.append(" ");

            builder.append(time);
        }

        SpannableString spanableInfo = new SpannableString(builder);
        if (locationLen > 0)
            spanableInfo.setSpan(new ForegroundColorSpan(color), 0, locationLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        locationTimeText.setText(spanableInfo);
    }

    public void bind() {
        // Only a null poster falls back to the placeholder image; any non-null poster string goes
        // to the image loader.
        if (activity.poster != null) {
            QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, posterImage).addUserAvatarUrl(activity.poster).display();
        } else {
            posterImage.setImageURI(AppHelper.getPlaceholderImageUri());
        }
        titleText.setText(activity.title);
        typeText.setText(activity.type);
        platformText.setText(activity.platform);
        // The highlight colour for the location is read from the holder context's resources on
        // every bind.
        setLocationAndTime(activity.location, activity.time, holder.getContext().getResources().getColor(R.color.Y3));
        holder.itemView.setOnClickListener(v -> openActionPage(v));
        holder.itemView.setOnClickListener(v -> openDetailPage(v));
    }
}
