/*
 * Version check reply. Its fields start as empty text and 0, so a reply that omits them, such as
 * an up-to-date one, still gives non-null values.
 */
package com.valnoto.wanban.bean.version;

import com.valnoto.wanban.bean.Status;

/**
 * Version check result. Code 1: a newer version is available (version, size and msg describe it);
 * code 0: up to date.
 */
public class UpdateResult extends Status {

	private static final long serialVersionUID = -1843227094127360527L;
	private String version = "";
	/**
	 * The reply's size value, kept as it is sent; nothing here converts or checks it.
	 */
	private int size = 0;
	private String msg = "";

	public String getMsg() {
		return msg;
	}
	public int getSize() {
		return size;
	}
	public String getVersion() {
		return version;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setSize(int size) {
		this.size = size;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
