/*
 * Base screen for the app's activities. onCreate applies the saved language, injects views with
 * xUtils and copies login values from preferences into the static DataInfo fields. When a token
 * exists, it also logs into the chat server with that token. Subclasses then call the dictionary
 * loaders, which either parse cached JSON from preferences at once or fetch it through NetWork,
 * store it and call onDictionaryLoaded; salary options follow the same cache path but skip that
 * call. Every reply arrives through SimpleCallback, so only onSuccess is handled, and the dialog,
 * call, collection and chat helpers all act on mActivity, which onCreate sets.
 */
package com.tellerio.wuyou.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.tellerio.wuyou.Entity.AreaNew;
import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.GoodsCategory;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.ProjectType;
import com.tellerio.wuyou.Entity.Salary;
import com.tellerio.wuyou.Entity.Trades;
import com.tellerio.wuyou.Entity.Welfare;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.exceptions.NotInitException;
import com.tellerio.wuyou.http.FindNet;
import com.tellerio.wuyou.http.MoneyNet;
import com.tellerio.wuyou.http.NetWork;
import com.tellerio.wuyou.http.SupplierNet;
import com.tellerio.wuyou.http.WorkerNet;
import com.tellerio.wuyou.umeng.UmengCommon;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.ScreenUtils;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;
import com.tellerio.wuyou.widget.FooterAction;
import com.tellerio.wuyou.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;
import org.xutils.x;

/**
 * Base activity that injects views with xUtils, refreshes the shared DataInfo values from
 * preferences, logs into Hyphenate chat and loads the dictionaries (areas, trades, project and
 * crew types, goods categories, salary and welfare options) the pickers show.
 */
