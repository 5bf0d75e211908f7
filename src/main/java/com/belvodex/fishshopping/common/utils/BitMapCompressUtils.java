package com.belvodex.fishshopping.common.utils;

import android.graphics.Bitmap;

import com.belvodex.fishshopping.common.application.ApplicationUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a bitmap into a JPEG file in the app's cache directory for upload.
 */
public class BitMapCompressUtils {

    /**
     * Scales bmp to fit within maxW x maxH (keeping its shape), then lowers the JPEG quality until
     * the file is at most maxBytes (or the quality reaches its floor). Null when bmp is null or
     * the file cannot be written.
     */
    public static File compress(Bitmap bmp, int maxW, int maxH, long maxBytes) {
        if (bmp == null) {
            return null;
        }
        Bitmap scaled = bmp;
        // Example: 4000x3000 into 1280x1280 gives min(0.32, 0.4267) = 0.32, so 1280x960.
        float ratio = Math.min((float) maxW / bmp.getWidth(), (float) maxH / bmp.getHeight());
        // Never scales up; a bitmap already within bounds keeps its size.
        if (ratio < 1f) {
            // At least 1 px per side, so a very thin image still gives a valid size.
            int w = Math.max(1, Math.round(bmp.getWidth() * ratio));
            int h = Math.max(1, Math.round(bmp.getHeight() * ratio));
            scaled = Bitmap.createScaledBitmap(bmp, w, h, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality goes 90, 80, down to 10. At 10 the file may still be over maxBytes and is
        // written anyway.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            // Reset so each try holds only its own bytes.
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // ApplicationUtil.init must have run, or there is no context here.
        File file = new File(ApplicationUtil.getAppContext().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            out.writeTo(fos);
            return file;
        } catch (IOException e) {
            // A failed write is logged and reported as null.
            DebugLog.e("BitMapCompressUtils", "write " + file + ": " + e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
