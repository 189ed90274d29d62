package com.welririx.bean.homeresponse;

/**
 * Refer-and-earn texts shown on home.
 */
public class ReferAndEarnTextModel {
}
