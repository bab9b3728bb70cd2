package com.lorsanex.refute.module;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.core.content.ContextCompat;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.refute.R;
import com.lorsanex.refute.view.DragGridView;
import com.lorsanex.refute.view.GridViewAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Two drag grids. Tapping an item moves it from its grid to the other one.
 */
public class CustomizationActivity extends BaseActivity {
    private DragGridView m_gridView;
    private GridViewAdapter m_adapter;
    private DragGridView m_gridView2;
    private GridViewAdapter m_adapter2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);

        // initView must run before initListener, because it creates the grids and adapters.
        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    private void initView() {
        // Fixed starting contents: five labels for each grid.
        ArrayList<String> list = new ArrayList<>();
        list.add("box1");
        list.add("box2");
        list.add("box3");
        list.add("box4");
        list.add("box5");

        ArrayList<String> list2 = new ArrayList<>();
        list2.add("box11");
        list2.add("box12");
        list2.add("box13");
        list2.add("box14");
        list2.add("box15");

        m_gridView = (DragGridView)findViewById(R.id.grid);
        m_adapter = new GridViewAdapter(mContext,list);
        m_adapter.setColor(ContextCompat.getColor(mContext,R.color.color_white), ContextCompat.getColor(mContext,R.color.color_itembg_blue));
        m_gridView.setAdapter(m_adapter);
        m_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, false);
            }
        });

        m_gridView2 = (DragGridView)findViewById(R.id.grid2);
        m_adapter2 = new GridViewAdapter(mContext,list2);
        m_adapter2.setColor(ContextCompat.getColor(mContext,R.color.color_black), ContextCompat.getColor(mContext,R.color.color_itembg_gray));
        m_gridView2.setAdapter(m_adapter2);
        m_gridView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, true);
            }
        });
    }

    /**
     * isSecond false means the tap came from the first grid. The item is removed from the tapped
     * grid's adapter and appended to the other grid's adapter. position is passed straight to
     * removeItem.
     */
    public void selectItem(int position, boolean isSecond)
    {
        if (!isSecond) {
            String item = m_adapter.removeItem(position);
            m_adapter2.pushItem(item);
        } else {
            String item = m_adapter2.removeItem(position);
            m_adapter.pushItem(item);
        }

        // Both adapters are notified because both backing lists changed.
        m_adapter.notifyDataSetChanged();
        m_adapter2.notifyDataSetChanged();
    }

    private void initListener() {

    }

    @Override
    protected void onAsyncData(String key, JSONObject jsonObject) {

    }
}
