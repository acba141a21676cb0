/*
 * Turns model values into view state for data-binding layouts: images sized from their pixel
 * dimensions, HTML or plain text with link spans, inline icons and badges, play-state icons and
 * colours, and download-status labels. Each @BindingAdapter method runs when the layout supplies
 * its attribute values, and several return early on null input, so the view keeps whatever it
 * showed before. Play icons and colours check the PlayService singleton when it exists and
 * otherwise use the bound play state number. Colours come from the App.instance application
 * resources rather than the view's context.
 */
package la.xinghui.hailuo.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.avoscloud.leanchatlib.R;
import com.avoscloud.leanchatlib.base.adapter.sticky_header.sticky.StickyRecyclerHeadersDecoration;
import com.avoscloud.leanchatlib.base.itemDecoration.GridSpacingItemDecoration;
import com.avoscloud.leanchatlib.helper.MarkDownLinkHelper;
import com.avoscloud.leanchatlib.helper.QNImageLoader;
import com.avoscloud.leanchatlib.helper.QNImageLoaderFactory;
import com.avoscloud.leanchatlib.helper.TouchTextView;
import com.avoscloud.leanchatlib.helper.ObletoLinkify;
import com.avoscloud.leanchatlib.utils.DateUtils;
import com.avoscloud.leanchatlib.utils.PixelUtils;
import com.avoscloud.leanchatlib.utils.ScreenUtils;
import com.avoscloud.leanchatlib.utils.Utils;
import com.avoscloud.leanchatlib.view.oper_menu.OperatePopMenuManager;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;
import com.obleto.imageselector.utils.ScreenUtils2;
import com.obleto.imageselector.view.ninegridview.NineGridView;
import com.obleto.imageselector.view.ninegridview.NineGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

import la.xinghui.hailuo.app.App;
import la.xinghui.hailuo.entity.model.UserSummary;
import la.xinghui.hailuo.entity.ui.YJFile;
import la.xinghui.hailuo.entity.ui.album.AlbumSummaryView;
import la.xinghui.hailuo.entity.ui.album.ChapterView;
import la.xinghui.hailuo.entity.ui.home.AudioView;
import la.xinghui.hailuo.entity.ui.post.content.TagView;
import la.xinghui.hailuo.filedownload.entity.DownloadFlagUtils;
import la.xinghui.hailuo.filedownload.entity.DownloadInfo;
import la.xinghui.hailuo.media.PlayService;
import la.xinghui.hailuo.ui.main.NineGridItemAdapter;
import la.xinghui.hailuo.ui.view.HeaderLayout;
import la.xinghui.hailuo.ui.view.WeakImageSpan;
import la.xinghui.ptr_lib.util.DensityUtils;

/**
 * 定义一些BindAdapters
 */
public class DataBindingAdapters {

    /**
     * Rebuilds the grid on every bind by replacing the layout manager and the adapter. A single
     * photo gets a one-column grid with no spacing, while two or more photos use three columns
     * with 5dp gaps. The column count passed to NineGridItemAdapter stays 3 even in the
     * single-photo case.
     */
    @BindingAdapter({"nineImgSource", "nineImgWidth"})
    public static void bindNineImages(RecyclerView ninerView, List<YJFile> source, int containerWidth) {
        // A null list hides the grid. The early return leaves any earlier adapter and decoration
        // attached.
        if(source == null) {
            ninerView.setVisibility(View.GONE);
            return;
        }
        ArrayList<PhotoInfo> photos = YJFile.convertPhotoInfos(source);
        // Drops the decoration at index 0, which is where a spacing decoration from an earlier
        // bind sits if nothing else was added first. Without this, each rebind of a recycled view
        // would stack one more spacing decoration.
        if(ninerView.getItemDecorationCount() > 0) {
            ninerView.removeItemDecorationAt(0);
        }
        if(photos.isEmpty()) {
            ninerView.setVisibility(View.GONE);
        }
        else {
            int columnCount = 3;
            // Example: 1 photo gives a span count of 1 with no spacing, and 4 photos give a span
            // count of 3 with a 5dp spacing decoration.
            if(photos.size() == 1) {
                ninerView.setLayoutManager(new GridLayoutManager(ninerView.getContext(), 1));
            }
            else {
                ninerView.setLayoutManager(new GridLayoutManager(ninerView.getContext(), columnCount));
                ninerView.addItemDecoration(new GridSpacingItemDecoration(columnCount, DensityUtils.dp2px(5.0f), false));
            }
            ninerView.setVisibility(View.VISIBLE);
            ninerView.setAdapter(new NineGridItemAdapter(ninerView.getContext(), ninerView, photos, columnCount, containerWidth));
        }
    }

