/*
 * Vertical pull-to-refresh container that moves a header and a content view together by one shared
 * offset. dispatchTouchEvent takes over a downward drag once it passes the touch slop, but only
 * when the status is INIT and the PtrHandler allows it; the drag then raises the offset. The
 * release, or the pullToRefresh option, decides whether a refresh starts. The status runs INIT,
 * PREPARE, LOADING, COMPLETE and back to INIT, and each change and each crossing of the refresh
 * line goes to onUIChange. Offsets change only through setOffset, either directly or frame by
 * frame from scrollTo's animator.
 */
package com.dradanex.mall.lib.utils.widget.pulltorefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.dradanex.mall.lib.utils.R;

/**
 * 下拉刷新容器：一个头部和一个内容视图。内容在顶部时（由 PtrHandler 判断）向下拉，头部随之露出；
 * 拉过刷新线（头部高度 × ptr_ratio_of_header_height_to_refresh）后松手即开始刷新，
 * 调用 PtrHandler.onRefreshBegin，直到 refreshComplete() 再收回头部。
 * 布局属性见 styleable PtrFrameLayout；头部、内容可由 ptr_header / ptr_content 指定，
 * 否则两个子视图时第一个是头部、其余一个是内容。
 */
public class PtrFrameLayout extends ViewGroup {

    /**
     * Status values in the order a refresh passes through them; only setStatus assigns mStatus.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private View mHeaderView;
    private View mContent;
    private int mHeaderId;
    private int mContentId;
    private PtrHandler mPtrHandler;
    /**
     * Finger movement is divided by this value, so at 1.7 a 34 px drag moves the views 20 px.
     */
    private float mResistance = 1.7f;
    /**
     * The refresh line is the header height times this value, for example 120 px for a 100 px
     * header at 1.2.
     */
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    /**
     * Milliseconds for the animations that follow a release or an autoRefresh.
     */
    private int mDurationToClose = 200;
    /**
     * Milliseconds for closing the header after refreshComplete.
     */
    private int mDurationToCloseHeader = 1000;
    /**
     * When true, a refresh starts as soon as the pull crosses the line, without waiting for the
     * release.
     */
    private boolean mPullToRefresh = false;
    /**
     * When true, a refresh holds the offset at the header height; when false, the header slides
     * back to 0 while loading.
     */
    private boolean mKeepHeaderWhenRefresh = true;

