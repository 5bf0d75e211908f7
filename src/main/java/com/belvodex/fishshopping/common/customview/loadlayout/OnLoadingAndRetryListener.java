package com.belvodex.fishshopping.common.customview.loadlayout;

import android.view.View;

/**
 * Lets the screen bind its retry action to the retry view (its ll_retry) once it is made.
 */
public abstract class OnLoadingAndRetryListener {

    /**
     * Called once while the manager is being built, with its retry view.
     */
    public abstract void setRetryEvent(View retryView);
}
