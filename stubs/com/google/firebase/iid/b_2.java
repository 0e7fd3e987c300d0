// Stand-in for Firebase's InstanceIdResult under the obfuscated name b_2 the app uses: a() is
// the token.
package com.google.firebase.iid;

public class b_2 {
    private final String token;

    public b_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
