/*
 * One process-wide User; it starts empty, so userid starts null.
 */
package com.example.job.application;

import com.example.job.bean.User;

/**
 * 当前登录的用户; userid 为 null 表示没有登录
 */
public class SysApplication {

	public static User user = new User();
}
