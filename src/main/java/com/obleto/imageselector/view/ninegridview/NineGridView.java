/*
 * Lays out up to maxSize photo cells, either as one sized image or as a three-column grid of equal
 * squares. setAdapter is the entry point: it trims the photo list, computes rows and columns, adds
 * or removes NineGridItemView children (reusing cached ones from itemViews), marks the overflow
 * total, stores the trimmed list and requests layout. onMeasure then derives the cell size from
 * the stored list and the available width. onLayout positions each child by index and assigns its
 * image URI, passing the url through the ImageLoader first if one is set.
 */
package com.obleto.imageselector.view.ninegridview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obleto.imageselector.R;
import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.utils.ScreenUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格显示图片
 */
public class NineGridView extends ViewGroup {
    /**
     * Optional hook that turns each photo url into a display url for the cell's pixel size; when
     * it is null, the PhotoInfo's existing displayUrl is used unchanged.
     */
    private ImageLoader imageLoader;

    /************************参数属性*****************************/
    //单张图片时的图片尺寸
    private int singleImageSize = 250;
    //单张图片时候的图片宽高比
    private float singleImageRatio = 1;
    //单张图片时候允许的最大宽高比
    private float maxWidthRatio = 0.7f;
    private float maxHeightRatio = 0.4f;
    //图片允许显示数量
    private int maxSize = 9;
    //网格图片间隙
    private int gridSpacing = 5;
    //展示模式
    private int mode = 0;

    /*********************私有内部参数***************************/
    //网格行列数
    private int columnCount;
    private int rowCount;
    //图片尺寸
    private int itemWidth;
    private int itemHeight;

    private List<PhotoInfo> photoInfos;
    private List<NineGridItemView> itemViews;
    private NineGridViewAdapter adapter ;

