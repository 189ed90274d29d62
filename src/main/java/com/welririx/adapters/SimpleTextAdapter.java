/*
 * Shows a list of strings as clickable text rows and reports a tapped row to the hosting context.
 * The adapter is the click listener for every row's text view. Each bind stores the row's position
 * in the view's tag, and onClick reads that tag back, looks up the string, and forwards it in a
 * Bundle under "keyword" with the SEARCH_RESULT_KEYWORD action. Taps are forwarded only when the
 * context given to the constructor implements OnRecyclerViewItemClickListener.
 */
package com.welririx.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.interfaces.OnRecyclerViewItemClickListener;
import com.welririx.utils.Constants;

import java.util.List;

public class SimpleTextAdapter extends RecyclerView.Adapter<SimpleTextAdapter.TextViewHolder>
        implements View.OnClickListener,  Constants.Actions {

    private Context context;
    private List<String> listText;

    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;


    public SimpleTextAdapter(Context context, List<String> listText) {
        this.context = context;
        this.listText = listText;
        // The listener comes only from the context; if the context does not implement the
        // interface, the field stays null and taps are silently dropped.
        if (context instanceof OnRecyclerViewItemClickListener) {
            onRecyclerViewItemClickListener = (OnRecyclerViewItemClickListener) context;
        }
    }

    @NonNull
    @Override
    public TextViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.simple_text_item, parent, false);
        return new TextViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TextViewHolder holder, int position) {
        // The parameter is overwritten with the holder's binding adapter position, and that is the
        // value stored in the tag for onClick.
        position = holder.getBindingAdapterPosition();
        String text = listText.get(position);
        holder.textViewText.setText(text);
        // The tag holds the position as an Integer, which onClick unboxes with an int cast, so
        // every bound row carries a position before it can be tapped.
        holder.textViewText.setTag(position);

    }

    @Override
    public int getItemCount() {
        return listText.size();
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        int viewId = v.getId();

        if (viewId == R.id.tv_simple_text_item) {
            // Rejects stale positions: -1, which is RecyclerView.NO_POSITION, or an index past the
            // end after the list has shrunk.
            if (position != -1 && position < listText.size()) {
                String text = listText.get(position);

                if (onRecyclerViewItemClickListener != null) {
                    Bundle data = new Bundle();
                    data.putString("keyword", text);
                    onRecyclerViewItemClickListener.onRecyclerViewItemClickListener(SEARCH_RESULT_KEYWORD, data, position);
                }

            }
        }
    }

    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewText;


        TextViewHolder(@NonNull View itemView) {
            super(itemView);

            textViewText = itemView.findViewById(R.id.tv_simple_text_item);

            // One adapter instance handles clicks for all rows, so a row is identified by its view
            // tag and not by its holder.
            textViewText.setOnClickListener(SimpleTextAdapter.this);
        }
    }

}
