/*
 * Fills list rows with video entries. For each new row, getView inflates the layout passed to the
 * constructor and stores a holder on the row through its view tag. It then writes one item's
 * thumbnail, title, subtitle, category name and view count into that row. The thumbnail source is
 * chosen by the item's video type string, and the title, subtitle and category name are converted
 * with toString, so an item with a null type or any of those null text values throws while its row
 * is built.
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

import net.pelveno.model.CategoryVideoItem;
import net.ixlero.mosalasalat_turkia_2019.R;

public class CategoryVideoAdapter extends ArrayAdapter<CategoryVideoItem> {

    private Activity activity;
    private int layoutResId;
    private List<CategoryVideoItem> items;
    private ArrayList<CategoryVideoItem> itemsCopy;
    private CategoryVideoItem currentItem;

    public CategoryVideoAdapter(Activity a, int layoutResourceId, List<CategoryVideoItem> items, int count) {

        super(a, layoutResourceId, items);

        this.activity = a;
        this.layoutResId = layoutResourceId;
        this.items = items;
        itemsCopy = new ArrayList<CategoryVideoItem>();
        // itemsCopy holds the same item references as the list had at construction, and later
        // changes to the list do not reach it.
        itemsCopy.addAll(this.items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        CategoryVideoAdapter.CategoryVideoViewHolder holder = null;

        // A null convertView means there is no row to recycle, so a row and a holder are created;
        // otherwise the holder stored on the recycled row comes back from its tag.
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // No parent is passed, so the layout_* attributes on the XML root are not resolved
            // against the list.
            row = inflater.inflate(layoutResId, null);

            holder = new CategoryVideoAdapter.CategoryVideoViewHolder();

            row.setTag(holder);

        } else {
            holder = (CategoryVideoViewHolder) row.getTag();
        }

        // This is the same as position < items.size(): with three items only positions 0 to 2 are
        // bound, and any other position returns the row without writing to it.
        if (items != null && (position + 1) <= items.size()) {
            currentItem = items.get(position);
            // The views are looked up again on every bind, so the holder only groups the
            // references rather than caching the lookups.
            holder.thumbnail = row.findViewById(R.id.image);
            holder.title = row.findViewById(R.id.text);
            holder.subtitle = row.findViewById(R.id.textView2);
            holder.category = row.findViewById(R.id.textcatname);
            holder.viewCount = row.findViewById(R.id.textView_view);

            // A type that matches none of the five strings starts no image load, so the ImageView
            // keeps whatever image the row already had.
            if (currentItem.getVideoType().equals("local")) {

                Picasso.with(activity)
                        .load(currentItem.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if (currentItem.getVideoType().equals("server_url")) {

                Picasso.with(activity)
                        .load(currentItem.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if (currentItem.getVideoType().equals("youtube")) {

                Picasso.with(activity)
                        .load("http://img.youtube.com/vi/" + currentItem.getVideoId() + "/hqdefault.jpg")
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if (currentItem.getVideoType().equals("dailymotion")) {

                // The id becomes the last path segment; for example, "x7" gives
                // ".../thumbnail/video/x7".
                Picasso.with(activity)
                        .load("http://www.dailymotion.com/thumbnail/video/" + currentItem.getVideoId())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);
            } else if (currentItem.getVideoType().equals("vimeo")) {

                Picasso.with(activity)
                        .load("" + currentItem.getImageUrl().toString())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);
            }
            holder.title.setText(currentItem.getTitle().toString());
            // The subtitle is shown in parentheses, so "HD" appears as "(HD)".
            holder.subtitle.setText("(" + currentItem.getSubtitle().toString() + ")");
            holder.category.setText(currentItem.getCategoryName().toString());
            holder.viewCount.setText(currentItem.getViewCount());

        }
        return row;
    }

    public class CategoryVideoViewHolder {
        public ImageView thumbnail;
        public TextView title, subtitle, category, viewCount;
    }
}
