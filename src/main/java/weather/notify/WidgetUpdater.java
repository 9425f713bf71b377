/*
 * Builds and posts a persistent weather notification for the current city. buildNotification reads
 * the stored city data and fills a compact RemoteViews layout with current conditions, today's
 * temperature range, air quality and the first alert. On API 16 and above it also builds an
 * expanded layout that embeds a copy of the compact one and up to two future days. A tap opens
 * StartActivity with the city id. showNotification posts the result under the same id that
 * cancelNotification removes, so each build replaces the previous notification.
 */
package weather.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixvetix.weather.R;

import com.ixvetix.weather.StartActivity;
import com.ixvetix.weather.entities.DailyForecast;
import com.ixvetix.weather.entities.WeatherData;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherIconIds;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.preferences.sphelper.ProviderPreferences;
import com.ixvetix.weather.utils.WeatherUtils;
import com.ixvetix.weather.utils.AppUtils;

import java.util.Calendar;
import java.util.List;

public class WidgetUpdater {
   /**
    * Shared between calls: the icon code, forecast code and summary text are overwritten on each
    * build and hold nothing between builds that is read first.
    */
   private static int weatherCode ;
   private static int forecastCode;
   private static String summaryText = "";
   /**
    * Removes the notification posted under R.id.widget, the same id showNotification uses.
    */
   private static void cancelNotification(Context paramContext) {
      NotificationManager notificationManager = (NotificationManager)paramContext.getSystemService("notification");
      if (notificationManager != null)
        notificationManager.cancel(R.id.widget);
   }
   /**
    * Looks up a view id by its resource name at runtime, so numbered slots such as
    * notify_forecast_temp_0 and _1 can be chosen by index; Android returns 0 when no id has that
    * name.
    */
   public static  int getResourceId(Context context, String name) {
      String packageName = context.getPackageName();
      return context.getResources().getIdentifier(name, "id", packageName);
   }

