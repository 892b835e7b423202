package com.dalrivel.bladeinspectionapp;

//đây là Trigger class của Data Binding
public class  DataBindingTriggerClass {}
