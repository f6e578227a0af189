/*
 * Builds one battery info page from the readings in ConstantData.btInfo_Data, mapping numeric
 * health, status and plug codes to text through ConstantData tables and formatting temperature and
 * voltage. Usage hours for standby, talk, network, music and video, and a remaining-capacity
 * figure, are full-charge values scaled by the current percent level. Those full-charge values
 * come first from ConstantData fields, then from JSON saved under "battery_details" in default
 * shared preferences, which overwrites them when non-empty because it is applied later. Arguments
 * must be set before onCreate runs.
 */
package com.elrivia.cheernow.fastcharger.viewpagerdemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrivia.cheernow.fastcharger.R;
import com.elrivia.cheernow.fastcharger.data.Battery_Details;
import com.elrivia.cheernow.fastcharger.data.ConstantData;
import com.google.gson.Gson;

public class MyFragment extends Fragment {
    private int mCurrentPage;
    Activity activity;

    private SharedPreferences preferences;
    private String strbattery_details = "";
    private Gson gson;
    private Battery_Details get_battery_details;
    /**
     * Field copy of the level used by the usage-hour estimates; onCreateView also declares a local
     * of the same name that shadows it.
     */
    private int intLevel;

    /**
     * With this constructor preferences and gson stay null and strbattery_details stays empty, so
     * both saved-JSON branches in onCreateView are skipped.
     */
    public MyFragment() {
    }

