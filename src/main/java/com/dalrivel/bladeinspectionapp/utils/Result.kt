/*
 * Outcome returned by ZipUtil.zip: a success with an optional message, or an error text.
 */
package com.dalrivel.bladeinspectionapp.utils

sealed class Result {
    class Success(val msg: String = "") : Result()
    class Error(val errorMsg: String) : Result()
}
