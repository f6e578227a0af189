/*
 * Plain bean that Gson converts to and from JSON. The field names are the JSON keys, so renaming a
 * field leaves its old saved value unread.
 */
package com.elrivia.cheernow.fastcharger.data;

/**
 * The customized mode, saved as JSON under "adMode_data": brightness in percent, standbytime an
 * index into ConstantData.values.
 */
public class Advance_Mode_data {

    /**
     * Defaults for a mode never saved: 25 percent brightness and the first timeout step.
     */
    private int brightness = 25;
    private int standbytime = 0;
    private boolean mute;
    private boolean vibrate;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getStandbytime() {
        return standbytime;
    }

    public void setStandbytime(int standbytime) {
        this.standbytime = standbytime;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }
}
