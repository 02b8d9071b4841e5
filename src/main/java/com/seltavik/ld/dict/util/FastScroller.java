/*
 * Builds a vertical column with one tappable letter for each distinct first letter in a list of
 * names. Tapping a letter scrolls a RecyclerView to the index where that letter first appears.
 */
package com.seltavik.ld.dict.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** A column of the initial letters of a list's names; tapping one scrolls to the first name with it. */
public class FastScroller extends LinearLayout {
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Rebuilds the column from empty on each call, so it can be called again after the names
     * change. Each element must be a non-empty String, otherwise the cast or substring throws.
     */
    public void attach(RecyclerView list, ArrayList names) {
        removeAllViews();
        String letters = "";
        for (int i = 0; i < names.size(); i++) {
            String letter = ((String) names.get(i)).substring(0, 1).toUpperCase();
            // letters holds the letters already given a view. For Bearing, Brake, Cam, only index
            // 0 (B) and index 2 (C) get views.
            if (!letters.contains(letter)) {
                letters += letter;
                // Copies i into a local the lambda can capture, so each view keeps the index of
                // its own first name.
                int position = i;
                TextView index = new TextView(getContext());
                index.setText(letter);
                index.setGravity(Gravity.CENTER);
                index.setPadding(16, 8, 16, 8);
                index.setOnClickListener(v -> list.scrollToPosition(position));
                addView(index);
            }
        }
    }
}
