package app.account;

import android.view.View;

import callback.LoadingState;
import callback.ViewController;

/**
 * LoadableView
 *
 */
public interface LoadableView {

	/** 拿到内容视图 */
	View getContentView();

	/** 视图状态 */
	LoadingState getViewState();

	/** 设置状态 */
	void setState(int state);

	/** 网络是否有效 */
	boolean isNetworkAvailable();

	/**
	 * Returns the view shown while content is loading.
	 */
	View getLoadingView();

	/** 拿到头部标题 */
	String getTitle();

	/** 刷新状态 */
	void refresh();

	/**
	 * Tells whether a refresh is currently in progress.
	 */
	boolean isRefreshing();

	/** 显示内容 */
	void showContent();

	/** 隐藏loading 视图 */
	void hideLoading();

	/// 空视图
	/** 拿到空视图 */
	View getEmptyView();

	/** 显示空视图 */
	void showEmptyView();

	/** 隐藏空视图 */
	void hideEmptyView();

	/// 错误视图
	/** 拿到错误视图 */
	View getErrorView();

	/** 滑动帮助类 */
	ViewController getSwipeHelper();
}
