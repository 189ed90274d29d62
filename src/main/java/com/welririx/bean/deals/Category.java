package com.welririx.bean.deals;

/**
 * Category entry of the deals payload.
 */
public class Category {
}
