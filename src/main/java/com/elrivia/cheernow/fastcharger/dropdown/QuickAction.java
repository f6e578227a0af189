/*
 * Builds a popup menu of icon-and-title rows in code. The constructor makes a white LinearLayout
 * track inside a PopupWindow, each addActionItem appends one row to both the track and the item
 * list, and show drops the popup below an anchor. A row click reports the row's position and
 * action id to whichever listener is set at that moment, then dismisses the popup.
 */
package com.elrivia.cheernow.fastcharger.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A popup list of icon-and-title rows shown below an anchor view. A tap on a row calls the
 * listener with the row's position and action id and closes the popup. The orientation is
 * LinearLayout's: 1 vertical, 0 horizontal.
 */
public class QuickAction {

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    private final ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
    private final LinearLayout track;
    private final PopupWindow popup;
    private OnActionItemClickListener listener;

    public QuickAction(Context context, int orientation) {
        track = new LinearLayout(context);
        track.setOrientation(orientation);
        track.setBackgroundColor(Color.WHITE);
        // The last argument makes the popup focusable, so it takes touches and the back key. With
        // a background drawable set and outside touches enabled, a touch outside the popup closes
        // it.
        popup = new PopupWindow(track, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);
    }

    public void addActionItem(ActionItem action) {
        // The position is the list size before the add, so rows are numbered 0, 1, 2 in the order
        // they were added. The click handler captures this value and the action id.
        final int pos = actionItems.size();
        final int actionId = action.getActionId();
        actionItems.add(action);
        Context context = track.getContext();
        // Converts ten density-independent pixels to screen pixels. On a density 2.0 screen pad is
        // 20, so the icon is 60 by 60 pixels and the right padding is 40.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(pad, pad, pad * 2, pad);
        ImageView icon = new ImageView(context);
        icon.setImageDrawable(action.getIcon());
        row.addView(icon, new LinearLayout.LayoutParams(pad * 3, pad * 3));
        TextView title = new TextView(context);
        title.setText(action.getTitle());
        title.setTextColor(Color.BLACK);
        title.setPadding(pad, 0, 0, 0);
        row.addView(title);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so a listener set after the rows were added
                // still receives their clicks.
                if (listener != null) {
                    listener.onItemClick(QuickAction.this, pos, actionId);
                }
                popup.dismiss();
            }
        });
        track.addView(row);
    }

    public ActionItem getActionItem(int index) {
        return actionItems.get(index);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor) {
        popup.showAsDropDown(anchor);
    }
}
