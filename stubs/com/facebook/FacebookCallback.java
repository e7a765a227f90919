/*
 * Stand-in for the Facebook SDK's FacebookCallback: told how a login ended.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT a_Result);

    void onCancel();

    void onError(FacebookException a_Error);
}
