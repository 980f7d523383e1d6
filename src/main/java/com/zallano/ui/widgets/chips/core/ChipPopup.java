/*
 * Popup card for one chip, shown over an anchor view with the chip's title, a description filled
 * by the ChipFactory, an icon and a remove button. The constructor inflates and binds the layout,
 * configures the PopupWindow and calls bindChip, which also shows the window. Remove and icon
 * clicks and the window's dismissal are forwarded through small listener classes that read
 * openListener, removeListener and dismissListener at event time. This lets
 * AbstractChipsView.dismissPopup silence them by setting them to null.
 */
package com.zallano.ui.widgets.chips.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.zallano.R;
import com.zallano.ui.widgets.SmartListTextView;

import app.chips.ChipModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/*package*/ class ChipPopup<T extends Parcelable> {

    public interface ChipRemoveListener<T extends Parcelable> {

        void onChipRemove(ChipModel<T> chip);
    }

    public interface PopupDismissCallback {

        void onPopupDismiss();
    }

    /**
     * Pixel size of the list item icon, used as the Glide override so the loaded image is decoded
     * at that size.
     */
    public final int iconSize;

    public PopupWindow popupWindow;

    @BindView(R.id.avatar) public ImageView mIconView;
    @BindView(R.id.name) public TextView mTitleView;
    @BindView(R.id.description) public SmartListTextView mDescriptionView;
    @BindView(R.id.remove) public ImageView mRemoveView;

    public final View anchorView;
    public final AbstractChipsView.ChipFactory<T> chipFactory;

    public AbstractChipsView.DataOpenListener<T> openListener;
    public ChipRemoveListener<T> removeListener;
    public PopupDismissCallback dismissListener;

    @SuppressLint("InflateParams")
    public ChipPopup(Context context,
                     final View anchorView,
                     ChipModel<T> chip,
                     AbstractChipsView.ChipFactory<T> chipFactory,
                     AbstractChipsView.DataOpenListener<T> openListener,
                     ChipRemoveListener<T> removeListener,
                     PopupDismissCallback dismissListener) {
        View contentView = LayoutInflater.from(context)
                .inflate(R.layout.view_chip_popup, null);
        ButterKnife.bind(this, contentView);

        this.anchorView = anchorView;
        this.chipFactory = chipFactory;
        this.openListener = openListener;
        this.removeListener = removeListener;
        this.dismissListener = dismissListener;

        iconSize = context.getResources()
                .getDimensionPixelSize(R.dimen.standard_list_item_icon_size);

        // Setup popup.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and touchable outside, so a touch outside the popup can close it, which then
        // reports through ChipPopupDismissListener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(new ChipPopupDismissListener(this));

        // Fill popup with data.
        bindChip(chip);
    }

    /**
     * Fills the views for a chip and shows the popup. It is called again by ChipIconTarget once an
     * icon has loaded, so it must be safe to repeat.
     */
    public final void bindChip(ChipModel<T> chip) {
        // Init data
        mTitleView.setText(chip.label);

        // Let the factory to fill description view.
        chipFactory.bindChipView(chip.item, mDescriptionView);

        // Init actions
        mRemoveView.setOnClickListener(new ChipRemoveClickListener(this, chip));

        // Init icon
        if (chip.errorIcon != null) {
            // Icon choice in order: the stored errorIcon, then a non-bitmap layerIcon, then
            // defaultIcon with an optional load from iconUri; with none of these the image view is
            // not changed.
            mIconView.setImageDrawable(chip.errorIcon);
        } else if (chip.layerIcon != null && !(chip.layerIcon instanceof BitmapDrawable)) {
            // Non-bitmap layer icons are shown as they are.
            mIconView.setImageDrawable(chip.layerIcon);
        } else if (chip.defaultIcon != null || chip.iconUri != null) {
            // If there is no error or layer icon - set current icon.
            mIconView.setImageDrawable(chip.defaultIcon);

            // If there is an icon uri - replace current icon with the loaded one.
            if (chip.iconUri != null) {
                RequestBuilder request = com.bumptech.glide.Glide.with(mIconView.getContext())
                        .load(chip.iconUri)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .error(chip.defaultIcon)
                        .placeholder(chip.defaultIcon)
                        .centerCrop()
                        .override(iconSize, iconSize);
                // The target writes the result into chip.errorIcon and calls bindChip again, which
                // then takes the first branch above.
                request.into(new ChipIconTarget(this, chip));
            }
        }

        mIconView.setOnClickListener(new ChipOpenClickListener(this, chip));
        // A vertical offset of minus the anchor's height lines the popup's top up with the
        // anchor's top, so the popup covers the anchor.
        popupWindow.showAsDropDown(anchorView, 0, -anchorView.getHeight(), Gravity.TOP | Gravity.START);
    }
}
