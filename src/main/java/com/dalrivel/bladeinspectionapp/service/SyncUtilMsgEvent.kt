package com.dalrivel.bladeinspectionapp.service

/**
 * Posted by SyncUtil.sendMsg with a message to show the user.
 */
class SyncUtilMsgEvent(val msg: String?)
