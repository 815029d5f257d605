/*
 * An image view that fits a photo centred and reports confirmed single taps to a PhotoTapListener.
 */
package com.torsavio.security.clean.ui.privatePhoto.photoview;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.PhotoTapListener;

/**
 * Image view for one full-screen photo. A single tap is reported to the PhotoTapListener with its
 * position as fractions of the view's size.
 */
public class PhotoView extends AppCompatImageView {
    private PhotoTapListener photoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // With no listener the tap is not consumed.
                if (photoTapListener == null) {
                    return false;
                }
                // Divides by the view's size, so a tap at x 270 on a 540 px wide view gives 0.5; a
                // view with zero width or height gives 0 on that axis.
                float x = getWidth() > 0 ? e.getX() / getWidth() : 0f;
                float y = getHeight() > 0 ? e.getY() / getHeight() : 0f;
                photoTapListener.onPhotoTap(PhotoView.this, x, y);
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(PhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and the image view's own handling runs only for
        // events the detector does not consume.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
