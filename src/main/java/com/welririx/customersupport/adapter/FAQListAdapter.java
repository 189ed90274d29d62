/*
 * Shows a list of FAQ entries as rows of the cell_faq_list layout, each row displaying the entry's
 * questions text. The host supplies the list with setData and a callback with setOnItemClick, and
 * each view holder remembers the FAQ it last bound, so a tap reports that object rather than a
 * position.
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

public class FAQListAdapter extends RecyclerView.Adapter<FAQListAdapter.MyViewHolder> {

    private ArrayList<FAQ> faqData;
    private FAQListAdapter.OnItemClick onItemClick;

    @NonNull
    @Override
    public FAQListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_faq_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull FAQListAdapter.MyViewHolder holder, int position) {
        holder.bindData(faqData.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData is first called, yields zero rows, so onBindViewHolder
        // never indexes into it.
        return faqData == null ? 0 : faqData.size();
    }

    public void setData(ArrayList<FAQ> faqs) {
        // Keeps the caller's list itself and does not notify, so the rows only change once the
        // adapter is notified.
        faqData = faqs;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnItemClick {
        void onClick(FAQ faq);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textTitle;
        private FAQ faq;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image_view);
            textTitle = itemView.findViewById(R.id.text_title);


            // The listener field is read at tap time, so a callback set after this holder was
            // created still receives clicks.
            itemView.setOnClickListener(view -> {
                if (onItemClick != null) {
                    onItemClick.onClick(faq);
                }
            });
        }

        public void bindData(FAQ faq) {
            this.faq = faq;
            textTitle.setText(faq.questions);
        }
    }
}
