package com.welririx.bean.login;

/**
 * Steps of the login and registration flows reported to analytics.
 */
public enum LOGIN_EVENT {
    LOGIN_ATTEMPT,
    LOGIN_SUCCESS,
    LOGIN_FAIL,
    REGISTRATION_ATTEMPT,
    REGISTRATION_SUCCESS,
    REGISTRATION_FAIL
}
