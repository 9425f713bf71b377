/*
 * Shows the saved cities in a two-column grid backed by CityListAdapter and lets the user open,
 * reorder, swipe, add and refresh them. An ItemTouchHelper driven by SwipeDeleteCallback handles
 * drag and swipe gestures. Edit mode, entered through the edit button or the first drag, hides the
 * refresh, edit and add controls and shows the finish button. Leaving edit mode saves the order
 * only when the adapter reported a change, then broadcasts a sequence action. Adding a city goes
 * through WeatherAddCity for a result and loads its weather with WeatherLoadTask, while refresh
 * runs ClearCacheTask; both end by broadcasting a weather-update action.
 */
package com.ixvetix.weather;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mobstat.StatService;
import com.ixvetix.weather.adapter.CityListAdapter;
import com.ixvetix.weather.calendar.view.CustomDialog;
import com.ixvetix.weather.entities.ClearCacheTask;
import com.ixvetix.weather.entities.DragStartListener;
import com.ixvetix.weather.entities.SwipeDeleteCallback;
import com.ixvetix.weather.entities.WeatherData2;
import com.ixvetix.weather.entities.WeatherLoadTask;
import com.ixvetix.weather.entities.WeatherManager;
import com.ixvetix.weather.utils.AppUtils;
import com.ixvetix.weather.utils.NetworkUtils;

public class CityManagerActivity extends AppCompatActivity implements DragStartListener, View.OnClickListener {

    private RecyclerView cityRecyclerView;
    /**
     * One adapter instance is shared by the grid, the swipe callback and the listener set in
     * onCreate.
     */
    private CityListAdapter cityAdapter;
    /**
     * Created and attached in onCreate; startDrag relies on that having happened before any row
     * reports a drag.
     */
    private ItemTouchHelper itemTouchHelper;
    private ImageView refreshButton;

    @BindView(R.id.finish)
    TextView finishBt;
    @BindView(R.id.edit)
    RelativeLayout editLayout;
    @BindView(R.id.button_add_city)
    RelativeLayout addLayout;

    /**
     * True while the grid is editing; refresh taps are ignored while it is set.
     */
    private boolean editMode = false;
    /**
     * Loading dialog reused by the add-city load and the refresh; each new show replaces the
     * reference, and the callbacks check isShowing before dismissing it.
     */
    ProgressDialog x;

    /**
     * Set from the adapter's onOrderChanged report, then checked and cleared when finish is
     * tapped, so each reported change is saved once.
     */
    boolean sequenceChanged = false;
    /**
     * Whether WeatherManager held location weather when onCreate ran; it is passed to the adapter
     * and the swipe callback and is not updated afterwards.
     */
    boolean hasLocationCity = false;

