package com.welririx.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.LocationModel;
import com.welririx.views.customviews.CustomTextView;

import java.util.List;

/**
 * An adapter that shows searched localities.
 */
public class LocalitySearchAdapter extends RecyclerView.Adapter<LocalitySearchAdapter.ViewHolder> {

    private List<LocationModel> locations;
    private Context context;
    private SearchLocationClickListener clickListener;

    /**
     * Default Constructor
     *
     * @param locations List of locations
     * @param context   Host Activity context
     */
    public LocalitySearchAdapter(List<LocationModel> locations, Context context) {
        this.locations = locations;
        this.context = context;
    }

    /**
     * Secondary Constructor for using Observer Pattern for triggering OnClick Events.
     *
     * @param locations List of locations
     * @param context   Host Activity context
     * @param listener  Observer listener interface instance
     */
    public LocalitySearchAdapter(List<LocationModel> locations, Context context, SearchLocationClickListener listener) {
        this.locations = locations;
        this.context = context;
        this.clickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_search_locality, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.displayData(locations.get(position));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    public interface SearchLocationClickListener {
        void onClick(LocationModel locationModel);
    }

    /**
     * ViewHolder inflated for Each RecyclerView Item
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CustomTextView localityTV;
        private LocationModel locationModel;

        public ViewHolder(View itemView) {
            super(itemView);
            localityTV = itemView.findViewById(R.id.locality_name);
            // The listener is set once per holder and reads locationModel at click time, so a
            // reused holder reports the location it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onClick(locationModel);
                    }
                }
            });
        }

        /**
         * Display location details in view holder
         *
         * @param locationModel POJO model used to display data.
         */
        public void displayData(LocationModel locationModel) {
            this.locationModel = locationModel;
            // The postal code is appended only when it is non-empty. For example, address "A" with
            // code "123456" shows "A, 123456".
            String postalCode = locationModel.getPostalCode();
            String location = locationModel.getFullAddress();
            if (postalCode != null && !postalCode.equals("")) {
                location += ", " + locationModel.getPostalCode();
            }
            localityTV.setText(location);
        }
    }
}
