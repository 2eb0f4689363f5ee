/*
 * Counts down against SystemClock.elapsedRealtime, so ticks that run late never drift. start fixes
 * mStopTime as now plus mMillisInFuture and posts mTick on the main-looper Handler. mTick
 * recomputes the remainder from mStopTime on each run, writes it into mTextView and reposts itself
 * until the remainder reaches zero. addMillis moves mStopTime while the countdown runs, and cancel
 * removes the pending tick; both act only through that shared mStopTime and Handler.
 */
package com.fentalix.mobigame.spelltextgame.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown on the main thread that writes the remaining time into a TextView every interval, as
 * minutes:seconds:hundredths, and calls the OnFinishListener at zero.
 */
public class SimpleCountDownTimer {
    public long mMillisInFuture;
    public long mCountDownInterval;
    public TextView mTextView;
    public long mStopTime;
    public OnFinishListener mListener;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public interface OnFinishListener {
        void onFinish();
    }

    public SimpleCountDownTimer(long millisInFuture, long countDownInterval, TextView textView) {
        mMillisInFuture = millisInFuture;
        mCountDownInterval = countDownInterval;
        mTextView = textView;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        mListener = listener;
    }

    public void start() {
        mStopTime = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
    }

    /**
     * Lengthens the running countdown.
     */
    public void addMillis(long millis) {
        // Takes effect at the next tick, because mTick reads mStopTime afresh; once onFinish has
        // fired, no tick is pending, and start resets mStopTime anyway.
        mStopTime += millis;
    }

    public void cancel() {
        // After this, onFinish is not called; a later start counts again from the full
        // mMillisInFuture.
        mHandler.removeCallbacks(mTick);
    }

    public Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // Clamped at zero so a late tick shows 00:00:00 and finishes rather than showing a
            // negative time; e.g. 1234 ms left formats as 1234/60000=0, 1234/1000%60=1,
            // 1234/10%100=23, giving "00:01:23".
            long left = Math.max(0, mStopTime - SystemClock.elapsedRealtime());
            mTextView.setText(String.format(Locale.US, "%02d:%02d:%02d", left / 60000, left / 1000 % 60, left / 10 % 100));
            if (left == 0) {
                if (mListener != null) mListener.onFinish();
            } else {
                // Never waits longer than what is left: with 150 ms left and a 200 ms interval the
                // last tick lands at zero, so onFinish fires on time.
                mHandler.postDelayed(this, Math.min(left, mCountDownInterval));
            }
        }
    };
}
