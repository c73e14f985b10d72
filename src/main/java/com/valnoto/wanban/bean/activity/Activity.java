/*
 * Plain data holder that fastjson fills from an activity detail reply, and the element type that
 * SearchResult lists. Every field has a plain getter and setter and nothing is checked or derived.
 * A field the reply leaves out therefore stays null, or 0 for traffic and status. The inherited
 * code is what SearchDetailCallback checks, and that callback passes the parsed instance to
 * DetailActivity as the "activity" extra.
 */
package com.valnoto.wanban.bean.activity;

import com.valnoto.wanban.bean.Status;
import com.valnoto.wanban.bean.user.Members;
import com.valnoto.wanban.common.User;

/**
 * An activity as the detail request returns it: the reply code and the activity's fields at the
 * same level. start and end are "yyyy-MM-dd HH:mm:ss"; traffic indexes the tracffics array;
 * status is 1 (进行中), 2 (已关闭) or 3 (已撤销).
 */
public class Activity extends Status {

	private static final long serialVersionUID = 6310571870215489452L;
	private String id;
	private String name;
	private String start;
	private String end;
	private String from;
	private String dest;
	/**
	 * Index into the tracffics array, so 0 means its first entry; an absent value also gives 0.
	 */
	private int traffic;
	private String schedule;
	private String remark;
	/**
	 * Stays 0 when the reply omits it, which is none of the three states.
	 */
	private int status;
	private User creator;
	/**
	 * Members of the activity, separate from the creator, who is held on its own.
	 */
	private Members members;

	public User getCreator() {
		return creator;
	}
	public String getDest() {
		return dest;
	}
	public String getEnd() {
		return end;
	}
	public String getFrom() {
		return from;
	}
	public String getId() {
		return id;
	}
	public Members getMembers() {
		return members;
	}
	public String getName() {
		return name;
	}
	public String getRemark() {
		return remark;
	}
	public String getSchedule() {
		return schedule;
	}
	public String getStart() {
		return start;
	}
	public int getStatus() {
		return status;
	}
	public int getTraffic() {
		return traffic;
	}
	public void setCreator(User creator) {
		this.creator = creator;
	}
	public void setDest(String dest) {
		this.dest = dest;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMembers(Members members) {
		this.members = members;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}
	public void setStart(String start) {
		this.start = start;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setTraffic(int traffic) {
		this.traffic = traffic;
	}
}
