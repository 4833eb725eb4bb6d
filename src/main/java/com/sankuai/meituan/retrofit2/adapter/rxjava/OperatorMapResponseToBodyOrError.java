/*
 * Turns an RxJava stream of Response<T> into a stream of bodies. A successful response emits its
 * body, and any other response ends the stream with an HttpException. Completion and upstream
 * errors pass straight through to the child. One shared INSTANCE is handed out by instance(). Each
 * method first asks PatchProxy.isSupport whether to hand the call to PatchProxy.accessDispatch,
 * and when it does, the normal logic is skipped.
 */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.exception.HttpException;

import rx.Observable;
import rx.Subscriber;

public final class OperatorMapResponseToBodyOrError<T>
        implements Observable.Operator<T, Response<T>> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final OperatorMapResponseToBodyOrError<Object> INSTANCE;

    static {
        b.a("c448a4b4f3b70c595e9efaf95d2207f3");
        // The operator has no fields that depend on T or on a subscription, so one object can
        // serve every use.
        INSTANCE = new OperatorMapResponseToBodyOrError<>();
    }

    @SuppressWarnings("unchecked")
    public static <R> OperatorMapResponseToBodyOrError<R> instance() {
        // The cast is unchecked, but it never fails at runtime because of erasure, and no field
        // depends on R.
        return (OperatorMapResponseToBodyOrError<R>) INSTANCE;
    }

    @Override
    public final Subscriber<? super Response<T>> call(final Subscriber<? super T> child) {
        Object[] args = {child};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When this check is true, the subscriber returned is whatever accessDispatch gives back,
        // not the one built below.
        if (PatchProxy.isSupport(args, this, redirect, false, "9e417af58e75bfd88e2b1512f55979f5",
                6917529027641081856L)) {
            return (Subscriber) PatchProxy.accessDispatch(args, this, redirect, false,
                    "9e417af58e75bfd88e2b1512f55979f5");
        }
        // Passing child to the Subscriber constructor shares the child's subscription list in
        // RxJava 1, so unsubscribing the child also stops this upstream subscriber.
        return new Subscriber<Response<T>>(child) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onNext(Response<T> response) {
                Object[] innerArgs = {response};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "4828fbaaccf71f68a83ee5c75a77bab4",
                        6917529027641081856L)) {
                    PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false,
                            "4828fbaaccf71f68a83ee5c75a77bab4");
                    // When the dispatch ran, the response is not forwarded to the child here.
                    return;
                }
                // The HttpException carries the whole response, so the error handler still has
                // access to the unsuccessful response.
                if (response.isSuccessful()) {
                    child.onNext(response.body());
                } else {
                    child.onError(new HttpException(response));
                }
            }

            @Override
            public void onCompleted() {
                Object[] innerArgs = new Object[0];
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "b09307b635a0eb1c8dbe5667c61996b7",
                        6917529027641081856L)) {
                    PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false,
                            "b09307b635a0eb1c8dbe5667c61996b7");
                    // Same check as in onNext, and returning skips forwarding the completion.
                    return;
                }
                child.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                Object[] innerArgs = {e};
                ChangeQuickRedirect innerRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(innerArgs, this, innerRedirect, false, "3e0e49225dd12dec307cb4107706637a",
                        6917529027641081856L)) {
                    PatchProxy.accessDispatch(innerArgs, this, innerRedirect, false,
                            "3e0e49225dd12dec307cb4107706637a");
                    // When dispatched, the error is not passed on below.
                    return;
                }
                child.onError(e);
            }
        };
    }
}
