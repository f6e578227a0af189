/*
 * Binds a list of Item objects to rows of one layout: each row's item_image gets the item's
 * drawable and item_text its title. When the flag given at construction is set, the image starts
 * the fade_in_fade_out animation every time the row is bound, recycled rows included.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.R;

import java.util.ArrayList;

/**
 * Shows each Item's icon and title in the given row layout. With flag_anim the icons fade in and
 * out, as in Activity_Optimize's icon row.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

    private final int layoutResourceId;
    private final boolean flag_anim;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data, boolean flag_anim) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.flag_anim = flag_anim;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and the layout is inflated only when there is none. It
        // is inflated with attachToRoot false so that the grid itself adds the returned row.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        Item item = getItem(position);
        ImageView image = row.findViewById(R.id.item_image);
        image.setImageDrawable(item.getImage());
        ((TextView) row.findViewById(R.id.item_text)).setText(item.getTitle());
        if (flag_anim) {
            image.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_fade_out));
        }
        return row;
    }
}
