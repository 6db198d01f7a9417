/*
 * Shows the picked image URIs as tiles, followed by one trailing "add" tile while fewer than
 * maxCount images are present, and passes taps to an ImagePickerListener. getItemCount and
 * getItemViewType agree that the add tile sits at position uris.size() only below the limit.
 * onCreateViewHolder inflates a layout by that type, and onBindViewHolder attaches the click
 * listeners. The uris list is the caller's own reference, shared with every ItemClickListener. The
 * adapter never modifies it, so the caller changes the list and then notifies the adapter.
 */
package app.adapter.list;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallanex.cssd.R;

import java.util.List;

import com.bumptech.glide.Glide;

public class ImagePickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<Uri> uris;
    public final ImagePickerListener listener;
    /**
     * Upper bound on tiles shown; once reached, the add tile disappears.
     */
    public final int maxCount;

    public ImagePickerAdapter(List<Uri> uris, ImagePickerListener listener, int maxCount) {
        this.uris = uris;
        this.listener = listener;
        this.maxCount = maxCount;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9: 3 uris give 4 items (3 images plus the add tile); 9 or more uris give
        // exactly 9, so any URIs beyond maxCount are not shown.
        return uris.size() >= maxCount ? maxCount : uris.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // 4368 tags the add tile and 4369 an image tile; onCreateViewHolder and onBindViewHolder
        // branch on the same two values.
        return position == uris.size() && uris.size() < maxCount ? 4368 : 4369;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (this.getItemViewType(position) == 4368) {
            holder.itemView.setOnClickListener(new ImagePickerAdapter.ItemClickListener(holder, this.listener, this.uris));
            holder.itemView.setOnLongClickListener(null);
        } else {
            // The cast holds because onCreateViewHolder builds an ImageViewHolder for every type
            // other than 4368.
            ImagePickerAdapter.ImageViewHolder imageHolder = (ImagePickerAdapter.ImageViewHolder) holder;
            // Glide loads the URI asynchronously into the recycled ImageView, showing the
            // placeholder until the image arrives.
            Glide.with(imageHolder.imageView).load(this.uris.get(position)).placeholder(R.drawable.common_placeholder).into(imageHolder.imageView);
            imageHolder.closeView.setVisibility(View.VISIBLE);
            imageHolder.itemView.setOnClickListener(new ImagePickerAdapter.ItemClickListener(imageHolder, this.listener, this.uris));
            // The remove listener reads the holder's position at click time rather than the bound
            // position, so it stays correct after earlier items shift.
            imageHolder.closeView.setOnClickListener(new ImagePickerAdapter.RemoveClickListener(imageHolder, this.listener));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 4368) {
            View plusView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addtion_image_plus, parent, false);
            return new ImagePickerAdapter.PlusViewHolder(plusView);
        } else {
            View imageView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addition_image, parent, false);
            return new ImageViewHolder(imageView);
        }
    }

    public static class PlusViewHolder extends RecyclerView.ViewHolder {
        public PlusViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View closeView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.image);
            this.closeView = itemView.findViewById(R.id.closeView);
        }
    }

    public static class RemoveClickListener implements View.OnClickListener {
        public final ImagePickerAdapter.ImageViewHolder holder;
        public final ImagePickerListener listener;

        public RemoveClickListener(ImagePickerAdapter.ImageViewHolder holder, ImagePickerListener listener) {
            this.holder = holder;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the item is pending removal; that
            // value reaches onRemove unchanged.
            this.listener.onRemove(this.holder.getAdapterPosition());
        }
    }

    /**
     * Non-static so that onClick can read the enclosing adapter's maxCount.
     */
    public class ItemClickListener implements View.OnClickListener {
        public final RecyclerView.ViewHolder holder;
        public final ImagePickerListener listener;
        public final List<Uri> uris;

        public ItemClickListener(RecyclerView.ViewHolder holder, ImagePickerListener listener, List<Uri> uris) {
            this.holder = holder;
            this.listener = listener;
            this.uris = uris;
        }

        @Override
        public void onClick(View v) {
            // the trailing "plus" slot exists only while below the limit
            if (this.uris.size() != ImagePickerAdapter.this.maxCount && this.uris.size() == this.holder.getAdapterPosition()) {
                this.listener.onAddClick();
            } else {
                // Here the position indexes an image in uris.
                this.listener.onItemClick(this.holder.getAdapterPosition());
            }
        }
    }
}
