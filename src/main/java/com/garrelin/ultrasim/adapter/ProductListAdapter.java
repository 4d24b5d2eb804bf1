/*
 * Feeds a RecyclerView of products and reports taps to its owner through the Callback interface
 * instead of starting an activity itself. Each bind stores the item's SKU id as the row's tag, and
 * the click listener passes that tag to Callback.onClick. The callback therefore receives the id
 * of whichever item the row shows at the moment of the tap. setCallback must be called before rows
 * are bound, because the listener is attached only in onBindViewHolder and only when a callback is
 * set.
 */
package com.garrelin.ultrasim.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.model.GoodSimpleBean;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.CustomViewHolder> {

    public interface Callback {
        void onClick(Object tag);
    }

    private Context mContext;
    private Callback mCallback;
    private List<GoodSimpleBean> data = new ArrayList<>();

    public static class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView txtTitle;
        public TextView txtPrice;
        /**
         * Held as a plain View because only its visibility is changed.
         */
        public View txtPerDay;
        public View contentView;

        public CustomViewHolder(View view) {
            super(view);
            contentView = view;
            this.imageView = view.findViewById(R.id.image_view);
            this.txtTitle = view.findViewById(R.id.txt_title);
            this.txtPrice = view.findViewById(R.id.txt_price);
            this.txtPerDay = view.findViewById(R.id.txtPerDay);
        }
    }

    public ProductListAdapter(Context context) {
        this.mContext = context;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Stores the given list itself rather than a copy, and rebinds every row.
     */
    public void setData(List<GoodSimpleBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_product, parent, false);
        return new ProductListAdapter.CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        GoodSimpleBean item = data.get(position);

        holder.contentView.setTag(item.getSku_id());
        holder.txtPrice.setText(String.valueOf(item.getOne_day_price()));
        holder.txtTitle.setText(ChineseConverter.convert(item.getName(), ConversionType.S2T, mContext));
        // Visibility is set both ways for recycled rows. The category must be non-null here, since
        // equals is called on it.
        holder.txtPerDay.setVisibility(item.getGood_category().equals("111") ? View.GONE : View.VISIBLE);

        if (item.getIcon_url() != null) {
            // Loading through the application context keeps Glide's requests independent of the
            // hosting activity's lifecycle.
            Glide.with(mContext.getApplicationContext()).load(item.getIcon_url()).into(holder.imageView);
        } else {
            // A recycled row drops the icon of the item it showed before.
            Glide.with(mContext.getApplicationContext()).clear(holder.imageView);
        }

        // When no callback is set, no listener is attached here, and a recycled row keeps any
        // listener set by an earlier bind.
        if (mCallback != null) {
            holder.contentView.setOnClickListener(view -> {
                mCallback.onClick(view.getTag());
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
