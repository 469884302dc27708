/*
 * Empty model class; it declares no fields or methods of its own.
 */
package com.sina.weibo.weibosdk.openapi.models;

public class Privacy {

}
