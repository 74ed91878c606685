package app.push;

import android.view.Menu;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavHelper {

  /**
   * Leaves the bottom menu with no item selected. The group is made non-exclusive while the
   * items are unchecked, since an exclusive group always keeps one item checked.
   */
  public static void resetMenu(BottomNavigationView bottomNav) {
    Menu menu = bottomNav.getMenu();
    menu.setGroupCheckable(0, true, false);
    for (int i = 0; i < menu.size(); i++) {
      menu.getItem(i).setChecked(false);
    }
    menu.setGroupCheckable(0, true, true);
  }
}
