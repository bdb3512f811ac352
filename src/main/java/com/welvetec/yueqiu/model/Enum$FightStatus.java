package com.welvetec.yueqiu.model;

public enum Enum$FightStatus {
	PUBLISHED("0", "已发布"), SUCCESS("1", "约战成功"), COMPLETED("2", "已完成"), CANCEL(
			"3", "已取消");

	private String code;
	private String desc;

	Enum$FightStatus(String code, String desc) {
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
	 * Unknown or null codes map to PUBLISHED; only "0" to "3" are known here.
	 */
	public static Enum$FightStatus getFightStatus(String code) {
		for (Enum$FightStatus status : Enum$FightStatus.values()) {
			if (status.getCode().equals(code))
				return status;
		}
		return PUBLISHED;
	}
}
