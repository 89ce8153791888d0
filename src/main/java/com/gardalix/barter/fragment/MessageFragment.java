/*
 * Message home with a chat tab and a notification tab, swapped by hiding and showing fragments in
 * one container rather than through a pager. Slot 0 of pages holds the group conversation list for
 * a signed-in user and a blank page otherwise. onResume and MessageTabReceiver re-pick that slot.
 * onClick switches slots through switchFragment and slides the indicator. An unread badge follows
 * counts kept in shared preferences and is refreshed when the receiver gets the unread broadcast.
 */
package com.gardalix.barter.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardalix.barter.R;
import com.gardalix.barter.database.UserDao;
import com.gardalix.barter.util.BarterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息主页
 * 
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
	private View rootView;
	/**切换按钮*/
	private TextView chatTab, notifyTab;
	/**
	 * Slot 0 holds the chat page (group list or blank page) and slot 1 the notifications. onClick
	 * and the receiver index it directly.
	 */
	List<Fragment> pages;
	private ImageView indicatorImage;
	/**指示器的偏移量*/
	private int indicatorOffset = 0;
	/**未读标识*/
	private View unreadBadge;
	/**未登录时显示的空白页*/
	Fragment blankFragment;
	/**会话列表*/
	GroupConversationFragment groupFragment;
	/**消息通知*/
	private NotificationFragment notificationFragment;
	/**是否设置了界面*/
	private boolean pagesAttached = false;
	/**当前页标记，默认为0*/
	int currentTab = 0;
	/**广播事件*/
	private BroadcastReceiver receiver;
	/**
	 * Checked here and in onResume to decide which fragment fills slot 0.
	 */
	private UserDao userSession;
	
	/**Tab**/
	private int[] tabOffsets;
	public static void prepare() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = LayoutInflater.from(getActivity()).inflate(R.layout.page_message, null);
		chatTab = (TextView) rootView.findViewById(R.id.sel);
		notifyTab = (TextView) rootView.findViewById(R.id.buy);
		chatTab.setOnClickListener(this);
		notifyTab.setOnClickListener(this);
		unreadBadge = rootView.findViewById(R.id.unread_badge);
		pages = new ArrayList<Fragment>();
		// All candidate pages are created up front, so slot 0 can later be swapped without
		// building anything.
		blankFragment = new BlankFragment();
		groupFragment = new GroupConversationFragment();
		notificationFragment = new NotificationFragment();
		userSession = new UserDao(getActivity());
		if(userSession.getCurrentUser() != null){
			pages.add(groupFragment);
		}else {
			pages.add(blankFragment);
		}
		pages.add(notificationFragment);
		indicatorImage = (ImageView) rootView.findViewById(R.id.indicator);
		int widthBmp = BitmapFactory.decodeResource(getResources(), R.drawable.pic_line).getWidth();
		//宽度为平均宽度
		int avgWidth = (int)getResources().getDimension(R.dimen.home_tab_width);
		// Same centring as the home tabs. With home_tab_width 200 and a 40 px bitmap, the shift is
		// (100 - 40)/2 = 30.
		indicatorOffset = (avgWidth/pages.size() - widthBmp) / pages.size();
		Matrix matrix = new Matrix();
        matrix.postTranslate(indicatorOffset, 0);  
        indicatorImage.setImageMatrix(matrix);
        
        //Tab的偏移值
        tabOffsets = new int[pages.size()];
        tabOffsets[0] = (int)getResources().getDimension(R.dimen.home_tab_width)/pages.size();
        for(int i=1; i<pages.size(); i++){
        	tabOffsets[i] = tabOffsets[0] * (i+1);
        }
		// Passes the same fragment as from and to, since the first switchFragment call only adds
		// it.
		switchFragment(pages.get(0), pages.get(0));
		//显示小红点
		updateUnreadBadge();
		receiver = new MessageTabReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.gardalix.barter.refresh_tab_unread");
		filter.addAction("com.gardalix.barter.change_account");
		filter.addAction("com.gardalix.barter.init_conversation");
		// Registered here and unregistered in onDestroy.
		BarterUtils.registerAppReceiver(getActivity(), receiver, filter);
		return rootView;
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注销掉
		getActivity().unregisterReceiver(receiver);
	}




	/**
	 * 
	 * <p>Description:	切换子页面</p>
	 * @param from
	 * @param to
	 */
	public final void switchFragment(Fragment from, Fragment to){
		// The first call only adds to, so from is not used. Later calls hide from and show to,
		// adding to first if it is not yet in the container.
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();  
		if(!pagesAttached){
			// commitAllowingStateLoss lets the commit run even after the activity has saved its
			// state, in which case the change may be lost on restore.
			fragmentTransaction.add(R.id.container, to).commitAllowingStateLoss();;
			pagesAttached = true;
		}else {
			if (!to.isAdded()) {
			    // 先隐藏当前Fragment，add下一个到Activity中  
				fragmentTransaction.hide(from).add(R.id.container, to).show(to).commitAllowingStateLoss();;  
			} else {  
			    // 隐藏当前的Fragment，显示下一个  
				fragmentTransaction.hide(from).show(to).commitAllowingStateLoss();
			}  
		}  
	}

	/**
	 * 
	 * <p>Description:	设置到消息的Tab</p>
	 */
	public final void selectNotifyTab() {
		// Goes through onClick, so the colours, page switch and indicator update exactly as for a
		// real tap.
		notifyTab.performClick();
	}
	
	/**
	 * 
	 * <p>Description:	更新小红点</p>
	 */
	public final void updateUnreadBadge() {
		//更新未读数量
		SharedPreferences settings = getActivity().getSharedPreferences("com.gardalix.barter.about_unread", Context.MODE_PRIVATE);
		// Each count defaults to 0, so missing keys leave the badge hidden. Any positive sum of
		// the three shows it.
		int replyCount = settings.getInt("reply_count", 0);
		int systemCount = settings.getInt("system_count", 0);
		int fansCount = settings.getInt("fans_count", 0);
		//更新未读的标识
		if((replyCount + systemCount + fansCount) > 0){
			unreadBadge.setVisibility(View.VISIBLE);
		}else {
			unreadBadge.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null when the tapped tab is already current, so no slide is started.
		Animation animation = null;
		
		if (v.getId() == R.id.sel) {
			if (currentTab == 1) {
				animation = new TranslateAnimation(tabOffsets[0], 0, 0,
						0);
			} 
			chatTab.setTextColor(getActivity().getResources().getColor(R.color.dark));
			notifyTab.setTextColor(getActivity().getResources().getColor(R.color.gray_a2));
			switchFragment(pages.get(1), pages.get(0));
			
			currentTab = 0;
		}else if (v.getId() == R.id.buy) {
			if (currentTab == 0) {
				animation = new TranslateAnimation(0, tabOffsets[0], 0,
						0);
			} 
			chatTab.setTextColor(getActivity().getResources().getColor(R.color.gray_a2));
			notifyTab.setTextColor(getActivity().getResources().getColor(R.color.dark));
			switchFragment(pages.get(0), pages.get(1));
			currentTab = 1;
		}
		if(animation != null){
			animation.setFillAfter(true);
			animation.setDuration(300);
			indicatorImage.startAnimation(animation);
		}
	}


	
	
	/**
	 * Re-picks slot 0 from the sign-in state but only updates the list. The container keeps
	 * showing its current fragment until the next switch.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(userSession.getCurrentUser() != null){
			pages.remove(0);
			pages.add(0, groupFragment);
		}else {
			pages.remove(0);
			pages.add(0, blankFragment);
		}
	}
	
	
}
