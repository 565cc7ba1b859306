package com.google.zxing.client.android;

// 不含成员的占位类
public final class ResourceStub {

}
