/*
 * Binds the header strip of a screen. It looks up the temperature label, city label, city row,
 * scan icon and sign-in icon from a given layout, then lets the host wire each of them to
 * behaviour. Callers construct it first, then call setTemperature and setCity or selectCity to
 * fill the labels from the static fields in DataInfo. The set...Click and to_qiandao methods
 * attach listeners that start other activities. Each listener captures the Activity or Context
 * passed in at the moment it is set.
 */
package com.tellerio.wuyou.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tellerio.library_qrcode.OnDecodeListener;
import com.tellerio.library_qrcode.QRCodeHelper;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Weather;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.ChatActivity;
import com.tellerio.wuyou.activitys.QiandaoActivity;
import com.tellerio.wuyou.activitys.ServeAreaActivity;
import com.tellerio.wuyou.exceptions.NotInitException;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class HeadAction {

    private TextView temperature, tv_city;
    private ImageView iv_scan, iv_qiandao;
    private LinearLayout mLL_city;
    private EditText et_search;

    /**
     * Fails fast with NotInitException when the layout is null or any of the temperature, city,
     * scan or sign-in views is missing; the city row is looked up but is not part of that check.
     */
    public HeadAction(ViewGroup layout) throws NotInitException {
        if (layout == null)
            throw new NotInitException();
        temperature = (TextView) layout.findViewById(R.id.tv_temperature);
        tv_city = (TextView) layout.findViewById(R.id.tv_city);
        mLL_city = (LinearLayout) layout.findViewById(R.id.mLL_city);
        iv_scan = (ImageView) layout.findViewById(R.id.iv_scan);
        iv_qiandao = (ImageView) layout.findViewById(R.id.iv_qiandao);
        if (temperature == null || tv_city == null || iv_scan == null || iv_qiandao == null)
            throw new NotInitException();
    }

    /**
     * Tapping the scan icon runs QR decoding through QRCodeHelper and captures mActivity for
     * launching the follow-up screen.
     */
    public void setScanClick(final Activity mActivity) {
        iv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QRCodeHelper.decode(mActivity, new OnDecodeListener() {
                    @Override
                    public void onDecode(String result) {
                        // The prefix test also matches "https", so such text opens WebViewActivity
                        // as "webUrl"; any other decoded text is treated as a user id and opens
                        // ChatActivity as "userId".
                        if (result.startsWith("http")) {
                            mActivity.startActivity(new Intent(mActivity, WebViewActivity.class).putExtra("webUrl", result));
                        } else {
                            mActivity.startActivity(new Intent(mActivity, ChatActivity.class).putExtra("userId", result));
                        }
                    }
                });
            }
        });
    }


    /**
     * Requests weather for DataInfo.CITYNAME, or for the fixed name "海口" when CommonUtil.isNull
     * reports it unset; both branches use identical callback logic, so a change to one should be
     * mirrored in the other.
     */
    public void setTemperature(Context context) {
        if (!CommonUtil.isNull(DataInfo.CITYNAME))
            NetWork.getInstance(context).getWeather(DataInfo.CITYNAME, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    // The JSON body is mapped to Weather with Gson; only status 200 reveals the
                    // label and sets its text to the info field, so any other status, an error or
                    // a cancellation leaves the label as it was.
                    Weather weather = new Gson().fromJson(result, Weather.class);
                    if (weather.getStatus() == 200) {
                        temperature.setVisibility(View.VISIBLE);
                        temperature.setText(weather.getInfo());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        else
            NetWork.getInstance(context).getWeather("海口", new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    LogUtil.e(result);
                    Weather weather = new Gson().fromJson(result, Weather.class);
                    if (weather.getStatus() == 200) {
                        temperature.setVisibility(View.VISIBLE);
                        temperature.setText(weather.getInfo());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });

    }


    /**
     * Shows the located city from DataInfo.GEO_CITY with every "市" removed, e.g. "X市" becomes "X";
     * an unset value falls back to "海口", the same default city used by setTemperature.
     */
    public void setCity() {
        if (!CommonUtil.isNull(DataInfo.GEO_CITY)) {
            if (DataInfo.GEO_CITY.contains("市"))
                tv_city.setText(DataInfo.GEO_CITY.replace("市", ""));
            else
                tv_city.setText(DataInfo.GEO_CITY);
        } else {
            tv_city.setText("海口");
        }
    }

    /**
     * Applies the same trimming as setCity to DataInfo.CITYNAME but with no emptiness check, so
     * CITYNAME must be non-null when this runs.
     */
    public void selectCity() {
        if (DataInfo.CITYNAME.contains("市"))
            tv_city.setText(DataInfo.CITYNAME.replace("市", ""));
        else
            tv_city.setText(DataInfo.CITYNAME);
    }

    /**
     * The given activity receives the ServeAreaActivity result; the title extra is the
     * R.string.city text resolved from that activity's resources.
     */
    public void setCityClick(final Activity activity) {
        mLL_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // input type 200 selects the city list; result comes back with request code 100
                activity.startActivityForResult(new Intent(activity, ServeAreaActivity.class).putExtra("input_title", activity.getResources().getText(R.string.city).toString())
                        .putExtra("input_type", 200), 100);
            }
        });
    }

    /**
     * Tapping the sign-in icon starts QiandaoActivity from the supplied context, with no extras.
     */
    public void to_qiandao(final Context context) {
        iv_qiandao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, QiandaoActivity.class));
            }
        });
    }

    /**
     * These getters hand out the bound views so callers can restyle or rewire them directly.
     */
    public TextView getTemperature() {
        return temperature;
    }

    public ImageView getIv_scan() {
        return iv_scan;
    }

    public TextView getTv_city() {
        return tv_city;
    }

    public EditText getEt_search() {
        return et_search;
    }

    public ImageView getIv_qiandao() {
        return iv_qiandao;
    }
}
