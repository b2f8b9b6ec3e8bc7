/*
 * Shows up to three thumbnails of a post: images collect in photos through addPhotos, and each row
 * loads its small URL with Glide, falling back to an error image. getItemCount caps the rows at
 * three, while a tap passes the tapped index and the normal URLs of every stored image, so a
 * preview can page past the third. The single view type fixed in the constructor chooses one row
 * layout for every item.
 */
package com.lanlaro.ct.widget.playershow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlaro.ct.R;
import com.lanlaro.ct.bean.playershow.PlayerShowImageEntity;

import java.util.ArrayList;
import java.util.List;

public class PlayerShowPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnPhotoClickListener listener;
    private ArrayList<PlayerShowImageEntity> photos;
    /**
     * Returned by getItemViewType for every position, so every row in one adapter gets the same
     * layout.
     */
    private int viewType;
    public int viewTypeOne = 1;
    public int viewTypeTwo = 2;
    public int viewTypeThree = 3;

    public PlayerShowPhotoAdapter(Context context, OnPhotoClickListener listener, int viewType) {
        this.context = context;
        this.listener = listener;
        this.viewType = viewType;
        photos = new ArrayList<>();
    }

    /**
     * Appends without clearing, so calling it twice for one post would list the images twice.
     * notifyDataSetChanged redraws every row.
     */
    public void addPhotos(List<PlayerShowImageEntity> images) {
        photos.addAll(images);
        notifyDataSetChanged();
    }

    public void clear() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {

        // Caps the count at three. For example, 5 stored images show 3 rows and 2 images show 2
        // rows.
        if (photos.size() < 3) {
            return photos.size();
        } else {
            return 3;
        }

    }

    /**
     * Covers all stored images, not just the shown rows. It is rebuilt on each tap, so it reflects
     * images added since binding.
     */
    public ArrayList<String> getNormalPhotoUrls() {
        ArrayList<String> photoUrls = new ArrayList<>(photos.size());
        for (PlayerShowImageEntity photo : photos) {
            photoUrls.add(photo.getNormal());
        }

        return photoUrls;
    }

    public void clearItems() {
        photos.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder,
                                 int position) {
        PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
        PlayerShowImageEntity photo = photos.get(viewHolder.getAdapterPosition());

        // If loading fails, Glide shows the error image instead of leaving the view empty.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().error(R.mipmap.img_error);

        com.bumptech.glide.Glide.with(context)
                .load(photo.getSmall())
                .apply(options)
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it matches the row's current place even
                // if rows shifted after binding.
                listener.onPhotoClick(viewHolder.getAdapterPosition(),
                        getNormalPhotoUrls());//查看大图
            }
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = null;

        // Types 1 and 2 inflate the same layout; any other value, including 3, gets the other
        // layout.
        if (viewType == viewTypeOne) {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else if (viewType == viewTypeTwo) {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_two, parent, false);
        } else {
            root = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.panda_item_player_show_list_photo_three, parent, false);
        }

        return new PhotoViewHolder(root);
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.player_show_image);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(int position, ArrayList<String> photos);
    }
}
