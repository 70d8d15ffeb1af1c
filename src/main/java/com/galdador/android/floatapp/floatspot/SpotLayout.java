/*
 * Hosts a floating panel of on-screen keys and a second row of special buttons that slides in and
 * out, laying both rows out horizontally or vertically. onFinishInflate looks up the child views,
 * restores the saved button status and orientation through Utility, and wires the click handlers.
 * setLayoutOrientation must run only after that lookup, because it touches every button. The
 * expand/collapse toggle flips mButtonStatus, animates mSpecialBtnLayout, reapplies the
 * orientation to swap the arrow image, and asks FloatSpotService to reposition the window. The
 * service is also told to set its starting position when this view gets a size while the service's
 * mFirstLaunch flag is set.
 */
package com.galdador.android.floatapp.floatspot;

import android.app.StatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.galdador.android.floatapp.floatspot.widget.Backkey;
import com.galdador.android.floatapp.floatspot.widget.HomeKey;
import com.galdador.android.floatapp.floatspot.widget.RecentKey;
import com.galdador.android.pip.common.R;

public class SpotLayout extends LinearLayout {
	// Button status: 1 = special buttons hidden, 2 = special buttons shown
	private int mButtonStatus = 1;
	/**
	 * Set through setService. onSizeChanged checks it for null, but the toggle click handler calls
	 * it directly, so it must be set before that button can be tapped.
	 */
	private FloatSpotService mService;
    /**
     * Both get their images from setLayoutOrientation, which picks the arrow image from
     * mButtonStatus.
     */
    public ImageButton mExpandFull, mCollapsed;
	private Backkey mBackkey;
    private HomeKey mHomeKey;
    private RecentKey mRecentKey;
	private ImageButton mLockBtn,mCloseBtn,mNotificationBtn;
	/**
	 * mLayout is the main key row and mSpecialBtnLayout is the extra row that expand and collapse
	 * animate; each takes the same orientation as this view.
	 */
	private LinearLayout mLayout;
	private LinearLayout mSpecialBtnLayout;
	private int mW, mH;
	
	public SpotLayout(Context context) {
		super(context);
	}
	
	public SpotLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setService(FloatSpotService service) {
		mService = service;
	}
	
	public int getButtonStatus() {
		return mButtonStatus;
	}
	
