/*
 * Base reply bean that holds the result code, judges success from it, and maps codes to hint texts
 * that each subclass extends in its constructor.
 */
package com.valnoto.wanban.bean;

import java.io.Serializable;
import java.util.HashMap;

public class Status implements ResultCode, Serializable{
	private static final long serialVersionUID = -4966418570662938848L;
	/**
	 * Keyed by code; a later put for an equal key replaces the earlier text, so constants sharing
	 * a value share one entry.
	 */
	protected HashMap<Integer, String> retCodeMap = new HashMap<Integer, String>();
	private int code;
	
	public Status() {
		retCodeMap.put(CODE_NO_PERMISSION, "");
		retCodeMap.put(CODE_INVALID_REQUEST, "");
		retCodeMap.put(CODE_ERROR, "");
		retCodeMap.put(CODE_OK, "");
	}

	public int getCode() {
		return code;
	}

	/**
	 * Returns null for a code that has no entry in the map.
	 */
	public String getHint(int code) {
		return retCodeMap.get(code);
	}

	/**
	 * Calls getCode instead of reading the field, so subclasses that keep their own code field are
	 * judged by that field.
	 */
	public boolean isSuccess() {
		return (getCode()>=0);
	}

	public void setCode(int code) {
		this.code = code;
	}
}
