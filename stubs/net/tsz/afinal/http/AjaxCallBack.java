// Small replacement for the afinal library: hears on the main thread how a request ended.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {}

    public void onFailure(Throwable t, String strMsg) {}
}
