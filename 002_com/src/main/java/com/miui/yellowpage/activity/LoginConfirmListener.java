package com.miui.yellowpage.activity;

import android.content.DialogInterface;

import miui.provider.yellowpage.utils.AccountHelper;

class LoginConfirmListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;
    
    final String number;
    
    LoginConfirmListener(LoginActivity loginActivity,String num){
    	
    	this.activity = loginActivity;
    	this.number= num;
    	
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // -1 is Activity.RESULT_OK, so the caller sees success only after the account request has
        // gone out for the service token id.
        AccountHelper.addAccount2(activity, this.number, null);
        activity.setResult(-1);
        activity.finish();
    }
}
