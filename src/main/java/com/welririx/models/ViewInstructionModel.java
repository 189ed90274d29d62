/*
 * Holds one instruction step, made of a message, an image and a step name, and carries it across
 * Android Parcels; the public no-argument constructor and the setters let code build it directly.
 */
package com.welririx.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ViewInstructionModel implements Parcelable {
    private String message;
    private String image;
    private String step_name;

    public ViewInstructionModel() {
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; swapping either side
     * would put values into the wrong fields.
     */
    private ViewInstructionModel(Parcel in) {
        message = in.readString();
        image = in.readString();
        step_name = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays of a
     * given size.
     */
    public static final Creator<ViewInstructionModel> CREATOR = new Creator<ViewInstructionModel>() {
        @Override
        public ViewInstructionModel createFromParcel(Parcel in) {
            return new ViewInstructionModel(in);
        }

        @Override
        public ViewInstructionModel[] newArray(int size) {
            return new ViewInstructionModel[size];
        }
    };

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(image);
        dest.writeString(step_name);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getStep_name() {
        return step_name;
    }

    public void setStep_name(String step_name) {
        this.step_name = step_name;
    }
}
