/*
 * Button callback for the re-login prompt shown by PreviousListHandler: confirming opens
 * LoginActivity from the list activity, and cancelling does nothing.
 */
package com.tellenix.exam;

import android.content.Intent;

import com.tellenix.mainboard.LoginActivity;
import com.tellenix.tools.DialogCallback;

class PreviousListLoginDialogListener implements DialogCallback {
  final PreviousListHandler handler;
  
  PreviousListLoginDialogListener(PreviousListHandler handler){
    this.handler = handler;
  }

  @Override
  public void onCancel() {

  }

  @Override
  public void onConfirm() {
    Intent intent = new Intent(handler.activity, LoginActivity.class);
    handler.activity.startActivity(intent);
  }
}
