/*
 * Loads images into ImageView instances with Glide, either as they are or shrunk and blurred.
 */
package com.solrovex.excluslive.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageUtils {
    /**
     * Converted once, when the class loads, through ViewUtils.dpToPx.
     */
    private static int blurRadius = ViewUtils.dpToPx(10);
    private static int blurImageSize = ViewUtils.dpToPx(40);

    public static void loadImage(Context context, String path, ImageView imageView) {
        Glide.with(context)
                .load(path)
                .into(imageView);
    }


    public static void loadAvatar(Context context, String path, ImageView imageView) {
        // A leading slash is taken as a local file path and loaded as a File; anything else goes
        // to Glide as a string, and a null path throws here.
        if (path.startsWith("/")) {
            File imgPath = new File(path);
            Glide.with(context)
                    .load(imgPath)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(path)
                    .into(imageView);
        }
    }

    public static void loadAndBlurImage(Context context, String path, ImageView imageView) {
        // Decoding at the small override size before blurring keeps the blur work to few pixels.
        Glide.with(context)
                .load(path)
                .override(blurImageSize, blurImageSize)
                .bitmapTransform(new BlurTransformation(context, blurRadius))
                .into(imageView);
    }
}
