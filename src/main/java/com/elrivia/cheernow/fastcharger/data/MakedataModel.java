package com.elrivia.cheernow.fastcharger.data;

/**
 * One model, named by its "make", with its data figures. The array is kept by reference, so later
 * changes to the caller's array show through here.
 */
public class MakedataModel {

    private String[] data;

    public String getMakename() {
        return this.makename;
    }

    public String[] getData() {
        return this.data;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public void setData(String[] data) {
        this.data = data;
    }

    private String makename;
}