   public static Notification buildNotification(Context paramContext) {



      if (paramContext == null)
        return null;
      // The old notification is cancelled before the preference check, so turning the preference
      // off removes it; the preference defaults to on.
      cancelNotification(paramContext);
      ProviderPreferences.init(paramContext);
      if (!ProviderPreferences.getBoolean("weather_notify_show", true))
        return null;
     WeatherData2 weatherData2 = WeatherManager.getInstance(paramContext).getCurrentCity();
      if(weatherData2==null) return null;
     RemoteViews remoteViews1 = new RemoteViews(paramContext.getPackageName(),  R.layout.notification_weather);
      boolean shouldAdd = true;
     // Without any daily forecast the compact view shows only the tip text and the icon for code
     // 0.
     if(weatherData2!=null && ( weatherData2.getForecastConditions()==null  ||  weatherData2.getForecastConditions().size()<1) ) shouldAdd = false;
     if (shouldAdd) {
       DailyForecast dailyForecast = null;
       // Today's entry is only searched for when there are at least two days; with exactly one,
       // dailyForecast stays null and the tip branch below is taken.
       if ( weatherData2.getForecastConditions() != null &&   weatherData2.getForecastConditions().size() >1) {
         boolean b=false;
         // look for today's entry, otherwise fall back to the second day
         List<DailyForecast> sevends=  weatherData2.getForecastConditions();
         if(sevends!=null) {
           for(int i=0;i<sevends.size();i++ ){
               dailyForecast = sevends.get(i);
               String fr=dailyForecast.getDate();
             if(!com.ixvetix.weather.utils.StringHelper.isEmpty(fr) && fr.contains("-")) {
               // Dates are split on hyphens as year, month, day; months in the string start at 1
               // while Calendar months start at 0, hence the minus one. The time of day stays at
               // now.
               String[] frs=fr.split("-");
               if(frs!=null && frs.length>2){
                 Calendar bt = Calendar.getInstance();
                 bt.set(Calendar.YEAR,Integer.parseInt(frs[0]));
                 bt.set(Calendar.MONTH,Integer.parseInt(frs[1]) -1);
                 bt.set(Calendar.DAY_OF_MONTH,Integer.parseInt(frs[2]));

                 if(com.ixvetix.weather.utils.DateUtils.daysBetween(bt,Calendar.getInstance())==0) {
                    b=true;
                    break;
                 }

               }
             }

           }


         }
         // No date matched today, so the second day in the list is used.
         if(!b){
           dailyForecast =   weatherData2.getForecastConditions().get(1);
         }

       }

       WeatherData weatherData = weatherData2.getCurrentConditions();
       if (dailyForecast != null && weatherData != null) {
         // The loaded flag switches the location update hint on or off.
         if(weatherData2.getLoaded()) {
           remoteViews1.setViewVisibility(R.id.location_update_hint, View.VISIBLE);
         }  else remoteViews1.setViewVisibility(R.id.location_update_hint,View.GONE);

         // The icon string must be numeric, since it is parsed directly into the condition code.
         weatherCode = Integer.valueOf(weatherData.getIcon());
         summaryText = weatherData.getWeather();

         remoteViews1.setImageViewResource(R.id.icon,WeatherIconIds.getConditionIconRes(weatherCode) );
         remoteViews1.setTextViewText( R.id.city, weatherData2.getCityName());


         remoteViews1.setTextViewText(R.id.temp,weatherData.getTemp()+paramContext.getResources().getString(R.string.centigrade));


         remoteViews1.setTextViewText(R.id.weather_condition, summaryText);



         // The range reads night temperature, then day temperature, each followed by the degree
         // unit string.
         remoteViews1.setTextViewText(R.id.temp_range,dailyForecast.getTempNight()+paramContext.getResources().getString(R.string.centigrade)+" ~ "+dailyForecast.getTempDay()+paramContext.getResources().getString(R.string.centigrade)   );
         if(!com.ixvetix.weather.utils.StringHelper.isEmpty(weatherData.getValue())) {
           int aqi = Integer.parseInt(weatherData.getValue());
           remoteViews1.setTextViewText(R.id.aqi, aqi + " " + WeatherUtils.getAirQualityText(paramContext, aqi));
           remoteViews1.setInt(R.id.aqi, "setBackgroundResource", WeatherUtils.getAqiBgRes(aqi));
           // An AQI of 0 hides the box even though its text and background were already set.
           if (aqi == 0) {
             remoteViews1.setViewVisibility(R.id.aqi_box, View.GONE);
           } else {
             remoteViews1.setViewVisibility(R.id.aqi_box, View.VISIBLE);
           }

         }else {
           remoteViews1.setViewVisibility(R.id.aqi_box, View.GONE);
         }
         if(weatherData2.getAlerts()!=null && weatherData2.getAlerts().size()>0) {
           remoteViews1.setViewVisibility(R.id.alert, View.VISIBLE);
         }else remoteViews1.setViewVisibility(R.id.alert, View.GONE);

         List<WeatherData2.AlertInfo> alerts =  weatherData2.getAlerts();
         if(alerts!=null && alerts.size()>0){
            // Only the first alert is shown: its type plus a fixed suffix, on a background chosen
            // for that alert.
            WeatherData2.AlertInfo ai=alerts.get(0);

            remoteViews1.setTextViewText(R.id.alert,ai.getType()+"预警");
            remoteViews1.setInt(R.id.alert,"setBackgroundResource", WeatherUtils.getAlertBackground(ai) );
         }


       } else {
         summaryText = "";
         remoteViews1.setTextViewText( R.id.weather_condition,paramContext.getResources().getString(R.string.app_tip));
        remoteViews1.setImageViewResource(R.id.icon,WeatherIconIds.getConditionIconRes(0) );
       }
     } else {
       summaryText = "";
       remoteViews1.setTextViewText( R.id.weather_condition,paramContext.getResources().getString(R.string.app_tip));
       remoteViews1.setImageViewResource(R.id.icon,WeatherIconIds.getConditionIconRes(0) );
     }




     Intent intent = new Intent(paramContext, StartActivity.class);

     if(weatherData2!=null)  intent.putExtra("cityid",weatherData2.getCityId());
     intent.putExtra("from_widget_in", true);
     intent.setAction(Intent.ACTION_MAIN);
     intent.addCategory(Intent.CATEGORY_LAUNCHER);
     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
     // Request code R.id.widget with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes
     // its extras each build; FLAG_IMMUTABLE keeps the system from changing the intent.
     PendingIntent contentIntent = PendingIntent.getActivity(paramContext, R.id.widget, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
     remoteViews1.setOnClickPendingIntent(R.id.widget , contentIntent);

     RemoteViews bigRemoteViews = null;
     String vendor = AppUtils.manufacturer;
     if(!vendor.contains("360")) {
       vendor.contains("qiku");
     }
       if (Build.VERSION.SDK_INT >= 16) {
         bigRemoteViews = new RemoteViews(paramContext.getPackageName(),   R.layout.notification_weather_big);

         bigRemoteViews.removeAllViews(R.id.chart_box);

         // The background is cleared only on the copy cloned into the expanded view, then restored
         // on the compact view. The order matters: the clone captures the cleared state.
         remoteViews1.setInt(2131231701, "setBackgroundColor", 0 );
         bigRemoteViews.addView(R.id.chart_box, remoteViews1.clone());
         remoteViews1.setInt(2131231701, "setBackgroundResource", R.drawable.notification_bg );

         // fill the expanded view with up to two upcoming days
         List<DailyForecast> sevends= weatherData2.getForecastConditions();
         // Fills at most two slots, index 0 and 1, from days after today.
         if(sevends!=null && sevends.size()>0 ) {
           DailyForecast dailyForecast = null;
           Calendar.getInstance();

           int index=0;
           for(int i=0;i<sevends.size();i++ ) {
             dailyForecast = sevends.get(i);
             String fr=dailyForecast.getDate();
             if(!com.ixvetix.weather.utils.StringHelper.isEmpty(fr) && fr.contains("-")) {
               String[] frs=fr.split("-");

               Calendar bt = Calendar.getInstance();
               bt.set(Calendar.YEAR,Integer.parseInt(frs[0]));
               bt.set(Calendar.MONTH,Integer.parseInt(frs[1]) -1);
               bt.set(Calendar.DAY_OF_MONTH,Integer.parseInt(frs[2]));

               // The day difference runs from today to the forecast date, so positive values are
               // future days: 1 gets the tomorrow string, 2 the day-after string, later days a
               // weekday name.
               int dt=com.ixvetix.weather.utils.DateUtils.daysBetween( Calendar.getInstance(),bt);
               if(dt>0) {
                 String text="";
                 if(dt==1){
                   text = paramContext.getResources().getString(R.string.tomorrow) ;
                 }else
                   if(dt==2){
                     text = paramContext.getResources().getString(R.string.afterday);
                   } else
                   text=  com.ixvetix.weather.utils.DateUtils.getWeekName(paramContext, bt.get(Calendar.DAY_OF_WEEK)   ) ;

                   forecastCode = Integer.valueOf(dailyForecast.getImgDay());

                   String ranges=dailyForecast.getTempNight() + " ~ " +dailyForecast.getTempDay() + "℃" ;


                 String dfs=dailyForecast.getConditionDay();
                 String dft=dailyForecast.getConditionNight();

                 // Different day and night conditions are joined with a fixed connector; equal
                 // ones appear once. summaryText ends up holding the last filled day.
                 if(!dfs.equals(dft)) {
                   summaryText = dfs+"转"+dft;
                 }else summaryText =dfs ;



                 // AQI is shown only when the value parses to 0 or more; a fixed substring is
                 // removed from the quality label to fit the small slot.
                 if (!com.ixvetix.weather.utils.StringHelper.isEmpty(dailyForecast.getValue()) && WeatherUtils.parseAqiValue(dailyForecast.getValue())>=0) {

                   int aqi = WeatherUtils.parseAqiValue(dailyForecast.getValue());
                    String aqil=WeatherUtils.getAirQualityText(paramContext, aqi);
                   if(!com.ixvetix.weather.utils.StringHelper.isEmpty(aqil) && aqil.contains("污染")) {
                     aqil=aqil.replace("污染","");
                   }
                   bigRemoteViews.setTextViewText(getResourceId(paramContext,"notify_forecast_aqi_"+index), aqil);

                   bigRemoteViews.setInt(getResourceId(paramContext,"notify_forecast_aqi_"+index), "setBackgroundResource", WeatherUtils.getAqiBgRes( WeatherUtils.parseAqiValue(dailyForecast.getValue()) ) );


                 }
                 bigRemoteViews.setImageViewResource(getResourceId(paramContext,"notify_forecast_weather_"+index),WeatherIconIds.getConditionIconRes(forecastCode) );
                 bigRemoteViews.setTextViewText(getResourceId(paramContext,"notify_forecast_temp_"+index), ranges);
                 bigRemoteViews.setTextViewText(getResourceId(paramContext,"notify_forecast_date_"+index), text);
                 bigRemoteViews.setTextViewText(getResourceId(paramContext,"notify_forecast_con_"+index),summaryText);


                 index++;
               }

               // Stops once both slots are filled; days without a readable date neither fill a
               // slot nor count.
               if(index>=2) break;
             }
           }
         }

       }

     if(com.ixvetix.weather.utils.StringHelper.isEmpty(summaryText)) {
       paramContext.getResources().getString(R.string.app_name);
     }

      String channel =  com.ixvetix.weather.utils.AppUtils.getMetaData(paramContext,"BaiduMobAd_CHANNEL");
     // From API 26 a notification needs a channel; creating it on every build is harmless because
     // re-creating an existing channel keeps its user-set importance.
     if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
       NotificationManager notificationManager =(NotificationManager)paramContext.getSystemService(paramContext.NOTIFICATION_SERVICE);
       NotificationChannel channel_ = new NotificationChannel("channel_id_1","晴空_通知栏", NotificationManager.IMPORTANCE_LOW);

       notificationManager.createNotificationChannel(channel_);

     }

     NotificationCompat.Builder builder = new NotificationCompat.Builder(paramContext, "channel_id_1");

     builder.setTicker(paramContext.getResources().getString(R.string.app_name));
      builder.setWhen(System.currentTimeMillis());
     builder.setContent(remoteViews1);
     builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
     builder.setContentIntent(contentIntent);
     // This second setWhen overrides the current-time value set above, so the timestamp is 0.
     builder.setWhen(0L);
     builder.setPriority(0);
     builder.setSmallIcon(2131492869);

     // Unless the build channel read from the manifest metadata equals one particular value, the
     // notification is ongoing and gets FLAG_NO_CLEAR, so the user cannot swipe it away.
     if(com.ixvetix.weather.utils.StringHelper.isEmpty(channel) || !channel.equals("huawei")) {
       builder.setOngoing(true);
     }
     if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
       if(bigRemoteViews!=null){
         builder.setCustomBigContentView(bigRemoteViews);
       }
     }


     Notification notification = builder.build();

     if(com.ixvetix.weather.utils.StringHelper.isEmpty(channel) || !channel.equals("huawei")) {
       notification.flags = Notification.FLAG_NO_CLEAR;
     }


     return notification;
  }

   /**
    * Does nothing without a context, or when buildNotification returns null because the preference
    * is off or no city is stored.
    */
   public static void showNotification(Context paramContext) {
      if (paramContext == null)
        return;
      NotificationManager notificationManager = (NotificationManager)paramContext.getSystemService("notification");
     Notification notification = buildNotification(paramContext);
     if ((notification != null) && (notificationManager != null))
       notificationManager.notify(R.id.widget, notification);
   }
}