	// Applies the orientation to the layouts, button images and button sizes
	void setLayoutOrientation(int layoutOrientation) {
		setOrientation(layoutOrientation);
		mLayout.setOrientation(layoutOrientation);
		mSpecialBtnLayout.setOrientation(layoutOrientation);
		LinearLayout.LayoutParams params;
		// HORIZONTAL selects the landscape (_l) dimensions and drawables; any other value falls to
		// the portrait set.
		if (layoutOrientation == LinearLayout.HORIZONTAL) {
			int l_w = getContext().getResources().getDimensionPixelSize(R.dimen.normal_btn_size_w_l);
			int l_h = getContext().getResources().getDimensionPixelSize(R.dimen.normal_btn_size_h_l);
			params = new LinearLayout.LayoutParams(l_w, l_h);
			
			// change image source to landscape orientation
			mBackkey.setImageResource(R.drawable.backkey_l_button);
			mLockBtn.setImageResource(R.drawable.powerkey_l_button);
			mHomeKey.setImageResource(R.drawable.homekey_l_button);
			mRecentKey.setImageResource(R.drawable.recentkey_l_button);
			mNotificationBtn.setImageResource(R.drawable.notification_l_button);
			mCloseBtn.setImageResource(R.drawable.exit_l_button);
			// Status 1 shows the expand arrow and any other value shows the collapse arrow, so
			// callers must update mButtonStatus before calling this.
			if(mButtonStatus == 1) {
				mExpandFull.setImageResource(R.drawable.arrow_e_l_button);
			} else {
				mExpandFull.setImageResource(R.drawable.arrow_c_l_button);
			}
			mCollapsed.setImageResource(R.drawable.spot_expand_l_button);
		} else {
			int p_w = getContext().getResources().getDimensionPixelSize(R.dimen.normal_btn_size_w);
			int p_h = getContext().getResources().getDimensionPixelSize(R.dimen.normal_btn_size_h);
			params = new LinearLayout.LayoutParams(p_w, p_h);
			
			// change image source to portrait orientation
			mBackkey.setImageResource(R.drawable.backkey_button);
			mLockBtn.setImageResource(R.drawable.powerkey_button);
			mHomeKey.setImageResource(R.drawable.homekey_button);
			mRecentKey.setImageResource(R.drawable.recentkey_button);
			mNotificationBtn.setImageResource(R.drawable.notification_button);
			mExpandFull.setImageResource(R.drawable.arrow_c_button);
			mCloseBtn.setImageResource(R.drawable.exit_button);
			if(mButtonStatus == 1) {
				mExpandFull.setImageResource(R.drawable.arrow_e_button);
			} else {
				mExpandFull.setImageResource(R.drawable.arrow_c_button);
			}
			mCollapsed.setImageResource(R.drawable.spot_expand_button);
		}
		// One LayoutParams instance is shared by all seven buttons, so they all get the same fixed
		// width and height; mCollapsed keeps its own params.
		mBackkey.setLayoutParams(params);
		mLockBtn.setLayoutParams(params);
		mHomeKey.setLayoutParams(params);
		mRecentKey.setLayoutParams(params);
		mNotificationBtn.setLayoutParams(params);
		mExpandFull.setLayoutParams(params);
		mCloseBtn.setLayoutParams(params);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		LogManager.out(LogManager.LEVEL.DEBUG, this, "onSizeChanged , mService.mFirstLaunch = " + (mService != null ? mService.mFirstLaunch : null));
		// A size change calls initPosition only while the service's mFirstLaunch flag is set;
		// while the flag is clear, size changes leave the window where it is.
		if(mService != null && mService.mFirstLaunch){
			mService.initPosition();
		}
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
                
		// These lookups must come first, because setLayoutOrientation and the listeners below
		// dereference every one of these fields.
		mLayout = findViewById(R.id.spot);
		mCollapsed = findViewById(R.id.collapsed);
		mSpecialBtnLayout = findViewById(R.id.special_btn);
		mExpandFull = findViewById(R.id.full);
		mCloseBtn = findViewById(R.id.close);
		mBackkey = findViewById(R.id.iv_backkey);
		mHomeKey = findViewById(R.id.iv_home);
		mRecentKey = findViewById(R.id.iv_recent);
		mLockBtn = findViewById(R.id.ib_power);
		mNotificationBtn = findViewById(R.id.ib_notification);		

		mButtonStatus = Utility.loadButtonStatus(getContext());//read previous button status
		// Any saved value other than 1 is treated as expanded, so the special row is shown.
		if(mButtonStatus == 1){
			mLayout.setVisibility(View.VISIBLE);
			mSpecialBtnLayout.setVisibility(View.GONE);
		}else{
			mLayout.setVisibility(View.VISIBLE);
			mSpecialBtnLayout.setVisibility(View.VISIBLE);
		}
		LogManager.out(LogManager.LEVEL.DEBUG, this, "mButtonStatus ="+mButtonStatus);
        
		// This must come after mButtonStatus is loaded, so the arrow image matches the restored
		// status.
		setLayoutOrientation(Utility.loadLastOrientation(getContext()));

		// Only values 1 and 2 flip the state; any other stored status stays unchanged, but the
		// orientation is still reapplied and the window repositioned.
		mExpandFull.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				if (mButtonStatus == 1) {
					mButtonStatus = 2;
					expand(mSpecialBtnLayout);
				}else if(mButtonStatus == 2){
					mButtonStatus = 1;
					collapse(mSpecialBtnLayout);
				}
				// This is reapplied after mButtonStatus flips, to swap the arrow image. The service
				// then moves the window to fit the new size.
				setLayoutOrientation(getOrientation());
				mService.updateViewPosition();
			}
			
		});
		// Turns the screen off at once; goToSleep takes an uptime-based timestamp, so
		// SystemClock.uptimeMillis is the matching clock.
		mLockBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);  
                pm.goToSleep(SystemClock.uptimeMillis());  
            }
		});
		
		// Pulls down the notification shade; collapseNotificationPanel closes it again.
		mNotificationBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                StatusBarManager statusBarManager = (StatusBarManager) getContext().getSystemService(Context.STATUS_BAR_SERVICE); 
                statusBarManager.expandNotificationsPanel(); 
            }
		});

		// The window is not closed here: an intent is sent to a service in another package,
		// carrying this service's package and class names as extras.
		mCloseBtn.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent floatIntent = new Intent("com.galdador.android.launchpad.closefloatapp");
                floatIntent.setPackage("com.galdador.android.launchpad");
        		floatIntent.putExtra("packagename", "com.galdador.android.floatapp2.floatspot");
        		floatIntent.putExtra("classname", "com.galdador.android.floatapp.floatspot.FloatSpotService");
        		getContext().startService(floatIntent);
        		LogManager.out(LogManager.LEVEL.DEBUG, this, "close spot ...");
            }
		});
    	
    }
    
	/**
	 * Closes the notification or quick-settings shade through StatusBarManager.
	 */
	public void collapseNotificationPanel() {
		StatusBarManager statusBarManager = (StatusBarManager) getContext()
				.getSystemService(Context.STATUS_BAR_SERVICE);
		statusBarManager.collapsePanels();
	}

	public void expand(final View view) {
		// The measured size gives the target length along the layout axis, and, divided by the
		// speed below, the animation duration.
		view.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		final int targtetWidth = view.getMeasuredWidth();
		final int targtetHeight = view.getMeasuredHeight();
		
		Resources resources = view.getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The speed is 1.6 pixels per millisecond per density unit; at density 2.0 that is 3.2
		// px/ms, so a 160 px target gives (int)(160 / 3.2) = 50 ms.
		final double pixelsPerMillisecond = 1.6f * metrics.density;
		
		// Start from zero size along the layout direction
        if (getOrientation() == LinearLayout.HORIZONTAL) {
            view.getLayoutParams().width = 0;
        } else {
            view.getLayoutParams().height = 0;
        }
		

		// The view is made visible only after its length is zeroed, so the first frame grows it
		// from nothing instead of showing it at full size.
		view.setVisibility(View.VISIBLE);
		Animation a = new Animation() {

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// During the run the length climbs linearly to half the measured target, e.g. a
				// 160 px target at interpolatedTime 0.5 gives 40 px; the final frame switches to
				// WRAP_CONTENT so the view takes its natural size.
				if(getOrientation() == LinearLayout.HORIZONTAL) {
					view.getLayoutParams().width = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT
					        : (int) (targtetWidth * interpolatedTime*0.5f);
				} else {
					view.getLayoutParams().height = (interpolatedTime == 1) ? ViewGroup.LayoutParams.WRAP_CONTENT
					        : (int) (targtetHeight * interpolatedTime*0.5f);
				}
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		Animation tAnim = null;
		if (getOrientation() == LinearLayout.HORIZONTAL) {
			// A 10 pixel slide of the whole layout along the same axis follows the resize; a start
			// offset equal to the duration makes it begin only after the size animation ends.
			tAnim = new TranslateAnimation(getX(), getX() +10, getY(),getY());
			int duration = (int) (targtetWidth / pixelsPerMillisecond);
			a.setDuration(duration);
			tAnim.setDuration(duration);
			tAnim.setStartOffset(duration);
		} else {
			int duration = (int) (targtetHeight / pixelsPerMillisecond);
			tAnim = new TranslateAnimation(getX(), getX(), getY(), getY() +10);
			a.setDuration(duration);
			tAnim.setDuration(duration);
			tAnim.setStartOffset(duration);
		}
		view.startAnimation(a);
		// The slide eases in and out, while the size animation keeps the default interpolation.
		tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
	    this.startAnimation(tAnim);
	}
	
	public void collapse(final View view) {
		// The current measured size is the starting length, so the row must already have been laid
		// out for the shrink to have a visible extent.
		final int initialWidth = view.getMeasuredWidth();
		final int initialHeight = view.getMeasuredHeight();
		Resources resources = view.getContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// Collapse runs a little faster, at 1.7 px/ms per density unit; at density 2.0 a 170 px
		// height gives (int)(170 / 3.4) = 50 ms.
		final double pixelsPerMillisecond = 1.7f * metrics.density;
		
		Animation a = new Animation() {
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				if(getOrientation() == LinearLayout.HORIZONTAL) {
					// On the last frame the view is hidden before its length is reset, so the
					// WRAP_CONTENT size is never drawn and the next expand starts from clean
					// params.
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
						view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
					} else {
						// The length drops linearly toward 40% of the start, e.g. initialWidth 200
						// at interpolatedTime 0.5 gives 200 - 60 = 140 px.
						view.getLayoutParams().width = initialWidth - (int) (initialWidth * interpolatedTime * 0.6f);
						view.requestLayout();
					}
				} else {
					if (interpolatedTime == 1) {
						view.setVisibility(View.GONE);
						view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					} else {
						view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime * 0.6f);
						view.requestLayout();
					}
				}
			}
			
			public boolean willChangeBounds() {
				return true;
			}
		};
		
		Animation tAnim = null;
		if (getOrientation() == LinearLayout.HORIZONTAL) {
			tAnim = new TranslateAnimation(getX(), getX() +10, getY(),getY());
			int duration = (int) (initialWidth / pixelsPerMillisecond);
			a.setDuration(duration);
			tAnim.setDuration(duration);
			tAnim.setStartOffset(duration);
		} else {
			int duration = (int) (initialHeight / pixelsPerMillisecond);
			tAnim = new TranslateAnimation(getX(), getX(), getY(), getY()+10 );
			a.setDuration(duration);
			tAnim.setDuration(duration);
			tAnim.setStartOffset(duration);
		}
		view.startAnimation(a);
		tAnim.setInterpolator(new AccelerateDecelerateInterpolator());
		// When the trailing slide finishes, the row is set GONE again, after the size animation's
		// final frame has already hidden it.
		tAnim.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});
		
	    this.startAnimation(tAnim);
	}
}
