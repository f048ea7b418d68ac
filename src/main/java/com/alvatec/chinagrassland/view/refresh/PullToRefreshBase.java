/*
 * Vertical wrapper that stacks a scrollable view, made by a subclass, above a loading footer and
 * turns edge drags into refresh callbacks. The header hint goes inside the scrollable view via
 * createRefreshableView. A drag down at the top shows the header and calls onPullDownToRefresh; a
 * drag up at the bottom shows the footer and calls onPullUpToRefresh. Both hints stay up until the
 * owner calls onRefreshComplete, and nothing reacts while the mode is DISABLED.
 */
package com.alvatec.chinagrassland.view.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载: 包着一个可滚动的 view, 在顶部下拉或在底部上拉时通知监听,
 * 并显示加载提示直到 onRefreshComplete
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T mRefreshableView;
    private final TextView mHeaderHint;
    private final TextView mFooterHint;
    private final int mTouchSlop;
    private Mode mMode = Mode.DISABLED;
    private OnRefreshListener2<T> mListener;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The hints are built before createRefreshableView because the header must exist before it
        // can be handed to the subclass.
        mHeaderHint = createHint(context, "正在刷新...");
        mFooterHint = createHint(context, "正在加载...");
        FrameLayout header = new FrameLayout(context);
        header.addView(mHeaderHint);
        // This subclass hook runs inside the superclass constructor, before the subclass's own
        // fields are initialized.
        mRefreshableView = createRefreshableView(context, header);
        // Zero height with weight 1 lets the scrollable view take all the space the footer leaves
        // over.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterHint);
    }

    private TextView createHint(Context context, String text) {
        TextView hint = new TextView(context);
        hint.setText(text);
        hint.setGravity(Gravity.CENTER);
        hint.setPadding(0, 20, 0, 20);
        hint.setVisibility(View.GONE);
        hint.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return hint;
    }

    /**
     * @param header 下拉提示, 放在可滚动 view 的最前面
     */
    protected abstract T createRefreshableView(Context context, View header);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    public void onRefreshComplete() {
        mHeaderHint.setVisibility(View.GONE);
        mFooterHint.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - mDownY;
            // Intercept only past the touch slop and only at an edge: e.g. with a slop of 16 and a
            // down at y 100, moving to y 130 while the list is at its top gives dy 30 and takes
            // over the gesture.
            return dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)
                    || dy < -mTouchSlop && !mRefreshableView.canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED) {
            return false;
        }
        // The refresh fires once per gesture, on release; a listener must be set whenever the mode
        // is not DISABLED.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop) {
                mHeaderHint.setVisibility(View.VISIBLE);
                mListener.onPullDownToRefresh(this);
            } else if (dy < -mTouchSlop) {
                mFooterHint.setVisibility(View.VISIBLE);
                mListener.onPullUpToRefresh(this);
            }
        }
        // Returning true keeps the rest of the gesture coming here after interception.
        return true;
    }
}
