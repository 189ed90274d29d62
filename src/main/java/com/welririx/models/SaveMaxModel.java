/*
 * Wraps the object found under the JSON key topSaversSaveMaxSolr so Gson can unwrap it into a
 * SaveMaxObject.
 */
package com.welririx.models;

import com.google.gson.annotations.SerializedName;

public class SaveMaxModel {
    @SerializedName("topSaversSaveMaxSolr")
    SaveMaxObject saveMaxObject;

    public SaveMaxObject getSaveMaxObject() {
        return saveMaxObject;
    }

    public void setSaveMaxObject(SaveMaxObject saveMaxObject) {
        this.saveMaxObject = saveMaxObject;
    }

}
