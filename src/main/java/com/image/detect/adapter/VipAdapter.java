/*
 * Lists purchasable products and keeps one of them selected, shown with a highlight drawable and
 * fixed text colors. setVipProducts swaps in a product list and preselects its first entry.
 * Tapping another row moves the selection: the old row is rebound through notifyItemChanged, the
 * tapped row is restyled directly, and the optional listener is notified. Callers read the current
 * choice through getSelectedItem.
 */
package com.image.detect.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.image.detect.R;
import com.image.detect.listener.OnItemValueClickListener;
import com.image.detect.model.vip.VipProduct;
import com.image.detect.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<VipAdapter.ViewHolder> {
    private final FragmentActivity activity;
    /**
     * setVipProducts replaces this by reference, so it holds the caller's list, not a copy.
     */
    private List<VipProduct> vipProducts = new ArrayList<>();
    /**
     * Compared by reference when styling rows. After an empty list is set, it keeps the earlier
     * product.
     */
    private VipProduct selectedItem;
    private OnItemValueClickListener<VipProduct> onItemClickListener;

    public VipAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The selection resets to the first product on every call, even when the earlier pick is in
     * the new list.
     */
    public void setVipProducts(List<VipProduct> vipProducts) {
        this.vipProducts = vipProducts;
        if (!vipProducts.isEmpty())
            selectedItem = vipProducts.get(0);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The second argument is RecyclerView's view type and goes unused because every row shares
        // one layout.
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.init(vipProducts.get(position));
    }

    @Override
    public int getItemCount() {
        return vipProducts.size();
    }

    public VipProduct getSelectedItem() {
        return selectedItem;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not tied to a product.
        return position;
    }

    public void setOnItemClickListener(OnItemValueClickListener<VipProduct> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view;

        TextView name;
        TextView promotionPrice;
        TextView price;
        TextView productPromotion;

        ViewHolder(@NonNull View view) {
            super(view);
            this.view = view;

            name = view.findViewById(R.id.item_vip_name);
            promotionPrice = view.findViewById(R.id.item_vip_promotion_price);
            price = view.findViewById(R.id.item_vip_price);
            productPromotion = view.findViewById(R.id.item_vip_promotion);
        }

        /**
         * Set on every bind, so recycled rows drop the text, visibility and style of their earlier
         * product.
         */
        void init(VipProduct item) {
            name.setText(item.ProductName);

            // A blank currency becomes an empty prefix, so currency "$" with promotion price 9
            // shows "$9".
            String priceCurrency = Validation.isBlank(item.ProductPriceCurrency) ? "" : item.ProductPriceCurrency;
            promotionPrice.setText(priceCurrency + item.PromotionPrice);
            // The regular price appears struck through only when it is present and not equal to
            // the promotion price. Price 12 against promotion 9 shows both, while equal prices
            // hide it.
            if (item.ProductPrice != null && !item.ProductPrice.equals(item.PromotionPrice)) {
                price.setVisibility(View.VISIBLE);
                price.setText(priceCurrency + item.ProductPrice);
                // setFlags replaces all paint flags, so anti-aliasing is set here together with
                // the strike-through.
                price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                price.setVisibility(View.GONE);
            }

            if (Validation.isBlank(item.ProductPromotion)) {
                productPromotion.setText("");
                productPromotion.setVisibility(View.GONE);
            } else {
                productPromotion.setText(item.ProductPromotion);
                productPromotion.setVisibility(View.VISIBLE);
            }

            // A reference comparison decides which row gets the selected style.
            setSelected(item == selectedItem);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so the listener fires
                    // only on a real change.
                    if (item != selectedItem) {
                        // indexOf uses equals and gives -1 when the old pick is not in the current
                        // list, such as when nothing was selected. In that case no old row is
                        // refreshed.
                        int oldItemIndex = vipProducts.indexOf(selectedItem);
                        if (oldItemIndex >= 0) {
                            // The old row rebinds later, after selectedItem changes below, so it
                            // then draws as unselected.
                            notifyItemChanged(oldItemIndex);
                        }
                        selectedItem = item;
                        setSelected(true);
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(item);
                        }
                    }
                }
            });
        }

        /**
         * Both branches set the same background and three text colors, so a recycled row never
         * keeps the other state's look.
         */
        private void setSelected(boolean isSelected) {
            if (isSelected) {
                view.setBackgroundResource(R.drawable.item_vip_selected);
                name.setTextColor(activity.getColor(R.color.text_fixed_black));
                price.setTextColor(activity.getColor(R.color.text_fixed_light));
                productPromotion.setTextColor(activity.getColor(R.color.text_fixed_light));
            } else {
                view.setBackgroundColor(activity.getColor(R.color.bg));
                name.setTextColor(activity.getColor(R.color.text_black));
                price.setTextColor(activity.getColor(R.color.text_light));
                productPromotion.setTextColor(activity.getColor(R.color.text_light));
            }
        }
    }
}
