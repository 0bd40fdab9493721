/*
 * Shared fragment plumbing. onAttach registers the fragment with a BackHandlerInterface host, and
 * onCreateView wraps the subclass content in a RelativeLayout. The loading helpers lazily add a
 * JDLoadingView to that layout and switch its state. Every view change is posted to the
 * main-thread Handler, so the changes take effect in the order they were called.
 */
package com.ralvovo.zhongyi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralvovo.zhongyi.MyApplication;
import com.ralvovo.zhongyi.bean.UserBean;
import com.ralvovo.zhongyi.manager.UserManager;
import com.ralvovo.zhongyi.notification.PayResultEvent;
import com.ralvovo.zhongyi.utils.JDUtils;
import com.ralvovo.zhongyi.widget.JDLoadingView;
import com.ralvovo.zhongyi.widget.JDToast;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * Base of the app's fragments: the subclass view sits in a container with a loading/empty/failed
 * view on top, whose retry clicks call initDataSource.
 */
public abstract class BaseFragment extends Fragment implements UserManager.OnUserStateChangeListener {
	protected MyApplication fanrApp;
	/**
	 * Null until onCreateView runs; the loading helpers do nothing before then.
	 */
	private RelativeLayout container;
	private JDLoadingView loadingView;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		fanrApp = MyApplication.getInstance();
		// Tells the host that this fragment is now the current one; a host that does not implement
		// the interface is skipped.
		if (context instanceof BackHandlerInterface) {
			((BackHandlerInterface) context).setCurrentFragment(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		fanrApp = MyApplication.getInstance();
		container = new RelativeLayout(getActivity());
		View content = getContentView(inflater, container, savedInstanceState);
		// The content is added first, so the loading view added later lies above it in drawing
		// order.
		container.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return container;
	}

	public abstract View getContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	/** @return true when the fragment handled the back press itself */
	public abstract boolean onBackPress();

	/**
	 * No-op here; subclasses override it, and it is what the empty and failed views call when
	 * tapped.
	 */
	protected void initDataSource() {
	}

	public void initAdapter() {
	}

	protected void showLoadingView() {
		showLoadingView(JDLoadingView.STATE_LOADING);
	}

	protected void showLoadingView(final int state) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (container == null) {
					return;
				}
				// The listener is attached only when the view is created, so a retry tap re-runs
				// initDataSource without stacking listeners.
				if (loadingView == null) {
					loadingView = JDUtils.addLoadingView(container);
					loadingView.setOnManageListener(new JDLoadingView.OnManageClickListener() {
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
				loadingView.setVisibility(View.VISIBLE);
				// Making the view visible before setting the state means any state change also
				// undoes an earlier dismiss.
				loadingView.setState(state);
			}
		});
	}

	protected void setLoadingState(int state) {
		showLoadingView(state);
	}

	protected void dismissLoadingView() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void showToast(String text) {
		// No toast is shown when the fragment is detached or the text is null or empty.
		if (getActivity() != null && text != null && text.length() > 0) {
			JDToast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	private void runOnMain(Runnable r) {
		// Posts even when already on the main thread, so the change runs after the current
		// message.
		MyApplication.getInstance().getMainHandler().post(r);
	}

	@Override
	public void onUserChanged(UserBean userBean) {
	}

	/** Keeps EventBus's register() from failing for subclasses whose own handlers are not annotated. */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEventMainThread(PayResultEvent event) {
	}
}
