/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lorleren.servicehall.activity;

public class PyqShuoShuoListActivity {}
