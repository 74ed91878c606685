/*
 * Tests the first-run intro. After setup and an idled main looper, the pager shows three pages,
 * each with its own background colour and dot. On the last page the next button gives way to
 * finish. Skip and finish both end the activity and store user_first_time as false in the intro
 * preferences, so the launcher stops showing it.
 */
package com.briremex.gam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.briremex.gam.activity.PaperActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-run intro, opened as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class IntroTest {
  private PaperActivity activity;
  private ViewPager pager;

  @Before
  public void open() {
    activity = Robolectric.buildActivity(PaperActivity.class, new Intent(RuntimeEnvironment.getApplication(), PaperActivity.class)).setup().get();
    pager = activity.findViewById(R.id.container);
    // Runs the work the activity posted during setup, so the pages and dots exist before any
    // assertion.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Checks the page's colour, its dot, and which of next and finish shows. */
  private void assertPage(int page, int color, boolean last) {
    assertEquals(page, pager.getCurrentItem());
    // The pager background is expected to be a plain colour that follows the page: cyan, then
    // orange, then green.
    assertEquals(activity.getColor(color), ((ColorDrawable) pager.getBackground()).getColor());
    ViewGroup dots = activity.findViewById(R.id.intro_indicators);
    for (int i = 0; i < dots.getChildCount(); i++) {
      // Only the dot at the current index uses the selected drawable.
      int dot = i == page ? R.drawable.indicator_selected : R.drawable.indicator_unselected;
      assertEquals(dot, shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
    }
    assertEquals(last ? View.GONE : View.VISIBLE, activity.findViewById(R.id.intro_btn_next).getVisibility());
    assertEquals(last ? View.VISIBLE : View.GONE, activity.findViewById(R.id.intro_btn_finish).getVisibility());
  }

  @Test
  public void showsThreePagesWithDots() {
    assertEquals(3, pager.getAdapter().getCount());
    assertEquals(3, ((ViewGroup) activity.findViewById(R.id.intro_indicators)).getChildCount());
    TextView label = pager.getChildAt(0).findViewById(R.id.section_label);
    assertEquals("banana", label.getText().toString());
    assertEquals(activity.getResources().getIdentifier("ic_flight_24dp", "drawable", activity.getPackageName()),
        shadowOf(pager.getChildAt(0).findViewById(R.id.section_img).getBackground()).getCreatedFromResId());
    assertPage(0, R.color.cyan, false);
  }

  @Test
  public void nextAndSwipesMoveThePages() {
    activity.findViewById(R.id.intro_btn_next).performClick();
    assertPage(1, R.color.orange, false);
    activity.findViewById(R.id.intro_btn_next).performClick();
    assertPage(2, R.color.green, true);
    // Moving back from the last page brings the next button back and hides finish.
    pager.setCurrentItem(1);
    assertPage(1, R.color.orange, false);
  }

  @Test
  public void skipAndFinishCloseTheIntroForGood() throws Exception {
    activity.findViewById(R.id.intro_btn_skip).performClick();
    assertTrue(activity.isFinishing());
    assertFalse(activity.getSharedPreferences("intro", 0).getBoolean("user_first_time", true));
    // With the flag cleared, the launcher chain stops after SplashActivity and MainActivity: two
    // activities instead of three.
    assertEquals(2, LauncherTest.launch(null).size());

    open();
    // Clearing the preferences restores the first-run default, so the next assertion sees the
    // finish button's own write.
    activity.getSharedPreferences("intro", 0).edit().clear().commit();
    activity.findViewById(R.id.intro_btn_finish).performClick();
    assertTrue(activity.isFinishing());
    assertFalse(activity.getSharedPreferences("intro", 0).getBoolean("user_first_time", true));
  }

  @Test
  public void backStaysOnTheIntro() {
    // Back on the intro is expected not to finish it.
    activity.onBackPressed();
    assertFalse(activity.isFinishing());
  }
}
