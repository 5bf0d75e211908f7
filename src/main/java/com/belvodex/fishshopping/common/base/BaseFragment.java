/*
 * Inflates a fragment view from a layout id and runs the subclass hooks on it before returning it.
 * The progress dialog belongs to the host activity, and the fragment remembers which activity it
 * asked so that dismissProgressdialog can close it later.
 */
package com.belvodex.fishshopping.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment base: inflates setContentViewId(), then calls iniView, iniClick and iniData.
 */
public abstract class BaseFragment extends Fragment {

    private BaseActivity progressActivity;

    public abstract int setContentViewId();

    public abstract void iniView(View view);

    public abstract void iniClick();

    public abstract void iniData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setContentViewId(), container, false);
        iniView(view);
        iniClick();
        iniData();
        return view;
    }

    public void showprogressTransparentDialog(BaseActivity activity) {
        progressActivity = activity;
        activity.showprogressDialogNoTitle();
    }

    public void dismissProgressdialog() {
        // Does nothing if no dialog was ever requested through this fragment.
        if (progressActivity != null) {
            progressActivity.dismissProgressdialog();
        }
    }
}
