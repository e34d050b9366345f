package com.jalnovia.business.entity;

/**
 * User roles, from visitor to staff roles.
 */
public enum RoleEnum {
	TOURIST, // 游客
	OWNER, // 房主
	PROPERT, // 物业
	REPAIR, // 维修
	SECURITY; // 保安
}
