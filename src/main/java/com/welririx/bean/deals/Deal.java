package com.welririx.bean.deals;

/**
 * Deal entry of the deals payload.
 */
public class Deal {
}
