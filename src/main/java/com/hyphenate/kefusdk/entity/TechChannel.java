/*
 * Serializable plain record with public fields for a channel's id, name, info, tenant and type; no
 * behavior.
 */
package com.hyphenate.kefusdk.entity;

import java.io.Serializable;

/**
 * 技能组实体类
 *
 */
public class TechChannel implements Serializable {
	public int techChannelId;
	public String name;
	public String info;
	public int tenantId;
	public String techChannelType;
}
