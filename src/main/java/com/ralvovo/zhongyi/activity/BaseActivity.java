/*
 * Base screen for the app's activities. It builds a shared frame from a title layout, puts each
 * subclass's content into that frame's main panel, and switches the toolbar between a title, a
 * search box and tab modes. It also manages a loading dialog, a full-screen loading overlay and a
 * list empty view. Back presses, the toolbar's left area and the home button all pass through an
 * overridable onBackAction hook. onCreate must run before the toolbar, content or loading helpers
 * are used, because it sets the frame layout and finds their views; it also registers with the
 * user manager, and onDestroy unregisters.
 */
package com.ralvovo.zhongyi.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.NetworkUtils;
import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.R;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.listener.OnBackPressListener;
import com.ralvovo.zhongyi.listener.OnContinuousClickListener;
import com.ralvovo.zhongyi.listener.StartActivityForResultInterface;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.utils.UIUtils;
import com.ralvovo.zhongyi.utils.UmengPushUtil;
import com.ralvovo.zhongyi.widget.FanrRefreshListView;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.ralvovo.zhongyi.widget.JDToast;
import com.ralvovo.zhongyi.widget.NavigationTabStrip;
import com.ralvovo.zhongyi.widget.dialog.FanrAlertDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity implements StartActivityForResultInterface, UserManager.OnUserStateChangeListener {
	protected static final String TAG = BaseActivity.class.getSimpleName();
	private long lastCheckUpdateTime = 0;
	protected RelativeLayout mainPanel;
	private RelativeLayout mLoadingCantainer = null;
	/**
	 * Set false in onCreate and true in onDestroy, so callers can check it before touching views
	 * from late callbacks.
	 */
	private boolean isDestoryed = false;
	/**
	 * Full-screen loading overlay, created lazily inside mLoadingCantainer by whichever loading
	 * method runs first.
	 */
	private JDLoadingView mAnanLoadingView = null;
	private boolean isFullScreenEnable = false;
	protected MyApplication application;
	protected LayoutInflater mInflater;
	/**
	 * Created on the first showLoadingPanel call and reused afterwards; onDestroy dismisses it if
	 * it is still showing.
	 */
	private Dialog loadingDialog = null;
	private JDLoadingView listEmptyView;
	/**
	 * The list most recently passed to setEmptyViewToListView; the setEmptyViewState methods hide
	 * it and dismissEmptyView shows it again.
	 */
	private ListView emptyListView;
	UmengPushUtil umengPushUtil;
	protected ImageView ivTitleRedDot;

	public View getMyTitleView() {
		return toolbar;
	}

	public interface ChangeWeb{
		void onItemChanged(RadioGroup radioGroup, int checkId);
	}

	/**
	 * The key picks one of four toolbar modes. For example "TOPSEARCH" with hint "搜索" hides the
	 * title and both radio groups and shows the search box with that hint. An unknown key leaves
	 * checkedId at -1, so those four views keep their current visibility, but showTitle and
	 * showRight are still applied. A null key throws NullPointerException, because a switch on a
	 * String dereferences it.
	 */
	public void showCustomView(String key, String searchHint, boolean showTitle, boolean showRight) {
		int checkedId = -1;
		switch (key) {
			case "TOPTITLE":
				checkedId = 0;
				break;
			case "TOPSEARCH":
				checkedId = 1;
				break;
			case "TOPTAB":
				checkedId = 2;
				break;
			case "TOPMYTOPIC":
				checkedId = 3;
				break;
		}
		switch (checkedId) {
			case 0:
				tvTitle.setText(searchHint);
				tvTitle.setVisibility(View.VISIBLE);
				etSearch.setVisibility(View.GONE);
				mTopTabLayout.setVisibility(View.GONE);
				mTopTabRadioGroup.setVisibility(View.GONE);
				break;
			case 1:
				tvTitle.setVisibility(View.GONE);
				mTopTabLayout.setVisibility(View.GONE);
				mTopTabRadioGroup.setVisibility(View.GONE);
				etSearch.setVisibility(View.VISIBLE);
				etSearch.setHint(searchHint);
				break;
			case 2:
				mTopTabLayout.setVisibility(View.VISIBLE);
				etSearch.setVisibility(View.GONE);
				mTopTabRadioGroup.setVisibility(View.GONE);
				tvTitle.setVisibility(View.GONE);
				break;
			case 3:
				mTopTabRadioGroup.setVisibility(View.VISIBLE);
				mTopTabLayout.setVisibility(View.GONE);
				etSearch.setVisibility(View.GONE);
				tvTitle.setVisibility(View.GONE);
				break;

		}

		// showTitle controls the left navigation area, not tvTitle.
		if (showTitle) {
			mToolbarll.setVisibility(View.VISIBLE);
		} else {
			mToolbarll.setVisibility(View.GONE);
		}
		if (showRight){
			tvRightFunc.setVisibility(View.VISIBLE);
		}else {
			tvRightFunc.setVisibility(View.GONE);
		}

	}

	/**
	 * Binds the tab strip to the pager and starts it at page 0. "MYSOCIAL" and "MYCOLLECT" pick
	 * the title array; any other key shows the strip with whatever titles it already had.
	 */
	public void showCustomView(String key, ViewPager viewPager) {
		int checkedId = -1;
		topTab.setVisibility(View.VISIBLE);
		topTab.setViewPager(viewPager, 0);
		switch (key) {
			case "MYSOCIAL":
				checkedId = 0;
				break;
			case "MYCOLLECT":
				checkedId = 1;
				break;
		}

		switch (checkedId) {
			case 0:
				topTab.setTitles(getResources().getStringArray(R.array.my_social));
				break;
			case 1:
				topTab.setTitles(getResources().getStringArray(R.array.my_collect));
				break;
		}

	}

	protected Toolbar toolbar;
	private EditText etSearch;
	private TextView tvTitle;
	private RelativeLayout mToolbarll;
	private RelativeLayout mToolbarRl;
	private TextView tvRightFunc;
	private ImageView imgRightFunc;


	private NavigationTabStrip topTab;


	/**
	 * 初始化toolbar
	 */
	protected void initToolBar() {
		// Every id here must exist in the layout from fetchTitleLayout. Only the toolbar is
		// null-checked; the other views are used directly later.
		toolbar = findViewById(R.id.toolbar);
		mToolbarll = findViewById(R.id.toolbar_left_img);
		mToolbarRl = findViewById(R.id.rl_rt_img);
		tvTitle = findViewById(R.id.toolbar_center_tv);
		tvRightFunc = findViewById(R.id.right_text_tv);
		imgRightFunc = findViewById(R.id.right_img_tv);
		etSearch = findViewById(R.id.toolbar_search_et);
		topTab = findViewById(R.id.topTab);
		initRadioGroup();
		if (toolbar != null) {
			setSupportActionBar(toolbar);
		}

		// Default left-area behaviour is to close the screen. The leftBarPressed overloads replace
		// this listener.
		mToolbarll.setOnClickListener(new OnContinuousClickListener() {
			@Override
			public void onContinuousClick(View v) {
				finish();
			}

		});

	}

	/**
	 * 获取搜索View
	 */
	public View getSearchView() {
		return etSearch;
	}

	protected RadioGroup mTopTabLayout;
	protected RadioGroup mTopTabRadioGroup;
	protected RadioButton cbRecommend;
	protected RadioButton cbBbs;

	/**
	 * 我的社区页面导航
	 */
	protected RadioButton rbMyTopic;
	protected RadioButton rbMyFocus;
	protected RadioButton rbMyReply;
	private void initRadioGroup() {
		mTopTabLayout = findViewById(R.id.tab_layout);
		mTopTabRadioGroup = findViewById((R.id.rg_my_lun_tan));
		cbRecommend = findViewById(R.id.cb_recommend);
		cbBbs = findViewById(R.id.cb_bbs);
		rbMyTopic = findViewById(R.id.rb_tiezi);
		rbMyFocus = findViewById(R.id.rb_guanzhu);
		rbMyReply = findViewById(R.id.rb_huifu);

		// The initial checks happen before the group listeners below are attached, so they do not
		// reach mChangeWeb.
		cbRecommend.setChecked(true);
		rbMyTopic.setChecked(true);

		// Both radio groups forward every selection change to the single ChangeWeb set through
		// setCbClickListener. The callback tells the groups apart by its radioGroup argument.
		mTopTabLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				if (mChangeWeb!=null){
					mChangeWeb.onItemChanged(radioGroup,checkId);
				}
			}
		});
		mTopTabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				if (mChangeWeb!=null){
					mChangeWeb.onItemChanged(radioGroup,checkId);
				}
			}
		});
	}

	private ChangeWeb mChangeWeb;
	public void setCbClickListener(ChangeWeb changeWeb){
		this.mChangeWeb = changeWeb;
	}
	/**
	 * strArr needs at least three entries, or this throws ArrayIndexOutOfBoundsException; checkedId
	 * (0 to 2) is the tab checked.
	 */
	public void showCustomView(String[] strArr, int checkedId) {
		rbMyTopic.setText(strArr[0]);
		rbMyFocus.setText(strArr[1]);
		rbMyReply.setText(strArr[2]);
		// The index picks the button: 1 checks rbMyFocus. Checking a button makes the group report
		// the change to the registered ChangeWeb, and an index outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		new RadioButton[]{rbMyTopic, rbMyFocus, rbMyReply}[checkedId].setChecked(true);
		mTopTabRadioGroup.setVisibility(View.VISIBLE);
		mToolbarll.setVisibility(View.VISIBLE);
		mTopTabLayout.setVisibility(View.GONE);
		etSearch.setVisibility(View.GONE);
		tvTitle.setVisibility(View.GONE);
	}


	/**
	 * 在状态栏显示置顶黑色遮罩层
	 *
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// Sets or clears only the translucent-status bit and keeps the other window flags: flags
		// |= bits when on, flags &= ~bits when off.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}


	/**
	 * Hide title
	 */
	public void hideTitle() {
		tvTitle.setVisibility(View.GONE);
	}

	public void showSearch() {
		etSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * hide toolbar
	 */
	public void hideToolbar() {
		toolbar.setVisibility(View.GONE);
	}
	/**
	 * show toolbar
	 */
	public void showToolbar() {
		toolbar.setVisibility(View.VISIBLE);
	}

	/**
	 * hide left navigation
	 */
	public void hideLeftNavi() {
		mToolbarll.setVisibility(View.GONE);
	}
	/**
	 * show left navigation
	 */
	public void showLeftNavi() {
		mToolbarll.setVisibility(View.VISIBLE);
	}

	/**
	 * hide top tab
	 */
	public void hideTopTab() {
		mTopTabLayout.setVisibility(View.GONE);
	}
	/**
	 * show top tab
	 */
	public void showTopTab() {
		mTopTabLayout.setVisibility(View.VISIBLE);
	}

	public View getToolBarView() {
		return toolbar;
	}

	public View getTopNavView(){
		return topTab;
	}
	/**
	 * Makes the left area act as browser back: it steps back in the WebView's history while there
	 * is any, and closes the screen once history is exhausted.
	 */
	public void leftBarPressed(final WebView webview) {
		mToolbarll.setOnClickListener(new OnContinuousClickListener() {
			@Override
			public void onContinuousClick(View v) {
				if (webview.canGoBack()) {
					webview.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Same as the WebView-only overload, but notifies the listener before each in-page back step.
	 * The listener is not told when the screen closes.
	 */
	public void leftBarPressed(final WebView webview, final OnBackPressListener listener) {
		mToolbarll.setOnClickListener(new OnContinuousClickListener() {
			@Override
			public void onContinuousClick(View v) {
				if (webview.canGoBack()) {
					listener.onBackNavClick();
					webview.goBack();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Hands every left-area click to the listener and does not finish the screen, so the listener
	 * decides what back means.
	 */
	public void leftBarPressed(final OnBackPressListener listener) {
		mToolbarll.setOnClickListener(new OnContinuousClickListener() {
			@Override
			public void onContinuousClick(View v) {
				Log.i("test", "123");
				listener.onBackNavClick();
			}
		});
	}


	public void setMyTitle(String title) {
		setTitle(title);
	}

	public void setMyTitle(int titleResId) {
		setTitle(titleResId);
	}

	/**
	 * After a 3 ms delay on the application's work handler, this checks connectivity. When there
	 * is none it shows an alert whose confirm button opens the wireless settings and whose cancel
	 * button only dismisses it. Nothing is shown when connected.
	 */
	public void checkNetworkStatus() {
		application.getWorkHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!NetworkUtils.isConnected()){
					final FanrAlertDialog alertDialog = FanrAlertDialog.getInstance();
					alertDialog.showAlertContent(getSupportFragmentManager(),"设置","取消","网络不可用,点击确定设置",new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							NetworkUtils.openWirelessSettings();
							alertDialog.dismiss();
						}
					},new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
				}
			}
		},3);
	}

	@Override
	public void onBackPressed() {
		// Subclasses veto the system back press by returning false from onBackAction.
		if (onBackAction()) {
			super.onBackPressed();
		}

	}

	/**
	 * @return whether continue
	 */
	protected boolean onBackAction() {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home/up button goes through the same onBackAction hook as system back. The method
		// returns true even when the hook vetoes, so the item is still consumed and not passed on.
		if (item.getItemId() == android.R.id.home) {
			if (onBackAction()) {
				finish();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	protected boolean isFullScreenEnable() {
		return isFullScreenEnable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fields used by every other method are set before super.onCreate, and the no-title
		// feature must be requested before any content view is set.
		application = (MyApplication) getApplicationContext();
		mInflater = LayoutInflater.from(this);
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		// On API 19 and above the translucent status bit is set directly on the window attributes
		// before the window is created.
		if ((Build.VERSION.SDK_INT >= 19)) {
			WindowManager.LayoutParams winParams = getWindow().getAttributes();
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		super.onCreate(savedInstanceState);

		showEnterAnimation();

		// isFullScreenEnable is a hook; subclasses override the method to make the screen
		// full-screen.
		if (isFullScreenEnable()) {
			// set fullscreen
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		isDestoryed = false;
		// Uses the super setContentView so the frame layout becomes the whole window. This class's
		// setContentView overrides instead add a subclass's layout inside this frame's main_panel.
		super.setContentView(fetchTitleLayout());


		initToolBar();
		MobclickAgent.openActivityDurationTrack(false);
		mLoadingCantainer = findViewById(R.id.loading_view);
		// Paired with the unregister call in onDestroy so the user manager does not keep finished
		// activities.
		application.userManager.registerOnUserChanged(this);
		PushAgent.getInstance(this).onAppStart();
	}

	/**
	 * @return the resource id layout
	 */
	protected int fetchTitleLayout() {
		return R.layout.title_layout;
	}

	public boolean isDestoryed() {
		return isDestoryed;
	}


	/**
	 * return null if you want to custom;
	 */
	protected View generateDefaultLeftView() {
		return null;
	}

	/**
	 * color is a color resource id, resolved through getResources().getColor, not a color value.
	 */
	public void setRightTvFunc(String text, int color) {

		tvRightFunc.setText(text);
		tvRightFunc.setTextColor(getResources().getColor(color));
		tvRightFunc.setVisibility(View.VISIBLE);
	}

	public void setRightTvFunc(String text, int color, View.OnClickListener listener) {

		tvRightFunc.setText(text);
		tvRightFunc.setTextColor(getResources().getColor(color));
		tvRightFunc.setVisibility(View.VISIBLE);
		tvRightFunc.setOnClickListener(listener);
	}

	/**
	 * text is a string resource id; both ids are resolved before being applied.
	 */
	public void setRightTvFunc(int text, int color, View.OnClickListener listener) {

		tvRightFunc.setText(getResources().getString(text));
		tvRightFunc.setTextColor(getResources().getColor(color));
		tvRightFunc.setVisibility(View.VISIBLE);
		tvRightFunc.setOnClickListener(listener);
	}

	public void setRightTvFunc(int text, int color) {

		tvRightFunc.setText(text);
		tvRightFunc.setTextColor(getResources().getColor(color));
		tvRightFunc.setVisibility(View.VISIBLE);
	}

	/**
	 * The click listener goes on the surrounding mToolbarRl container, so the whole right area is
	 * clickable, not just the image.
	 */
	public void setRightImgFunc(int img, View.OnClickListener listener) {
		imgRightFunc.setImageDrawable(getResources().getDrawable(img));
		imgRightFunc.setVisibility(View.VISIBLE);
		mToolbarRl.setVisibility(View.VISIBLE);
		mToolbarRl.setOnClickListener(listener);
	}


	public TextView getRightTv() {
		return tvRightFunc;
	}

	@Override
	public void finish() {
		super.finish();
		// Runs the exit animation hook right after super.finish(), where a pending transition
		// override takes effect.
		showExitAnimation();
	}

	protected void showEnterAnimation() {
	}

	protected void showExitAnimation() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog still showing at destruction avoids leaking its window.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		isDestoryed = true;
		application.userManager.unRegisterOnUserChanged(this);
	}

	/**
	 * Inflates without a parent, so the layout's root loses its own layout params. The chained
	 * overloads then fill the main panel with MATCH_PARENT.
	 */
	@Override
	public void setContentView(int layoutResID) {
		View view = LayoutInflater.from(this).inflate(layoutResID, null);
		setContentView(view);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContentView(View view) {
		setContentView(view, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {

		// main_panel exists only after onCreate has set the frame layout. Each call adds another
		// child rather than replacing the previous content, placed below error_tip_panel.
		mainPanel = findViewById(R.id.main_panel);
		RelativeLayout.LayoutParams paramsMain = new RelativeLayout.LayoutParams(params);
		paramsMain.addRule(RelativeLayout.BELOW, R.id.error_tip_panel);
		mainPanel.addView(view, paramsMain);

	}


	protected boolean checkStatusBarWhileLifecycleChanged() {
		return true;
	}
	/**
	 * If the dialog already exists it is shown again and only its text changes, so cancelable has
	 * effect only on the first call that creates it.
	 */
	public void showLoadingPanel(String loadingText, boolean cancelable) {
		if (loadingDialog != null) {
			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			TextView textView = loadingDialog.findViewById(R.id.loading_tv);
			textView.setText(loadingText);
			return;
		}
		loadingDialog = JDUtils.showLoadingDialog(this, loadingText,
				cancelable, null);
	}

	public boolean isDialogShowing() {
		return loadingDialog != null && loadingDialog.isShowing() ? true : false;
	}

	public void hideLoadingPanel() {

		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public Dialog getLoadingDialog() {
		return loadingDialog;
	}

	/**
	 * default loadingView
	 */
	public void showLoadingView() {
		// State 1 with text id -1: the overlay shows state 1 and keeps its current text, since
		// only ids above 0 are looked up.
		showLoadingView(1, -1);
	}


	public void showLoadingView(final int state, int bottomNoticeText) {
		mLoadingCantainer.setVisibility(View.VISIBLE);
		if (mAnanLoadingView == null) {
			mAnanLoadingView = JDUtils.addLoadingView(mLoadingCantainer);

		}
		// A positive bottomNoticeText is read as a string resource id. A failing lookup is printed
		// and ignored, and the state is still applied below.
		if (bottomNoticeText > 0) {
			try {
				mAnanLoadingView.setTextState(state,
						getString(bottomNoticeText));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mAnanLoadingView.setState(state);

	}

	public void setLoadingViewListener(JDLoadingView.OnManageClickListener listener) {
		if (mAnanLoadingView == null) {
			mAnanLoadingView = JDUtils.addLoadingView(mLoadingCantainer);

		}
		mAnanLoadingView.setOnManageListener(listener);
	}

	/**
	 * Only when this method creates the overlay does it attach a listener that reloads through
	 * initDataSource on empty or failed clicks. An overlay created first by another method keeps
	 * whatever listener it has.
	 */
	public void setLoadingViewState(int state) {
		if (mAnanLoadingView == null) {
			mAnanLoadingView = JDUtils.addLoadingView(mLoadingCantainer);
			mAnanLoadingView.setOnManageListener(new JDLoadingView.OnManageClickListener() {

				@Override
				public void onEmptyClick(View emptyView) {
					initDataSource();
				}

				@Override
				public void onFailedClick(View failedView) {
					initDataSource();
				}

				@Override
				public void onLoadingClick(View loadView) {
				}
			});

		}
		mAnanLoadingView.setState(state);
		// Repeats the same state and makes the container visible, since setState alone does not
		// show the overlay.
		showLoadingView(state, -1);

	}

	public void setLoadingViewState(int state, String text) {
		if (mAnanLoadingView == null) {
			mAnanLoadingView = JDUtils.addLoadingView(mLoadingCantainer);

		}
		mAnanLoadingView.setTextState(state, text);
		mAnanLoadingView.setState(state);
		showLoadingView(state, -1);

	}

	/**
	 * Hides the overlay container and makes sure the main content panel is visible.
	 */
	public void dismissLoadingView() {
		mLoadingCantainer.setVisibility(View.GONE);
		mainPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * attach a loading/empty view to the given list
	 */
	public void setEmptyViewToListView(final ListView listView) {
		// The list is recorded on every call, but the empty view is built only once. A later call
		// with a different list retargets show/hide without moving the empty view.
		emptyListView = listView;
		if (listEmptyView == null && listView != null) {
			listEmptyView = new JDLoadingView(this);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			listEmptyView.setLayoutParams(layoutParams);

			// A FanrRefreshListView sits inside a wrapper, so the empty view is added to the
			// grandparent, beside the wrapper rather than inside it.
			if (listView instanceof FanrRefreshListView) {

				((ViewGroup) listView.getParent().getParent())
						.addView(listEmptyView);
			} else {

				((ViewGroup) listView.getParent()).addView(listEmptyView);
			}

			listEmptyView.setState(0);
			// Registering it as the list's empty view lets ListView toggle it whenever the adapter
			// has no items.
			listView.setEmptyView(listEmptyView);
			listEmptyView.setOnManageListener(new JDLoadingView.OnManageClickListener() {

				@Override
				public void onEmptyClick(View emptyView) {
					initDataSource();
				}

				@Override
				public void onFailedClick(View failedView) {
					initDataSource();
				}

				@Override
				public void onLoadingClick(View loadView) {
				}
			});
		}
	}

	public void setEmptyViewListener(JDLoadingView.OnManageClickListener Listener) {
		if (listEmptyView == null) {
			return;
		}
		listEmptyView.setOnManageListener(Listener);
	}

	/**
	 * Does nothing until setEmptyViewToListView has built the empty view. Otherwise it hides the
	 * list, or its wrapper for a FanrRefreshListView, and shows the empty view in the given state.
	 */
	public void setEmptyViewState(int state) {
		if (listEmptyView == null) {
			return;
		}
		if (emptyListView != null) {
			if (emptyListView instanceof FanrRefreshListView) {
				((View) emptyListView.getParent()).setVisibility(View.GONE);
			} else {
				emptyListView.setVisibility(View.GONE);
			}
			emptyListView.requestLayout();
		}
		listEmptyView.setVisibility(View.VISIBLE);
		listEmptyView.setState(state);
	}

	/**
	 * Same as setEmptyViewState(int), but sets the text for the state through setTextState.
	 */
	public void setEmptyViewState(int state, String text) {
		if (listEmptyView == null) {
			return;
		}
		if (emptyListView != null) {
			if (emptyListView instanceof FanrRefreshListView) {
				((View) emptyListView.getParent()).setVisibility(View.GONE);
			} else {
				emptyListView.setVisibility(View.GONE);
			}
			emptyListView.requestLayout();
		}
		listEmptyView.setTextState(state, text);
		listEmptyView.setVisibility(View.VISIBLE);
	}

	/**
	 * Reverses setEmptyViewState. listEmptyView is used without a null check here, so
	 * setEmptyViewToListView must have run first.
	 */
	public void dismissEmptyView() {
		if (emptyListView != null) {
			if (emptyListView instanceof FanrRefreshListView) {
				((View) emptyListView.getParent()).setVisibility(View.VISIBLE);
			} else {
				emptyListView.setVisibility(View.VISIBLE);
			}
		}
		listEmptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * @param savedInstanceState save
	 * @return If false is returned, it means you don't have any special state.
	 */
	protected boolean isInAbnormalState(Bundle savedInstanceState) {
		return false;
	}

	/**
	 * reload data, called when the empty or failed view is clicked
	 */
	protected void initDataSource() {
	}

	protected boolean shouldRunAfterRosterFected() {
		return true;
	}

	/**
	 * Returns 0 until the toolbar has been laid out.
	 */
	public int getTitleHeight() {
		return toolbar.getHeight();
	}

	/**
	 * Builds a 16dp, centered text button with 10dp side padding. A null text leaves it empty, and
	 * clicking it closes the screen unless the caller replaces the listener.
	 */
	protected View generateTextRightView(String text) {
		TextView btn = new TextView(this);
		if (text != null) {
			btn.setText(text);
		}
		btn.setTextColor(getResources().getColorStateList(
				R.color.right_btn_color_sel));
		btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(UIUtils.convertDpToPixel(10, this), 0,
				UIUtils.convertDpToPixel(10, this), 0);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		return btn;
	}

	protected View generateTextRightView(int textId) {
		return generateTextRightView(getString(textId));
	}

	protected View generateTextRightView() {
		return generateTextRightView("");
	}


	/**
	 * Set by startActivityForResult and read in onActivityResult. It is not cleared after use, so
	 * later results also reach it.
	 */
	private PreferenceManager.OnActivityResultListener listener;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("caca", "onActivityResult llllll");
		// Forwards every result to the stored listener before the default handling, including
		// results for request codes it did not start.
		if (listener != null)
			listener.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected void showToast(String text) {
		// Null or empty messages are skipped instead of showing a blank toast.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		JDToast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	protected void showToast(int textId) {
		String text = getString(textId);
		if (TextUtils.isEmpty(text)) {
			return;
		}
		JDToast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, PreferenceManager.OnActivityResultListener onActivityResultListener) {
		// A null listener leaves any earlier listener in place, so that listener also receives
		// this request's result.
		if (onActivityResultListener != null) {
			this.listener = onActivityResultListener;
		}
		super.startActivityForResult(intent, requestCode);
	}


	@Override
	public void onUserChanged(UserBean userBean) {
		// A null user closes the screen; any non-null user change is ignored here.
		if (userBean == null) {
			finish();
		}
	}

}
