/*
 * Hosts a NewsHomeFragment for the column whose id and name arrive as intent extras, and can move
 * on to FrameworkActivity. Every jump is gated by the isJump flag, which starts from the "isJump"
 * extra. When the flag is set, onCreate schedules a jump after TOTAL_RUN_TIME, and onPause clears
 * the flag so a delayed jump that fires later does nothing. onResume picks the header: for one
 * option id a next button replaces the back button.
 */
package com.lorsanex.refute.module.topnews;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.fragment.sub.NewsHomeFragment;
import com.lorsanex.common.model.TrendColumnData;
import com.lorsanex.refute.FrameworkActivity;
import com.lorsanex.refute.R;

import org.json.JSONObject;

/**
 * Description:今日看点
 */
public class TopNewsActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the automatic jump, here 3 seconds.
     */
    private static final int TOTAL_RUN_TIME = 3000;

    private String optionId;
    private String optionName;
    private boolean isJump = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_top_news_layout);
        initView();
        if (isJump) {
            // The Runnable runs on this thread's looper after the delay and re-checks isJump at
            // that point, not when it was posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    jumpNextActivity();
                }

            }, TOTAL_RUN_TIME);
        }
    }

    @Override
    protected void onAsyncData(String uri, JSONObject jobject) {

    }

    @Override
    public void onPause() {
        super.onPause();
        isJump = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The id is checked from both the field and the extra. Calling equals on the literal lets
        // a null id fall through to the back-button branch.
        if ("11138925".equals(optionId) || "11138925".equals(getIntent().getStringExtra("OptionId"))) {
            findViewById(R.id.news_content_head_share_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.news_content_head_back_layout).setVisibility(View.GONE);
            findViewById(R.id.news_content_head_share).setBackgroundResource(R.drawable.button_next);
            findViewById(R.id.news_content_head_share_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is set first because jumpNextActivity does nothing without it, so
                    // this button works even when the activity was opened without the extra.
                    isJump = true;
                    jumpNextActivity();
                }
            });
        } else {
            findViewById(R.id.news_content_head_back_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.news_content_head_share_layout).setVisibility(View.GONE);
            findViewById(R.id.news_content_head_back_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For other ids, the header offers only a back button, which closes this
                    // screen.
                    finish();
                }
            });
        }
    }

    private void initView() {
        optionId = getIntent().getStringExtra("OptionId");
        optionName = getIntent().getStringExtra("OptionName");
        isJump = getIntent().getBooleanExtra("isJump", false);

        ((TextView) findViewById(R.id.head_title)).setText(optionName);

        TrendColumnData trendColumnData = new TrendColumnData();
        trendColumnData.setOptionId(optionId);
        trendColumnData.setOptionName(optionName);

        NewsHomeFragment newsHomeFragment = new NewsHomeFragment();
        newsHomeFragment.setNewsHomeChannelBean(trendColumnData, "2");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is placed in view_container. Since this runs in onCreate, a recreated
        // activity builds and commits a new fragment again.
        fragmentTransaction.replace(R.id.view_container, newsHomeFragment);
        fragmentTransaction.commit();
    }

    private void jumpNextActivity() {
        if (isJump) {
            startActivity(new Intent(TopNewsActivity.this, FrameworkActivity.class));
            // Finishing here means Back from FrameworkActivity does not return to this screen.
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches close the screen. With isJump set, clearing it first makes a pending
        // delayed jump do nothing, and the default handling then finishes the activity. Otherwise
        // the activity finishes directly and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isJump) {
                isJump = false;
                return super.onKeyDown(keyCode, event);
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
