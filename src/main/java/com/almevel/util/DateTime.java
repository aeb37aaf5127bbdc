/*
 * Empty class, and the annotation silences the SimpleDateFormat lint check on it.
 */
package com.almevel.util;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class DateTime {

}
