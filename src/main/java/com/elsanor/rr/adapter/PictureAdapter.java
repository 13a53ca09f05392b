/*
 * Shows a grid of pictures from a duplicate set, each with a thumbnail and a checkbox. Tapping a
 * thumbnail opens the photo by its path, while changing the checkbox stores the new state on the
 * item and tells the check listener. The list is kept by reference from construction, and a null
 * list gives a count of zero.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.sdk.clean.model.DuplicateItem;
import com.sdk.clean.similar.BitmapLoader;
import com.elsanor.rr.ImageLoader;
import com.elsanor.rr.databinding.PictureItemBinding;

import comyhj.rr.R;

import java.io.File;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.PictureViewHolder> {
  private List<DuplicateItem> pictures;
  private Context context;
  private LayoutInflater inflater;
  private OnCheckedListener checkListener;

  public PictureAdapter(Context context, List<DuplicateItem> pictures) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    this.pictures = pictures;
  }

  @NonNull
  @Override
  public PictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.view_picture_item, parent, false);
    return new PictureViewHolder(v);
  }

  @Override
  public void onBindViewHolder(@NonNull PictureViewHolder holder, int position) {
    holder.bind(pictures.get(position));
  }

  @Override
  public int getItemCount() {
    return pictures == null ? 0 : pictures.size();
  }

  public void setCheckListener(OnCheckedListener checkListener) {
    this.checkListener = checkListener;
  }

  class PictureViewHolder extends RecyclerView.ViewHolder {
    PictureItemBinding binding;

    PictureViewHolder(View itemView) {
      super(itemView);
      // Binds to the already inflated view instead of inflating, so the item layout must be a
      // data-binding layout.
      binding = DataBindingUtil.bind(itemView);
    }

    private void onPictureClick(final DuplicateItem item, final View v) {
      BitmapLoader.openPhoto(context, item.getPath());
    }

    /**
     * Order matters: the new listener is set before setChecked, so restoring a reused holder's
     * checkbox fires onCheckChanged for this item, and its guard ignores the call because the item
     * already holds that value.
     */
    void bind(final DuplicateItem item) {
      binding.getRoot().setOnClickListener(v -> onPictureClick(item, v));
      binding.chbPicture.setOnCheckedChangeListener((button, checked) -> onCheckChanged(item, button, checked)
      );
      binding.setPictureInfo(item);
      binding.chbPicture.setChecked(item.isChecked());
      // The thumbnail is loaded from a file URI built from the item's path, center-cropped, with a
      // placeholder.
      ImageLoader.with(itemView.getContext()).load(Uri.fromFile(new File(item.getPath())))
              .placeholder(R.drawable.video_photo_default).centerCrop().into(binding.thumbImg);
    }

    /**
     * Returns early when the state is unchanged, so the listener hears only real changes; an
     * unchecked item that the user checks becomes checked and onChecked(true) follows.
     */
    private void onCheckChanged(final DuplicateItem item, final CompoundButton button, final boolean checked) {
      if (item.isChecked() == checked) {
        return;
      }
      item.setChecked(checked);
      if (checkListener != null) {
        checkListener.onChecked(checked);
      }
    }
  }

  /**
   * Receives only the new checked state, not the item or its position.
   */
  public interface OnCheckedListener {
    void onChecked(final boolean checked);
  }
}
