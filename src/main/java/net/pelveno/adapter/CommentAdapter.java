/*
 * Shows comments in a RecyclerView, where each null entry in the list becomes a header row and
 * each non-null entry becomes a comment row. getItemViewType turns an entry into 0 or 1, and
 * createItemViewHolder inflates the layout and holder matching that number. bindViewHolder then
 * switches on the holder's view type to fill either the header avatar or the comment's name and
 * text. The list is kept by reference, so each bind reads whatever the list holds at that moment.
 */
package net.pelveno.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gavinliu.android.lib.shapedimageview.ShapedImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import net.pelveno.model.CommentItem;
import net.ixlero.mosalasalat_turkia_2019.R;

public class CommentAdapter extends RecyclerView.Adapter {
    private ArrayList<CommentItem> comments;
    private Context context;

    public CommentAdapter(Context context, ArrayList<CommentItem> comments) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * Creating a ViewHolder which extends the RecyclerView View Holder
     * ViewHolder are used to store the inflated views in order to recycle them
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return createItemViewHolder(viewGroup, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((BaseViewHolder) viewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView asks for no view types or bindings in that
        // case.
        return comments != null ? comments.size() : 0;
    }

    // A null entry is shown as the header row
    @Override
    public int getItemViewType(int position) {
        return comments.get(position) != null ? 1 : 0;
    }

    /**
     * the view holder classes extend RecyclerView ViewHolder
     * the ViewHolder is used to store the row view as well as
     * the elements of the row view, this allows fast retrieval
     * and modification of the elements
     */
    class HeaderViewHolder extends BaseViewHolder {

        //Views
        ShapedImageView avatar;


        public HeaderViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.avatar);
        }

    }
    class CommentViewHolder extends BaseViewHolder {

        //Views
        protected TextView name;
        protected TextView comment;
        protected ShapedImageView avatar;

        public CommentViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            comment = view.findViewById(R.id.comment);
            avatar = view.findViewById(R.id.avatar);
        }

    }
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int type) {
        // getItemViewType only ever returns 0 or 1, so the throw below is reached only when a
        // caller passes some other number.
        if (type == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_header, parent, false);
            return new HeaderViewHolder(v);
        }
        else if (type == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment, parent, false);
            return new CommentViewHolder(v);
        }
        throw new RuntimeException("there is no type that matches the type " + type + " + make sure your using types correctly");
    }

    /**
     * The holder's own view type decides the cast, and it matches because createItemViewHolder
     * built a HeaderViewHolder for 0 and a CommentViewHolder for 1.
     */
    public void bindViewHolder(BaseViewHolder holder, int position) {

        if (holder.getItemViewType() == 0) {

            HeaderViewHolder HeadVh = (HeaderViewHolder) holder;
            // Every header row gets the same content: the app name as the avatar's description and
            // the app icon as its image, whatever its position.
            HeadVh.avatar.setContentDescription(context.getString(R.string.app_name));

            Picasso.with(context).load(R.mipmap.app_icon).into(HeadVh.avatar);

        }
        else if (holder.getItemViewType() == 1) {
            CommentViewHolder vh = (CommentViewHolder) holder;
            // position indexes the same list that getItemViewType read, so for type 1 this entry
            // is non-null.
            CommentItem item = comments.get(position);

            vh.name.setText(item.getName());
            vh.comment.setText(item.getComment());

        }

    }

    /**
     * A shared base type, so that createItemViewHolder and bindViewHolder can accept either row
     * holder.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
