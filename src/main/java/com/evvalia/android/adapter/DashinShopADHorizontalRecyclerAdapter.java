/*
 * Shows shop goods as image-and-title items in a horizontal RecyclerView and opens a goods page on
 * tap. The goods list arrives after construction through setShopGoodsData, and the item count is
 * zero until then. Each bind wraps the item's position in an OnItemClickListener that forwards to
 * one shared callback, which reads that position's goods URL and starts either the shop app or a
 * browser view.
 */
package com.evvalia.android.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviza.calorie160105.BuildConfig;
import com.velviza.calorie160105.R;
import com.evvalia.android.App;
import com.evvalia.android.net.GlideApp;
import com.evvalia.android.objects.FoodCalorieObject;
import com.evvalia.android.utils.LogUtil;

import java.util.ArrayList;

public class DashinShopADHorizontalRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Set only through setShopGoodsData; null means no items.
     */
    private ArrayList<FoodCalorieObject.ShopGoods> shopGoodsDataArrayList;

    public DashinShopADHorizontalRecyclerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View  v  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashinshop_ad_horizontal_listview_item, parent, false);
        RecyclerView.ViewHolder vh = new DashinShopItem(v);
        return vh;
    }

    /**
     * Stores the reference and redraws nothing, so the RecyclerView shows new data only after the
     * adapter is notified.
     */
    public void setShopGoodsData(ArrayList<FoodCalorieObject.ShopGoods> shopGoodsDataArrayList) {
        this.shopGoodsDataArrayList = shopGoodsDataArrayList;
    }

    /**
     * Pairs a fixed position with a callback so one callback can serve every item view.
     */
    public static class OnItemClickListener implements View.OnClickListener{

        private int position;
        private OnItemClickCallback onItemClickCallback;

        public OnItemClickListener(int position, OnItemClickCallback onItemClickCallback){
            this.position = position;
            this.onItemClickCallback = onItemClickCallback;
        }

        @Override
        public void onClick(View v) {
            onItemClickCallback.onItemClicked(v, position);
        }

        public interface OnItemClickCallback{
            void onItemClicked(View v, int position);
        }
    }

    /**
     * Reads the tapped item's goods URL from the current list using the position bound at bind
     * time.
     */
    private OnItemClickListener.OnItemClickCallback onItemClickCallback = (v, position) -> {
        if (BuildConfig.LOGING) LogUtil.d("onItemClickCallback::onItemClicked::position = " + position);

        if (BuildConfig.LOGING) LogUtil.d("onItemClickCallback::onItemClicked::GoodsUrl = " + shopGoodsDataArrayList.get(position).getGOODS_URL());

        String url;
        url = shopGoodsDataArrayList.get(position).getGOODS_URL();

        PackageManager packageManager = context.getPackageManager();

        // A null launch intent means the shop app's package is not installed.
        Intent  intent = packageManager.getLaunchIntentForPackage("com.dashin.shop");
        if (intent == null) {
            // 샵 앱이 없으면 웹으로 연결
            if (!TextUtils.isEmpty(App.APP_SHOP_URL)) {
                // Falls back to a VIEW intent only when the app's shop URL is set, opening the
                // goods URL if present or else that shop URL; with no shop URL the tap does
                // nothing.
                intent = new Intent("android.intent.action.VIEW");
                if (TextUtils.isEmpty(url)) {
                    intent.setData(Uri.parse(App.APP_SHOP_URL));
                } else {
                    intent.setData(Uri.parse(url));
                }
                LogUtil.d("moveDashinShop::url = " + url);
                LogUtil.d("moveDashinShop::intent.getData() = " + intent.getData());
                context.startActivity(intent);
            }
        } else {
            // When the app is installed, an explicit component starts its intro screen with the
            // goods URL as the query of a custom-scheme URI; an empty URL starts it with no data.
            Intent startLink = new Intent();
            startLink.setComponent(new ComponentName("com.dashin.shop", "com.dashin.shop.IntroActivity"));
            if (!TextUtils.isEmpty(url)) {
                startLink.setData(Uri.parse("dashinshop://shop.example?" + url));
            }
            LogUtil.d("moveDashinShop::2::url = " + url);
            LogUtil.d("moveDashinShop::2::startLink.getData() = " + startLink.getData());
            context.startActivity(startLink);
        }
    };

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DashinShopItem productTitleIndexItems = (DashinShopItem) holder;

        // Glide loads the goods image asynchronously into the recycled image view.
        GlideApp.with(context).load(shopGoodsDataArrayList.get(position).getGOODS_IMAGE()).into(productTitleIndexItems.goodsImage);
        // The border drawable becomes the background and outline clipping is switched on, so the
        // loaded image is cut to that background's outline.
        GradientDrawable drawable = (GradientDrawable)context.getDrawable(R.drawable.border_dashinshop_ad_horizontal_product_image);
        productTitleIndexItems.goodsImage.setBackground(drawable);
        productTitleIndexItems.goodsImage.setClipToOutline(true);

        productTitleIndexItems.goodsText.setText(shopGoodsDataArrayList.get(position).getGOODS_TITLE());

        // Image and title each get their own listener instance carrying the same position and
        // callback.
        productTitleIndexItems.goodsImage.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));
        productTitleIndexItems.goodsText.setOnClickListener(new OnItemClickListener(position, onItemClickCallback));

    }

    @Override
    public int getItemCount() {
        if (shopGoodsDataArrayList == null) return 0;
        else return shopGoodsDataArrayList.size();
    }

    private class DashinShopItem extends RecyclerView.ViewHolder {
        private ImageView goodsImage;
        private TextView goodsText;

        private DashinShopItem(View itemView) {
            super(itemView);

            goodsImage = itemView.findViewById(R.id.goods_image);
            goodsText = itemView.findViewById(R.id.goods_text);
        }
    }


}
