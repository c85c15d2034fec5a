package com.telmezo.custom.system;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telmezo.custom.prod.app_44462.R;
import com.telmezo.data.util.ObjectUtil;
import com.telmezo.imageloader.ImageLoader;

/**
 * Target sized to the notification image; it sets the large icon and posts the notification once
 * the bitmap arrives.
 */
public class SystemNotificationImageLoader extends SimpleTarget<Bitmap> {
    private final Context _context;
    private final ImageLoader _imageLoader;
    private final NotificationManagerCompat _manager;
    private final int _notificationId;
    private final Bitmap _defaultImage;

    private NotificationCompat.Builder _builder;

    private Bitmap _lastImage;
    private String _lastImageUrl;
    private boolean _loading;

    public SystemNotificationImageLoader(Context context, ImageLoader imageLoader, NotificationManagerCompat manager, int notificationId, Bitmap defaultImage) {
        super(
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size),
            context.getResources().getDimensionPixelSize(R.dimen.notification_image_size)
        );

        _context = context;
        _imageLoader = imageLoader;
        _manager = manager;
        _notificationId = notificationId;
        _defaultImage = defaultImage;
        _lastImage = defaultImage;
        _lastImageUrl = null;
        _loading = false;
    }

    /**
     * Load the image and post the notification, whenever the image is
     * ready to be used. If there's a pending image loading (not yet
     * finished), it will update the builder currently used.
     */
    public void load(String url, NotificationCompat.Builder builder) {
        // Same url as before, with null matching null: no new request. While loading, the newest
        // builder is the one posted when the image arrives.
        if (ObjectUtil.safeEquals(_lastImageUrl, url)) {
            if (_loading) _builder = builder;

            return;
        }

        // Drop any earlier request on this target so its result can't be posted with the new
        // builder.
        _imageLoader.clear(this);

        _loading = true;
        _lastImageUrl = url;
        _builder = builder;
        _imageLoader.loadThumbnailBitmap(_context, _lastImageUrl, this);
    }

    /**
     * Cancel the pending (if any) image loading request; its url is forgotten so the next load
     * fetches it again.
     */
    public void cancel() {
        if (_loading) _lastImageUrl = null;
        _builder = null;
        _loading = false;

        _imageLoader.clear(this);
    }

    /**
     * Return the last image loaded (if any), otherwise return the
     * default image.
     */
    public Bitmap getLastImage() {
        // A recycled bitmap can't be used as an icon; fall back to the default and forget the url
        // so the next load fetches again.
        if (_lastImage != null && _lastImage.isRecycled()) {
            _lastImage = _defaultImage;
            _lastImageUrl = null;
        }

        return _lastImage;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        _lastImage = _defaultImage;

        // After cancel the default is still recorded, but nothing is posted.
        if (!_loading) return;

        _loading = false;

        _builder.setLargeIcon(_lastImage);
        _manager.notify(_notificationId, _builder.build());
    }


    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        _lastImage = bitmap;

        // After cancel the bitmap is kept for getLastImage, but nothing is posted.
        if (!_loading) return;

        _loading = false;

        _builder.setLargeIcon(_lastImage);
        _manager.notify(_notificationId, _builder.build());
    }
}
