/*
 * Declares a subclass of SimpleJsonData that adds no fields or methods.
 */
package com.lorleren.servicehall.mvp.feedback.entity;

import com.lorleren.servicehall.modle.SimpleJsonData;

public class FeedBackResult extends SimpleJsonData{
}
