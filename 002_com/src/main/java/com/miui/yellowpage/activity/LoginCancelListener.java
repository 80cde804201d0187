/*
 * Cancelling the login dialog reports result code 0, Activity.RESULT_CANCELED, to the caller and
 * closes LoginActivity.
 */
package com.miui.yellowpage.activity;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;
    
    LoginCancelListener(LoginActivity loginActivity){
    	
    	this.activity = loginActivity;
    	
    }
    @Override
    public void onCancel(DialogInterface paramDialogInterface) {
        activity.setResult(0);
        activity.finish();
    }
}
