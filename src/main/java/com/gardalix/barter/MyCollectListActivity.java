/*
 * Shows the user's favorites under two tabs, each a MyCollectListFragment given its own type (0 or
 * 1) and layout, in a shared container. Tab clicks swap the blue and white backgrounds of the two
 * buttons and call switchTab. onCreate builds both fragments and calls switchTab twice so that
 * both end up added, with the first visible.
 */
package com.gardalix.barter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.gardalix.barter.fragment.MyCollectListFragment;
import com.gardalix.barter.widget.alert.AlertWidget;

/**
 * 我的收藏列表界面
 */
public class MyCollectListActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView titleView;// 标题文本视图对象
	/**
	 * False until switchTab's first call, which adds the fragment to show and ignores the one to
	 * hide.
	 */
	private boolean firstShown = false;// 是否已添加过碎片
	private Button firstTab;// 第一个切换钮对象
	private Button secondTab;// 第二个切换钮对象
	private MyCollectListFragment firstFragment;// 第一个碎片对象
	private MyCollectListFragment secondFragment;// 第二个碎片对象

	/**************************** 私有辅助方法 ****************************/
	/**
	 * 切换标签
	 * 
	 * @param hideFragment
	 *            需要隐藏的碎片
	 * @param showFragment
	 *            需要显示的碎片
	 */
	private void switchTab(Fragment hideFragment, Fragment showFragment) {
		FragmentTransaction transaction = this.getSupportFragmentManager()
				.beginTransaction();

		// Only the first call takes this branch, so the first fragment shown never needs hiding.
		if (!this.firstShown) { // 未被添加
			transaction.add(R.id.collectContainer, showFragment).commit();
			this.firstShown = true;
		} else {
			// After the first call, a fragment is added on first use and only shown afterwards, so
			// it is never added twice.
			if (!showFragment.isAdded()) { // 先判断是否被add过
				transaction.hide(hideFragment)
						.add(R.id.collectContainer, showFragment).commit();
			} else {
				transaction.hide(hideFragment).show(showFragment).commit();
			}
		}
	}

	/**
	 * 用户点击时触发
	 * 
	 * @param source
	 *            事件源（视图对象）
	 */
	@Override
	public void onClick(View source) {
		switch (source.getId()) {
		case R.id.tab1:
			// The selected tab is drawn blue and the other white.
			this.secondTab.setBackgroundResource(R.color.white);
			this.firstTab.setBackgroundResource(R.color.blue);
			this.switchTab(this.secondFragment, this.firstFragment);
			break;
		case R.id.tab2:
			this.firstTab.setBackgroundResource(R.color.white);
			this.secondTab.setBackgroundResource(R.color.blue);
			this.switchTab(this.firstFragment, this.secondFragment);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both tabs' fragments are made anew below, so none saved by a previous instance is
		// restored next to them.
		super.onCreate(null);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_my_collect); // 内容视图

		this.alertWidget = (AlertWidget) findViewById(R.id.alertWidget);
		this.titleView = (TextView) findViewById(R.id.titleView);
		this.titleView.setText("我的收藏");
		this.firstTab = (Button) findViewById(R.id.tab1);
		this.secondTab = (Button) findViewById(R.id.tab2);
		this.firstTab.setOnClickListener(this);
		this.secondTab.setOnClickListener(this);
		// Type 0 uses the common list layout, and type 1 uses its own layout.
		this.firstFragment = new MyCollectListFragment(0,
				R.layout.fragment_common_list);
		this.secondFragment = new MyCollectListFragment(1,
				R.layout.fragment_collect_other);
		// First call: firstShown is false, so only secondFragment is added.
		this.switchTab(this.firstFragment, this.secondFragment);
		// Second call: second is hidden and first added. Both fragments now sit in the container,
		// with the first shown.
		this.switchTab(this.secondFragment, this.firstFragment);
	}
}
