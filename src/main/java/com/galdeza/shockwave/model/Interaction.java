/*
 * data has the type T chosen by the caller and is null if never set.
 */
package com.galdeza.shockwave.model;

/**
 * An interaction answer whose payload type depends on the call.
 */
public class Interaction<T> extends ErrorMessage {
    private T data;

    public T getData() {
        return data;
    }
}
