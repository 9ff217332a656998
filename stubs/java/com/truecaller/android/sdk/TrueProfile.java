// Stand-in for the Truecaller SDK : TrueProfile, the profile a user shares. The stand-in never
// shares one.
package com.truecaller.android.sdk;

public class TrueProfile {

    public String firstName;
    public String phoneNumber;
    public String email;
    public boolean isSimChanged;
}
