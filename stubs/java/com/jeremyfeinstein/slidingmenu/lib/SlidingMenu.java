// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (jfeinstein10's SlidingMenu
// library), which is not served here. It hands the work on to the support library's DrawerLayout:
// its first child is the content, setMenu adds the left (start) drawer and setSecondaryMenu the
// right (end) drawer. Drawers open and close at once, without animation.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingMenu extends DrawerLayout {
    private static final int MENU_WIDTH_DP = 280;

    private View menu;
    private View secondaryMenu;

    public SlidingMenu(Context context) {
        super(context);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenu(View menu) {
        this.menu = menu;
        addView(menu, drawerParams(GravityCompat.START));
    }

    public void setSecondaryMenu(View secondaryMenu) {
        this.secondaryMenu = secondaryMenu;
        addView(secondaryMenu, drawerParams(GravityCompat.END));
    }

    private LayoutParams drawerParams(int gravity) {
        int width = (int) (MENU_WIDTH_DP * getResources().getDisplayMetrics().density);
        return new LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, gravity);
    }

    public View getMenu() {
        return menu;
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    /** Opens the left menu, closing the right one. */
    public void showMenu() {
        close(secondaryMenu);
        openDrawer(menu, false);
    }

    /** Opens the right menu, closing the left one. */
    public void showSecondaryMenu() {
        close(menu);
        openDrawer(secondaryMenu, false);
    }

    /** Closes both menus. */
    public void showContent() {
        close(menu);
        close(secondaryMenu);
    }

    /** Opens the left menu, or closes it when it is open. */
    public void toggle() {
        // With only the right menu open this opens the left one, where the library's toggle shows
        // the content.
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /**
     * Only the left menu counts here, unlike the library, whose isMenuShowing is also true while
     * the right menu is open.
     */
    public boolean isMenuShowing() {
        return menu != null && isDrawerOpen(menu);
    }

    public boolean isSecondaryMenuShowing() {
        return secondaryMenu != null && isDrawerOpen(secondaryMenu);
    }

    /** A menu that was never set has nothing to close. */
    private void close(View drawer) {
        if (drawer != null) {
            closeDrawer(drawer, false);
        }
    }
}
