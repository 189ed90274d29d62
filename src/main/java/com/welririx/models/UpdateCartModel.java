/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.welririx.models;

public class UpdateCartModel {
}
