/*
 * Callback for an account lookup: delivers the user found, or reports that none exists.
 */
package com.welririx.login.callback;

import com.welririx.models.user.UserModel;

public interface AccountCheckCallBack {
    void onUserDetail(UserModel userModel);
    void onNoAccountFound();
}
