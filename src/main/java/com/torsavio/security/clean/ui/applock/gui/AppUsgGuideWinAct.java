/*
 * Shows a short guide window whose message text comes from the "msg_guide_window_show" intent
 * extra. Once the icon has been measured, it slides and fades in over 1000 ms, and the switch is
 * checked when the animation ends. The window finishes when the close view is clicked, when home
 * is selected, or when the delayed autoDismiss call runs. Leaving has no transition animation.
 */
package com.torsavio.security.clean.ui.applock.gui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.torsavio.security.clean.R;

import unnamed.DelayedRunner;

public class AppUsgGuideWinAct extends Activity {
    /**
     * Written only in the pre-draw callback, after layout has measured the icon.
     */
    private int imageHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_usg_guide_window);

        String content = getIntent().getStringExtra("msg_guide_window_show");
        TextView textView = findViewById(R.id.usg_guide_window_text);
        textView.setText(content);

        findViewById(R.id.usg_guide_window_close).setOnClickListener(this::onCloseClicked);

        ImageView imageView = findViewById(R.id.usg_guide_window_icon);
        Switch toggle = findViewById(R.id.usg_guide_window_switch);

        // Waits for the pre-draw pass because getMeasuredHeight is still 0 during onCreate.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log.d("AppUsgGuideWinAct", "onPreDraw");
                // Removing the listener first makes the animation start once and not on every
                // later frame.
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                imageHeight = imageView.getMeasuredHeight();

                // The offsets come from the icon's height, using integer division; for a height of
                // 120 it moves from -60 to 30.
                PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", -imageHeight / 2, imageHeight / 4);
                PropertyValuesHolder animAlphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(imageView, translationHolder, animAlphaHolder);
                animator.setDuration(1000);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        toggle.setChecked(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                animator.start();

                // Returning true lets the current frame draw.
                return true;
            }
        });

        // Closes the window on its own after a delay of 3000, even if the user does nothing.
        DelayedRunner.runDelayed(this::autoDismiss, 3000);
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void autoDismiss() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Skips a second finish call when the activity is already finishing and passes the
            // item on to the superclass.
            if (!isFinishing()) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Passing 0 for both animations turns off the transition when the window closes.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
