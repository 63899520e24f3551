/*
 * The three display states a SwipeStateLayout switches among.
 */
package com.tellenix.ui.state;

enum SwipeViewState {

    /**
     * 加载中的状态
     */
    STATE_LOADING,

    /**
     * 发生错误的状态
     */
    STATE_ERROR,

    /**
     * 加载成功的状态
     */
    STATE_SUCCESS;
}