    /**
     * A touch on a row's drag handle starts the ItemTouchHelper drag (long-press drag is off).
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The close button and city selection both go through this override and get the scale/fade
     * exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_center_out, R.anim.fade_out_medium);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Accepts request code 1 (the add-city launch below) or 3; only result code 2 carries a
        // chosen city in the extras.
        if (requestCode == 1 || requestCode == 3) {
            if (resultCode == 2) {
                // data is read without a null check, so a result code of 2 must arrive with an
                // Intent.
                String city = data.getStringExtra("city");
                String cityid = data.getStringExtra("cityid");
                boolean isLocation = data.getBooleanExtra("isLocation", false);

                // Indeterminate, cancelable dialog shown while WeatherLoadTask runs.
                x = ProgressDialog.show(CityManagerActivity.this, "",
                  getResources().getString(R.string.loading), true, true);
                // The task runs with the city name, an empty second argument, the city id and the
                // isLocation flag, and with false as its second constructor argument.
                new WeatherLoadTask(this, false, new WeatherLoadTask.LoadListener() {
                    @Override
                    public void onLoaded(Boolean success, WeatherData2 data) {
                        if (x != null && x.isShowing()) {
                            x.dismiss();
                        }

                        // The grid is reloaded before the broadcast in both the loaded and the
                        // failed outcome.
                        if (cityAdapter != null) {
                            cityAdapter.reload(CityManagerActivity.this);
                        }
                        // Without data, the update broadcast goes out with no cityid extra; with
                        // data, it carries the loaded city's id.
                        if (data == null) {
                            Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                            // setPackage limits the broadcast to receivers in this app's own
                            // package.
                            intent.setPackage(getPackageName());
                            CityManagerActivity.this.sendBroadcast(intent);
                            return;
                        }
                        String cityid = data.getCityId();
                        Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                        intent.putExtra("cityid", cityid);
                        intent.setPackage(getPackageName());
                        CityManagerActivity.this.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailed(Integer errCount) {
                        if (x != null && x.isShowing()) {
                            x.dismiss();
                        }

                        if (cityAdapter != null) {
                            cityAdapter.reload(CityManagerActivity.this);
                        }

                        Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                        intent.setPackage(getPackageName());
                        CityManagerActivity.this.sendBroadcast(intent);
                    }
                }).execute(city, "", cityid, isLocation);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reapplies the status bar colour and style after the back press is handled.
        AppUtils.setStatusBarColorAndStyle(this, -1, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppUtils.setStatusBarColorAndStyle(this, -1, true);
        setContentView(R.layout.activity_city_manager);
        ButterKnife.bind(this);
        float scale = getResources().getDisplayMetrics().density;

        // The location flag is fixed here and passed to both the adapter and SwipeDeleteCallback.
        if (WeatherManager.getInstance(this).getLocationWeather() == null) {
            hasLocationCity = false;
        } else {
            hasLocationCity = true;
        }
        cityAdapter = new CityListAdapter(this, this, hasLocationCity);
        refreshButton = (ImageView) findViewById(R.id.button_refresh);
        refreshButton.setOnClickListener(this);
        // Resets the refresh icon and clears any leftover animation before first use.
        refreshButton.setBackgroundResource(R.drawable.selector_button_refresh1);
        if (refreshButton.getAnimation() != null) {
            refreshButton.setAnimation(null);
        }

        cityRecyclerView = (RecyclerView) findViewById(R.id.cityList);
        cityRecyclerView.setHasFixedSize(true);
        cityRecyclerView.setAdapter(cityAdapter);

        cityRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        ItemTouchHelper.Callback callback = new SwipeDeleteCallback(cityAdapter, hasLocationCity);
        itemTouchHelper = new ItemTouchHelper(callback);
        // Attaching connects the callback's drag and swipe handling to this grid; startDrag
        // depends on it.
        itemTouchHelper.attachToRecyclerView(cityRecyclerView);

        cityAdapter.setListener(new CityListAdapter.ItemActionListener() {
            @Override
            public void onCityClick(String cityName, int position) {
                // Hands the tapped position back as the "position" extra with RESULT_OK, then
                // closes.
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.scale_center_out, R.anim.fade_out_medium);
            }

            @Override
            public boolean onOrderChanged(boolean sortChanged) {
                // Only records the adapter's flag; nothing is saved until finish is tapped.
                sequenceChanged = sortChanged;
                return false;
            }


            @Override
            public boolean onDragStart(int position) {
                // The first drag enters edit mode the same way as the edit button; later drags
                // change nothing here.
                if (!editMode) {
                    refreshButton.setVisibility(View.GONE);
                    editLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.GONE);
                    finishBt.setVisibility(View.VISIBLE);
                    cityAdapter.setEditing(true);
                    editMode = true;
                }
                return false;
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same view switch as onDragStart, but it always applies.
                refreshButton.setVisibility(View.GONE);
                editLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.GONE);
                finishBt.setVisibility(View.VISIBLE);
                cityAdapter.setEditing(true);
                editMode = true;
            }
        });

        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                refreshButton.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.VISIBLE);
                finishBt.setVisibility(View.GONE);
                cityAdapter.setEditing(false);
                editMode = false;


                // The order is saved and the sequence broadcast sent only if a reorder was
                // reported since the last finish; for example, entering and leaving edit mode
                // without dragging saves nothing.
                if (sequenceChanged) {
                    sequenceChanged = false;
                    cityAdapter.saveOrder();

                    Intent intent = new Intent("com.ixvetix.weather.action.delete.sequence");
                    intent.setPackage(getPackageName());
                    sendBroadcast(intent);
                    StatService.onEvent(CityManagerActivity.this, "NavigationMenu", "编辑", 1);
                }
            }
        });

        addLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatService.onEvent(CityManagerActivity.this, "添加城市", "添加城市");
                Intent i = new Intent(CityManagerActivity.this, WeatherAddCity.class);
                // Request code 1 routes the picked city back into onActivityResult.
                startActivityForResult(i, 1);
                overridePendingTransition(R.anim.scale_center_out, R.anim.fade_out_medium);
            }
        });

        TextView btnClose = findViewById(R.id.btnBack);
        btnClose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.button_refresh) {
            // Refresh taps do nothing while editing.
            if (editMode)
                return;

            // When offline, no task starts and a network-error toast is shown instead.
            if (NetworkUtils.isNetworkAvailable(this)) {
                Animation rotation = AnimationUtils.loadAnimation(this, R.anim.refresh_button_rotation);
                refreshButton.startAnimation(rotation);

                x = ProgressDialog.show(CityManagerActivity.this, "",
                  getResources().getString(R.string.loading), true, true);
                // On success, the spin stops, the grid reloads only when autoLoc is true, and an
                // update is broadcast. On failure, the dialog closes and the cannot_loc message
                // appears only when autoLoc is false.
                ClearCacheTask task = new ClearCacheTask(CityManagerActivity.this, false, new ClearCacheTask.OnResultListener() {
                    @Override
                    public void onSuccess(Boolean autoLoc) {
                        // Clears the rotation started above.
                        if (refreshButton.getAnimation() != null) {
                            refreshButton.setAnimation(null);
                        }

                        if (autoLoc) {
                            if (cityAdapter != null) {
                                cityAdapter.reload(CityManagerActivity.this);
                            }
                        }
                        if (x != null && x.isShowing()) {
                            x.dismiss();
                        }
                        Intent intent = new Intent("com.ixvetix.weather.action.weather.update");
                        intent.setPackage(getPackageName());
                        CityManagerActivity.this.sendBroadcast(intent);
                    }

                    @Override
                    public void onFailure(Boolean autoLoc) {
                        if (x != null && x.isShowing()) {
                            x.dismiss();
                        }
                        if (refreshButton.getAnimation() != null) {
                            refreshButton.setAnimation(null);
                        }

                        if (!autoLoc) {
                            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(CityManagerActivity.this);
                            builder.setMessage(getString(R.string.cannot_loc));
                            // The message dialog offers a single OK button with an empty handler.
                            builder.setNegativeButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                }
                            });
                            builder.create().show();
                        }
                    }
                });
                task.execute();
            } else {
                Toast.makeText(getApplicationContext(), R.string.networkerror, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still referenced by x as the activity is destroyed.
        if (x != null) x.dismiss();
    }
}
