/*
 * Runs a full-screen video player that takes `url`, `position` and `title` from the launching
 * Intent and starts playing at once through onPlay. Once the VideoView is prepared, onPrepared
 * starts progressUpdater, a Handler runnable that reposts itself every 100 ms. Each tick it moves
 * the seek bar and time label and counts down m_freeTime and m_volumeFreeTime, which hide the
 * controller and the volume dialog when they reach zero. Taps, button clicks and seek-bar drags
 * restart the countdown through activeController, and vertical drags on the player change the
 * music volume through the GestureDetector callbacks. onPause saves the position and stops both
 * playback and the loop, and onResume seeks back and restarts the loop.
 */
package com.lorsanex.common.module.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.R;

import org.json.JSONObject;

public class FullVideoActivity extends BaseActivity implements android.view.View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnTouchListener, GestureDetector.OnGestureListener {

    private VideoView		m_video;
    private FrameLayout		m_player;
    private RelativeLayout	m_controller;
    private RelativeLayout	m_titleController;
    private RelativeLayout	m_progressController;
    private RelativeLayout	m_volumeDialog;
    private RelativeLayout	m_blankLayer;
    private SeekBar			m_playProgress;
    private SeekBar			m_volumeProgress;
    private ImageButton		m_btnPlay;
    private ImageButton		m_btnPause;
    private ImageButton		m_btnBack;
    private TextView		m_currentTime;
    private TextView		m_totalTime;
    private TextView		m_title;
    private TextView		m_volume;

    private ImageView		changePortrait;
    private ImageView		changeLandscape;

    private String			m_videoURL;
    /**
     * Position in ms saved by onPause; 0 means nothing to restore, so onResume skips the seek.
     */
    private int				m_pausePosition;
    private int				m_position;
    private Handler			m_playStepHandler;

    /**
     * Ticks of progressUpdater left before the controller hides; at one tick per 100 ms, 30 ticks
     * is about 3 seconds.
     */
    private int				m_freeTime              = 30;
    private int				m_freeTimeMax           = 30;
    /**
     * Same 100 ms tick countdown, but for the volume dialog; onScroll resets it to m_freeTimeMax.
     */
    private int				m_volumeFreeTime        = 30;
    /**
     * Scale of the volume slider; onCreate maps system volume steps onto 0..50 with volumeRate.
     */
    private int				m_volumeMax             = 50;

    /**
     * Tracks whether activeController or hideController ran last; the player tap in onClick only
     * re-shows the controller while this is false.
     */
    private Boolean			m_isControllerShow      = true;

    private AudioManager audioManager;

    /**
     * Threshold for one volume step in onScroll; the shown code never assigns it, so it keeps the
     * int default of 0.
     */
    private static int MIN_DISTANCE;

    private GestureDetector detector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 隐藏标题栏和操作栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // On API 28 and up, lets the window draw into the display cutout area on the short edges
        // so the video covers the whole screen.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){//28为android9.0系统对应的sdk版本
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        getWindow().setAttributes(lp);

        // Comes after requestWindowFeature because Android only accepts window features before
        // content is set.
        setContentView(R.layout.cloudread_activity_full_video);
        // Has to exist before initListener, which calls detector.setIsLongpressEnabled.
        detector = new GestureDetector(this);
        audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
        initView();
        initListener();
        showProgress();

        // 获取视频路径
        Intent intent = getIntent();
        m_videoURL = intent.getStringExtra("url");
        m_position = intent.getIntExtra("position", 0);
        String title = intent.getStringExtra("title");
        if (title != null) {
            m_title.setText(title);
        }

        // 把上一个页面播放的位置告诉给全屏播放Activity并且传给VideoView控件播放
        onPlay(m_videoURL, m_position);

