/*
 * Decodes a local image on the calling thread and puts it in an ImageView.
 */
package com.belrazo.binder.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    private static final String ASSET_DIR = "/android_asset/";

    /** Shows an image file, given as a path or a file: Uri; under /android_asset/ it is an asset. */
    public static void display(ImageView imageView, String path, boolean fadeIn) {
        String file = path == null ? "" : path.startsWith("file:") ? Uri.parse(path).getPath() : path;
        Bitmap bitmap = null;
        if (file.startsWith(ASSET_DIR)) {
            // Asset paths are relative to the assets folder, so "/android_asset/img/x.png" opens
            // "img/x.png"; try-with-resources closes the stream.
            try (InputStream in = imageView.getContext().getAssets().open(file.substring(ASSET_DIR.length()))) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                // not an asset: nothing to show
            }
        } else {
            bitmap = BitmapFactory.decodeFile(file);
        }
        // A failed decode leaves null, which clears any image shown before.
        imageView.setImageBitmap(bitmap);
    }
}
