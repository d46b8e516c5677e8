/*
 * Runs a shake-to-discover screen. A shake reported by ShakeListener starts a rocking animation
 * and a start sound. After a delay it builds a query from the last known location, the user id and
 * the strongest nearby BLE beacon, encrypts it with DesCipher and sends it through the shake API.
 * A reply with error code "0" fills a reused popup card and shows it. The sensor is unregistered
 * while a shake is handled and registered again only when that round ends, so rounds never
 * overlap. Beacon scanning and sensor listening run only between onResume and onPause.
 */
package com.galdeza.shockwave.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galdeza.shockwave.AppConstants;
import com.galdeza.shockwave.R;
import com.galdeza.shockwave.api.ApiFactory;
import com.galdeza.shockwave.auth.UserAccountManager;
import com.galdeza.shockwave.model.ShakeResult;
import com.galdeza.shockwave.service.ShakeListener;
import com.galdeza.shockwave.ui.base.BackBaseActivity;
import com.galdeza.shockwave.util.BeaconParser;
import com.galdeza.shockwave.util.ConnectivityChangeReceiver;
import com.galdeza.shockwave.util.DesCipher;
import com.galdeza.shockwave.util.DeviceUtils;
import com.galdeza.shockwave.util.DensityUtil;
import com.galdeza.shockwave.util.ToastUtil2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Serves as its own Handler callback, where message 0 re-arms the shake sensor, and as the
 * listener ShakeListener calls on each shake.
 */
