package com.dalrivel.bladeinspectionapp.utils;

import java.util.Collection;
import java.util.List;

import java9.util.function.Function;
import java9.util.stream.Collectors;
import java9.util.stream.StreamSupport;

public class CollectionsUtils {

    private CollectionsUtils() {}

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Maps every element in iteration order into a new list. A null element is passed to the
     * function as is.
     */
    public static <F, T> List<T> transform(Collection<F> from, Function<? super F, ? extends T> function) {
        return StreamSupport.stream(from).map(function).collect(Collectors.toList());
    }
}
