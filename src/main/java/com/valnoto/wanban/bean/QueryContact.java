/*
 * Carries a server reply holding a result code and a list of contacts; getCode and setCode use
 * this class's own code field rather than the inherited one.
 */
package com.valnoto.wanban.bean;

import com.valnoto.wanban.common.Contact;

import java.util.List;

/**
 * 
 * Contact query result.
 * 
 */

public class QueryContact extends Status {

	private static final long serialVersionUID = -2175574727126687183L;
	
	private int code;
	private List<Contact> contacts;

	@Override
	public int getCode() {
		return code;
	}
	
	public List<Contact> getList() {
		return contacts;
	}

	@Override
	public void setCode(int code) {
		this.code = code;
	}
	
	public void setList(List<Contact> list) {
		this.contacts = list;
	}

}