        // 获取系统当前音量，并计算控件音量与系统音量的比率
        volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Integer ratio of slider units to system steps. For example, a maximum of 15 gives 50 /
        // 15 = 3, so a current volume of 10 becomes slider value 30.
        volumeRate = m_volumeMax / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volume *= volumeRate;
    }

    /**
     * Looks up every view once; initListener and all later callbacks use these fields, so this
     * must run first.
     */
    protected void initView() {
        m_video = (VideoView) findViewById(R.id.video);
        m_player = (FrameLayout) findViewById(R.id.layout_video);
        m_controller = (RelativeLayout) findViewById(R.id.layout_controller);
        m_titleController = (RelativeLayout) findViewById(R.id.layout_titleController);
        m_progressController = (RelativeLayout) findViewById(R.id.layout_progress);
        m_playProgress = (SeekBar) findViewById(R.id.seek_bar);
        m_volumeProgress = (SeekBar) findViewById(R.id.volume_bar);
        m_volumeDialog = (RelativeLayout) findViewById(R.id.volume_dialog);
        m_blankLayer = (RelativeLayout) findViewById(R.id.blankLayer);
        m_btnPlay = (ImageButton) findViewById(R.id.button_play);
        m_btnPause = (ImageButton) findViewById(R.id.button_pause);
        changeLandscape = (ImageView) findViewById(R.id.change_landscape);
        changePortrait = (ImageView) findViewById(R.id.change_portrait);
        m_btnBack = (ImageButton) findViewById(R.id.button_back);
        m_currentTime = (TextView) findViewById(R.id.txt_current);
        m_totalTime = (TextView) findViewById(R.id.txt_total);
        m_title = (TextView) findViewById(R.id.title);
        m_volume = (TextView) findViewById(R.id.txt_volume);
        // Volume slider range is fixed here, and onScroll clamps volume to the same m_volumeMax.
        m_volumeProgress.setMax(m_volumeMax);
    }

    /**
     * Wires the views to this activity, so onClick, onPrepared, onCompletion and onTouch all go
     * through one object; it also creates the Handler that progressUpdater uses.
     */
    protected void initListener() {
        m_video.setOnPreparedListener(this);
        m_video.setOnCompletionListener(this);
        m_player.setOnClickListener(this);
        m_btnPlay.setOnClickListener(this);
        m_btnPause.setOnClickListener(this);
        changePortrait.setOnClickListener(this);
        changeLandscape.setOnClickListener(this);
        m_btnBack.setOnClickListener(this);

        // 屏蔽标题栏点击事件
        m_titleController.setOnClickListener(this);

        m_playStepHandler = new Handler();

        // 为SeekBar添加监听
        m_playProgress.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 如果是用户手动拖动控制条
                if (fromUser) {
                    // Seek-bar units are milliseconds because onPrepared sets the max to the
                    // duration, so the progress value goes straight to seekTo. fromUser keeps the
                    // loop's own setProgress calls from seeking.
                    m_video.seekTo(progress * 1);
                    activeController();
                }
            }
        });

        // 为VideoView设置触摸事件
        m_player.setOnTouchListener(this);

        // 设置VideoView可点击以及长按
        m_player.setLongClickable(true);

        // 设置手势识别为可长按
        detector.setIsLongpressEnabled(true);

        // 灰层点击事件，拦截点击
        m_blankLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Dispatches by view id. Play and pause swap the two buttons and restart the hide countdown.
     * Back finishes the activity, and the orientation buttons request a fixed orientation.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // 点击视频播放区域
        if (id == R.id.layout_video) {
            // Only re-shows a hidden controller; a tap while it is visible does nothing here and
            // does not hide it.
            if (!m_isControllerShow) {
                activeController();
            }
        }

        //播放
        if (id == R.id.button_play) {
            m_btnPause.setVisibility(View.VISIBLE);
            m_btnPlay.setVisibility(View.INVISIBLE);
            m_video.start();
            activeController();
            return;
        }

        //暂停
        if (id == R.id.button_pause) {
            m_btnPause.setVisibility(View.INVISIBLE);
            m_btnPlay.setVisibility(View.VISIBLE);
            m_video.pause();
            activeController();
            return;
        }

        //返回按钮
        if (id == R.id.button_back) {
            finish();
            return;
        }

        //横向全屏
        if (id == R.id.change_landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            return;
        }

        //竖向全屏
        if (id == R.id.change_portrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
    }

    /**
     * Paired with the showProgress call in onCreate, so the loading indicator stays up until the
     * media is ready.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        dismissProgress();

        // 设置控制器
        m_btnPause.setVisibility(View.VISIBLE);
        m_btnPlay.setVisibility(View.INVISIBLE);

        // Sets the bar maximum to the duration in ms; onProgressChanged and progressUpdater use
        // the same unit.
        m_playProgress.setMax(m_video.getDuration()/1);
        // Starts the 100 ms loop. It reposts itself, so a loop already running is removed first.
        m_playStepHandler.removeCallbacks(progressUpdater);
        m_playStepHandler.post(progressUpdater);

        // 设置视频总时间
        m_totalTime.setText(durationToTime(m_video.getDuration()));
    }

    /**
     * Resets the buttons to show Play and pins the bar and label to the full duration, since the
     * last 100 ms tick may not have reached the end.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        m_btnPause.setVisibility(View.INVISIBLE);
        m_btnPlay.setVisibility(View.VISIBLE);
        m_playProgress.setProgress(m_video.getDuration()/1);
        m_currentTime.setText(durationToTime(m_video.getDuration()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 横屏的时候显示竖屏按钮，竖屏的时候显示横屏按钮
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Rotation 90 or 270 counts as landscape and shows the button that returns to portrait;
        // any other rotation shows the landscape button.
        switch (wm.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                changeLandscape.setVisibility(View.GONE);
                changePortrait.setVisibility(View.VISIBLE);
                break;
            default:
                changePortrait.setVisibility(View.GONE);
                changeLandscape.setVisibility(View.VISIBLE);
                break;
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows all three controller layers and refills m_freeTime to 30 ticks, so the next auto-hide
     * is about 3 seconds away.
     */
    private void activeController() {
        m_isControllerShow = true;
        m_controller.setVisibility(View.VISIBLE);
        m_titleController.setVisibility(View.VISIBLE);
        m_progressController.setVisibility(View.VISIBLE);
        m_controller.setOnClickListener(null);
        m_freeTime = m_freeTimeMax;
    }

    /**
     * Also refills m_freeTime. Otherwise the counter would stay at or below zero and every tick
     * would call hideController again.
     */
    private void hideController() {
        m_isControllerShow = false;
        m_controller.setVisibility(View.INVISIBLE);
        m_titleController.setVisibility(View.INVISIBLE);
        m_progressController.setVisibility(View.INVISIBLE);
        m_controller.setOnClickListener(this);
        m_freeTime = m_freeTimeMax;
    }

    /**
     * A null or empty url starts nothing, so the VideoView stays without a source.
     */
    public void onPlay(String url) {
        if (url != null && !url.equals("")) {

            m_video.setVideoURI(Uri.parse(url));
            m_video.start();
        }
    }

    /**
     * Seeks right after start, before the media is prepared; the position comes from the Intent
     * extra and defaults to 0.
     */
    public void onPlay(String url, int position) {
        onPlay(url);
        m_video.seekTo(position);
    }

    /**
     * Saves the position before stopPlayback, and removes progressUpdater so the loop does not
     * keep polling a stopped view.
     */
    @Override
    public void onPause() {
        m_pausePosition = m_video.getCurrentPosition();
        m_video.stopPlayback();
        m_playStepHandler.removeCallbacks(progressUpdater);
        super.onPause();
    }
    @Override
    public void onDetachedFromWindow() {
        m_video.stopPlayback();
        super.onDetachedFromWindow();
    }

    @Override
    public void onResume() {
        // Only a position above 0 triggers the seek and the loop restart. After a fresh onCreate
        // the value is 0, and onPrepared starts the loop instead.
        if (m_pausePosition > 0) {
            m_video.seekTo(m_pausePosition);
            m_pausePosition = 0;
            m_playStepHandler.post(progressUpdater);
        }
        super.onResume();
    }

    /**
     * Runs on the main thread through m_playStepHandler and reposts itself at the end of each run,
     * so it keeps going until onPause or onPrepared removes it.
     */
    Runnable progressUpdater = new Runnable() {

        public void run() {
            int position = m_video.getCurrentPosition();
            int progress = position / 1;
            m_playProgress.setProgress(progress);
            // Counts down every tick, and hideController refills it. While the controller stays
            // hidden, it therefore hides again about every 3 seconds.
            m_freeTime--;
            if (m_freeTime <= 0) {
                hideController();
            }
            // Never refilled here. Once it is at or below zero, the dialog is set invisible on
            // every tick until onScroll resets it.
            m_volumeFreeTime--;
            if (m_volumeFreeTime <= 0) {
                m_volumeDialog.setVisibility(View.INVISIBLE);
            }
            // 每100ms刷新一次进度
            m_playStepHandler.postDelayed(progressUpdater, 100);
            m_currentTime.setText(durationToTime(m_video.getCurrentPosition()));
        }
    };

    /**
     * 将毫秒时长转换为"分:秒"格式
     * @return 形如 mm:ss 的时间字符串
     */
    public static String durationToTime(int duration) {
        // 转换成秒
        duration /= 1000;
        // The input is milliseconds, and the fraction of a second is dropped. For example, 125000
        // ms becomes 125 s, so second = 5 and shows as "05".
        int second = duration % 60;
        String secondShow = "00";
        if (second >= 10) {
            secondShow = String.valueOf(second);
        } else if (second > 0) {
            secondShow = "0" + String.valueOf(second);
        }
        // Continuing the example, (125 - 5) / 60 = 2, which gives "02:05". Minutes of 100 or more
        // are printed in full, so 6000 s shows as "100:00".
        int minute = (duration - second) / 60;
        String minuteShow = "00";
        if (minute >= 10) {
            minuteShow = String.valueOf(minute);
        } else if (minute > 0) {
            minuteShow = "0" + String.valueOf(minute);
        }
        return minuteShow + ":" + secondShow;
    }

    /**
     * Reset to 0 in onDown and not changed anywhere else, so onScroll compares the raw distanceY
     * against MIN_DISTANCE.
     */
    private float lastY = 0;
    private int volume = 0;
    /**
     * Slider units per system volume step, set in onCreate; onScroll divides by it to turn the
     * slider value back into a stream index.
     */
    private int volumeRate = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 触摸事件交给定义的GestureDetector处理
        detector.onTouchEvent(event);
        // Returning false leaves the event unconsumed, so the player's click listener still gets
        // taps after the detector has seen them.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown is allowed here because the touch listener returns false
        // regardless, so later scroll events still reach the detector.
        lastY = 0;
        return false;
    }

    // 用户按下触摸屏，尚未移动或松开
    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    // 用户按下触屏、并拖动
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // X轴移动距离大于Y轴移动距离时不作处理，否则设置音量
        if (Math.abs(distanceX) > Math.abs(distanceY)) {
            // A mostly horizontal drag is ignored and not consumed, so only mostly vertical drags
            // change the volume.
            return false;
        }
        // 向上滑动，增加音量
        if (distanceY-lastY > MIN_DISTANCE) {
            // distanceY is positive when the finger moves up, so an upward drag raises the volume
            // by one slider unit per qualifying scroll event.
            volume++;
        }
        // 向下滑动，减小音量
        else if (distanceY-lastY < -MIN_DISTANCE) {
            volume--;
        }
        // 音量值范围是0到m_volumeMax，此处进行越界检测
        if (volume > m_volumeMax) {
            volume = m_volumeMax;
        }
        if (volume < 0) {
            volume = 0;
        }
        //变量赋值
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume/volumeRate, 0);
        // Continuing the onCreate example with volumeRate 3, a slider value of 31 sets the stream
        // index to 31 / 3 = 10.
        m_volumeProgress.setProgress(volume);
        // 100 / 50 = 2, so the label shows the slider value doubled, from 0 to 100.
        m_volume.setText(String.valueOf(100/m_volumeMax*volume));
        m_volumeDialog.setVisibility(View.VISIBLE);
        // Keeps the volume dialog up for another 30 ticks, about 3 seconds after the last drag.
        m_volumeFreeTime = m_freeTimeMax;
        return true;
    }

    // 长按屏幕
    @Override
    public void onLongPress(MotionEvent e) {

    }

    // 快速滑动屏幕
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键，关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Handles Back directly with finish and returns true, so the base handling is skipped
            // for this key.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onAsyncData(String eventType, JSONObject data) {

    }
}
