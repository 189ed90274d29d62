package com.welririx.models;

/**
 * Where on screen a product or banner was tapped (screen location, position, categories), carried
 * between screens as Gson JSON for the analytics events.
 */
public class LocationWidgetModel {
    private String location;
    private String position;
    private String unMappedClassName;
    private String categoryL1ID;
    private String categoryL1Name;
    private String categoryL2ID;
    private String categoryL2Name;
    private boolean specialDeal;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUnMappedClassName(String unMappedClassName) {
        this.unMappedClassName = unMappedClassName;
    }

    public String getCategoryL1ID() {
        return categoryL1ID;
    }

    public void setCategoryL1ID(String categoryL1ID) {
        this.categoryL1ID = categoryL1ID;
    }

    public String getCategoryL1Name() {
        return categoryL1Name;
    }

    public void setCategoryL1Name(String categoryL1Name) {
        this.categoryL1Name = categoryL1Name;
    }

    public String getCategoryL2ID() {
        return categoryL2ID;
    }

    public void setCategoryL2ID(String categoryL2ID) {
        this.categoryL2ID = categoryL2ID;
    }

    public String getCategoryL2Name() {
        return categoryL2Name;
    }

    public void setCategoryL2Name(String categoryL2Name) {
        this.categoryL2Name = categoryL2Name;
    }

    public boolean isSpecialDeal() {
        return specialDeal;
    }

    public void setSpecialDeal(boolean specialDeal) {
        this.specialDeal = specialDeal;
    }

    public String getUnmappedClassName() {
        return unMappedClassName;
    }
}
