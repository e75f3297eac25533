package com.galvivo.anim;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimUtils {

    /**
     * Slides the view horizontally from one translation to another.
     */
    public static void slideHorizontally(View view, int from, int to) {
        // The animation runs for 200 ms. from and to are pixel offsets from the laid-out position.
        ObjectAnimator.ofFloat(view, "translationX", from, to).setDuration(200).start();
    }
}
