package com.umeng.socialize.bean;

/**
 * STAND-IN (share SDK, which can't be had): the share that a result belongs to.
 */
public class SocializeEntity {

    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
