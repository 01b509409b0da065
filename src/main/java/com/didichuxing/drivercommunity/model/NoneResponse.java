package com.didichuxing.drivercommunity.model;

/**
 * 没有返回的接口 是用此类对象承接
 */
public class NoneResponse {

}
