/*
 * Supplies the photo list to NineGridView, plus the two hooks the grid calls. createItemView
 * builds each new cell with wrap-content params. openBrowser launches PictureBrowseActivity at the
 * tapped index, with the source view set and animation enabled. Both hooks are protected, so a
 * subclass can change the cell or the browsing behaviour. setImageInfoList only replaces the list:
 * the grid lays out the new list on its next setAdapter call, and a tap passes it to the browser
 * straight away.
 */
package com.obleto.imageselector.view.ninegridview;

import android.content.Context;
import android.view.ViewGroup;

import com.obleto.imageselector.bean.PhotoInfo;
import com.obleto.imageselector.ui.PictureBrowseActivity;
import com.obleto.imageselector.ui.PictureBrowseLauncher;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 九宫格适配器
 */
public class NineGridViewAdapter implements Serializable {
    private ArrayList<PhotoInfo> imageInfoList;

    public NineGridViewAdapter(Context context, ArrayList<PhotoInfo> imageInfo) {
        this.imageInfoList = imageInfo;
    }

    protected NineGridItemView createItemView(Context context) {
        NineGridItemView itemView = new NineGridItemView(context);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemView;
    }


    protected void openBrowser(Context context, NineGridView nineGridView, int index, ArrayList<PhotoInfo> photos) {
        PictureBrowseLauncher.Builder builder = PictureBrowseLauncher.with(context, PictureBrowseActivity.class);
        builder.setPhotos(photos);//photos
        builder.setSourceView(nineGridView);
        builder.setCurrentIndex(index);//position
        builder.setAnimEnabled(true);
        builder.start();
    }

    public ArrayList<PhotoInfo> getImageInfo() {
        return imageInfoList;
    }

    public void setImageInfoList(ArrayList<PhotoInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;
    }
}
