/*
 * Lets the user pick one project subtype from a two-level list and returns it: categories on the
 * left, the chosen category's subtypes on the right. The caller passes a status, a preselected id
 * and a type through the intent. getType finds the category that holds the preselected id and
 * binds the category list. Binding the highlighted category row is what fills the subtype list.
 * Tapping a subtype stores its id and name, and the OK button returns them with result code 200.
 */
package com.tellerio.wuyou.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellerio.wuyou.Entity.ProjectType;
import com.tellerio.wuyou.R;
import com.tellerio.wuyou.adapters.BaseAdapter;
import com.tellerio.wuyou.adapters.QAAdapterHelper;
import com.tellerio.wuyou.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_project_type)
public class ProjectTypeActivity extends BaseActivity {

    @ViewInject(R.id.tv_no_limit)
    private TextView tv_no_limit;
    @ViewInject(R.id.lv_project_big)
    private ListView lv_project_big;
    @ViewInject(R.id.lv_project_small)
    private ListView lv_project_small;
    private List<String> list_project_str = new ArrayList<>();
    private List<String> list_project_id= new ArrayList<>();
    /**
     * Status 1 turns on preselection and subtype selection; status 2 turns on the per-category
     * mark dot.
     */
    private int status;// 上一页的 选择状态
    /**
     * Set only by tapping a subtype, so it is returned as null if OK is pressed without a tap.
     */
    private String project_type;//单选作品类型
    private String project_type_id;
    private List<ProjectType.DataEntity.ListEntity.SubclassEntity> list_project_small;//项目类中的子类型
    @ViewInject(R.id.tv_other)
    private TextView tv_other;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    private int type;
    /**
     * Index into list_project of the highlighted category; it starts at 0, so the first category
     * is highlighted when nothing matches.
     */
    private int selPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not used for display; handed back unchanged in the result.
        type=getIntent().getIntExtra("input_type",0);
        status = getIntent().getIntExtra("input_status",0);
        project_type_id = getIntent().getStringExtra("input_id");//传进来的项目类型 逗号分割
        tv_other.setVisibility(View.GONE);
        tv_no_limit.setText(R.string.other_kind);
        tv_title.setText(R.string.project_type);
        if (!CommonUtil.isNull(project_type_id)){
          // All commas are removed rather than split on, so "12," becomes "12" while "3,7" becomes
          // "37".
          if(project_type_id.contains(",")){
              project_type_id=project_type_id.replace(",","");
          }
        }
        // getType runs here and again from onDictionaryLoaded, each time rebuilding the category
        // adapter from the current list_project.
        getProjectType();
        getType();
    }

    @Override
    protected void onDictionaryLoaded() {
        getType();
    }

    private void getType() {// 构建数据
        list_project_small=new ArrayList<ProjectType.DataEntity.ListEntity.SubclassEntity>();//小类型
        if(status==1){
            // Scans every subtype of every category, and when several match, the last category
            // wins. This needs project_type_id to be non-null whenever status is 1.
            for(int i=0;i<list_project.size();i++){
                for(int j=0;j<list_project.get(i).getSubclass().size();j++){
                    if (project_type_id.equals(list_project.get(i).getSubclass().get(j).getId())){
                        selPosition=i;
                    }
                }
            }
        }
        lv_project_big.setAdapter(new BigTypeAdapter(mActivity,R.layout.lv_trades_big_item,list_project));
    }

    @Event({R.id.tv_no_limit,R.id.iv_close,R.id.iv_ok})
    private void click(View v){
        switch (v.getId()){
            case R.id.tv_no_limit:// 其他分类
                startActivity(new Intent(mActivity,OtherKindActivity.class));
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_ok:
                // Sends back the chosen name, the id (the incoming one if nothing was tapped) and
                // the caller's type, then closes.
                setResult(200,new Intent().putExtra("input",project_type).putExtra("input_id",project_type_id).putExtra("input_type",type));
                finish();
                break;
        }
    }

    class SmallAdapter extends BaseAdapter<ProjectType.DataEntity.ListEntity.SubclassEntity>{

        public SmallAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity.SubclassEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(QAAdapterHelper helper, final ProjectType.DataEntity.ListEntity.SubclassEntity item) {
            helper.setText(R.id.cb_small_project,item.getClassname());
            // Outside status 1, rows get text only, with no checked state and no click handler.
            if(status==1){
                if (project_type_id.equals(item.getId())){
                    helper.setChecked(R.id.cb_small_project,true);
                }else{
                    helper.setChecked(R.id.cb_small_project,false);
                }
                helper.setOnClickListener(R.id.cb_small_project, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single choice: storing the id and redrawing leaves checked only the row
                        // with this id.
                        project_type_id=item.getId();
                        project_type =item.getClassname();
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private class BigTypeAdapter extends com.tellerio.wuyou.adapters.BaseAdapter<ProjectType.DataEntity.ListEntity>{
        public BigTypeAdapter(Context context, int layoutResId, List<ProjectType.DataEntity.ListEntity> data) {
            super(context, layoutResId, data);
        }

        @Override
        protected void convert(final QAAdapterHelper helper, final ProjectType.DataEntity.ListEntity item) {
            helper.setText(R.id.tv_big_trade, item.getClassname());
            // Rows match the highlighted category by id, and the matching row installs a fresh
            // SmallAdapter for its subtypes each time it is bound.
            if(list_project.get(selPosition).getId().equals(item.getId())){
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.white);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.main_bg);
                helper.setVisible(R.id.line,false);
                lv_project_small.setAdapter(new SmallAdapter(mActivity,R.layout.lv_project_type_small_item,item.getSubclass()));
            }else{
                helper.setBackgroundRes(R.id.tv_big_trade, R.color.background_light);
                helper.setTextColorRes(R.id.tv_big_trade, R.color.text_normal);
                helper.setVisible(R.id.line,true);
            }
            // The dot follows isMark only for status 2; otherwise tv_dot is not touched here.
            if(status==2){
                if (item.isMark()) {
                    helper.setVisible(R.id.tv_dot, true);
                } else {
                    helper.setVisible(R.id.tv_dot, false);
                }
            }
            helper.setOnClickListener(R.id.tv_big_trade, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Redrawing after changing selPosition rebinds the newly highlighted row,
                    // which swaps in its subtype list.
                    selPosition=helper.getPosition();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
