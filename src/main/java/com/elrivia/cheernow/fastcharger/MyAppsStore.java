package com.elrivia.cheernow.fastcharger;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the developer's page in the store app, or on the web when no store app is installed.
 */
public class MyAppsStore extends Activity {

    private static final String DEVELOPER = "Sample Studio";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + Uri.encode(DEVELOPER))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + Uri.encode(DEVELOPER))));
        }
        finish();
    }
}
