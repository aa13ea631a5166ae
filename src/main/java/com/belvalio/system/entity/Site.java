package com.belvalio.system.entity;

/**
 * 站点
 */
public class Site {

}
