package com.quavafen.landlord.business.net.bean;

import com.quavafen.landlord.business.net.CommonServerError;

/**
 * Result of a server request, called on the main thread.
 */
public interface NetworkResultHelper<T> {

    void onSuccess(T result);

    void onFail(CommonServerError error);
}
