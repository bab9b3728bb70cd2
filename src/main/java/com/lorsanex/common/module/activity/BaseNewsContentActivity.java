/*
 * Shows one news article in a WebView and lets the reader save it as a favorite, share it, open
 * its images and play its videos. onCreate builds the views, then initData reads the launching
 * Intent to choose how the page is filled, and only then wires the click listeners. There are
 * three ways the page is filled: HTML built from Intent extras for search results, a video page
 * for IsLink 1, or a detail request by DocID whose callback, receiveSingleData, fills the same
 * HTML template. After each page finishes loading, imgReset injects JavaScript that restyles the
 * page from the saved settings. Touches on the WebView are turned into image taps through a
 * JavaScript bridge named imageClick.
 */
package com.lorsanex.common.module.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorsanex.common.BaseActivity;
import com.lorsanex.common.R;
import com.lorsanex.common.db.NewsContentHelper;
import com.lorsanex.common.model.FavoriteBean;
import com.lorsanex.common.model.NewsDetailBean;
import com.lorsanex.common.model.newsContent.BaseModelListener;
import com.lorsanex.common.model.newsContent.NewsDetailDomain;
import com.lorsanex.common.model.newsContent.NewsDetailManager;
import com.lorsanex.common.socialshare.SocialShareActivity;
import com.lorsanex.common.utils.HtmlUtil;
import com.lorsanex.common.utils.NetUtil;
import com.lorsanex.common.utils.SharedPreferencesUtil;
import com.lorsanex.common.utils.StringUtil;
import com.lorsanex.common.view.CommomDialog;

import org.json.JSONObject;

/**
 * Acts as its own click, touch, scroll and detail-data listener, so the fields below are shared
 * between the setup code, the WebView callbacks and the network callback.
 */
public class BaseNewsContentActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,BaseModelListener<NewsDetailDomain>,View.OnScrollChangeListener {
	private TextView m_txtAlphaTitle;
	private RelativeLayout m_layoutAlphaTitleLayout;
	private LinearLayout newsContentCollection;
	private LinearLayout newsContentComment;
	private LinearLayout newsContentLike;
	private LinearLayout newsContentShare;
	// 顶部，收藏和分享
	private boolean isCollect = false;
	private String title = "";
	private String docID, linkUrl, picLink;
	/**
	 * Read from the "comment" extra only on the non-video, non-search path; it is stored with a
	 * favorite, so other paths save its default of false.
	 */
	private boolean comment;
	// 收藏文章
	private ImageView newsContentCollectionImg; // 对应图
	private TextView newsContentCollectionText; // 对应文字
	private ImageView newsContentCommentImg, newsContentShareImg, newsContentLikeImg;
	/**
	 * Built in initData on both Intent paths; the share action reads its summary and URL, so
	 * sharing relies on initData having run.
	 */
	private NewsDetailBean detailBean; // 文章内容item

	private WebView mWebView;
	private MyWebViewClient mMyWebViewClient;

	private View playView;// 视频播放图标按钮

	private NewsDetailDomain detailDomain;
	private LinearLayout newsContentHeadBackLayout;
	private ImageView newsContentHeadShare;
	private LinearLayout newsContentHeadShareLayout;
	private ImageView mIVCollection;
	private LinearLayout mIVCollectionLayout;

