/*
 * Loads a URL into an ImageView through Glide, showing the placeholder drawable while loading and
 * on error. A private BitmapTransformation crops the decoded image to a circle.
 */
package com.belvodex.fishshopping.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.belvodex.fishshopping.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Image loading helpers on Glide.
 */
public class ImageUtils {

    /** Loads url into iv cropped to a circle (round avatar). */
    public static void loadCirclePic(Context context, String url, ImageView iv) {
        // Returns quietly when there is no context or view, so callers need not check before
        // binding.
        if (context == null || iv == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.placehold)
                .error(R.drawable.placehold)
                .transform(new CircleTransform(context))
                .into(iv);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Centre-crops to the shorter side: a 400×300 image gives size 300, x 50 and y 0, so
            // the middle 300×300 square is kept.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // Reuses a bitmap from Glide's pool when one of that size and config is free, and
            // otherwise allocates one.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // The circle of radius size/2 centred at (size/2, size/2) just fits the square, so for
            // size 300 the shader paints a 300-wide disc; anti-aliasing smooths its edge.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return "com.belvodex.fishshopping.CircleTransform";
        }
    }
}
