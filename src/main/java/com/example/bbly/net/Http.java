package com.example.bbly.net;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

public class Http {

    /**
     * POSTs params as form body parameters to url, parses the reply into beanClass and sends the
     * handler a message with the given what and the bean as obj; obj is null when the request
     * fails or the reply is not that JSON.
     */
    public static <T> void ChoicePost(Context context, String url, Map<String, Object> params,
                                      final Handler handler, final Class<T> beanClass, final int what) {
        RequestParams requestParams = new RequestParams(url);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns a null value into the text "null".
            requestParams.addBodyParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            // Each request has its own bean, which stays null unless onSuccess parsed the reply,
            // so onFinished sends null after an error or cancel.
            private T bean;

            @Override
            public void onSuccess(String result) {
                // A reply that is not JSON throws here, and xUtils hands it to onError.
                bean = new Gson().fromJson(result, beanClass);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished follows success, error and cancel alike, so the handler gets one
                // message per request.
                handler.sendMessage(handler.obtainMessage(what, bean));
            }
        });
    }
}
