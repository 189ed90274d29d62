/*
 * Shows a list of FAQ objects as tappable rows, reusing the cell_faq_list layout but displaying
 * each entry's title field. The host feeds the list with setData and registers setOnItemClick, and
 * each holder keeps the FAQ it last bound, so a tap hands back that object.
 */
package com.welririx.customersupport.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.customersupport.model.FAQ;

import java.util.ArrayList;

public class QueryListAdapter extends RecyclerView.Adapter<QueryListAdapter.MyViewHolder> {

    private ArrayList<FAQ> faqData;
    private QueryListAdapter.OnItemClick onItemClick;

    @NonNull
    @Override
    public QueryListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_faq_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull QueryListAdapter.MyViewHolder holder, int position) {
        holder.bindData(faqData.get(position));

    }

    @Override
    public int getItemCount() {
        // Gives zero rows while no list has been set, which keeps onBindViewHolder from reading a
        // null list.
        return  faqData ==null?0:faqData.size();
    }

    public void setData(ArrayList<FAQ> faqs) {
        // Stores the given list by reference with no notify call, so the view refreshes only when
        // the adapter is notified.
        faqData=faqs;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick =onItemClick;
    }

    public interface OnItemClick{
        void onClick(FAQ faq);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textTitle;
        private FAQ faq;

        public MyViewHolder(View itemView) {
            super(itemView);
             imageView =itemView.findViewById(R.id.image_view);
             textTitle=itemView.findViewById(R.id.text_title);

            itemView.setOnClickListener(view -> {
                if(onItemClick!=null){
                    onItemClick.onClick(faq);
                }
            });
        }

        public void bindData(FAQ faq) {
            // Held so the click handler installed in the constructor, which outlives any single
            // binding, reports the item now shown in this recycled row.
            this.faq = faq;
            textTitle.setText(faq.title);
        }
    }
}