	/**
	 * The order matters: initData sets visibility on views and loads the WebView, so initView must
	 * run first, and listeners are attached only once the views exist.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_content_view);
		initView();
		initData();
		initListener();
	}

	/**
	 * Nulls the field after destroy so later code sees no WebView; the back button path in
	 * onBackPressed destroys it too.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
	}

	/**
	 * Finds every view and configures the WebView before any content is loaded; the WebView
	 * client, scroll, touch and download listeners set here drive the rest of the class.
	 */
	private void initView() {
		newsContentHeadBackLayout = (LinearLayout) findViewById(R.id.news_content_head_back_layout);
		mIVCollection = (ImageView) findViewById(R.id.news_content_head_collection);
		mIVCollectionLayout = (LinearLayout) findViewById(R.id.news_content_head_collection_layout);
		newsContentHeadShareLayout = (LinearLayout) findViewById(R.id.news_content_head_share_layout);
		newsContentHeadShare = (ImageView) findViewById(R.id.news_content_head_share);

		playView = findViewById(R.id.play_button);
		mMyWebViewClient = new MyWebViewClient();
		mWebView = (WebView) findViewById(R.id.webView);
		// The cache mode is set here and again further down to the same value.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.setWebViewClient(mMyWebViewClient);
		mWebView.setOnScrollChangeListener(this);// 监听webview滑动事件
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// 滚动条样式
		// webview的渲染优先级的问题
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setBackgroundColor(Color.parseColor("#ffffff"));
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// JavaScript must be on because imgReset and clickImage run their logic through
		// javascript: URLs loaded into this WebView.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setUseWideViewPort(true); // 就是这个属性,使图片能适应webview的大小
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持自适应
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 设置可访问本地文件
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setGeolocationEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		// Exposes JsInterface to page scripts as window.imageClick, which is the name the script
		// built in clickImage calls.
		mWebView.addJavascriptInterface(new JsInterface(this), "imageClick");
		// onTouch returns false, so the WebView still gets every touch for scrolling and links
		// while this class watches for taps.
		mWebView.setOnTouchListener(this);
		// Files the WebView would download are handed to another app instead, through
		// MyWebViewDownLoadListener.
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		newsContentCollection = (LinearLayout) findViewById(R.id.news_content_collection);
		// Shown by default; the search path that loads a plain URL hides it again.
		newsContentCollection.setVisibility(View.VISIBLE);
		newsContentComment = (LinearLayout) findViewById(R.id.news_content_comment);
		newsContentLike = (LinearLayout) findViewById(R.id.news_content_like);
		newsContentShare = (LinearLayout) findViewById(R.id.news_content_share);
		newsContentCollectionImg = (ImageView) findViewById(R.id.news_content_collection_img);
		newsContentCollectionText = (TextView) findViewById(R.id.news_content_collection_text);
		newsContentCommentImg = (ImageView) findViewById(R.id.news_content_comment_img);
		newsContentShareImg = (ImageView) findViewById(R.id.news_content_share_img);
		newsContentLikeImg = (ImageView) findViewById(R.id.news_content_like_img);
		m_layoutAlphaTitleLayout = (RelativeLayout) findViewById(R.id.layout_alphaTitle);
		m_txtAlphaTitle = (TextView) findViewById(R.id.txt_alphaTitle);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Chooses one of three ways to fill the page from the launching Intent, then checks the
		// local favorites store for docID to set the star icon and label. With no Intent none of
		// the fields are set and only the favorite check and titles run.
		Intent it = getIntent();
		if (it != null) {
			// 是否为搜索结果,0表示不是，1表示是
			int isSearchResult = it.getIntExtra("is_search_result", 0);
			// Search results carry their own content in extras and have no video, so the play
			// button is hidden here.
			if (isSearchResult == 1) {
				playView.setVisibility(View.GONE);
				linkUrl = it.getStringExtra("LinkUrl");
				String content = it.getStringExtra("content");
				String rawTitle = it.getStringExtra("title");
				String pubtime = it.getStringExtra("pubtime");
				String sourcename = it.getStringExtra("source");
				String autoabstract = it.getStringExtra("summary");
				detailBean = new NewsDetailBean();
				detailBean.setTitle(rawTitle);
				detailBean.setPubTime(pubtime);
				detailBean.setSourceName(sourcename);
				detailBean.setUrl(linkUrl);
				detailBean.setAutoAbstract(autoabstract);
				// Tags are stripped only for the header title; the raw title, tags and all, goes
				// into the HTML page.
				title = HtmlUtil.delHTMLTag(rawTitle);
				// Only when content, title, time and source are all non-empty is the article
				// rendered locally; the bottom action bar and its line are then hidden.
				if (!(StringUtil.isEmpty(content)) && !(StringUtil.isEmpty(rawTitle)) && !(StringUtil.isEmpty(pubtime)) && !(StringUtil.isEmpty(sourcename))) {
					findViewById(R.id.news_content_bottom).setVisibility(View.GONE);
					findViewById(R.id.news_content_bottom_line).setVisibility(View.GONE);
					String html = "<html class='um landscape min-width-240px min-width-320px min-width-480px min-width-768px min-width-1024px'>"
							+ "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><title></title>"
							+ "<meta name='viewport' content='target-densitydpi=device-dpi, width=device-width, initial-scale=1, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0'>"
							+ "<link rel='stylesheet' href='file:///android_asset/www/ui-base.css'>"
							+ "<link rel='stylesheet' href='file:///android_asset/www/ui-box.css'>"
							+ "<link rel='stylesheet' href='file:///android_asset/www/ui-color.css'>"
							+ "<link rel='stylesheet' href='file:///android_asset/www/rotate.css'>"
							+ "<link rel='stylesheet' href='file:///android_asset/www/new-file.css'><style></style></head><body id='body'"
							+ " class='um-vp c-body2' ontouchstart=''><div id='content' class='uinn-c4'><div id='titlesk'>"
							+ "<div id='Title' class='ulev11 f-wei'><span id='titlecol' class='t-bla'>" + rawTitle + "</span></div><div "
							+ "id='Source' class='uinn-c5tb ulev-1'>" + "<div id='setFont' class='t-gra'>"
							+ "<span id='CreateTime'>" + pubtime + "</span>&nbsp;&nbsp;来源:" + "<span id='SourceName'>" + sourcename
							+ "</span> </div></div></div><div id='contentsk'></div><div id='contented'>" + "<div id='Content' class='ulev02'"
							+ " style='line-height:1.8em;'>" + content + "</div></div></div></body></html>";
					mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
				} else {
					// Without full content the original page is loaded by URL, and saving it as a
					// favorite is not offered.
					mWebView.loadUrl(linkUrl);
					newsContentCollection.setVisibility(View.GONE);
				}

			} else {
				// IsLink selects the mode: 1 means a video whose address comes from the "m4v"
				// extra, 0 means a news item fetched by DocID, and any other value loads LinkUrl
				// as a web page.
				int isLink = it.getIntExtra("IsLink", 0);
				linkUrl = it.getStringExtra(isLink == 1 ? "m4v" : "LinkUrl");
				title = it.getStringExtra("Title");
				docID = it.getStringExtra("DocID");
				picLink = it.getStringExtra("picLink");
				detailBean = new NewsDetailBean();
				detailBean.setTitle(title); // 设置标题
				detailBean.setDocID(docID);
				detailBean.setUrl(linkUrl);
				detailBean.setAutoAbstract("");
				if (isLink == 1) {
					playView.setVisibility(View.VISIBLE);
					// The video address goes through HtmlUtil.insertSourcePath and the result is
					// loaded as the page, with the play button shown over it.
					mWebView.loadData(HtmlUtil.insertSourcePath(linkUrl), "text/html", "utf-8");
				} else {
					playView.setVisibility(View.GONE);
					// Defaults to true, so comment and like buttons stay visible unless the caller
					// turns them off.
					comment = it.getBooleanExtra("comment", true);
					if (!comment) { // 关闭评论开关，评论和点赞按钮都不显示

						newsContentComment.setVisibility(View.GONE);
						newsContentLike.setVisibility(View.GONE);
					}
					// The DocID request is asynchronous; the page stays empty until
					// receiveSingleData arrives.
					if (isLink == 0) {
						downloadData(docID);
					} else {
						// Adds an "app" query flag while keeping any existing query: "a?id=3"
						// becomes "a?id=3&app" and "a" becomes "a?app".
						if (linkUrl.contains("?")) {
							linkUrl += "&app";
						} else {
							linkUrl += "?app";
						}
						mWebView.loadUrl(linkUrl);
						// An external page has no saved-article data, so the header favorite and
						// share buttons are hidden.
						mIVCollectionLayout.setVisibility(View.GONE);
						newsContentHeadShareLayout.setVisibility(View.GONE);

					}
				}
			}
		}
		// Runs on every path, even when docID was never set; String.valueOf turns a null docID
		// into the text "null", which is then the key looked up.
		NewsContentHelper helper = new NewsContentHelper(mContext);
		helper.open();
		// isCollect mirrors whether a stored row exists for this key, and onClick keeps it in step
		// with every insert and delete.
		isCollect = helper.select(String.valueOf(docID));
		helper.close();
		// 设置是否收藏成功
		if (isCollect) {
			newsContentCollectionImg.setImageResource(R.drawable.title_star_on);
			newsContentCollectionText.setText(R.string.cancel_collection);// "取消收藏"
		} else {
			newsContentCollectionImg.setImageResource(R.drawable.title_star_off);
			newsContentCollectionText.setText(R.string.collection);// "收藏"
		}
		((TextView) findViewById(R.id.head_title)).setText(R.string.app_name);
		m_txtAlphaTitle.setText(title);
	}
	
