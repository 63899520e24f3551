/*
 * Carries cache-file text onto the handler's thread and delivers it as onCached to the reader's
 * listener.
 */
package com.tellenix.util;

class PostResultRunnable implements Runnable {

    final CacheFileReader reader;
    final String content;

    PostResultRunnable(CacheFileReader reader, String content) {
        this.reader = reader;
        this.content =  content;
    }

    @Override
    public void run() {
        reader.listener.onCached(content);
    }

}
