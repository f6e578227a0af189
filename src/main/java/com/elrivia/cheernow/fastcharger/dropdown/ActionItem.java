package com.elrivia.cheernow.fastcharger.dropdown;

import android.graphics.drawable.Drawable;

/**
 * One row of a QuickAction: an icon and a title, told apart by its action id.
 */
public class ActionItem {

    private final int actionId;
    private final String title;
    private final Drawable icon;

    public ActionItem(int actionId, String title, Drawable icon) {
        this.actionId = actionId;
        this.title = title;
        this.icon = icon;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }
}
