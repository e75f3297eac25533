package com.galvivo.net;

import com.galvivo.exception.BaseException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformer {

    /**
     * Runs the request on the io threads and answers on the main thread.
     */
    public static final FlowableTransformer IO_TO_MAIN = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> ioToMain() {
        return IO_TO_MAIN;
    }

    /**
     * Like ioToMain, and answers the data of a result with code 200; any other code (or no data)
     * becomes an error with the server's message.
     */
    public static <T> FlowableTransformer<BaseResult<T>, T> handleResult() {
        return upstream -> upstream
                .flatMap(result -> result.getCode() == 200 && result.getData() != null
                        ? Flowable.just(result.getData())
                        : Flowable.<T>error(new BaseException(result.msg)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
