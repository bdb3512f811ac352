/*
 * Groups three status enums that each pair a string code from the server with a Chinese
 * description. Each enum offers a static lookup that scans values() for a matching code and
 * returns a default instead of failing.
 */
package com.welvetec.yueqiu.model;

/**
 * Holder of the status enums.
 */
public final class Enum {
	public enum ApproveResult {
		WAITING_FOR_EXAMINE("1", "待处理"), EXAMINE_PASS("2", "通过"), EXAMINE_FAIL(
				"3", "未通过");

		private String code;
		private String desc;

		ApproveResult(String code, String desc) {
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
		 * A null or unknown code matches nothing, because equals is called on the constant's code,
		 * so it yields WAITING_FOR_EXAMINE.
		 */
		public static ApproveResult getApproveResult(String code) {
			for (ApproveResult status : ApproveResult.values()) {
				if (status.getCode().equals(code))
					return status;
			}
			return WAITING_FOR_EXAMINE;
		}
	}

	public enum FightStatus {
		PUBLISHED("0", "已发布"), SUCCESS("1", "约战成功"), COMPLETED("2", "已完成"), CANCEL(
				"3", "已取消");

		private String code;
		private String desc;

		FightStatus(String code, String desc) {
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
		 * Unmatched or null codes map to PUBLISHED; for example, "3" maps to CANCEL.
		 */
		public static FightStatus getFightStatus(String code) {
			for (FightStatus status : FightStatus.values()) {
				if (status.getCode().equals(code))
					return status;
			}
			return PUBLISHED;
		}
	}

	/**
	 * 成员角色记录
	 */
	public enum MemberRole {
		TEAM_CREATOR("1", "创建者"), // 创建者
		TEAM_CAPTAINS("2", "管理员"), // 队长、管理员
		TEAM_MEMBER("3", "队员"), // 队员
		TEAM_OUTSIDER("4", "未加入球队"), // 队外人员
		TEAM_WAIT_APPROVE_JOIN("5","入队待审核");//入队待审核

		private String code;
		private String desc;

		MemberRole(String code, String desc) {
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
		 * Unknown or null codes, such as "9", map to TEAM_OUTSIDER; "5" gives
		 * TEAM_WAIT_APPROVE_JOIN.
		 */
		public static MemberRole getMemberRole(String code) {
			for (MemberRole role : MemberRole.values()) {
				if (role.getCode().equals(code))
					return role;
			}
			return TEAM_OUTSIDER;
		}
	}
}
