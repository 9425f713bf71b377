/*
 * Binds a list of weather alerts to RecyclerView rows, one row per AlertInfo. onCreateViewHolder
 * inflates one row layout, and AlertViewHolder looks up its title, content, publish-time,
 * background and three icon-plus-label tip slots once. onBindViewHolder then fills those views for
 * a position. The background is picked first by a keyword in the alert's name and then by a colour
 * word in its level, while the tips depend on the name alone. The list passed to the constructor
 * is kept by reference, so getItemCount and binding read whatever it holds at that moment.
 */
package com.ixvetix.weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvetix.weather.R;

import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.utils.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every row uses the same layout and holder class; the view type passed to onCreateViewHolder is
 * only stored in the row's tag.
 */
public class AlertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Holds the alerts shown, in order. The constructor replaces this initial empty list with the
     * caller's list, which must not be null because getItemCount calls size() on it; single
     * entries may be null, as onBindViewHolder checks for that.
     */
    private List<WeatherData2.AlertInfo> items = new ArrayList<>();

    /**
     * The list is stored, not copied, so later changes by the caller show up here and need the
     * adapter's notify calls to refresh the view.
     */
    public AlertAdapter(Context context, List<WeatherData2.AlertInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // Null entries are counted too, and each still gets a row.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        AlertViewHolder holder = (AlertViewHolder) viewHolder;
        // Each bind overwrites the row's tag with its current position, replacing the view type
        // that onCreateViewHolder stored there.
        viewHolder.itemView.setTag(i);
        WeatherData2.AlertInfo alertInfo = items.get(i);
        // A null entry skips every step below, so a recycled row keeps the text, background and
        // tips of the alert it showed before.
        if (alertInfo != null) {
            // The title is the alert type followed by "预警", so a type of "暴雨" gives "暴雨预警".
            holder.titleText.setText(alertInfo.getType() + "预警");
            // The alert's content, passed through StringHelper.removeWhitespace, goes into the
            // view held as timeText.
            holder.timeText.setText(StringHelper.removeWhitespace(alertInfo.getContent()));
            String publish = alertInfo.getPubTime();
            holder.publishText.setText(publish + " 发布");
            // The publish line gets its text but is hidden on every bind, so it never appears in
            // the row.
            holder.publishText.setVisibility(View.GONE);
            // All three tip icons are hidden before the branches run. Rows are recycled, so a
            // branch that uses fewer tips must not show icons left over from a previous alert.
            // Each branch turns back on only the icons it fills. The tip labels are cleared
            // here too.
            holder.firstIcon.setVisibility(View.GONE);
            holder.secondIcon.setVisibility(View.GONE);
            holder.thirdIcon.setVisibility(View.GONE);
            holder.firstLabel.setText("");
            holder.secondLabel.setText("");
            holder.thirdLabel.setText("");
            // background follows the warning level colour, tips follow the warning type
            if (alertInfo.getName().contains("台风")) {
                // Inside each branch the level is matched the same way: the first colour word
                // found decides, and a level with none of the tested colours falls through to that
                // branch's final else.
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165403);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165399);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165402);
                } else if (alertInfo.getLevel().contains("橙")) {
                    // This is the only branch that tests 橙 separately, so here the else covers
                    // levels that contain none of 黄, 蓝, 红 or 橙.
                    holder.backgroundView.setBackgroundResource(2131165400);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165401);
                }
                // All three tip slots are filled and turned back on after the reset above.
                holder.firstIcon.setImageResource(2131165441);
                holder.firstLabel.setText("远离广告牌");
                holder.secondIcon.setImageResource(2131165609);
                holder.secondLabel.setText("远离树木");
                holder.thirdIcon.setImageResource(2131165601);
                holder.thirdLabel.setText("小心驾驶");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            }else if (alertInfo.getName().contains("暴雨")) {
                // Only 黄, 蓝 and 红 are tested here, so an orange or any other level takes the else
                // background.
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165381);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165377);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165379);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165378);
                }
                // The 暴雨 tips match the 台风 ones except the third slot, which shows "带伞".
                holder.firstIcon.setImageResource(2131165441);
                holder.firstLabel.setText("远离广告牌");
                holder.secondIcon.setImageResource(2131165609);
                holder.secondLabel.setText("远离树木");
                holder.thirdIcon.setImageResource(2131165908);
                holder.thirdLabel.setText("带伞");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("寒潮")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165343);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165339);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165341);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165340);
                }
                // Only two tips are filled, so the third slot stays hidden with an empty label
                // from the reset above.
                holder.firstIcon.setImageResource(2131165497);
                holder.firstLabel.setText("御寒");
                holder.secondIcon.setImageResource(2131165591);
                holder.secondLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().equals("持续低温")) {
                // Only 黄 is told apart; every other level uses the else background.
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165406);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165405);
                }
                holder.firstIcon.setImageResource(2131165497);
                holder.firstLabel.setText("御寒");
                holder.secondIcon.setImageResource(2131165591);
                holder.secondLabel.setText("防护");
                holder.thirdIcon.setImageResource(2131165880);
                holder.thirdLabel.setText("多运动");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("大风") && !alertInfo.getName().contains("雷雨大风")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165412);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165408);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165410);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165409);
                }
                holder.firstIcon.setImageResource(2131165441);
                holder.firstLabel.setText("远离广告牌");
                holder.secondIcon.setImageResource(2131165609);
                holder.secondLabel.setText("远离树木");
                holder.thirdIcon.setImageResource(2131165991);
                holder.thirdLabel.setText("加固门窗");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("沙尘暴")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165387);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165383);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165385);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165384);
                }
                // 沙尘暴 and 霾 share the same first two tips and differ only in the third.
                holder.firstIcon.setImageResource(2131165490);
                holder.firstLabel.setText("关窗");
                holder.secondIcon.setImageResource(2131165711);
                holder.secondLabel.setText("呆室内");
                holder.thirdIcon.setImageResource(2131165591);
                holder.thirdLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("高温")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165370);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165366);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165368);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165367);
                }
                holder.firstIcon.setImageResource(2131166075);
                holder.firstLabel.setText("降暑");
                holder.secondIcon.setImageResource(2131166079);
                holder.secondLabel.setText("防晒");
                holder.thirdIcon.setImageResource(2131165992);
                holder.thirdLabel.setText("补充水分");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("干旱")) {
                // Only 红 is tested, so yellow, orange or any other level share the else
                // background.
                if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165330);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165329);
                }
                // 干旱 shows exactly the same three tips as 高温.
                holder.firstIcon.setImageResource(2131166075);
                holder.firstLabel.setText("降暑");
                holder.secondIcon.setImageResource(2131166079);
                holder.secondLabel.setText("防晒");
                holder.thirdIcon.setImageResource(2131165992);
                holder.thirdLabel.setText("补充水分");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("雷电")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165393);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165389);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165391);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165390);
                }
                // The slots are filled third before second here, which changes nothing because all
                // three are shown below.
                holder.firstIcon.setImageResource(2131165609);
                holder.firstLabel.setText("远离树木");
                holder.thirdIcon.setImageResource(2131165933);
                holder.thirdLabel.setText("关闭电源");
                holder.secondIcon.setImageResource(2131165591);
                holder.secondLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("雷雨大风")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165398);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165394);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165396);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165395);
                }
                holder.firstIcon.setImageResource(2131165441);
                holder.firstLabel.setText("远离广告牌");
                holder.secondIcon.setImageResource(2131165609);
                holder.secondLabel.setText("远离树木");
                holder.thirdIcon.setImageResource(2131165908);
                holder.thirdLabel.setText("带伞");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("冰雹")) {
                // 蓝 is not tested in this branch, so blue, orange and other levels take the else
                // background.
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165361);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165359);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165358);
                }
                holder.firstIcon.setImageResource(2131165497);
                holder.firstLabel.setText("御寒");
                holder.secondIcon.setImageResource(2131165591);
                holder.secondLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("霜冻")) {
                // 红 is not tested in this branch, so red, orange and other levels take the else
                // background.
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165357);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165354);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165355);
                }
                holder.firstIcon.setImageResource(2131165497);
                holder.firstLabel.setText("御寒");
                holder.secondIcon.setImageResource(2131165591);
                holder.secondLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("大雾")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165353);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165351);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165351);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165350);
                }
                // Only the first tip slot is used; the other two stay hidden from the reset.
                holder.firstIcon.setImageResource(2131165601);
                holder.firstLabel.setText("小心驾驶");
                holder.firstIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("霾")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165362);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165362);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165364);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165363);
                }
                holder.firstIcon.setImageResource(2131165490);
                holder.firstLabel.setText("关窗");
                holder.secondIcon.setImageResource(2131165711);
                holder.secondLabel.setText("呆室内");
                holder.thirdIcon.setImageResource(2131165992);
                holder.thirdLabel.setText("补充水分");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("道路结冰")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165374);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165372);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165372);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165371);
                }
                // Two tips only; the third slot stays hidden.
                holder.firstIcon.setImageResource(2131165766);
                holder.firstLabel.setText("防滑坡");
                holder.secondIcon.setImageResource(2131165601);
                holder.secondLabel.setText("小心驾驶");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("森林火险")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165349);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165345);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165347);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165346);
                }
                // Only the first tip slot is used for this warning.
                holder.firstIcon.setImageResource(2131165609);
                holder.firstLabel.setText("远离树木");
                holder.firstIcon.setVisibility(View.VISIBLE);
            } else if (alertInfo.getName().contains("暴雪")) {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165337);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165333);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165335);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165334);
                }
                // Tips are filled third, first, second; all three are then shown, so the order has
                // no effect.
                holder.thirdIcon.setImageResource(2131165601);
                holder.thirdLabel.setText("小心驾驶");
                holder.firstIcon.setImageResource(2131165497);
                holder.firstLabel.setText("御寒");
                holder.secondIcon.setImageResource(2131165766);
                holder.secondLabel.setText("防滑坡");
                holder.firstIcon.setVisibility(View.VISIBLE);
                holder.secondIcon.setVisibility(View.VISIBLE);
                holder.thirdIcon.setVisibility(View.VISIBLE);
            } else {
                if (alertInfo.getLevel().contains("黄")) {
                    holder.backgroundView.setBackgroundResource(2131165413);
                } else if (alertInfo.getLevel().contains("蓝")) {
                    holder.backgroundView.setBackgroundResource(2131165338);
                } else if (alertInfo.getLevel().contains("红")) {
                    holder.backgroundView.setBackgroundResource(2131165382);
                } else {
                    holder.backgroundView.setBackgroundResource(2131165376);
                }
                holder.firstIcon.setImageResource(2131165591);
                holder.firstLabel.setText("防护");
                holder.firstIcon.setVisibility(View.VISIBLE);

            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each row inflates the same layout with attachToRoot false, since RecyclerView attaches
        // the view itself.
        View view = inflater.inflate(2131361873, parent, false);
        // The view type goes into the tag before the holder is built, because AlertViewHolder's
        // constructor casts getTag() to int and a missing tag would make that unboxing throw.
        view.setTag(type);
        return new AlertViewHolder(view);
    }

    /**
     * Caches the row's views once per inflated row, so binding does no view lookups. The content
     * text goes into the view with id text1, the background image is the view with id container,
     * and the tip labels use ids txt1, text2 and txt3.
     */
    class AlertViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView timeText;
        final TextView publishText;
        final ImageView backgroundView;
        final ImageView firstIcon;
        final ImageView secondIcon;
        final ImageView thirdIcon;
        final TextView firstLabel;
        final TextView secondLabel;
        final TextView thirdLabel;

        public AlertViewHolder(View itemView) {
            super(itemView);

            // Reads the view type that onCreateViewHolder stored in the tag, which only works
            // because it was set before this constructor ran.
            int type = (int) itemView.getTag();

            backgroundView = itemView.findViewById(R.id.container);
            titleText = itemView.findViewById(R.id.title);
            timeText = itemView.findViewById(R.id.text1);
            publishText = itemView.findViewById(R.id.text);
            firstIcon = itemView.findViewById(R.id.icon1);
            secondIcon = itemView.findViewById(R.id.icon2);
            thirdIcon = itemView.findViewById(R.id.icon3);
            firstLabel = itemView.findViewById(R.id.txt1);
            secondLabel = itemView.findViewById(R.id.text2);
            thirdLabel = itemView.findViewById(R.id.txt3);
        }
    }
}
