/*
 * Base type for home-page RecyclerView holders. It gives subclasses a Handler bound to the Looper
 * of the thread that constructs the holder, and it keeps a string index that is saved first and
 * later applied to the item view through Hansel.
 */
package com.welririx.home.viewholder;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.hansel.hanselsdk.Hansel;

public class HomePageViewHolder extends RecyclerView.ViewHolder {
    private String hanselIndex;
    public Handler handler;

    public HomePageViewHolder(View itemView) {
        super(itemView);
        handler = new Handler();
    }

    public void saveHanselIndex(String hanselIndex) {
        this.hanselIndex = hanselIndex;
    }

    /**
     * saveHanselIndex must run first; until then the stored index is null, and that null is what
     * gets passed to Hansel.
     */
    public void assignHanselIndex() {
        Hansel.setCustomHanselIndex(this.itemView, this.hanselIndex);
    }
}
