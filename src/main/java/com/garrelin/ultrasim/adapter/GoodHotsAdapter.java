/*
 * Feeds a RecyclerView of hot goods. Each row shows the item's name run through OpenCC's
 * simplified-to-traditional conversion, its one-day price and an image, and a tap opens
 * ProductDetailActivity with the item's SKU id. setData stores the given list itself rather than a
 * copy and redraws every row. The image comes from the first available of three sources: the
 * background URL, then a drawable named after the lowercased country code, then the yy drawable.
 */
package com.garrelin.ultrasim.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrelin.ultrasim.R;
import com.garrelin.ultrasim.activity.ProductDetailActivity;
import com.garrelin.ultrasim.model.GoodSimpleBean;
import com.garrelin.ultrasim.utils.Util;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;
import java.util.List;

public class GoodHotsAdapter extends RecyclerView.Adapter<GoodHotsAdapter.CustomViewHolder> {
    private final Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 until setData supplies items.
     */
    private List<GoodSimpleBean> data = new ArrayList<>();

    public class CustomViewHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView txtTitle;
        public TextView txtPrice;
        public TextView txtPerDay;
        public View contentView;

        public CustomViewHolder(View view){
            super(view);
            contentView = view;
            this.imageView = view.findViewById(R.id.image_view);
            this.txtTitle = view.findViewById(R.id.txt_title);
            this.txtPrice = view.findViewById(R.id.txt_price);
            this.txtPerDay = view.findViewById(R.id.txtPerDay);
        }
    }

    public GoodHotsAdapter(Context context){
        this.context = context;
    }

    public void setData(List<GoodSimpleBean> data) {
        this.data = data;
        // notifyDataSetChanged rebinds all rows, since no per-item change is worked out.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hot, parent, false);
        CustomViewHolder holder = new CustomViewHolder(view);
        // The position is read when the click happens, not captured at creation, so a recycled
        // holder opens the item it currently shows, and one with no position opens nothing.
        holder.contentView.setOnClickListener(clickedView -> {
            if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Bundle bundle = new Bundle();
            // The SKU id is passed to the detail screen under the key "bundle_key_product_id".
            bundle.putString("bundle_key_product_id", data.get(holder.getAdapterPosition()).getSku_id());

            Util.launch(context, ProductDetailActivity.class, bundle);
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Visibility is set both ways on every bind because holders are recycled. A row hidden for
        // a "111" item must be shown again when it later displays another item.
        if (data.get(position).getGood_category().equals("111")) {
            holder.txtPerDay.setVisibility(View.GONE);
        }
        else {
            holder.txtPerDay.setVisibility(View.VISIBLE);
        }
        holder.txtTitle.setText(ChineseConverter.convert(data.get(position).getName(), ConversionType.S2T, context));
        // The price is shown as its plain String.valueOf text, with no currency formatting
        // applied.
        holder.txtPrice.setText(String.valueOf(data.get(position).getOne_day_price()));
        String url = data.get(position).getBackground_url();
        String countryCode = data.get(position).getCountry_code();
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(holder.imageView);
        }
        else if (!TextUtils.isEmpty(countryCode)) {
            // Fall back to a bundled flag drawable named after the country code
            int resId = context.getResources().getIdentifier(countryCode.toLowerCase(), "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name. For example, country code
            // "JP" looks up drawable "jp", and the yy drawable is used if it does not exist.
            if (resId > 0) {
                Glide.with(context).load(resId).into(holder.imageView);
            }
            else {
                Glide.with(context).load(R.drawable.yy).into(holder.imageView);
            }
        }
        else {
            // Every branch loads some image, so a recycled row never keeps the previous item's
            // picture.
            Glide.with(context).load(R.drawable.yy).into(holder.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
