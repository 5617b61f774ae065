/*
 * Stand-in for the Umeng share SDK's SocializeEntity (com.umeng.socialize), a service not rebuilt
 * here: passed to the share callback, carries nothing.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
