package com.belvalio.common.web;

/**
 * 控制器基类
 */
public abstract class BaseController {

}