public class ShakeActivity extends BackBaseActivity implements Handler.Callback, ShakeListener.OnShakeListener {
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.shake_image)
    ImageView shake_image;
    @BindView(R.id.relativeLayout)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.relativeLayout_shake_load)
    RelativeLayout mRelativeLayout_shake_load;
    @BindView(R.id.shake_toolbar)
    Toolbar mToolbar;

    /**
     * Registered in onResume and unregistered in onPause and at the start of every handled shake.
     */
    private ShakeListener shakeListener = null;
    /**
     * Main-thread handler routed to handleMessage; the delayed request and re-arm messages posted
     * here are all dropped in onPause.
     */
    private Handler handler = null;
    private ImageView infoIcon;
    /**
     * Built once in initResultPopup and refilled for every result; it is dismissed on each new
     * shake, in onStop and in onDestroy.
     */
    private PopupWindow resultPopup;
    private SoundPool soundPool;
    /**
     * Key 0 holds the start sound and key 1 the end sound, as sample ids returned by
     * SoundPool.load in loadSounds.
     */
    private HashMap<Integer, Integer> soundIds = new HashMap<>();
    private BluetoothAdapter.LeScanCallback leScanCallback;
    private BluetoothAdapter bluetoothAdapter;
    private DisplayMetrics displayMetrics;
    private SimpleDraweeView itemImage;
    private TextView itemTitle;
    private TextView itemContent;
    private LinearLayout itemLayout;
    /**
     * Plain query string built for the last request; signedParams holds its encrypted form, which
     * is what gets sent.
     */
    private String requestParams;
    private String signedParams;
    private Map<String, BeaconParser.BeaconData> beaconsByUuid = new HashMap<>();
    /**
     * Holds at most one entry per device address, kept strongest-first by the scan callback; index
     * 0 is the beacon reported to the server.
     */
    private ArrayList<BeaconParser.BeaconData> nearbyBeacons = new ArrayList<BeaconParser.BeaconData>();
    private List<BeaconParser.BeaconData> beaconList;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        beaconList = new ArrayList<>();
        // From Android 12 startLeScan throws without the BLUETOOTH_SCAN grant, so the adapter is kept only when it may scan.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || checkSelfPermission("android.permission.BLUETOOTH_SCAN") == PackageManager.PERMISSION_GRANTED)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The popup and its views must exist before the first shake result can fill them.
        initResultPopup();

        // Loading opens asset files, so it runs off the main thread; soundPool and soundIds are
        // assigned there.
        new Thread() {
            @Override
            public void run() {
                loadSounds();
            }
        }.start();

        // The sensor is not listened to until onResume calls registerSensor.
        shakeListener = new ShakeListener(ShakeActivity.this);
        shakeListener.setOnShakeListener(ShakeActivity.this);

        handler = new Handler(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1000);
    }

    private void initResultPopup() {
        // Uses the parent activity as the inflater context when this activity is hosted inside
        // another. measure(0, 0) measures with unspecified specs so getMeasuredHeight is ready
        // later when the popup is placed.
        View v = LayoutInflater.from(getParent() != null ? getParent() : this).inflate(R.layout.shake_item, null, false);
        v.measure(0, 0);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Card width is screen width minus the pixel value DensityUtil gives for 48dp; if that is
        // 144px on a 1080px screen, the card is 936px wide.
        resultPopup = new PopupWindow(v, displayMetrics.widthPixels - DensityUtil.dpToPx(this, 48f), ViewGroup.LayoutParams.WRAP_CONTENT);
        resultPopup.setTouchable(true);
        itemLayout = (LinearLayout) v.findViewById(R.id.shake_item_linearLayout);
        itemImage = (SimpleDraweeView) v.findViewById(R.id.shake_item_image);
        infoIcon = (ImageView) v.findViewById(R.id.shake_item_to_info);
        itemTitle = (TextView) v.findViewById(R.id.shake_item_title);
        itemContent = (TextView) v.findViewById(R.id.shake_item_content);
    }

    @Override
    public void onShake() {
        // Clears the previous result before a new round starts.
        if (resultPopup != null)
            resultPopup.dismiss();
        // Further shakes are ignored from here until the round ends and registerSensor is called
        // again.
        shakeListener.unregisterSensor();

        startShakeAnimation();
        // Plays the start sound at rate 1.2, a little faster than recorded.
        soundPool.play(soundIds.get(0), 1f, 1f, 0, 0, 1.2f);

        // Network type 0 is treated as offline: no request is sent, and the sensor is re-armed by
        // the message the animation end posts 2000 ms later.
        if (ConnectivityChangeReceiver.getNetworkType(this) == 0) {

            mRelativeLayout_shake_load.setVisibility(View.GONE);
            ToastUtil2.showToast(ShakeActivity.this, "请检查网络");

        } else {
            // The request waits 2000 ms, past the two 200 ms swings, which also gives the scan
            // time to fill nearbyBeacons.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    BeaconParser.BeaconData beaconLocation = null;
                    // Index 0 is the strongest signal because the scan callback sorts the list by
                    // descending rssi.
                    if (nearbyBeacons.size() > 0 && nearbyBeacons.get(0) != null)
                        beaconLocation = nearbyBeacons.get(0);
                    // With no location both coordinates become 0.0, and with no beacon the device
                    // id, major and minor are empty strings.
                    Location currentLocation = getLastLocation();
                    int uid = UserAccountManager.getInstance(ShakeActivity.this).getProfile().getUid();
                    double lon = currentLocation == null ? 0 : currentLocation.getLongitude();//经度
                    double lat = currentLocation == null ? 0 : currentLocation.getLatitude();//纬度
                    String devId = beaconLocation == null ? "" : nearbyBeacons.get(0).address;//摇一摇设备id
                    String major = beaconLocation == null ? "" : String.valueOf(nearbyBeacons.get(0).major);//major的值
                    String minor = beaconLocation == null ? "" : String.valueOf(nearbyBeacons.get(0).minor);//minor的值
                    // Longitude fills lan and latitude fills on. For lon 116.4, lat 39.9, uid 42,
                    // major 10001 and minor 2 this gives
                    // "lan=116.4&on=39.9&sid=42&uuid=<packageKey>&majorId=10001&minorId=2&recDevId=<address>&plat=a".
                    requestParams = String.format("lan=%s&on=%s&sid=%s&uuid=%s&majorId=%s&minorId=%s&recDevId=%s&plat=a",
                            lon, lat, String.valueOf(uid), AppConstants.packageKey, major, minor, devId);
                    signedParams = DesCipher.encrypt(requestParams, "XXXXXXXX");

                    // Retrofit 1 delivers this callback on the Android main thread, so it may
                    // touch views directly.
                    ApiFactory.getUcApi().shake("003_003", signedParams, new retrofit.Callback<ShakeResult>() {
                        @Override
                        public void success(final ShakeResult shakeResult, Response response) {
                            Log.e("ShakeActivity", "success: " + response.getUrl());
                            // Only error code "0" fills and shows the card; any other code just
                            // hides the loader and re-arms the sensor below.
                            if (shakeResult.getErrorCode() != null && shakeResult.getErrorCode().equals("0")) {

                                // An empty or null image turns into an empty Uri rather than a
                                // null one.
                                itemImage.setImageURI(Uri.parse(TextUtils.isEmpty(shakeResult.getData().getImage()) ? "" : shakeResult.getData().getImage()));
                                itemTitle.setText(shakeResult.getData().getTitle());
                                itemContent.setText(shakeResult.getData().getDescript());
                                // When a url is present, tapping the card opens WebViewActivity
                                // with the url as data. Otherwise the listener is cleared so the
                                // reused card cannot keep the previous result's link.
                                if (shakeResult.getData().getUrl() != null) {
                                    infoIcon.setVisibility(View.VISIBLE);
                                    itemLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            startActivity(
                                                    new Intent(ShakeActivity.this, WebViewActivity.class)
                                                            .putExtra("title", "")
                                                            .setData(Uri.parse(shakeResult.getData().getUrl()))
                                            );

                                        }
                                    });
                                } else {
                                    infoIcon.setVisibility(View.GONE);
                                    itemLayout.setOnClickListener(null);
                                }

                                // Showing a popup on a finishing activity's window would throw;
                                // returning here also skips the loader hide and the sensor re-arm
                                // below.
                                if (isFinishing())
                                    return;
                                // Anchored bottom-centre and lifted by the card's measured height
                                // plus 48dp in pixels.
                                resultPopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, resultPopup.getContentView().getMeasuredHeight() + DensityUtil.dpToPx(ShakeActivity.this, 48f));
                                soundPool.play(soundIds.get(1), 1f, 1f, 0, 0, 1f);

                                Log.d("ShakeActivity", "success: " + shakeResult.getErrorMessage());
                            }

                            // Reached for every success reply with a non-"0" code as well, ending
                            // the round.
                            mRelativeLayout_shake_load.setVisibility(View.GONE);
                            shakeListener.registerSensor();

                        }

                        @Override
                        public void failure(RetrofitError error) {
                            ToastUtil2.showToast(ShakeActivity.this, "网络加载失败，请检查网络后重试");
                            mRelativeLayout_shake_load.setVisibility(View.GONE);
                            shakeListener.registerSensor();
                        }
                    });
                }
            }, 2000);
        }
    }

    /**
     * Returns the cached GPS fix first and falls back to the network provider. It returns null
     * when location is unavailable or neither provider has a fix; no new fix is requested.
     */
    private Location getLastLocation() {
        Location lcoationInfo = null;
        if (DeviceUtils.isLocationAvailable(ShakeActivity.this)) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            // getProviders(true) lists only enabled providers, so a disabled GPS is skipped.
            List<String> providers = locationManager.getProviders(true);//获取所有可用的位置提供器
            Location location = null;
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果GPS模块没检测到GPS信息而且定位模块处于开启状态
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location != null) {
                lcoationInfo = location;
            }
        }
        return lcoationInfo;
    }

    //获取扫描回调
    private BluetoothAdapter.LeScanCallback getScanCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (leScanCallback == null) {
                leScanCallback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                        final BeaconParser.BeaconData beaconData = BeaconParser.parseBeacon(device, rssi, scanRecord);
                        // addBeacon logs and ignores a null parse result, so non-beacon
                        // advertisements leave the list unchanged.
                        addBeacon(beaconData);

                        //对扫描到的BeaconData集合按信号强度排序，我们主要用这个集合获取beaconData.deviceId的值
                        Collections.sort(nearbyBeacons, new Comparator<BeaconParser.BeaconData>() {
                            @Override
                            public int compare(BeaconParser.BeaconData lhs, BeaconParser.BeaconData rhs) {
                                // rhs - lhs sorts descending: compare(-50, -70) gives -20, so the
                                // -50 beacon comes first.
                                return (rhs.rssi - lhs.rssi);
                            }
                        });
                    }
                };
            }

            return leScanCallback;
        }
        return null;
    }

    /**
     * 添加beacon设备
     */
    private void addBeacon(BeaconParser.BeaconData beacon) {
        // A known address is replaced in place: adding at i + 1 then removing at i leaves the new
        // reading at index i. For [A,B,C] and a new B' this goes [A,B,B',C] then [A,B',C]. Unknown
        // addresses are appended.
        if (beacon != null) {
            for (int i = 0; i < nearbyBeacons.size(); i++) {
                if (nearbyBeacons.get(i).address.equals(beacon.address)) {
                    nearbyBeacons.add(i + 1, beacon);
                    nearbyBeacons.remove(i);
                    return;
                }
            }
            nearbyBeacons.add(beacon);
        } else {
            Log.d("DeviceScanActivity ", "device==null ");
        }
    }

    @Override
    protected void setupToolbar() {
        // The toolbar binding may be null, so the action bar is set only when it exists.
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            mToolbar.setNavigationIcon(R.drawable.video_back);
        }
    }

    /**
     * Rocks shake_image from -15 to 15 degrees, then back from 15 to -15, each swing 200 ms,
     * pivoting on its bottom-centre point (0.5 across, 1.0 down).
     */
    public void startShakeAnimation() {
        //摇一摇的效果
        RotateAnimation ra = new RotateAnimation(-15, 15,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                1.0f);
        ra.setDuration(200);
        //摇一摇回弹的效果
        ra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RotateAnimation ra = new RotateAnimation(15, -15,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                        1.0f);
                ra.setDuration(200);
                // The second swing is started from the first swing's end callback, so the two run
                // back to back.
                shake_image.startAnimation(ra);

                ra.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // After the last swing, offline means message 0 re-arms the sensor 2000 ms
                        // later; otherwise the loader stays visible while the delayed request is
                        // pending.
                        if (ConnectivityChangeReceiver.getNetworkType(ShakeActivity.this) == 0) {
                            handler.sendEmptyMessageDelayed(0, 2000);
                            mRelativeLayout_shake_load.setVisibility(View.GONE);
                        } else {

                            mRelativeLayout_shake_load.setVisibility(View.VISIBLE);

                        }

                    }

                });
            }

        });
        shake_image.startAnimation(ra);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Only what 0 has an action; true is returned for every message, marking it handled.
        switch (msg.what) {
            case 0:
                shakeListener.registerSensor();
                break;
        }

        return true;
    }

    private void loadSounds() {
        try {
            // Allows two simultaneous streams on the system stream. An IOException leaves any
            // sound not yet loaded without an id in soundIds.
            soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
            soundIds.put(0, soundPool.load(this.getAssets().openFd("sound/shake_start.wav"), 1));
            soundIds.put(1, soundPool.load(this.getAssets().openFd("sound/shake_end.wav"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Drops the pending request runnable and re-arm message so nothing fires while paused; a
        // request already sent still gets its callback.
        handler.removeCallbacksAndMessages(null);
        mRelativeLayout_shake_load.setVisibility(View.GONE);
        if (shakeListener != null)
            shakeListener.unregisterSensor();
        // Stops the scan with the cached callback instance started in onResume.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (bluetoothAdapter != null)
                bluetoothAdapter.stopLeScan(getScanCallback());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissed so the card is not left attached to a window that is going away.
        if (resultPopup != null)
            resultPopup.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shakeListener != null)
            shakeListener.registerSensor();
        // Scanning runs only while resumed, and only when onCreate obtained an adapter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (bluetoothAdapter != null)
                bluetoothAdapter.startLeScan(getScanCallback());
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resultPopup != null)
            resultPopup.dismiss();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The shake action opens the history screen; the item still passes to the base class.
        if (item.getItemId() == R.id.action_shake) {
            startActivity(new Intent(this, ShakeHistoryActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }


}
