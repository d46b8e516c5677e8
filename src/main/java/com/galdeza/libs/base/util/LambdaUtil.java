/*
 * Turns a collection into a backported java8 stream over a snapshot array of its elements, or
 * returns null for a null collection.
 */
package com.galdeza.libs.base.util;

import java.util.Collection;

import java8.util.stream.RefStreams;
import java8.util.stream.Stream;

/**
 * lambda表达式工具类
 */

public class LambdaUtil {

    @SuppressWarnings("unchecked")
    public static <T> Stream<T> stream(Collection<T> list){
        return list == null ? null : RefStreams.of((T[]) list.toArray());
    }

}
