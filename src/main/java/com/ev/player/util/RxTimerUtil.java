package com.ev.player.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One repeating timer whose ticks arrive on the main thread.
 */
public class RxTimerUtil {

    private static Disposable mDisposable;

    /** Calls next every milliseconds ms with the tick number, until cancel. */
    public static void interval(long milliseconds, final IRxNext next) {
        cancel();
        mDisposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(number -> {
                    if (next != null) {
                        next.doNext(number);
                    }
                });
    }

    public static void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
