/*
 * Hosts a left menu and a content pane that slides right to reveal it, with a screen-sized shade
 * layer between them. init inflates the menu, builds one Intent per screen and loads the recruit
 * screen. Menu taps swap the hosted activity through openContent and then toggle the pane with
 * showLeftView. showLeftView starts a Scroller whose frames computeScroll applies by laying out
 * the pane and the shade. Screens run in the owning ActivityGroup under the single id "content".
 */
package com.example.job.view;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.example.job.R;
import com.example.job.application.SysApplication;
import com.example.job.testactivity.RecruitActivity;
import com.example.job.testactivity.ResumeActivity;
import com.example.job.testactivity.UserCenter_EnterpriseActivity;
import com.example.job.testactivity.UserCenter_PersonalActivity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * Implementing Serializable lets the view itself go into each Intent as the "view" extra.
 */
public class SlidingMenu extends RelativeLayout implements Serializable {

	private static final int VELOCITY = 50;

	private Scroller mScroller;

	private LinearLayout mSlidingView;

	/**
	 * Holds a screen-sized shade view that trails the content pane's edge by 20 px while the pane
	 * moves.
	 */
	private RelativeLayout bgShade;

	private View mMenuView;

	private Context mContext;
	
	private Intent toRecruitActivity;

	private Intent toResumeActivity;
	
	private Intent toUsercenter_PersonalActivity;
	
	private Intent toUsercenter_EnterpriseActivity;
	
	/**
	 * True while the menu is open or opening; when an animation ends with this false,
	 * computeScroll hides the menu.
	 */
	private boolean isopenLeft = false;

	private boolean mIsBeingDragged = true;

	private VelocityTracker mVelocityTracker;

	private float mLastMotionX;

	private float mLastMotionY;

	private int mTouchSlop;

	private int screenWidth;

	private int screenHeight;
	
	/**
	 * Value of canSlideLeft saved when showLeftView closes the menu, and restored on the next
	 * open.
	 */
	private boolean tCanSlideLeft = true;
	private boolean tCanSlideRight = false;
	/**
	 * Set by a close so that the next open knows a saved value is waiting.
	 */
	private boolean hasClickLeft = false;
	private boolean hasClickRight = false;
	
	private int nowX = 0;
	private int nowY = 0;
	
	private boolean canSlideLeft = true;

	public SlidingMenu(Context context) {
		super(context);
		init(context);
		Log.i("lwx", "mMenuView width=" + mMenuView.getWidth());
	}

	private void init(Context context) {
		mContext = context;

		bgShade = new RelativeLayout(context);

		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext())
				.getScaledTouchSlop();

		// The context must be an Activity; any other context throws ClassCastException here.
		WindowManager windowManager = ((Activity)context).getWindow().getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		toRecruitActivity = new Intent(mContext, RecruitActivity.class);
		toRecruitActivity.putExtra("view", SlidingMenu.this);
		
		toResumeActivity = new Intent(mContext, ResumeActivity.class);
		toResumeActivity.putExtra("view", SlidingMenu.this);
		
		toUsercenter_PersonalActivity = new Intent(mContext, UserCenter_PersonalActivity.class);
		toUsercenter_PersonalActivity.putExtra("view", SlidingMenu.this);
		
		toUsercenter_EnterpriseActivity = new Intent(mContext, UserCenter_EnterpriseActivity.class);
		toUsercenter_EnterpriseActivity.putExtra("view", SlidingMenu.this);
		
