/*
 * A vertical layout whose header view the user can collapse or stretch by dragging, above a
 * content view. The header and content are found by the resource ids "sticky_header" and
 * "sticky_content" once the window first gains focus. onInterceptTouchEvent takes over mostly
 * vertical drags. onTouchEvent then makes the header height follow the finger through
 * setHeaderHeight, which clamps the value and sets mStatus. On release the header animates to zero
 * or back to its original height, and a reload callback fires after a long enough pull.
 */
package com.rallevel.vxin.location.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.NoSuchElementException;

public class StickyLayout extends LinearLayout implements Parcelable{
	
	private View mContent;
	
	private View mHeader;
	
	/**
	 * Consulted on vertical moves unless the header is expanded and the drag goes upward; when it
	 * returns true, a downward drag past the touch slop is intercepted.
	 */
	private OnGiveUpTouchEventListener mGiveUpTouchEventListener;
	
	/**
	 * While true, a move whose current y lies within the header's height is never intercepted.
	 */
	private boolean mDisallowInterceptTouchEventOnHeader = true;
	
	public static final int STATUS_EXPANDED = 1;
	
	public static final int STATUS_COLLAPSED = 2;
	
    private static final int TAN = 2;
    
    private static final boolean DEBUG = false;
    
    private static final String TAG = "StickyLayout";
    
    /**
     * Current header height in pixels; onTouchEvent changes it per move, and setHeaderHeight
     * writes it back after clamping when the header has layout params.
     */
    private int mHeaderHeight;
    
    public int getHeaderHeight(){
    	return mHeaderHeight;
    }
    
    /**
     * Pull limit factor, also used as the reload threshold; with an original height of 200 the
     * header stretches to at most 360.
     */
    private float sizeNum = 1.8f;

    /**
     * Measured header height at init, or a value set by the caller; it is the snap-back target
     * when releasing in the expanded state.
     */
    private int mOriginalHeaderHeight;
    
    private int mStatus = STATUS_EXPANDED;
    
    /**
     * mLastX/mLastY hold the previous touch point for per-event deltas in onTouchEvent, while the
     * intercept pair holds the gesture's DOWN point.
     */
    private int mLastX = 0;
    
    private int mLastY = 0;
    
    private int mLastXIntercept = 0;
    
    private int mLastYIntercept = 0;
    
    private int mTouchSlop;
    
    private boolean mIsSticky = true;
    
    /**
     * Set only when the measured header height is positive, so setHeaderHeight keeps retrying
     * initData until the header has been laid out.
     */
    private boolean mInitDataSucceed = false;
    
    private OnReloadListView mOnReloadListView;
    
    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public StickyLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
    
    /**
     * Ids are looked up by name at runtime, and a missing id throws NoSuchElementException. This
     * must run after layout, because the measured height is zero before it.
     */
    private void initData(){
        int headerId = getResources().getIdentifier("sticky_header", "id", getContext().getPackageName());
        int contentId = getResources().getIdentifier("sticky_content", "id", getContext().getPackageName());
        if ((headerId == 0) || (contentId == 0))
          throw new NoSuchElementException("Did your view with id \"sticky_header\" or \"sticky_content\" exists?");
        mHeader = findViewById(headerId);
        mContent = findViewById(contentId);
        mOriginalHeaderHeight = mHeader.getMeasuredHeight();
        mHeaderHeight = mOriginalHeaderHeight;
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (mHeaderHeight > 0)
          mInitDataSucceed = true;
    }
    
    @Override
    public int describeContents(){
    	return 0;
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event){
    	int x = (int)event.getX();
        int y = (int)event.getY();
        Boolean intercepted = Boolean.valueOf(false);
        switch (event.getAction()){
          default:
        	break;
          // DOWN seeds the onTouchEvent coordinates too, since onTouchEvent may first see this
          // gesture at a later MOVE once interception starts.
          case MotionEvent.ACTION_DOWN:
        	mLastXIntercept = x;
            mLastYIntercept = y;
            mLastX = x;
            mLastY = y;
            break;
          case MotionEvent.ACTION_UP:
        	mLastXIntercept = (this.mLastYIntercept = 0);
        	break;
          case MotionEvent.ACTION_MOVE:
        	// Deltas are total displacement from the DOWN point, not from the previous event.
        	int deltaX = x - mLastXIntercept;
        	int deltaY = y - mLastYIntercept; 
            if(mDisallowInterceptTouchEventOnHeader && y <= getHeaderHeight()) 
        	  break;
        	// Only mostly vertical moves count. For example, with a slop of 8, dx=5 and dy=-20 on
        	// an expanded header, the move is intercepted and the drag collapses the header.
        	if(Math.abs(deltaY) > Math.abs(deltaX)){
        	  if ((mStatus == STATUS_EXPANDED) && (deltaY <= -mTouchSlop))
            	intercepted = true;
        	  else if((mGiveUpTouchEventListener != null) && (mGiveUpTouchEventListener.giveUpTouchEvent(event))){
        		if (deltaY >= mTouchSlop)
        	      intercepted = true;
        	  }
        	}
        }
        // With sticky off, nothing is ever intercepted.
        return intercepted && mIsSticky;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Always returns true, so the layout consumes every event that reaches it, even when
    	// sticky is off.
    	if (mIsSticky)
	    {
	        int x = (int)event.getX();
	        int y = (int)event.getY();
	        int target;
	        switch (event.getAction())
	        {
	        default:
	        	break;
	        case MotionEvent.ACTION_MOVE:
	          int dx = x - this.mLastX;
	          // The height follows the finger by the change since the last event; for example, 200
	          // plus a 30 px downward move asks for 230, which setHeaderHeight then clamps.
	          mHeaderHeight = (mHeaderHeight + (y - this.mLastY));
	          setHeaderHeight(mHeaderHeight);
	          break;
	        case MotionEvent.ACTION_UP:
	        	// Reload fires when released at or above 1.8 times the original height, for
	        	// example 360 for an original height of 200.
	        	if ((mHeaderHeight >= mOriginalHeaderHeight * sizeNum) && (mOnReloadListView != null))
	        	{
	              mOnReloadListView.startReload();
	            }
	        	// With an original height of 200, a release at 90 collapses to 0. A release at 150
	        	// or 300 animates back to 200, which also retracts an over-pull.
	        	if (mHeaderHeight <= mOriginalHeaderHeight * 0.5){
	        	  target = 0;
	              mStatus = STATUS_COLLAPSED;
	            }else{
	              target = mOriginalHeaderHeight;
	              mStatus = STATUS_EXPANDED;
	            }
	        	smoothSetHeaderHeight(mHeaderHeight, target, 500L);
	            break;
	        }
	        // Stored after every event so the next MOVE delta is relative to this one.
	        mLastX = x;
	        mLastY = y;  
	    }
	    return true;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasfocus){
    	super.onWindowFocusChanged(hasfocus);
        // Runs initData only on a focus gain while either view is still unset, which is after the
        // first layout pass.
        if(!hasfocus || ((mHeader != null) && (mContent != null)))
          return;
        initData();
    }
    
