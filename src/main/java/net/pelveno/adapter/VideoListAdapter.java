/*
 * Fills list rows with video entries. getView reuses the holder tagged on a recycled row, or
 * inflates the constructor's layout and tags a new holder. It then writes the item's thumbnail,
 * title, bracketed subtitle, category name and view count. The thumbnail address is picked by the
 * video type string. The type, title, subtitle and category name are dereferenced directly, so
 * each must be non-null for the row to bind.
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

import net.pelveno.data.Item;
import net.ixlero.mosalasalat_turkia_2019.R;

/**
 * Adapter used to show the Videos in the List Layout
 */
public class VideoListAdapter extends ArrayAdapter<Item> {

    private Activity activity;
    private int layoutResId;
    private List<Item> items;
    private ArrayList<Item> itemsCopy;
    private Item currentItem;

    public VideoListAdapter(Activity a, int layoutResourceId, List<Item> items, int count) {

        super(a, layoutResourceId, items);
        this.activity = a;
        this.layoutResId = layoutResourceId;
        this.items = items;
        itemsCopy = new ArrayList<Item>();
        // itemsCopy holds the item references as they were at construction and is not updated when
        // the list changes.
        itemsCopy.addAll(this.items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        VideoViewHolder holder = null;

        // A null convertView means a new row must be inflated; a recycled row already carries its
        // VideoViewHolder in its tag.
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // No parent is given, so the layout_* attributes on the XML root are not resolved
            // against the list.
            row = inflater.inflate(layoutResId, null);

            holder = new VideoViewHolder();

            row.setTag(holder);

        } else {
            holder = (VideoViewHolder) row.getTag();
        }

        // Same as position < items.size(); for example, with four items positions 0 to 3 are
        // bound, and others return the row as it was.
        if (items != null && (position + 1) <= items.size()) {
            currentItem = items.get(position);
            // The lookups repeat on every bind, so the holder only groups the references.
            holder.thumbnail = row.findViewById(R.id.image);
            holder.title = row.findViewById(R.id.text);
            holder.subtitle = row.findViewById(R.id.textView2);
            holder.category = row.findViewById(R.id.textcatname);
            holder.viewCount = row.findViewById(R.id.textView_view);

            // A type matching none of these five strings starts no load, so the thumbnail keeps
            // its earlier image.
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

                // For example, id "x7" gives ".../thumbnail/video/x7".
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
            // The subtitle is bracketed, so "HD" shows as "(HD)".
            holder.subtitle.setText("(" + currentItem.getSubtitle().toString() + ")");
            holder.category.setText(currentItem.getCategoryName().toString());
            holder.viewCount.setText(currentItem.getViewCount());

        }
        return row;
    }

    public class VideoViewHolder {
        public ImageView thumbnail;
        public TextView title, subtitle, category, viewCount;
    }
}
