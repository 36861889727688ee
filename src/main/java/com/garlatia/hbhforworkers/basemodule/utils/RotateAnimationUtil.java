package com.garlatia.hbhforworkers.basemodule.utils;

import android.view.View;
import android.view.ViewGroup;

/**
 * Prepares a two-faced card (a parent holding a front and a back view) for a 3D flip about the
 * vertical axis: the camera is moved far enough back that the turning faces are not cut off or
 * stretched over the screen.
 */
public class RotateAnimationUtil {

    /** Camera distance in dp. */
    private static final float CAMERA_DISTANCE_DP = 8000f;

    public RotateAnimationUtil(ViewGroup parent, View front, View back) {
        float distance = CAMERA_DISTANCE_DP * parent.getResources().getDisplayMetrics().density;
        parent.setCameraDistance(distance);
        if (front != null) {
            front.setCameraDistance(distance);
        }
        if (back != null) {
            back.setCameraDistance(distance);
        }
    }
}
