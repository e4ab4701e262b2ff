/*
 * Gives each bindable property name a fixed int id from 0 to 12. The InnerBrLookup table in
 * DataBinderMapperImpl maps the same numbers back to the same names, so the two files must change
 * together.
 */
package com.bradebex.mobile;

public class BR {
  public static final int _all = 0;

  public static final int disconectRoom = 1;

  public static final int isErrorDetail = 2;

  public static final int layVisible = 3;

  public static final int messages = 4;

  public static final int msgText = 5;

  public static final int patient = 6;

  public static final int professional = 7;

  public static final int scheduleDetails = 8;

  public static final int scheduleDetailsStatus = 9;

  public static final int scheduleResponse = 10;

  public static final int viewModel = 11;

  public static final int wattingRoom = 12;
}
