/*
 * Adapts calls to RxJava 1 Observables. get() picks an adapter only for Observable return types
 * and reads the element type to choose between emitting whole responses and emitting bodies.
 * adapt() wraps the call in a CallOnSubscribe and, in body mode, lifts it through the
 * body-or-error operator. It then moves subscription onto the factory's scheduler, which is where
 * the blocking execute runs.
 */
package com.sankuai.meituan.retrofit2.adapter.rxjava;

import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.CallAdapter;
import com.sankuai.meituan.retrofit2.Response;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

/**
 * Serves service methods that return an Observable. Each subscription runs the call once on the
 * given scheduler, and unsubscribing cancels it. Observable<Response<T>> gets the response of any
 * status; Observable<T> gets the body of a 2xx answer, or an HttpException.
 */
public final class RxJavaCallAdapterFactory extends CallAdapter.Factory {
    private final Scheduler scheduler;

    private RxJavaCallAdapterFactory(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public static RxJavaCallAdapterFactory createWithScheduler(Scheduler scheduler) {
        return new RxJavaCallAdapterFactory(scheduler);
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations) {
        // Null tells Retrofit to try the next factory or its built-in Call handling.
        if (getRawType(returnType) != Observable.class) {
            return null;
        }
        // For Observable<Response<User>> the converter target is User and whole responses are
        // emitted; for Observable<User> the target is also User, but only bodies are emitted.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        if (getRawType(observableType) == Response.class) {
            return new ObservableAdapter(getParameterUpperBound(0, (ParameterizedType) observableType), false);
        }
        return new ObservableAdapter(observableType, true);
    }

    private final class ObservableAdapter implements CallAdapter<Object, Observable<?>> {
        private final Type responseType;
        private final boolean bodyOnly;

        ObservableAdapter(Type responseType, boolean bodyOnly) {
            this.responseType = responseType;
            this.bodyOnly = bodyOnly;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Observable<?> adapt(Call<Object> call) {
            Observable<Response<Object>> responses = Observable.create(new CallOnSubscribe(call));
            Observable<?> observable = bodyOnly
                    ? responses.lift(OperatorMapResponseToBodyOrError.<Object>instance()) : responses;
            // subscribeOn makes the blocking execute in CallOnSubscribe run on this scheduler
            // rather than on the subscribing thread.
            return observable.subscribeOn(scheduler);
        }
    }

    private static final class CallOnSubscribe implements Observable.OnSubscribe<Response<Object>> {
        private final Call<Object> originalCall;

        CallOnSubscribe(Call<Object> originalCall) {
            this.originalCall = originalCall;
        }

        @Override
        public void call(Subscriber<? super Response<Object>> subscriber) {
            // A clone per subscription lets the same Observable be subscribed many times; the
            // original call is never executed itself.
            final Call<Object> call = originalCall.clone();
            // Registered before execute, so unsubscribing while the request is in flight cancels
            // it.
            subscriber.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    call.cancel();
                }
            }));
            Response<Object> response;
            try {
                response = call.execute();
            } catch (Throwable t) {
                // Errors RxJava treats as fatal are rethrown instead of being delivered to
                // onError.
                Exceptions.throwIfFatal(t);
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(t);
                }
                return;
            }
            // Each emission checks isUnsubscribed, so a subscriber that left during execute
            // receives nothing.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(response);
            }
            if (!subscriber.isUnsubscribed()) {
                subscriber.onCompleted();
            }
        }
    }
}
