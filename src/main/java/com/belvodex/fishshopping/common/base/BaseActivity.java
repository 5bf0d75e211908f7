/*
 * Gives every screen one shared lifecycle and a single progress dialog. onCreate runs the subclass
 * hooks, showprogressDialog replaces any open dialog, and onDestroy closes the dialog before the
 * presenter is unregistered.
 */
package com.belvodex.fishshopping.common.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Screen base: lays out setContentViewId(), wires the back view, then calls registerPresenter,
 * iniView, iniClick, iniIntent and iniData in that order; onDestroy calls unRegisterPresenter.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * At most one dialog at a time; null when none is open.
     */
    private ProgressDialog progressDialog;

    public abstract int setContentViewId();

    /** Id of the view that closes the screen, or 0 for none. */
    public abstract int setBackButton();

    public abstract void registerPresenter();

    public abstract void unRegisterPresenter();

    public abstract void iniView();

    public abstract void iniClick();

    public abstract void iniIntent(Intent it);

    public abstract void iniData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentViewId());
        // 0 means no back view; a nonzero id must name a view in the layout just set.
        if (setBackButton() != 0) {
            findViewById(setBackButton()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // The presenter is registered before iniView, so the later hooks can use it; iniIntent
        // runs before iniData, so loading can read the intent's extras.
        registerPresenter();
        iniView();
        iniClick();
        iniIntent(getIntent());
        iniData();
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed first, while the activity window still exists.
        dismissProgressdialog();
        unRegisterPresenter();
        super.onDestroy();
    }

    public void showprogressDialog(String msg) {
        // Closing any open dialog first keeps only one on screen.
        dismissProgressdialog();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void showprogressDialogNoTitle() {
        showprogressDialog("");
    }

    public void dismissProgressdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next call starts fresh.
        progressDialog = null;
    }
}
