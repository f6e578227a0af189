/*
 * Fills an About screen: with wraps an activity, init applies a shared theme to it, and loadAbout
 * builds a profile view with the material-about builder and adds it to the activity's about_layout
 * frame.
 */
package com.elrivia.cheernow.fastcharger.data;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import com.elrivia.cheernow.fastcharger.R;
import com.vansuita.materialabout.builder.AboutBuilder;

public class Sample {

    /**
     * Static, so one theme value is shared by every Sample; init applies it.
     */
    private static int theme = R.style.AppThemeCustom;
    private Activity activity;

    private Sample(Activity activity) {
        this.activity = activity;
    }

    /**
     * The only way to get an instance, since the constructor is private; each call makes a new
     * wrapper around the given activity.
     */
    public static Sample with(Activity activity) {
        return new Sample(activity);
    }

    /**
     * Activity.setTheme affects views inflated afterwards, so call this before the activity
     * inflates its content; it returns this so loadAbout can be chained.
     */
    public Sample init() {
        activity.setTheme(theme);
        return this;
    }

    /**
     * The activity's current layout must contain a FrameLayout with id about_layout, or flHolder
     * is null and addView throws; the built view is appended, so calling this twice adds two About
     * views.
     */
    public void loadAbout() {
        FrameLayout flHolder = activity.findViewById(R.id.about_layout);
        flHolder.addView(AboutBuilder.with(activity)
                .setAppIcon(R.mipmap.ic_launcher)
                .setAppName(R.string.app_name)
                .setPhoto(R.mipmap.tv)
                .setCover(R.mipmap.profile_cover)
                .setLinksAnimated(true)
                .setDividerDashGap(13)
                .setName(R.string.d_name)
                .setSubTitle(R.string.d_post)
                .setLinksColumnsCount(4)
                .setBrief(R.string.d_bref)
                .addGooglePlayStoreLink("Sample Studio")
                .addGitHubLink(R.string.d_github)
                .addBitbucketLink("user")
                .addFacebookLink("100000000000000")
                .addTwitterLink("sample_dev")
                .addInstagramLink("sample.dev")
                .addGooglePlusLink(R.string.d_gplus)
                .addYoutubeChannelLink("user")
                .addDribbbleLink("user")
                .addLinkedInLink(R.string.d_linkedin)
                .addEmailLink(R.string.d_email)
                .addWhatsappLink("Sample Developer", "+10000000000")
                .addSkypeLink(R.string.d_skype)
                .addGoogleLink("user")
                .addAndroidLink("user")
                .addWebsiteLink("site")
                .addFiveStarsAction()
                .addMoreFromMeAction("Sample")
                .setVersionNameAsAppSubTitle()
                .addShareAction(activity.getString(R.string.app_name) + "\n" +
                        "http://play.google.com/store/apps/details?id=" + activity.getPackageName())
                .addUpdateAction(R.string.rate_us)
                .setActionsColumnsCount(2)
                .addFeedbackAction(R.string.d_email)
                .addIntroduceAction((Intent) null)
                .addHelpAction((Intent) null)
                .addChangeLogAction((Intent) null)
                .addRemoveAdsAction((Intent) null)
                .addDonateAction((Intent) null)
                .setWrapScrollView(true)
                .build());
    }

}
