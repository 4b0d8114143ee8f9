/*
 * One-method callback that receives a result value, such as a server reply.
 */
package com.teltera._urls;

public interface ValueGetCallback<T> {

    void gotValueBack(T value);

}
