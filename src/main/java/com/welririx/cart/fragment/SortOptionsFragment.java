/*
 * Presents the sort options from the "sorting_code" argument with the current code marked, and
 * returns the chosen code to the calling activity. Selecting an option puts it under
 * "selected_sorting_code" in a result intent with RESULT_OK and finishes the activity. The close
 * control goes back through onBackPressed instead, so no sort code is returned that way.
 */
package com.welririx.cart.fragment;

import static android.app.Activity.RESULT_OK;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.SortOptionsListAdapter;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.models.viewall.FilterFacet;

import java.util.ArrayList;
import java.util.Objects;

public class SortOptionsFragment extends NewBaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;

    private String selectedSortingCode;
    private ArrayList<FilterFacet> allSortingCode;


    public static Fragment newInstance(Bundle args) {

        Fragment fragment = new SortOptionsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initArguments();
        return inflater.inflate(R.layout.fragment_sorting_options, container, false);
    }

    private void initArguments() {

        Bundle args = getArguments();
        if (Objects.nonNull(args)) {
            // A missing selection defaults to an empty string so the adapter receives a non-null
            // code; allSortingCode has no default and stays null when the key is absent.
            selectedSortingCode = args.getString("selected_sorting_code", "");
            allSortingCode = args.getParcelableArrayList("sorting_code");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent(view);
    }

    private void initComponent(View view) {

        view.findViewById(R.id.text_close).setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        SortOptionsListAdapter adapter = new SortOptionsListAdapter(getContext(), allSortingCode, selectedSortingCode);
        adapter.setOnSortOptionClickListener(new SortOptionsListAdapter.SortOptionCheckListener() {

            @Override
            public void onSelect(String sortCODE) {

                // The result uses the same "selected_sorting_code" key this fragment reads its
                // current selection from.
                Bundle args = new Bundle();
                args.putString("selected_sorting_code", sortCODE);

                Intent intent = new Intent();
                intent.putExtras(args);

                getActivity().setResult(RESULT_OK, intent);
                getActivity().finish();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        int vid = v.getId();

        if (vid == R.id.text_close) {
            // Closing dispatches a back press rather than finish, so this path sets neither
            // RESULT_OK nor a sort code.
            getActivity().onBackPressed();
        }

    }
}
