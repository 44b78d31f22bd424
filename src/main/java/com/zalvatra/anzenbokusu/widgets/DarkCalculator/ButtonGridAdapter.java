package com.zalvatra.anzenbokusu.widgets.DarkCalculator;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keys of a calculator grid. Each key is inflated from layoutRes and shows its text; the second
 * list gives the small text under it (the long-press symbol or the description). Keys are sized so
 * that rows of them fill the grid's height.
 */
public class ButtonGridAdapter extends BaseAdapter {

    private final GridView gridView;
    private final List<String> texts;
    private final List<String> subTexts;
    private final int layoutRes;
    private final int rows;

    public ButtonGridAdapter(GridView gridView, List<String> texts, List<String> subTexts, int layoutRes, int rows) {
        this.gridView = gridView;
        this.texts = texts;
        this.subTexts = subTexts;
        this.layoutRes = layoutRes;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return texts.size();
    }

    @Override
    public Object getItem(int position) {
        return texts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        int height = gridView.getHeight() - gridView.getPaddingTop() - gridView.getPaddingBottom();
        if (height > 0 && rows > 0 && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height / rows;
        }
        // The item layout is either a single TextView or a group whose first TextView holds the
        // key and whose second holds the small text.
        List<TextView> textViews = new ArrayList<>();
        collectTextViews(view, textViews);
        if (textViews.size() > 0) {
            textViews.get(0).setText(texts.get(position));
        }
        if (textViews.size() > 1) {
            textViews.get(1).setText(subTexts != null && position < subTexts.size() ? subTexts.get(position) : "");
        }
        return view;
    }

    private static void collectTextViews(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTextViews(group.getChildAt(i), out);
            }
        }
    }
}
