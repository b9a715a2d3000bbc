/*
 * Base class for the SDK's full-screen views. A subclass inflates rootView with layoutInflater and
 * returns it from getContentView. These helpers then find child views by resource name through
 * MResource.getIdByName and adjust them. Each helper reads rootView, so the subclass must set it
 * before calling any of them. The progress view is kept in a field between showProgess and
 * dissmisProgess calls.
 */
package com.game.sdk.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.game.sdk.util.MResource;

public abstract class BaseView implements View.OnClickListener {

    protected LayoutInflater layoutInflater;
    protected View rootView;
    /**
     * Looked up under the "progess" id; dissmisProgess only looks it up while this is still null.
     */
    private LinearLayout progressView;

    public void dissmisProgess(Activity activity) {
        if (this.progressView == null) {
            this.progressView = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(activity, "id", "progess"));
        }
        this.progressView.setVisibility(View.GONE);
    }

    public abstract View getContentView();

    /**
     * Sets the title bar background to alpha 200 out of 255, which replaces any alpha a subclass
     * set before this call.
     */
    public void setTitlebackground(Activity activity) {
        ((RelativeLayout) this.rootView.findViewById(MResource.getIdByName(activity, "id", "title_relat"))).getBackground().setAlpha(200);
    }

    public void setViewHeight(Activity activity, boolean portrait) {
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(activity, "id", "linearlayout"));
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        LinearLayout.LayoutParams layoutParams;
        // With no "linearlayout" child nothing changes; otherwise the view's existing LayoutParams
        // object is edited in place.
        if (linearLayout != null) {
            layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            // Portrait uses half the height: 1920 gives 1920 - 960 = 960, and an odd 1919 gives
            // 1919 - 959 = 960, so the integer division rounds up.
            if (portrait) {
                layoutParams.height = heightPixels - (heightPixels / 2);
            } else {
                // Landscape keeps two thirds of each side: 1920 x 1080 gives height 1080 - 360 =
                // 720 and width 1920 - 640 = 1280.
                layoutParams.height = heightPixels - (heightPixels / 3);
                layoutParams.width = widthPixels - (widthPixels / 3);
            }
        }
    }

    /**
     * Always repeats the lookup and refreshes the cached view.
     */
    public void showProgess(Activity activity) {
        this.progressView = (LinearLayout) this.rootView.findViewById(MResource.getIdByName(activity, "id", "progess"));
        this.progressView.setVisibility(View.VISIBLE);
    }
}
