/*
 * Lists the user's published foreman-wanted posts and offers delete, edit and refresh for each
 * one. On view creation a progress dialog is shown and find_gongtou_list loads page 0 with type 2.
 * Every reload replaces the whole adapter. Each row's delete button calls delete_dialog with the
 * shared listener; when the server confirms a delete, the list reloads. Refresh calls the same
 * endpoint with the item's id, and edit or a tap on the card opens the publish screen on tab 1 for
 * that id.
 */
package com.tellerio.wuyou.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.HttpMsg;
import com.tellerio.wuyou.Entity.PublishFindGongtou;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.activitys.WDPublishActivity;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.DialogUtil;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 找工头
 */

@ContentView(R.layout.frag_wpfgt)
public class WPFGTFragment extends BaseFragment {

	@ViewInject(R.id.mListView)
	private ListView mListView;

	/**
	 * Sent with every list and refresh request; nothing here changes it, so requests always ask
	 * for page 0.
	 */
	private int page = 0;

	private Dialog dialog;
	private FindGongtouAdapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Created before the first load, since both callbacks of find_gongtou_list dismiss it;
		// resume reuses the same dialog.
		dialog = DialogUtil.showProgressDialog(mContext, "", "加载找工头列表", null);
		find_gongtou_list();
	}

	public void resume() {
		find_gongtou_list();
	}

	private void find_gongtou_list() {
		// An empty id with type 2 fetches the whole list. The status field is not checked here, so
		// any parsed response replaces the adapter.
		mNetWork.refresh("", DataInfo.TOKEN, 2, page, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				PublishFindGongtou publishFindGongtou = gson.fromJson(result, PublishFindGongtou.class);
				adapter = new FindGongtouAdapter(mContext, R.layout.publish_find_work_list_item, publishFindGongtou.getList());
				mListView.setAdapter(adapter);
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
	 * 刷新发布的找工头信息
	 */
	private void refresh(String id, String uid, int type) {
		// Sends one item's id so the server refreshes that post. Status 200 rebuilds the list from
		// the returned items; any other status shows the server message as a toast.
		mNetWork.refresh(id, uid, type, page, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				PublishFindGongtou publishFindGongtou = gson.fromJson(result, PublishFindGongtou.class);
				if (publishFindGongtou.getStatus() == 200) {
					adapter = new FindGongtouAdapter(mContext, R.layout.publish_find_work_list_item, publishFindGongtou.getList());
					mListView.setAdapter(adapter);
				} else {
					CommonUtil.myToastA(mContext, publishFindGongtou.getMsg());
				}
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

	/**
	 * Binds each post's content as HTML and its release time, and wires the four click targets to
	 * that row's item.
	 */
	private class FindGongtouAdapter extends BaseAdapter<PublishFindGongtou.ListEntity> {
		public FindGongtouAdapter(Context context, int layoutResId, List<PublishFindGongtou.ListEntity> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(QAAdapterHelper helper, final PublishFindGongtou.ListEntity item) {
			helper.setText(R.id.tv_content, Html.fromHtml(item.getZh_content()));
			// releasetime is in seconds; appending "000" turns, e.g., "5" into 5000 milliseconds
			// before formatting.
			helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
			helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the item id, the prompt text and the shared listener; the listener's
					// delete call sends delete_id.
					delete_dialog(item.getId(), "删除此条找工头信息？", listener);
				}
			});
			helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {//编辑
				@Override
				public void onClick(View v) {
					// Edit and a tap on the card both open the publish screen on tab 1 with mode 2
					// and this post's id.
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 1).putExtra("intent_type_2", 2).putExtra("intent_id_2", item.getId()));
				}
			});
			helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {//刷新
				@Override
				public void onClick(View v) {
					refresh(item.getId(), DataInfo.TOKEN, 2);
				}
			});
			helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 1).putExtra("intent_type_2", 2).putExtra("intent_id_2", item.getId()));
				}
			});
		}
	}

	/**
	 * One listener serves both buttons. Positive deletes and shows the server message; negative
	 * only closes the dialog. Other button codes are ignored.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					//删除
					mWorkerNet.publish_find_gongtou_delete(delete_id, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
							CommonUtil.myToastA(mContext, httpMsg.getMsg());
							// Only a 200 status reloads the list; the toast is shown whatever the
							// status.
							if (httpMsg.getStatus() == 200) {
								find_gongtou_list();
							}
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
}
