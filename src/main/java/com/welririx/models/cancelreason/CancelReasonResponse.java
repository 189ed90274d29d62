/*
 * Response holding a result string, a flag and a list of cancellation reasons.
 */
package com.welririx.models.cancelreason;

import java.util.ArrayList;

public class CancelReasonResponse {
    public String Result;
    public int flag;
    public ArrayList<CancelReason> reason;
}