    public void requestDisallowInterceptTouchEventOnHeader(boolean disallow){
    	mDisallowInterceptTouchEventOnHeader = disallow;
    }
    
    /**
     * Clamps to the range from 0 to (int)(original × 1.8) and derives the status from the result.
     * With an original height of 200, -5 gives 0 and COLLAPSED, while 500 gives 360 and EXPANDED.
     */
    public void setHeaderHeight(int height){
    	if (!this.mInitDataSucceed)
          initData();
    	if (height <= 0)
          height = 0;
        else if (height > mOriginalHeaderHeight)
        {
          int maxHeight = (int)(mOriginalHeaderHeight * sizeNum);
          //用户拉动控件(header、控件content、控件footer)的最大距离
          if (height > maxHeight)
            height = maxHeight;
        }
    	if (height == 0)
          mStatus = STATUS_COLLAPSED;
        else
          mStatus = STATUS_EXPANDED;
    	// Without layout params nothing is applied and mHeaderHeight keeps its old value, though
    	// mStatus has already changed.
    	if ((mHeader != null) && (mHeader.getLayoutParams() != null))
        {
          mHeader.getLayoutParams().height = height;
          mHeader.requestLayout();
          mHeaderHeight = height;
        }
    }
    
    /**
     * The original height is updated first so the clamp in setHeaderHeight uses the new limit.
     */
    public void setHeaderHeight(final int height, final boolean changeOriginalHeight){
    	if (changeOriginalHeight)
          setOriginalHeaderHeight(height);
        setHeaderHeight(height);											
    }
    
    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener){
    	mGiveUpTouchEventListener = listener;
    }
    
    public void setOriginalHeaderHeight(final int originalHeight){
    	this.mOriginalHeaderHeight = originalHeight;
    }
    
    public void setReloadCallBack(OnReloadListView listener){
    	mOnReloadListView = listener;
    }
    
    public void setSticky(boolean sticky){
    	mIsSticky = sticky;
    }
    
    public void smoothSetHeaderHeight(final int from, final int to, long duration){
    	smoothSetHeaderHeight(from, to, duration, false);
    }
    
    public void smoothSetHeaderHeight(final int from, final int to, long duration, final boolean modifyOriginalHeight){
	  // The frame count is based on 30 frames per second plus one, so 500 ms gives 16 frames.
	  // Going from 130 to 0, each step is -8.125.
	  final int frameCount = 1 + (int)(duration / 1000.0F * 30.0F);
	  final float partation = (float) (to - from) / frameCount;
	  // A background thread paces the frames 10 ms apart and posts each height to the UI thread,
	  // where view layout changes must happen. The duration therefore sets only the number of
	  // steps.
	  new Thread("Thread#smoothSetHeaderHeight")
	  {
	    @Override
	    public void run()
	    {
	      for (int i = 0; i < frameCount; ++i)
	      {
	        final int curHeight;
	        // The last frame uses the exact target so truncation in the interpolation cannot leave
	        // a gap.
	        if (i == frameCount - 1)
	          curHeight = to;
	        else
	          curHeight = (int)(from + partation * i);
	        StickyLayout.this.post(new Runnable()
	        {
	          @Override
	          public void run()
	          {
	            setHeaderHeight(curHeight);
	          }
	        });
	        try
	        {
	          Thread.sleep(10L);
	        }
	        catch (InterruptedException e)
	        {
	          e.printStackTrace();
	        }
	      }
	      // The original height is changed on the worker thread after all frames are posted, so
	      // the last posted frame may not have run yet.
	      if (modifyOriginalHeight)
	        setOriginalHeaderHeight(to);
	    }
	  }
	  .start();
	}

    @Override
    public void writeToParcel(Parcel arg1, int arg2) {
		
	}

    public interface OnGiveUpTouchEventListener
    {
      public abstract boolean giveUpTouchEvent(MotionEvent event);
    }

    public interface OnReloadListView
    {
      public abstract void startReload();
    }

}
