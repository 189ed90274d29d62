/*
 * Lists fresh categories, each with a colored title, an image and a Lottie background shown only
 * for non-veg items. The image URL is the adapter's base URL followed by the item's image key. A
 * tap opens FreshCategoryActivity with the category title, color and id. It also passes a
 * LocationWidgetModel, serialized to JSON, that records the screen and position the tap came from.
 */
package com.welririx.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.welririx.R;
import com.welririx.freshCategory.FreshCategoryActivity;
import com.welririx.models.FreshCategory;
import com.welririx.models.LocationWidgetModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

import java.util.ArrayList;

public class FreshCategoryAdapter extends RecyclerView.Adapter<FreshCategoryAdapter.ViewHolder> {
    Activity context;
    ArrayList<FreshCategory.FreshCategoryModel> freshCategory;

    String imageBaseUrl;

    public FreshCategoryAdapter(Activity context, ArrayList<FreshCategory.FreshCategoryModel> freshCategory, String imageBaseUrl) {
        this.context = context;
        this.freshCategory = freshCategory;
        this.imageBaseUrl = imageBaseUrl;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(context).inflate(R.layout.fresh_category_item,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder,  int position) {

        FreshCategory.FreshCategoryModel data = freshCategory.get(position);

        holder.category_title.setText(freshCategory.get(position).getCategoryName());
        // The color string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // otherwise it throws and the bind fails.
        holder.category_title.setTextColor(Color.parseColor(data.getCategoryColor()));


        // No separator is inserted, so the base URL and the key must join correctly as they are.
        String imageUrl = imageBaseUrl + freshCategory.get(position).getImage_key();

        if (data.getIs_nonveg() == 1){
            holder.animationView.setAnimation(R.raw.nonveg_bg);
        } else {
            // Clearing the drawable matters because holders are recycled; without it, a non-veg
            // animation could remain on a veg item.
            holder.animationView.setImageDrawable(null);
        }
        ImageUtils.loadImage(context, holder.imageView,imageUrl, R.drawable.ic_placeholder,true,null);

        // A new listener is attached on each bind and captures this position's data, while the
        // position string is read from the holder at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent freshCatListIntent = new Intent(context, FreshCategoryActivity.class);
                freshCatListIntent.putExtra("title", data.getCategoryName());
                freshCatListIntent.putExtra("color",data.getCategory_color());
                freshCatListIntent.putExtra("cat_id",data.getCategoryID());

                LocationWidgetModel locationWidgetModel = new LocationWidgetModel();
                // The location is derived from the hosting activity's simple class name.
                locationWidgetModel.setLocation(UtilityMethods.mapPackageNameToLocation(context.getClass().getSimpleName()));
                locationWidgetModel.setCategoryL1Name(data.getCategoryName());
                locationWidgetModel.setCategoryL1ID(data.getCategoryID());
                // The level-two name is set to the same category name as level one.
                locationWidgetModel.setCategoryL2Name(data.getCategoryName());
                locationWidgetModel.setPosition("" + holder.getAbsoluteAdapterPosition());

                // The receiving activity must read this extra with the same key, including its
                // space.
                freshCatListIntent.putExtra("Location Widget", new Gson().toJson(locationWidgetModel));
                context.startActivity(freshCatListIntent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return freshCategory.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView category_title;
        ImageView imageView;

        LottieAnimationView animationView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            category_title = itemView.findViewById(R.id.category_name);
            imageView = itemView.findViewById(R.id.category_img);
            animationView=itemView.findViewById(R.id.fresh_animation);
        }
    }
}
