package com.solnebex.kapchatsdk.interfaces;

/**
 * Answer of KapchatHelper.initialise: "success" once the chat connection is logged in, else "failure".
 */
public interface CallBackResponse {
    void intialiseResponse(String response);
}