    /**
     * Uses the drawable's intrinsic size for the start slot and clears the top, end and bottom
     * slots as a side effect.
     */
    @BindingAdapter("leftDrawable")
    public static void setLeftDrawable(TextView tv, Drawable resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(resId, null, null, null);
    }

    /**
     * Markdown-style links are converted first, then the resulting text is linkified with the
     * bitmask 1 | 2 | 4 | 16 exactly as written. Null content keeps the previous text.
     */
    @BindingAdapter("linkContent")
    public static void bindLinkContent(TextView tv, String content) {
        if(content == null) {
            return;
        }
        tv.setText(MarkDownLinkHelper.replace(tv.getContext(), content, tv));
        ObletoLinkify.addLinks(tv, 1 | 2 | 4 | 16);
    }

    /**
     * Html.fromHtml treats plain newlines as whitespace, so newlines become <br> before parsing.
     * The URL spans from the HTML are recoloured to #337FCC, markdown links are replaced next, and
     * web addresses are linkified last.
     */
    @BindingAdapter("linkText")
    public static void bindLinkText(TextView tv, String content) {
        if(content == null) {
            return;
        }
        content = content.replaceAll("\n", "<br>");//替换换行符
        SpannableString hhInfo = new SpannableString(Html.fromHtml(content));
        Utils.replaceUrlSpan(tv.getContext(), tv, hhInfo, Color.parseColor("#337FCC"));
        tv.setText(MarkDownLinkHelper.replace(tv.getContext(), hhInfo, tv));
        ObletoLinkify.addLinks(tv, Linkify.WEB_URLS);
    }

    /**
     * True turns web addresses in the text into links; false leaves the text as it is.
     */
    @BindingAdapter("autoLink")
    public static void setAutoLink(TextView tv, boolean autoLink) {
        if (autoLink) {
            ObletoLinkify.addLinks(tv, Linkify.WEB_URLS);
        }
    }