	/**
	 * Requests the article detail; this activity registers itself as the listener, so the result
	 * comes back through receiveSingleData. An empty or missing id sends no request.
	 */
	private void downloadData(String docId) {
		if (StringUtil.isEmpty(docId)) {
			return;
		}
		NewsDetailManager detailManager = new NewsDetailManager();
		detailManager.addListener(this);
		detailManager.askData(docId);// 网络请求详情页
	}

	@Override
	public void receiveSingleData(NewsDetailDomain domain) { // 获取实体类信息
		// Replaces the title from the Intent, so later shares, favorites and video titles use the
		// server's title.
		title = domain.getTitle();
		fillContent(domain);
	}

	/**
	 * An empty result leaves the WebView as it was, with nothing loaded.
	 */
	@Override
	public void receiveEmptyData(NewsDetailDomain domain) {

	}

	/**
	 * 引入监听
	 */
	private void initListener() {
		// Header and bottom-bar buttons share one handler; onClick groups each button with its
		// icon or layout by id so a tap on either does the same thing.
		newsContentHeadBackLayout.setOnClickListener(this);
		mIVCollection.setOnClickListener(this);
		mIVCollectionLayout.setOnClickListener(this);
		newsContentHeadShare.setOnClickListener(this);
		newsContentHeadShareLayout.setOnClickListener(this);
        newsContentCollection.setOnClickListener(this);
		newsContentLike.setOnClickListener(this);
		newsContentComment.setOnClickListener(this);
		newsContentShare.setOnClickListener(this);
		newsContentCollectionImg.setOnClickListener(this);
		newsContentCommentImg.setOnClickListener(this);
		newsContentShareImg.setOnClickListener(this);
		newsContentLikeImg.setOnClickListener(this);
		playView.setOnClickListener(this);
	}

