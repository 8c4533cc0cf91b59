/*
 * Stand-in for net.tsz.afinal.http.AjaxCallBack (afinal): the answer of a FinalHttp request.
 */
package net.tsz.afinal.http;

/**
 * afinal's AjaxCallBack also has onStart and onLoading, which this stub lacks.
 */
public class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
