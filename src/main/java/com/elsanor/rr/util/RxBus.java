/*
 * Process-wide event bus: one PublishSubject, created lazily through a holder class on the first
 * getInstance call, forwards each posted object to the subscribers present at that moment and
 * replays nothing to later ones.
 */
package com.elsanor.rr.util;

public class RxBus {
    public static class JunkCleanEvent{};
    // 事件源
    private io.reactivex.subjects.PublishSubject<Object> subject = io.reactivex.subjects.PublishSubject.create();

    private RxBus() {}

    // 发送一个新的事件
    public void post(Object o) {
        subject.onNext(o);
    }

    // 返回被观察者
    public io.reactivex.Observable<Object> getObservable() {
        return subject;
    }

    public static RxBus getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        private static final RxBus instance = new RxBus();
    }

}
