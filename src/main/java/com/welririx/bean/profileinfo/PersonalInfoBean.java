package com.welririx.bean.profileinfo;

/**
 * "Personal Info" block of the profile (v1/users).
 */
public class PersonalInfoBean {
    private String firstname;
    private String middlename;
    private String lastname;
    private String email;
    private String mobile;
    private String dob;
    private String gender;

    public String getFirstname() {
        return firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }

}
