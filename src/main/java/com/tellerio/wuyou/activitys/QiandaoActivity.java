/*
 * Signs the user in for the day as soon as the screen opens and shows the outcome on a calendar
 * page. signIn posts the token, location, current time and role. On success the reply fills the
 * day-count and score labels, stores the score under "jifen", and marks one date on the KCalendar
 * for each value DateMillis.getMillis returns for the day count. init builds the weekday header,
 * and setBackground picks the day or night image, which a Handler loop repeats until onDestroy.
 */
package com.tellerio.wuyou.activitys;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Qiandao;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DateMillis;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.webviews.WebViewActivity;
import com.tellerio.wuyou.widget.KCalendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_qiandao)
public class QiandaoActivity extends BaseActivity {

    AnimationDrawable animationDrawable;
    /**
     * Sunday comes first, matching Date.getDay, which returns 0 for Sunday through 6 for Saturday.
     */
    private String[] weekday = {"日","一","二","三","四","五","六"};
    @ViewInject(R.id.calendar)
    private KCalendar calendar;
    @ViewInject(R.id.tv_month)
    private TextView tv_month;
    @ViewInject(R.id.iv_last)
    private ImageView iv_last;
    @ViewInject(R.id.iv_next)
    private ImageView iv_next;
    @ViewInject(R.id.mLL_week)
    private LinearLayout mLL_week;
    @ViewInject(R.id.mFL_sign_bg)
    private FrameLayout mFL_sign_bg;
    @ViewInject(R.id.mLL_sign)
    private LinearLayout mFL_jifen;
    @ViewInject(R.id.tv_jifen)
    private TextView tv_jifen;
    @ViewInject(R.id.mLL_jifen)
    private LinearLayout mLL_jifen;
    private Qiandao qiandao;
    @ViewInject(R.id.tv_sign_days)
    private TextView tv_sign_days;
    /**
     * Created on the thread that runs onCreate, so the posted runnable and its view updates run on
     * the main thread.
     */
    private Handler handler=new Handler();
private Runnable runnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        getFooterAction().click_footer(mActivity);
        setBackground();
        init();
        signIn();
        setBackground();// 设置背景
        other_event();// 其他事件
        runnable=new Runnable() {
            @Override
            public void run() {
                setBackground();
                // After the first run at 3 s it repeats every 2 s, so a change between day and
                // night appears within a few seconds; onDestroy removes the callback.
                handler.postDelayed(runnable,2000);
            }
        };
        // The first refresh comes 3 seconds after creation.
        handler.postDelayed(runnable,3000);
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh loop; without this the runnable keeps re-posting itself after the
        // screen is gone.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    @Event({R.id.iv_back,R.id.tv_rule,R.id.tv_record,R.id.mLL_jifen,R.id.tv_duihuan})
    private void click(View v){
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_rule:
                // tv_rule and mLL_jifen open the same page: webType 6, titled with jifen_rule.
                startActivity(new Intent(mActivity,WebViewActivity.class).putExtra("title",getResources().getText(R.string.jifen_rule))
                        .putExtra("webType",6));
                break;
            case R.id.tv_record:
                startActivity(new Intent(mActivity,SignRecordActivity.class));
                break;
            case R.id.mLL_jifen:
                startActivity(new Intent(mActivity,WebViewActivity.class).putExtra("title",getResources().getText(R.string.jifen_rule))
                        .putExtra("webType",6));
                break;
            case R.id.tv_duihuan:
                CommonUtil.myToastA(mActivity,getString(R.string.no_time_duihuan));
                break;
        }
    }


    /**
     * 初始化标题栏日历显示
     */
    private void init() {
        // Each label gets width 0 and weight 1, so the seven share the row equally.
        for(int i=0;i<7;i++){
            TextView textView=new TextView(mActivity);
            textView.setGravity(Gravity.CENTER);
            textView.setText(weekday[i]);
            textView.setPadding(0,20,0,20);
            textView.setTextSize(18);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mLL_week.addView(textView);

            Date date=new Date();
            // Today's column is the one whose index equals getDay; e.g. on a Wednesday getDay is
            // 3, so the label 三 is recolored with main_bg.
            int week=date.getDay();
            if(week==i){
                textView.setTextColor(getResources().getColor(R.color.main_bg));
            }
        }

    }

    /**
     * 按白天或夜晚设置背景
     */
    private void setBackground(){
        Calendar ca = Calendar.getInstance();
        int hour = ca.get(Calendar.HOUR_OF_DAY);
        int minuts = ca.get(Calendar.MINUTE);
        // Minutes since midnight, e.g. 18:00 gives 18*60 = 1080.
        int time=hour*60+minuts;// 总时间

        // Both bounds are inclusive, so 06:00 (360) through 18:00 (1080) use the morning image and
        // 18:01 (1081) switches to night.
        if (time>=360&&time<=1080){// 大于等于6点 小于等于18点
        mFL_sign_bg.setBackgroundResource(R.mipmap.morning_bg);
        }else{
            mFL_sign_bg.setBackgroundResource(R.mipmap.night_bg);
        }
    }


    private void other_event(){
        long current=new Date().getTime();
        // The two longToTime results fill the parts labelled 年 and 月.
        tv_month.setText(CommonUtil.longToTime(current,1)+"年"+CommonUtil.longToTime(current,1006)+"月");

        calendar.setOnCalendarDateChangedListener(new KCalendar.OnCalendarDateChangedListener() {
            @Override
            public void onCalendarDateChanged(int year, int month) {
                // Keeps the header in step with the month the calendar reports.
                tv_month.setText(year+"年"+month+"月");
            }
        });
        iv_last.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                calendar.nextMonth();
            }
        });
    }

    private void signIn(){
        // The timestamp is in whole seconds: System.currentTimeMillis() divided by 1000.
        mNetWork.signIn(DataInfo.TOKEN,DataInfo.LAT,DataInfo.LNG,String.valueOf(System.currentTimeMillis()/1000),DataInfo.ROLE, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                qiandao=gson.fromJson(result,Qiandao.class);

                // The reply's message is shown as a toast whatever it says.
                CommonUtil.myToastA(mActivity,qiandao.getMsg());
                String sign_days=qiandao.getInfo().getDays();
                tv_sign_days.setText(sign_days);//签到天数

                tv_jifen.setText(qiandao.getInfo().getLavescore());
                // The score is also kept in shared preferences under the key "jifen".
                SharedPreferenceUtil.getInstance(mActivity).putString("jifen",qiandao.getInfo().getLavescore());
                List<String> list=new ArrayList<String>();
                // days must be a plain integer string, or Integer.valueOf throws
                // NumberFormatException inside this callback. Each returned millisecond value is
                // formatted with longToTime code 5, and the resulting list is handed to addMarks.
                long[] longs = DateMillis.getMillis(Integer.valueOf(qiandao.getInfo().getDays()));
                for(int i=0;i<longs.length;i++){
                    list.add(CommonUtil.longToTime(longs[i],5));
                    LogUtil.e(list.get(i));
                }
                calendar.addMarks(list,0);

            }

            // Failures are ignored: no message is shown, and the labels and calendar keep what
            // they showed before.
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
}
