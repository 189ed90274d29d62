/*
 * Binds a list of title strings to tab rows and highlights the row at selectedPosition with the
 * selected drawable and white text, giving every other row the unselected drawable and dark text.
 * A tap on a row's text stores that row's index as selectedPosition, rebinds all rows so only the
 * new one looks selected, then passes the index to the PrecartTabListener if one was given.
 */
package com.welririx.pre_cart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.pre_cart.precartTabListener.PrecartTabListener;

import java.util.ArrayList;

public class PrecartTabsAdapter extends RecyclerView.Adapter<PrecartTabsAdapter.ViewHolder> implements View.OnClickListener  {
    private PrecartTabListener precartTabListener;
    /**
     * The constructor replaces this empty list with the caller's own list object, so appendTitle
     * and the caller change the same list.
     */
    private ArrayList<String> precartTitleModel=new ArrayList<>();
    Context context;
    /**
     * Starts at 0, so the first title is shown as selected until a tap changes it.
     */
    public int selectedPosition=0;

    public PrecartTabsAdapter(PrecartTabListener listener, ArrayList<String> list) {
        this.precartTabListener = listener;
        this.precartTitleModel = list;
    }

    /**
     * Adds to the list without notifying the adapter, so the new tab appears only after the caller
     * refreshes it, for example with notifyDataSetChanged.
     */
    public void appendTitle(String title) {
        precartTitleModel.add(title);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for bindData, which needs resources to pick drawables and colours; RecyclerView
        // creates a holder before binding it, so this is set before any bind.
        context =parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_precart_tab_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(precartTitleModel.get(position),position);
    }

    @Override
    public int getItemCount() {
        return precartTitleModel.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTabText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTabText=itemView.findViewById(R.id.tv_tab_text);
        }

        public void bindData(String s,int position) {
            tvTabText.setText(s);

            if(selectedPosition==position){
                itemView.setBackground(context.getResources().getDrawable(R.drawable.precart_selected_tab));
                tvTabText.setTextColor(context.getResources().getColor(R.color.white));
            }else {

                itemView.setBackground(context.getResources().getDrawable(R.drawable.precat_unselected_tab));
                tvTabText.setTextColor(context.getResources().getColor(R.color.text_color_dark));
            }
            tvTabText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when this row was bound; rebinding every
                    // row clears the highlight from the old tab and sets it on this one.
                    selectedPosition=position;
                    notifyDataSetChanged();

                    if (precartTabListener != null) {
                        precartTabListener.onTabClick(position);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
    }
}