public abstract class BaseActivity extends FragmentActivity {
    /**
     * Created with the first activity as its context, before any subclass field, so NetWork never
     * starts without a context.
     */
    public final NetWork mNetWork = NetWork.getInstance(this);
    public final WorkerNet mWorkerNet = WorkerNet.getInstance();
    public final SupplierNet mSupplierNet = SupplierNet.getInstance();
    public final MoneyNet mMoneyNet = MoneyNet.getInstance();
    public final FindNet mFindNet = FindNet.getInstance();
    /**
     * Set to this in onCreate, so it is null until super.onCreate has run in a subclass, and every
     * helper below needs it.
     */
    public BaseActivity mActivity;
    public Gson gson;
    /**
     * Holds the dialog most recently opened by show_bottom_dialog or show_dialog_max; each call
     * replaces it, so dismissing it closes only the latest one.
     */
    public AlertDialog alertDialog;
    /**
     * Built lazily by getTitleBar and kept once it has been built.
     */
    private TitleBar mTitleBar;
    private FooterAction mFooterAction;
    /**
     * 字典列表：省市区、工种、工程类型、班组类型、商品分类。Each screen parses its own copy, so
     * marks set on the entities do not leak to other screens.
     */
    public List<AreaNew.ListEntity> list_pro = new ArrayList<>();
    public List<Trades.DataEntity.ListEntity> list_trades = new ArrayList<>();
    public List<ProjectType.DataEntity.ListEntity> list_project = new ArrayList<>();
    public List<ProjectType.DataEntity.ListEntity> list_banzu = new ArrayList<>();
    public List<GoodsCategory.ListEntity> list_goods = new ArrayList<>();
    /**
     * Filled by getWelfare from the reply; its names are copied into list_welfare.
     */
    public Welfare welfareEntity;
    public List<String> list_welfare;
    /**
     * Each list matches one salary type in getSalary: 2 month, 4 day, 5 hour, 6 work status,
     * 7 choujin.
     */
    public List<Salary.ListEntity> list_month = new ArrayList<>();
    public List<Salary.ListEntity> list_day = new ArrayList<>();
    public List<Salary.ListEntity> list_hour = new ArrayList<>();
    public List<Salary.ListEntity> list_wstatus = new ArrayList<>();
    public List<Salary.ListEntity> list_choujin = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        gson = new Gson();
        // 界面语言：未切换过时为中文，不随设备语言（LoginActivity切换后保存在"language"）
        String language = SharedPreferenceUtil.getInstance(mActivity).getString("language");
        // Any stored value other than "en", not only "zh", also ends in simplified Chinese,
        // because setLocale tests only for "en".
        setLocale(CommonUtil.isNull(language) ? "zh" : language);
        // The locale is set before injection, so the layout that xUtils inflates from @ContentView
        // reads its strings in the chosen language.
        x.view().inject(this);
        // 给全局变量赋值
        DataInfo.TOKEN = SharedPreferenceUtil.getInstance(mActivity).getString("token");
        // These fields are rewritten each time any activity is created, so a value saved to
        // preferences elsewhere reaches DataInfo at the next screen creation.
        DataInfo.ROLE = SharedPreferenceUtil.getInstance(mActivity).getInt("identity");
        DataInfo.AUTHENTY = SharedPreferenceUtil.getInstance(mActivity).getInt("authenty");
        DataInfo.CONTACT_PHONE = SharedPreferenceUtil.getInstance(mActivity).getString("contact_phone");
        DataInfo.CONTACT_PERSON = SharedPreferenceUtil.getInstance(mActivity).getString("contact_person");
        DataInfo.SERVICE_AREA = SharedPreferenceUtil.getInstance(mActivity).getString("service_area");
        DataInfo.SERVICE_AREA_ID = SharedPreferenceUtil.getInstance(mActivity).getString("service_area_id");
        DataInfo.TWID = SharedPreferenceUtil.getInstance(mActivity).getString("twid");
        DataInfo.TWIDID = SharedPreferenceUtil.getInstance(mActivity).getString("twidId");
        DataInfo.CITYNAME = SharedPreferenceUtil.getInstance(mActivity).getString("city");
        //Hyphenate登陆
        if (!CommonUtil.isNull(DataInfo.TOKEN)) {
            // The token doubles as the chat user name; the saved password is hashed inside
            // ease_login before it is sent.
            ease_login(DataInfo.TOKEN, SharedPreferenceUtil.getInstance(mActivity).getString("password"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 友盟分享/登录的回调
        UmengCommon.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    //登陆
    public void ease_login(String username, String password) {
        //如果还没有登陆过
        if (!EMClient.getInstance().isLoggedInBefore()) {
            // The login runs only when the chat client has no earlier session, so creating each
            // new screen does not log in again.
            LogUtil.e("开始登录");
            // The password gets a fixed suffix and is then MD5-hashed, so the chat server receives
            // the hash rather than the saved password.
            String pwd = MD5.md5(password + "userKey");
            EMClient.getInstance().login(username, pwd, new EMCallBack() {//回调
                //登陆成功
                @Override
                public void onSuccess() {
                    LogUtil.e("登录聊天服务器成功");
                    // Loading the stored conversations after login lets the chat lists show
                    // earlier messages.
                    EMClient.getInstance().chatManager().loadAllConversations();
                }

                //登陆失败
                @Override
                public void onError(int code, String message) {
                    // A failure is only logged and nothing retries here; the next activity's
                    // onCreate calls ease_login again while a token is saved.
                    LogUtil.e("登录聊天服务器失败！");
                }

                @Override
                public void onProgress(int progress, String status) {
                }
            });
        }
    }

    /**
     * 标题栏（布局中id为title_bar），没有时返回null
     */
    public TitleBar getTitleBar() {
        // The bar is built only once the layout has a title_bar; a NotInitException leaves the
        // field null, so each later call tries again.
        if (mTitleBar == null) {
            try {
                mTitleBar = new TitleBar((ViewGroup) findViewById(R.id.title_bar));
            } catch (NotInitException e) {
            }
        }
        return mTitleBar;
    }

    /**
     * 底部导航（布局中id为footer_action），没有时返回null
     */
    public FooterAction getFooterAction() {
        // Same lazy pattern as getTitleBar, for footer_action.
        if (mFooterAction == null) {
            try {
                mFooterAction = new FooterAction((ViewGroup) findViewById(R.id.footer_action));
            } catch (NotInitException e) {
            }
        }
        return mFooterAction;
    }

    /**
     * 切换语言，保存在"language"；调用者自己重新打开界面
     */
    public void switchLanguage(String language) {
        // Only this activity's and the application's resources change at once; screens already
        // open keep their old strings until they are recreated.
        setLocale(language);
        SharedPreferenceUtil.getInstance(mActivity).putString("language", language);
    }

    private void setLocale(String language) {
        // "en" gives English; any other code, such as "zh" or an unknown "fr", gives simplified
        // Chinese.
        Locale locale = language.equals("en") ? Locale.ENGLISH : Locale.SIMPLIFIED_CHINESE;
        // The application resources change too, so screens opened afterwards use the language.
        for (Resources resources : new Resources[]{getResources(), getApplicationContext().getResources()}) {
            Configuration config = resources.getConfiguration();
            config.locale = locale;
            // updateConfiguration applies the locale to later string lookups from these resources.
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    //拨打电话
    public void callPhone(String phone) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    //发送短信
    public void sendSms(String phone) {
        // The smsto URI opens a messaging app addressed to phone, with an empty body.
        startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone)));
    }

    /**
     * 收藏，mark：1 职位，2 工头，3 工人，4 项目，5 商品，6 需求
     */
    public void collect(String token, String id, int mark) {
        mNetWork.add_collection(token, id, mark, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                // The server message is shown whatever the status, so the toast reports both
                // success and refusal.
                HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                CommonUtil.myToastA(mActivity, httpMsg.getMsg());
            }
        });
    }

