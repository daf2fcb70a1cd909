package com.umeng.comm.core.constants;

/**
 * 社区SDK的常量
 */
public class Constants {
    /** 每次获取列表的条数 */
    public static final int COUNT = 20;
}
