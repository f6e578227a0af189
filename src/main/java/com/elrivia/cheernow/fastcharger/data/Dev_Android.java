package com.elrivia.cheernow.fastcharger.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.elrivia.cheernow.fastcharger.About_Us_BT;

/**
 * Developer tap counter: each tap counts down and says how many are left; the last one opens the
 * developer card and starts the count again at 15.
 */
public class Dev_Android {

    public int get_Dev(int count, Activity activity) {
        count = count - 1;
        if (count <= 0) {
            activity.startActivity(new Intent(activity, About_Us_BT.class));
            return 15;
        }
        Toast.makeText(activity, count + " taps left to the developer card", Toast.LENGTH_SHORT).show();
        return count;
    }
}
