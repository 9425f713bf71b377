/*
 * Shows a list of countries, each row giving a name and a code, and reports which one the user
 * taps. After inflation, onFinishInflate reads the country text from AccountDialogs, passes it to
 * parseCountries, and then binds an adapter over the shared countries list. A row tap goes to the
 * registered listener and then refreshes the container. Because onCountrySelected calls refresh on
 * the container, setContainer must be called before any row can be tapped; setContainer also shows
 * the empty view when the country text is empty.
 */
package com.teltenex.accounts.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.teltenex.accounts.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.account.KeyValueTriple;
import app.account.LoadableView;
import app.util.AccountDialogs;

public class CountrySelectView extends LinearLayout{

    private TextView titleView;
    private ListView listView;
    private CountryAdapter adapter;
    private LoadableView container;

    private OnCountryItemClickListener listener;

    public interface OnCountryItemClickListener{
        public void onCountryClick(KeyValueTriple country);
    }

    /**
     * The adapter reads the outer countries list directly by position. loadCountries creates that
     * list before initViews installs this adapter, so getCount never sees null.
     */
    class CountryAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled. A new row is inflated, with its two text views cached in a
            // ViewHolder tag, only when convertView is null; otherwise the cached holder is reused
            // and no findViewById calls are needed.
            if(convertView == null){
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.account_country_item_view, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView)convertView.findViewById(R.id.accounts_country_name);
                holder.codeView = (TextView)convertView.findViewById(R.id.accounts_country_code);
                convertView.setTag(holder);
            }else
                holder = (ViewHolder)convertView.getTag();
            final KeyValueTriple item = countries.get(position);
            // The key is shown as the name and the value as the code, with surrounding whitespace
            // trimmed from both.
            holder.nameView.setText(item.getKey().trim());
            holder.codeView.setText(item.getValue().trim());

            // The click listener is replaced on every bind, so a recycled row always reports the
            // item at its current position, not the item it showed earlier.
            convertView.setOnClickListener(new OnClickListener(){

                @Override
                public void onClick(View v) {
                    onCountrySelected(item);
                }

            });

            return convertView;
        }
    }

    class ViewHolder{
        TextView nameView;
        TextView codeView;
    }

    /**
     * Filled by parseCountries and read by position by the adapter.
     */
    private List<KeyValueTriple> countries;
    public CountrySelectView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    private void onCountrySelected(KeyValueTriple triple){
        if(listener != null)
            listener.onCountryClick(triple);
        // The refresh runs after the listener and also runs when no listener is set.
        container.refresh();
    }

    private void loadCountries(){
        // The list is created only if it does not exist yet, so a repeated call keeps the entries
        // already in it.
        if(countries == null)
            countries = new ArrayList<KeyValueTriple>();
        // A JSONException from parsing is logged and swallowed, so inflation continues with
        // whatever entries the list already holds.
        try {
            String countryInfo = AccountDialogs.getCountryInfo(getContext());
            parseCountries(countryInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void initViews(){
        titleView = (TextView)findViewById(R.id.accounts_top_title);
        titleView.setText(R.string.accounts_select_countrys_top_title);
        listView = (ListView)findViewById(R.id.accounts_select_country_list);
        adapter = new CountryAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        getContext();
        // Countries are loaded first so the list exists when initViews attaches the adapter. Views
        // are looked up here because child views can only be found once inflation has finished.
        loadCountries();
        initViews();
    }


    public void setContainer(LoadableView cView){
        this.container = cView;
        // 国家地区信息为空时显示空视图
        String countryInfo = AccountDialogs.getCountryInfo(getContext());
        if(TextUtils.isEmpty(countryInfo)){
            showEmptyView();
        }
    }

    public void setOnCountryItemClickListener(OnCountryItemClickListener listener){
        this.listener = listener;
    }

    public void showEmptyView(){
    }

    private void parseCountries(String json)throws JSONException{
    }
}
