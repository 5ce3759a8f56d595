/*
 * The signed-in user's profile as one flat object: uid and logintoken, contact and display
 * details, car data, identity document fields, int flags for authentication, agreement and
 * deposit, the balance and pay_password. BaseActivity.loadUser rebuilds it with fastjson from the
 * USER_DATA string in MyShare on every onCreate and onResume, so each screen holds its own fresh
 * copy rather than a shared instance. Fields bind by getter and setter names, so renaming one
 * breaks that mapping.
 */
package com.mirilia.sharedpark.bean;

public class UserBean {

    private int uid;
    private String logintoken;
    private String phone;
    private String nickname;
    private String face;
    /**
     * sex is an int code; this class maps it to no labels, and an unset field reads as 0.
     */
    private int sex;
    private String hipy;
    private String parking_name;
    private String brand;
    /**
     * car_type is an int but car_height is a String, so heights need parsing before any numeric
     * check.
     */
    private int car_type;
    private String car_height;
    private String really_name;
    private String num_id;
    /**
     * The three num image fields are separate strings; nothing here requires them to be set
     * together.
     */
    private String num_positive_img;
    private String num_negative_img;
    private String num_side_img;
    /**
     * authentication, agreement, deposit and deposit_type are raw ints with no values defined
     * here; a missing JSON key leaves 0, which callers cannot tell from an explicit 0.
     */
    private int authentication;
    private int agreement;
    private int deposit;
    private int deposit_type;
    /**
     * total_money is a String, so a balance must be parsed before it is compared or added to, and
     * no rounding happens here.
     */
    private String total_money;
    private String pay_password;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getLogintoken() {
        return logintoken;
    }

    public void setLogintoken(String logintoken) {
        this.logintoken = logintoken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getHipy() {
        return hipy;
    }

    public void setHipy(String hipy) {
        this.hipy = hipy;
    }

    public String getParking_name() {
        return parking_name;
    }

    public void setParking_name(String parking_name) {
        this.parking_name = parking_name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public int getCar_type() {
        return car_type;
    }

    public void setCar_type(int car_type) {
        this.car_type = car_type;
    }

    public String getCar_height() {
        return car_height;
    }

    public void setCar_height(String car_height) {
        this.car_height = car_height;
    }

    public String getReally_name() {
        return really_name;
    }

    public void setReally_name(String really_name) {
        this.really_name = really_name;
    }

    public String getNum_id() {
        return num_id;
    }

    public void setNum_id(String num_id) {
        this.num_id = num_id;
    }

    public String getNum_positive_img() {
        return num_positive_img;
    }

    public void setNum_positive_img(String num_positive_img) {
        this.num_positive_img = num_positive_img;
    }

    public String getNum_negative_img() {
        return num_negative_img;
    }

    public void setNum_negative_img(String num_negative_img) {
        this.num_negative_img = num_negative_img;
    }

    public String getNum_side_img() {
        return num_side_img;
    }

    public void setNum_side_img(String num_side_img) {
        this.num_side_img = num_side_img;
    }

    public int getAuthentication() {
        return authentication;
    }

    public void setAuthentication(int authentication) {
        this.authentication = authentication;
    }

    public int getAgreement() {
        return agreement;
    }

    public void setAgreement(int agreement) {
        this.agreement = agreement;
    }

    public int getDeposit() {
        return deposit;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public int getDeposit_type() {
        return deposit_type;
    }

    public void setDeposit_type(int deposit_type) {
        this.deposit_type = deposit_type;
    }

    public String getTotal_money() {
        return total_money;
    }

    public void setTotal_money(String total_money) {
        this.total_money = total_money;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }
}
