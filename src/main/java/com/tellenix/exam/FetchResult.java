/*
 * Outcome of fetching test numbers from the server; TopicFetchTask treats Falil and NetError
 * alike.
 */
package com.tellenix.exam;

/*
 * 从服务器获取题库ID的结果
 */
enum FetchResult {

    Success, Falil, NetError
}
