/*
 * Shows one banner image as a page inside a fragment-based pager. newInstance packs the banner,
 * its type, its index and the banner count into the arguments bundle and keeps the click callback
 * on the instance. onCreate unpacks the bundle, and onViewCreated then styles the card, loads the
 * image with a placeholder picked from the type and index, and sends clicks on the whole page to
 * the callback. The arguments must be read in onCreate before initComponent uses them in
 * onViewCreated.
 */
package com.welririx.home.widget.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.welririx.R;
import com.welririx.baseclasses.NewBaseFragment;
import com.welririx.models.BannerModel;
import com.welririx.utils.ImageUtils;
import com.welririx.utils.UtilityMethods;

public class ImageFragment extends NewBaseFragment {

    private BannerModel bannerModel;
    private int size, position;
    private SQBannerFragmentPagerAdapter.OnBannerCick onBannerCick;
    private String bannerType;

    /**
     * position is the index within the banner list and size the list length; the callback goes
     * into a field rather than the bundle because the interface type is not Parcelable.
     */
    public static Fragment newInstance(BannerModel bannerModel, String bannerType, int position, int size, SQBannerFragmentPagerAdapter.OnBannerCick onBannerCick) {
        Bundle args = new Bundle();
        args.putParcelable("banner_model", bannerModel);
        args.putInt("size", size);
        args.putInt("position",position);
        args.putString("banner_type", bannerType);
        ImageFragment imageFragment = new ImageFragment();
        imageFragment.setArguments(args);
        imageFragment.onBannerCick = onBannerCick;
        return  imageFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.new_home_toolbar_pager_item, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    /**
     * Reads back the same keys newInstance wrote.
     */
    private void initArguments() {
        Bundle bundle = getArguments();

        bannerModel = bundle.getParcelable("banner_model");
        size = bundle.getInt("size");
        position = bundle.getInt("position");
        bannerType = bundle.getString("banner_type");

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initComponent(view);
    }

    /**
     * A single banner fills the page edge to edge with square corners; with several banners the
     * card gets a 4 dp corner radius and a 3 dp margin on every side.
     */
    private void initComponent(View view) {

        AppCompatImageView imageView = view.findViewById(R.id.imageView);
        CardView cardView = view.findViewById(R.id.card_view);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();

        if (size ==1){
            cardView.setRadius(0);
            layoutParams.setMargins(0,0,0,0);
        }else{
            cardView.setRadius(UtilityMethods.dpToPx(getContext(), 4));
            int margin = (int) UtilityMethods.dpToPx(getContext(), 3);
            layoutParams.setMargins(margin,margin,margin,margin);
        }
        cardView.setLayoutParams(layoutParams);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is forwarded only when position is below size and a callback was set,
                // passing the list index and the banner model.
                if(position < size)
                    if(onBannerCick!=null)
                        onBannerCick.onClick(position, bannerModel);
            }
        });

        // position % 3 picks the placeholder variant, which only matters for "Medium Banner":
        // index 4 gives 1, so ic_ph_mb_2.
        ImageUtils.loadImage(getContext(), imageView, bannerModel.getBannerImageURL(), getPlaceHolder(position % 3), false, null);

    }

    /**
     * Compares bannerType ignoring case. "Medium Banner" maps index 0 to ic_ph_mb_1, 1 to
     * ic_ph_mb_2 and anything else to ic_ph_mb_3, and "Narrow Banner" uses ic_ph_sm. Every other
     * type, including unknown ones, gets ic_banner_placeholder.
     */
    int getPlaceHolder(int index){
        if (bannerType.equalsIgnoreCase("Home Hero Banner")) {
            // top banners
            return R.drawable.ic_banner_placeholder;
        } else if (bannerType.equalsIgnoreCase("Medium Banner")) {
            return index == 0 ? R.drawable.ic_ph_mb_1 : (index == 1 ? R.drawable.ic_ph_mb_2 : R.drawable.ic_ph_mb_3);
        } else if (bannerType.equalsIgnoreCase("Narrow Banner")) {
            return R.drawable.ic_ph_sm;
        } else if (bannerType.equalsIgnoreCase("Category Hero Banner")) {
            return R.drawable.ic_banner_placeholder;
        }
        return R.drawable.ic_banner_placeholder;
    }
}