    @SuppressLint("ValidFragment")
    public MyFragment(Activity activity) {
        this.activity = activity;
        preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The saved JSON is read once, at construction, so a later save is only seen by a newly
        // built fragment; a missing key yields the empty default, which skips the JSON branches.
        strbattery_details = preferences.getString("battery_details", "");
        gson = new Gson();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, which the pager adapter ensures by setting a
        // Bundle before returning the fragment; a missing key gives page 1.
        mCurrentPage = getArguments().getInt("current_page", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the page, looks up every row, label and value view, then fills them; all values
        // are read fresh from ConstantData each time the view is created.
        View v = inflater.inflate(R.layout.bettery_info_old, container, false);
        LinearLayout llhealth = v.findViewById(R.id.llhealth);
        LinearLayout llcurrentbattery = v.findViewById(R.id.llcurrentbattery);
        LinearLayout lltempture = v.findViewById(R.id.lltempture);
        LinearLayout llvoltage = v.findViewById(R.id.llvoltage);
        LinearLayout lltechnology = v.findViewById(R.id.lltechnology);
        LinearLayout llstatus = v.findViewById(R.id.llstatus);
        LinearLayout llplugged = v.findViewById(R.id.llplugged);
        ImageView imgstatus = v.findViewById(R.id.imgstatus);
        TextView lblhealth = v.findViewById(R.id.lblhealth);
        TextView lblcurrentbattery = v.findViewById(R.id.lblcurrentbattery);
        TextView lbltemperature = v.findViewById(R.id.lbltemperature);
        TextView lblvoltage = v.findViewById(R.id.lblvoltage);
        TextView lbltechonlogy = v.findViewById(R.id.lbltechonlogy);
        TextView lblstatus = v.findViewById(R.id.lblstatus);
        TextView lblplugged = v.findViewById(R.id.lblplugged);
        TextView txthealth = v.findViewById(R.id.txthealth);
        TextView txtcrntbattery = v.findViewById(R.id.txtcrntbattery);
        TextView txttemperature = v.findViewById(R.id.txttemperature);
        TextView txtvoltage = v.findViewById(R.id.txtvoltage);
        TextView txttechonlogy = v.findViewById(R.id.txttechonlogy);
        TextView txtstatus = v.findViewById(R.id.txtstatus);
        TextView txtplugged = v.findViewById(R.id.txtplugged);

        LinearLayout llstandby = v.findViewById(R.id.llstandby);
        LinearLayout llphone = v.findViewById(R.id.llphone);
        LinearLayout llnetwork = v.findViewById(R.id.llnetwork);
        LinearLayout llmusic = v.findViewById(R.id.llmusic);
        LinearLayout llvideo = v.findViewById(R.id.llvideo);

        TextView lblstandby = v.findViewById(R.id.lblstandby);
        TextView lblphone = v.findViewById(R.id.lblphone);
        TextView lblNetwork = v.findViewById(R.id.lblNetwork);
        TextView lblmusic = v.findViewById(R.id.lblmusic);
        TextView lblvideo = v.findViewById(R.id.lblvideo);
        TextView txtstandby = v.findViewById(R.id.txtstandby);
        TextView txtphone = v.findViewById(R.id.txtphone);
        TextView txtNetwork = v.findViewById(R.id.txtNetwork);
        TextView txtMusic = v.findViewById(R.id.txtMusic);
        TextView txtVideo = v.findViewById(R.id.txtVideo);
        String strplugged;

        int inthealth = ConstantData.btInfo_Data.getHealth();
        // The tables are keyed by the code's decimal string, so health code 2 is looked up as "2".
        String strhealth = ConstantData.bat_health_hashTable.get(inthealth + "");

        // The reading is in tenths of a degree: it is turned into text, parsed as a float and
        // divided by 10, so 312 becomes 31.2 and shows as "31.2℃".
        float fltTemperature = Float.parseFloat(String.valueOf(ConstantData.btInfo_Data.getTemperature())) / 10;

        String strTemperature = fltTemperature + "℃";

        int intvoltage = ConstantData.btInfo_Data.getVoltage();
        // Shown unchanged with a millivolt suffix, e.g. 4150 becomes "4150mV".
        String strtvoltage = intvoltage + "mV";


        String strtechonlogy = ConstantData.btInfo_Data.getTechnology();
        // This local shadows the intLevel field; the capacity figures below use the local, the
        // usage estimates use this.intLevel, and both come from getLevel().
        int intLevel = ConstantData.btInfo_Data.getLevel();
        int intstatus = ConstantData.btInfo_Data.getStatus();
        // strstatus must be non-null for the status check below, so the status table needs an
        // entry for every reported code.
        String strstatus = ConstantData.bat_status_hashTable.get(intstatus + "");
        // Size steps are cumulative: above 2 every row gets 10 px top and bottom padding, and only
        // above 3, inside that branch, are all labels and values also set to the text18size
        // dimension, given in pixels because getDimension returns pixels.
        if (ConstantData.devicesize_flag > 2) {
            llstandby.setPadding(0, 10, 0, 10);
            llphone.setPadding(0, 10, 0, 10);
            llnetwork.setPadding(0, 10, 0, 10);
            llmusic.setPadding(0, 10, 0, 10);
            llvideo.setPadding(0, 10, 0, 10);
            llhealth.setPadding(0, 10, 0, 10);
            llcurrentbattery.setPadding(0, 10, 0, 10);
            lltempture.setPadding(0, 10, 0, 10);
            llvoltage.setPadding(0, 10, 0, 10);
            lltechnology.setPadding(0, 10, 0, 10);
            llstatus.setPadding(0, 10, 0, 10);
            llplugged.setPadding(0, 10, 0, 10);

            if (ConstantData.devicesize_flag > 3) {
                lblstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblmusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblvideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtstandby.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtphone.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtNetwork.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtMusic.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtVideo.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblhealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblcurrentbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lbltemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lbltechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                lblplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txthealth.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtcrntbattery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txttemperature.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtvoltage.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txttechonlogy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtstatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
                txtplugged.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text18size));
            }
        }

        // Estimated hours are full-charge hours times the level percent, in integer math that
        // truncates: standbytime "400" at level 37 gives 400*37/100 = 148 h. Only standbytime is
        // null-checked, so talktime, internet, music and video must also be set, and each must be
        // an integer string or parseInt throws.
        if (ConstantData.standbytime != null) {
            Log.e("Condbytime", "" + ConstantData.standbytime);
            this.intLevel = ConstantData.btInfo_Data.getLevel();
            Log.e("intLevel", "" + this.intLevel);
            int standbydisplay = Integer.parseInt(ConstantData.standbytime) * this.intLevel / 100;
            txtstandby.setText(standbydisplay + " h");

            int phonedisplay = Integer.parseInt(ConstantData.talktime) * this.intLevel / 100;
            txtphone.setText(phonedisplay + " h");

            int Networkdisplay = Integer.parseInt(ConstantData.internet) * this.intLevel / 100;
            txtNetwork.setText(Networkdisplay + " h");

            int Musicdisplay = Integer.parseInt(ConstantData.music) * this.intLevel / 100;
            txtMusic.setText(Musicdisplay + " h");


            int Videodisplay = Integer.parseInt(ConstantData.video) * this.intLevel / 100;
            Log.e("Videodisplay", "" + ConstantData.video);
            Log.e("intLevel", "" + this.intLevel);
            txtVideo.setText(Videodisplay + " h");

        }

