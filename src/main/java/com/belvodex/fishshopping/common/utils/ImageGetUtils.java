/*
 * Starts the camera or the gallery picker from the held activity and turns the reply into a Bitmap
 * once that activity forwards its onActivityResult arguments to ProcessResults. The two private
 * request codes tie each reply to the launch that made it, so results of the activity's other
 * requests come back as null.
 */
package com.belvodex.fishshopping.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery for the activity, and turns the
 * result the activity gets back into a Bitmap.
 */
public class ImageGetUtils {

    /**
     * These are private, so only replies to launches from this class are recognised; the activity
     * must not reuse these codes for its own requests.
     */
    private static final int REQUEST_CAMERA = 0x301;
    private static final int REQUEST_GALLERY = 0x302;

    private Activity activity;

    public ImageGetUtils(Activity activity) {
        this.activity = activity;
    }

    public void getImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // Throws ActivityNotFoundException when no installed app handles the capture intent;
            // the toast is shown instead of a crash.
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage("没有可用的相机");
        }
    }

    public void getImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showMessage("没有可用的相册");
        }
    }

    /** The picked image, or null when the pick was cancelled, failed or is not ours. */
    public Bitmap ProcessResults(int requestCode, int resultCode, Intent data) {
        // A cancelled launch, or a reply without an intent, gives null for either source.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        if (requestCode == REQUEST_CAMERA) {
            Bundle extras = data.getExtras();
            // With no output file requested, the camera app returns its picture, if any, as a
            // Bitmap extra under data; anything else there yields null.
            Object bitmap = extras == null ? null : extras.get("data");
            return bitmap instanceof Bitmap ? (Bitmap) bitmap : null;
        }
        if (requestCode == REQUEST_GALLERY) {
            Uri uri = data.getData();
            if (uri == null) {
                return null;
            }
            InputStream in = null;
            try {
                in = activity.getContentResolver().openInputStream(uri);
                // decodeStream returns null when the content is not an image it can decode.
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                DebugLog.e("ImageGetUtils", "decode " + uri + ": " + e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return null;
    }
}
