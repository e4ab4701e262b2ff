/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bradebex.mobile;

public class DataBindingInfo {}
