/*
 * Base class for the app's fragments. It injects views with xUtils, copies saved contact, area and
 * city values from SharedPreferences into DataInfo statics on creation, and logs the chat client
 * in when a token is present. It also caches HeadAction wrappers per layout id, loads salary
 * option lists per type from a preference cache or the network, loads welfare tag names, and
 * builds confirm, bottom and full-screen dialogs. Subclasses read the results from public fields
 * that network callbacks fill later, so a value appears only once its request has completed.
 */
package com.tellerio.wuyou.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Salary;
import com.tellerio.wuyou.Entity.Welfare;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.exceptions.NotInitException;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.http.WorkerNet;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ScreenUtils;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.widget.HeadAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.x;

public abstract class BaseFragment extends Fragment {
    /**
     * The network helpers are obtained when the fragment object is constructed.
     */
    public final NetWork mNetWork = NetWork.getInstance(getActivity());
    public final WorkerNet mWorkerNet = WorkerNet.getInstance();
    public Gson gson;
    public Context mContext;
    /**
     * Set in onCreateView so that onViewCreated does not inject a second time.
     */
    private boolean injected = false;
    /**
     * Holds the id passed to the most recent delete_dialog, so the button listener can tell which
     * item to act on.
     */
    public String delete_id;
    public AlertDialog delete_dialog;
    /**
     * HeadAction wrappers keyed by the id of the layout they wrap.
     */
    private SparseArray<HeadAction> mHeadAction = new SparseArray<HeadAction>();
    public Welfare welfareEntity;
    public List<String> list_welfare;
    /**
     * Salary option lists. Each one starts empty and is replaced whole by getSalary: type 2 fills
     * list_month, 4 list_day, 5 list_hour, 7 list_choujin, 8 list_wclass and 9 list_jijia.
     */
    public List<Salary.ListEntity> list_month=new ArrayList<>();
    public List<Salary.ListEntity> list_day = new ArrayList<>();
    public List<Salary.ListEntity> list_hour = new ArrayList<>();
    public List<Salary.ListEntity> list_choujin = new ArrayList<>();
    public List<Salary.ListEntity> list_wclass = new ArrayList<>();
    public List<Salary.ListEntity> list_jijia = new ArrayList<>();
    /**
     * The dialog most recently built by show_bottom_dialog or show_dialog_max; each call replaces
     * it.
     */
    public AlertDialog alertDialog;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is the host activity; the preference reads and dialogs below depend on it.
        mContext = getActivity();
        gson = new Gson();
        // 给全局变量赋值
        DataInfo.CONTACT_PHONE = SharedPreferenceUtil.getInstance(mContext).getString("contact_phone");
        DataInfo.CONTACT_PERSON = SharedPreferenceUtil.getInstance(mContext).getString("contact_person");
        DataInfo.SERVICE_AREA = SharedPreferenceUtil.getInstance(mContext).getString("service_area");
        DataInfo.SERVICE_AREA_ID = SharedPreferenceUtil.getInstance(mContext).getString("service_area_id");
        DataInfo.TWID = SharedPreferenceUtil.getInstance(mContext).getString("twid");
        DataInfo.TWIDID = SharedPreferenceUtil.getInstance(mContext).getString("twidId");
        LogUtil.e(DataInfo.CONTACT_PHONE);
        DataInfo.CITYNAME=SharedPreferenceUtil.getInstance(mContext).getString("city");
        //Hyphenate登陆
        if (!CommonUtil.isNull(DataInfo.TOKEN)) {
            // The DataInfo.TOKEN value is used as the chat username together with the saved
            // password; it is read from DataInfo rather than from preferences, so it must already
            // be set.
            ease_login(DataInfo.TOKEN, SharedPreferenceUtil.getInstance(mContext).getString("password"));
        }
    }

    //登陆
    public void ease_login(String username, String password) {
        //如果还没有登陆过
        if (!EMClient.getInstance().isLoggedInBefore()) {
            LogUtil.e("开始登录");
            // The password sent is the MD5 of the stored password with a fixed suffix appended.
            String pwd = MD5.md5(password + "userKey");
            EMClient.getInstance().login(username, pwd, new EMCallBack() {//回调
                //登陆成功
                @Override
                public void onSuccess() {
                    LogUtil.e("登录聊天服务器成功");
                    // Loads all stored conversations into memory once the login succeeds.
                    EMClient.getInstance().chatManager().loadAllConversations();

                }

                //登陆失败
                @Override
                public void onError(int code, String message) {
                    // A failed login is only logged and is not retried.
                    LogUtil.e("登录聊天服务器失败！");
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        // Passing the inflater makes xUtils inflate the layout named by the subclass's
        // @ContentView annotation and bind its fields and events.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers subclasses that override onCreateView without calling super: injection then runs
        // on the view they returned.
        if (!injected) {
            x.view().inject(this, getView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the fragment tagged "fragment_tag"; if no such fragment exists,
        // the result is not forwarded.
        Fragment f = getFragmentManager().findFragmentByTag("fragment_tag");
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    public HeadAction getHeadAction() {
        // Uses the standard header id R.id.head_action.
        return getHeadAction(R.id.head_action);
    }

    public HeadAction getHeadAction(int layoutId) {
        HeadAction headAction = null;
        // An id of zero or less returns null without any lookup.
        if (layoutId > 0) {
            headAction = mHeadAction.get(layoutId);
            if (headAction == null) {
                // 初次获取HeadAction实例
                ViewGroup template = (ViewGroup) getActivity().findViewById(
                        layoutId);
                headAction = getHeadAction(template);
            }
        }
        return headAction;
    }

    public HeadAction getHeadAction(ViewGroup layout) {
        HeadAction headAction = null;
        if (layout != null) {
            // The cache key is the layout's own id, so a later getHeadAction(int) call with that
            // id finds the cached entry.
            headAction = mHeadAction.get(layout.getId());
            if (headAction == null) {
                try {
                    headAction = new HeadAction(layout);
                    mHeadAction.put(layout.getId(), headAction);
                } catch (NotInitException e) {
                }
            }
        }
        return headAction;
    }

    /***
     * 获取工资选项
     */
    public void getSalary(int type) {
        // Each case parses a cached JSON reply stored under its own preference key, or fetches it
        // when that key is empty. Example: type 4 with "day_salary" stored fills list_day at once;
        // without it, list_day is filled only when the request returns. Types other than these six
        // do nothing.
        switch (type) {
            case 2:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("month_salary"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("month_salary"), Salary.class);
                    list_month=salary.getList();
                } else {
                    getSalary(type, 0);
                }
                break;
            case 4:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("day_salary"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("day_salary"), Salary.class);
                    list_day=salary.getList();
                } else {
                    getSalary(type, 0);
                }

                break;
            case 5:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("hour_salary"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("hour_salary"), Salary.class);
                    list_hour=salary.getList();
                } else {
                    getSalary(type, 0);
                }
                break;
            case 7:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("chouojin"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("chouojin"), Salary.class);
                    list_choujin=salary.getList();
                } else {
                    getSalary(type, 0);
                }
                break;
            case 8:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("yg_leixing"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("yg_leixing"), Salary.class);
                    list_wclass=salary.getList();
                } else {
                    getSalary(type, 0);
                }
                break;
            case 9:
                if (!CommonUtil.isNull(SharedPreferenceUtil.getInstance(mContext).getString("jijia"))) {
                    Salary salary = gson.fromJson(SharedPreferenceUtil.getInstance(mContext).getString("jijia"), Salary.class);
                    list_jijia=salary.getList();
                } else {
                    getSalary(type, 0);
                }
                break;
        }
    }

    private void getSalary(final int type, int id) {
        // The reply is cached only when its status is 200, so later calls for the same type read
        // preferences and skip the network. Errors leave the lists as they were.
        mNetWork.getWelfare(type, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                Salary salary = gson.fromJson(result, Salary.class);
                // Each type writes under the same key that getSalary(int) reads for it.
                if (salary.getStatus() == 200) {
                    if (type == 2) {
                        list_month = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("month_salary", result);
                    } else if (type == 4) {
                        list_day = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("day_salary", result);
                    } else if (type == 5) {
                        list_hour = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("hour_salary", result);
                    } else if (type == 7) {
                        list_choujin = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("chouojin", result);
                    } else if (type == 8) {
                        list_wclass = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("yg_leixing", result);
                    } else if (type == 9) {
                        list_jijia = salary.getList();
                        SharedPreferenceUtil.getInstance(mContext).putString("jijia", result);
                    }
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

    /*
   **删除对话框
   */
    public void delete_dialog(String id, String content, DialogInterface.OnClickListener listener) {
        // The same listener serves both buttons; it tells them apart by the which argument
        // (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE).
        delete_id = id;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(content);
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);

        builder.show();
    }

    /*
    获取福利标签
     */
    public void getWelfare() {
        // A fresh empty list replaces the old one before the request, so readers see an empty list
        // until the callback adds names.
        list_welfare = new ArrayList<>();
        // Uses the same NetWork.getWelfare call as the salary options, with type 1.
        mNetWork.getWelfare(1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                welfareEntity = gson.fromJson(result, Welfare.class);
                if (welfareEntity.getStatus() == 200) {
                    for (int i = 0; i < welfareEntity.getList().size(); i++) {
                        list_welfare.add(welfareEntity.getList().get(i).getDname());
                        LogUtil.e(list_welfare.toString());
                    }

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
     * 底部弹出框
     *
     * @param view
     */
    public void show_bottom_dialog(View view) {
        // The dialog is built with the R.style.dialog theme on the host activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.dialog);
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        // setContentView comes after show(), because showing the dialog installs its default
        // layout, which would otherwise replace the custom view.
        alertDialog.show();
        window.setContentView(view);
        // 设置宽度
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = dm.widthPixels; // 宽度设置为屏幕宽度
        // Anchors the dialog to the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加动画
        // Tapping outside the dialog dismisses it.
        alertDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * The activity argument supplies the screen size; the dialog itself is built on mContext.
     */
    public void show_dialog_max(View view, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.guide);
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        // The screen size from ScreenUtils is passed as layout params for the content view, and
        // the window attributes below get the display metrics as well.
        attributes.width = ScreenUtils.getScreenWidth(activity);
        attributes.height = ScreenUtils.getScreenHeight(activity);
        window.setContentView(view, attributes);

        // 设置宽高
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = dm.widthPixels; // 宽度设置为屏幕宽度
        p.height = dm.heightPixels; // 高度设置为屏幕高度
        // Anchors the dialog to the bottom edge, with the R.style.view_anim animation.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.view_anim);//添加动画
        alertDialog.setCanceledOnTouchOutside(true);
    }

}
