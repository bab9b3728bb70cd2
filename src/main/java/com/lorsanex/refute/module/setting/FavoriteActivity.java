/*
 * Lists the saved favorites read from the local database and opens each one through
 * FavoriteNewsAdapter. Each onResume starts a LoadDBDataTask. Its onPreExecute shows progress and
 * opens the database helper on the UI thread. doInBackground replaces mContentSections with the
 * query result. onPostExecute then shows either the list, with a fresh adapter, or the empty view,
 * and afterwards closes the helper and hides progress. The back button and the Back key finish the
 * screen with a slide transition.
 */
package com.lorsanex.refute.module.setting;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.db.NewsContentHelper;
import com.lorsanex.common.model.FavoriteBean;
import com.lorsanex.common.view.RecyclerItemClickListener;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class FavoriteActivity extends BaseActivity implements View.OnClickListener,RecyclerItemClickListener.OnItemClickListener {

    private LinearLayout mBtnBack;
    private TextView mTVTitle;
    private RecyclerView mNewsContentListView;
    private TextView mEmptyView;
    private FavoriteNewsAdapter mFavoriteNewsAdapter;
    /**
     * Each load replaces this list as a whole, and the adapter created afterwards holds the same
     * list object.
     */
    private ArrayList<FavoriteBean> mContentSections = new ArrayList<>();
    /**
     * Language code passed to the favorites query. It is fixed at 1 here.
     */
    private int localLanguage = 1 ;
    /**
     * Set in onCreate before any task exists, because LoadDBDataTask reads it in its field
     * initializer.
     */
    private Context mContext;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext =  this;
        setContentView(R.layout.activity_favorite);

        initView();

        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the foreground, so the list matches the database each time
        // the screen is shown.
        downloadData();

    }

    private void downloadData() {
        LoadDBDataTask dbDataTask = new LoadDBDataTask();
        // Below API 11 (Honeycomb) the task uses the plain execute path. From API 11 on it runs on
        // the app's FULL_TASK_EXECUTOR instead of the default executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            dbDataTask.execute();
        } else {
            dbDataTask.executeOnExecutor(AppApplication.FULL_TASK_EXECUTOR);
        }
    }

    private void initView() {
        mTVTitle = (TextView) findViewById(R.id.head_title);
        mTVTitle.setText(R.string.setting_collection);
        mBtnBack = findViewById(R.id.news_content_head_back_layout);
        mEmptyView = (TextView) findViewById(R.id.favorite_empty_view);
        // The RecyclerView gets no layout manager or adapter here. Both are attached only after a
        // load returns at least one item.
        mNewsContentListView = (RecyclerView) findViewById(R.id.favorite_content);

    }

    private void initListener() {
        mBtnBack.setOnClickListener(this);
    }



    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.news_content_head_back_layout){
            animFinish();
        }
    }

    /**
     * Left empty. Row taps are handled by the click listener the adapter sets on each row.
     */
    @Override
    public void onItemClick(View view, int position) {


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            animFinish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void animFinish(){
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onAsyncData(String flag, JSONObject result) {

    }





    class LoadDBDataTask extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed on the UI thread, so mContext must already be set.
         */
        NewsContentHelper newsContentHelper = new NewsContentHelper(mContext);


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
            // Each task opens its own helper here and closes it in onPostExecute, so the
            // background query always runs on an open helper.
            newsContentHelper.open();
        }

        @Override
        protected String doInBackground(String... params) {

            // The field is written on the background thread and read only in onPostExecute, which
            // AsyncTask runs on the UI thread after doInBackground returns.
            mContentSections = newsContentHelper.getSectionsListInfo(localLanguage);

            // The result string is not used by onPostExecute.
            return "";
        }


        @Override
        protected void onPostExecute(String s) {

            // Example: three favorites make the list visible with a new adapter over those three.
            // Zero favorites show the empty view and make the list INVISIBLE, so it keeps its
            // layout space.
            if (mContentSections.size() > 0) {
                mEmptyView.setVisibility(View.GONE);
                mNewsContentListView.setVisibility(View.VISIBLE);
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                mNewsContentListView.setLayoutManager(layoutManager);
                mFavoriteNewsAdapter = new FavoriteNewsAdapter(mContentSections,mContext);
                mNewsContentListView.setAdapter(mFavoriteNewsAdapter);

            } else {
                mEmptyView.setVisibility(View.VISIBLE);
                mNewsContentListView.setVisibility(View.INVISIBLE);
            }
            // The helper is closed before progress is hidden, whichever branch ran.
            newsContentHelper.close();

            dismissProgress();
        }
    }

}
