// Stand-in for the state that NineOldAndroids' ViewPropertyAnimatorHC keeps privately, with only
// the members AnimatorEventListener touches: the user's listener, each running animator's changes,
// the view.
package com.nineoldandroids.view;

import android.view.View;

import com.nineoldandroids.animation.Animator;

import java.lang.ref.WeakReference;
import java.util.HashMap;

class ViewPropertyAnimatorState {
    static final int TRANSLATION_X = 1, TRANSLATION_Y = 2, ALPHA = 512;

    Animator.AnimatorListener listener;
    final HashMap<Animator, PropertyBundle> animatorMap = new HashMap<Animator, PropertyBundle>();
    final WeakReference<View> view;

    ViewPropertyAnimatorState(View view) {
        this.view = new WeakReference<View>(view);
    }

    /**
     * Names other than these three are ignored here; the library also applies rotation, scale, x
     * and y.
     */
    void setValue(int name, float value) {
        View view = this.view.get();
        if (view == null)
            return;
        if (name == TRANSLATION_X)
            view.setTranslationX(value);
        else if (name == TRANSLATION_Y)
            view.setTranslationY(value);
        else if (name == ALPHA)
            view.setAlpha(value);
    }
}
