/*
 * Background service that reports the coordinates stored in DataInfo to the server through
 * NetWork.submit_latlng. Each start command sends one report immediately. onCreate also schedules
 * a repeating Timer task that sends further reports every ten seconds after a one-hour delay. The
 * send type is 2 when the "is_location" preference is true and 1 otherwise; the preference is read
 * into a field that the timer task also reads. onDestroy cancels the timer and the task.
 */
package com.tellerio.wuyou.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class FujinService extends Service {

    public FujinService(){

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so clients drive this service only by starting it.
        return null;
    }
    /**
     * Repeat period in seconds; startSchedule multiplies it by 1000.
     */
    public Integer period = 10;
    public Timer timer;
    public Integer count = 0;
    TimerTask task;
    boolean isLocation;
    @Override
    public void onCreate(){
        LogUtil.e("service_create");
        isLocation = SharedPreferenceUtil.getInstance(getApplicationContext()).getBoolean("is_location");;
        start_request();
        super.onCreate();
    }

    public void start_request(){

        initSchedule();

        // The delay is in seconds: 60*60 = 3600 s, so the first timed report comes 3,600,000 ms
        // after creation and then every period (10 s = 10,000 ms).
        startSchedule(60*60);
    }

    public void startSchedule(int delay){
        // Needs initSchedule first. A TimerTask can be scheduled only once, so calling this again
        // without stoptime and initSchedule throws IllegalStateException.
        if (timer != null && task != null) {
            timer.schedule(task, delay * 1000, period * 1000);

        }
    }
    public void initSchedule(){
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            // Runs on the Timer's own background thread, so submit and the read of isLocation
            // happen off the main thread.
            task = new TimerTask() {
                @Override
                public void run() {
                    if (isLocation){
                        submit(2);
                    }else {
                        submit(1);
                    }
                }
            };
        }
    }

    private void stoptime(){
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer cannot take new tasks, so both references are cleared to let
            // initSchedule create fresh ones.
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent,int flags, int startId){
        LogUtil.e("service_start");
        // Refreshed here, so a changed preference is picked up both by this report and by later
        // timer runs.
        isLocation = SharedPreferenceUtil.getInstance(getApplicationContext()).getBoolean("is_location");;
        if (isLocation){
            submit(2);
        }else {
            submit(1);
        }
        return super.onStartCommand(intent,flags,startId);
    }

    @Override
    public boolean onUnbind(Intent intent){
        LogUtil.e("service_unbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy(){
        LogUtil.e("service_destroy");
        stoptime();
        super.onDestroy();
    }

    private void submit(int sendtype) {
        // Sends whatever LAT and LNG hold at call time. The result is only logged, and errors,
        // cancellation and completion are ignored.
        NetWork.getInstance(getApplicationContext()).submit_latlng(DataInfo.TOKEN,
                DataInfo.LAT,DataInfo.LNG,sendtype,new Callback.CommonCallback<String>() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.e(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
    }
}
