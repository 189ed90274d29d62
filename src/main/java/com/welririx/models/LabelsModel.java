package com.welririx.models;

/**
 * Address label choice (Home, Work, Others) and whether it is selected.
 */
public class LabelsModel {
    private String label;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
