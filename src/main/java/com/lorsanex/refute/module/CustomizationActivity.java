/*
 * Shows two draggable grids of labelled boxes and moves a tapped box from the grid that holds it
 * to the other grid. Each grid has its own adapter with its own item list and colour pair. Both
 * tap listeners pass into selectItem with a flag naming the source grid.
 */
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

public class CustomizationActivity extends BaseActivity {
    private DragGridView m_firstGridView;
    private GridViewAdapter m_firstAdapter;
    private DragGridView m_secondGridView;
    private GridViewAdapter m_secondAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customization);

        initData();
        initView();
        initListener();
    }

    private void initData() {

    }

    private void initView() {
        // The lists are built each time the view is set up, so moves made before a new onCreate
        // are not kept.
        ArrayList<String> firstItems = new ArrayList<>();
        firstItems.add("box1");
        firstItems.add("box2");
        firstItems.add("box3");
        firstItems.add("box4");
        firstItems.add("box5");

        ArrayList<String> secondItems = new ArrayList<>();
        secondItems.add("box11");
        secondItems.add("box12");
        secondItems.add("box13");
        secondItems.add("box14");
        secondItems.add("box15");

        // The view with id grid in activity_customization must be a DragGridView, or this cast
        // throws ClassCastException.
        m_firstGridView = (DragGridView)findViewById(R.id.grid);
        m_firstAdapter = new GridViewAdapter(mContext,firstItems);
        m_firstAdapter.setColor(ContextCompat.getColor(mContext,R.color.color_white), ContextCompat.getColor(mContext,R.color.color_itembg_blue));
        m_firstGridView.setAdapter(m_firstAdapter);
        m_firstGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // false marks a tap in the first grid, so the tapped box moves to the second.
                selectItem(position, false);
            }
        });

        m_secondGridView = (DragGridView)findViewById(R.id.grid2);
        m_secondAdapter = new GridViewAdapter(mContext,secondItems);
        m_secondAdapter.setColor(ContextCompat.getColor(mContext,R.color.color_black), ContextCompat.getColor(mContext,R.color.color_itembg_gray));
        m_secondGridView.setAdapter(m_secondAdapter);
        m_secondGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position, true);
            }
        });
    }

    /**
     * Takes the box at the tapped position out of the source adapter and passes the removed label
     * to the other adapter. Both adapters are notified because both lists changed; notifying only
     * one would leave the other grid showing its old boxes.
     */
    public void selectItem(int position, boolean isSecond)
    {
        if (!isSecond) {
            String item = m_firstAdapter.removeItem(position);
            m_secondAdapter.pushItem(item);
        } else {
            String item = m_secondAdapter.removeItem(position);
            m_firstAdapter.pushItem(item);
        }

        m_firstAdapter.notifyDataSetChanged();
        m_secondAdapter.notifyDataSetChanged();
    }

    private void initListener() {

    }

    @Override
    protected void onAsyncData(String key, JSONObject jsonObject) {

    }
}
