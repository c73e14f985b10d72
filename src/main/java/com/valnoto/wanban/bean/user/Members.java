/*
 * Serializable group of Joiner users with boxed male and female values, which stay null until set;
 * it can be turned into a string map.
 */
package com.valnoto.wanban.bean.user;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Members implements Serializable {
	private static final long serialVersionUID = 8985514432218638928L;
	private Integer female;
	private Integer male;
	private List<Joiner> users;
	
	public Integer getFemale() {
		return female;
	}
	public Integer getMale() {
		return male;
	}
	public List<Joiner> getUsers() {
		return users;
	}
	public void setFemale(Integer female) {
		this.female = female;
	}
	public void setMale(Integer male) {
		this.male = male;
	}
	public void setUsers(List<Joiner> users) {
		this.users = users;
	}
	
	/**
	 * String.valueOf on a null Integer gives the text "null", so with male 3 and female unset the
	 * map holds "3" and "null"; the users list is not included.
	 */
	public Map<String, String> toMap() {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("male", String.valueOf(this.male));
		result.put("female", String.valueOf(this.female));
		return result;
	}
}
