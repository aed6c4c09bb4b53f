/*
 * Shows related videos in a RecyclerView and opens the player when one is tapped. Every position
 * uses one row layout, and its holder looks its views up once in the constructor. bindViewHolder
 * fills those views from the item at the given position, choosing the thumbnail source by video
 * type. Each bind also sets a new click listener that stores the item's id in AppConfig and starts
 * VideoPlay, so a recycled row always opens the item it currently shows.
 */
package net.pelveno.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.pelveno.model.RelatedVideoItem;
import net.pelveno.util.AppConfig;
import net.ixlero.mosalasalat_turkia_2019.R;
import net.ixlero.mosalasalat_turkia_2019.VideoPlay;

public class RelatedVideosAdapter extends RecyclerView.Adapter {
    private ArrayList<RelatedVideoItem> videos;
    private Context context;
    public RelatedVideosAdapter(Context context, ArrayList<RelatedVideoItem> videos) {
        this.videos = videos;
        this.context = context;
    }

    /**
     * The type argument is ignored, and every row comes from the same layout.
     */
    public RelatedViewHolder createItemViewHolder(ViewGroup parent, int type) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_row_item, parent, false);
        return new RelatedViewHolder(v);
    }

    public void bindViewHolder(RelatedViewHolder holder, int position) {
        // Declared final so the anonymous listener below can capture it, which ties each click to
        // the item bound here.
        final RelatedVideoItem item  = videos.get(position);

            // The type is compared with equals on getVideoType, so a null type throws
            // NullPointerException; a type outside these five strings starts no load and leaves
            // the thumbnail as it was.
            if(item.getVideoType().equals("local")) {

                Picasso.with(context)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if(item.getVideoType().equals("server_url")) {

                Picasso.with(context)
                        .load(item.getImageUrl())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if(item.getVideoType().equals("youtube")) {

                Picasso.with(context)
                        .load("http://img.youtube.com/vi/"+item.getVideoId()+"/hqdefault.jpg")
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            }else if(item.getVideoType().equals("dailymotion")) {

                // The id is appended as the last path segment; for example, "x7" gives
                // ".../thumbnail/video/x7".
                Picasso.with(context)
                        .load("http://www.dailymotion.com/thumbnail/video/"+item.getVideoId())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            } else if(item.getVideoType().equals("vimeo")) {

                Picasso.with(context)
                        .load(""+item.getImageUrl().toString())
                        .placeholder(R.drawable.placeholder)
                        .into(holder.thumbnail);

            }
            holder.title.setText(item.getTitle().toString());
            // The subtitle is shown in parentheses, so "HD" displays as "(HD)".
            holder.subtitle.setText("("+item.getSubtitle().toString()+")");
            holder.category.setText(item.getCategoryName().toString());
            holder.viewCount.setText(item.getViewCount());

            // Setting the listener on every bind replaces the one left by the item this recycled
            // row showed before.
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The chosen item's id goes into the static AppConfig.videoId. The intent
                    // carries no extras, so this field is the only item-specific value written
                    // before the launch.
                    AppConfig.videoId = item.getId();
                    Intent data = new Intent(context, VideoPlay.class);
                    // With CLEAR_TOP, if a VideoPlay activity is already in the task, the
                    // activities above it are closed instead of another copy being stacked on top.
                    data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(data);
                }
            });

    }

    /**
     * The holder finds its views once here, so each bind only writes data into them.
     */
    public class RelatedViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView title, subtitle, category, viewCount;
        public LinearLayout rootLayout;
        public RelatedViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.text);
            subtitle = itemView.findViewById(R.id.textView2);
            category = itemView.findViewById(R.id.textcatname);
            rootLayout = itemView.findViewById(R.id.rootLayout);
            viewCount= itemView.findViewById(R.id.textView_view);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binds are requested.
        return videos != null ? videos.size(): 0;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates RelatedViewHolder instances.
        bindViewHolder((RelatedViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

}
