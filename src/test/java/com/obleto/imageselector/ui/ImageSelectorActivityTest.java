package com.obleto.imageselector.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avoscloud.leanchatlib.helper.ChatManager;
import com.obleto.imageselector.ImageSelector;

import la.xinghui.hailuo.AppRun;
import la.xinghui.hailuo.R;

/**
 * Image selector and picture browse: the chat's album button opens the selector over the
 * device's photos; the chosen photo goes out as an image message, and tapping it opens the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {

    /** The device's media store, holding the one photo the test puts on the device. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Path that every query returns. It is static because Robolectric creates the provider
         * instance itself, so devicePhoto sets it before registering the class.
         */
        static String photo;

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider started.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri, projection, selection and sort order: whatever is asked, the answer
            // is one DATA column with one row holding the photo path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{photo});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update store nothing: insert returns no uri, and the other two
            // report zero rows changed.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void standIn() {
        AppRun.server();
    }

    /**
     * Depth-first search that returns the first RecyclerView at or under the view, or null when
     * there is none.
     */
    private static RecyclerView grid(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Puts one photo on the device, in its media store, readable by the app. */
    private static File devicePhoto() throws IOException {
        // A 300 by 200 bitmap of a single colour, saved as a PNG at quality 100, gives the
        // selector a real image file at this path.
        File photo = new File(AppRun.app().getExternalFilesDir(null), "IMG_0001.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 140, 200));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaStoreStandIn.photo = photo.getPath();
        // Registers the provider under "media", the authority that MediaStore uris use, so media
        // queries in the app reach it.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Grants the application READ_MEDIA_IMAGES, the permission for reading images from the
        // media store.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        return photo;
    }

    @Test
    public void tickedPhotoIsStillReturnedAfterTheSelectorIsRecreated() throws IOException {
        File photo = devicePhoto();
        ActivityController<ImageSelectorActivity> selector = Robolectric.buildActivity(ImageSelectorActivity.class,
                new Intent(AppRun.app(), ImageSelectorActivity.class)).setup();
        RecyclerView photos = grid(selector.get().getWindow().getDecorView());
        // The grid is expected to hold two children, the first tile and the device photo, so index
        // 1 is the photo; the test waits up to three seconds for them.
        assertTrue(AppRun.runUntil(3000, () -> photos.getChildCount() == 2));
        photos.getChildAt(1).performClick();

        // Rotation: the system saves the screen's state and builds it anew.
        selector.recreate();
        // recreate saves the instance state and rebuilds the activity, so finding the done button
        // with this text shows the tick was carried across.
        View done = AppRun.viewWithText(selector.get().getWindow().getDecorView(), "完成(1/9)");
        assertNotNull(done);
        done.performClick();
        assertEquals(Collections.singletonList(photo.getPath()),
                shadowOf(selector.get()).getResultIntent().getStringArrayListExtra(ImageSelector.EXTRA_RESULT_ITEMS));
    }

    @Test
    public void chosenPhotoIsSentAndOpensInTheBrowser() throws IOException {
        AppRun.signIn();
        AppRun.bindOwnServices();
        devicePhoto();

        // Opens the chat that this mine-tab entry starts; the checks below expect that chat's
        // conversation to be conv10037.
        Activity chat = AppRun.start(AppRun.openFromMineTab(R.id.setting_my_sectary));
        View root = chat.getWindow().getDecorView();
        // Waits up to five seconds for a shown "+" view, then taps it and the album entry.
        assertTrue(AppRun.runUntil(5000, () -> AppRun.viewWithText(root, "+") != null));
        AppRun.viewWithText(root, "+").performClick();
        AppRun.viewWithText(root, "相册").performClick();
        // The selector was started for a result; its request code must match what the chat later
        // receives back.
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(ImageSelector.REQUEST_CODE, request.requestCode);

        // Robolectric records the intent without starting it, so the test builds the selector from
        // the recorded intent.
        Activity selector = AppRun.start(request.intent);
        RecyclerView photos = grid(selector.getWindow().getDecorView());
        // The camera tile, then the device's photo.
        assertTrue(AppRun.runUntil(3000, () -> photos.getChildCount() == 2));
        photos.getChildAt(1).performClick();
        AppRun.viewWithText(selector.getWindow().getDecorView(), "完成(1/9)").performClick();
        // Finishing after the done tap shows the selector set its result and closed.
        assertTrue(selector.isFinishing());
        // Delivers the selector's result code and intent to the chat's result handling, as Android
        // does when the selector returns.
        shadowOf(chat).receiveResult(request.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // Filled by the query callback. Each round asks for the newest message (limit 1) and runs
        // the app for 100 ms so the callback can arrive. The poll ends once that message is an
        // image message.
        List<AVIMMessage> kept = new ArrayList<>();
        assertTrue(AppRun.runUntil(5000, () -> {
            ChatManager.getInstance().getConversation("conv10037").queryMessages(null, 0, 1, new AVIMMessagesQueryCallback() {
                @Override
                public void done(List<AVIMMessage> messages, AVIMException e) {
                    kept.clear();
                    kept.addAll(messages);
                }
            });
            AppRun.run(100);
            return !kept.isEmpty() && kept.get(0) instanceof AVIMImageMessage;
        }));
        assertTrue(((AVIMImageMessage) kept.get(0)).getFileUrl().startsWith("file://"));

        // Clicking the image view of the sent message's row must send the browser intent, which is
        // read from the chat's started activities.
        chat.findViewById(R.id.chat_right_item_image_view).performClick();
        Intent browse = AppRun.nextStarted(chat);
        assertEquals(PictureBrowseActivity.class.getName(), browse.getComponent().getClassName());
        Activity browser = AppRun.start(browse);
        AppRun.run(500);
        // After half a second of running, the browser's picture pager must be shown.
        assertTrue(browser.findViewById(R.id.vp_picture_browse).isShown());
    }
}
