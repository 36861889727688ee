/*
 * Stand-in for the Rotate3D library, which no package registry serves: flips a parent view about
 * its vertical axis to swap the child shown (positive view) for the other one (negative view).
 */
package com.jzp.rotate3d;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

/**
 * Each transform() turns the parent a quarter turn away, swaps which of the two views is visible,
 * and turns the parent back, taking the duration in all. The positive view counts as shown first.
 * The swap is timed by a main-thread handler, so it happens even where the animation is not drawn.
 */
public class Rotate3D {

    private final Context context;
    private final ViewGroup parentView;
    private final View positiveView;
    private final View negativeView;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean showingPositive = true;

    private Rotate3D(Builder builder) {
        this.context = builder.context;
        this.parentView = builder.parentView;
        this.positiveView = builder.positiveView;
        this.negativeView = builder.negativeView;
        this.duration = builder.duration;
    }

    /**
     * Flips to the other view. Calls that come while a flip runs count too: the views shown at
     * the end match the number of calls.
     */
    public void transform() {
        showingPositive = !showingPositive;
        final int half = Math.max(duration / 2, 0);
        float depth = 310f * context.getResources().getDisplayMetrics().density;
        parentView.startAnimation(new FlipAnimation(0f, 90f, depth, half, true));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                positiveView.setVisibility(showingPositive ? View.VISIBLE : View.GONE);
                negativeView.setVisibility(showingPositive ? View.GONE : View.VISIBLE);
                float depth = 310f * context.getResources().getDisplayMetrics().density;
                parentView.startAnimation(new FlipAnimation(270f, 360f, depth, half, false));
            }
        }, half);
    }

    /**
     * Turns the view about its vertical centre line, seen through android.graphics.Camera, moving
     * it back by up to depth while it turns away and forward again while it turns back.
     */
    private static class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float depth;
        private final boolean away;
        private Camera camera;
        private float centerX;
        private float centerY;

        FlipAnimation(float fromDegrees, float toDegrees, float depth, long duration, boolean away) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.depth = depth;
            this.away = away;
            setDuration(duration);
            setFillAfter(false);
            setInterpolator(away ? new AccelerateInterpolator() : new DecelerateInterpolator());
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            camera = new Camera();
            centerX = width / 2f;
            centerY = height / 2f;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            camera.save();
            camera.translate(0f, 0f, away ? depth * interpolatedTime : depth * (1f - interpolatedTime));
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }
    }

    /**
     * Collects the three views and the duration (in milliseconds) of a whole flip.
     */
    public static class Builder {
        private final Context context;
        private ViewGroup parentView;
        private View positiveView;
        private View negativeView;
        private int duration = 500;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder bindParentView(ViewGroup parentView) {
            this.parentView = parentView;
            return this;
        }

        public Builder bindPositiveView(View positiveView) {
            this.positiveView = positiveView;
            return this;
        }

        public Builder bindNegativeView(View negativeView) {
            this.negativeView = negativeView;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * Needs all three views.
         */
        public Rotate3D create() {
            if (parentView == null || positiveView == null || negativeView == null) {
                throw new IllegalStateException("Rotate3D needs a parent, a positive and a negative view");
            }
            return new Rotate3D(this);
        }
    }
}