    /**
     * Changes only the strike-through bit, using OR to set it and AND-NOT to clear it, so other
     * paint flags survive. Example: flags 0x1 (anti-alias) become 0x11 when set and return to 0x1
     * when cleared.
     */
    @BindingAdapter("setMiddleLine")
    public static void setStrikeThrough(TextView view, boolean strike) {
        if (strike) {
            view.setPaintFlags(view.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            view.setPaintFlags(view.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * requireAll is true, so this adapter runs only when postText, tag and isTop are all bound.
     * Example: content "hi", tag name "news" and isTop true give the badge, then "#news ", then
     * "hi".
     */
    @BindingAdapter(value = {"postText", "tag", "isTop"}, requireAll = true)
    public static void bindPostText(TextView tv, String content, TagView tag, boolean isTop) {
        if(content == null) {
            return;
        }

        content = content.replaceAll("\n", "<br>");//替换换行符
        // The prefix stays empty when there is no tag, which skips the tag span and the touch
        // listener below.
        String prefix = "";
        if(tag != null) {
            prefix = "#" + tag.name + " ";
        }
        SpannableStringBuilder multiSpan = new SpannableStringBuilder(Html.fromHtml(content));
        Utils.replaceUrlSpan(tv.getContext(), tv, multiSpan, Color.parseColor("#337FCC"));

        if(!TextUtils.isEmpty(prefix)) {
            multiSpan.insert(0, prefix);
            // Only the range from 0 to prefix.length() is clickable. For the tag "news" the prefix
            // "#news " covers 0 to 6, is drawn in #0777F7, and opens tag.action.
            multiSpan.setSpan(new MarkDownLinkHelper.InternalURLSpan(tv.getContext(), tag.action, Color.parseColor("#0777F7")), 0, prefix.length(), 0);
            // TouchTextView is given the builder that holds the tag span. It is attached only when
            // a tag prefix exists, so binds without a tag leave any earlier listener in place.
            tv.setOnTouchListener(new TouchTextView(multiSpan));
        }

        if (isTop) {
            // The badge is inserted after the tag span is set, so it ends up in front of the "#tag
            // " prefix.
            CharSequence topSpan = createTopBadge();
            multiSpan.insert(0, topSpan);
        }

        tv.setText(multiSpan);
        ObletoLinkify.addLinks(tv, 1 | 2 | 4 | 16);
    }


    @BindingAdapter("rightDrawable")
    public static void setRightDrawable(TextView tv, Drawable resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, resId, null);
    }

    /**
     * Sizes the view from the image's aspect ratio before loading. Square or landscape images take
     * 70% of the available width, portrait images take 40% with height capped at 250dp, and an
     * image with an unknown dimension is shown as a 250dp square.
     */
    @BindingAdapter({"singleImg"})
    public static void bindSingleImage(final SimpleDraweeView view, YJFile source) {
        if(source == null || source.url == null) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        int imgWidth = source.getImageWidth();
        int imgHeight = source.getImageHeight();
        // The available width is the screen width minus 100dp. Example: a 1080px screen at density
        // 3 gives 1080 - 300 = 780px.
        int screenWidth = ScreenUtils.getScreenWidth(view.getContext()) - DensityUtils.dp2px(100);
        int dstWidth, dstHeight;
        if (imgWidth == 0 || imgHeight == 0) {
            dstHeight = dstWidth = ScreenUtils2.dp2px(250);
        } else {
            // Example: a 1200x800 image has ratio 1.5, so with 780px available the view is 546px
            // wide and 364px tall.
            float ratio = imgWidth * 1.0f / imgHeight;
            if (ratio >= 1.0f) {
                dstWidth = (int) (screenWidth * 0.7);
                dstHeight = (int) (dstWidth / ratio);
            } else {
                // Example: an 800x1600 image has ratio 0.5, giving 312px wide and 624px tall. The
                // 250dp cap (750px at density 3) leaves that height unchanged.
                dstWidth = (int) (screenWidth * 0.4);
                dstHeight = (int) (dstWidth / ratio);
                if (dstHeight > DensityUtils.dp2px(250)) dstHeight = DensityUtils.dp2px(250);
            }
        }
        // Writes into the existing layout params, so the view must already have params from its
        // parent layout.
        view.getLayoutParams().width = dstWidth;
        view.getLayoutParams().height = dstHeight;
        // The photo and the context are captured so the click listener opens this one photo in the
        // browser, with the view as the animation source.
        PhotoInfo photoInfo = YJFile.convertPhotoInfos(source);
        Context context = view.getContext();
        view.setImageURI(YJFile.getUrl(source));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
                builder.setSourceView(view);
                builder.setPhoto(photoInfo);
                builder.setAnimEnabled(true);
                builder.start();
            }
        });
    }

    /**
     * Adds the decoration on every bind; nothing here removes one added earlier.
     */
    @BindingAdapter("stickyDecoration")
    public static void bindStickyDecoration(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    @BindingAdapter("topDrawable")
    public static void setTopDrawable(TextView tv, Drawable resId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, resId, null, null);
    }

