/*
 * Stand-in for net.tsz.afinal.http.AjaxCallBack (afinal): the answer of a FinalHttp request.
 */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }
}
