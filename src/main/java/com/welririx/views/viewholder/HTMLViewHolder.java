/*
 * Shows one merchandising HTML snippet in a WebView with JavaScript enabled, loading the markup
 * each time loadHtml is bound.
 */
package com.welririx.views.viewholder;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welririx.R;
import com.welririx.models.merchandizing.VMHtmlItem;

public class HTMLViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final WebView webview;

    public HTMLViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        webview = itemView.findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
    }

    public void loadHtml(VMHtmlItem vmHtmlItem) {
        // Markup is loaded as data with a fixed https base URL, so relative links and the page
        // origin resolve against that host.
        webview.loadDataWithBaseURL(
                "https://instagram.com", vmHtmlItem.html, "text/html", "UTF-8", "");
    }
}
