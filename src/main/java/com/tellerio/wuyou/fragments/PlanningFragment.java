/*
 * Shows the user's planned jobs in a list and lets each one be confirmed, edited or deleted. init
 * reads the "style" argument, shows a progress dialog and calls planningList; its callback builds
 * a new PlanAdapter over the server list. Tapping a row opens a bottom sheet from add_dialog whose
 * buttons call planning_confirm, delete_dialog or open an editing screen. After a confirm or
 * delete succeeds, planningList runs again, so the list is rebuilt from the server each time. The
 * dialog field is shared: whichever progress dialog was shown last is the one the list callback
 * dismisses.
 */
package com.tellerio.wuyou.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Planning;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.AddFreePlanActivity;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;
import com.tellerio.wuyou.widget.BounceListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 规划中的活件
 */
@ContentView(R.layout.frag_planning)
public class PlanningFragment extends BaseFragment {

	@ViewInject(R.id.mListView)
	private BounceListView mListView;
	/**
	 * Progress dialog dismissed by planningList's callbacks; init and planning_confirm assign it,
	 * so it must be set before planningList first runs.
	 */
	private Dialog dialog;
	private PlanAdapter adapter;
	/**
	 * Read from the fragment arguments; Bundle.getInt gives 0 when the key is missing. Here it is
	 * only logged.
	 */
	private int style = 0;
	/**
	 * Replaced wholesale by the server list on each successful load, then handed to a new adapter.
	 */
	private List<Planning.ListEntity> list = new ArrayList<>();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}

	/**
	 * Reloads without showing a new progress dialog; it dismisses the existing dialog field again,
	 * so it needs init to have run first.
	 */
	public void resume() {
		planningList();
	}

	private void init() {
		// getArguments() must not be null, so the fragment has to be created with an arguments
		// bundle.
		style = getArguments().getInt("style");
		LogUtil.e("------>" + style);
		dialog = DialogUtil.showProgressDialog(mContext, "", getText(R.string.load_data).toString(), null);
		planningList();
	}

	private void planningList() {
		mNetWork.planning_list(DataInfo.TOKEN, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				Planning planning = gson.fromJson(result, Planning.class);
				// Only status 200 rebuilds the adapter; any other status keeps the rows already
				// shown.
				if (planning.getStatus() == 200) {
					list = planning.getList();
					adapter = new PlanAdapter(mContext, R.layout.planning_list_item_1, list);
					mListView.setAdapter(adapter);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				dialog.dismiss();
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	/**
	 * Binds one planned job to a row: name, release time, day count, check status and a click
	 * handler that opens the action sheet.
	 */
	private class PlanAdapter extends BaseAdapter<Planning.ListEntity> {
		public PlanAdapter(Context context, int layoutResId, List<Planning.ListEntity> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(QAAdapterHelper helper, final Planning.ListEntity item) {

			//更新规划活件的名字
			if (!CommonUtil.isNull(item.getContent())) {
				helper.setText(R.id.tv_content, item.getContent());//规划活件名字

			}

			// releasetime holds seconds as a string; appending "000" gives milliseconds before
			// formatting, e.g. "12" becomes 12000. A non-numeric value makes Long.parseLong throw.
			helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));//发布时间

			// A day count of 0 or less hides both the days box and the divider next to it; a
			// positive count shows both with the day suffix.
			if (item.getDays() > 0) {
				helper.setVisible(R.id.mFL_days, true);//日期
				helper.setVisible(R.id.line, true);//中间的分割线
				helper.setText(R.id.tv_days, item.getDays() + context.getResources().getText(R.string.tian).toString());
			} else {
				helper.setVisible(R.id.mFL_days, false);//日期
				helper.setVisible(R.id.line, false);//中间的分割线
			}

			// Status 3 and status 2 give the same red "corrected" label; status 1 gives a green
			// "not corrected" label. Any other number leaves that label as it was. A non-numeric
			// status makes Integer.valueOf throw.
			if (!CommonUtil.isNull(item.getStatus())) {//状态：3 已核查，1 未核查，2 已核查
				if (Integer.valueOf(item.getStatus()) == 3) {//已核查的
					helper.setTextColorRes(R.id.tv_content, R.color.publish_conten_nomal);
					helper.setTextColorRes(R.id.tv_no_correct, R.color.material_red);
					helper.setText(R.id.tv_no_correct, context.getResources().getText(R.string.corrected).toString());
				} else {
					switch (Integer.valueOf(item.getStatus())) {//是否核查
						case 1:
							helper.setTextColorRes(R.id.tv_no_correct, R.color.green);
							helper.setText(R.id.tv_no_correct, context.getResources().getText(R.string.no_correct).toString());
							break;
						case 2:
							helper.setTextColorRes(R.id.tv_no_correct, R.color.material_red);
							helper.setText(R.id.tv_no_correct, context.getResources().getText(R.string.corrected).toString());
							break;
					}
					helper.setTextColorRes(R.id.tv_content, R.color.publish_conten_nomal);
				}
			}

			// Tapping a row with no status does nothing, so the action sheet only opens for items
			// that have a status.
			helper.setOnClickListener(R.id.mLL_planning, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtil.isNull(item.getStatus())) {
						add_dialog(item);
					}
				}
			});
		}
	}

	//规划活件确认 点击确认的操作
	private void planning_confirm(String id) {
		// On success the list is reloaded behind a fresh progress dialog; errors do nothing, so a
		// failed confirm leaves the list as it was.
		mNetWork.planning_confirm(id, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog = DialogUtil.showProgressDialog(mContext, "", getText(R.string.load_data).toString(), null);
				planningList();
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

	//删除规划活件
	private void delete_dialog(final String id, final String mark) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The positive and negative buttons share one listener, which tells them apart by the
		// which argument.
		builder.setMessage("删除此规划活信息？");
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						// On confirm, the item's status is sent as the mark together with its id.
						// Once the delete call succeeds, the list reloads without a progress
						// dialog.
						dialog.dismiss();
						//删除
						mNetWork.planning_del(id, mark, new Callback.CommonCallback<String>() {
							@Override
							public void onSuccess(String result) {
								planningList();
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
						break;
					case DialogInterface.BUTTON_NEGATIVE:
						dialog.dismiss();
						break;
				}
			}
		};

		builder.setPositiveButton("确认", listener);
		builder.setNegativeButton("取消", listener);
		builder.show();
	}

	//规划活件点击item 的对话框
	private void add_dialog(final Planning.ListEntity item) {
		// Builds the action sheet for one item. Which buttons it shows depends on the status, and
		// tapping the card or the edit button opens the editor.
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.planning_list_item, null);

		TextView tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
		TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
		TextView tv_edit = (TextView) contentView.findViewById(R.id.tv_edit);
		LinearLayout cv_planning = (LinearLayout) contentView.findViewById(R.id.cv_planning);
		TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
		TextView tv_date = (TextView) contentView.findViewById(R.id.tv_date);

		tv_content.setText(item.getContent());
		if (!CommonUtil.isNull(item.getReleasetime())) {
			tv_date.setText(CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
		}
		// Status 2 hides only the confirm button; status 3 hides both confirm and edit. Other
		// statuses keep all three buttons.
		if (!CommonUtil.isNull(item.getStatus())) {
			LogUtil.e(item.getStatus());
			switch (Integer.valueOf(item.getStatus())) {
				case 2:
					tv_ok.setVisibility(View.GONE);
					break;
				case 3:
					tv_ok.setVisibility(View.GONE);
					tv_edit.setVisibility(View.GONE);
					break;
			}
		}
		tv_delete.setOnClickListener(new View.OnClickListener() {//删除
			@Override
			public void onClick(View v) {
				delete_dialog(item.getId(),item.getStatus());
				// The sheet is dismissed after the delete confirmation has been shown, so the
				// confirmation stays up alone.
				alertDialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {//确认
			@Override
			public void onClick(View v) {
				planning_confirm(item.getId());//确认按钮
				alertDialog.dismiss();
			}
		});

		tv_edit.setOnClickListener(new View.OnClickListener() {//编辑
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				// A planning_id of "0" opens AddFreePlanActivity in mode 2 with the item's own id.
				// Any other value opens the publish screen on tab 0 with that planning_id. A null
				// planning_id would throw here.
				if (item.getPlanning_id().equals("0")) {
					startActivity(new Intent(mContext, AddFreePlanActivity.class).putExtra("type", 2).putExtra("id", item.getId()));
				} else {
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 0).putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getPlanning_id()));
				}
			}
		});

		// Tapping the card body does the same as the edit button, even when the status has hidden
		// that button.
		cv_planning.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				if (item.getPlanning_id().equals("0")) {
					startActivity(new Intent(mContext, AddFreePlanActivity.class).putExtra("type", 2).putExtra("id", item.getId()));
				} else {
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 0).putExtra("intent_type_1", 2).putExtra("intent_id_1", item.getPlanning_id()));
				}
			}
		});

		// Hands the inflated view to show_bottom_dialog; the button handlers above dismiss
		// alertDialog.
		show_bottom_dialog(contentView);
	}


}
