/*
 * Fills list rows with a title and an image for each thumbnail item. getView reuses a recycled row
 * and its holder from the view tag when one is given, or otherwise inflates the constructor's
 * layout. It then writes the item's title and loads its image address into the row, showing a
 * placeholder until the image arrives.
 */
package net.pelveno.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import net.pelveno.model.ThumbnailItem;
import net.ixlero.mosalasalat_turkia_2019.R;

/**
 *  Adapter for thumbnail items
 */

public class ThumbnailListAdapter extends ArrayAdapter<ThumbnailItem> {

    private Activity activity;
    private int layoutResId;
    private List<ThumbnailItem> items;
    private ArrayList<ThumbnailItem> itemsCopy;
    private ThumbnailItem currentItem;

    public ThumbnailListAdapter(Activity a, int layoutResourceId, List<ThumbnailItem> items) {

        super(a, layoutResourceId, items);
        this.activity = a;
        this.layoutResId = layoutResourceId;
        this.items = items;
        itemsCopy = new ArrayList<ThumbnailItem>();
        // A separate ArrayList with the same item references as the list had at construction.
        itemsCopy.addAll(this.items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        ThumbnailViewHolder holder = null;

        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Inflate the Single Thumbnail item layout
            row = inflater.inflate(layoutResId, null);

            // Create the view holder and keep it on the row
            holder = new ThumbnailViewHolder();
            row.setTag(holder);

        } else {
            // The tag set when the row was first created returns the same holder object.
            holder = (ThumbnailViewHolder) row.getTag();
        }

        // Equivalent to position < items.size(); an out-of-range position returns the row
        // unchanged.
        if (items != null && (position + 1) <= items.size()) {
            // Shared field, overwritten on every call, so it only reflects the most recent row
            // bound.
            currentItem = items.get(position);

            // Get the UI elements from the adapter layout
            holder.title = row.findViewById(R.id.text);
            holder.thumbnail = row.findViewById(R.id.image);

            // Update each element with data
            holder.title.setText(currentItem.getTitle().toString());
            // Picasso cancels any earlier request aimed at the same ImageView, so a recycled row
            // ends up with this item's image rather than its previous one.
            Picasso.with(activity)
                    .load(currentItem.getImageUrl())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.thumbnail);

        }
        return row;
    }

    public class ThumbnailViewHolder {
        public ImageView thumbnail;
        public TextView title;

    }
}
