package com.solnebex.kapchatsdk;

public class KapchatNotificationStructure {
    public String message;
    public String tojid;

    public String getMessage() {
        return message;
    }
}
