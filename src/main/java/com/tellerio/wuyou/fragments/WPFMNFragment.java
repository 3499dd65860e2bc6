/*
 * Lists the user's published material-need posts, with delete, edit and refresh actions on each
 * one. When the view is created, a progress dialog is shown and material_need_pu_list loads page 0
 * with type 3. Each successful load builds a new adapter. Deleting goes through delete_dialog with
 * the shared listener, and a server status of 200 reloads the list. Refresh calls the same
 * endpoint with the item's id. Edit or a tap on the card opens the publish screen on tab 2 for
 * that item.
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
import com.tellerio.wuyou.Entity.PublishMaterialNeed;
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
 * 物料需求
 */
@ContentView(R.layout.frag_wpfmn)
public class WPFMNFragment extends BaseFragment {

	@ViewInject(R.id.mListView)
	private ListView mListView;

	/**
	 * Must be set before material_need_pu_list runs, because both of its callbacks dismiss it;
	 * resume() reuses it without creating a new one.
	 */
	private Dialog dialog;
	private MaterialNeedAdapter adapter;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		dialog = DialogUtil.showProgressDialog(mContext, "", "加载物料需求列表", null);
		material_need_pu_list();
	}

	public void resume() {
		material_need_pu_list();
	}

	private void material_need_pu_list() {
		// An empty id, type 3 and page 0 request the full list. The status is not checked, so
		// whatever parses becomes the new adapter.
		mNetWork.refresh("", DataInfo.TOKEN, 3, 0, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				dialog.dismiss();
				PublishMaterialNeed publishMaterialNeed = gson.fromJson(result, PublishMaterialNeed.class);
				adapter = new MaterialNeedAdapter(mContext, R.layout.publish_find_work_list_item, publishMaterialNeed.getList());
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

	private void refresh(String id, String uid, int type) {
		// Refreshes one post by its id. Status 200 redraws the list from the response; any other
		// status only shows the server message as a toast.
		mNetWork.refresh(id, uid, type, 0, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				PublishMaterialNeed publishMaterialNeed = gson.fromJson(result, PublishMaterialNeed.class);
				if (publishMaterialNeed.getStatus() == 200) {
					adapter = new MaterialNeedAdapter(mContext, R.layout.publish_find_work_list_item, publishMaterialNeed.getList());
					mListView.setAdapter(adapter);
				} else {
					CommonUtil.myToastA(mContext, publishMaterialNeed.getMsg());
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
	 * Reuses the find-work row layout; content is set only when not null, so an empty post keeps
	 * the layout's default text.
	 */
	private class MaterialNeedAdapter extends BaseAdapter<PublishMaterialNeed.ListEntity> {
		public MaterialNeedAdapter(Context context, int layoutResId, List<PublishMaterialNeed.ListEntity> data) {
			super(context, layoutResId, data);
		}

		@Override
		protected void convert(QAAdapterHelper helper, final PublishMaterialNeed.ListEntity item) {
			if (!CommonUtil.isNull(item.getZh_content())) {
				helper.setText(R.id.tv_content, Html.fromHtml(item.getZh_content()));
			}
			// Seconds become milliseconds by appending "000", so "7" turns into 7000; a
			// non-numeric value makes parseLong throw.
			helper.setText(R.id.tv_date, CommonUtil.longToTime(Long.parseLong(item.getReleasetime() + "000"), 5));
			helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {//删除
				@Override
				public void onClick(View v) {
					// The delete request runs later in the shared listener, using delete_id.
					delete_dialog(item.getId(), "是否删除此条物料需求", listener);
				}
			});
			helper.setOnClickListener(R.id.tv_edit, new View.OnClickListener() {//编辑
				@Override
				public void onClick(View v) {
					// Edit and a tap on the card both open tab 2 in mode 2 with this post's id
					// under the "_3" keys.
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
				}
			});
			helper.setOnClickListener(R.id.tv_refresh, new View.OnClickListener() {//刷新
				@Override
				public void onClick(View v) {
					refresh(item.getId(), DataInfo.TOKEN, 3);
				}
			});
			helper.setOnClickListener(R.id.cv_publish, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(mContext, WDPublishActivity.class).putExtra("publish_tab", 2).putExtra("intent_type_3", 2).putExtra("intent_id_3", item.getId()));
				}
			});
		}
	}

	/**
	 * Positive calls the material delete endpoint and always toasts the server message. Negative
	 * only dismisses. Any other button code does nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					//删除
					mNetWork.publish_material_need_delete(delete_id, new Callback.CommonCallback<String>() {
						@Override
						public void onSuccess(String result) {
							HttpMsg httpMsg = gson.fromJson(result, HttpMsg.class);
							CommonUtil.myToastA(mContext, httpMsg.getMsg());
							// Reloading only after status 200 keeps the list unchanged when the
							// server rejects the delete.
							if (httpMsg.getStatus() == 200) {
								material_need_pu_list();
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
