/*
 * Fills list rows with video entries. getView takes the holder from a recycled row's tag, or
 * inflates a new row and tags it with a fresh holder. It then writes one item's thumbnail, title,
 * bracketed subtitle, category name and view count into the row. The thumbnail is loaded from an
 * address chosen by the video type string. The type, title, subtitle and category name are
 * dereferenced directly, so a null in any of them throws NullPointerException during getView.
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

public class RecentVideoAdapter extends ArrayAdapter<CategoryVideoItem> {

    private Activity activity;
    private int layoutResId;
    private List<CategoryVideoItem> items;
    private ArrayList<CategoryVideoItem> itemsCopy;
    private CategoryVideoItem currentItem;

    public RecentVideoAdapter(Activity a, int layoutResourceId, List<CategoryVideoItem> items, int count) {

        super(a, layoutResourceId, items);

        this.activity = a;
        this.layoutResId = layoutResourceId;
        this.items = items;
        itemsCopy = new ArrayList<CategoryVideoItem>();
        // The copy keeps the references the list held at construction and does not follow later
        // changes to the list.
        itemsCopy.addAll(this.items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        RecentVideoAdapter.RecentVideoViewHolder holder = null;

        // A null convertView forces a fresh inflate; a non-null one must carry the
        // RecentVideoViewHolder set here, or the cast below fails.
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // With no parent given, the root's layout_* attributes from the XML are not resolved
            // against the list.
            row = inflater.inflate(layoutResId, null);

            holder = new RecentVideoAdapter.RecentVideoViewHolder();

            row.setTag(holder);

        } else {
            holder = (RecentVideoViewHolder) row.getTag();
        }

        // Same as position < items.size(): for two items only positions 0 and 1 are bound, and
        // other positions return the row unchanged.
        if (items != null && (position + 1) <= items.size()) {
            currentItem = items.get(position);
            // The views are looked up anew each time a row is bound.
            holder.thumbnail = row.findViewById(R.id.image);
            holder.title = row.findViewById(R.id.text);
            holder.subtitle = row.findViewById(R.id.textView2);
            holder.category = row.findViewById(R.id.textcatname);
            holder.viewCount = row.findViewById(R.id.textView_view);

            // Any type other than these five strings starts no load, so the ImageView keeps what
            // it showed before.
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

                // For example, id "x7" ends the address as ".../thumbnail/video/x7".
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
            // The subtitle appears in parentheses, so "HD" becomes "(HD)".
            holder.subtitle.setText("(" + currentItem.getSubtitle().toString() + ")");
            holder.category.setText(currentItem.getCategoryName().toString());
            holder.viewCount.setText(currentItem.getViewCount());

        }
        return row;
    }

    public class RecentVideoViewHolder {
        public ImageView thumbnail;
        public TextView title, subtitle, category, viewCount;
    }
}
