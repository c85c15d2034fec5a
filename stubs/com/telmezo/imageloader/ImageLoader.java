// Stand-in for the maker's image loading library, on Glide 3.
package com.telmezo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ImageLoader {
    @Inject
    public ImageLoader() {
    }

    public void loadThumbnail(Context context, String url, ImageView view) {
        Glide.with(context.getApplicationContext()).load(url).into(view);
    }

    public void loadThumbnailBitmap(Context context, String url, Target<Bitmap> target) {
        Glide.with(context.getApplicationContext()).load(url).asBitmap().into(target);
    }

    public void clear(Target<?> target) {
        Glide.clear(target);
    }
}
