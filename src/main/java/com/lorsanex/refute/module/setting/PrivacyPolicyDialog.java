/*
 * Full-screen dialog that cannot be cancelled, showing the privacy policy page in a WebView with
 * agree and decline buttons. The choice is reported only through the DismissDialogs callback.
 * Agree stores false under KEY_IS_FIRST and then reports true. Decline or the Back key reports
 * false. The dialog never dismisses itself, so the callback's owner decides what happens next. It
 * is shown by adding it in a back-stack transaction that allows state loss.
 */
package com.lorsanex.refute.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.refute.AppApplication;
import com.lorsanex.refute.R;

import java.util.Objects;

public class PrivacyPolicyDialog extends DialogFragment implements View.OnClickListener {
	/**
	 * Preference key that is set to false when the user agrees.
	 */
	public static String KEY_IS_FIRST ="isFirst";
	public static String KEY_POLICY_URL ="policy_url";
	private static String DEFAULT_POLICY_URL ="https://policy-host.example/app/yinsi";
	/**
	 * Holds the simple class name once onAttach has run. show(FragmentManager) passes it as the
	 * fragment tag.
	 */
	private String TAG = "";
	View m_view;
	WebView webView;
	TextView tv_cancel, tv_sure, tv_policy_title;
	/**
	 * May stay null, so every use checks it before calling.
	 */
	private DismissDialogs dismissDialogs;

	public interface DismissDialogs{
		/**
		 * @param agree 是否同意收集
		 */
		void finishPage(Boolean agree);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		TAG = getClass().getSimpleName();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the reference so the destroyed view hierarchy is not held after the view is torn
		// down.
		m_view = null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//消除白色区域
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Window settings are applied here, once the dialog exists and before its content view is
		// set.
		Window window = getDialog().getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置宽度为屏幕的宽度
		lp.width=ViewGroup.LayoutParams.MATCH_PARENT;
		// 设置高度为屏幕的高度
		lp.height= ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		// Style resource used for the window's enter and exit animations.
		lp.windowAnimations = R.style.BottomToTopAnim;
		window.setAttributes(lp);
		window.setBackgroundDrawable(new ColorDrawable());
		// With cancelling off, neither Back nor an outside tap dismisses the dialog. Back is
		// reported through the key listener below instead.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);

		View view = inflater.inflate(R.layout.policy_dialog, container, false);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//去掉边框
		Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_view = view;
		// initView relies on m_view being assigned just above.
		initView();
		return view;
	}

	private void initView() {
		if(null != m_view){
			webView = m_view.findViewById(R.id.webView);
			tv_policy_title = m_view.findViewById(R.id.tv_policy_title);
			tv_cancel = m_view.findViewById(R.id.tv_cacle);
			tv_sure = m_view.findViewById(R.id.tv_sure);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The policy address is AppApplication.POLICY_HOST followed by a fixed path.
		String url = AppApplication.POLICY_HOST + "/app/privacypolicy.html";
		// JavaScript stays off: the policy page needs no script. The WebViewClient keeps link
		// navigation inside this WebView.
		webView.getSettings().setJavaScriptEnabled(false);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);

		tv_sure.setOnClickListener(this);

		tv_cancel.setOnClickListener(this);

		getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Key listeners receive both the down and the up event; only the up event reports
				// finishPage(false). Returning true consumes both.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					if (dismissDialogs != null && event.getAction() == KeyEvent.ACTION_UP){
						dismissDialogs.finishPage(false);
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Declining leaves the stored preference untouched.
			case R.id.tv_cacle://不同意并退出
				if (dismissDialogs != null){
					dismissDialogs.finishPage(false);
				}
				break;
			case R.id.tv_sure://同意隐私政策
				// Saved before the callback runs, so the callback already sees the flag as false.
				SharedPreferencesUtil.saveBoolean(KEY_IS_FIRST,false);
				if (dismissDialogs != null){
					dismissDialogs.finishPage(true);
				}
				break;
		}
	}

	/**
	 * Returns this so it can be chained with show.
	 */
	public PrivacyPolicyDialog setDismissDialogs(DismissDialogs dismissDialogs) {
		this.dismissDialogs = dismissDialogs;
		return this;
	}

	public void show(FragmentManager manager) {
		this.show(manager,TAG);
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			FragmentTransaction ft = manager.beginTransaction();
			// Because the dialog goes on the back stack, popping the stack removes it again.
			ft.add(this, tag).addToBackStack(null);
			// Committing with state loss allowed avoids the exception thrown after state has been
			// saved. Any other IllegalStateException is caught and printed, and the dialog is then
			// not shown.
			ft.commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
