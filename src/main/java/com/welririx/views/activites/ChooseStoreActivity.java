/*
 * Lists the pickup stores passed in the intent under "stores", with a logo from remote config
 * above them. The tapped store goes back to the caller as the "store" extra with RESULT_OK.
 */
package com.welririx.views.activites;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.adapters.ChooseStoreAdapter;
import com.welririx.baseclasses.NewBaseActivity;
import com.welririx.location.models.PickupStore;
import com.welririx.preference.WelriRixPreference;
import com.welririx.utils.ImageUtils;

import java.util.ArrayList;

public class ChooseStoreActivity extends NewBaseActivity implements ChooseStoreAdapter.OnPickupStoreClick {

    private RecyclerView recyclerView;
    private ArrayList<PickupStore> pickupStores;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initArguments must run before initComponent, which hands pickupStores to the adapter; it
        // requires the intent to carry extras.
        initArguments();
        setContentView(R.layout.layout_choose_store_list);
        initToolBar("Select Store");
        initComponent();

        ImageUtils.loadImage(getApplicationContext(), (ImageView) findViewById(R.id.image_star_logo), WelriRixPreference.getRemoteConfig().getStar_bazaar_logo());
    }

    private void initComponent() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        ChooseStoreAdapter chooseStoreAdapter = new ChooseStoreAdapter();
        chooseStoreAdapter.setData(pickupStores);
        chooseStoreAdapter.setOnItemClick(this);
        recyclerView.setAdapter(chooseStoreAdapter);
    }

    private void initArguments(){
        pickupStores =getIntent().getExtras().getParcelableArrayList("stores");
    }

    @Override
    public void onClick(PickupStore store) {
        // The caller reads the chosen store from this result, and onBackPressed then closes the
        // screen.
        Intent intent = new Intent();
        intent.putExtra("store",store);
        setResult(Activity.RESULT_OK,intent);
        onBackPressed();
    }
}
