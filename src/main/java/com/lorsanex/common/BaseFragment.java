/*
 * Fragment version of the base activity. The constructor binds a RequestProxy to this fragment,
 * and onResume sets mContext to the application and creates the Volley queue, which onDestroy
 * stops. requestData shows a loading view tied to the host activity. The proxy callbacks hide that
 * view and pass each response to onAsyncData. It also records the user-visible hint and dismisses
 * progress on pause.
 */
package com.lorsanex.common;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorsanex.common.network.IRequester;
import com.lorsanex.common.network.RequestProxy;
import com.lorsanex.common.utils.ToastUtil;
import com.lorsanex.common.view.CustomLoadView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *
 * @ClassName: BaseFragment
 * @Description:全局MainFragment基类
 */
public abstract class BaseFragment extends Fragment implements IRequester {

	/**
	 * The proxy exists from construction, so mRequest is ready before any lifecycle callback,
	 * unlike mContext and mQueue, which are set in onResume.
	 */
	public BaseFragment() {
		// 实例化请求代理
		mRequest = new RequestProxy(this);
	}

	/**
	 * 实例化上下文
	 */
	protected Context mContext;
	/**
	 * 请求队列
	 */
	protected RequestQueue mQueue;
	/**
	 * 标志是否对用户可见
	 */
	protected boolean mIsVisibleToUser;
	/**
	 * 请求代理
	 */
	protected RequestProxy mRequest;
	/**
	 * 为true时请求不显示加载提示
	 **/
	protected boolean isShowTipByKid;

	/**
	 * Returns the boxed flag; it reflects only the last setUserVisibleHint call and stays false if
	 * the hint is never set.
	 */
	public Boolean isVisibleToUser() {
		return mIsVisibleToUser;
	}

	@Override
	public void onResume() {
		super.onResume();
		mContext = BaseApplication.getInstance();
		getRequestQueue();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		mIsVisibleToUser = isVisibleToUser;
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Hiding progress here means a request still in flight when the fragment is paused does not
	 * keep the loading view shown.
	 */
	@Override
	public void onPause() {
		// 取消进度条
		dismissProgress();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mQueue != null) {
			mQueue.stop();
		}
	}

	/**
	 * @Description:获取请求队列
	 */
	private void getRequestQueue() {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(BaseApplication.getInstance());
		}
	}

	/**
	 * @Description:显示等待框
	 */
	public void showProgress() {
		// Uses the host activity from getActivity(), which is null while the fragment is not
		// attached.
		CustomLoadView.getInstance(getActivity()).showProgress();
	}

	/**
	 * @Description:隐藏等待框
	 */
	public void dismissProgress() {
		CustomLoadView.getInstance(getActivity()).dismissProgress();
	}

	/**
	 * @param msg
	 * @Description:弹出Toast
	 */
	public void showToast(String msg) {
		// Shows the toast only when the fragment is attached and its activity is not finishing.
		if (getActivity() != null && !getActivity().isFinishing()) {
			ToastUtil.showToast(msg, Toast.LENGTH_LONG);
		}
	}

	/**
	 * @Title: showToast
	 * @Description: 弹出Toast
	 */
	public void showToast(int msgId) {
		// getString needs an attached fragment and throws IllegalStateException otherwise, before
		// the attachment check above is reached.
		showToast(getString(msgId));
	}

	/**
	 * @param requestType 请求类型
	 * @param url         地址
	 * @param maps        请求参数
	 * @Description:分发请求
	 */
	protected final void requestData(int requestType, String url, final HashMap maps) {
		// Same flow as in the base activity, except that the loading view is shown without a
		// message.
		if (!isShowTipByKid) {
			showProgress();
			// 10秒后隐藏等待框
			new Handler().postDelayed(new Runnable() {
				public void run() {
					dismissProgress();
				}
			}, 10000);
		}
		mRequest.requestData(requestType, url, maps);
	}

	/**
	 * @Description:请求数据前的回调，用于dismissProgress
	 */
	@Override
	public final void beforeProxyCallback() {
		if (!isShowTipByKid) {
			dismissProgress();
		}
	}

	/**
	 * @Description: 请求数据后的回调
	 */
	@Override
	public final void afterProxyCallback(String url, JSONObject response) {
		onAsyncData(url, response);
	}

	/**
	 * @param url
	 * @param response
	 * @Description: 请求返回的数据处理
	 */
	protected abstract void onAsyncData(String url, JSONObject response);
}