    /**
     * 查看联系方式时告知服务器（联系记录）
     */
    public void contact(String uid, String identity) {
        mNetWork.connect(uid, identity, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is only logged; nothing on the screen depends on it.
                LogUtil.e(result);
            }
        });
    }

    /**
     * 透传消息：对方的聊天界面收到后刷新顶部的报名/邀请状态
     */
    public void pushCmd(String toid) {
        // A CMD message carries the action string wuyou_cmd instead of text; toid is the
        // receiver's chat user name.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("wuyou_cmd");
        cmdMsg.setTo(toid);
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 是否在我的黑名单中
     */
    public boolean isBlack(String uid) throws HyphenateException {
        // Reads the chat client's black list on each call; the HyphenateException from that lookup
        // goes to the caller.
        return EMClient.getInstance().contactManager().getBlackListUsernames().contains(uid);
    }

    /**
     * 检查更新。type 1：用户在设置里点击，已是最新版本时也提示。有新版本时"version"记为1（小红点）
     */
    public void update(final int type) {
        // Stays 0 when the package lookup fails, so the server is then asked about version 0.
        int versionCode = 0;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNetWork.versionUpdate(versionCode, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                final HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
                // A status of 200 means the server reported a newer version; "version" is then set
                // to 1 whatever type is.
                if (httpMsg.getStatus() == 200) {
                    SharedPreferenceUtil.getInstance(mActivity).putInt("version", 1);
                    // Automatic checks (any type but 1) only set the flag and show nothing.
                    if (type == 1) {
                        new AlertDialog.Builder(mActivity)
                                .setMessage(httpMsg.getMsg())
                                .setPositiveButton(R.string.download_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 浏览器下载安装包
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(httpMsg.getUrl())));
                                    }
                                })
                                .setNegativeButton(R.string.download_no, null)
                                .show();
                    }
                } else if (type == 1) {
                    // For a manual check, any other status shows the server's message as a toast,
                    // such as an up-to-date notice.
                    CommonUtil.myToastA(mActivity, httpMsg.getMsg());
                }
            }
        });
    }

    /**
     * 省市区。The dictionaries are cached as raw JSON after a 200 reply and read back at once on
     * later calls, so screens that read a list right after the call need an earlier load (LoginActivity
     * loads them all); without a cache the list is filled when the reply arrives, and then
     * onDictionaryLoaded() lets the screen build its lists again.
     */
    public void getArea() {
        // A cache hit parses the stored reply synchronously and skips onDictionaryLoaded, because
        // the list is already set when getArea returns.
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString("areanew");
        if (!CommonUtil.isNull(cache)) {
            list_pro = gson.fromJson(cache, AreaNew.class).getList();
            return;
        }
        mNetWork.getCity(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                AreaNew areaNew = gson.fromJson(result, AreaNew.class);
                // Only a 200 reply is cached, so a failed request leaves no cache and the next
                // call asks the server again.
                if (areaNew.getStatus() == 200) {
                    list_pro = areaNew.getList();
                    SharedPreferenceUtil.getInstance(mActivity).putString("areanew", result);
                    onDictionaryLoaded();
                }
            }
        });
    }

    //工种
    public void getTrades() {
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString("trades");
        if (!CommonUtil.isNull(cache)) {
            // Same flow as getArea, except that the list sits under data in the reply.
            list_trades = gson.fromJson(cache, Trades.class).getData().getList();
            return;
        }
        mNetWork.getTrades(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                // The reply is parsed twice: first as HttpMsg for the status, then as Trades for
                // the list.
                if (gson.fromJson(result, HttpMsg.class).getStatus() == 200) {
                    list_trades = gson.fromJson(result, Trades.class).getData().getList();
                    SharedPreferenceUtil.getInstance(mActivity).putString("trades", result);
                    onDictionaryLoaded();
                }
            }
        });
    }

    //工程类型
    public void getProjectType() {
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString("project_type");
        if (!CommonUtil.isNull(cache)) {
            list_project = gson.fromJson(cache, ProjectType.class).getData().getList();
            return;
        }
        mNetWork.getProject_type(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (gson.fromJson(result, HttpMsg.class).getStatus() == 200) {
                    list_project = gson.fromJson(result, ProjectType.class).getData().getList();
                    SharedPreferenceUtil.getInstance(mActivity).putString("project_type", result);
                    onDictionaryLoaded();
                }
            }
        });
    }

    //班组类型
    public void getBanzu() {
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString("banzu_type");
        if (!CommonUtil.isNull(cache)) {
            // Uses the same ProjectType shape as list_project but is cached under its own key,
            // "banzu_type".
            list_banzu = gson.fromJson(cache, ProjectType.class).getData().getList();
            return;
        }
        mNetWork.getBanzu_type(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (gson.fromJson(result, HttpMsg.class).getStatus() == 200) {
                    list_banzu = gson.fromJson(result, ProjectType.class).getData().getList();
                    SharedPreferenceUtil.getInstance(mActivity).putString("banzu_type", result);
                    onDictionaryLoaded();
                }
            }
        });
    }

    //商品分类
    public void getCategory() {
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString("goods_category");
        if (!CommonUtil.isNull(cache)) {
            list_goods = gson.fromJson(cache, GoodsCategory.class).getList();
            return;
        }
        mNetWork.getCategory(new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                if (gson.fromJson(result, HttpMsg.class).getStatus() == 200) {
                    list_goods = gson.fromJson(result, GoodsCategory.class).getList();
                    SharedPreferenceUtil.getInstance(mActivity).putString("goods_category", result);
                    // The cache is written before the callback, so an override that calls
                    // getCategory again reads the cache instead of sending a new request.
                    onDictionaryLoaded();
                }
            }
        });
    }

    /**
     * 字典（省市区、工种、工程类型、班组类型、商品分类）从网络取回并填好列表后调用；
     * 在加载后立即读列表的选择页在这里重新构建列表
     */
    protected void onDictionaryLoaded() {
    }

    /***
     * 获取工资选项（同BaseFragment的缓存键），6 为工作状态
     */
    public void getSalary(final int type) {
        // Types without a key, such as 1 or 3, return here without a request and without changing
        // any list.
        final String key = salaryKey(type);
        if (key == null) {
            return;
        }
        String cache = SharedPreferenceUtil.getInstance(mActivity).getString(key);
        if (!CommonUtil.isNull(cache)) {
            // A cache hit fills the list before getSalary returns; the network path fills it later
            // and does not call onDictionaryLoaded.
            setSalary(type, gson.fromJson(cache, Salary.class).getList());
            return;
        }
        // Only a status of 200 updates the list and caches the raw response.
        mNetWork.getWelfare(type, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e(result);
                Salary salary = gson.fromJson(result, Salary.class);
                if (salary.getStatus() == 200) {
                    setSalary(type, salary.getList());
                    // key is captured as final, so the callback writes to the same key that the
                    // lookup used.
                    SharedPreferenceUtil.getInstance(mActivity).putString(key, result);
                }
            }
        });
    }

    /**
     * Returns null for any type outside 2, 4, 5, 6 and 7, which getSalary treats as unsupported.
     */
    private String salaryKey(int type) {
        switch (type) {
            case 2:
                return "month_salary";
            case 4:
                return "day_salary";
            case 5:
                return "hour_salary";
            case 6:
                return "wstatus";
            case 7:
                return "chouojin";
        }
        return null;
    }

    /**
     * Assigns a new list reference instead of filling the old one, so a screen that kept the old
     * reference must read the field again to see the options.
     */
    private void setSalary(int type, List<Salary.ListEntity> list) {
        switch (type) {
            case 2:
                list_month = list;
                break;
            case 4:
                list_day = list;
                break;
            case 5:
                list_hour = list;
                break;
            case 6:
                list_wstatus = list;
                break;
            case 7:
                list_choujin = list;
                break;
        }
    }

    /*
    获取福利标签
     */
    public void getWelfare() {
        // A fresh empty list is set at once and filled when the reply arrives, so a read right
        // after the call sees it empty; there is no cache, and each call requests type 1 again.
        list_welfare = new ArrayList<>();
        mNetWork.getWelfare(1, new SimpleCallback() {
            @Override
            public void onSuccess(String result) {
                welfareEntity = gson.fromJson(result, Welfare.class);
                if (welfareEntity.getStatus() == 200) {
                    // Only the display names are kept, in reply order.
                    for (int i = 0; i < welfareEntity.getList().size(); i++) {
                        list_welfare.add(welfareEntity.getList().get(i).getDname());
                    }
                }
            }
        });
    }

    /*
   **删除对话框
   */
    public void delete_dialog(String id, String content, DialogInterface.OnClickListener listener) {
        // Both buttons call the same listener, told apart by the button argument.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setMessage(content);
        // AlertDialog closes itself after either button, so the listener does only the work; which
        // is BUTTON_POSITIVE for 确认 and BUTTON_NEGATIVE for 取消.
        builder.setPositiveButton("确认", listener);
        builder.setNegativeButton("取消", listener);

        builder.show();
    }

    /**
     * 底部弹出框
     *
     * @param view
     */
    public void show_bottom_dialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.dialog);
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        // show() comes before setContentView because the AlertDialog builds its own content during
        // the first show and would replace a view set earlier.
        alertDialog.show();
        window.setContentView(view);
        // 设置宽度
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager m = window.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        m.getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // The width becomes the display width in pixels, for example 1080 on a 1080×1920 screen;
        // the height keeps the window's own value.
        p.width = dm.widthPixels; // 宽度设置为屏幕宽度
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animstyle);//添加动画
        // Touching outside cancels the dialog, which the two-argument overload turns into a
        // listener call.
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 底部弹出框；点外面或返回键关闭时，与点对话框的关闭按钮（iv_close）一样交给listener处理
     */
    public void show_bottom_dialog(View view, final View.OnClickListener listener) {
        // alertDialog now holds the dialog just shown, and the cancel listener is attached to it.
        show_bottom_dialog(view);
        final View close = view.findViewById(R.id.iv_close);
        // If the layout has no iv_close view, no cancel listener is set, so tapping outside or
        // pressing back just closes the dialog.
        if (close != null) {
            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Passing the close view lets one click handler cover both paths; a dismiss()
                    // called from code is not a cancel and does not reach the handler.
                    listener.onClick(close);
                }
            });
        }
    }

    //全屏弹出框
    public void show_dialog_max(View view, Activity activity) {
        // Same steps as show_bottom_dialog, but the size comes from the activity argument and both
        // width and height are set.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, R.style.guide);
        alertDialog = builder.create();
        Window window = alertDialog.getWindow();
        alertDialog.show();
        WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
        attributes.width = ScreenUtils.getScreenWidth(activity);
        attributes.height = ScreenUtils.getScreenHeight(activity);
        // The params also go to setContentView, so the content view itself fills the window.
        window.setContentView(view, attributes);

        // 设置宽高
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        p.width = attributes.width; // 宽度设置为屏幕宽度
        p.height = attributes.height; // 高度设置为屏幕高度
        window.setAttributes(p);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.view_anim);//添加动画
        alertDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * 请求回调：只处理成功，失败、取消时保持原数据
     */
    private abstract class SimpleCallback implements Callback.CommonCallback<String> {
        /**
         * Being a non-static inner class, each callback reads gson, mActivity and the list fields
         * of the activity that sent the request, and keeps that activity referenced until the
         * request ends.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
