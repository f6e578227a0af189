/*
 * Mutable holder with a getter and setter per field. It does no conversion, so values keep the
 * broadcast's raw units and codes.
 */
package com.elrivia.cheernow.fastcharger.data;

/**
 * The figures of one ACTION_BATTERY_CHANGED broadcast: temperature in tenths of a degree Celsius,
 * voltage in millivolts, level counted up to scale.
 */
public class BatteryInfo_Data {

    /**
     * All fields start at 0. For example, temperature 312 means 31.2 °C. health, plugged and
     * status are raw codes, and ConstantData's tables take them as strings, so plugged 1 is looked
     * up as "1".
     */
    private int health, level, plugged, scale, status, temperature, voltage;
    /**
     * Null until set.
     */
    private String technology;

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlugged() {
        return plugged;
    }

    public void setPlugged(int plugged) {
        this.plugged = plugged;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTechnology() {
        return technology;
    }

    public void setTechnology(String technology) {
        this.technology = technology;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }
}
