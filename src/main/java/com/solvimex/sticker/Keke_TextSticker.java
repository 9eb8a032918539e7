/*
 * Adapts the base sticker's listener to one typed on Keke_TextSticker, so a host can handle text
 * stickers apart from image ones. setOperationListener wraps the given listener, and each callback
 * passes this text sticker rather than the base-class argument.
 */
package com.solvimex.sticker;

import android.content.Context;

/**
 * A Keke_StickerView for a text bitmap, whose listener is told of the Keke_TextSticker itself.
 */
public class Keke_TextSticker extends Keke_StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Keke_TextSticker stickerView);

        void onTop(Keke_TextSticker stickerView);
    }

    public Keke_TextSticker(Context context) {
        super(context);
    }

    /**
     * Each call replaces the wrapper held by the base view. The given listener is only called when
     * a callback fires, not when it is set.
     */
    public void setOperationListener(final OperationListener operationListener) {
        super.setOperationListener(new Keke_StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                operationListener.onDeleteClick();
            }

            @Override
            public void onEdit(Keke_StickerView stickerView) {
                operationListener.onEdit(Keke_TextSticker.this);
            }

            @Override
            public void onTop(Keke_StickerView stickerView) {
                operationListener.onTop(Keke_TextSticker.this);
            }
        });
    }
}
