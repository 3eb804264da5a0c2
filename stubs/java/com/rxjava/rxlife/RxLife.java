/*
 * Stand-in for RxLife (com.rxjava.rxlife), which is not served: results on the main thread, and
 * the subscription disposed when the lifecycle owner is destroyed.
 */
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Wraps an Observable so that results arrive on the main thread and the subscription is disposed
 * at ON_DESTROY. The destroy watcher is added in onSubscribe and removed in onError or onComplete,
 * so addObserver runs on the subscribing thread.
 */
public class RxLife {

    /**
     * For Observable.to(..): the result's subscribe delivers on the main thread until owner is
     * destroyed. Subscribe on the main thread.
     */
    public static <T> ObservableConverter<T, ObservableLife<T>> toMain(LifecycleOwner owner) {
        return upstream -> new ObservableLife<>(upstream.observeOn(AndroidSchedulers.mainThread()), owner.getLifecycle());
    }

    public static class ObservableLife<T> {
        private final Observable<T> upstream;
        private final Lifecycle lifecycle;

        ObservableLife(Observable<T> upstream, Lifecycle lifecycle) {
            this.upstream = upstream;
            this.lifecycle = lifecycle;
        }

        public void subscribe(Observer<? super T> observer) {
            upstream.subscribe(new Observer<T>() {
                private LifecycleEventObserver destroyWatcher;

                @Override
                public void onSubscribe(Disposable d) {
                    destroyWatcher = (source, event) -> {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            d.dispose();
                        }
                    };
                    lifecycle.addObserver(destroyWatcher);
                    observer.onSubscribe(d);
                }

                @Override
                public void onNext(T t) {
                    observer.onNext(t);
                }

                @Override
                public void onError(Throwable e) {
                    lifecycle.removeObserver(destroyWatcher);
                    observer.onError(e);
                }

                @Override
                public void onComplete() {
                    lifecycle.removeObserver(destroyWatcher);
                    observer.onComplete();
                }
            });
        }
    }
}
