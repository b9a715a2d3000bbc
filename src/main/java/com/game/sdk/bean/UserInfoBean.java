/*
 * Carries one user profile as seventeen String fields with a getter and setter each; every field
 * is null until set, and no method derives, checks or links any of them. Counters such as points,
 * the balance, the invite count and the sign-in streak are text, so changing one means parsing,
 * adding and writing back through the setter; for example, keepsigninday "6" becomes "7".
 * Serializable without an explicit serialVersionUID, so altering the fields breaks reading back
 * copies serialized before the change.
 */
package com.game.sdk.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String avatar;
    private String email;
    /**
     * The gender and sex_desc values are stored separately, and setGender does not refresh
     * sex_desc, so a caller changing one has to set the other too.
     */
    private String gender;
    private String id;
    private String mobile;
    private String nickname;
    private String qq;
    private String username;
    private String integral;// 积分
    private String remain; // 我的待抵用金
    private String invite_num;
    private String slogan; // 个性签名
    private String duobao_mysnatch;// 我参与了的夺宝
    /**
     * The entered code and my_code are independent fields, and nothing here stops them holding the
     * same value.
     */
    private String inviter_code; // 输入邀请码
    private String my_code; // 我的邀请码
    private String sex_desc; // 保密,男,女等描述
    private String keepsigninday;//连续签到的次数

    public String getAvatar() {
        return avatar;
    }

    public String getDuobao_mysnatch() {
        return duobao_mysnatch;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public String getInvite_num() {
        return invite_num;
    }

    public String getInviter_code() {
        return inviter_code;
    }

    public String getKeepsigninday() {
        return keepsigninday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMy_code() {
        return my_code;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getRemain() {
        return remain;
    }

    public String getSex_desc() {
        return sex_desc;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDuobao_mysnatch(String duobao_mysnatch) {
        this.duobao_mysnatch = duobao_mysnatch;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setInvite_num(String invite_num) {
        this.invite_num = invite_num;
    }

    public void setInviter_code(String inviter_code) {
        this.inviter_code = inviter_code;
    }

    public void setKeepsigninday(String keepsigninday) {
        this.keepsigninday = keepsigninday;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMy_code(String my_code) {
        this.my_code = my_code;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRemain(String remain) {
        this.remain = remain;
    }

    public void setSex_desc(String sex_desc) {
        this.sex_desc = sex_desc;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
