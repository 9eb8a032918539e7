/*
 * Binds each bitmap in stickerList to an image tile; a tap passes the tile's adapter position to
 * the activity's getSticker, which adds that sticker. TileHolder is also used by
 * Keke_OverLayAdapter, so changing its size or margins changes both lists.
 */
package com.solvimex.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrovan.eyecolorchange.Keke_AddTextSticker;

import java.util.ArrayList;

/**
 * The sticker tiles; a tap adds that sticker to the photo.
 */
public class Keke_StickerAdapter extends RecyclerView.Adapter<Keke_StickerAdapter.TileHolder> {

    Keke_AddTextSticker activity;
    ArrayList<Bitmap> stickerList;

    public Keke_StickerAdapter(Keke_AddTextSticker activity, ArrayList<Bitmap> stickerList) {
        this.activity = activity;
        this.stickerList = stickerList;
    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TileHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final TileHolder holder, int position) {
        holder.tile.setImageBitmap(stickerList.get(position));
        holder.tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the holder at tap time, so a recycled holder reports the
                // item it shows now.
                activity.getSticker(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    /**
     * One image tile, sized from the 1080x1920 reference as the result screen sizes its lens tiles.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        /**
         * The holder's item view, cast once here so that binding never casts again.
         */
        final ImageView tile;

        TileHolder(Context context) {
            super(new ImageView(context));
            tile = (ImageView) itemView;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                    (150 * metrics.widthPixels) / 1080, (150 * metrics.heightPixels) / 1920);
            // Margins are raw pixels and are not scaled with the screen.
            layoutParams.setMargins(10, 10, 10, 10);
            tile.setLayoutParams(layoutParams);
        }
    }
}