	/**
	 * Same HTML template as the NewsDetailDomain overload, fed from a NewsDetailBean.
	 */
	@Deprecated
	public void fillContent(NewsDetailBean news) {
		String html = "<html class='um landscape min-width-240px min-width-320px min-width-480px min-width-768px min-width-1024px'>"
				+ "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><title></title>"
				+ "<meta name='viewport' content='target-densitydpi=device-dpi, width=device-width, initial-scale=1, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-base.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-box.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-color.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/rotate.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/new-file.css'><style></style></head><body id='body'"
				+ " class='um-vp c-body2' ontouchstart=''><div id='content' class='uinn-c4'><div id='titlesk'>"
				+ "<div id='Title' class='ulev11 f-wei'><span id='titlecol' class='t-bla'>" + news.getTitle() + "</span></div><div "
				+ "id='Source' class='uinn-c5tb ulev-1'>" + "<div id='setFont' class='t-gra'>" + "<span id='CreateTime'>" + news.getPubTime()
				+ "</span>&nbsp;&nbsp;来源:" + "<span id='SourceName'>" + news.getSourceName() + "</span> </div></div></div>"
				+ "<div id='contentsk'></div><div id='contented'>" + "<div id='Content' class='ulev02' style='line-height:1.8em;'>" + news.getContent()
				+ "</div></div></div></body></html>";
		// Loading with loadDataWithBaseURL triggers onPageFinished, which runs imgReset on the
		// fresh page.
		mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
	}

