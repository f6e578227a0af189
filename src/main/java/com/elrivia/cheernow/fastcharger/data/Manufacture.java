package com.elrivia.cheernow.fastcharger.data;

import java.util.ArrayList;

/**
 * One manufacturer with its list of models. The list starts empty, and getModel returns the live list.
 * setModel replaces it outright.
 */
public class Manufacture {


    private ArrayList<MakedataModel> model = new ArrayList<>();
    private String company;

    public ArrayList<MakedataModel> getModel() {
        return this.model;
    }

    public String getCompany() {
        return this.company;
    }

    public void setModel(ArrayList<MakedataModel> model) {
        this.model = model;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
