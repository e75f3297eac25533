/*
 * Reusable RxJava transformers that move a Flowable's work onto the io scheduler and deliver
 * results on the Android main thread.
 */
package com.galvivo.net;

import com.galvivo.exception.BaseException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxTransformer {

    public static final FlowableTransformer IO_TO_MAIN = upstream -> upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    /**
     * A single raw transformer serves every T, hence the unchecked cast.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> ioToMain() {
        return IO_TO_MAIN;
    }

    // like ioToMain; answers the data of a code 200 result, else an error with the server's msg
    public static <T> FlowableTransformer<BaseResult<T>, T> handleResult() {
        // A code 200 with null data also errors; for example, code 500 with msg "busy" emits
        // BaseException("busy").
        return upstream -> upstream
                .flatMap(result -> result.getCode() == 200 && result.getData() != null
                        ? Flowable.just(result.getData())
                        : Flowable.<T>error(new BaseException(result.msg)))
                .compose(ioToMain());
    }
}
