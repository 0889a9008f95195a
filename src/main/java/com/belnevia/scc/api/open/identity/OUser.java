/*
 * Profile that getCurrentUser delivers and updateSimpleUser takes back. Nine fields have setters,
 * while id, realname, userLevel and idsNo have getters alone, so an edited profile still carries
 * the values that were read for those four. To change a profile, read it, call the setters, then
 * pass that same object to updateSimpleUser.
 */
package com.belnevia.scc.api.open.identity;

import com.belnevia.scc.api.internal.identity.TUserLevel;
import com.belnevia.scc.api.internal.standard.TGender;
import com.belnevia.scc.api.internal.standard.TRegion;

import java.io.Serializable;

/**
 * A user's profile. The avatar is a file id on the file server (0: none), the birthday epoch
 * milliseconds (0: unset), idsNo the student or staff number.
 */
public class OUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;
    private long avatar;
    private String nickname;
    private String realname;
    private String departmentName;
    private String specialtyName;
    /**
     * A TRegion object rather than a string; its name is its only field.
     */
    private TRegion birthRegion;
    private long birthday;
    /**
     * TGender, whose getValue gives 1 or 2 where a numeric code is needed; null until set.
     */
    private TGender gender;
    private String qq;
    private String email;
    /**
     * Student or staff; read-only here like idsNo, which holds the matching student or staff
     * number.
     */
    private TUserLevel userLevel;
    private String idsNo;

    public long getId() {
        return id;
    }

    public long getAvatar() {
        return avatar;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealname() {
        return realname;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public void setSpecialtyName(String specialtyName) {
        this.specialtyName = specialtyName;
    }

    public TRegion getBirthRegion() {
        return birthRegion;
    }

    public void setBirthRegion(TRegion birthRegion) {
        this.birthRegion = birthRegion;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public TGender getGender() {
        return gender;
    }

    public void setGender(TGender gender) {
        this.gender = gender;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public TUserLevel getUserLevel() {
        return userLevel;
    }

    public String getIdsNo() {
        return idsNo;
    }

}
