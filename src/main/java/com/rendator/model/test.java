/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.rendator.model;

public class test {
}
