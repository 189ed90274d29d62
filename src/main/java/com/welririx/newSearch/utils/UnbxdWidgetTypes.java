package com.welririx.newSearch.utils;

/**
 * Widget slots; declaration order sets ordinal() to 0, 1 and 2.
 */
public enum UnbxdWidgetTypes {

    //Unbxd widget types

    Widget1,

    Widget2,

    Widget3,

}
