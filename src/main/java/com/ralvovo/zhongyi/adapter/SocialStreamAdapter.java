/*
 * Draws a list of row maps, picking one of several layouts per row and filling that layout's child
 * views from the row's values. getItemViewType turns the row's type value into an index into
 * layouts. getView uses the chosen layout id to look up both the key array and the view-id array,
 * and keeps the child views it finds in the row view's tag. bind then fills each view by its
 * class: rating bars get a number, image views are loaded by URL through ImageLoaderUtils with the
 * shared options, and text views get text.
 */
package com.ralvovo.zhongyi.adapter;

import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ralvovo.zhongyi.utils.imageloader.ImageLoaderUtils;

import java.util.List;
import java.util.Map;

/**
 * Multi-layout SimpleAdapter: each row map's "itemType" picks layouts[itemType]; the values under
 * from.get(layout)[i] are bound to the views to.get(layout)[i] (text, image URL or rating).
 */
public class SocialStreamAdapter extends BaseAdapter {

    /**
     * Row-map key whose value selects the layout index; a missing or non-numeric value means index
     * 0.
     */
    public static final String KEY_ITEM_TYPE = "itemType";

    private final Context context;
    private final List<Map<String, Object>> data;
    /**
     * Layout resource ids indexed by item type; each id is also the key into from and to.
     */
    private final int[] layouts;
    private final Map<Integer, String[]> from;
    private final Map<Integer, int[]> to;
    private final DisplayImageOptions options;
    private final LayoutInflater inflater;

    public SocialStreamAdapter(Context context, List<Map<String, Object>> data, int[] layouts,
                               Map<Integer, String[]> from, Map<Integer, int[]> to, int flagA, int flagB,
                               DisplayImageOptions options) {
        this(context, data, layouts, from, to, flagA, flagB, options, 0, 0);
    }

    /** flagA, flagB, itemCount and pos are accepted as the callers pass them; the rows do not use them. */
    public SocialStreamAdapter(Context context, List<Map<String, Object>> data, int[] layouts,
                               Map<Integer, String[]> from, Map<Integer, int[]> to, int flagA, int flagB,
                               DisplayImageOptions options, int itemCount, int pos) {
        this.context = context;
        this.data = data;
        this.layouts = layouts;
        this.from = from;
        this.to = to;
        this.options = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter instead of throwing.
        return data == null ? 0 : data.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Reports at least one type, since ListView rejects a count below 1, even when layouts is
        // empty.
        return Math.max(1, layouts.length);
    }

    @Override
    public int getItemViewType(int position) {
        Object type = data.get(position).get(KEY_ITEM_TYPE);
        int t = type instanceof Number ? ((Number) type).intValue() : 0;
        // Out-of-range types fall back to 0. With three layouts, 5 and -1 both become 0, which
        // keeps the result below getViewTypeCount.
        return t >= 0 && t < layouts.length ? t : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int layout = layouts[getItemViewType(position)];
        int[] ids = to.get(layout);
        String[] keys = from.get(layout);
        View[] holder;
        // The framework recycles views per view type, so a view whose tag is a View[] holder was
        // inflated from this same layout and can be refilled.
        if (convertView == null || !(convertView.getTag() instanceof View[])) {
            convertView = inflater.inflate(layout, parent, false);
            holder = new View[ids == null ? 0 : ids.length];
            for (int i = 0; i < holder.length; i++) {
                holder[i] = convertView.findViewById(ids[i]);
            }
            convertView.setTag(holder);
        } else {
            holder = (View[]) convertView.getTag();
        }
        Map<String, Object> row = data.get(position);
        // Binding stops at the shorter array: with 4 view ids and 3 keys, only the first 3 views
        // are filled. A key missing from the row gives null.
        for (int i = 0; i < holder.length && keys != null && i < keys.length; i++) {
            bind(holder[i], row.get(keys[i]));
        }
        return convertView;
    }

    private void bind(View v, Object value) {
        if (v == null) {
            return;
        }
        if (v instanceof RatingBar) {
            ((RatingBar) v).setRating(toFloat(value));
        } else if (v instanceof ImageView) {
            ImageLoaderUtils.displayImage((ImageView) v, value == null ? null : value.toString(), options);
        } else if (v instanceof TextView) {
            TextView tv = (TextView) v;
            if (value instanceof Spanned && ((Spanned) value).getSpans(0, ((Spanned) value).length(), ClickableSpan.class).length > 0) {
                tv.setMovementMethod(SocialStreamLinkMovementMethod.getInstance());
            }
            // CharSequence values are set as they are, so spans survive. Null becomes empty text,
            // and other objects use String.valueOf, so 42 shows as "42".
            tv.setText(value instanceof CharSequence ? (CharSequence) value : value == null ? "" : String.valueOf(value));
        }
    }

    /**
     * Numbers convert directly; other values are parsed from their trimmed text, so " 4.5 " gives
     * 4.5f, while null or "abc" gives 0f.
     */
    private static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        try {
            return value == null ? 0f : Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
