/*
 * Fills list rows with video entries. getView reuses a recycled row and its tagged holder when one
 * is given; otherwise it inflates the constructor's layout and attaches a new holder. It then
 * writes the item's thumbnail, title, parenthesised subtitle, category name and view count. The
 * thumbnail address depends on the item's video type string. Because the type is compared with
 * equals and the text fields are converted with toString, items need non-null values for the type,
 * title, subtitle and category name.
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

public class FeaturedVideoAdapter extends ArrayAdapter<CategoryVideoItem> {

    private Activity activity;
    private int layoutResId;
    private List<CategoryVideoItem> items;
    private ArrayList<CategoryVideoItem> itemsCopy;
    private CategoryVideoItem currentItem;

    public FeaturedVideoAdapter(Activity a, int layoutResourceId, List<CategoryVideoItem> items, int count) {

        super(a, layoutResourceId, items);

        this.activity = a;
        this.layoutResId = layoutResourceId;
        this.items = items;
        itemsCopy = new ArrayList<CategoryVideoItem>();
        // A separate ArrayList holding the item references as they stood when the adapter was
        // built.
        itemsCopy.addAll(this.items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View row = convertView;
        FeaturedVideoAdapter.FeaturedVideoViewHolder holder = null;

        // No view to recycle, so a row is inflated and its holder is kept in the row's tag for
        // later calls.
        if (row == null) {

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            // Passing a null parent leaves the layout_* attributes on the XML root unresolved
            // against the list.
            row = inflater.inflate(layoutResId, null);

            holder = new FeaturedVideoAdapter.FeaturedVideoViewHolder();

            row.setTag(holder);

        } else {
            holder = (FeaturedVideoViewHolder) row.getTag();
        }

        // Equivalent to position < items.size(); for example, with five items positions 0 to 4 are
        // filled, and anything else returns the row untouched.
        if (items != null && (position + 1) <= items.size()) {
            currentItem = items.get(position);
            // These lookups run on every bind, not only when the row is created.
            holder.thumbnail = row.findViewById(R.id.image);
            holder.title = row.findViewById(R.id.text);
            holder.subtitle = row.findViewById(R.id.textView2);
            holder.category = row.findViewById(R.id.textcatname);
            holder.viewCount = row.findViewById(R.id.textView_view);

            // If the type matches none of the five branches, no load is started and the thumbnail
            // keeps its previous image.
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

                // The video id is appended directly; for example, "x7" gives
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
            // The subtitle is wrapped in parentheses, so "HD" shows as "(HD)".
            holder.subtitle.setText("(" + currentItem.getSubtitle().toString() + ")");
            holder.category.setText(currentItem.getCategoryName().toString());
            holder.viewCount.setText(currentItem.getViewCount());

        }
        return row;
    }

    public class FeaturedVideoViewHolder {
        public ImageView thumbnail;
        public TextView title, subtitle, category, viewCount;
    }
}
