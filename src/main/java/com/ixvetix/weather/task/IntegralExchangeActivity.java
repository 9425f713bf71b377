/*
 * Shows the points-exchange screen: a header with account details, a list of exchange offers, and
 * buttons for going back, opening a score-detail screen and opening a rules web page. onCreate
 * binds the views first. setupViews then creates the adapter over the items list and fills the
 * header. loadItems adds the offers and notifies the adapter. The activity and the adapter share
 * one list object, so entries added here appear once the adapter is notified.
 */
package com.ixvetix.weather.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvetix.weather.R;
import com.ixvetix.weather.WebViewActivity;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.view.MyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountInfo;
import app.account.AccountRepository;
import app.account.ApiUrls;

import x3.IntegralExchangeItem;

public class IntegralExchangeActivity extends Activity {
   IntegralExchangeItemAdapter adapter;
   @BindView(2131231641)
   TextView name;
   @BindView(2131232129)
   RecyclerView mRecyclerView;
   @BindView(2131231961)
   TextView scoreeText;
   /**
    * Passed by reference to the adapter in setupViews; loadItems appends to it.
    */
   List<IntegralExchangeItem> items;

   public IntegralExchangeActivity() {
      this.items = new ArrayList<IntegralExchangeItem>();
   }

   /**
    * Adds three fixed offers. The adapter opens the VIP purchase screen for the first and the
    * cash-withdrawal screen for the other two.
    */
   private void loadItems() {
      IntegralExchangeItem integralExchangeItem = new IntegralExchangeItem();
      integralExchangeItem.title = "会员兑换";
      integralExchangeItem.price = "299积分起";
      integralExchangeItem.imageUrl = "https://www.shop.example/static/member/draw/vip.png";
      this.items.add(integralExchangeItem);
      integralExchangeItem = new IntegralExchangeItem();
      integralExchangeItem.title = "现金兑换";
      integralExchangeItem.price = "100积分=1元";
      integralExchangeItem.imageUrl = "https://www.shop.example/static/member/draw/integral.png";
      this.items.add(integralExchangeItem);
      integralExchangeItem = new IntegralExchangeItem();
      integralExchangeItem.title = "现金兑换";
      integralExchangeItem.price = "100积分=1元";
      integralExchangeItem.imageUrl = "https://www.shop.example/static/member/draw/integral.png";
      this.items.add(integralExchangeItem);
      // Needs the adapter from setupViews, which onCreate runs first; without this call the added
      // rows would not show.
      this.adapter.notifyDataSetChanged();
   }

   private void setupViews() {
      this.adapter = new IntegralExchangeItemAdapter(this, this.items);
      this.mRecyclerView.setHasFixedSize(true);
      this.mRecyclerView.setAdapter(this.adapter);
      MyGridLayoutManager myGridLayoutManager = new MyGridLayoutManager(this, 2);
      myGridLayoutManager.setPredictiveAnimationsEnabled(false);
      this.mRecyclerView.setLayoutManager(myGridLayoutManager);
      // The name view gets the expire time and the score view gets the user name; with no stored
      // account, both keep their layout text.
      AccountInfo accountInfo = (new AccountRepository(this)).getAccount();
      if (accountInfo != null) {
         this.name.setText(accountInfo.getExpireTime());
         this.scoreeText.setText(accountInfo.getUserName());
      }
   }

   /**
    * Clicks on these three views reach this method through the generated view binding.
    */
   @OnClick({ 2131230891, 2131231178, 2131231582 })
   public void onClick(View paramView) {
      // The first ID finishes the screen, the second opens the score-detail screen and the third
      // opens the rules page; any other ID is ignored.
      int i = paramView.getId();
      if (i != 2131230891) {
         if (i != 2131231178) {
            if (i != 2131231582)
               return;
            // The meta-data value is passed to the page as the source query value.
            String channel = AppUtils.getMetaData(this, "BaiduMobAd_CHANNEL");
            WebViewActivity.startWebViewWithTitle(this, ApiUrls.privacyPolicyUrl() + "source=" + channel + "&aidx=41_", "商城规则");
         } else {
            // Scales the new screen up from the clicked view, starting from a zero-size area at
            // the view's top-left corner.
            androidx.core.app.ActivityOptionsCompat options = androidx.core.app.ActivityOptionsCompat.makeScaleUpAnimation(paramView, 0, 0, 0, 0);
            startActivity(new Intent(this, ScoreDetailedActivity.class), options.toBundle());
         } 
      } else {
         finish();
      } 
   }

   protected void onCreate(Bundle paramBundle) {
      super.onCreate(paramBundle);
      // Must come before setContentView, because window features cannot be requested after content
      // is set.
      requestWindowFeature(1);
      setContentView(R.layout.activity_integral_exchange);
      // Binding must come before setupViews, which uses the bound views.
      ButterKnife.bind(this);
      setupViews();
      loadItems();
   }

   public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
      // For key code 4, the screen closes with the same transition the list's exchange buttons
      // use, and false is returned; every other key goes to the default handling.
      if (paramInt == 4) {
         finish();
         overridePendingTransition(R.anim.anim_fast_out, R.anim.anim_slow_in);
         return false;
      } 
      return super.onKeyDown(paramInt, paramKeyEvent);
   }
}
