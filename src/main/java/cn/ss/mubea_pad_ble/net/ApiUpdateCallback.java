/*
 * Offers the same three callbacks as ApiCallback, for streams whose items are not BaseEntity
 * envelopes, such as the package download in MainPresenter. onError maps exceptions to messages
 * exactly as ApiCallback does and then calls onFinish. onNext passes every item to onSuccess
 * without inspecting it.
 */
package cn.ss.mubea_pad_ble.net;

import cn.ss.mubea_pad_ble.entity.ErrorBaseEntity;
import cn.ss.mubea_pad_ble.mvp.BaseView;
import cn.ss.mubea_pad_ble.utils.LogCat;

import com.blankj.utilcode.util.GsonUtils;

import io.reactivex.observers.DisposableObserver;

import java.net.SocketTimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public abstract class ApiUpdateCallback<M> extends DisposableObserver<M> {

    /**
     * Only tested for null. When it is null, each item becomes a generic failure and onComplete no
     * longer calls onFinish.
     */
    private BaseView mvpView;

    protected ApiUpdateCallback(BaseView mvpView) {
        this.mvpView = mvpView;
    }

    public abstract void onSuccess(M data);

    public abstract void onFailure(String msg);

    public abstract void onFinish();


    /**
     * 请求服务端失败时，会返回Rxjava的onError()
     *
     * @param e 一般有：
     *          1.连接错误（连接服务器失败）
     *          2.连接错误（服务器返回错误）
     *          3.连接超时
     *          4.数据解析错误
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();

        //需要分情况返回错误
        String error = "服务器异常";
        //1.连接错误
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int code = exception.code();
            String message = exception.getMessage();
            // A server error body is read as ErrorBaseEntity even for downloads; any failure while
            // reading it falls back to the exception message.
            ResponseBody body = exception.response().errorBody();
            if (body != null) {
                try {
                    ErrorBaseEntity errorBaseEntity = GsonUtils.fromJson(body.charStream(), ErrorBaseEntity.class);
                    if (errorBaseEntity.getError().getDetails() != null) {
                        onFailure(errorBaseEntity.getError().getMessage() + errorBaseEntity.getError().getDetails());
                    } else {
                        onFailure(errorBaseEntity.getError().getMessage());
                    }
                } catch (Exception ex) {
                    onFailure(message);
                }
            } else {
                // A bodyless 401 gets the no-permission text, 502 and 404 get the generic
                // server-error text, and 504 gets the poor-network text.
                if (code == 504) {
                    message = "网络不给力";
                }
                if (code == 502 || code == 404) {
                    message = error;
                }
                if (code == 401) {
                    message = "无权限";
                }
                //2.连接错误
                if (mvpView != null) {
                    onFailure(message);
                }
            }

        } else if (e instanceof SocketTimeoutException) {
            //3.连接超时
            onFailure("请求超时");
        } else {
            if (mvpView != null) {
                LogCat.e(e.toString());
                onFailure(e.toString());
            } else {
                onFailure(error);
            }
        }
        // Runs after every error branch, so each failed download reaches the subclass's onFinish
        // exactly once.
        onFinish();
    }


    /**
     * 对返回数据进行操作的回调
     */
    @Override
    public void onNext(M data) {
        if (mvpView != null) {
            // No success check is made, so every emitted item counts as success whatever its
            // content.
            onSuccess(data);
        } else {
            onFailure("服务器异常");
        }
    }

    @Override
    public void onComplete() {
        if (mvpView != null) {
            onFinish();
        }
    }

}
