/*
 * Hook that receives a Volley StringRequest just before it is made.
 */
package com.welririx.interfaces;

import com.android.volley.toolbox.StringRequest;

public interface NetworkRequestListener {
    void beforeMakeRequest(StringRequest stringRequest);
}