    private byte mStatus = PTR_STATUS_INIT;
    private boolean mOverRefreshLine;
    private int mHeaderHeight;
    /**
     * Pixels the header and content have moved down from rest; at 0 the header sits just above the
     * content.
     */
    private int mOffset;
    /**
     * Float copy of the pull offset, so fractions left after dividing by mResistance add up
     * instead of being lost in the int offset.
     */
    private float mPullOffset;
    private float mDownY;
    private float mLastY;
    /**
     * True from the moment a drag is taken over until the finger lifts or the gesture is canceled.
     */
    private boolean mPulling;
    private final int mTouchSlop;
    /**
     * At most one animation runs at a time; scrollTo cancels the previous one.
     */
    private ValueAnimator mAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PtrFrameLayout);
        mHeaderId = a.getResourceId(R.styleable.PtrFrameLayout_ptr_header, 0);
        mContentId = a.getResourceId(R.styleable.PtrFrameLayout_ptr_content, 0);
        mResistance = a.getFloat(R.styleable.PtrFrameLayout_ptr_resistance, mResistance);
        mRatioOfHeaderHeightToRefresh = a.getFloat(R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh,
                mRatioOfHeaderHeightToRefresh);
        mDurationToClose = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close, mDurationToClose);
        mDurationToCloseHeader = a.getInt(R.styleable.PtrFrameLayout_ptr_duration_to_close_header, mDurationToCloseHeader);
        mPullToRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_pull_to_fresh, mPullToRefresh);
        mKeepHeaderWhenRefresh = a.getBoolean(R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh, mKeepHeaderWhenRefresh);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    /**
     * Replaces any earlier header. A header without layout params gets full width and wrapped
     * height.
     */
    public void setHeaderView(View header) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        addView(header, 0);
    }

    public byte getStatus() {
        return mStatus;
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A header already set in code, as PtrClassicFrameLayout does in its constructor, takes
        // precedence over ptr_header.
        if (mHeaderId != 0 && mHeaderView == null) {
            mHeaderView = findViewById(mHeaderId);
        }
        if (mContentId != 0) {
            mContent = findViewById(mContentId);
        }
        // Children not named by id are assigned in order. With two or more children, the first
        // unassigned one becomes the header if none is set, and the next becomes the content. A
        // lone child only ever becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mHeaderView || child == mContent) {
                continue;
            }
            if (mHeaderView == null && getChildCount() > 1) {
                mHeaderView = child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        // Children get exactly the width inside the padding; the height inside the padding is the
        // limit.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        if (mHeaderView != null) {
            LayoutParams lp = mHeaderView.getLayoutParams();
            // A fixed header height is used as given; MATCH_PARENT and WRAP_CONTENT are measured
            // as at most the available height.
            mHeaderView.measure(width, lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            // Used by the layout, by the refresh line and as the offset held while LOADING.
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
        if (mContent != null) {
            // The content always fills the height inside the padding, whatever its layout params
            // say.
            mContent.measure(width, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        // Applying mOffset here keeps a relayout during a pull or refresh from snapping the views
        // back to rest.
        int top = getPaddingTop() + mOffset;
        if (mHeaderView != null) {
            // The header's bottom edge is the content's top edge, so at offset 0 the header lies
            // above the padding top.
            mHeaderView.layout(left, top - mHeaderHeight, left + mHeaderView.getMeasuredWidth(), top);
        }
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // While disabled, or without both views, the frame behaves as a plain ViewGroup.
        if (!isEnabled() || mContent == null || mHeaderView == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = e.getY();
                mPulling = false;
                // The children still see the down event. Returning true keeps the rest of the
                // gesture coming here even if no child claims it.
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A pull starts only from INIT, only for a downward move of more than the touch
                // slop from the down point, and only if a handler is set and agrees. In PREPARE,
                // LOADING or COMPLETE no new pull begins, and this includes the slide back after a
                // pull that ended below the line.
                if (!mPulling && mStatus == PTR_STATUS_INIT && e.getY() - mDownY > mTouchSlop
                        && mPtrHandler != null && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    mPulling = true;
                    // Starts from the current offset; resetting mLastY keeps the slop distance
                    // already travelled out of the pull.
                    mPullOffset = mOffset;
                    mLastY = e.getY();
                    setStatus(PTR_STATUS_PREPARE);
                    // 内容不再处理这次触摸
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // The cancel is a copy of the current move with its action changed. All later
                    // moves of this gesture are consumed below.
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mPulling) {
                    // Each move adds the finger delta divided by mResistance, never going below 0.
                    // Dragging back up hides the header again, but the gesture remains a pull.
                    mPullOffset = Math.max(0, mPullOffset + (e.getY() - mLastY) / mResistance);
                    mLastY = e.getY();
                    setOffset((int) mPullOffset);
                    // In pullToRefresh mode, crossing the line starts the refresh at once; -1
                    // leaves the offset under the finger's control.
                    if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE && mOverRefreshLine) {
                        startRefresh(-1);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a gesture that became a pull is handled here; every other up or cancel
                // event reaches the children normally.
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Handles the release of a pull. In PREPARE above the line it starts a refresh and settles at
     * the loading offset. If already LOADING (started by pullToRefresh during the drag) it only
     * settles there. Otherwise, after a release below the line or a refreshComplete that arrived
     * mid-pull and left COMPLETE, it closes to 0 and only then returns to INIT.
     */
    private void onRelease() {
        if (mStatus == PTR_STATUS_PREPARE && mOverRefreshLine) {
            startRefresh(mDurationToClose);
        } else if (mStatus == PTR_STATUS_LOADING) {
            scrollTo(mKeepHeaderWhenRefresh ? mHeaderHeight : 0, mDurationToClose, null);
        } else {
            scrollTo(0, mDurationToClose, new Runnable() {
                @Override
                public void run() {
                    // INIT comes back only when the close has finished, so a new pull cannot start
                    // while the header is still sliding back.
                    setStatus(PTR_STATUS_INIT);
                }
            });
        }
    }

    /**
     * @param duration 收到头部高度所用毫秒，小于 0 时不移动（手指仍在拉）
     */
    private void startRefresh(int duration) {
        // LOADING is set before onRefreshBegin, so a refreshComplete called from inside the
        // handler is accepted.
        setStatus(PTR_STATUS_LOADING);
        if (duration >= 0) {
            scrollTo(mKeepHeaderWhenRefresh ? mHeaderHeight : 0, duration, null);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    /**
     * 不经下拉直接开始刷新
     *
     * @param atOnce true 时头部立即露出，否则滑出
     */
    public void autoRefresh(boolean atOnce) {
        // Ignored unless the frame is idle in INIT, for example during a pull or an ongoing
        // refresh.
        if (mStatus != PTR_STATUS_INIT) {
            return;
        }
        // Going through PREPARE gives onUIChange the same status sequence as a manual pull.
        setStatus(PTR_STATUS_PREPARE);
        // A duration of 0 makes scrollTo jump to the loading offset immediately.
        startRefresh(atOnce ? 0 : mDurationToClose);
    }

    /**
     * 刷新结束：收回头部，回到初始状态
     */
    public void refreshComplete() {
        if (mStatus != PTR_STATUS_LOADING) {
            return;
        }
        setStatus(PTR_STATUS_COMPLETE);
        // During a pull the close is left to onRelease, which sees COMPLETE and slides the header
        // back to 0.
        if (mPulling) {
            return;
        }
        // Returns to INIT after the close so that a pull is possible again.
        scrollTo(0, mDurationToCloseHeader, new Runnable() {
            @Override
            public void run() {
                setStatus(PTR_STATUS_INIT);
            }
        });
    }

    private void scrollTo(int to, int duration, final Runnable end) {
        // Cancelling an earlier animation also drops its end action, through the canceled flag
        // below.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // With a zero or negative duration, or nothing to move, the offset jumps and the end
        // action runs synchronously.
        if (duration <= 0 || to == mOffset) {
            setOffset(to);
            if (end != null) {
                end.run();
            }
            return;
        }
        mAnimator = ValueAnimator.ofInt(mOffset, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also fires after a cancel, so this flag keeps a canceled scroll from
            // running its end action.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private void setOffset(int offset) {
        int change = offset - mOffset;
        if (change != 0) {
            mOffset = offset;
            // Shifting the views by the difference avoids a relayout on every frame; onLayout
            // produces the same positions from mOffset.
            mHeaderView.offsetTopAndBottom(change);
            mContent.offsetTopAndBottom(change);
            invalidate();
        }
        // Recomputed even when the offset did not change. Before the header has been measured
        // (height 0) the line is never reached; with a 100 px header and a ratio of 1.2, any
        // offset of 120 px or more counts as over.
        boolean over = mHeaderHeight > 0 && mOffset >= mHeaderHeight * mRatioOfHeaderHeightToRefresh;
        if (over != mOverRefreshLine) {
            mOverRefreshLine = over;
            // Reported only when the flag flips, together with the current status.
            onUIChange(mStatus, over);
        }
    }

    /**
     * Setting the same status again is not reported.
     */
    private void setStatus(byte status) {
        if (mStatus != status) {
            mStatus = status;
            onUIChange(status, mOverRefreshLine);
        }
    }

    /**
     * 状态改变或越过刷新线时调用，供头部更新显示
     *
     * @param overRefreshLine 是否已拉过刷新线
     */
    protected void onUIChange(byte status, boolean overRefreshLine) {
    }
}
