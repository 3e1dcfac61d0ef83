/*
 * Shows two strings from the launching intent, "src" and "target", full screen in a TextSwitcher
 * and flips between them on horizontal flings. Touch events reach onTouchEvent, which hands them
 * to a GestureDetector; the detector calls back onFling, the only gesture callback that acts. The
 * flag showingTarget records which string is visible, and each accepted fling toggles it and picks
 * a slide-animation pair matching the swipe direction. The switcher builds its TextViews through
 * makeView, supplied by this activity as the view factory.
 */
package com.dradario.translator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

public class FullScreen extends Activity implements GestureDetector.OnGestureListener, ViewSwitcher.ViewFactory{
	private String src;
	private String target;
	private TextSwitcher mTextSwitcher;
	/**
	 * True while target is displayed; each accepted fling inverts it before choosing the text.
	 */
	private boolean showingTarget=true; 
	private GestureDetector gestureDetector;
	/**
	 * Gesture limits in pixels (distance and drift) and pixels per second (velocity).
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private Animation right_in_Animation;
	private Animation right_out_Animation;
	private Animation left_in_Animation;
	private Animation left_out_Animation;
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent i = getIntent();
        src = i.getStringExtra("src");
        target = i.getStringExtra("target");
        
        // The detector receives events only through onTouchEvent below, with this activity as its
        // listener.
        gestureDetector = new GestureDetector(this);
        
        setContentView(R.layout.full_screen2);
        
        mTextSwitcher = (TextSwitcher)findViewById(R.id.text_switcher);
        // The factory must be set before the first setText, because the switcher creates its child
        // views through makeView.
        mTextSwitcher.setFactory(this);
        
        // Opens on the target text, which matches showingTarget starting as true.
        mTextSwitcher.setText(target);
        
        left_in_Animation = AnimationUtils.loadAnimation(this, R.anim.left_in);
        left_out_Animation = AnimationUtils.loadAnimation(this, R.anim.left_out);
        
        right_in_Animation = AnimationUtils.loadAnimation(this, R.anim.right_in);
        right_out_Animation = AnimationUtils.loadAnimation(this, R.anim.right_out);
        
    }

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	 @Override
	 public boolean onFling(MotionEvent e1, MotionEvent e2,
	            float velocityX, float velocityY) {
	        // A fling from y=300 to y=600 drifts 300 px, above 250, so it is ignored.
	        if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
	            return false;
	        // right to left swipe
	        if(e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
	        	showingTarget = !showingTarget;
		    	// A right-to-left swipe pairs right_in with left_out; the opposite swipe uses the
		    	// mirrored left_in and right_out pair.
		    	mTextSwitcher.setInAnimation(right_in_Animation);
		    	mTextSwitcher.setOutAnimation(left_out_Animation);
		    	mTextSwitcher.setText(showingTarget?target:src);
		    	
	        }  else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { //left to right swipe
	        	showingTarget = !showingTarget;
		    	mTextSwitcher.setInAnimation(left_in_Animation);
		    	mTextSwitcher.setOutAnimation(right_out_Animation);
		    	mTextSwitcher.setText(showingTarget?target:src);
	        }
	        // Returns false even when a fling was handled; onTouchEvent passes this result back.
	        return false;
	 }
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public View makeView() {
        TextView t = new TextView(this);
        t.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        // Text size 28 is in scaled pixels, the unit setTextSize(float) uses.
        t.setTextSize(28);
        return t;
    }
	
	 @Override
	 public boolean onTouchEvent(MotionEvent me) {
	        // The detector's result decides whether the activity reports the touch as consumed.
	        return gestureDetector.onTouchEvent(me);
	 }
}
