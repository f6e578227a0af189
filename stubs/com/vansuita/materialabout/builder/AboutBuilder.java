// Stand-in for the MaterialAbout library's AboutBuilder: builds an "about" card from plain
// Android views (cover, photo, names, app info and rows of link and action buttons).
package com.vansuita.materialabout.builder;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class AboutBuilder {

    private static class Item {
        final String label;
        final Intent intent;

        Item(String label, Intent intent) {
            this.label = label;
            this.intent = intent;
        }
    }

    private final Activity activity;
    private final List<Item> links = new ArrayList<Item>();
    private final List<Item> actions = new ArrayList<Item>();
    private int appIcon, photo, cover;
    private String appName, appSubTitle, name, subTitle, brief;
    private boolean linksAnimated, wrapScrollView;
    private int dividerDashGap;
    private int linksColumnsCount = 4;
    private int actionsColumnsCount = 2;

    private AboutBuilder(Activity activity) {
        this.activity = activity;
    }

    public static AboutBuilder with(Activity activity) {
        return new AboutBuilder(activity);
    }

    // ---- header and app info ----

    public AboutBuilder setAppIcon(int drawableRes) {
        appIcon = drawableRes;
        return this;
    }

    public AboutBuilder setAppName(int stringRes) {
        appName = activity.getString(stringRes);
        return this;
    }

    public AboutBuilder setPhoto(int drawableRes) {
        photo = drawableRes;
        return this;
    }

    public AboutBuilder setCover(int drawableRes) {
        cover = drawableRes;
        return this;
    }

    public AboutBuilder setName(int stringRes) {
        name = activity.getString(stringRes);
        return this;
    }

    public AboutBuilder setSubTitle(int stringRes) {
        subTitle = activity.getString(stringRes);
        return this;
    }

    public AboutBuilder setBrief(int stringRes) {
        brief = activity.getString(stringRes);
        return this;
    }

    /** App subtitle becomes "Version x.y" from the installed package's version name. */
    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            String version = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
            if (version != null) {
                appSubTitle = "Version " + version;
            }
        } catch (PackageManager.NameNotFoundException e) {
            appSubTitle = null;
        }
        return this;
    }

    // ---- layout options ----

    /** Link buttons fade in one after another when shown. */
    public AboutBuilder setLinksAnimated(boolean animated) {
        linksAnimated = animated;
        return this;
    }

    /** Gap in dp between the dashes of the dividers; 0 draws solid lines. */
    public AboutBuilder setDividerDashGap(int gapDp) {
        dividerDashGap = gapDp;
        return this;
    }

    public AboutBuilder setLinksColumnsCount(int count) {
        linksColumnsCount = Math.max(1, count);
        return this;
    }

    public AboutBuilder setActionsColumnsCount(int count) {
        actionsColumnsCount = Math.max(1, count);
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrap) {
        wrapScrollView = wrap;
        return this;
    }

    // ---- links ----

    /** Opens the Play Store search for the publisher's apps. */
    public AboutBuilder addGooglePlayStoreLink(String publisher) {
        return addLink("Google Play", view("market://search?q=pub:" + Uri.encode(publisher)));
    }

    public AboutBuilder addGitHubLink(int userRes) {
        return addLink("GitHub", view("https://github.com/" + activity.getString(userRes)));
    }

    public AboutBuilder addBitbucketLink(String user) {
        return addLink("Bitbucket", view("https://bitbucket.org/" + user));
    }

    public AboutBuilder addFacebookLink(String user) {
        return addLink("Facebook", view("https://www.facebook.com/" + user));
    }

    public AboutBuilder addTwitterLink(String user) {
        return addLink("Twitter", view("https://twitter.com/" + user));
    }

    public AboutBuilder addInstagramLink(String user) {
        return addLink("Instagram", view("https://www.instagram.com/" + user));
    }

    public AboutBuilder addGooglePlusLink(int userRes) {
        return addLink("Google+", view("https://plus.google.com/" + activity.getString(userRes)));
    }

    public AboutBuilder addYoutubeChannelLink(String channel) {
        return addLink("YouTube", view("https://www.youtube.com/channel/" + channel));
    }

    public AboutBuilder addDribbbleLink(String user) {
        return addLink("Dribbble", view("https://dribbble.com/" + user));
    }

    public AboutBuilder addLinkedInLink(int userRes) {
        return addLink("LinkedIn", view("https://www.linkedin.com/in/" + activity.getString(userRes)));
    }

    public AboutBuilder addEmailLink(int emailRes) {
        return addLink("Email", mail(activity.getString(emailRes), null));
    }

    /** Opens a WhatsApp chat with the phone number; the name is only the contact's label. */
    public AboutBuilder addWhatsappLink(String name, String phone) {
        String digits = phone.replaceAll("[^0-9]", "");
        return addLink("WhatsApp", view("https://wa.me/" + digits));
    }

    public AboutBuilder addSkypeLink(int userRes) {
        return addLink("Skype", view("skype:" + activity.getString(userRes) + "?chat"));
    }

    public AboutBuilder addGoogleLink(String user) {
        return addLink("Google", view("https://www.google.com/search?q=" + Uri.encode(user)));
    }

    /** Opens the developer's page on Google Play. */
    public AboutBuilder addAndroidLink(String developer) {
        return addLink("Android",
                view("https://play.google.com/store/apps/developer?id=" + Uri.encode(developer)));
    }

    public AboutBuilder addWebsiteLink(String site) {
        return addLink("Website", view(site.contains("://") ? site : "http://" + site));
    }

    // ---- actions ----

    /** Opens this app's Play Store page for rating. */
    public AboutBuilder addFiveStarsAction() {
        return addAction("Rate", storePage());
    }

    public AboutBuilder addMoreFromMeAction(String publisher) {
        return addAction("More apps", view("market://search?q=pub:" + Uri.encode(publisher)));
    }

    public AboutBuilder addShareAction(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        return addAction("Share", Intent.createChooser(share, "Share"));
    }

    /** Opens this app's Play Store page; the string resource is the button's text. */
    public AboutBuilder addUpdateAction(int labelRes) {
        return addAction(activity.getString(labelRes), storePage());
    }

    public AboutBuilder addFeedbackAction(int emailRes) {
        String subject = appName != null ? appName + " feedback" : "Feedback";
        return addAction("Feedback", mail(activity.getString(emailRes), subject));
    }

    public AboutBuilder addIntroduceAction(Intent intent) {
        return addAction("Introduce", intent);
    }

    public AboutBuilder addHelpAction(Intent intent) {
        return addAction("Help", intent);
    }

    public AboutBuilder addChangeLogAction(Intent intent) {
        return addAction("Changelog", intent);
    }

    public AboutBuilder addRemoveAdsAction(Intent intent) {
        return addAction("Remove ads", intent);
    }

    public AboutBuilder addDonateAction(Intent intent) {
        return addAction("Donate", intent);
    }

    // ---- build ----

    public View build() {
        // build() here puts together plain LinearLayout, TextView and Button views, and links show
        // as text buttons. The MaterialAbout library's build() instead returns its own AboutView,
        // laid out from the library's resources.
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(0, 0, 0, dp(16));

        if (cover != 0) {
            ImageView coverView = new ImageView(activity);
            coverView.setImageResource(cover);
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            card.addView(coverView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(140)));
        }
        if (photo != 0) {
            ImageView photoView = new ImageView(activity);
            photoView.setImageResource(photo);
            photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(96), dp(96));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // Overlaps the bottom half of the cover when there is one.
            lp.topMargin = cover != 0 ? -dp(48) : dp(16);
            card.addView(photoView, lp);
        }
        addText(card, name, 20, true, true);
        addText(card, subTitle, 14, false, true);
        addText(card, brief, 14, false, true);

        if (appIcon != 0 || appName != null || appSubTitle != null) {
            addDivider(card);
            LinearLayout appRow = new LinearLayout(activity);
            appRow.setOrientation(LinearLayout.HORIZONTAL);
            appRow.setGravity(Gravity.CENTER_VERTICAL);
            appRow.setPadding(dp(16), dp(8), dp(16), dp(8));
            if (appIcon != 0) {
                ImageView icon = new ImageView(activity);
                icon.setImageResource(appIcon);
                appRow.addView(icon, new LinearLayout.LayoutParams(dp(48), dp(48)));
            }
            LinearLayout appTexts = new LinearLayout(activity);
            appTexts.setOrientation(LinearLayout.VERTICAL);
            appTexts.setPadding(dp(12), 0, 0, 0);
            addText(appTexts, appName, 16, true, false);
            addText(appTexts, appSubTitle, 13, false, false);
            appRow.addView(appTexts);
            card.addView(appRow);
        }
        if (!links.isEmpty()) {
            addDivider(card);
            card.addView(grid(links, linksColumnsCount, linksAnimated));
        }
        if (!actions.isEmpty()) {
            addDivider(card);
            card.addView(grid(actions, actionsColumnsCount, false));
        }

        if (!wrapScrollView) {
            return card;
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(card, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    // ---- helpers ----

    private AboutBuilder addLink(String label, Intent intent) {
        links.add(new Item(label, intent));
        return this;
    }

    /** Actions given a null Intent are left out. */
    private AboutBuilder addAction(String label, Intent intent) {
        if (intent != null) {
            actions.add(new Item(label, intent));
        }
        return this;
    }

    private Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private Intent mail(String email, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        return intent;
    }

    private Intent storePage() {
        return view("market://details?id=" + activity.getPackageName());
    }

    private void addText(LinearLayout parent, String text, int sizeSp, boolean bold,
            boolean centred) {
        if (text == null) {
            return;
        }
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        if (bold) {
            tv.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (centred) {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(dp(16), dp(4), dp(16), 0);
        }
        parent.addView(tv, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addDivider(LinearLayout parent) {
        GradientDrawable line = new GradientDrawable();
        line.setShape(GradientDrawable.LINE);
        line.setStroke(dp(1), Color.LTGRAY, dividerDashGap > 0 ? dp(6) : 0, dp(dividerDashGap));
        View divider = new View(activity);
        divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        divider.setBackground(line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(3));
        lp.setMargins(dp(16), dp(12), dp(16), dp(8));
        parent.addView(divider, lp);
    }

    /** Rows of `columns` equally wide buttons. */
    private LinearLayout grid(List<Item> items, int columns, boolean animated) {
        LinearLayout grid = new LinearLayout(activity);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setPadding(dp(8), 0, dp(8), 0);
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(activity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setWeightSum(columns);
                grid.addView(row);
            }
            final Item item = items.get(i);
            Button button = new Button(activity);
            button.setText(item.label);
            button.setAllCaps(false);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(item.intent);
                }
            });
            if (animated) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(300);
                fade.setStartOffset(i * 40L);
                button.startAnimation(fade);
            }
            row.addView(button, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return grid;
    }

    private void open(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app found to open this", Toast.LENGTH_SHORT).show();
        }
    }

    private int dp(int value) {
        return Math.round(value * activity.getResources().getDisplayMetrics().density);
    }
}
