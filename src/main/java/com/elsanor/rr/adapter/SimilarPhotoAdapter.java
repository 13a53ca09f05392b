/*
 * A RecyclerView adapter that shows one card per PhotoGroup, holding a time label and a GridLayout
 * of that group's photos. Each photo gets its own inflated child view, kept in viewCache per group
 * and per photo so rebinding a group reuses its views. bindGroup clears the grid, gets views in
 * photo order from obtainChildViews, fills each with bindPhotoItem and adds it back. Check toggles
 * update the PhotoItem and are reported to the optional PhotoSelectionListener. Tapping a card
 * opens the photo.
 */
package com.elsanor.rr.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.library.common.util.DensityUtils;
import com.sdk.clean.similar.BitmapLoader;
import com.sdk.clean.similar.PhotoGroup;
import com.sdk.clean.similar.PhotoItem;
import comyhj.rr.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimilarPhotoAdapter extends RecyclerView.Adapter<SimilarPhotoAdapter.SimilarPhotoViewHolder> {
    /**
     * Outer key is the group and inner key is the photo; lookups depend on those objects' equals
     * and hashCode.
     */
    private HashMap<PhotoGroup, HashMap<PhotoItem, View>> viewCache = new HashMap<>();

    private List<PhotoGroup> groups;
    private PhotoSelectionListener listener;
    private LayoutInflater inflater;

    public SimilarPhotoAdapter(Context context, List<PhotoGroup> groups) {
        this.groups = groups;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public SimilarPhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.similar_photo_recycle_item, parent, false);
        return new SimilarPhotoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarPhotoViewHolder holder, int position) {
        holder.bindGroup(groups.get(position));


    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setListener(PhotoSelectionListener listener) {
        this.listener = listener;
    }

    class SimilarPhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView timeView;
        private GridLayout gridLayout;

        public SimilarPhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.time);
            gridLayout = itemView.findViewById(R.id.gridlayout);
        }

        public void bindGroup(PhotoGroup group) {
            timeView.setText(group.getTimeName());

            List<PhotoItem> photos = group.getSamePics();

            // The grid is emptied first because a recycled holder still shows the previous group's
            // children.
            gridLayout.removeAllViews();

            List<View> childViews = obtainChildViews(group);

            // childViews was built from the same photo list in the same order, so index i pairs
            // each photo with its own view and both lists have equal size.
            for (int i = 0; i < photos.size(); i++) {
                View childItem = childViews.get(i);
                PhotoItem photoItem = photos.get(i);
                bindPhotoItem(photoItem, childItem);

                // A failing addView is logged and skipped, so one bad child does not stop the rest
                // of the group from showing.
                try {
                    gridLayout.addView(childItem);
                } catch (Exception e) {
                    Log.e("SimilarPhoto", "bind child item: " + e);
                }

            }
        }

        // Reuses the cached child views of a group; views are only cached the first time a group is bound
        private List<View> obtainChildViews(PhotoGroup group) {
            List<View> resultViews = new ArrayList<>();
            List<PhotoItem> photos = group.getSamePics();

            // On this path a photo missing from the group's map gets a freshly inflated view on
            // every bind, since the map is not updated.
            if (viewCache.containsKey(group)) {

                HashMap<PhotoItem, View> photoViewMap = viewCache.get(group);

                for (PhotoItem item : photos) {
                    View childItem;
                    if (photoViewMap.containsKey(item)) {
                        childItem = photoViewMap.get(item);
                        Log.d("SimilarPhoto", "get cache");

                    } else {
                        childItem = inflater.inflate(R.layout.similar_photo_flow_pic, gridLayout, false);

                        Log.d("SimilarPhoto", "not get cache");

                    }
                    // A cached view may still sit in another holder's grid if the group was last
                    // shown there. It must be detached first, or addView would throw because the
                    // child already has a parent.
                    if (childItem != null && childItem.getParent() != null && childItem.getParent() instanceof ViewGroup) {
                        ((ViewGroup) childItem.getParent()).removeView(childItem);
                    }
                    resultViews.add(childItem);

                }
            } else {

                HashMap<PhotoItem, View> cacheMap = new HashMap<>();
                for (PhotoItem item : photos) {
                    Log.d("SimilarPhoto", "no cache");

                    // Inflating against gridLayout without attaching gives the view GridLayout
                    // layout params; bindGroup attaches it later.
                    View childItem = inflater.inflate(R.layout.similar_photo_flow_pic, gridLayout, false);
                    resultViews.add(childItem);

                    cacheMap.put(item, childItem);
                }
                viewCache.put(group, cacheMap);
            }

            return resultViews;
        }

        private void bindPhotoItem(PhotoItem photo, View itemView) {
            ImageView iv = itemView.findViewById(R.id.ivIcon);

            ImageView cb = itemView.findViewById(R.id.cb);
            CardView cvFlowRoot = itemView.findViewById(R.id.cvFlowRoot);

            TextView textView = itemView.findViewById(R.id.tvName);
            textView.setText(new File(photo.getPath()).getName());

            updateCheckIcon(photo, cb);

            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped on the model first, so the icon and the listener both
                    // see the new state.
                    photo.setChecked(!photo.isChecked());
                    updateCheckIcon(photo, cb);

                    if (listener != null) {
                        listener.onPhotoSelected(photo);
                    }

                }
            });

            cvFlowRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BitmapLoader.openPhoto(itemView.getContext(), photo.getPath());
                }
            });

            ImageView ivBest = itemView.findViewById(R.id.ivBest);


            // Three thumbnails per row
            int thumbSize = (int) ((DensityUtils.getScreenWidth() - DensityUtils.dpToPx(28)) / 3f);

            // The cast requires the icon's parent to be a ConstraintLayout. Only the width is set;
            // the height comes from the layout file.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) iv.getLayoutParams();
            layoutParams.width = thumbSize;

            iv.setLayoutParams(layoutParams);


            // INVISIBLE rather than GONE keeps the badge's space, so cards without it keep the
            // same layout.
            ivBest.setVisibility(photo.isBest() ? View.VISIBLE : View.INVISIBLE);
            Glide.with(SimilarPhotoViewHolder.this.itemView.getContext())
                    .load(photo.getPath())
                    .placeholder(R.drawable.video_photo_default)
                    .fitCenter()
                    .into(iv);

        }

        /**
         * The icon shows the model's current flag, so it is correct for a reused view as well.
         */
        private void updateCheckIcon(PhotoItem item, ImageView checkView) {
            if (item.isChecked()) {
                checkView.setImageResource(R.drawable.battery_saver_checkbox_checked);
            } else {
                checkView.setImageResource(R.drawable.battery_saver_checkbox_unchecked);
            }
        }


    }


    public interface PhotoSelectionListener {
        void onPhotoSelected(PhotoItem photo);
    }

}
