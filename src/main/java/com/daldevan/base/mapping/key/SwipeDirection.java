/*
 * Four ways a swipe's start and end points relate to the mouse; SimpleSwipe defaults to
 * FixedToFixed.
 */
package com.daldevan.base.mapping.key;

public enum SwipeDirection {
    /**开始点固定到结束点固定，鼠标没有控制权*/
    FixedToFixed,
    /**开始点固定，终点跟随鼠标*/
    FixedToMouse,
    /**开始点跟随鼠标，终点固定*/
    MouseToFixed,
    /**开始点和结束点相对鼠标偏移*/
    MouseOffset,
    ;
}
