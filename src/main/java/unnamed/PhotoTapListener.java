package unnamed;

import android.widget.ImageView;

/** A tap on a PhotoView, at x and y given as fractions (0..1) of the view's width and height. */
public interface PhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