    public NineGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The default of 5 is in dp and is converted to pixels here before serving as the
        // attribute fallback; getDimension also returns pixels.
        gridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                gridSpacing,
                displayMetrics);

        //读取配置属性
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridView);
        gridSpacing = (int) a.getDimension(R.styleable.NineGridView_ngv_gridSpacing,
                gridSpacing);
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        // The default single-image size is half the screen width, e.g. 540 px on a 1080 px wide
        // screen.
        singleImageSize = a.getDimensionPixelSize(R.styleable.NineGridView_ngv_singleImageSize, (int) (screenWidth * 0.5));
        singleImageRatio = a.getFloat(R.styleable.NineGridView_ngv_singleImageRatio, singleImageRatio);
        maxWidthRatio = a.getFloat(R.styleable.NineGridView_ngv_maxWidthRatio, 0.7f);
        maxHeightRatio = a.getFloat(R.styleable.NineGridView_ngv_maxHeightRatio, 0.4f);
        maxSize = a.getInt(R.styleable.NineGridView_ngv_maxSize,
                maxSize);
        mode = a.getInt(R.styleable.NineGridView_ngv_mode, mode);
        a.recycle();

        // Cache of created cells indexed by position. It only grows, so cells removed from the
        // view can be re-added later with their click listeners intact.
        itemViews = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // width is the raw spec size including padding; only expectWidth excludes the padding.
        // With no photos, the view measures this full width and zero height.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int expectWidth = width - getPaddingLeft() - getPaddingRight();

        //高度
        int height = 0;

        if (photoInfos != null && photoInfos.size() > 0) {
            //单张图片
            if (photoInfos.size() == 1){
                PhotoInfo info = photoInfos.get(0);
                int imageHeight = info.height;
                int imageWidth = info.width;
                // When a photo has no known dimensions, the cell uses singleImageSize capped by
                // the available width and shaped by singleImageRatio. For example, expectWidth
                // 1000, size 540 and ratio 0.5 give 540x1080; because the height exceeds 540, the
                // width scales to 270 and the height becomes 540.
                if(imageHeight == 0 || imageWidth == 0){
                    itemWidth = singleImageSize > expectWidth ? expectWidth : singleImageSize;
                    itemHeight = (int)(itemWidth  / singleImageRatio);
                    if(itemHeight > singleImageSize){
                        itemWidth = (int)(itemWidth * ((singleImageSize*1f) / itemHeight));
                        itemHeight = singleImageSize;
                    }
                }else{
                    // With known dimensions, landscape photos take maxWidthRatio of the width and
                    // portrait photos take maxHeightRatio of it, and the height follows the aspect
                    // ratio. For example, width 1080 and a 1600x900 photo give 756x425.
                    float imageRadio = (float) imageWidth / imageHeight;
                    //图片宽度>=高度,宽度以参数值为主
                    if (imageRadio >= 1) {
                        itemWidth = (int) (width * maxWidthRatio);
                        itemHeight = (int) (itemWidth / imageRadio);
                    } else {
                        itemWidth = (int) (width * maxHeightRatio);
                        itemHeight = (int) (itemWidth / imageRadio);
                        if (itemHeight > ScreenUtils2.dp2px(250f) ) {//默认最大分辨率250dp
                            itemHeight = ScreenUtils2.dp2px(250f);
                        }
                    }
                }
            }
            else {
                // Multi-photo cells are squares that split the padded width into three after two
                // gaps; e.g. expectWidth 1000 and spacing 10 give 326 px cells.
                itemHeight = itemWidth = (expectWidth - 2 * gridSpacing) / 3;
            }

            // Relies on columnCount and rowCount set by setAdapter. The measured width shrinks to
            // the cells actually used: for example 326*3 + 10*2 = 998 plus padding, and a single
            // image makes the view narrower than its parent.
            width = itemWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = itemHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(width, height);

        // Every child is forced to the same exact cell size, so the cell layout's own size is
        // ignored.
        int childCount = getChildCount();
        for(int i=0;i<childCount;i++){
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(itemWidth,MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight,MeasureSpec.EXACTLY));
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(photoInfos == null){
            return;
        }
        int childrenCount = photoInfos.size();
        NineGridItemView childrenView;
        int row,column;
        int left,top,right,bottom;
        for(int i=0;i<childrenCount;i++){
            childrenView = (NineGridItemView)getChildAt(i);

            // Cells fill row by row; with three columns, index 4 lands at row 1, column 1.
            row = i / columnCount;
            column = i % columnCount;

            left = column * (itemWidth + gridSpacing) + getPaddingLeft();
            top = row * (itemHeight + gridSpacing) + getPaddingTop();
            right = left + itemWidth;
            bottom = top + itemHeight;
            childrenView.layout(left,top,right,bottom);

            // This runs on every layout pass. The loader result is stored on the PhotoInfo
            // objects, which are the same objects held by the adapter's list.
            if(getImageLoader() !=null){
                photoInfos.get(i).displayUrl = getImageLoader().loadImage(photoInfos.get(i).url, itemWidth, itemHeight);
            }
            childrenView.setImageURI(photoInfos.get(i).displayUrl);
        }
    }

    /**
     * 获取或者创建一个 NineGridItemView 通过索引
     * 如果已存在使用已存在的
     * @param index 索引
     * @return NineGridItemView
     */
    private NineGridItemView obtainItemView(int index){
        NineGridItemView itemView;

        // The click listener is attached only when a cell is created. It keeps the cell's fixed
        // position, but reads the adapter field at click time, so it passes the current adapter's
        // full untruncated list.
        if(index < itemViews.size()){
            itemView = itemViews.get(index);
        }else{
            itemView = adapter.createItemView(getContext());
            final int imagePosition = index;
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.openBrowser(getContext(), NineGridView.this, imagePosition,
                            adapter.getImageInfo());
                }
            });
            itemViews.add(itemView);
        }

        return itemView;
    }

    public void setAdapter(@NonNull NineGridViewAdapter adapter) {
        this.adapter = adapter;
        //数据
        List<PhotoInfo> imageInfo = adapter.getImageInfo();
        // An empty or null list only hides the view; photoInfos and the existing children keep
        // their previous values.
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }

        //数据个数
        int newImageCount = imageInfo.size();
        //根据最大显示数量更新具体数量
        if (maxSize > 0 && newImageCount > maxSize) {
            // subList is a view of the adapter's list, so the stored photoInfos share elements
            // with it.
            imageInfo = imageInfo.subList(0, maxSize);
            newImageCount = imageInfo.size();
        }

        // Rows round up, so 5 photos give 1 + 1 = 2 rows; one photo uses a single column, and
        // anything more uses three.
        rowCount = newImageCount / 3 + (newImageCount % 3 == 0 ? 0 : 1);
        columnCount = newImageCount == 1 ? 1 : 3;

        // The old count comes from the previously stored list, so on the first call every cell is
        // added starting from index 0.
        int oldViewCount = photoInfos == null ? 0 : photoInfos.size();
        if(oldViewCount > newImageCount){
            //移除多出来的itemView
            removeViews(newImageCount,oldViewCount - newImageCount);
        }else if(oldViewCount< newImageCount){
            //不够补上
            NineGridItemView childrenView;
            for(int i=oldViewCount;i<newImageCount;i++){
                childrenView = obtainItemView(i);
                addView(childrenView);
            }
        }
        // When the list is truncated, the last visible cell shows the full total. With 12 photos
        // and maxSize 9, cell 9 shows 12; otherwise a cached cell 9 has its total hidden.
        if(maxSize > 0 && adapter.getImageInfo().size()>maxSize){
            ((NineGridItemView) getChildAt(maxSize - 1)).setCount(adapter.getImageInfo().size());
        }else if(maxSize > 0 && itemViews.size() >= maxSize){
            itemViews.get(maxSize - 1).setCount(0);
        }
        // Stored after the children are adjusted; onMeasure and onLayout read it on the pass that
        // requestLayout triggers.
        this.photoInfos = imageInfo;
        requestLayout();
    }

    public void setGridSpacing(int gridSpacing) {
        this.gridSpacing = gridSpacing;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setMaxSize(int maxImageSize) {
        this.maxSize = maxImageSize;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setSingleImageRatio(float singleImageRatio) {
        this.singleImageRatio = singleImageRatio;
    }

    public void setSingleImageSize(int singleImageSize) {
        this.singleImageSize = singleImageSize;
    }

    public interface ImageLoader{

        String loadImage(String imageUrl, int width, int height);
    }

}
