package com.fenralia.app.user.controller;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** Base of the request controllers. */
public class BaseController {

    /** The controller is done: nothing it started reports any more. */
    public void destory() {
    }

    /** A reply is read into the class: it must be given. */
    protected <T> void checkClassRef(Class<T> clazz) {
        // A null class throws here, at the caller.
        if (clazz == null) throw new IllegalArgumentException("no class to read the reply into");
    }

    /** An observer of one reply: onNext with it, onError when it failed. */
    public abstract class BaseObserver<T> implements Observer<T> {
        /**
         * The Disposable is not kept, so this observer cannot cancel its subscription.
         */
        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onError(Throwable e) {
            // Only logs. A subclass must override this to report the failure.
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
        }
    }
}
