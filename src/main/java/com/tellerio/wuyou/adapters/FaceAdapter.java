/*
 * Fills a RecyclerView with emoji from an array of drawable resource ids and reports taps by
 * position. addData swaps the array and refreshes, each cell is a square ImageView built in code,
 * and the click handler set in onBindViewHolder forwards the holder's current position to the
 * listener if one is set.
 */
package com.tellerio.wuyou.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 聊天表情面板的适配器：每格显示一个表情图片(资源id)，点击时把位置交给OnRecyclerItemClickListener
 */
public class FaceAdapter extends RecyclerView.Adapter<FaceAdapter.FaceHolder> {

    /**
     * Starts empty so getItemCount is 0 before addData.
     */
    private int[] faces = new int[0];
    private OnRecyclerItemClickListener onRecyclerItemClickListener;

    public interface OnRecyclerItemClickListener {
        void OnRecyclerItemClick(int position);
    }

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener listener) {
        this.onRecyclerItemClickListener = listener;
    }

    /**
     * 设置表情图片的资源id
     */
    public void addData(int[] faces) {
        // The array is kept as given, not copied.
        this.faces = faces;
        notifyDataSetChanged();
    }

    @Override
    public FaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = parent.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(parent.getContext());
        // A 48 dp cell with 8 dp padding: at density 2.0 that is a 96-pixel square with 16 pixels
        // on each side, leaving 64 pixels for the image.
        int size = (int) (48 * density);
        int pad = (int) (8 * density);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setPadding(pad, pad, pad, pad);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new FaceHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final FaceHolder holder, int position) {
        holder.imageView.setImageResource(faces[position]);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is set does nothing.
                if (onRecyclerItemClickListener != null) {
                    // The position is read at tap time rather than bind time so it follows later
                    // moves; a holder being removed can report RecyclerView.NO_POSITION.
                    onRecyclerItemClickListener.OnRecyclerItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return faces.length;
    }

    public static class FaceHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        FaceHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
