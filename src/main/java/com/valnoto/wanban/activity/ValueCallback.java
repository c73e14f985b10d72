package com.valnoto.wanban.activity;

/**
 * 带结果值的回调
 * 
 * @param <T> 传回的参数类型
 */
interface ValueCallback<T> {

	void onResult(T result);
	
}
