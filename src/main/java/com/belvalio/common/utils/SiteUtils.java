/*
 * Returns one shared Site object, created when the class loads.
 */
package com.belvalio.common.utils;

import com.belvalio.system.entity.Site;

/**
 * 站点工具
 */
public class SiteUtils {

	private static final Site site = new Site();

	public static Site getSite() {
		return site;
	}
}
