/*
 * Displays a list of HolidayData.HolidayItem entries. Position 0 is a section card with a title, a
 * subtitle, an optional text block and a nested DetailAdapter list, and every later position is a
 * heading with joined text. getItemViewType returns the position, so onCreateViewHolder inflates
 * the section layout only for type 0, and InfoViewHolder looks up the section-only views only in
 * that case. onBindViewHolder then picks bindSectionItem for position 0 and bindTextItem
 * otherwise, relying on that pairing. Title and subtitle are held in fields set by the constructor
 * or by setHeader.
 */
package app.calendar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.calendar.view.StretchyTextView;
import com.ixvetix.weather.utils.StringHelper;

import holiday.HolidayData;

import java.util.ArrayList;
import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    private List<HolidayData.HolidayItem> items;
    Context context;
    private OnInfoClickListener listener;
    String title;
    String subtitle;
    public InfoAdapter(Context context, List<HolidayData.HolidayItem> items,String title ,String subtitle) {
        this.context=context;
        this.items = items;
        this.title=title;
        this.subtitle=subtitle;
        if(items==null){
            this.items=new ArrayList<>();
        }
    }
    /**
     * Returning the position gives each row its own view type, so a holder created for position 0
     * is never rebound to a text row, and the reverse.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    @Override
    public InfoAdapter.InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =null;
        if(viewType==0)
            view= LayoutInflater.from(parent.getContext()).inflate(2131361921, parent, false);
        else
            view = LayoutInflater.from(parent.getContext()).inflate(2131361922, parent, false);

        // InfoViewHolder's constructor reads this tag to decide which views to look up.
        view.setTag(viewType);
        return new InfoViewHolder(view);
    }
    @Override
    public void onBindViewHolder(InfoAdapter.InfoViewHolder holder, int position) {
         holder.itemView.setTag(position);
         // Position 0 always gets the section holder because its view type equals its position.
         if(position==0){
             bindSectionItem(holder,position);
         }
         else
             bindTextItem(holder,position);
    }
    private void bindTextItem(InfoAdapter.InfoViewHolder holder, int position) {
        HolidayData.HolidayItem item = items.get(position);
        holder.heading.setText(item.getTitle());
        List<String> listItem=item.getContents();
        String content="";
        // With no contents list, the heading is set but the content view is left as it was.
        if(listItem==null){
            return;
        }
        int length=listItem.size();
        // Blank values are skipped, but separators follow j, the index in the original list,
        // rather than the count of values kept.
        for (int j = 0; j < length; j++) {
            String value=listItem.get(j);
            if(StringHelper.isBlank(value)){
                continue;
            }
            value=value.trim();
            // Removes carriage returns and line feeds so that each value forms a single paragraph.
            value=value.replaceAll("\r|\n*","");
            // The first value is appended with no separator, and every later value gets a
            // blank-line prefix; with three values "a","b","c" the result is "a\n\nb\n\nc".
            if(j==length-1)
                content=content+(j==0?"":"\n\n")+value;
            else if(j==0){
                content=content+value;
            }
            else
                content=content+"\n\n"+value;
        }
        holder.contentView.setContent(content);
        holder.contentView.setContentTextSize(15);
        holder.contentView.setContentTextColor(Color.parseColor("#ffffff"));
    }
    private void bindSectionItem(InfoAdapter.InfoViewHolder holder, int position) {
        HolidayData.HolidayItem item = items.get(position);
        if (item == null) {
            return;
        }
        holder.heading.setText(item.getTitle());
        holder.titleView.setText(title);
        holder.subtitleView.setText(subtitle);
        List<String> listItem=item.getContents();
        // Each value is wrapped in line feeds on both sides, so contents "a","b" give
        // "\na\n\nb\n". An empty or null list hides the container instead.
        if(listItem!=null&&listItem.size()>0){
            String group="";
            for (String value:listItem) {
                 group+="\n"+value+"\n";

            }
            holder.contentView.setContent(group);
            holder.contentView.setContentTextSize(15);
            holder.contentView.setContentTextColor(Color.parseColor("#ffffff"));
            holder.nestedContainer.setVisibility(View.VISIBLE);
        }
        else {
            holder.nestedContainer.setVisibility(View.GONE);
        }
        List<HolidayData.DetailItem> detailList=item.getDetails();
        if(detailList!=null&&detailList.size()>0){
            // A new DetailAdapter and layout manager are created on every bind of this row.
            DetailAdapter detailAdapter=new DetailAdapter(context,item.getDetails());
            holder.nestedList.setHasFixedSize(true);
            holder.nestedList.setLayoutManager(new LinearLayoutManager(context));
            holder.nestedList.setAdapter(detailAdapter);
            holder.nestedList.setVisibility(View.VISIBLE);
        }
        else {
            holder.nestedList.setVisibility(View.GONE);
        }

    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    /**
     * The new header is applied when position 0 is next bound; this method sends no change
     * notification.
     */
    public void setHeader(String title,String subtitle){
        this.title=title;
        this.subtitle=subtitle;
    }
    public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView heading;
        public TextView titleView;
        public TextView subtitleView;
         StretchyTextView contentView;
        RecyclerView nestedList;
        FrameLayout nestedContainer;
        public InfoViewHolder(View itemView) {
            super(itemView);
            int type = (Integer) itemView.getTag();
            // Only the section layout holds these views. For other types they stay null, which is
            // why only bindSectionItem uses them.
            if(type==0){
                titleView = itemView.findViewById(2131231643);
                subtitleView=itemView.findViewById(2131231060);
                nestedList=itemView.findViewById(2131231860);
                nestedContainer=itemView.findViewById(2131231515);
            }
            heading=itemView.findViewById(R.id.title);
            contentView= itemView.findViewById(2131231103);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            if (listener != null && items.size() > index) {
                listener.onItemClick(index);
            }
        }
    }
    public interface OnInfoClickListener {
        void onItemClick(int index);
    }
}
