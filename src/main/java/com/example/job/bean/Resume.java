/*
 * Outgoing resume built by setters; getters read back title, typename, username, wage, phone,
 * life, educational and idletime. lng, lat, city and area are held as Strings like the rest, so
 * coordinates must be turned into text before they are set.
 */
package com.example.job.bean;

/**
 * A resume sent with addresume; the callers never set action. The other fields start as null,
 * which the form check reads as not chosen.
 */
public class Resume {
	/**
	 * Fixed at addresume, with no setter to change it.
	 */
	private String action="addresume";
	/**
	 * Each of these is sent only once set to non-null; setting "" still sends an empty parameter,
	 * while leaving one unset omits it.
	 */
	private String userid,title,typename,username,sex,birth,wage,phone,address,area,city,
	lng,lat,life,educational,idletime,health,description;
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTypename() {
		return typename;
	}
	public void setTypename(String typename) {
		this.typename = typename;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public String getWage() {
		return wage;
	}
	public void setWage(String wage) {
		this.wage = wage;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getLife() {
		return life;
	}
	public void setLife(String life) {
		this.life = life;
	}
	public String getEducational() {
		return educational;
	}
	public void setEducational(String educational) {
		this.educational = educational;
	}
	public String getIdletime() {
		return idletime;
	}
	public void setIdletime(String idletime) {
		this.idletime = idletime;
	}
	public void setHealth(String health) {
		this.health = health;
	}
	public void setDescription(String description) {
		this.description = description;
	}
}
