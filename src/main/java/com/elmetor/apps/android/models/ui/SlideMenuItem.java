/*
 * A row of the slide menu, built by one of two constructors: the no-argument one makes a divider
 * and the three-argument one an ordinary item. Only position changes after construction, through
 * setPosition.
 */
package com.elmetor.apps.android.models.ui;

/**
 * One row of the slide menu: either a divider or an item with an icon, a title and the id of the
 * screen it opens. SlideMenuAdapter stores the row position once the row has been drawn.
 */
public class SlideMenuItem {

    /**
     * What the item opens; the menu's owner decides the values. A divider keeps 0.
     */
    private int id;
    /**
     * Drawable resource id shown in iv_icon.
     */
    private int icon;
    private String title;
    private boolean divider;
    /**
     * 0 until setPosition is called, so it cannot be told apart from the first row before the row
     * has been drawn.
     */
    private int position;

    /**
     * A divider row: no id, icon or title.
     */
    public SlideMenuItem() {
        // id and icon stay 0 and title stays null, so callers check isDivider before using them.
        this.divider = true;
    }

    public SlideMenuItem(int id, int icon, String title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.divider = false;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDivider() {
        return divider;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
