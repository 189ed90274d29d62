/*
 * Shows the recommendation widget layout on its own and opens RecommendedProductActivity when the
 * widget's action text is tapped.
 */
package com.welririx.views.activites;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welririx.R;
import com.welririx.utils.Typefaces;

public class TestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommendation_widget);
        initWidget(this);
    }


    private void initWidget(AppCompatActivity context) {
                TextView text_action = context.findViewById(R.id.text_action);
                // The action text is drawn with a font loaded from the assets path, so its
                // characters render as that font's glyphs.
                text_action.setTypeface(Typefaces.get(context, "fonts/icomoon.ttf"));
                text_action.setOnClickListener(v -> {
                    startActivity(new Intent(TestActivity.this, RecommendedProductActivity.class));


                });

    }

}
