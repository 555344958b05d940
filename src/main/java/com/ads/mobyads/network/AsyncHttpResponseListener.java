/*
 * Declares two hooks: before(), which takes nothing, and after(), which is given a status code and
 * the body text.
 */
package com.ads.mobyads.network;

public interface AsyncHttpResponseListener {

    public void after(int statuscode, String resString);

    public void before();

}
