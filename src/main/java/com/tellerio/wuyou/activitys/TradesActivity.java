/*
 * Lets the user pick trades from a two-level catalogue. Categories appear in lv_big_work and the
 * selected category's subclasses in gv_small_work. The launching Intent sets the mode.
 * input_status 1 keeps a single choice in trade and trade_id. input_status 2 keeps up to three
 * choices in list_trade and list_trade_id and marks entries and their parents. input_type 500 is a
 * setup mode that hides close and no-limit, blocks Back and saves the choice to the profile.
 * getWorkType builds the category adapter from the inherited list_trades, and BigAdapter binds the
 * selected row and swaps in a SmallAdapter. iv_ok then either saves the choice or returns it with
 * result code 200.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.DataInfo;
import com.tellerio.wuyou.Entity.Trades;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.app.App;
import com.tellerio.wuyou.utils.CommonUtil;
import com.tellerio.wuyou.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_trades)
public class TradesActivity extends BaseActivity{

    @ViewInject(R.id.lv_big_work)
    private ListView lv_big_work;
    @ViewInject(R.id.gv_small_work)
    private GridView gv_small_work;
    @ViewInject(R.id.tv_no_limit)
    private TextView tv_no_limit;
    @ViewInject(R.id.iv_close)
    private ImageView iv_close;
    @ViewInject(R.id.tv_input_title)
    private TextView tv_input_title;

    /**
     * Points at the inherited list_trades rather than a copy, so every setMark call in this screen
     * changes those entries directly.
     */
    private List<Trades.DataEntity.ListEntity> list_big;

    /**
     * 1 means a single choice and 2 means a multi-choice with marks. Any other value shows the
     * lists without selection handling, and iv_ok then returns the incoming values unchanged.
     */
    private int status;
    /**
     * 500 switches to the setup mode; any other value is only echoed back in the result as
     * input_type.
     */
    private int type;
    private String trade;
    private String trade_id;
    /**
     * Names and ids of the multi-choice selection. Names come from getWorkType and the checkbox
     * listener, ids from input_id and the checkbox listener. iv_ok joins each list with commas.
     */
    private List<String> list_trade = new ArrayList<>();
    private List<String> list_trade_id = new ArrayList<>();
    /**
     * Index in list_big of the highlighted category. It starts at 0 and is set by getWorkType in
     * single-choice mode and by row clicks.
     */
    private int selPosition;
    private BigAdapter bigAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().addActivity(mActivity);
        // Unless CommonUtil.isNull flags the extra, it replaces the layout's title.
        if(!CommonUtil.isNull(getIntent().getStringExtra("input_title")))
            tv_input_title.setText(getIntent().getStringExtra("input_title"));
        type = getIntent().getIntExtra("input_type",0);
        status = getIntent().getIntExtra("input_status",0);
        trade = getIntent().getStringExtra("input_content");
        trade_id = getIntent().getStringExtra("input_id");
        // input_id may hold several ids separated by commas. Each one becomes an entry of
        // list_trade_id so that subclasses can be matched by id.
        if(!CommonUtil.isNull(trade_id)){
            if(trade_id.contains(",")){
                String arr [] = trade_id.split(",");
                for (String workType : arr) {
                    // The duplicate test runs on the raw piece, before spaces are stripped, so
                    // "12,12" yields one entry. A stripped piece is added only if
                    // CommonUtil.isNull does not flag it.
                    if(!list_trade_id.contains(workType)){
                        workType = workType.replace(" ","");
                        if(!CommonUtil.isNull(workType))
                            list_trade_id.add(workType);
                    }
                }
            }else{
                // A single id is stored as given, without removing spaces.
                list_trade_id.add(trade_id);
            }
        }
        // Setup mode overrides any input_title and removes both ways of leaving without a choice.
        if(type == 500){
            tv_input_title.setText("完善工种，工作找上门");
            iv_close.setVisibility(View.GONE);
            tv_no_limit.setVisibility(View.GONE);
        }
        getTrades();
        // getWorkType runs here with whatever list_trades holds now, and again from
        // onDictionaryLoaded, rebuilding the adapter each time.
        getWorkType();
    }

    @Override
    protected void onDictionaryLoaded() {
        // Rebuilds the catalogue when the dictionary data arrives. Marks and names collected by an
        // earlier run stay in place.
        getWorkType();
    }

    @Event({R.id.tv_no_limit,R.id.iv_ok,R.id.iv_close})
    private void click(View view){
        switch (view.getId()){
            case R.id.tv_no_limit:
                // Opens OtherKindActivity with type 1 and leaves this screen open underneath.
                startActivity(new Intent(mActivity,OtherKindActivity.class).putExtra("type",1));
                break;
            case R.id.iv_ok:
                // Multi-choice rebuilds trade and trade_id from the lists. For example,
                // list_trade_id [12, 15] becomes "12,15," and then "12,15" once the last comma is
                // cut. An empty list leaves an empty string.
                if(status == 2){
                    trade = "";
                    trade_id = "";
                    for (String s : list_trade) {
                        trade += s + ",";
                    }
                    if(trade.length() > 0)
                        trade = trade.substring(0,trade.length() - 1);
                    for (String s : list_trade_id) {
                        trade_id += s + ",";
                    }
                    if(trade_id.length() > 0)
                        trade_id = trade_id.substring(0,trade_id.length() - 1);

                    if(type == 500){
                        // In setup mode an empty selection only shows a toast, so the screen
                        // cannot be left without a trade.
                        if(!CommonUtil.isNull(trade_id)){
                            // Passes the ids to PersonInfoActivity.person_info_edit with
                            // DataInfo.TOKEN and 6. Names and ids are then stored under twid and
                            // twidId before HomeActivity opens.
                            PersonInfoActivity.person_info_edit(DataInfo.TOKEN,6,trade_id);
                            SharedPreferenceUtil.getInstance(mActivity).putString("twid",trade);
                            SharedPreferenceUtil.getInstance(mActivity).putString("twidId",trade_id);
                            finish();
                            startActivity(new Intent(mActivity,HomeActivity.class));
                        }else {
                            CommonUtil.myToastA(mActivity,getResources().getString(R.string.add_twid));
                        }
                    }else{
                        // Outside setup mode the caller gets the joined names as input, the ids as
                        // input_id and the original type, with result code 200.
                        setResult(200,new Intent().putExtra("input",trade).
                                putExtra("input_id",trade_id).
                                putExtra("input_type",type));
                        finish();
                    }
                }else {
                    // Single choice and the other modes return trade and trade_id as they stand,
                    // either as picked in SmallAdapter or as passed in.
                    setResult(200,new Intent().putExtra("input",trade).
                            putExtra("input_id",trade_id).
                            putExtra("input_type",type));
                    finish();
                }
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    private void getWorkType() {
        list_big = new ArrayList<>();
        list_big = list_trades;
        if(status == 2){
            // Marks each subclass whose id is selected, and its category, so the checkboxes and
            // category dots show the existing choice.
            for (Trades.DataEntity.ListEntity listEntity : list_big) {
                for (Trades.DataEntity.ListEntity.SubclassEntity subclassEntity : listEntity.getSubclass()) {
                    for (String s : list_trade_id) {
                        if(subclassEntity.getId().equals(s)){
                            listEntity.setMark(true);
                            subclassEntity.setMark(true);
                            // The contains check keeps a name from being added twice when
                            // getWorkType runs again.
                            if(!list_trade.contains(subclassEntity.getClassname())){
                                list_trade.add(subclassEntity.getClassname());
                            }
                        }
                    }
                }
            }
        }else if(status == 1){
            // Finds the category holding the chosen id so that it opens highlighted. If several
            // categories match, the last one wins; with no match selPosition keeps its current
            // value.
            for (int i = 0; i < list_big.size(); i++) {
                for (int j = 0; j < list_big.get(i).getSubclass().size(); j++) {
                    if(trade_id.equals(list_big.get(i).getSubclass().get(j).getId())){
                        selPosition = i;
                    }
                }
            }
        }
        // Setting a new adapter makes the list rebind, which in turn fills the grid through
        // BigAdapter.convert.
        bigAdapter = new BigAdapter(mActivity,R.layout.lv_trades_big_item,list_big);
        lv_big_work.setAdapter(bigAdapter);
    }

    private class BigAdapter extends BaseAdapter<Trades.DataEntity.ListEntity>{

        public BigAdapter(Context context, int layoutResId, List<Trades.DataEntity.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final Trades.DataEntity.ListEntity item) {
            helper.setText(R.id.tv_big_trade,item.getClassname());
            // Only the selected category's row is highlighted and fills the grid, so the grid
            // adapter is rebuilt each time that row is bound.
            if(list_big.get(selPosition).getId().equals(item.getId())){
                helper.setBackgroundRes(R.id.tv_big_trade,R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade,R.color.main_bg);
                helper.setVisible(R.id.line,false);
                gv_small_work.setAdapter(new SmallAdapter(mActivity,R.layout.gv_small_item,item.getSubclass()));
            }else{
                helper.setBackgroundRes(R.id.tv_big_trade,R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade,R.color.text_normal);
                helper.setVisible(R.id.line,true);
            }
            // The dot marks a category with a marked subclass, and only multi-choice mode changes
            // its visibility.
            if(status == 2){
                if(item.isMark()){
                    helper.setVisible(R.id.tv_dot,true);
                }else{
                    helper.setVisible(R.id.tv_dot,false);
                }
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moving the highlight and refreshing rebinds every row, which puts the newly
                    // selected category's subclasses in the grid.
                    selPosition = helper.getPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }

    private class SmallAdapter extends BaseAdapter<Trades.DataEntity.ListEntity.SubclassEntity>{

        public SmallAdapter(Context context, int layoutResId, List<Trades.DataEntity.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final Trades.DataEntity.ListEntity.SubclassEntity item) {
            helper.setText(R.id.cb_small_trade,item.getClassname());
            // In single choice the box matching trade_id is checked. A click replaces the choice,
            // and the refresh then unchecks the others.
            if(status == 1){
                if(trade_id.equals(item.getId())){
                    helper.setChecked(R.id.cb_small_trade,true);
                }else{
                    helper.setChecked(R.id.cb_small_trade,false);
                }
                helper.setOnClickListener(R.id.cb_small_trade, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        trade_id = item.getId();
                        trade = item.getClassname();
                        notifyDataSetChanged();
                    }
                });
            }else if(status == 2){
                // The listener is removed first so that setting the checked state of a reused row
                // does not run the previous row's listener and alter the selection.
                helper.setOnCheckedChangeListener(R.id.cb_small_trade, null);
                if(item.isMark()){
                    helper.setChecked(R.id.cb_small_trade, true);
                }else{
                    helper.setChecked(R.id.cb_small_trade, false);
                }

                helper.setOnCheckedChangeListener(R.id.cb_small_trade, new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(isChecked){
                            if(!list_trade_id.contains(item.getId())){
                                // At most three subclasses can be picked across all categories. A
                                // fourth is refused with a toast and its box is unchecked again.
                                if(list_trade_id.size() < 3){
                                    list_trade_id.add(item.getId());
                                    list_trade.add(item.getClassname());
                                    item.setMark(true);
                                }else{
                                    CommonUtil.myToastA(context,"最多可以选3项");
                                    list_trade.remove(item.getClassname());
                                    list_trade_id.remove(item.getId());
                                    helper.setChecked(R.id.cb_small_trade, false);
                                    item.setMark(false);
                                }
                            }
                            // A marked subclass also marks the current category. A new BigAdapter
                            // is then set so the dot appears, and that rebind recreates the grid
                            // as well.
                            if(item.isMark()){
                                list_big.get(selPosition).setMark(true);
                                lv_big_work.setAdapter(new BigAdapter(mActivity,R.layout.lv_trades_big_item,list_big));
                            }
                        }else{
                            list_trade.remove(item.getClassname());
                            list_trade_id.remove(item.getId());
                            item.setMark(false);
                            boolean isDot = false;
                            // Scans this category's subclasses and clears the category mark only
                            // when none is still marked, for example after unchecking the last of
                            // two picks in it.
                            for (Trades.DataEntity.ListEntity.SubclassEntity subclassEntity : data) {
                                if(subclassEntity.isMark()){
                                    isDot = true;
                                }
                            }
                            if(!isDot){
                                list_big.get(selPosition).setMark(false);
                                lv_big_work.setAdapter(new BigAdapter(mActivity,R.layout.lv_trades_big_item,list_big));
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Setup mode blocks Back and shows the add_twid message instead.
        if(type == 500){
            CommonUtil.myToastA(mActivity,getResources().getString(R.string.add_twid));
        }else{
            super.onBackPressed();
        }
    }
}
