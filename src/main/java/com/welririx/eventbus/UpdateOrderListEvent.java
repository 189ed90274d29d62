/*
 * Field-less marker event; receivers act on its type alone.
 */
package com.welririx.eventbus;

public class UpdateOrderListEvent {
}
