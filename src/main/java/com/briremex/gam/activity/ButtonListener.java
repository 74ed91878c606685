/*
 * Click handler for the three intro buttons of PaperActivity. The buttonId given at construction
 * picks the action: 0 moves the pager forward one page, and 1 or 2 close the activity and store
 * false under "user_first_time" in the "intro" preferences.
 */
package com.briremex.gam.activity;

import android.content.SharedPreferences;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.briremex.gam.R;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonListener implements View.OnClickListener {
    public final int buttonId;
    public final Object activity;

    /**
     * activity is held as Object and cast to PaperActivity in each case, so passing anything else
     * fails with ClassCastException on the first click.
     */
    public final void onClick(View it) {
        int id = this.buttonId;
        switch(id) {
            case 0:
                ViewPager pager = (ViewPager)((PaperActivity)this.activity).findCachedViewById(R.id.container);
                ViewPager container = (ViewPager)((PaperActivity)this.activity).findCachedViewById(R.id.container);
                Intrinsics.checkNotNullExpressionValue(container, "container");
                // Smooth-scrolls one page forward, for example from page 0 to page 1.
                pager.setCurrentItem(container.getCurrentItem() + 1, true);
                break;
            case 1:
                ((PaperActivity)this.activity).finish();
                // Mode 0 is the private mode, and apply writes the change in the background.
                SharedPreferences skipPreferences = MyApplication.getContext().getSharedPreferences("intro", 0);
                SharedPreferences.Editor skipEditor = skipPreferences.edit();
                skipEditor.putBoolean("user_first_time", false);
                skipEditor.apply();
                break;
            case 2:
                ((PaperActivity)this.activity).finish();
                SharedPreferences finishPreferences = MyApplication.getContext().getSharedPreferences("intro", 0);
                SharedPreferences.Editor finishEditor = finishPreferences.edit();
                finishEditor.putBoolean("user_first_time", false);
                finishEditor.apply();
                break;
            default:
                // Any id other than 0, 1 or 2 ends in throw null, which raises a
                // NullPointerException on click.
                throw null;
        }

    }

    public ButtonListener(int buttonId, Object activity) {
        this.buttonId = buttonId;
        this.activity = activity;
    }
}
