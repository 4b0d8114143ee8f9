/*
 * Single-method callback that hands a value of type T back.
 */
package com.teltera._urls;

public interface HttpValueGetCallback<T> {

    public void gotValueBack(T t);

}
