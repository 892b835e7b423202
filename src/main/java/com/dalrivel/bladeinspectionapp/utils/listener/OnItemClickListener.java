/*
 * Generic callback that receives the data item tied to a clicked element.
 */
package com.dalrivel.bladeinspectionapp.utils.listener;

public interface OnItemClickListener<T> {
    void onItemClickListener(T data);
}