		// left view
		View leftmenu = LayoutInflater.from(context).inflate(R.layout.menu, null);
		final ImageView imageView1 = (ImageView)leftmenu.findViewById(R.id.menu_recruit);
		final ImageView imageView2 = (ImageView)leftmenu.findViewById(R.id.menu_resume);
		final ImageView imageView3 = (ImageView)leftmenu.findViewById(R.id.menu_user);
		// A tap lights its own icon, resets the other two, loads the matching screen, then toggles
		// the menu.
		imageView1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageView1.setImageResource(R.drawable.bt_anniu01);
				imageView2.setImageResource(R.drawable.bt_anniu2);
				imageView3.setImageResource(R.drawable.bt_anniu3);
				openContent(1);
				showLeftView();
			}

			
		});
		imageView2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				imageView1.setImageResource(R.drawable.bt_anniu1);
				imageView2.setImageResource(R.drawable.bt_anniu02);
				imageView3.setImageResource(R.drawable.bt_anniu3);
				openContent(2);
				showLeftView();
			}

			
		});
		
			imageView3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					imageView1.setImageResource(R.drawable.bt_anniu1);
					imageView2.setImageResource(R.drawable.bt_anniu2);
					imageView3.setImageResource(R.drawable.bt_anniu03);
					openContent(3);
					showLeftView();
				}

				
			});

		// center view
		LinearLayout centerView = new LinearLayout(mContext);

		// set View
		setLeftView(leftmenu);
		// The menu was added first, so the shade and the pane added here draw above it.
		setCenterView(centerView);
		
		openContent(1);
	}

	public void setCenterView(LinearLayout view) {
		RelativeLayout.LayoutParams aboveParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		RelativeLayout.LayoutParams bgParams = new RelativeLayout.LayoutParams(
				screenWidth, screenHeight);

		bgParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		View bgShadeContent = new View(mContext);

		bgShadeContent.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.shade_bg));

		bgShade.addView(bgShadeContent, bgParams);

		addView(bgShade, bgParams);

		addView(view, aboveParams);

		mSlidingView = view;

		// Keeps the pane above both the menu and the shade.
		mSlidingView.bringToFront();
	}

	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			int oldX = mSlidingView.getScrollX();
			int oldY = mSlidingView.getScrollY();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			if (oldX != x || oldY != y) {

				if (mSlidingView != null) {

					// Moves the pane by re-laying it at offset x; for x = 200 on a 480-wide screen
					// it spans 200 to 680.
					mSlidingView.layout(x, 0, screenWidth + x, screenHeight);

					// At x = 200 the shade spans 180 to 660, showing a 20 px strip to the left of
					// the pane; a negative x moves the strip to the right.
					if (x < 0) {
						bgShade.layout(x + 20, 0, x + 20 + screenWidth,
								screenHeight);
					} else {

						bgShade.layout(x - 20, 0, x - 20 + screenWidth,
								screenHeight);
					}
				}
			}
			// Requests another frame so that this method runs again until the scroller finishes.
			postInvalidate();
		} else if (!isopenLeft) {
			// Hidden only after the closing slide ends, so the menu stays visible while the pane
			// covers it.
			mMenuView.setVisibility(View.GONE);
		}
	}

	public void setLeftView(View view) {
		RelativeLayout.LayoutParams behindParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);

		addView(view, behindParams);
		mMenuView = view;
	}

	

	/**
	 * 1 loads recruit, 2 resume and 3 the user center; any other value does nothing.
	 */
	public void openContent(int i) {
		switch (i) {
		case 1:
			openContentPage(toRecruitActivity);
			break;
		case 2:
			openContentPage(toResumeActivity);
			break;
		case 3:
			// SysApplication.user must be set before option 3; user type 0 gets the personal
			// screen and any other type gets the enterprise screen.
			if(SysApplication.user.getUsertype() == 0){
				openContentPage(toUsercenter_PersonalActivity);
			}else{
				openContentPage(toUsercenter_EnterpriseActivity);
			}
			break;

		default:
			break;
		}
	}

	public void showLeftView() {

		// This width is 0 until the menu has been laid out, and then both animations cover no
		// distance.
		int menuWidth = mMenuView.getWidth();

		Log.i("lwx", "menuWidth width=" + menuWidth);

		if (isopenLeft) {
			mMenuView.setVisibility(View.VISIBLE);
			mSlidingView.setVisibility(View.VISIBLE);

			// Closes the menu: the offset runs from menuWidth back to 0 over 1000 ms.
			mScroller.startScroll(menuWidth, 0, -menuWidth, 0, 1000);
			invalidate();
			// Saves the current permission and forces it to true; the next open restores the saved
			// value.
			this.tCanSlideLeft = this.canSlideLeft;
			this.hasClickLeft = true;
			setCanSliding(true);
			isopenLeft = false;
		} else {

			mMenuView.setVisibility(View.VISIBLE);
			mSlidingView.setVisibility(View.VISIBLE);

			// Opens the menu: the offset runs from 0 to menuWidth, pushing the pane right by the
			// menu's width.
			mScroller.startScroll(0, 0, menuWidth, 0, 1000);
			invalidate();
			if(this.hasClickLeft){
				this.hasClickLeft = false;
				setCanSliding(tCanSlideLeft);
			}
			isopenLeft = true;
		}

	}

	private void openContentPage(Intent intent) {
		
		// Without an ActivityGroup context, nothing changes and the current content stays.
		if (intent != null && mContext instanceof ActivityGroup) {
			
			mSlidingView.removeAllViews();

			// The old activity is destroyed first so that the id "content" is free for
			// startActivity.
			destroyActivityFromGroup(mContext, "content");

			Window contentActivity = ((ActivityGroup) mContext)
					.getLocalActivityManager().startActivity("content",
							intent);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

			mSlidingView.addView(contentActivity.getDecorView(), params);
			
			invalidate();

		}

	}

	// 销毁
	@SuppressWarnings("unchecked")
	private void destroyActivityFromGroup(Context context, String activityId) {
		if (context instanceof ActivityGroup) {
			LocalActivityManager man = ((ActivityGroup) context)
					.getLocalActivityManager();

			man.destroyActivity(activityId, true); 

			// also drop the stale entry from the manager's internal map so the id can be reused
			try {
				// getDeclaredField searches only the exact runtime class; if the field is absent,
				// the exception is printed and the destroy above still stands.
				Field mActivitiesField = man.getClass().getDeclaredField(
						"mActivities");
				if (mActivitiesField != null) {
					mActivitiesField.setAccessible(true);
					Map<String, Object> map = (Map<String, Object>) mActivitiesField
							.get(man);
					if (map != null) {
						map.remove(activityId);
					}
				}

			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Only stores the flag; in this class, showLeftView reads it when closing the menu.
	 */
	public void setCanSliding(boolean left){
		canSlideLeft = left;
	}
}
