// Stand-in for the Truecaller Android SDK (com.truecaller.android.sdk), which is not served: the shared profile.
package com.truecaller.android.sdk;

public class TrueProfile {
    public String firstName;
    public String lastName;
    public String phoneNumber;
    public String gender;
    public String email;
    public String avatarUrl;
    public String payload;
    public String signature;
}
