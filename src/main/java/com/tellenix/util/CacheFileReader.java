/*
 * Thread that reads a cache file for DataRequester and delivers its text as onCached through the
 * requester's handler, by way of PostResultRunnable.
 */
package com.tellenix.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class CacheFileReader extends Thread {
    final DataRequester requester;
    final File file;
    final StringCallback listener;

    CacheFileReader(DataRequester requester, File file, StringCallback listener) {
        this.requester = requester;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(file));
            String str;
            // readLine strips the line breaks, so a multi-line file arrives as one joined line.
            while ((str = in.readLine()) != null) {
                builder.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String result = builder.toString();
        // An empty or unreadable file posts nothing, so the listener gets no onCached call.
        if (!TextUtils.isEmpty(result)) {
            requester.handler.post(new PostResultRunnable(this, result));
        }
    }
}
