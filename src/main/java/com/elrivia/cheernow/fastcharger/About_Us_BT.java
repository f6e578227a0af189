package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.os.Bundle;

import com.elrivia.cheernow.fastcharger.data.Sample;

/**
 * The developer card, built by Sample into the about_layout frame.
 */
public class About_Us_BT extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sample sample = Sample.with(this).init();
        setContentView(R.layout.about_us);
        sample.loadAbout();
    }
}
