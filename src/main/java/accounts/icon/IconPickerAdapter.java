/*
 * Displays a list of icons whose images are looked up by name when each row is bound, and reports
 * taps by position. The names given to the constructor set the item count. Each bound row resolves
 * its drawable through reflection on the generated drawable resource class, falling back to a
 * default portrait. The bound position is stored in the item view's tag, and the holder's click
 * handler reads it back and passes it to the listener set through setListener.
 */
package accounts.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teltenex.accounts.R;

import java.lang.reflect.Field;

public class IconPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    String[] iconNames;

    private OnIconClickListener listener;

    public IconPickerAdapter(Context context, String[] iconNames) {
        this.iconNames = iconNames;
    }

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return iconNames.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders are kept out of the recycle pool, so rows do not reuse a holder left over from
        // another position.
        holder.setIsRecyclable(false);
        IconViewHolder ivh = (IconViewHolder) holder;
        // This tag replaces the view type written in onCreateViewHolder, and onClick reads it back
        // as the position.
        holder.itemView.setTag(position);

        try {
            // drawable looked up by its field name
            Field field = Class.forName("com.teltenex.accounts.R$drawable")
                    .getField(iconNames[position]);
            ivh.icon.setBackgroundResource(field.getInt(field));
        } catch (Exception e) {
            ivh.icon.setBackgroundResource(R.drawable.account_head_portrait1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.account_icon_item_layout, parent, false);
        v.setTag(viewType);
        return new IconViewHolder(v);
    }

    public interface OnIconClickListener {
        void onIconClick(int position);
    }

    public class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ImageView icon;

        public IconViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            TextView label = (TextView) itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            // Clicks are ignored when no listener is set or when the tagged position is past the
            // end of the names array.
            if (listener != null && iconNames.length > pos) {
                listener.onIconClick(pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
}
