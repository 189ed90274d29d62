/*
 * Callback that receives the view whose animation has ended.
 */
package com.welririx.interfaces;

import android.view.View;

public interface OnAnimationListener {
    void OnAnimationEnded(View view);
}
