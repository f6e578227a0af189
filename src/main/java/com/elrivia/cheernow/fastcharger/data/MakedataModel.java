package com.elrivia.cheernow.fastcharger.data;

/**
 * One make with its model names. The array is kept by reference, so later changes to the caller's
 * array show through here.
 */
public class MakedataModel {

    private String[] modelname;

    public String getMakename() {
        return this.makename;
    }

    public String[] getModelname() {
        return this.modelname;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public void setModelname(String[] modelname) {
        this.modelname = modelname;
    }

    private String makename;
}
