/*
 * An empty public class: it declares no fields, methods or constructors beyond the implicit
 * default one.
 */
package com.welririx.utils;

public class CTUtils {
}
