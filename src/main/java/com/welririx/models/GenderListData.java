/*
 * Pairs a gender number with a selection flag; both are set by the constructor and can be changed
 * afterwards through setters.
 */
package com.welririx.models;

public class GenderListData {

    private boolean isSelected;
    private int genderNo;
    /**
     * The flag comes first and the number second.
     */
    public GenderListData( boolean isSelected,int genderNo){
        this.isSelected = isSelected;
        this.genderNo = genderNo;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getGenderNo() {
        return genderNo;
    }

    public void setGenderNo(int genderNo) {
        this.genderNo = genderNo;
    }

}
