/*
 * Base for in-activity overlays. Each subclass supplies a layout, which the constructor inflates
 * once. show attaches that view full-screen to the activity's content and dismiss detaches it.
 * Being shown is judged only by whether the view has a parent.
 */
package com.garrelin.ultrasim.controller;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class BaseController {

    protected Activity mActivity;
    protected View mView;

    public BaseController(@NonNull Activity activity) {
        mActivity = activity;
        // getContentLayout is called from this constructor before subclass fields are assigned, so
        // overrides must return a constant resource.
        mView = View.inflate(mActivity, getContentLayout(), null);
        // Swallow clicks so they don't reach the views underneath the overlay
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public abstract int getContentLayout();

    public void show() {
        // Detaching first avoids adding a view that already has a parent, which Android rejects
        // with an exception.
        if (isShowing()) {
            dismiss();
        }
        mActivity.addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        if (mView != null) {
            if (mView.getParent() != null)
                return true;
        }
        return false;
    }

    public void dismiss() {
        if (mView != null && mView.getParent() != null) {
            ViewGroup viewGroup = (ViewGroup) mView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(mView);
            }
        }
    }
}
