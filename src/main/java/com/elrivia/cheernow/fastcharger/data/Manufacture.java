package com.elrivia.cheernow.fastcharger.data;

import java.util.ArrayList;

/**
 * One year with its list of makes. The list starts empty, and getModel returns the live list.
 * setModel replaces it outright.
 */
public class Manufacture {


    private ArrayList<MakedataModel> model = new ArrayList<>();
    private String yearname;

    public ArrayList<MakedataModel> getModel() {
        return this.model;
    }

    public String getYearname() {
        return this.yearname;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }

    public void setYearname(String yearname) {
        this.yearname = yearname;
    }
}
