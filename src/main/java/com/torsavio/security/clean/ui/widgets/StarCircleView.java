package com.torsavio.security.clean.ui.widgets;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring of small stars (dots) around the boost icon; updateRotation tilts it about the x axis and
 * turns it in its plane.
 */
public class StarCircleView extends View {
    private static final int STARS = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Camera camera = new Camera();
    private final Matrix matrix = new Matrix();
    private float rotationX;
    private float degrees;

    public StarCircleView(Context context) {
        this(context, null);
    }

    public StarCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFC107);
    }

    /** Tilts the ring by rotationX degrees about the x axis and turns it by degrees. */
    public void updateRotation(float rotationX, float degrees) {
        this.rotationX = rotationX;
        this.degrees = degrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.85f;
        float starRadius = Math.max(2f, Math.min(cx, cy) * 0.05f);

        camera.save();
        camera.rotateX(rotationX);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);

        canvas.save();
        canvas.concat(matrix);
        canvas.rotate(degrees, cx, cy);
        for (int i = 0; i < STARS; i++) {
            double angle = 2 * Math.PI * i / STARS;
            canvas.drawCircle(cx + (float) (radius * Math.cos(angle)),
                    cy + (float) (radius * Math.sin(angle)), starRadius, paint);
        }
        canvas.restore();
    }
}
