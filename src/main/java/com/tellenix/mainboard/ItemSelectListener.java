/*
 * Callback that receives the position of a selected item.
 */
package com.tellenix.mainboard;

 public  interface ItemSelectListener
 {
    public void onSelect(int position);
 }