	/**
	 * Wraps the fetched article's title, time, source and body into the shared HTML template; the
	 * ids Title, Source and Content in it are the elements imgReset later restyles.
	 */
	public void fillContent(NewsDetailDomain news) {
		String html = "<html class='um landscape min-width-240px min-width-320px min-width-480px min-width-768px min-width-1024px'>"
				+ "<head><meta http-equiv='Content-Type' content='text/html; charset=UTF-8'><title></title>"
				+ "<meta name='viewport' content='target-densitydpi=device-dpi, width=device-width, initial-scale=1, user-scalable=no, minimum-scale=1.0, maximum-scale=1.0'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-base.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-box.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/ui-color.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/rotate.css'>"
				+ "<link rel='stylesheet' href='file:///android_asset/www/new-file.css'><style></style></head><body id='body'"
				+ " class='um-vp c-body2' ontouchstart=''><div id='content' class='uinn-c4'><div id='titlesk'>"
				+ "<div id='Title' class='ulev11 f-wei'><span id='titlecol' class='t-bla'>" + news.getTitle() + "</span></div><div "
				+ "id='Source' class='uinn-c5tb ulev-1'>" + "<div id='setFont' class='t-gra'>" + "<span id='CreateTime'>" + news.getPubTime()
				+ "</span>&nbsp;&nbsp;来源:" + "<span id='SourceName'>" + news.getSourceName() + "</span> </div></div></div>"
				+ "<div id='contentsk'></div><div id='contented'>" + "<div id='Content' class='ulev02' style='line-height:1.8em;'>" + news.getContent()
				+ "</div></div></div></body></html>";
		mWebView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
	}

	/**
	 * Dispatches by view id. Back steps through WebView history before closing; favorite toggles
	 * the stored row and the star; share and play start other activities with the current title
	 * and URLs.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.news_content_head_back_layout || id == R.id.news_content_head_back) {
			// 返回键
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.news_content_collection || id == R.id.news_content_collection_img
				|| id == R.id.news_content_head_collection || id == R.id.news_content_head_collection_layout) {
			// 收藏
			if (isCollect) {
				// Removing uses the same String.valueOf(docID) key that initData looked up, so a
				// favorite saved here is found again next time.
				NewsContentHelper helper = new NewsContentHelper(mContext);
				helper.open();
				helper.delete(String.valueOf(docID));
				helper.close();
				newsContentCollectionImg.setImageResource(R.drawable.title_star_off);
				newsContentCollectionText.setText(R.string.collection);// 收藏
				isCollect = false;
			} else {
				// Saving stores enough fields to reopen the article later: title, id, picture
				// link, URL and the comment switch.
				NewsContentHelper helper = new NewsContentHelper(mContext);
				helper.open();
				FavoriteBean bean = new FavoriteBean();
				bean.setTitle(title);
				bean.setDocId(String.valueOf(docID));
				bean.setPicLink(picLink);
				bean.setLinkUrl(linkUrl);
				bean.setComment(comment);
				bean.setFromEnglish(1);
				helper.insertNewsInfo(bean);
				helper.close();
				newsContentCollectionImg.setImageResource(R.drawable.title_star_on);
				newsContentCollectionText.setText(R.string.cancel_collection);// 取消收藏
				isCollect = true;
			}
		} else if (id == R.id.news_content_share || id == R.id.news_content_share_img
				|| id == R.id.news_content_head_share || id == R.id.news_content_head_share_layout) {
			// 分享
			Intent intent = new Intent(this, SocialShareActivity.class);
			intent.putExtra("Title", title);
			// detailBean is set on every Intent path in initData, so the summary and share URL
			// come from there; the summary is empty on the DocID path.
			intent.putExtra("Summary", detailBean.getAutoAbstract());
			intent.putExtra("ShareUrl", detailBean.getUrl());
			startActivity(intent);
		} else if (id == R.id.play_button) {
			// 播放按钮
			openVideo(linkUrl);
		}
	}

	/**
	 * Bridge object called from page JavaScript; it holds the activity context to start the image
	 * viewer.
	 */
	class JsInterface {
		Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void click(String src) {
			// indexOf returns -1 when the text is missing, so any source without ".mp4" or ".mp3"
			// past its first character opens the image viewer, e.g. "x.jpg" gives -1 and -1 and
			// opens it.
			if (src.indexOf(".mp4") <= 0 && src.indexOf(".mp3") <= 0) {
				Intent it = new Intent(mContext, AlbumRawImageActivity.class);
				it.putExtra("extra", src);
				context.startActivity(it);
			}
		}
	}