    /**
     * The avatar loader is created with the application instance rather than the view's context.
     */
    @BindingAdapter("userAvatar")
    public static void bindUserAvatar(SimpleDraweeView view, String path) {
        QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, view)
                .addUserAvatarUrl(path)
                .display();
    }

    /**
     * False does nothing. True builds an OperatePopMenuManager on the TextView and does not keep
     * the built manager here.
     */
    @BindingAdapter("copyOptions")
    public static void bindCopyOptions(TextView tv, boolean support) {
        if(!support) {
            return;
        }
        OperatePopMenuManager.Builder builder = new OperatePopMenuManager.Builder(tv);
        builder.build();
    }

    /**
     * Visible only for a non-null, non-empty list.
     */
    @BindingAdapter("showDownload")
    public static void bindShowDownload(RelativeLayout relativeLayout, List<?> list) {
        relativeLayout.setVisibility(list != null && list.size() > 0 ? View.VISIBLE : View.GONE);
    };

    /**
     * Null or empty text returns early. The two leading spaces make room for the icon: the image
     * span covers index 0 only, replacing the first space, and the second space separates the icon
     * from the text.
     */
    @BindingAdapter("questionText")
    public static void bindQuestionText(TextView tv, String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        text = text.replaceAll("\n", "<br>");
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + text);
        Drawable drawableLeft = tv.getContext().getResources().getDrawable(R.drawable.ic_question);
        // The icon is fixed at a 16dp square.
        drawableLeft.setBounds(0, 0, PixelUtils.dp2px(16), PixelUtils.dp2px(16));
        WeakImageSpan span = new WeakImageSpan(drawableLeft);
        builder.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
    }

    /**
     * Puts a 13dp link icon in front of every URLSpan by inserting a space at the span's start and
     * covering that space with an image span. All image spans share the same Drawable instance.
     */
    public static CharSequence addLinkIcons(CharSequence text) {
        SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
        Drawable drawableLeft = App.instance.getResources().getDrawable(R.drawable.ic_comic_link);
        drawableLeft.setBounds(0, 0, PixelUtils.dp2px(13), PixelUtils.dp2px(13));
        WeakImageSpan span;

        // The spans are collected once, but getSpanStart reads live positions, so each insertion
        // shifts later starts. Example: links at 4 and 10 get a space at 4, the second link moves
        // to 11, and it then gets a space at 11.
        URLSpan[] urlSpans = spanStr.getSpans(0, text.length(), URLSpan.class);
        for(URLSpan urlSpan : urlSpans) {
            int start = spanStr.getSpanStart(urlSpan);
            spanStr.insert(start, " ");
            span = new WeakImageSpan(drawableLeft);
            spanStr.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }

    /**
     * Rich-text and video chapters ignore play state and use Y3 or Y1 depending on defaultColor. A
     * chapter without an audioId is white. For audio, the rules below match getAudioColor except
     * that the fallback also depends on defaultColor.
     */
    public static int getChapterColor(ChapterView.ContentType type, String audioId, int playState, boolean defaultColor) {
        if (type == ChapterView.ContentType.RichText || type == ChapterView.ContentType.Video) {
            if (defaultColor) {
                return App.instance.getResources().getColor(R.color.Y3);
            } else {
                return App.instance.getResources().getColor(R.color.Y1);
            }
        } else if (audioId == null) {
            return App.instance.getResources().getColor(R.color.white);
        }
        // May be null; every use below checks for that first.
        PlayService service = PlayService.getInstance();
        // White is returned when the play state is 1, 2 or 3, or when the service reports the audio
        // active or playing. Only otherwise does the default colour apply.
        boolean isPreparingOrPlaying = playState == 1 || playState == 2;
        // Example: playState 0, with the service either null or reporting this audio neither
        // active nor playing, reaches the defaultColor choice.
        if (!isPreparingOrPlaying && (service == null || !service.isActiveAudio(audioId))) {
            boolean isPaused = playState == 3;
            if (isPaused || (service != null && service.isPlayingAudio(audioId))) {
                return App.instance.getResources().getColor(R.color.white);
            } else {
                if (defaultColor) {
                    return App.instance.getResources().getColor(R.color.Y3);
                } else {
                    return App.instance.getResources().getColor(R.color.Y1);
                }
            }
        } else {
            return App.instance.getResources().getColor(R.color.white);
        }
    }

    /**
     * Null id, states 1, 2 or 3, or the service reporting this audio as active or playing all give
     * white. Every other case gives Y1.
     */
    public static int getAudioColor(String audioId, int playState) {
        if (audioId == null) {
            return App.instance.getResources().getColor(R.color.white);
        }
        PlayService service = PlayService.getInstance();
        boolean isPreparingOrPlaying = playState == 1 || playState == 2;
        if (!isPreparingOrPlaying && (service == null || !service.isActiveAudio(audioId))) {
            boolean isPaused = playState == 3;
            if (isPaused || (service != null && service.isPlayingAudio(audioId))) {
                return App.instance.getResources().getColor(R.color.white);
            } else {
                return App.instance.getResources().getColor(R.color.Y1);
            }
        } else {
            return App.instance.getResources().getColor(R.color.white);
        }
    }

    /**
     * A null user gives an empty string. The " | " separator is added only when the nickname
     * appended something and the org is non-empty. Example: nickname "nick" and org "org" give
     * "nick | org".
     */
    public static String buildUserTitle(UserSummary user) {
        StringBuffer sb = new StringBuffer();
        if (user != null) {
            sb.append(user.getNickName());
            String tail = user.getDisplayOrg();
            if (!TextUtils.isEmpty(tail)) {
                if (sb.length() > 0) {
                    sb.append(" | ");
                }
                sb.append(tail);
            }
        }
        return sb.toString();
    }

    public static int getTextColor(boolean isSelected) {
        if (isSelected) {
            return App.instance.getResources().getColor(R.color.white);
        } else {
            return App.instance.getResources().getColor(R.color.Y1);
        }
    }

    /**
     * An unselected hint uses B2, whereas getTextColor uses Y1 for the same case.
     */
    public static int getHintColor(boolean isSelected) {
        if (isSelected) {
            return App.instance.getResources().getColor(R.color.white);
        } else {
            return App.instance.getResources().getColor(R.color.B2);
        }
    }

    /**
     * requireAll is false, so unbound attributes arrive as 0, null or false, and a null audioView
     * or audio returns early. When PlayService exists, its per-item state replaces the bound
     * playState. States 0, 3 and 4 show the play icon (the album variant in lists), 1 a rotating
     * frame, and 2 the playing animation. Any other value leaves the current image.
     */
    @BindingAdapter(value = {"playState", "audioView", "isAudioList"}, requireAll = false)
    public static void bindPlayState(ImageView view, int oldPlayState, AudioView audioView, boolean isAudioList) {
        if(audioView == null || audioView.audio == null) {
            return;
        }
        int playState = oldPlayState;
        String itemId = audioView.audioId;
        PlayService service = PlayService.getInstance();
        if (service != null) {
            playState = service.getPlayStateFor(itemId);
        }
        if(playState == 0){
            if(isAudioList) {
                view.setImageResource(R.drawable.ic_album_play);
            }else {
                view.setImageResource(R.drawable.ic_play);
            }
        }
        else if(playState == 1) {
            // loading: rotate the frame once per second
            view.setImageDrawable(new AutoRotateDrawable(view.getContext().
                    getResources().getDrawable(R.drawable.audio_seekbar_loading_frame), 1000));
        }
        else if(playState == 2) {
            // The cast requires audio_playing to inflate as an AnimationDrawable. The running
            // animation is kept in the view's tag.
            view.setImageResource(R.drawable.audio_playing);
            AnimationDrawable animationDrawable = (AnimationDrawable) view.getDrawable();
            view.setTag(animationDrawable);
            animationDrawable.start();
        }
        else if(playState == 3 || playState == 4){
            if(isAudioList) {
                view.setImageResource(R.drawable.ic_album_play);
            }else {
                view.setImageResource(R.drawable.ic_play);
            }
        }

    }

    /**
     * Builds the 置顶 badge with #FA4646 and white passed as its two colours, plus 9 and a 2dp value
     * passed on as given to UiUtils.tagSpan.
     */
    public static CharSequence createTopBadge() {
        return UiUtils.tagSpan("置顶", Color.parseColor("#FA4646"),
                Color.WHITE, 9, DensityUtils.dp2px(2));
    }

    /**
     * Shares the nineImgSource attribute with bindNineImages; data binding picks one by view type,
     * so this one serves NineGridView. Cells load through QNImageLoader at the size each cell
     * requests, in mode 1. A tap opens the whole list in the browser at the tapped index, with the
     * grid as the animation source.
     */
    @BindingAdapter("nineImgSource")
    public static void bindNineGridSource(NineGridView ninePic, List<YJFile> source) {
        if(source == null) {
            ninePic.setVisibility(View.GONE);
        }
        ArrayList<PhotoInfo> photos = YJFile.convertPhotoInfos(source);
        if(photos.isEmpty()) {
            ninePic.setVisibility(View.GONE);
        }
        else {
            ninePic.setVisibility(View.VISIBLE);
            ninePic.setImageLoader((url, width, height) -> new QNImageLoader(ninePic.getContext()).addOriUrl(url)
                    .configWidth(width)
                    .mode(1)
                    .configHeight(height).createQiniuUrl());
            ninePic.setAdapter(new NineGridViewAdapter(ninePic.getContext(), photos) {
                @Override
                protected void openBrowser(Context context, NineGridView ninePic, int index, ArrayList<PhotoInfo> photos) {
                    PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
                    builder.setPhotos(photos);
                    builder.setSourceView(ninePic);
                    builder.setCurrentIndex(index);
                    builder.setAnimEnabled(true);
                    builder.start();
                }
            });
        }
    }

    @BindingAdapter("adapter")
    public static void bindAdapter(RecyclerView rv, RecyclerView.Adapter adapter) {
        rv.setAdapter(adapter);
    }

    /**
     * Any other type, null included, leaves the current image in place.
     */
    @BindingAdapter("albumCategoryIcon")
    public static void bindAlbumCategoryIcon(ImageView iv, AlbumSummaryView.ContentType type) {
        if (type == AlbumSummaryView.ContentType.Audio) {
            iv.setImageResource(R.drawable.ic_tag_audio);
        } else if (type == AlbumSummaryView.ContentType.RichText) {
            iv.setImageResource(R.drawable.ic_tag_text);
        } else if (type == AlbumSummaryView.ContentType.Video) {
            iv.setImageResource(R.drawable.ic_tag_video);
        }
    }

    /**
     * NONE, PAUSED, FAILED and CANCELED hide the label. STARTED shows the progress text in the
     * progress colour. COMPLETED shows only the tab_download_select icon with empty text. Any
     * other flag shows DownloadFlagUtils.getFlagText in Y1 with no icon.
     */
    @BindingAdapter({"batchDownloadFlag", "batchDownloadProgress"})
    public static void bindBatchDownload(TextView tv, int downloadFlag, String progress) {
        if(downloadFlag == DownloadFlagUtils.NONE || downloadFlag == DownloadFlagUtils.PAUSED
                || downloadFlag == DownloadFlagUtils.FAILED
                || downloadFlag == DownloadFlagUtils.CANCELED){
            tv.setVisibility(View.GONE);
        }else {
            tv.setVisibility(View.VISIBLE);
            int iconResId = 0;
            if(downloadFlag == DownloadFlagUtils.COMPLETED) {
                iconResId = R.drawable.tab_download_select;
            }
            if(iconResId == 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv.setCompoundDrawablePadding(0);
            }else {
                // Puts a 3dp gap between the icon and the text.
                tv.setCompoundDrawablePadding(DensityUtils.dp2px(3));
                tv.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }

            if(downloadFlag == DownloadFlagUtils.STARTED) {
                tv.setText(progress);
                tv.setTextColor(App.instance.getResources().getColor(R.color.download_progress_num_color));
            }
            else {
                tv.setTextColor(App.instance.getResources().getColor(R.color.Y1));
                if(downloadFlag == DownloadFlagUtils.COMPLETED) {
                    tv.setText("");
                }else {
                    tv.setText(DownloadFlagUtils.getFlagText(downloadFlag));
                }
            }

        }
    }

    /**
     * Example: a list of 3 gives 已选中3条; null counts as 0.
     */
    @BindingAdapter("chooseTxt")
    public static void bindChooseText(TextView choose, List<?> list) {
        choose.setText("已选中" + (list == null ? 0 : list.size()) + "条");
    }

    /**
     * Unlike the batch version, PAUSED, FAILED and CANCELED stay visible when the view has any
     * tag. This lets a tagged view show the flag text, or the already-downloaded message when the
     * failure code is ERROR_ALREADY_DOWNLOADED. Icons come from DownloadMapper.getIconResource,
     * where 0 means no icon. requireAll is false, so an unbound errorCode arrives as 0 and an
     * unbound progress as null.
     */
    @BindingAdapter(value = { "downloadFlagChanged", "downloadProgressChanged", "downloadErrorCode" }, requireAll = false)
    public static void bindDownloadState(TextView tv, int downloadFlag, String progress, int errorCode) {
        if(downloadFlag == DownloadFlagUtils.NONE){
            tv.setVisibility(View.GONE);
            return;
        } else if (tv.getTag() == null
                && (downloadFlag == DownloadFlagUtils.PAUSED
                || downloadFlag == DownloadFlagUtils.FAILED
                || downloadFlag == DownloadFlagUtils.CANCELED)) {
            tv.setVisibility(View.GONE);
            return;
        }else {
            tv.setVisibility(View.VISIBLE);
            int iconResId = DownloadMapper.getIconResource(downloadFlag);
            if(iconResId == 0) {
                tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                tv.setCompoundDrawablePadding(0);
            }else {
                tv.setCompoundDrawablePadding(DensityUtils.dp2px(3));
                tv.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            }

            if(downloadFlag == DownloadFlagUtils.STARTED) {
                tv.setText(progress);
                tv.setTextColor(App.instance.getResources().getColor(R.color.download_progress_num_color));
            }
            else {
                tv.setTextColor(App.instance.getResources().getColor(R.color.Y1));
                if(downloadFlag == DownloadFlagUtils.COMPLETED) {
                    tv.setText("");
                }
                else if(downloadFlag == DownloadFlagUtils.FAILED && errorCode == DownloadInfo.ERROR_ALREADY_DOWNLOADED) {
                    tv.setText(App.instance.getString(R.string.download_mateiral_already_downloaded));
                }
                else {
                    tv.setText(DownloadFlagUtils.getFlagText(downloadFlag));
                }
            }
        }
    }

    /**
     * DateUtils.getDurationStr formats the duration in seconds; a null source keeps the old text.
     */
    @BindingAdapter("durationTxt")
    public static void bindDurationText(TextView duration, YJFile source) {
        if(source == null) {
            return;
        }
        duration.setText(DateUtils.getDurationStr(source.getSecDuration()));
    }

    /**
     * Every bind also shows the back button, and nothing here hides it.
     */
    @BindingAdapter("headerTitle")
    public static void bindHeaderTitle(HeaderLayout headerLayout, String title) {
        headerLayout.setTitle(title);
        headerLayout.showBackButton();
    }

    /**
     * Same steps as bindLinkText without the markdown replacement, with the link colour taken from
     * selector_del_btn_red.
     */
    @BindingAdapter("htmlText")
    public static void bindHtmlText(TextView tv, String content) {
        if(content == null) {
            return;
        }
        content = content.replaceAll("\n", "<br>");//替换换行符
        SpannableString hhInfo = new SpannableString(Html.fromHtml(content));
        Utils.replaceUrlSpan(tv.getContext(),  tv, hhInfo, tv.getContext().getResources().getColor(R.color.selector_del_btn_red));
        tv.setText(hhInfo);
        ObletoLinkify.addLinks(tv, Linkify.WEB_URLS);
    }

    /**
     * True for states 1, 2 and 3, the same states for which getAudioColor returns white whatever
     * the service reports.
     */
    public static boolean isActiveState(int state) {
        return state == 2
                || state == 1
                || state == 3;
    }

    /**
     * Returns VISIBLE for NONE, FAILED, PAUSED or 0 and GONE for every other status.
     */
    public static int getDownloadVisibility(int downloadStatus) {
        if(downloadStatus == DownloadFlagUtils.NONE
                || downloadStatus == DownloadFlagUtils.FAILED
                || downloadStatus == DownloadFlagUtils.PAUSED
                || downloadStatus == 0){
            return View.VISIBLE;
        }else {
            return View.GONE;
        }
    }

    /**
     * Sets the background rather than the image source, so a src drawable would still draw on top.
     */
    @BindingAdapter("isChecked")
    public static void bindChecked(ImageView checkToggle, boolean checked) {
        if(checked) {
            checkToggle.setBackgroundDrawable(checkToggle.getContext().getResources().getDrawable(R.drawable.icon_checked_old));
        }else {
            checkToggle.setBackgroundDrawable(checkToggle.getContext().getResources().getDrawable(R.drawable.icon_un_checked));
        }
    }

    /**
     * Link icons are added after HTML parsing so the URLSpans created from <a> tags exist to be
     * found. replaceUrlSpan then restyles those spans at their shifted positions.
     */
    @BindingAdapter("iconLinkText")
    public static void bindIconLinkText(TextView tv, String content) {
        if(content == null) {
            return;
        }
        content = content.replaceAll("\n", "<br>");//替换换行符
        CharSequence text = Html.fromHtml(content);

        text = addLinkIcons(text);

        SpannableString hhInfo = new SpannableString(text);
        Utils.replaceUrlSpan(tv.getContext(), tv, hhInfo, Color.parseColor("#337FCC"));
        tv.setText(hhInfo);
        ObletoLinkify.addLinks(tv, Linkify.WEB_URLS);
    }

    /**
     * Two adapters use imgUrl: when imgWidth and imgHeight are also bound, data binding picks the
     * three-attribute adapter, and otherwise this one passes the URL straight to the drawee view.
     */
    @BindingAdapter("imgUrl")
    public static void bindImgUrl(SimpleDraweeView view, String imgUrl){
        view.setImageURI(imgUrl);
    }

    /**
     * Width and height go to the QN loader, which builds the sized request and displays it.
     */
    @BindingAdapter({"imgUrl", "imgWidth", "imgHeight"})
    public static void bindOriginalImage(SimpleDraweeView view, String path, int width, int height) {
        QNImageLoaderFactory.getInstance().createQNImageLoader(App.instance, view)
                .addOriUrl(path)
                .configWidth(width)
                .configHeight(height)
                .display();
    }

    /**
     * Each bind adds one more decoration, so a rebound RecyclerView keeps the earlier one as well.
     */
    @BindingAdapter("itemDecoration")
    public static void bindItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecoration) {
        recyclerView.addItemDecoration(itemDecoration);
    }

}
