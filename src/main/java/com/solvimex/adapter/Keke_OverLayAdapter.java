/*
 * Shows one tile per drawable id in overlays, reusing Keke_StickerAdapter.TileHolder so both lists
 * share a tile size. A tap first writes the tile's adapter position into the static
 * Keke_Utill.overlay_pos and then asks the activity to lay that overlay. Because the static is
 * written before setOverLay runs, the activity and any later reader of overlay_pos see the same
 * index.
 */
package com.solvimex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.velrovan.eyecolorchange.Keke_AddTextSticker;
import com.velrovan.eyecolorchange.Keke_Utill;

/**
 * The overlay tiles; a tap lays that overlay over the photo, and position 0 is none.
 */
public class Keke_OverLayAdapter extends RecyclerView.Adapter<Keke_StickerAdapter.TileHolder> {

    Keke_AddTextSticker activity;
    int[] overlays;

    public Keke_OverLayAdapter(Keke_AddTextSticker activity, int[] overlays) {
        this.activity = activity;
        this.overlays = overlays;
    }

    @Override
    public Keke_StickerAdapter.TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Keke_StickerAdapter.TileHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final Keke_StickerAdapter.TileHolder holder, int position) {
        holder.tile.setImageResource(overlays[position]);
        holder.tile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the holder when the tap happens, not captured at bind
                // time, so the index stays correct after the list shifts.
                Keke_Utill.overlay_pos = holder.getAdapterPosition();
                activity.setOverLay(Keke_Utill.overlay_pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return overlays.length;
    }
}
