package com.elrivia.cheernow.fastcharger.data;

/**
 * This device's figures for a full battery, saved as JSON under "battery_details": capacity in mAh
 * and hours of standby, talk, internet, music and video, each a whole number as a string.
 */
public class Battery_Details {

    private String batterymAH, standbytime, talktime, internet, music, video;

    public Battery_Details(String batterymAH, String standbytime, String talktime, String internet, String music, String video) {
        this.batterymAH = batterymAH;
        this.standbytime = standbytime;
        this.talktime = talktime;
        this.internet = internet;
        this.music = music;
        this.video = video;
    }

    public String getBatterymAH() {
        return batterymAH;
    }

    public String getStandbytime() {
        return standbytime;
    }

    public String getTalktime() {
        return talktime;
    }

    public String getInternet() {
        return internet;
    }

    public String getMusic() {
        return music;
    }

    public String getVideo() {
        return video;
    }
}
