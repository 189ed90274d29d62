/*
 * Root Gson model for the customer-support flow. It holds the logged-in and non-login sections
 * plus the satisfied-feedback, FAQ and ticket workflow blocks.
 */
package com.welririx.customersupport.model;

import com.google.gson.annotations.SerializedName;
import com.welririx.preference.WelriRixPreference;

public class CSMachine {
    @SerializedName("loggedin")
    private CSLoggedIn loggedin;

    /**
     * The JSON key contains a hyphen, which is not legal in a Java identifier, so it must be
     * mapped explicitly.
     */
    @SerializedName("non-login")
    private CSNotLoggedIn not_logged_in;

    @SerializedName("satisfied_workflow_yesno")
    private CSSatisfiedWorkflowYesNo csSatisfiedWorkflowYesNo;

    @SerializedName("faq_workflow")
    private CSWorkflow faqWorkflow;

    @SerializedName("ticket_detail")
    private CSTicketWorkFlow ticket_detail;

    public CSNotLoggedIn getNot_logged_in() {
        return not_logged_in;
    }

    /**
     * Returns the same field as getLoggedin.
     */
    public CSLoggedIn getLogged_in() {
        return loggedin;
    }

    /**
     * Picks the login or non-login variant at call time using WelriRixPreference.isUserLogin(), so
     * the result follows the current login state. csSatisfiedWorkflowYesNo must already be
     * non-null.
     */
    public CSSatisfiedWorkflow getCSSatisfiedWorkflow() {
        return WelriRixPreference.isUserLogin() ? csSatisfiedWorkflowYesNo.csSatisfiedWorkflowLogin : csSatisfiedWorkflowYesNo.csSatisfiedWorkflowNonLogin;
    }

    public CSWorkflow getCSWorkflow() {
        return faqWorkflow;
    }

    public CSLoggedIn getLoggedin() {
        return loggedin;
    }

    public void setLoggedin(CSLoggedIn loggedin) {
        this.loggedin = loggedin;
    }

    public CSTicketWorkFlow getTicket_detail() {
        return ticket_detail;
    }

    public void setTicket_detail(CSTicketWorkFlow ticket_detail) {
        this.ticket_detail = ticket_detail;
    }
}
