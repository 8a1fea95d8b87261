/*
 * Base for MVP presenters. attachView binds the view and fetches the shared ApiClient, each
 * request goes through addSubscription or addDownloadSubscription, and detachView drops the view
 * and disposes every pending subscription so no callback reaches a dead screen. Work runs on the
 * IO scheduler and results come back on the Android main thread.
 */
package cn.ss.mubea_pad_ble.mvp;

import cn.ss.mubea_pad_ble.net.ApiClient;

import com.blankj.utilcode.util.FileIOUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class BasePresenter<V extends BaseView> {
    protected V mvpView;
    protected ApiClient apiClient;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // apiClient stays null until attachView runs, so requests that use it must be built after
        // attach.
        apiClient = ApiClient.getInstance();
    }

    public void detachView() {
        this.mvpView = null;
        // A disposed CompositeDisposable disposes anything added later at once, so this presenter
        // cannot take new requests after detach.
        mCompositeDisposable.dispose();
    }

    // 请求在IO线程执行，结果回到主线程
    public <T> void addSubscription(Observable<T> observable, DisposableObserver<T> observer) {
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    // 在IO线程把下载内容写入文件，再在主线程回调
    public void addDownloadSubscription(File file, Observable<ResponseBody> observable, DisposableObserver observer) {
        mCompositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .map(body -> {
                    // writeFileFromIS returns false on failure, and throwing turns that into
                    // onError instead of passing an incomplete file to onNext.
                    if (!FileIOUtils.writeFileFromIS(file, body.byteStream())) {
                        throw new IOException("写入文件失败: " + file);
                    }
                    return file;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith((DisposableObserver<File>) observer));
    }
}