	/**
	 * Hooks page loading to restyle each finished page and to route image and video links to
	 * native screens.
	 */
	class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every load, including the javascript: URLs that imgReset and clickImage
			// themselves load.
			imgReset();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// The second test has no dot, so any URL ending in "png" also opens the image viewer;
			// returning true stops the WebView from loading it.
			if (url.endsWith(".jpg") || url.endsWith("png")) {
				Intent it = new Intent(mContext, AlbumRawImageActivity.class);
				it.putExtra("extra", url);
				startActivity(it);
				return true;
			} else if (url.endsWith(".mp4")) {

				// The network type is compared with the exact text "Wi-Fi"; any other value asks
				// the user first.
				if (NetUtil.getCurrentNetworkType(mContext).equals("Wi-Fi")) {
					openVideo(url);
				} else {

					// The video opens only when the dialog is confirmed; the dialog is dismissed
					// either way.
					new CommomDialog(BaseNewsContentActivity.this, R.style.dialog, "当前为非Wifi环境，打开视频会消耗流量，是否继续？", new CommomDialog.OnCloseListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							dialog.dismiss();
							if (confirm) {
								openVideo(url);
							}
						}
					}).setTitle("提示").show();
				}
				// The .mp4 link is consumed in both branches so the WebView never navigates to it.
				return true;
			}
			// All other URLs fall back to WebViewClient's default handling.
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

	// webview滑动的时候的监听.
	@Override
	public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
		v.getHeight();
		WebView view = (WebView) v;
		// Content height is in page units, so multiplying by the scale gives the height as drawn
		// on screen.
		float contentHeight = (view.getContentHeight() * view.getScale());// 内容的高度
		// Only long articles, at least 3500 tall, fade in the floating title, and only once
		// scrolled 1000 or more.
		if (scrollY >= 1000 && contentHeight >= 3500) {
			// Fades over the next 500 pixels: scrollY 1250 gives (1250 - 1000) / 500 = 0.5, and
			// scrollY 1500 gives 1.0.
			float alpha = (scrollY - 1000) / 500.0f;
			System.out.println("test : " + alpha);
			m_layoutAlphaTitleLayout.setAlpha(alpha);
		} else {
			m_layoutAlphaTitleLayout.setAlpha(0);
			System.out.println("test : 0");
		}
	}

	/**
	 * Both the play button and .mp4 links end here, passing the current title with the video
	 * address.
	 */
	private void openVideo(String videoUrl) {
		Intent it = new Intent(mContext, FullVideoActivity.class);
		it.putExtra("title", title);
		it.putExtra("url", videoUrl);
		startActivity(it);
	}

	/**
	 * Sets three CSS class names from the saved word size: 0 gives the small set, 2 the large set,
	 * and any other value, including the default 1, the set already written into the HTML
	 * template. It also fits every image to the page width and hides images when the no-picture
	 * setting is on.
	 */
	private void imgReset() {
		String titleClass = "";
		String contentClass = "";
		String sourceClass = "";
		int wordSize = SharedPreferencesUtil.readInt("setting_word_size", 1);
		if (wordSize == 0) {
			titleClass = "ulev1 f-wei";
			sourceClass = "uinn-c5tb ulev-2";
			contentClass = "ulev03";

		} else if (wordSize == 2) {
			titleClass = "ulev2 f-wei";
			sourceClass = "uinn-c5tb ulev0";
			contentClass = "ulev01";
		} else {
			titleClass = "ulev11 f-wei";
			sourceClass = "uinn-c5tb ulev-1";
			contentClass = "ulev02";
		}

		// When this setting is on, display none is appended inside the image loop, so every img
		// element is hidden.
		boolean noPicture = SharedPreferencesUtil.readBoolean("setting_no_picture", false);
		String js = "javascript:(function(){var objs = document.getElementsByTagName('img'); for(var i=0;i<objs.length;i++) " + " {var img = objs[i];  "
				+ "     img.style.maxWidth = '100%'; img.style.height = 'auto';  " + (noPicture ? "    img.style.display = 'none'" : "")
				+ "}objs = document.getElementById('Title');objs.className = '" + titleClass + "'; objs = document.getElementById('Source');objs.className = '"
				+ sourceClass + "'; objs = document.getElementById('Content');objs.className = '" + contentClass + "'; })()";
		// The script expects elements with ids Title, Source and Content, which the HTML template
		// provides.
		mWebView.loadUrl(js);
	}

	/**
	 * Where the last finger-down happened, in density-independent units, kept for comparing with
	 * the finger-up point in onTouch.
	 */
	float downX;
	float downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Taps are turned into image clicks only in DocID mode, IsLink 0; the extra is read from
		// the Intent on every touch event.
		Intent it = getIntent();
		int isLink = it.getIntExtra("IsLink", 0);
		if (isLink == 0) {
			// Dividing by density turns pixel coordinates into dp; with density 2, a touch at 400
			// px becomes 200.
			float vx = event.getX() / getResources().getDisplayMetrics().density;
			float vy = event.getY() / getResources().getDisplayMetrics().density;
			if (event.getAction() == MotionEvent.ACTION_DOWN) { // MotionEvent.ACTION_DOWN
																// ：按下View（按下屏幕）
				downX = vx;
				downY = vy;
			}
			if (event.getAction() == MotionEvent.ACTION_UP) { // MotionEvent.ACTION_UP
																// ：抬起View（与ACTION_DOWN对应）
				if (Math.abs(vx - downX) < 10 / getResources().getDisplayMetrics().density && Math.abs(vy - downY) < 10 / getResources().getDisplayMetrics().density) {
					clickImage(vx, vy);
				}
			}
		}
		// Returning false lets the WebView keep handling the same event for scrolling and links.
		return false;
	}

	/**
	 * Asks the page which element lies under the tapped point and, if its src names a jpg, png or
	 * jpeg file, passes that src to window.imageClick.click, which opens the image viewer.
	 */
	private void clickImage(float x, float y) {
		// The point is given in dp, as computed in onTouch; indexOf greater than 0 means the text
		// appears after the first character.
		String url = "javascript:(function(){var  obj=document.elementFromPoint(" + x + "," + y + ");"
				+ "if(obj.src!=null && (obj.src.indexOf('jpg')>0 || obj.src.indexOf('png')>0 || obj.src.indexOf('jpeg')>0))" + "{ window.imageClick.click(obj.src);}})()";
		mWebView.loadUrl(url);
	}

	/**
	 * Destroys the WebView and finishes after the default back handling, instead of stepping back
	 * through page history as the header back button does.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		mWebView.destroy();
		finish();
	}

	/**
	 * Opens any download URL with an ACTION_VIEW Intent, so another app decides how to handle the
	 * file.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			startActivity(intent);
		}
	}

	/**
	 * The hardware back key finishes the activity at once on key down and returns true, without
	 * stepping back through WebView history as the header back button does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The base class calls this with async data; this activity does nothing with it.
	 */
	@Override
	protected void onAsyncData(String method, JSONObject args) {

	}

}
