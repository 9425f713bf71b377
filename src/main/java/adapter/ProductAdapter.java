package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.payment.PaymentHelper;
import commodity.CommodityItem;

/**
 * The VIP products in a row, one card each with its title and price; a tap selects it and the buy
 * button shows the selected price. The first product starts selected.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {
    private final Activity activity;
    private final List<CommodityItem> items;
    private final TextView buyButton;

    public ProductAdapter(Activity activity, List<CommodityItem> items, TextView buyButton) {
        this.activity = activity;
        this.items = items;
        this.buyButton = buyButton;
    }

    public void notifyDataChanged() {
        if (getSelectedCommodity() == null && !items.isEmpty()) {
            select(0);
        } else {
            notifyDataSetChanged();
        }
    }

    public CommodityItem getSelectedCommodity() {
        for (CommodityItem item : items) {
            if (item.checked) {
                return item;
            }
        }
        return null;
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).checked = i == position;
        }
        buyButton.setText("立即购买 ¥" + PaymentHelper.formatPrice(items.get(position).price / 100f));
        notifyDataSetChanged();
    }

    @Override
    public ProductHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return new ProductHolder(view);
    }

    @Override
    public void onBindViewHolder(final ProductHolder holder, int position) {
        CommodityItem item = items.get(position);
        holder.text.setText(item.title + "\n¥" + PaymentHelper.formatPrice(item.price / 100f));
        holder.text.setTextColor(item.checked ? Color.parseColor("#FF8C00") : Color.DKGRAY);
        holder.text.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ProductHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
