/*
 * Response type that declares no fields or methods.
 */
package com.welririx.revenuemanrta.model;

public class RMResponseData {
}
