/*
 * Fragment whose view is only the inflated fragment_product_image layout, with no state or
 * behaviour of its own.
 */
package com.welririx.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welririx.R;

public class ProductImageFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_product_image, container, false);
    }
}