        // This runs after the ConstantData block, so when saved JSON exists its figures replace
        // the ones just set; Gson parses the JSON again each time it is needed, here and in the
        // capacity step.
        if (!strbattery_details.equalsIgnoreCase("")) {
            get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);

            this.intLevel = ConstantData.btInfo_Data.getLevel();
            Log.e("intLevel", "" + this.intLevel);
            int standbydisplay = Integer.parseInt(get_battery_details.getStandbytime()) * this.intLevel / 100;
            txtstandby.setText(standbydisplay + " h");

            int phonedisplay = Integer.parseInt(get_battery_details.getTalktime()) * this.intLevel / 100;
            txtphone.setText(phonedisplay + " h");

            int Networkdisplay = Integer.parseInt(get_battery_details.getInternet()) * this.intLevel / 100;
            txtNetwork.setText(Networkdisplay + " h");

            int Musicdisplay = Integer.parseInt(get_battery_details.getMusic()) * this.intLevel / 100;
            txtMusic.setText(Musicdisplay + " h");


            int Videodisplay = Integer.parseInt(get_battery_details.getVideo()) * this.intLevel / 100;
            Log.e("Videodisplay", "" + ConstantData.video);
            Log.e("intLevel", "" + this.intLevel);
            txtVideo.setText(Videodisplay + " h");
        }

        // Charging or full picks the charge icon; apart from the icon both branches fill the same
        // fields the same way, so a change to one belongs in the other too.
        if (strstatus.equalsIgnoreCase("CHARGING") || strstatus.equalsIgnoreCase("FULL")) {
            imgstatus.setImageResource(R.drawable.status_charge_icon);

            int intplugged = ConstantData.btInfo_Data.getPlugged();
            // The plug type is looked up the same way as health, by the plug code's decimal
            // string.
            strplugged = ConstantData.bat_plugged_hashTable.get(intplugged + "");
            // Capacity starts as "Unknown mAH", is replaced by ConstantData.batterymAH scaled by
            // level when set, then by the saved JSON value when present, so the last available
            // source wins; 3000 at level 50 gives 3000*50/100 = 1500mAH.
            txtcrntbattery.setText("Unknown mAH");
            if (ConstantData.batterymAH != null) {
                int calulatemAH = Integer.parseInt(ConstantData.batterymAH) * intLevel / 100;
                txtcrntbattery.setText(calulatemAH + "mAH");
            }
            if (!strbattery_details.equalsIgnoreCase("")) {
                get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);

                int calulatemAH = Integer.parseInt(get_battery_details.getBatterymAH()) * intLevel / 100;
                txtcrntbattery.setText(calulatemAH + "mAH");
            }

            txthealth.setText(strhealth);
            txttemperature.setText(strTemperature);
            txtvoltage.setText(strtvoltage);
            txttechonlogy.setText(strtechonlogy);
            txtstatus.setText(strstatus);
            txtplugged.setText(strplugged);
        } else {
            // Not charging and not full: uncharged icon, then the same capacity and detail steps
            // as the branch above.
            imgstatus.setImageResource(R.drawable.status_uncharge_icon);

            int intplugged = ConstantData.btInfo_Data.getPlugged();
            strplugged = ConstantData.bat_plugged_hashTable.get(intplugged + "");
            txtcrntbattery.setText("Unknown mAH");
            if (ConstantData.batterymAH != null) {
                int calulatemAH = Integer.parseInt(ConstantData.batterymAH) * intLevel / 100;
                txtcrntbattery.setText(calulatemAH + "mAH");
            }
            if (!strbattery_details.equalsIgnoreCase("")) {
                get_battery_details = gson.fromJson(strbattery_details, Battery_Details.class);

                int calulatemAH = Integer.parseInt(get_battery_details.getBatterymAH()) * intLevel / 100;
                txtcrntbattery.setText(calulatemAH + "mAH");
            }

            txthealth.setText(strhealth);
            txttemperature.setText(strTemperature);
            txtvoltage.setText(strtvoltage);
            txttechonlogy.setText(strtechonlogy);
            txtstatus.setText(strstatus);
            txtplugged.setText(strplugged);
        }

        return v;
    }


}
