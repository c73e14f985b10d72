/*
 * A User with five extra integer fields and plain accessors; Members holds a list of these. The
 * explicit zero on status matches the default every int field gets, so all five start at zero.
 */
package com.valnoto.wanban.bean.user;

import com.valnoto.wanban.common.User;

public class Joiner extends User {
	private int female;
	private int male;
	private int seats;
	private int status = 0;
	private int vehicle;
	
	public int getFemale() {
		return female;
	}

	public int getMale() {
		return male;
	}

	public int getSeats() {
		return seats;
	}

	public int getStatus() {
		return status;
	}
	
	public int getVehicle() {
		return vehicle;
	}

	public void setFemale(int female) {
		this.female = female;
	}

	public void setMale(int male) {
		this.male = male;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVehicle(int vehicle) {
		this.vehicle = vehicle;
	}
}
