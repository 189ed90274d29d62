// Stand-in for the Google Places SDK (com.google.android.libraries.places), which is not served here: a session token.
package com.google.android.libraries.places.api.model;

public class AutocompleteSessionToken {
    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
