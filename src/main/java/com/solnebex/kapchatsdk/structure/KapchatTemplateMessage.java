package com.solnebex.kapchatsdk.structure;

public class KapchatTemplateMessage {
    String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
