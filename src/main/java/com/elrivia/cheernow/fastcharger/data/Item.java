/*
 * Pairs a drawable with a title string for display; both come from the constructor and can be
 * replaced through the setters.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.graphics.drawable.Drawable;

public class Item {
    Drawable image;

    public Item(Drawable image, String title) {
        this.image = image;
        this.title = title;
    }

    String title;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
