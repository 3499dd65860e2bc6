/*
 * Builds a bottom-sheet dialog in code: an optional grey title, two option rows and a separate
 * cancel row. Every row is made by createItem, so each forwards its clicks to the one listener.
 * The window is stretched to full width, pinned to the bottom and given a transparent background
 * so the padding shows as gaps. The dialog never dismisses itself on a click; the listener tells
 * rows apart by id and decides what to do.
 */
package com.tellerio.wuyou.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.R;

/**
 * 底部弹出的选项对话框：可选的标题、两个选项按钮和一个取消按钮。
 * 点击任一按钮都交给CustomChangeDialogListener，按钮id区分是哪一个
 * (第二个选项为R.id.changeTwoBtn，取消为R.id.cancleBtn)，由监听者决定是否关闭。
 */
public class CustomChangeDialog extends Dialog implements View.OnClickListener {

    private final String title;
    private final int oneBtnVisibility;
    private final String oneBtnText;
    private final String twoBtnText;
    private final String cancelText;
    private CustomChangeDialogListener listener;

    public interface CustomChangeDialogListener {
        void onClick(View view);
    }

    /**
     * @param title            标题，为空时不显示
     * @param oneBtnVisibility 第一个选项的可见性(View.VISIBLE / View.GONE)
     * @param oneBtnText       第一个选项文字
     * @param twoBtnText       第二个选项文字
     * @param cancelText       取消按钮文字
     */
    public CustomChangeDialog(Context context, String title, int oneBtnVisibility, String oneBtnText,
                              String twoBtnText, String cancelText) {
        super(context);
        this.title = title;
        this.oneBtnVisibility = oneBtnVisibility;
        this.oneBtnText = oneBtnText;
        this.twoBtnText = twoBtnText;
        this.cancelText = cancelText;
    }

    /**
     * The listener may be set before or after showing, because it is looked up at click time.
     */
    public void setCustomChangeDialogListener(CustomChangeDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, so it comes ahead of the content built below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (10 * density);

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        LinearLayout options = new LinearLayout(getContext());
        options.setOrientation(LinearLayout.VERTICAL);
        options.setBackgroundColor(Color.WHITE);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the title row.
        if (!TextUtils.isEmpty(title)) {
            TextView tv_title = createItem(title, View.NO_ID, density);
            tv_title.setTextColor(Color.GRAY);
            tv_title.setTextSize(14);
            // createItem's click listener made the row clickable; this turns that off so title
            // taps are not reported.
            tv_title.setClickable(false);
            options.addView(tv_title);
        }
        // The first option keeps View.NO_ID, so listeners see that id rather than a named one.
        TextView oneBtn = createItem(oneBtnText, View.NO_ID, density);
        // Passing View.GONE removes the row from the layout instead of leaving an empty gap.
        oneBtn.setVisibility(oneBtnVisibility);
        options.addView(oneBtn);
        options.addView(createItem(twoBtnText, R.id.changeTwoBtn, density));
        root.addView(options);

        TextView cancleBtn = createItem(cancelText, R.id.cancleBtn, density);
        cancleBtn.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The top margin separates the cancel row from the option block by the same 10dp as the
        // padding.
        lp.topMargin = pad;
        root.addView(cancleBtn, lp);
        setContentView(root);

        Window window = getWindow();
        if (window != null) {
            // The transparent window background lets the root padding and the gap above the cancel
            // row show through as space.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView createItem(String text, int id, float density) {
        TextView item = new TextView(getContext());
        item.setId(id);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(Color.BLACK);
        // 48dp minimum row height; e.g. 96px at density 2.
        item.setMinHeight((int) (48 * density));
        item.setOnClickListener(this);
        return item;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks are ignored and the dialog stays open.
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
