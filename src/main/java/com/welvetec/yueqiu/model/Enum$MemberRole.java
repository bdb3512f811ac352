package com.welvetec.yueqiu.model;

/**
 * 成员角色记录
 */
public enum Enum$MemberRole {
	TEAM_CREATOR("1", "创建者"), // 创建者
	TEAM_CAPTAINS("2", "管理员"), // 队长、管理员
	TEAM_MEMBER("3", "队员"), // 队员
	TEAM_OUTSIDER("4", "未加入球队"), // 队外人员
	TEAM_WAIT_APPROVE_JOIN("5","入队待审核");//入队待审核

	private String code;
	private String desc;

	Enum$MemberRole(String code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	public String getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Unknown or null codes map to TEAM_OUTSIDER, so a missing role reads as not in the team.
	 */
	public static Enum$MemberRole getMemberRole(String code) {
		for (Enum$MemberRole role : Enum$MemberRole.values()) {
			if (role.getCode().equals(code))
				return role;
		}
		return TEAM_OUTSIDER;
	}
}
